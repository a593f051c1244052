package com.evnera.charger.presenter.contract;

import com.evnera.charger.entity.PlaceProp;

/**
 * Told when a station category is tapped in the category pager.
 */
public interface PlaceSelectListener {
    void onPlaceSelected(PlaceProp place);
}
