/*
 * Binds ModuleActivityTest's material list and its own tab field on top of the base bindings, and
 * clears them before the base ones on unbind.
 */
package com.torridor.newcode.newdes.activities;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.torridor.R;

public class ModuleActivityTest_ViewBinding extends BaseActivity_ViewBinding {
  private ModuleActivityTest target;

  @UiThread
  public ModuleActivityTest_ViewBinding(ModuleActivityTest target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModuleActivityTest_ViewBinding(ModuleActivityTest target, View source) {
    super(target, source);

    this.target = target;

    target.recModule = Utils.findRequiredViewAsType(source, R.id.recyclerModule, "field 'recModule'", RecyclerView.class);
    // The subclass field of the same name hides the base one; both point at the same view.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabModules, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    ModuleActivityTest target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recModule = null;
    target.tabLayout = null;

    super.unbind();
  }
}
