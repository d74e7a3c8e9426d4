/*
 * Binds eight views of CapsuleActivity's layout to its fields and releases them: the constructor
 * looks up each one by id, and unbind() drops the activity reference before nulling the fields, so
 * a second call throws.
 */
package com.torridor.newcode.capsule.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;
import com.torridor.newcode.utils.VerticalViewPager1;

/**
 * Binds the capsule pager, its progress bar, position label, loading spinner and navigation
 * buttons to CapsuleActivity's fields and clears them again.
 */
public class CapsuleActivity_ViewBinding implements Unbinder {
  private CapsuleActivity target;

  @UiThread
  public CapsuleActivity_ViewBinding(CapsuleActivity target) {
    // This constructor searches the window's decor view, so the activity must already have set its
    // content view; otherwise the required lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CapsuleActivity_ViewBinding(CapsuleActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // text names the field in that message.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_capsule, "field 'seekBar'", ProgressBar.class);
    target.viewPagerList = Utils.findRequiredViewAsType(source, R.id.viewPagerCapsule, "field 'viewPagerList'", VerticalViewPager1.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.textPosition, "field 'tvPosition'", TextView.class);
    // This is the platform's android.R.id.progress, not one of the app's own ids, so the layout
    // must give the spinner that framework id.
    target.progressBar = Utils.findRequiredViewAsType(source, android.R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'btnClose'", ImageButton.class);
    target.btnPrevious = Utils.findRequiredViewAsType(source, R.id.viewPageBack, "field 'btnPrevious'", ImageButton.class);
    target.btnForward = Utils.findRequiredViewAsType(source, R.id.viewPageForward, "field 'btnForward'", ImageButton.class);
    target.endButton = Utils.findRequiredViewAsType(source, R.id.viewPageFinish, "field 'endButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CapsuleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBar = null;
    target.viewPagerList = null;
    target.tvPosition = null;
    target.progressBar = null;
    target.btnClose = null;
    target.btnPrevious = null;
    target.btnForward = null;
    target.endButton = null;
  }
}
