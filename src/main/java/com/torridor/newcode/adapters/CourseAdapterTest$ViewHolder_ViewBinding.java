/*
 * Fills the course row holder's countTxt and nameTxt from the row view. Both are required, so a
 * row lacking either id makes Butter Knife throw; unbind nulls them once and throws if repeated.
 */
package com.torridor.newcode.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

/**
 * Looks up the course row's module count and name and clears them on unbind.
 */
public class CourseAdapterTest$ViewHolder_ViewBinding implements Unbinder {
  private CourseAdapterTest.ViewHolder target;

  @UiThread
  public CourseAdapterTest$ViewHolder_ViewBinding(CourseAdapterTest.ViewHolder target, View source) {
    this.target = target;

    // The quoted field name appears in the exception message when the view is missing or of
    // another type.
    target.countTxt = Utils.findRequiredViewAsType(source, R.id.tv_new_count, "field 'countTxt'", TextView.class);
    target.nameTxt = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'nameTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseAdapterTest.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countTxt = null;
    target.nameTxt = null;
  }
}
