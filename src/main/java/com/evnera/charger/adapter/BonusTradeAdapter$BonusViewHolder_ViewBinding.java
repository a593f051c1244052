/*
 * Wires a BonusTradeAdapter.BonusViewHolder to its row view. The constructor looks up three
 * TextViews by id in the given view and stores them in the holder's fields. unbind nulls those
 * fields and drops the holder reference, so each binding can be released once.
 */
package com.evnera.charger.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnera.charger.R;

public class BonusTradeAdapter$BonusViewHolder_ViewBinding implements Unbinder {
  private BonusTradeAdapter.BonusViewHolder target;

  @UiThread
  public BonusTradeAdapter$BonusViewHolder_ViewBinding(BonusTradeAdapter.BonusViewHolder target,
      View source) {
    this.target = target;

    target.tradetitle = Utils.findRequiredViewAsType(source, R.id.tv_balance_des, "field 'tradetitle'", TextView.class);
    target.tradetime = Utils.findRequiredViewAsType(source, R.id.tv_tradetime, "field 'tradetime'", TextView.class);
    target.tradefee = Utils.findRequiredViewAsType(source, R.id.tv_trademoney, "field 'tradefee'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BonusTradeAdapter.BonusViewHolder target = this.target;
    // A second unbind finds target already null and throws, so the same binding must not be
    // released twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tradetitle = null;
    target.tradetime = null;
    target.tradefee = null;
  }
}
