/*
 * ButterKnife binding for GamificationMultiModuleActivity. The constructors look up the list and
 * the toolbar title by id, either in the given view or in the window's decor view, and fail if
 * either is missing or of the wrong type. unbind later clears both fields.
 */
package com.torridor.newcode.GamificationTemplate.activities.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class GamificationMultiModuleActivity_ViewBinding implements Unbinder {
  private GamificationMultiModuleActivity target;

  @UiThread
  public GamificationMultiModuleActivity_ViewBinding(GamificationMultiModuleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GamificationMultiModuleActivity_ViewBinding(GamificationMultiModuleActivity target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GamificationMultiModuleActivity target = this.target;
    // A second unbind call throws, because the first one already set target to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbarTitle = null;
  }
}
