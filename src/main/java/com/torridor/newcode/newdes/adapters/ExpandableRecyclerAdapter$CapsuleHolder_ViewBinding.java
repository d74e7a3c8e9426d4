/*
 * Butter Knife binding for the capsule row of ExpandableRecyclerAdapter: it fills the holder's
 * three view fields from the row and nulls them on unbind.
 */
package com.torridor.newcode.newdes.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

/**
 * Looks up the capsule row's progress bar, name and image by id and clears them on unbind.
 */
public class ExpandableRecyclerAdapter$CapsuleHolder_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind.
   */
  private ExpandableRecyclerAdapter.CapsuleHolder target;

  @UiThread
  public ExpandableRecyclerAdapter$CapsuleHolder_ViewBinding(ExpandableRecyclerAdapter.CapsuleHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view's type differs from the field's.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressModule, "field 'progressBar'", ProgressBar.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'txtName'", TextView.class);
    target.imgCap = Utils.findRequiredViewAsType(source, R.id.imageCap, "field 'imgCap'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpandableRecyclerAdapter.CapsuleHolder target = this.target;
    // Unbinding twice throws; target is nulled first so that the next call's check sees the
    // cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.txtName = null;
    target.imgCap = null;
  }
}
