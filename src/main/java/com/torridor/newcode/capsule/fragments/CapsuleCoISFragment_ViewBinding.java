/*
 * Links CapsuleCoISFragment's title, description and image fields to views found in the given
 * source view, and clears them on unbind. Title and description are required lookups, while image
 * is optional and may stay null. unbind can run only once: it clears the target before clearing
 * the fields, so a second call throws IllegalStateException.
 */
package com.torridor.newcode.capsule.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class CapsuleCoISFragment_ViewBinding implements Unbinder {
  private CapsuleCoISFragment target;

  @UiThread
  public CapsuleCoISFragment_ViewBinding(CapsuleCoISFragment target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.text_capsule_title_cois, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.text_capsule_description_cois, "field 'description'", WebView.class);
    // This optional lookup matches the @Nullable image field, and it leaves image null when the
    // layout has no such view.
    target.image = Utils.findOptionalViewAsType(source, R.id.image_capsule_cois, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CapsuleCoISFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind fails the null check above.
    this.target = null;

    target.title = null;
    target.description = null;
    target.image = null;
  }
}
