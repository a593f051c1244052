package com.evnera.charger.util;

import com.amap.api.maps.model.LatLng;

public class MapConstants {

    /**
     * Where the map starts before the first fix: the centre of the default city (Wuhan).
     */
    public static final LatLng DEFAULT_LOCATION = new LatLng(30.5928, 114.3055);
    public static final LatLng DEFAULT_LATLNG = DEFAULT_LOCATION;
    public static final LatLng defaultLatLng = DEFAULT_LOCATION;
}
