/*
 * Connects PwdActivity to its layout: the constructor looks up each required view by id, stores it
 * in the activity's fields, and installs debounced click listeners that call onAuthcodeClicked,
 * onCommitClicked and onBackClicked. The clicked views are also kept in their own fields, so
 * unbind can detach the listeners after the activity's fields are cleared.
 */
package com.evnera.charger.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnera.charger.R;

public class PwdActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes it the guard against a second unbind call.
   */
  private PwdActivity target;

  private View viewBack;

  private View viewAuthcode;

  private View viewCommit;

  @UiThread
  public PwdActivity_ViewBinding(final PwdActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etPhonenum = Utils.findRequiredViewAsType(source, R.id.et_phonenum, "field 'etPhonenum'", EditText.class);
    target.etAuthcode = Utils.findRequiredViewAsType(source, R.id.et_authcode, "field 'etAuthcode'", EditText.class);
    // The untyped lookup is used here because the same view is both cast into a field and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_authcode, "field 'btnAuthcode' and method 'onAuthcodeClicked'");
    target.btnAuthcode = Utils.castView(view, R.id.btn_authcode, "field 'btnAuthcode'", Button.class);
    viewAuthcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAuthcodeClicked();
      }
    });
    target.llAuthcode = Utils.findRequiredViewAsType(source, R.id.ll_authcode, "field 'llAuthcode'", LinearLayout.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.etNewpwd = Utils.findRequiredViewAsType(source, R.id.et_newpwd, "field 'etNewpwd'", EditText.class);
    target.etNewpwdConfirm = Utils.findRequiredViewAsType(source, R.id.et_newpwd_confirm, "field 'etNewpwdConfirm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onCommitClicked'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommitClicked();
      }
    });
    // The back image has no field in the activity, so it is looked up only to attach
    // onBackClicked.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onBackClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PwdActivity target = this.target;
    // A second call finds target null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call fails the check above.
    this.target = null;

    target.tvTitle = null;
    target.etPhonenum = null;
    target.etAuthcode = null;
    target.btnAuthcode = null;
    target.llAuthcode = null;
    target.etPwd = null;
    target.etNewpwd = null;
    target.etNewpwdConfirm = null;
    target.btnCommit = null;

    // Listeners are removed through the saved views, since the activity's own fields were set to
    // null just above.
    viewAuthcode.setOnClickListener(null);
    viewAuthcode = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
