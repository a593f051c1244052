package com.evnera.charger.interfaces;

import android.os.Bundle;

import java.util.List;

/**
 * The station filter panel. The map and the station list call it by different names:
 * isShowing/isExpanded, setShowing/setExpanded, resetTabs/reset, hideResultView/clearSelection,
 * setFilterListener/setListener, getCurrentFilter/setFilter.
 */
public interface FilterView {

    boolean isShowing();

    boolean isExpanded();

    void setShowing(boolean showing);

    void setExpanded(boolean expanded);

    void hideResultView();

    void clearSelection();

    void resetTabs();

    void reset();

    void dismiss();

    void restoreState(Bundle savedInstanceState);

    /**
     * The filters offered (see FilterProvider.getFilters).
     */
    void setFilters(List<IFilter> filters);

    void setFilter(IFilter filter);

    IFilter getCurrentFilter();

    void setFilterListener(FilterListener listener);

    void setListener(OnCityChangeListener listener);
}
