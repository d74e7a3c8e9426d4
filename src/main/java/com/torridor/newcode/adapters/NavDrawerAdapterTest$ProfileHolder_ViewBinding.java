/*
 * ButterKnife creates this binder when a ProfileHolder is bound to its row view: the constructor
 * fills the holder's four view fields from that view, and unbind() nulls them again so the holder
 * no longer holds the views.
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
 * Looks up the drawer header's photo, name, initials and designation views and clears them on
 * unbind.
 */
public class NavDrawerAdapterTest$ProfileHolder_ViewBinding implements Unbinder {
  private NavDrawerAdapterTest.ProfileHolder target;

  @UiThread
  public NavDrawerAdapterTest$ProfileHolder_ViewBinding(NavDrawerAdapterTest.ProfileHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view there has another type; the
    // quoted text names the field in that error.
    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'ivProfile'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_profile_name, "field 'tvName'", TextView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUsername'", TextView.class);
    target.tvDesignation = Utils.findRequiredViewAsType(source, R.id.tv_profile_designation, "field 'tvDesignation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavDrawerAdapterTest.ProfileHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind() fail at the check above instead of
    // nulling the fields again.
    this.target = null;

    target.ivProfile = null;
    target.tvName = null;
    target.tvUsername = null;
    target.tvDesignation = null;
  }
}
