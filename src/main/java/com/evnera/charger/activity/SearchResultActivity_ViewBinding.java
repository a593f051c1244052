/*
 * Connects SearchResultActivity's views to its fields and click handlers. The constructor finds
 * each required view by id in source, casts it to the field's type and stores it, and routes
 * tv_search to searchClicked and img_back to onBackClicked through debouncing listeners. unbind
 * reverses this and then lets the RefreshableActivity binding release its own part.
 */
package com.evnera.charger.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnera.charger.R;
import com.evnera.charger.activity.base.RefreshableActivity_ViewBinding;
import com.srain.weight.loadmore.LoadMoreListViewContainer;

public class SearchResultActivity_ViewBinding extends RefreshableActivity_ViewBinding {
  private SearchResultActivity target;

  private View searchView;

  private View backView;

  @UiThread
  public SearchResultActivity_ViewBinding(SearchResultActivity target, View source) {
    // The RefreshableActivity binding fills its part of target before this class binds its own
    // fields.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'searchClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    // The clicked view is kept here so unbind can still remove its listener after the activity's
    // field is nulled.
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchClicked(v);
      }
    });
    target.lvStations = Utils.findRequiredViewAsType(source, R.id.lv_stations, "field 'lvStations'", ListView.class);
    target.ptrLoadmore = Utils.findRequiredViewAsType(source, R.id.ptr_loadmore, "field 'ptrLoadmore'", LoadMoreListViewContainer.class);
    target.emptyview = Utils.findRequiredViewAsType(source, R.id.emptyview, "field 'emptyview'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onBackClicked'");
    // img_back has no field in the activity, so only this reference lets unbind reach its
    // listener.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SearchResultActivity target = this.target;
    // The first unbind nulls target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSearch = null;
    target.lvStations = null;
    target.ptrLoadmore = null;
    target.emptyview = null;

    searchView.setOnClickListener(null);
    searchView = null;
    backView.setOnClickListener(null);
    backView = null;

    // The base binding is released last, after this class has dropped its own references.
    super.unbind();
  }
}
