/*
 * Binds the six views of IntroductionActivity's layout to its fields and clears them again. The
 * one-argument constructor looks the views up under the activity's decor view. Each lookup is
 * required and typed, so a missing id or a wrong view class fails at bind time. unbind nulls the
 * fields and may run only once.
 */
package com.torridor.newcode.capsule.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;
import com.torridor.newcode.customviews.CustomButton;

public class IntroductionActivity_ViewBinding implements Unbinder {
  private IntroductionActivity target;

  @UiThread
  public IntroductionActivity_ViewBinding(IntroductionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntroductionActivity_ViewBinding(IntroductionActivity target, View source) {
    this.target = target;

    target.btnIntro = Utils.findRequiredViewAsType(source, R.id.start, "field 'btnIntro'", Button.class);
    target.btnStartover = Utils.findRequiredViewAsType(source, R.id.bt_startover, "field 'btnStartover'", CustomButton.class);
    target.btnResume = Utils.findRequiredViewAsType(source, R.id.btn_resume, "field 'btnResume'", CustomButton.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPagerIntro, "field 'viewPager'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbarIntro, "field 'toolbar'", Toolbar.class);
    target.linearStart = Utils.findRequiredViewAsType(source, R.id.ll_start, "field 'linearStart'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroductionActivity target = this.target;
    // target is cleared on the first call, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnIntro = null;
    target.btnStartover = null;
    target.btnResume = null;
    target.viewPager = null;
    target.toolbar = null;
    target.linearStart = null;
  }
}
