/*
 * Binds the views of CompleteMaterialFlowingCourse for ButterKnife. The constructor looks up each
 * bound id under a source view and assigns it to the matching package-visible field, and unbind
 * clears those same fields. The one-argument constructor uses the activity window's decor view as
 * the source. findRequiredViewAsType fails when a view is missing or has another type, and the
 * description string names the field in that failure.
 */
package com.torridor.newcode.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class CompleteMaterialFlowingCourse_ViewBinding implements Unbinder {
  private CompleteMaterialFlowingCourse target;

  @UiThread
  public CompleteMaterialFlowingCourse_ViewBinding(CompleteMaterialFlowingCourse target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompleteMaterialFlowingCourse_ViewBinding(CompleteMaterialFlowingCourse target,
      View source) {
    this.target = target;

    target.goButton = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'goButton'", ImageView.class);
    target.btnNextMat = Utils.findRequiredViewAsType(source, R.id.btn_next_mat, "field 'btnNextMat'", Button.class);
    target.btnPerform = Utils.findRequiredViewAsType(source, R.id.btn_perform, "field 'btnPerform'", Button.class);
    target.tvMatName = Utils.findRequiredViewAsType(source, R.id.tv_mat_name, "field 'tvMatName'", TextView.class);
    target.tvEarnCoin = Utils.findRequiredViewAsType(source, R.id.tv_earn_coin, "field 'tvEarnCoin'", TextView.class);
    target.tvAwaitCoin = Utils.findRequiredViewAsType(source, R.id.tv_await_coin, "field 'tvAwaitCoin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompleteMaterialFlowingCourse target = this.target;
    // A second unbind throws. Setting this.target to null right after the check is what makes
    // later calls fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goButton = null;
    target.btnNextMat = null;
    target.btnPerform = null;
    target.tvMatName = null;
    target.tvEarnCoin = null;
    target.tvAwaitCoin = null;
  }
}
