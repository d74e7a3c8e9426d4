/*
 * Binds the quiz page's eight views from the fragment's inflated root view, which is passed in as
 * source. unbind() sets them all back to null once; a second call throws.
 */
package com.torridor.newcode.capsule.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

/**
 * Looks up the quiz page's buttons, option list, question and answer panels in the inflated
 * layout and clears them on unbind.
 */
public class CapsuleQuizFragment_ViewBinding implements Unbinder {
  private CapsuleQuizFragment target;

  @UiThread
  public CapsuleQuizFragment_ViewBinding(CapsuleQuizFragment target, View source) {
    this.target = target;

    // Every lookup below is required: if the layout lacks an id or the view there has another
    // class, the constructor throws, and the message names the field in quotes.
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.close, "field 'btnCancel'", ImageButton.class);
    target.btnProceed = Utils.findRequiredViewAsType(source, R.id.proceed, "field 'btnProceed'", ImageButton.class);
    target.btnPromptDismiss = Utils.findRequiredViewAsType(source, R.id.closePrompt, "field 'btnPromptDismiss'", ImageButton.class);
    target.ansList = Utils.findRequiredViewAsType(source, R.id.list_answer, "field 'ansList'", RecyclerView.class);
    target.tvQuizQues = Utils.findRequiredViewAsType(source, R.id.text_capsule_ques, "field 'tvQuizQues'", TextView.class);
    // The three answer panels are bound as ConstraintLayout, so those views in the layout must be
    // of that class.
    target.correctLayout = Utils.findRequiredViewAsType(source, R.id.correctLayout, "field 'correctLayout'", ConstraintLayout.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.errorLayout, "field 'errorLayout'", ConstraintLayout.class);
    target.promptLayout = Utils.findRequiredViewAsType(source, R.id.promptLayout, "field 'promptLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CapsuleQuizFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields so that the check above catches a repeated unbind().
    this.target = null;

    target.btnCancel = null;
    target.btnProceed = null;
    target.btnPromptDismiss = null;
    target.ansList = null;
    target.tvQuizQues = null;
    target.correctLayout = null;
    target.errorLayout = null;
    target.promptLayout = null;
  }
}
