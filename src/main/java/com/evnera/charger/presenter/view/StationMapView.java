package com.evnera.charger.presenter.view;

import com.evnera.charger.entity.Station;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.map.marker.StationMarker;

import io.reactivex.Observable;

/**
 * The one-station map: the signed-in user, the marker selection and the station query the screen
 * hands on.
 */
public interface StationMapView {
    String getUserid();

    String getToken();

    void onMarkerSelected(StationMarker marker, Station station);

    Observable<TextResponse> fetchStations(String id, int index);
}
