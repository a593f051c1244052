/*
 * Connects StationMapActivity's sliding panel, title and map container fields to views in the
 * given root. It also puts a debounced click listener on the back button, which calls
 * onBackClicked. unbind nulls those fields and removes the listener, and throws if it is called a
 * second time.
 */
package com.evnera.charger.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnera.charger.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class StationMapActivity_ViewBinding implements Unbinder {
  private StationMapActivity target;

  /**
   * The back view is kept only so unbind can remove its listener, because no field on the activity
   * holds it.
   */
  private View viewBack;

  @UiThread public StationMapActivity_ViewBinding(final StationMapActivity target, View source) {
    this.target = target;

    View view;
    target.slidingPanel = Utils.findRequiredViewAsType(source, R.id.slidingpanel, "field 'slidingPanel'", SlidingUpPanelLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mapContainer = Utils.findRequiredViewAsType(source, R.id.mapContainer, "field 'mapContainer'", FrameLayout.class);
    // The description names only the method, because no field is bound to this view. A missing id
    // still throws.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onBackClicked'");
    viewBack = view;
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
    StationMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what lets a repeated unbind fail at the check above.
    this.target = null;

    target.slidingPanel = null;
    target.tvTitle = null;
    target.mapContainer = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
