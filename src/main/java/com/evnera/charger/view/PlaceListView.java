package com.evnera.charger.view;

import com.evnera.charger.entity.PlaceProp;

/**
 * The found page as its presenter and its category pager see it: the chosen category and the
 * city whose stations are listed.
 */
public interface PlaceListView {
    PlaceProp getCurrentPlace();

    String getCityCode();

    int getPageSize();
}
