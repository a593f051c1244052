/*
 * Callback asked to show a navigation dialog toward an AMap destination.
 */
package com.evnera.charger.listener;

import com.amap.api.maps.model.LatLng;

public interface NavigationListener {

    void showNaviDialog(LatLng destination);
}
