package com.evnera.charger.listener;

import com.evnera.charger.entity.Station;
import com.evnera.charger.map.marker.StationMarker;

/**
 * Told when a station marker on the map is selected.
 */
public interface MapEventListener {
    void onStationSelected(StationMarker marker, Station station);
}
