/*
 * Wires AboutVideoQuizActivity's @BindView fields to views found by id, and clears them again on
 * unbind. The constructor looks up each view under a root view and casts it to the field's type.
 * unbind sets every bound field to null and may be called only once.
 */
package com.torridor.video_quiz;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class AboutVideoQuizActivity_ViewBinding implements Unbinder {
  private AboutVideoQuizActivity target;

  @UiThread
  public AboutVideoQuizActivity_ViewBinding(AboutVideoQuizActivity target) {
    // With no root view given, lookups search the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutVideoQuizActivity_ViewBinding(AboutVideoQuizActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing or the view has the wrong
    // type. The quoted field name is put into the error message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.start_ques_ll = Utils.findRequiredViewAsType(source, R.id.start_ques_ll, "field 'start_ques_ll'", AppCompatButton.class);
    target.about_txt = Utils.findRequiredViewAsType(source, R.id.about_txt, "field 'about_txt'", TextView.class);
    target.totalques_txt = Utils.findRequiredViewAsType(source, R.id.totalques_txt, "field 'totalques_txt'", TextView.class);
    target.total_time_txt = Utils.findRequiredViewAsType(source, R.id.total_time_txt, "field 'total_time_txt'", TextView.class);
    target.desc_ques_txt = Utils.findRequiredViewAsType(source, R.id.desc_ques_txt, "field 'desc_ques_txt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // After a first unbind the target is null, so a second call throws instead of doing nothing.
    AboutVideoQuizActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so this object no longer holds the activity.
    this.target = null;

    target.title = null;
    target.back = null;
    target.start_ques_ll = null;
    target.about_txt = null;
    target.totalques_txt = null;
    target.total_time_txt = null;
    target.desc_ques_txt = null;
  }
}
