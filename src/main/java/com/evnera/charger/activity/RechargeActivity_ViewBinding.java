/*
 * Binds RechargeActivity's title, balance and amount views from the inflated layout after the
 * PayActivity bindings, and clears them again on unbind.
 */
package com.evnera.charger.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.evnera.charger.R;
import com.evnera.charger.activity.base.PayActivity_ViewBinding;

public class RechargeActivity_ViewBinding extends PayActivity_ViewBinding {
  private RechargeActivity target;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.etRechargeInput = Utils.findRequiredViewAsType(source, R.id.et_recharge_input, "field 'etRechargeInput'", EditText.class);
  }

  @Override
  public void unbind() {
    RechargeActivity target = this.target;
    // A second unbind fails here because target was nulled by the first; the three fields are
    // cleared before the parent's unbind runs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvBalance = null;
    target.etRechargeInput = null;

    super.unbind();
  }
}
