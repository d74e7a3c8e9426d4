/*
 * Binds BaseActivity's annotated view fields to views found in the window's decor view or a given
 * root, and clears them again on unbind. Subclass bindings call this constructor first so the base
 * fields are set before their own.
 */
package com.torridor.newcode.newdes.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    // With no root given, views are looked up in the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing from the layout or is of another type, so a layout
    // lacking any of these ids fails when bound.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabModules, "field 'tabLayout'", TabLayout.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btnSearch, "field 'btnSearch'", ImageButton.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageButton.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'titleTxt'", TextView.class);
    target.ivCourse = Utils.findRequiredViewAsType(source, R.id.iv_course, "field 'ivCourse'", ImageView.class);
    target.tvModInfo = Utils.findRequiredViewAsType(source, R.id.tv_mod_info, "field 'tvModInfo'", TextView.class);
    target.tvCourCoin = Utils.findRequiredViewAsType(source, R.id.tv_cour_coin, "field 'tvCourCoin'", TextView.class);
    target.tvAbt = Utils.findRequiredViewAsType(source, R.id.tv_abt, "field 'tvAbt'", TextView.class);
    target.llPoints = Utils.findRequiredViewAsType(source, R.id.ll_points, "field 'llPoints'", LinearLayout.class);
  }

  /**
   * Subclasses overriding unbind must still call it so the base fields get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // A second unbind call throws, since the target is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.btnSearch = null;
    target.btnBack = null;
    target.titleTxt = null;
    target.ivCourse = null;
    target.tvModInfo = null;
    target.tvCourCoin = null;
    target.tvAbt = null;
    target.llPoints = null;
  }
}
