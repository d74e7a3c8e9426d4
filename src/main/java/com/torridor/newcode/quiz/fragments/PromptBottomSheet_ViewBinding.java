/*
 * Binds PromptBottomSheet's view fields by resource id from an inflated view, so it must be
 * created after the layout is inflated. Each lookup fails at once if the view is absent or of
 * another type. unbind clears the same six fields and may run only once per binding.
 */
package com.torridor.newcode.quiz.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class PromptBottomSheet_ViewBinding implements Unbinder {
  private PromptBottomSheet target;

  @UiThread
  public PromptBottomSheet_ViewBinding(PromptBottomSheet target, View source) {
    this.target = target;

    // Throws when the id is missing or the type differs, naming the quoted field in the message.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'txtTitle'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.textDesc, "field 'txtDesc'", TextView.class);
    target.imgPrompt = Utils.findRequiredViewAsType(source, R.id.imagePrompt, "field 'imgPrompt'", ImageView.class);
    target.btnPrompt = Utils.findRequiredViewAsType(source, R.id.btnPrompt, "field 'btnPrompt'", Button.class);

    target.tvRightAns = Utils.findRequiredViewAsType(source, R.id.tv_right_ans, "field 'tvRightAns'", TextView.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'llRight'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromptBottomSheet target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment holding views from a destroyed layout.
    target.txtTitle = null;
    target.txtDesc = null;
    target.imgPrompt = null;
    target.btnPrompt = null;
    target.tvRightAns=null;
    target.llRight=null;
  }
}
