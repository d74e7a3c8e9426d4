/*
 * Butter Knife binding for one option row of SingleOptionsAdapter: it sets the holder's radio
 * button and option text from the row view and nulls them on unbind.
 */
package com.torridor.newcode.quiz.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

/**
 * Looks up an option row's radio button and text when the holder is built and clears them on
 * unbind.
 */
public class SingleOptionsAdapter$AnswersViewHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbound.
   */
  private SingleOptionsAdapter.AnswersViewHolder target;

  @UiThread
  public SingleOptionsAdapter$AnswersViewHolder_ViewBinding(SingleOptionsAdapter.AnswersViewHolder target,
      View source) {
    this.target = target;

    // Either lookup throws if its id is missing from the row or holds another view type.
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.radioButton3, "field 'radioButton'", RadioButton.class);
    target.txtOption = Utils.findRequiredViewAsType(source, R.id.textOption, "field 'txtOption'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleOptionsAdapter.AnswersViewHolder target = this.target;
    // Unbinding a holder that is already cleared throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioButton = null;
    target.txtOption = null;
  }
}
