/*
 * Sets the footer holder's tvVersion and tvPoweredBy from the view passed in and nulls both on
 * unbind. Both lookups are required, so a footer layout lacking either id, or holding another view
 * type there, makes construction throw.
 */
package com.torridor.newcode.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

/**
 * Looks up the drawer footer's version and powered-by texts and clears them on unbind.
 */
public class NavDrawerAdapterTest$FooterHolder_ViewBinding implements Unbinder {
  private NavDrawerAdapterTest.FooterHolder target;

  @UiThread
  public NavDrawerAdapterTest$FooterHolder_ViewBinding(NavDrawerAdapterTest.FooterHolder target, View source) {
    this.target = target;

    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.version, "field 'tvVersion'", TextView.class);
    target.tvPoweredBy = Utils.findRequiredViewAsType(source, R.id.tv_powered_by, "field 'tvPoweredBy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavDrawerAdapterTest.FooterHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind fails the check above.
    this.target = null;

    target.tvVersion = null;
    target.tvPoweredBy = null;
  }
}
