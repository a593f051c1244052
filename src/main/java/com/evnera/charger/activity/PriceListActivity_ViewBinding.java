/*
 * Wires PriceListActivity's title and list fields and its back button. The constructor looks up
 * the required views and attaches a debounced listener calling backClick, and unbind nulls the
 * fields and detaches that listener. Only the back view is kept, since it is the only view with a
 * listener.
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

public class PriceListActivity_ViewBinding implements Unbinder {
  private PriceListActivity target;

  private View backView;

  @UiThread
  public PriceListActivity_ViewBinding(final PriceListActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.pricelistListView = Utils.findRequiredViewAsType(source, R.id.lv_pricelist, "field 'pricelistListView'", ListView.class);
    // The back view is looked up only for its click and is not assigned to any activity field.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'backClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PriceListActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.pricelistListView = null;

    // Removing the listener drops the anonymous listener's hold on the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
