/*
 * Binds ModuleActivity's annotated view fields to the views of activity_module and clears them
 * again on unbind. The base activity binds no views, so this class starts the chain.
 */
package com.torridor.newcode.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

/**
 * Implements Butter Knife's Unbinder, so the activity can keep the returned instance and call
 * unbind once it no longer needs its views.
 */
public class ModuleActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled; it stays set from construction until unbind and is null
   * afterwards, which is how a repeated unbind is detected.
   */
  private ModuleActivity target;

  /**
   * Searches the window's decor view, so any id in the activity's whole view tree is found; this
   * must run after setContentView, since before that the required lookups below find nothing and
   * throw.
   */
  @UiThread
  public ModuleActivity_ViewBinding(ModuleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModuleActivity_ViewBinding(ModuleActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another class, makes Butter Knife throw
    // an IllegalStateException whose message uses the quoted field description, so layout and
    // field types have to agree.
    target.tvNoDataFound = Utils.findRequiredViewAsType(source, R.id.tv_no_data_found, "field 'tvNoDataFound'", TextView.class);
    target.tvAllNo = Utils.findRequiredViewAsType(source, R.id.tv_all_no, "field 'tvAllNo'", TextView.class);
    target.tvCompNo = Utils.findRequiredViewAsType(source, R.id.tv_comp_no, "field 'tvCompNo'", TextView.class);
    target.tvPendingNo = Utils.findRequiredViewAsType(source, R.id.tv_pending_no, "field 'tvPendingNo'", TextView.class);
    target.tvAllLabel = Utils.findRequiredViewAsType(source, R.id.tv_all_label, "field 'tvAllLabel'", TextView.class);
    target.tvCompLabel = Utils.findRequiredViewAsType(source, R.id.tv_comp_label, "field 'tvCompLabel'", TextView.class);
    target.tvPendingLabel = Utils.findRequiredViewAsType(source, R.id.tv_pending_label, "field 'tvPendingLabel'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.llPending = Utils.findRequiredViewAsType(source, R.id.ll_pending, "field 'llPending'", LinearLayout.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    target.llModule = Utils.findRequiredViewAsType(source, R.id.ll_module, "field 'llModule'", LinearLayout.class);
    target.llCompleted = Utils.findRequiredViewAsType(source, R.id.ll_completed, "field 'llCompleted'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.nestedSV = Utils.findRequiredViewAsType(source, R.id.nested_sv, "field 'nestedSV'", NestedScrollView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.f_list_row_ll, "field 'viewPager'", ViewPager.class);
    target.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawer'", DrawerLayout.class);
    target.llSorting = Utils.findRequiredViewAsType(source, R.id.ll_sorting, "field 'llSorting'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModuleActivity target = this.target;
    // A second unbind on the same binding fails here instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped first so this binding no longer points at the activity, then each bound field is
    // reset to null so the activity stops holding its views.
    this.target = null;

    target.tvNoDataFound = null;
    target.tvAllNo = null;
    target.tvCompNo = null;
    target.tvPendingNo = null;
    target.tvAllLabel = null;
    target.tvCompLabel = null;
    target.tvPendingLabel = null;
    target.tvTitle = null;
    target.toolbar = null;
    target.llPending = null;
    target.llAll = null;
    target.llModule = null;
    target.llCompleted = null;
    target.recyclerView = null;
    target.nestedSV = null;
    target.viewPager = null;
    target.mDrawer = null;
    target.llSorting = null;
  }
}
