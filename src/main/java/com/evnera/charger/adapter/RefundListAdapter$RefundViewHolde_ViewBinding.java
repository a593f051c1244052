/*
 * Wires a RefundListAdapter.RefundViewHolde to its row view. The constructor looks up four
 * TextViews by id in the view and assigns them to the holder's fields. unbind nulls those fields
 * and the stored holder, so a binding can be released only once.
 */
package com.evnera.charger.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnera.charger.R;

public class RefundListAdapter$RefundViewHolde_ViewBinding implements Unbinder {
  private RefundListAdapter.RefundViewHolde target;

  @UiThread
  public RefundListAdapter$RefundViewHolde_ViewBinding(RefundListAdapter.RefundViewHolde target,
      View source) {
    this.target = target;

    // Required lookups mean item_refund must contain every one of the four ids, or building the
    // holder fails.
    target.tvRefundfee = Utils.findRequiredViewAsType(source, R.id.tv_refundfee, "field 'tvRefundfee'", TextView.class);
    target.tvArstatus = Utils.findRequiredViewAsType(source, R.id.tv_arstatus, "field 'tvArstatus'", TextView.class);
    target.tvRefundapply = Utils.findRequiredViewAsType(source, R.id.tv_refundapply, "field 'tvRefundapply'", TextView.class);
    target.tvRefundfinish = Utils.findRequiredViewAsType(source, R.id.tv_refundfinish, "field 'tvRefundfinish'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundListAdapter.RefundViewHolde target = this.target;
    // A repeated unbind hits the null target and throws, making a double release visible.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRefundfee = null;
    target.tvArstatus = null;
    target.tvRefundapply = null;
    target.tvRefundfinish = null;
  }
}
