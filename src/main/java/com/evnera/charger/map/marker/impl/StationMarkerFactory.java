/*
 * Gives a StationMarker a fixed station list that load hands back no matter where the map's center
 * is.
 */
package com.evnera.charger.map.marker.impl;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.evnera.charger.entity.Station;
import com.evnera.charger.map.marker.StationMarker;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Markers of a fixed list of stations, wherever the camera is.
 */
public class StationMarkerFactory extends StationMarker {
    private final List<Station> stations;

    public StationMarkerFactory(Context context, List<Station> stations) {
        super(context);
        this.stations = stations;
    }

    @Override
    public Observable<List<Station>> load(LatLng center) {
        // Emits a fresh copy of the list once, at subscription, so setStations never receives the
        // list given to the constructor; the controller still moves the result to the main thread.
        return Observable.<List<Station>>just(new ArrayList<>(stations));
    }
}
