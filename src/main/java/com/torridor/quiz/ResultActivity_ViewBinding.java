/*
 * Connects ResultActivity's view fields to their layout ids and releases them again. Each field is
 * looked up in the source view and cast to its declared type. A missing id or a wrong type fails
 * at once with a message that names the field. An instance can be unbound only once.
 */
package com.torridor.quiz;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.CustomView.Custom_Progress;
import com.torridor.R;

public class ResultActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null marks bindings that have already been cleared.
   */
  private ResultActivity target;

  @UiThread
  public ResultActivity_ViewBinding(ResultActivity target) {
    // Uses the window's decor view as the root, so every bound id must be found somewhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResultActivity_ViewBinding(ResultActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted field name appears in that error.
    target.quiz_name_txt = Utils.findRequiredViewAsType(source, R.id.quiz_name_txt, "field 'quiz_name_txt'", TextView.class);
    target.your_score_txt = Utils.findRequiredViewAsType(source, R.id.your_score_txt, "field 'your_score_txt'", TextView.class);
    // The donut progress view is bound to the custom Custom_Progress class, so the layout element
    // must be of that type.
    target.donutProgress = Utils.findRequiredViewAsType(source, R.id.donut_progress, "field 'donutProgress'", Custom_Progress.class);
    target.tvtime = Utils.findRequiredViewAsType(source, R.id.tvtime, "field 'tvtime'", TextView.class);
    target.tvbacktochapter = Utils.findRequiredViewAsType(source, R.id.tvbacktochapter, "field 'tvbacktochapter'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_usr_name, "field 'tvUserName'", TextView.class);
    target.tvname = Utils.findRequiredViewAsType(source, R.id.tvname, "field 'tvname'", TextView.class);
    target.tvremarks = Utils.findRequiredViewAsType(source, R.id.tvremarks, "field 'tvremarks'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.quit_txt = Utils.findRequiredViewAsType(source, R.id.quit_txt, "field 'quit_txt'", TextView.class);
    target.tvviewanswer_ll = Utils.findRequiredViewAsType(source, R.id.tvviewanswer_ll, "field 'tvviewanswer_ll'", LinearLayout.class);
    target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", LinearLayout.class);
    target.linear4 = Utils.findRequiredViewAsType(source, R.id.linear4, "field 'linear4'", LinearLayout.class);
    target.linear5 = Utils.findRequiredViewAsType(source, R.id.linear5, "field 'linear5'", LinearLayout.class);
    target.tvseeleaderboard = Utils.findRequiredViewAsType(source, R.id.tvseeleaderboard, "field 'tvseeleaderboard'", TextView.class);
    target.show_marks_txt = Utils.findRequiredViewAsType(source, R.id.show_marks_txt, "field 'show_marks_txt'", TextView.class);
    target.nameTxtView = Utils.findRequiredViewAsType(source, R.id.nameTxtView, "field 'nameTxtView'", TextView.class);
    target.idTxtView = Utils.findRequiredViewAsType(source, R.id.idTxtView, "field 'idTxtView'", TextView.class);
    target.emailTxtView = Utils.findRequiredViewAsType(source, R.id.emailTxtView, "field 'emailTxtView'", TextView.class);
    target.subTxtView = Utils.findRequiredViewAsType(source, R.id.subTxtView, "field 'subTxtView'", TextView.class);
    target.timeTxtView = Utils.findRequiredViewAsType(source, R.id.timeTxtView, "field 'timeTxtView'", TextView.class);
    target.btnRetake = Utils.findRequiredViewAsType(source, R.id.btn_retake, "field 'btnRetake'", TextView.class);
    target.ivSimily = Utils.findRequiredViewAsType(source, R.id.iv_simily, "field 'ivSimily'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultActivity target = this.target;
    // Guards against a second unbind, since target is nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is nulled so that the activity no longer holds references to its views once it
    // is unbound.
    target.quiz_name_txt = null;
    target.your_score_txt = null;
    target.donutProgress = null;
    target.tvtime = null;
    target.tvbacktochapter = null;
    target.tvUserName = null;
    target.tvname = null;
    target.tvremarks = null;
    target.tvScore = null;
    target.quit_txt = null;
    target.tvviewanswer_ll = null;
    target.linear = null;
    target.linear4 = null;
    target.linear5 = null;
    target.tvseeleaderboard = null;
    target.show_marks_txt = null;
    target.nameTxtView = null;
    target.idTxtView = null;
    target.emailTxtView = null;
    target.subTxtView = null;
    target.timeTxtView = null;
    target.btnRetake = null;
    target.ivSimily = null;
  }
}
