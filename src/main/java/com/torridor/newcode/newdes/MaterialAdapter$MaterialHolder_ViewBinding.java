/*
 * Butter Knife view binding for the material list row. The constructor writes the row's seven
 * views into MaterialHolder's fields, and unbind nulls them again so the holder drops its view
 * references.
 */
package com.torridor.newcode.newdes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

/**
 * Looks up the material row's views by id when the holder is bound and clears them on unbind.
 */
public class MaterialAdapter$MaterialHolder_ViewBinding implements Unbinder {
  /**
   * Set until unbind; null afterwards marks the binding as cleared.
   */
  private MaterialAdapter.MaterialHolder target;

  @UiThread
  public MaterialAdapter$MaterialHolder_ViewBinding(MaterialAdapter.MaterialHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row or the view is of another
    // type, so a layout change shows up when the holder is built.
    target.imgMat = Utils.findRequiredViewAsType(source, R.id.imageMaterial, "field 'imgMat'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.textMatName, "field 'txtName'", TextView.class);
    target.txtPer = Utils.findRequiredViewAsType(source, R.id.textPer, "field 'txtPer'", TextView.class);
    target.btnLike = Utils.findRequiredViewAsType(source, R.id.imgLike, "field 'btnLike'", ImageButton.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.matProgress, "field 'progressBar'", ProgressBar.class);
    target.btnDown = Utils.findRequiredViewAsType(source, R.id.imgDownload, "field 'btnDown'", ImageButton.class);
    target.txtPos = Utils.findRequiredViewAsType(source, R.id.position, "field 'txtPos'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialAdapter.MaterialHolder target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The holder's fields are null after this, so code that touches them must not run after
    // unbind.
    target.imgMat = null;
    target.txtName = null;
    target.txtPer = null;
    target.btnLike = null;
    target.progressBar = null;
    target.btnDown = null;
    target.txtPos = null;
  }
}
