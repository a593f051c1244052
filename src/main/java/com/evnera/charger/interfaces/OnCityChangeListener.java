package com.evnera.charger.interfaces;

/**
 * The station list's side of a {@link FilterView}: which view is open, the filters applied,
 * and the view closing.
 */
public interface OnCityChangeListener {

    void setPageController(FilterView controller);

    void applyFilter(IFilter... filter);

    void detachController(FilterView controller);
}
