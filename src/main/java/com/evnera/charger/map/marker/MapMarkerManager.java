package com.evnera.charger.map.marker;

import com.evnera.charger.interfaces.PanelCollapseListener;
import com.evnera.charger.listener.NavigationListener;

import java.util.List;

/**
 * Keeps the station markers of one map. The map screen and the station map name some members
 * differently: add and addMarker are one member.
 */
public interface MapMarkerManager {
    /**
     * Told to collapse the station panel when the map is tapped away from the markers.
     */
    void setListener(PanelCollapseListener listener);

    void setNavigationListener(NavigationListener listener);

    void add(StationMarker marker);

    void addMarker(StationMarker marker);

    List<StationMarker> getMarkers();

    /**
     * reload: load around the camera's current position (true) or around the last position
     * (false). mode 1 only redraws what is loaded; any other mode loads again.
     */
    void refresh(boolean reload, int mode);
}
