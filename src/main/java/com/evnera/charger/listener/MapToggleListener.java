package com.evnera.charger.listener;

/**
 * The hub's tabs: back to the map, or the tab chosen in the tab bar (0-3).
 */
public interface MapToggleListener {

    void showMapTab();

    void switchTab(int tabid);
}
