/*
 * Fills a ViewHolderIntro's heading, text and image fields from the page view it is bound to, and
 * empties them again in unbind(), which may run only once.
 */
package com.torridor.newcode.capsule.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

/**
 * Looks up the intro page's heading, text and image when the holder is bound and clears them on
 * unbind.
 */
public class IntroPagerAdapter$ViewHolderIntro_ViewBinding implements Unbinder {
  private IntroPagerAdapter.ViewHolderIntro target;

  @UiThread
  public IntroPagerAdapter$ViewHolderIntro_ViewBinding(IntroPagerAdapter.ViewHolderIntro target,
      View source) {
    this.target = target;

    // All three views are required: a missing id, or a view of another class, makes the lookup
    // throw with the field named by the quoted text.
    target.textHead = Utils.findRequiredViewAsType(source, R.id.introPagerHead, "field 'textHead'", TextView.class);
    target.textDesc = Utils.findRequiredViewAsType(source, R.id.introPagerDesc, "field 'textDesc'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.introPagerImage, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroPagerAdapter.ViewHolderIntro target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields is what makes a repeated unbind() throw.
    this.target = null;

    target.textHead = null;
    target.textDesc = null;
    target.imageView = null;
  }
}
