/*
 * Fills seven holder fields in the constructor and nulls the same seven in unbind, which throws if
 * the binding was already cleared. Code that uses the holder has to check each field for null.
 */
package com.torridor.newcode.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

/**
 * Looks up the module row's views. Every field is optional because the capsule and the plain
 * module layouts hold different views; a missing one is left null.
 */
public class MultiModuleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MultiModuleAdapter.ViewHolder target;

  @UiThread
  public MultiModuleAdapter$ViewHolder_ViewBinding(MultiModuleAdapter.ViewHolder target, View source) {
    this.target = target;

    // An optional lookup returns null for an absent id but still throws when the view it finds is
    // not of the requested class.
    target.moduleNameTxtView = Utils.findOptionalViewAsType(source, R.id.moduleNameTxtView, "field 'moduleNameTxtView'", TextView.class);
    target.moreTxtView = Utils.findOptionalViewAsType(source, R.id.moreTxtView, "field 'moreTxtView'", TextView.class);
    // The field named recyclerView is bound to the matRecyclerView id, so a layout has to use that
    // id for its materials list.
    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.matRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvCompletionPer = Utils.findOptionalViewAsType(source, R.id.tv_progress, "field 'tvCompletionPer'", TextView.class);
    target.progressBarModule = Utils.findOptionalViewAsType(source, R.id.progressbar_module, "field 'progressBarModule'", ProgressBar.class);
    target.downloadImg = Utils.findOptionalViewAsType(source, R.id.iv_download, "field 'downloadImg'", ImageView.class);
    target.capsuleImg = Utils.findOptionalViewAsType(source, R.id.imgCap, "field 'capsuleImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiModuleAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means a second call hits the check above.
    this.target = null;

    target.moduleNameTxtView = null;
    target.moreTxtView = null;
    target.recyclerView = null;
    target.tvCompletionPer = null;
    target.progressBarModule = null;
    target.downloadImg = null;
    target.capsuleImg = null;
  }
}
