package com.evnera.charger.interfaces;

/**
 * Told by a {@link FilterView} when it opens, applies filters and closes.
 */
public interface FilterListener {

    void showFilter(FilterView view);

    void applyFilters(IFilter... filters);

    void hideFilter(FilterView view);
}
