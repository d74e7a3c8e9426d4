/*
 * Binds MultiModuleActivityNew's list and completion-date views on top of the base bindings, and
 * clears them before the base ones on unbind.
 */
package com.torridor.newcode.newdes.activities;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torridor.R;

public class MultiModuleActivityNew_ViewBinding extends BaseActivity_ViewBinding {
  private MultiModuleActivityNew target;

  @UiThread
  public MultiModuleActivityNew_ViewBinding(MultiModuleActivityNew target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultiModuleActivityNew_ViewBinding(MultiModuleActivityNew target, View source) {
    // The base constructor runs first, so the shared header views are bound before the views of
    // this screen.
    super(target, source);

    this.target = target;

    target.recModule = Utils.findRequiredViewAsType(source, R.id.recyclerModule, "field 'recModule'", RecyclerView.class);
    target.tvCompBy = Utils.findRequiredViewAsType(source, R.id.tv_compby, "field 'tvCompBy'", TextView.class);
  }

  @Override
  public void unbind() {
    MultiModuleActivityNew target = this.target;
    // As in the base class, unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recModule = null;
    target.tvCompBy = null;

    // Clears the base fields last, after this screen's own views.
    super.unbind();
  }
}
