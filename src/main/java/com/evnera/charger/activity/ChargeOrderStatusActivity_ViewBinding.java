/*
 * Binds the views and click handlers of a charge order status screen, using Butterknife, to fields
 * and methods of ChargeOrderStatusActivity. The constructor looks up every bound id under the
 * source view and stores each view in the activity's fields. It sends clicks on the cost row, the
 * stop-charge button and the back button to the activity's handler methods. unbind reverses this
 * by clearing the fields and detaching the listeners, and it may run only once per binding.
 */
package com.evnera.charger.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnera.charger.R;
import com.evnera.charger.view.RoundProgressBar;

public class ChargeOrderStatusActivity_ViewBinding implements Unbinder {
    private ChargeOrderStatusActivity target;

    /**
     * Each view that got a click listener is kept so unbind can detach that listener; img_back is
     * kept only here because it is bound to a method and not to a field.
     */
    private View viewRlCost;
    private View viewBtnStopcharge;
    private View viewImgBack;

    @UiThread
    public ChargeOrderStatusActivity_ViewBinding(final ChargeOrderStatusActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType looks the id up under source and throws an error naming the
        // quoted field if the view is absent or has a different type, so the layout must contain
        // every id bound here.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rpCharge = Utils.findRequiredViewAsType(source, R.id.rp_charge, "field 'rpCharge'", RoundProgressBar.class);
        target.tvSoc = Utils.findRequiredViewAsType(source, R.id.tv_soc, "field 'tvSoc'", TextView.class);
        target.flChargeSoc = Utils.findRequiredViewAsType(source, R.id.fl_charge_soc, "field 'flChargeSoc'", FrameLayout.class);
        target.flCharge = Utils.findRequiredViewAsType(source, R.id.fl_charge, "field 'flCharge'", FrameLayout.class);
        target.tvChargeTime = Utils.findRequiredViewAsType(source, R.id.tv_charge_time, "field 'tvChargeTime'", TextView.class);
        target.tvAmountElectricity = Utils.findRequiredViewAsType(source, R.id.tv_amount_electricity, "field 'tvAmountElectricity'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvChargeCost = Utils.findRequiredViewAsType(source, R.id.tv_charge_cost, "field 'tvChargeCost'", TextView.class);
        // rl_cost is both a field and a click target, so it is looked up once, cast for the field,
        // remembered for unbind and then given its listener.
        view = Utils.findRequiredView(source, R.id.rl_cost, "field 'rlCost' and method 'onCostClick'");
        target.rlCost = Utils.castView(view, R.id.rl_cost, "field 'rlCost'", RelativeLayout.class);
        viewRlCost = view;
        // Butterknife's DebouncingOnClickListener swallows a repeat click that arrives before the
        // previous one has been dispatched, then forwards the clicked view to the activity's
        // handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onCostClick(clickView);
            }
        });
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_stopcharge, "field 'btnStopcharge' and method 'onCloseChargeClick'");
        target.btnStopcharge = Utils.castView(view, R.id.btn_stopcharge, "field 'btnStopcharge'", Button.class);
        viewBtnStopcharge = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onCloseChargeClick(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onBackClick'");
        viewImgBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onBackClick(clickView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChargeOrderStatusActivity target = this.target;
        // A second unbind finds target already null and throws, so a binding can be released only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views of its layout.
        target.tvTitle = null;
        target.rpCharge = null;
        target.tvSoc = null;
        target.flChargeSoc = null;
        target.flCharge = null;
        target.tvChargeTime = null;
        target.tvAmountElectricity = null;
        target.tvPrice = null;
        target.tvChargeCost = null;
        target.rlCost = null;
        target.tvBalance = null;
        target.btnStopcharge = null;

        // The anonymous listeners capture the activity, so they are removed to stop the views from
        // keeping it reachable.
        viewRlCost.setOnClickListener(null);
        viewRlCost = null;
        viewBtnStopcharge.setOnClickListener(null);
        viewBtnStopcharge = null;
        viewImgBack.setOnClickListener(null);
        viewImgBack = null;
    }
}
