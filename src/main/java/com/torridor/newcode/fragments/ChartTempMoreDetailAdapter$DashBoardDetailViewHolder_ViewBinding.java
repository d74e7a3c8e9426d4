/*
 * Binds the view holder's text and image fields to views looked up by ID in the row view, and
 * clears them again on unbind. The constructor must run first, because unbind reads the stored
 * target to know which fields to null.
 */
package com.torridor.newcode.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class ChartTempMoreDetailAdapter$DashBoardDetailViewHolder_ViewBinding implements Unbinder {
  private ChartTempMoreDetailAdapter.DashBoardDetailViewHolder target;

  @UiThread
  public ChartTempMoreDetailAdapter$DashBoardDetailViewHolder_ViewBinding(
      ChartTempMoreDetailAdapter.DashBoardDetailViewHolder target, View source) {
    this.target = target;

    target.txtDetail = Utils.findRequiredViewAsType(source, R.id.textDetail, "field 'txtDetail'", TextView.class);
    target.imgDetail = Utils.findRequiredViewAsType(source, R.id.imgDetail, "field 'imgDetail'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChartTempMoreDetailAdapter.DashBoardDetailViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw instead of silently nulling fields
    // again.
    this.target = null;

    target.txtDetail = null;
    target.imgDetail = null;
  }
}
