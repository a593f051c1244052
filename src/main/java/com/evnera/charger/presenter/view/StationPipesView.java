package com.evnera.charger.presenter.view;

/**
 * A station's piles page: the signed-in user and the station.
 */
public interface StationPipesView {
    String getUserId();

    String getToken();

    String getStationId();
}
