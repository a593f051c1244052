/*
 * Binds ChargeTradeActivity's title, trade list and total fee views with Butterknife and sends
 * back-button clicks to onBackClicked with the clicked view. unbind nulls those fields and removes
 * the listener, and it may be called only once.
 */
package com.evnera.charger.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnera.charger.R;

public class ChargeTradeActivity_ViewBinding implements Unbinder {
    private ChargeTradeActivity target;

    /**
     * img_back has no field on the activity, so this reference exists only so unbind can detach
     * its listener.
     */
    private View viewImgBack;

    @UiThread
    public ChargeTradeActivity_ViewBinding(final ChargeTradeActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.lvChargetrade = Utils.findRequiredViewAsType(source, R.id.lv_chargetrade, "field 'lvChargetrade'", ListView.class);
        target.tvTotalfee = Utils.findRequiredViewAsType(source, R.id.tv_totalfee, "field 'tvTotalfee'", TextView.class);
        // findRequiredView throws, naming onBackClicked, if the layout has no img_back view.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onBackClicked'");
        viewImgBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onBackClicked(clickView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChargeTradeActivity target = this.target;
        // The target is read and cleared first, so a repeated unbind fails fast instead of
        // touching views that are already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.lvChargetrade = null;
        target.tvTotalfee = null;

        // Removing the listener drops the anonymous class's captured reference to the activity.
        viewImgBack.setOnClickListener(null);
        viewImgBack = null;
    }
}
