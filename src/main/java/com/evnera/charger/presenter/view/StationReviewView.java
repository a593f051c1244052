package com.evnera.charger.presenter.view;

/**
 * A station's reviews page: the station and the page size.
 */
public interface StationReviewView {
    String getStationId();

    int getPageSize();
}
