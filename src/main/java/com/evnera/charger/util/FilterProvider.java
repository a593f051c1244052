package com.evnera.charger.util;

import android.widget.ImageView;

import com.evnera.charger.entity.filter.DistanceFilter;
import com.evnera.charger.entity.filter.SampleFilter;
import com.evnera.charger.entity.filter.UnionFilter;
import com.evnera.charger.interfaces.IFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Station filters (keys as the station queries read them) and the score stars.
 */
public class FilterProvider {

    /**
     * No condition: every station.
     */
    public static IFilter defaultFilter() {
        return new UnionFilter();
    }

    /**
     * The filters the filter panel offers: search radius in km (0 = any) and place types
     * (empty = any).
     */
    public static List<IFilter> getFilters() {
        List<IFilter> filters = new ArrayList<IFilter>();
        filters.add(new DistanceFilter("distance", 0));
        filters.add(new SampleFilter("placeprop", new ArrayList<String>()));
        return filters;
    }

    /**
     * Marks the star at 1-based position selected when the score reaches it.
     */
    public static void setStar(ImageView star, int position, int score) {
        star.setSelected(position <= score);
    }
}
