/*
 * Binds and clears LearningQuizActivity's three own view fields on top of the base activity's
 * bindings. The one-argument constructor searches the window's decor view, and the base class
 * binds its fields first. unbind clears these fields before calling super.unbind, so both levels
 * are released.
 */
package com.torridor.newcode.quiz.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.torridor.CustomView.CustomTextView;
import com.torridor.R;
import com.torridor.newcode.quiz.activities.base.LearningBaseActivity_ViewBinding;

public class LearningQuizActivity_ViewBinding extends LearningBaseActivity_ViewBinding {
  private LearningQuizActivity target;

  @UiThread
  public LearningQuizActivity_ViewBinding(LearningQuizActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LearningQuizActivity_ViewBinding(LearningQuizActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails if the id is missing from source or the view is of another class.
    target.checkAns = Utils.findRequiredViewAsType(source, R.id.btnCheck, "field 'checkAns'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressLearn, "field 'progressBar'", ProgressBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'tvTitle'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    LearningQuizActivity target = this.target;
    // Throws on a repeated unbind, so super.unbind is reached only on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkAns = null;
    target.progressBar = null;
    target.tvTitle = null;

    super.unbind();
  }
}
