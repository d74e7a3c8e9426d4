/*
 * Binds seven view fields of AboutQuiz_Activity to views found by id under a root view, then
 * clears them again in unbind. The one-argument constructor uses the activity's window as that
 * root. The target is kept between the two steps, so unbind works only once per binding.
 */
package com.torridor.quiz;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

/**
 * Connects AboutQuiz_Activity's view fields to the ids of activity_about_quiz and releases them
 * again; a missing id or a view of another type fails at bind time, naming the field.
 */
public class AboutQuiz_Activity_ViewBinding implements Unbinder {
  /**
   * Kept only between binding and unbind; null means the bindings are already cleared.
   */
  private AboutQuiz_Activity target;

  @UiThread
  public AboutQuiz_Activity_ViewBinding(AboutQuiz_Activity target) {
    // The decor view is the root of the activity's window, so every view from its content layout
    // is found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutQuiz_Activity_ViewBinding(AboutQuiz_Activity target, View source) {
    this.target = target;

    target.about_txt = Utils.findRequiredViewAsType(source, R.id.about_txt, "field 'about_txt'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.start_ques_ll = Utils.findRequiredViewAsType(source, R.id.start_ques_ll, "field 'start_ques_ll'", Button.class);
    target.totalques_txt = Utils.findRequiredViewAsType(source, R.id.totalques_txt, "field 'totalques_txt'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.desc_ques_txt = Utils.findRequiredViewAsType(source, R.id.desc_ques_txt, "field 'desc_ques_txt'", TextView.class);
    target.total_time_txt = Utils.findRequiredViewAsType(source, R.id.total_time_txt, "field 'total_time_txt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutQuiz_Activity target = this.target;
    // A second unbind throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the target is marked as unbound before its fields are nulled.
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.about_txt = null;
    target.back = null;
    target.start_ques_ll = null;
    target.totalques_txt = null;
    target.title = null;
    target.desc_ques_txt = null;
    target.total_time_txt = null;
  }
}
