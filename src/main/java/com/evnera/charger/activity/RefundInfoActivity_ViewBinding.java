/*
 * Wires RefundInfoActivity's ButterKnife fields and click handlers to views found by id under a
 * source view, and clears them again in unbind. The constructor fills tvTitle, refundText and
 * btnCancel and routes clicks on the cancel button and back image to onCancelClicked and
 * onBackClicked. The two clickable views are held in their own fields so that unbind can detach
 * their listeners.
 */
package com.evnera.charger.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnera.charger.R;

public class RefundInfoActivity_ViewBinding implements Unbinder {
    private RefundInfoActivity target;

    private View btnCancelView;
    private View imgBackView;

    @UiThread
    public RefundInfoActivity_ViewBinding(RefundInfoActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.refundText = Utils.findRequiredViewAsType(source, R.id.refund_text, "field 'refundText'", TextView.class);
        View view;
        // One lookup serves both the btnCancel field and its click listener. The description
        // string names both uses for the message reported if the id is absent.
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onCancelClicked'");
        target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
        btnCancelView = view;
        // DebouncingOnClickListener filters rapid repeat clicks before calling onCancelClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onBackClicked'");
        imgBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RefundInfoActivity target = this.target;
        // A second unbind throws instead of passing silently, because target is cleared on the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.refundText = null;
        target.btnCancel = null;

        // Removing the listeners drops the views' references to the activity through the anonymous
        // callbacks.
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
        imgBackView.setOnClickListener(null);
        imgBackView = null;
    }
}
