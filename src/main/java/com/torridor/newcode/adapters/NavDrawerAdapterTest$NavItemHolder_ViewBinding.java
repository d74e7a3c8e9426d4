/*
 * Sets the drawer item holder's ivItem and tvItemName from the item view and nulls both on unbind.
 * Both lookups are required: a missing id, or a view not of the requested class, makes
 * construction throw.
 */
package com.torridor.newcode.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

/**
 * Looks up a drawer item's icon and title and clears them on unbind.
 */
public class NavDrawerAdapterTest$NavItemHolder_ViewBinding implements Unbinder {
  private NavDrawerAdapterTest.NavItemHolder target;

  @UiThread
  public NavDrawerAdapterTest$NavItemHolder_ViewBinding(NavDrawerAdapterTest.NavItemHolder target, View source) {
    this.target = target;

    target.ivItem = Utils.findRequiredViewAsType(source, R.id.iv_item_drawer, "field 'ivItem'", ImageView.class);
    target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tv_item_drawer, "field 'tvItemName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavDrawerAdapterTest.NavItemHolder target = this.target;
    // A binding can be unbound once; a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItem = null;
    target.tvItemName = null;
  }
}
