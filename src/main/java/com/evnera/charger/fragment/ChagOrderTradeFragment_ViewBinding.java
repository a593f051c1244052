/*
 * Connects ChagOrderTradeFragment's list field to its view in the inflated layout, and sets the
 * field back to null on unbind.
 */
package com.evnera.charger.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnera.charger.R;

public class ChagOrderTradeFragment_ViewBinding implements Unbinder {
  private ChagOrderTradeFragment target;

  @UiThread
  public ChagOrderTradeFragment_ViewBinding(ChagOrderTradeFragment target, View source) {
    this.target = target;

    // Throws, naming the field, if the layout has no lv_chagtrade view or that view is not a
    // ListView.
    target.lvChagtrade = Utils.findRequiredViewAsType(source, R.id.lv_chagtrade, "field 'lvChagtrade'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChagOrderTradeFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvChagtrade = null;
  }
}
