package com.evnera.charger.interfaces;

/**
 * A filter made of other filters.
 */
public interface FilterContainer {

    int getFilterCount();

    IFilter getFilter(int index);
}
