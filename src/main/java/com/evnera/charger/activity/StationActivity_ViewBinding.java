/*
 * Connects StationActivity's view fields to views looked up in the given root, and attaches
 * debounced click listeners that forward the back button to btnBackClick and the favorite button
 * to OnFavoriteClicked. unbind undoes this: it nulls each field and removes both listeners, and a
 * second call throws instead of repeating the work.
 */
package com.evnera.charger.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnera.charger.R;

public class StationActivity_ViewBinding implements Unbinder {
  private StationActivity target;

  /**
   * The back and favorite views are kept here so unbind can remove their listeners after the
   * activity's fields have been cleared.
   */
  private View viewBack;

  private View viewFavorite;

  @UiThread public StationActivity_ViewBinding(final StationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBtnBack' and method 'btnBackClick'");
    target.imgBtnBack = Utils.castView(view, R.id.img_back, "field 'imgBtnBack'", FrameLayout.class);
    viewBack = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier one is still being
    // handled, so a quick double tap triggers one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnBackClick();
      }
    });
    target.tvStationName = Utils.findRequiredViewAsType(source, R.id.tv_stationname, "field 'tvStationName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_btn_favorite, "field 'btnStationFav' and method 'OnFavoriteClicked'");
    target.btnStationFav = Utils.castView(view, R.id.img_btn_favorite, "field 'btnStationFav'", FrameLayout.class);
    viewFavorite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on, because OnFavoriteClicked hands it to
        // ClickUtils.onSingleClick.
        target.OnFavoriteClicked(p0);
      }
    });
    target.btnFavorite = Utils.findRequiredViewAsType(source, R.id.btn_favorite, "field 'btnFavorite'", ImageView.class);
    target.imgStationShare = Utils.findRequiredViewAsType(source, R.id.img_btn_share, "field 'imgStationShare'", FrameLayout.class);
    target.stationPager = Utils.findRequiredViewAsType(source, R.id.station_viewpager, "field 'stationPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StationActivity target = this.target;
    // The cleared target marks the binding as spent, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBtnBack = null;
    target.tvStationName = null;
    target.btnStationFav = null;
    target.btnFavorite = null;
    target.imgStationShare = null;
    target.stationPager = null;
    target.tabLayout = null;

    // Listeners are removed explicitly, because the views may outlive this binding and would
    // otherwise keep a reference to the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewFavorite.setOnClickListener(null);
    viewFavorite = null;
  }
}
