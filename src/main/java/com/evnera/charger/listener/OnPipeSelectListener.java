package com.evnera.charger.listener;

import com.amap.api.maps.model.LatLng;

/**
 * Shows the station list around a map point.
 */
public interface OnPipeSelectListener {

    void showStationListNear(LatLng center);
}
