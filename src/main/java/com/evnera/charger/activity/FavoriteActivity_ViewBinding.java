/*
 * Binds FavoriteActivity's title, station list and empty view from the source view and sends
 * back-image clicks to onBackClicked. The back view is kept in backView so unbind can detach its
 * listener. unbind clears target first and throws if called again.
 */
package com.evnera.charger.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnera.charger.R;
import com.stio.listview.PullToRefreshSwipeMenuListView;

public class FavoriteActivity_ViewBinding implements Unbinder {
  private FavoriteActivity target;

  private View backView;

  @UiThread
  public FavoriteActivity_ViewBinding(final FavoriteActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lvStations = Utils.findRequiredViewAsType(source, R.id.lv_stations, "field 'lvStations'", PullToRefreshSwipeMenuListView.class);
    target.emptyview = Utils.findRequiredViewAsType(source, R.id.emptyview, "field 'emptyview'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onBackClicked'");
    // Stored for unbind, which needs the same view to remove the listener.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onBackClicked takes no argument, so the clicked view is dropped here.
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind hits the check above instead of nulling the
    // fields twice.
    this.target = null;

    target.tvTitle = null;
    target.lvStations = null;
    target.emptyview = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
