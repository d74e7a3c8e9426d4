/*
 * Binds the rv_branch RecyclerView from the given view into BranchListingScreen.recyclerView,
 * using the window's decor view when only the activity is given, and sets that field back to null
 * on unbind.
 */
package com.torridor.newcode.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class BranchListingScreen_ViewBinding implements Unbinder {
  private BranchListingScreen target;

  @UiThread
  public BranchListingScreen_ViewBinding(BranchListingScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BranchListingScreen_ViewBinding(BranchListingScreen target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_branch, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BranchListingScreen target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
