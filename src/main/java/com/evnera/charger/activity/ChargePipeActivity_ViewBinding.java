/*
 * Binds ChargePipeActivity's views and click handlers with Butterknife. The constructor stores
 * every required view in the activity's fields. It routes clicks on the back button, the OK button
 * and the price row to backClick, okClick and priceClick, none of which takes the view as an
 * argument. unbind clears those fields and detaches the three listeners, and a second call throws.
 */
package com.evnera.charger.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnera.charger.R;

public class ChargePipeActivity_ViewBinding implements Unbinder {
    private ChargePipeActivity target;

    /**
     * Kept so unbind can remove each listener; rl_charge_price has no field on the activity, so
     * this is its only reference.
     */
    private View viewImgBack;
    private View viewBtnOk;
    private View viewRlChargePrice;

    @UiThread
    public ChargePipeActivity_ViewBinding(final ChargePipeActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an error naming the quoted field if the id is missing from the
        // layout or the view is not of the expected type.
        target.tvPipesn = Utils.findRequiredViewAsType(source, R.id.tv_pipe_sn, "field 'tvPipesn'", TextView.class);
        // img_back must be a FrameLayout in this layout, because castView checks it against the
        // field type.
        view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'backClick'");
        target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", FrameLayout.class);
        viewImgBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.backClick();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvPipePower = Utils.findRequiredViewAsType(source, R.id.tv_pipe_power, "field 'tvPipePower'", TextView.class);
        target.tvCarrier = Utils.findRequiredViewAsType(source, R.id.tv_carrier, "field 'tvCarrier'", TextView.class);
        target.tvOpenTime = Utils.findRequiredViewAsType(source, R.id.tv_open_time, "field 'tvOpenTime'", TextView.class);
        target.tvPipeStatus = Utils.findRequiredViewAsType(source, R.id.tv_pipe_status, "field 'tvPipeStatus'", TextView.class);
        target.tvChargePrice = Utils.findRequiredViewAsType(source, R.id.tv_charge_price, "field 'tvChargePrice'", TextView.class);
        target.lvGuns = Utils.findRequiredViewAsType(source, R.id.lv_guns, "field 'lvGuns'", ListView.class);
        // btnOk is also the view that okClick passes to ClickUtils.throttleClick, so the field has
        // to be set before any click can reach okClick.
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'okClick'");
        target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
        viewBtnOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.okClick();
            }
        });
        // The price row is bound only to priceClick, so it is looked up with findRequiredView and
        // never cast.
        view = Utils.findRequiredView(source, R.id.rl_charge_price, "method 'priceClick'");
        viewRlChargePrice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.priceClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChargePipeActivity target = this.target;
        // Guards against a double unbind; target is cleared before the fields so a second call
        // always throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPipesn = null;
        target.imgBack = null;
        target.tvTitle = null;
        target.tvPipePower = null;
        target.tvCarrier = null;
        target.tvOpenTime = null;
        target.tvPipeStatus = null;
        target.tvChargePrice = null;
        target.lvGuns = null;
        target.btnOk = null;

        // Detaching the listeners drops their captured reference to the activity.
        viewImgBack.setOnClickListener(null);
        viewImgBack = null;
        viewBtnOk.setOnClickListener(null);
        viewBtnOk = null;
        viewRlChargePrice.setOnClickListener(null);
        viewRlChargePrice = null;
    }
}
