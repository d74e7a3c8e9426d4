/*
 * Wires ParentHolder's view fields to the views inside one inflated row and clears them again. The
 * constructor looks up each id in source and assigns the view to the matching holder field, and
 * unbind nulls those fields so the holder no longer references the row's views.
 */
package com.torridor.newcode.newdes.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ExpandableRecyclerAdapter$ParentHolder_ViewBinding implements Unbinder {
  private ExpandableRecyclerAdapter.ParentHolder target;

  @UiThread
  public ExpandableRecyclerAdapter$ParentHolder_ViewBinding(ExpandableRecyclerAdapter.ParentHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent from source or the view is not of the
    // given class, naming the field from the quoted description, so the row layout must contain
    // every id listed here with the right view type.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'txtName'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressModule, "field 'progressBar'", ProgressBar.class);
    target.ivExpand = Utils.findRequiredViewAsType(source, R.id.textExp, "field 'ivExpand'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerMaterial, "field 'recyclerView'", RecyclerView.class);
    target.modImg = Utils.findRequiredViewAsType(source, R.id.imgMod, "field 'modImg'", CircleImageView.class);
    target.tvCompletionPer = Utils.findRequiredViewAsType(source, R.id.tv_comp_label, "field 'tvCompletionPer'", TextView.class);
    // viewDivider is a plain View, so no type cast is needed.
    target.viewDivider = Utils.findRequiredView(source, R.id.vw_divider, "field 'viewDivider'");
    target.rlModuleSpace = Utils.findRequiredViewAsType(source, R.id.rl_module_space, "field 'rlModuleSpace'", RelativeLayout.class);
    target.tvMatInfo = Utils.findRequiredViewAsType(source, R.id.tv_mat_info, "field 'tvMatInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpandableRecyclerAdapter.ParentHolder target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.progressBar = null;
    target.ivExpand = null;
    target.recyclerView = null;
    target.modImg = null;
    target.tvCompletionPer = null;
    target.viewDivider = null;
    target.rlModuleSpace = null;
    target.tvMatInfo = null;
  }
}
