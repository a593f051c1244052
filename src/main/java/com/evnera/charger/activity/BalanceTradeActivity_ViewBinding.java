/*
 * Wires the views of the balance transaction screen into BalanceTradeActivity's fields and
 * forwards clicks on the refund, recharge and back controls to its handler methods. Inherited
 * views are bound first by the super constructor. Each view is looked up by id, and the clickable
 * ones are kept so unbind can detach their listeners and null every field.
 */
package com.evnera.charger.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnera.android.library.widget.ListViewForScrollView;
import com.evnera.charger.R;
import com.evnera.charger.activity.base.RefreshableActivity_ViewBinding;
import com.srain.weight.loadmore.LoadMoreListViewContainer;

public class BalanceTradeActivity_ViewBinding extends RefreshableActivity_ViewBinding {
  /**
   * Cleared by unbind; a second unbind finds it null and throws.
   */
  private BalanceTradeActivity target;

  private View backView;

  private View refundView;

  private View rechargeView;

  @UiThread
  public BalanceTradeActivity_ViewBinding(final BalanceTradeActivity target, View source) {
    super(target, source);

    this.target = target;

    // Reused for each clickable view, which is both cast into its field and given a listener.
    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lvTradeFee = Utils.findRequiredViewAsType(source, R.id.lv_trade_fee, "field 'lvTradeFee'", ListViewForScrollView.class);
    target.ptrLoadmore = Utils.findRequiredViewAsType(source, R.id.ptr_loadmore, "field 'ptrLoadmore'", LoadMoreListViewContainer.class);
    // findRequiredView throws when the id is absent from source; this text names both the field
    // and the method that depend on it.
    view = Utils.findRequiredView(source, R.id.btn_refund, "field 'btnRefund' and method 'onRefundClicked'");
    target.btnRefund = Utils.castView(view, R.id.btn_refund, "field 'btnRefund'", Button.class);
    refundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on because onRefundClicked hands it to ClickUtils, unlike
        // onRechargeClicked.
        target.onRefundClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_recharge, "field 'btnRecharge' and method 'onRechargeClicked'");
    target.btnRecharge = Utils.castView(view, R.id.btn_recharge, "field 'btnRecharge'", Button.class);
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRechargeClicked();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
    target.emptyview = Utils.findRequiredViewAsType(source, R.id.emptyview, "field 'emptyview'", RelativeLayout.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    // The back image has a click handler but no field, so it is kept only in backView.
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
  public void unbind() {
    BalanceTradeActivity target = this.target;
    // The target is taken and nulled first, so a second call throws IllegalStateException instead
    // of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.lvTradeFee = null;
    target.ptrLoadmore = null;
    target.btnRefund = null;
    target.btnRecharge = null;
    target.scrollView = null;
    target.emptyview = null;
    target.tvBalance = null;

    // Listeners are removed so these views no longer hold references back to the activity.
    refundView.setOnClickListener(null);
    refundView = null;
    rechargeView.setOnClickListener(null);
    rechargeView = null;
    backView.setOnClickListener(null);
    backView = null;

    // The base binding is released last, after this class's own fields.
    super.unbind();
  }
}
