package com.evnera.charger.presenter.view;

/**
 * The station screen: the signed-in user and the station shown.
 */
public interface StationView {
    String getUserid();

    String getToken();

    String getStationId();
}
