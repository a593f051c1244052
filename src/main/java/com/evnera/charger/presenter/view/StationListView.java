package com.evnera.charger.presenter.view;

import com.amap.api.maps.model.LatLng;
import com.evnera.charger.interfaces.IFilter;

/**
 * The station list tab: the map point whose nearby stations are listed, the filter and the page
 * size.
 */
public interface StationListView {
    LatLng getMapLocation();

    IFilter getFilter();

    int getPageSize();
}
