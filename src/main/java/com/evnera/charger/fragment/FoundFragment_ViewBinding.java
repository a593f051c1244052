/*
 * Binds the view fields of a FoundFragment, which include the place pager, its indicator, the list
 * title, the station list, its load-more container and the empty view. The constructor lets the
 * parent binding set up its own fields first, then looks up each required view by id and casts it
 * to the field's type. unbind nulls these fields and then calls the parent, so the child is torn
 * down before the base.
 */
package com.evnera.charger.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.evnera.android.library.widget.FitHeightViewPager;
import com.evnera.charger.R;
import com.evnera.charger.fragment.base.RefreshableFragment_ViewBinding;
import me.relex.circleindicator.CircleIndicator;
import com.srain.weight.loadmore.LoadMoreListViewContainer;

public class FoundFragment_ViewBinding extends RefreshableFragment_ViewBinding {
  /**
   * Non-null only while bound, and cleared by unbind.
   */
  private FoundFragment target;

  @UiThread
  public FoundFragment_ViewBinding(FoundFragment target, View source) {
    super(target, source);

    this.target = target;

    // A missing id or a view of the wrong type throws an error naming the field, so layout
    // mismatches fail when the binding is created.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", FitHeightViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator_viewpager, "field 'indicator'", CircleIndicator.class);
    target.tvStationListTitle = Utils.findRequiredViewAsType(source, R.id.tv_stationlisttitle, "field 'tvStationListTitle'", TextView.class);
    target.lvStations = Utils.findRequiredViewAsType(source, R.id.lv_stations, "field 'lvStations'", ListView.class);
    target.ptrLoadmore = Utils.findRequiredViewAsType(source, R.id.ptr_loadmore, "field 'ptrLoadmore'", LoadMoreListViewContainer.class);
    target.emptyview = Utils.findRequiredViewAsType(source, R.id.emptyview, "field 'emptyview'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FoundFragment target = this.target;
    // Calling unbind a second time finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.indicator = null;
    target.tvStationListTitle = null;
    target.lvStations = null;
    target.ptrLoadmore = null;
    target.emptyview = null;

    super.unbind();
  }
}
