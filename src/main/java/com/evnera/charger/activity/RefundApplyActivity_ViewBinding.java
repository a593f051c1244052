/*
 * Wires RefundApplyActivity's form views and its two click handlers to the inflated layout, and
 * undoes both on unbind. Each lookup is required, so a missing id fails at bind time; the
 * open-branch field is not bound here and is found by the activity itself. Both clicks go through
 * DebouncingOnClickListener, which ignores rapid repeat clicks, and the clicked views are kept in
 * fields so unbind can remove their listeners.
 */
package com.evnera.charger.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnera.charger.R;

public class RefundApplyActivity_ViewBinding implements Unbinder {
  private RefundApplyActivity target;

  private View btnApplyView;
  private View backView;

  @UiThread
  public RefundApplyActivity_ViewBinding(RefundApplyActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.accountText = Utils.findRequiredViewAsType(source, R.id.account_text, "field 'accountText'", TextView.class);
    target.spinnerId = Utils.findRequiredViewAsType(source, R.id.spinner_id, "field 'spinnerId'", Spinner.class);
    target.bankAccount = Utils.findRequiredViewAsType(source, R.id.bank_account, "field 'bankAccount'", EditText.class);
    target.accountOwner = Utils.findRequiredViewAsType(source, R.id.account_owner, "field 'accountOwner'", EditText.class);
    target.becauseNumber = Utils.findRequiredViewAsType(source, R.id.because_number, "field 'becauseNumber'", TextView.class);
    target.returnBecause = Utils.findRequiredViewAsType(source, R.id.return_because, "field 'returnBecause'", EditText.class);
    // btn_apply is both a field and a click target, so it is found once as a View, cast for the
    // field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.btn_apply, "field 'btnApply' and method 'onApplyClicked'");
    target.btnApply = Utils.castView(view, R.id.btn_apply, "field 'btnApply'", Button.class);
    btnApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onApplyClicked(v);
      }
    });
    // img_back only has a click handler, so no activity field is set for it.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundApplyActivity target = this.target;
    // A second unbind throws here; after the fields are nulled, the stored views lose their
    // listeners, so those handlers no longer hold the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.accountText = null;
    target.spinnerId = null;
    target.bankAccount = null;
    target.accountOwner = null;
    target.becauseNumber = null;
    target.returnBecause = null;
    target.btnApply = null;

    btnApplyView.setOnClickListener(null);
    btnApplyView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
