/*
 * Builds a bar of tabs, one per offered filter, above a value list inside the given container.
 * Tapping a tab fills the shared value list with "不限" and that key's choices, and tapping the same
 * open tab again closes the list. Picking a row records or removes the choice for that key in a
 * map, closes the list, refreshes every tab title and sends the union of all choices to the
 * listener. setFilter replaces the choices from outside, and setListener adapts an
 * OnCityChangeListener to the same three listener calls.
 */
package com.evnera.charger.view.filter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnera.charger.R;
import com.evnera.charger.entity.filter.DistanceFilter;
import com.evnera.charger.entity.filter.SampleFilter;
import com.evnera.charger.entity.filter.UnionFilter;
import com.evnera.charger.interfaces.FilterContainer;
import com.evnera.charger.interfaces.FilterListener;
import com.evnera.charger.interfaces.FilterView;
import com.evnera.charger.interfaces.IFilter;
import com.evnera.charger.interfaces.OnCityChangeListener;
import com.evnera.charger.util.FilterProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The filter bar of the map and of the station list (layout view_filter_bar, added to the given
 * container): one tab per offered filter (FilterProvider.getFilters unless others are set); a tab
 * opens the list of its values ("不限" first), and picking one closes the list and hands the union
 * of the chosen values to the listener.
 */
public class ListStateView implements FilterView, AdapterView.OnItemClickListener {
    /**
     * Always row 0 of the value list; picking it clears the choice for that tab's key.
     */
    private static final String ANY = "不限";

    private final Context context;
    private final LinearLayout tabBar;
    private final ListView valueList;
    /**
     * Same order as tabs, so index i of offered belongs to tab i.
     */
    private final List<IFilter> offered = new ArrayList<>();
    private final List<TextView> tabs = new ArrayList<>();
    /**
     * Key to chosen filter, at most one per key; LinkedHashMap keeps first-insertion order, so the
     * union lists filters in the order their keys were first chosen.
     */
    private final Map<String, IFilter> chosen = new LinkedHashMap<>();
    /**
     * Backing list of valueAdapter; it is changed in place and followed by notifyDataSetChanged.
     */
    private final List<String> values = new ArrayList<>();
    private final ArrayAdapter<String> valueAdapter;
    /**
     * -1 while no tab is open; otherwise the index into offered and tabs.
     */
    private int openTab = -1;
    private boolean showing;
    private FilterListener listener;

    public ListStateView(Fragment host, ViewGroup container) {
        context = host.getActivity();
        View bar = LayoutInflater.from(context).inflate(R.layout.view_filter_bar, container, false);
        // Index 0 puts the bar before the container's existing children.
        container.addView(bar, 0);
        tabBar = (LinearLayout) bar.findViewById(R.id.ll_filter_tabs);
        valueList = (ListView) bar.findViewById(R.id.lv_filter_values);
        valueAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, values);
        valueList.setAdapter(valueAdapter);
        valueList.setOnItemClickListener(this);
        // Runs last because building tabs needs tabBar and context to be set.
        setFilters(FilterProvider.getFilters());
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public boolean isExpanded() {
        return isShowing();
    }

    @Override
    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    @Override
    public void setExpanded(boolean expanded) {
        setShowing(expanded);
    }

    @Override
    public void resetTabs() {
        openTab = -1;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(false);
            tabs.get(i).setText(title(offered.get(i)));
        }
    }

    @Override
    public void reset() {
        resetTabs();
    }

    @Override
    public void hideResultView() {
        valueList.setVisibility(View.GONE);
    }

    @Override
    public void clearSelection() {
        hideResultView();
    }

    @Override
    public void dismiss() {
        // Also tells the listener the filter view is hidden, unlike hideResultView alone.
        showing = false;
        hideResultView();
        if (listener != null) {
            listener.hideFilter(this);
        }
    }

    /**
     * The bar saves no state of its own, so there is nothing to restore.
     */
    @Override
    public void restoreState(Bundle savedState) {
    }

    @Override
    public void setFilters(List<IFilter> filters) {
        offered.clear();
        offered.addAll(filters);
        // Old tabs are dropped, but chosen is kept, so a key still chosen shows its value on its
        // new tab.
        tabBar.removeAllViews();
        tabs.clear();
        for (int i = 0; i < offered.size(); i++) {
            final int index = i;
            TextView tab = new TextView(context);
            tab.setGravity(Gravity.CENTER);
            // Padding values are in pixels, not dp.
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClicked(index);
                }
            });
            // A width of 0 with weight 1 shares the bar's width equally among the tabs.
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            tabs.add(tab);
        }
        resetTabs();
    }

    @Override
    public void setFilter(IFilter filter) {
        // Any filter that is not a FilterContainer, including null, leaves no choices.
        chosen.clear();
        if (filter instanceof FilterContainer) {
            FilterContainer container = (FilterContainer) filter;
            for (int i = 0; i < container.getFilterCount(); i++) {
                // If two children share a key, the later one wins.
                chosen.put(container.getFilter(i).getKey(), container.getFilter(i));
            }
        }
        resetTabs();
    }

    @Override
    public void setFilterListener(FilterListener listener) {
        this.listener = listener;
    }

    @Override
    public void setListener(final OnCityChangeListener listener) {
        setFilterListener(new FilterListener() {
            @Override
            public void showFilter(FilterView view) {
                listener.setPageController(view);
            }

            @Override
            public void applyFilters(IFilter... filters) {
                listener.applyFilter(filters);
            }

            @Override
            public void hideFilter(FilterView view) {
                listener.detachController(view);
            }
        });
    }

    @Override
    public IFilter getCurrentFilter() {
        // A new union on each call; with no choices it is empty, as in
        // FilterProvider.defaultFilter.
        UnionFilter union = new UnionFilter();
        for (IFilter filter : chosen.values()) {
            union.addFilter(filter);
        }
        return union;
    }

    private void onTabClicked(int index) {
        // A second tap on the open tab closes the list instead of reopening it.
        if (showing && openTab == index) {
            resetTabs();
            dismiss();
            return;
        }
        // resetTabs sets openTab to -1, so the new index must be assigned after it.
        resetTabs();
        openTab = index;
        tabs.get(index).setSelected(true);
        values.clear();
        values.add(ANY);
        // For the distance tab the rows become 不限, 1km, 3km, 5km, 10km.
        for (String value : choicesOf(offered.get(index).getKey())) {
            values.add(label(value, offered.get(index).getValueType()));
        }
        valueAdapter.notifyDataSetChanged();
        valueList.setVisibility(View.VISIBLE);
        showing = true;
        if (listener != null) {
            listener.showFilter(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // openTab is valid here because rows are only shown after onTabClicked has set it.
        IFilter offer = offered.get(openTab);
        if (position == 0) {
            chosen.remove(offer.getKey());
        } else {
            // Row 0 is "不限", so row 2 of the distance list maps to choice "3".
            String value = choicesOf(offer.getKey())[position - 1];
            // CONTINUE filters need an integer, e.g. "3" becomes a 3 km DistanceFilter; other
            // types get a SampleFilter holding the single value.
            chosen.put(offer.getKey(), offer.getValueType() == IFilter.TYPE.CONTINUE
                    ? new DistanceFilter(offer.getKey(), Integer.parseInt(value))
                    : new SampleFilter(offer.getKey(), Collections.singletonList(value)));
        }
        showing = false;
        hideResultView();
        // Refreshes the titles so the tab now shows the value just picked.
        resetTabs();
        if (listener != null) {
            listener.applyFilters(getCurrentFilter());
        }
    }

    /**
     * A tab shows the value chosen for it, or the title of its key when none is.
     */
    private String title(IFilter offer) {
        IFilter picked = chosen.get(offer.getKey());
        if (picked == null) {
            // Default titles for the two known keys; any other key shows the key itself.
            return "distance".equals(offer.getKey()) ? "距离" : "placeprop".equals(offer.getKey()) ? "类型" : offer.getKey();
        }
        // A CONTINUE choice of 3 becomes "3km"; a list choice shows its first value.
        return label(picked.getValueType() == IFilter.TYPE.CONTINUE ? String.valueOf(picked.getValue())
                : ((List<?>) picked.getValue()).get(0).toString(), picked.getValueType());
    }

    private static String label(String value, IFilter.TYPE type) {
        return type == IFilter.TYPE.CONTINUE ? value + "km" : value;
    }

    /**
     * The values offered for a filter key: search radii in km, and the stations' place types.
     */
    private static String[] choicesOf(String key) {
        // Every key other than "distance" gets the place types.
        return "distance".equals(key) ? new String[]{"1", "3", "5", "10"}
                : new String[]{"酒店", "社区", "景点", "商超", "学校", "医院", "车站", "停车场"};
    }
}
