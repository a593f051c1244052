/*
 * Looks up MapFragment's views in the inflated layout, assigns them to its bound fields and
 * attaches debounced click listeners that call its city, search, location and info handlers. The
 * views that carry listeners are kept in fields so unbind can detach them and null every binding,
 * and a second unbind throws.
 */
package com.evnera.charger.fragment;

import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnera.charger.R;
import com.evnera.charger.fragment.base.RefreshableFragment_ViewBinding;

public class MapFragment_ViewBinding extends RefreshableFragment_ViewBinding {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private MapFragment target;

  /**
   * Each listener-bearing view is kept so unbind can remove its click listener.
   */
  private View infoView;

  private View cityView;

  private View searchView;

  private View locationView;

  @UiThread
  public MapFragment_ViewBinding(final MapFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A required view that is missing throws, with the quoted field name in the message.
    target.filterContainer = Utils.findRequiredViewAsType(source, R.id.cl_frag_map, "field 'filterContainer'", CoordinatorLayout.class);
    target.mapContainer = Utils.findRequiredViewAsType(source, R.id.mapContainer, "field 'mapContainer'", FrameLayout.class);
    target.shadeView = Utils.findRequiredView(source, R.id.v_shade, "field 'shadeView'");
    target.imgBtnFragMap = Utils.findRequiredViewAsType(source, R.id.img_btn_fragment_map, "field 'imgBtnFragMap'", ImageView.class);
    // tv_city is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.tv_city, "field 'tvCity' and method 'onCityClick'");
    target.tvCity = Utils.castView(view, R.id.tv_city, "field 'tvCity'", TextView.class);
    cityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCityClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onSearchClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClicked(v);
      }
    });
    target.tvMapList = Utils.findRequiredViewAsType(source, R.id.tv_maplist, "field 'tvMapList'", TextView.class);
    // btn_loc has only a click handler and no field on the fragment.
    view = Utils.findRequiredView(source, R.id.btn_loc, "method 'onLocationClicked'");
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLocationClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_info, "method 'onInfoClicked'");
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInfoClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MapFragment target = this.target;
    // Unbinding twice throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterContainer = null;
    target.mapContainer = null;
    target.shadeView = null;
    target.imgBtnFragMap = null;
    target.tvCity = null;
    target.tvSearch = null;
    target.tvMapList = null;

    cityView.setOnClickListener(null);
    cityView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    infoView.setOnClickListener(null);
    infoView = null;

    // The parent's bindings are released after this class's own.
    super.unbind();
  }
}
