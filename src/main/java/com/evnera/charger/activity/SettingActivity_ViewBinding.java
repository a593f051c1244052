/*
 * Binds SettingActivity's title and its two entry TextViews by id, and routes clicks on tv_pwd,
 * tv_phone and img_back to onPwdClicked, onPhoneClick and onBackClicked through debouncing
 * listeners. Each clicked view is also kept here so unbind can detach its listener after nulling
 * the activity's fields.
 */
package com.evnera.charger.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnera.charger.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View pwdView;

  private View phoneView;

  private View backView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The description names both the field and the method that rely on this view, and it is
    // reported if the id cannot be found in source.
    view = Utils.findRequiredView(source, R.id.tv_pwd, "field 'tvPwd' and method 'onPwdClicked'");
    target.tvPwd = Utils.castView(view, R.id.tv_pwd, "field 'tvPwd'", TextView.class);
    pwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPwdClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_phone, "field 'tvPhone' and method 'onPhoneClick'");
    target.tvPhone = Utils.castView(view, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPhoneClick();
      }
    });
    // img_back backs no field, so only its listener is wired and its view recorded.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onBackClicked'");
    backView = view;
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
    SettingActivity target = this.target;
    // The first unbind sets target to null, so any later call throws here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvPwd = null;
    target.tvPhone = null;

    // Listeners are removed through the stored views, because the activity fields are already null
    // and img_back never had a field.
    pwdView.setOnClickListener(null);
    pwdView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
