/*
 * Attaches AccountManagerActivity's view fields and four click handlers to a source view tree, and
 * detaches them in unbind. Each required id is looked up through Butter Knife's Utils, which
 * throws if the view is missing or mistyped. The four clickable views are kept in fields so unbind
 * can remove their listeners. img_back is bound only for its click, so the activity has no field
 * for it. unbind may run once; a second call throws.
 */
package com.evnera.charger.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnera.charger.R;

public class AccountManagerActivity_ViewBinding implements Unbinder {
  private AccountManagerActivity target;

  /**
   * Each of these four view fields exists only so unbind can clear that view's listener.
   */
  private View btnRightView;

  private View itemScoreView;

  private View itemBalanceView;

  private View imgBackView;

  @UiThread
  public AccountManagerActivity_ViewBinding(final AccountManagerActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The description names both the field and the method, so the error message covers both uses
    // if the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onOrderHistoryClicked'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOrderHistoryClicked();
      }
    });
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.itemAccount = Utils.findRequiredViewAsType(source, R.id.item_account, "field 'itemAccount'", RelativeLayout.class);
    target.tvUserState = Utils.findRequiredViewAsType(source, R.id.tv_user_state, "field 'tvUserState'", TextView.class);
    target.itemUserState = Utils.findRequiredViewAsType(source, R.id.item_user_state, "field 'itemUserState'", RelativeLayout.class);
    target.tvCardid = Utils.findRequiredViewAsType(source, R.id.tv_cardid, "field 'tvCardid'", TextView.class);
    target.itemCardid = Utils.findRequiredViewAsType(source, R.id.item_cardid, "field 'itemCardid'", RelativeLayout.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_score, "field 'itemScore' and method 'onBonusClicked'");
    target.itemScore = Utils.castView(view, R.id.item_score, "field 'itemScore'", RelativeLayout.class);
    itemScoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This handler passes the clicked view through, which matches onBonusClicked(View). The
        // other handlers take no argument.
        target.onBonusClicked(v);
      }
    });
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_balance, "field 'itemBalance' and method 'onBalanceClicked'");
    target.itemBalance = Utils.castView(view, R.id.item_balance, "field 'itemBalance'", RelativeLayout.class);
    itemBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBalanceClicked();
      }
    });
    // Bound for its click only: the view is stored here for unbind, but no activity field receives
    // it.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onBackClicked'");
    imgBackView = view;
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
    AccountManagerActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the activity drop its view references once the bindings are
    // gone.
    target.tvTitle = null;
    target.btnRight = null;
    target.tvAccount = null;
    target.itemAccount = null;
    target.tvUserState = null;
    target.itemUserState = null;
    target.tvCardid = null;
    target.itemCardid = null;
    target.tvScore = null;
    target.itemScore = null;
    target.tvBalance = null;
    target.itemBalance = null;

    // Listeners are cleared after the fields are nulled; this uses the local views kept by the
    // constructor.
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    itemScoreView.setOnClickListener(null);
    itemScoreView = null;
    itemBalanceView.setOnClickListener(null);
    itemBalanceView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
