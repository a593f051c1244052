/*
 * Wires a ChargingListAdapter.ChargeViewHolder to its item view. The constructor finds four
 * TextViews by id in the view and stores them in the holder's public fields. unbind clears those
 * fields and the holder reference, so a binding is released once.
 */
package com.evnera.charger.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnera.charger.R;

public class ChargingListAdapter$ChargeViewHolder_ViewBinding implements Unbinder {
  private ChargingListAdapter.ChargeViewHolder target;

  @UiThread
  public ChargingListAdapter$ChargeViewHolder_ViewBinding(
      ChargingListAdapter.ChargeViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so the inflated layout must contain all four ids for the holder to
    // be built.
    target.tvSoc = Utils.findRequiredViewAsType(source, R.id.tv_soc, "field 'tvSoc'", TextView.class);
    target.tvPn = Utils.findRequiredViewAsType(source, R.id.tv_pn, "field 'tvPn'", TextView.class);
    target.tvUsetime = Utils.findRequiredViewAsType(source, R.id.tv_usetime, "field 'tvUsetime'", TextView.class);
    target.tvCost = Utils.findRequiredViewAsType(source, R.id.tv_cost, "field 'tvCost'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargingListAdapter.ChargeViewHolder target = this.target;
    // Calling unbind again finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSoc = null;
    target.tvPn = null;
    target.tvUsetime = null;
    target.tvCost = null;
  }
}
