/*
 * Binds StationListFragment's seven view fields to views in the inflated layout and clears them on
 * unbind. The constructor lets the RefreshableFragment binding bind the base-class views first,
 * then looks up each id as a required view of the declared type; unbind nulls the same fields
 * before the base class clears its own.
 */
package com.evnera.charger.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.evnera.charger.R;
import com.evnera.charger.fragment.base.RefreshableFragment_ViewBinding;
import com.srain.weight.loadmore.LoadMoreListViewContainer;

public class StationListFragment_ViewBinding extends RefreshableFragment_ViewBinding {
    private StationListFragment target;

    @UiThread
    public StationListFragment_ViewBinding(StationListFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
        // another type, so the layout must contain all seven ids.
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
        target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
        target.tvMaplist = Utils.findRequiredViewAsType(source, R.id.tv_maplist, "field 'tvMaplist'", TextView.class);
        target.lvStations = Utils.findRequiredViewAsType(source, R.id.lv_stations, "field 'lvStations'", ListView.class);
        target.ptrLoadmore = Utils.findRequiredViewAsType(source, R.id.ptr_loadmore, "field 'ptrLoadmore'", LoadMoreListViewContainer.class);
        target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
        target.emptyview = Utils.findRequiredViewAsType(source, R.id.emptyview, "field 'emptyview'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        StationListFragment target = this.target;
        // A second unbind throws because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCity = null;
        target.tvSearch = null;
        target.tvMaplist = null;
        target.lvStations = null;
        target.ptrLoadmore = null;
        target.llContainer = null;
        target.emptyview = null;

        super.unbind();
    }
}
