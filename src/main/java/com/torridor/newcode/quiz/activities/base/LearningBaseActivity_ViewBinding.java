/*
 * Sets LearningBaseActivity's question pager from the view tree and clears it on unbind; the
 * lookup throws if viewpagerFill is missing or is not a ViewPager.
 */
package com.torridor.newcode.quiz.activities.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

/**
 * Binds the question pager of LearningBaseActivity; subclasses' bindings extend this one.
 */
public class LearningBaseActivity_ViewBinding implements Unbinder {
  private LearningBaseActivity target;

  @UiThread
  public LearningBaseActivity_ViewBinding(LearningBaseActivity target, View source) {
    this.target = target;

    target.fillViewPager = Utils.findRequiredViewAsType(source, R.id.viewpagerFill, "field 'fillViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearningBaseActivity target = this.target;
    // A second call throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity must not use fillViewPager.
    target.fillViewPager = null;
  }
}
