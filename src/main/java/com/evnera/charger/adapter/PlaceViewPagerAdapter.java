/*
 * Builds a pager of category grids in code. getCount rounds the category count up to whole pages,
 * and instantiateItem lays out one page's slice as rows of COLUMNS cells. A cell is marked
 * selected when its category is the one held by the linked PlaceListView. A tap reports the
 * category to the listener, then rebuilds every page so the mark moves.
 */
package com.evnera.charger.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnera.charger.R;
import com.evnera.charger.entity.PlaceProp;
import com.evnera.charger.presenter.contract.PlaceSelectListener;
import com.evnera.charger.view.PlaceListView;

import java.util.List;

/**
 * The station categories, perPage to a page in rows of four; the page's current category is
 * marked, and a tap hands the category to the listener.
 */
public class PlaceViewPagerAdapter extends PagerAdapter {

    private static final int COLUMNS = 4;

    private final Context context;
    private final PlaceSelectListener listener;
    private final List<PlaceProp> places;
    private final int perPage;
    /**
     * Optional. While it is unset, no cell is marked selected.
     */
    private PlaceListView placeListView;

    public PlaceViewPagerAdapter(Context context, PlaceSelectListener listener, List<PlaceProp> places, int perPage) {
        this.context = context;
        this.listener = listener;
        this.places = places;
        this.perPage = perPage;
    }

    public void setPlaceListView(PlaceListView placeListView) {
        this.placeListView = placeListView;
    }

    /**
     * The page indicator follows the number of pages.
     */
    public void setIndicatorObserver(DataSetObserver observer) {
        // Registered on this adapter, so it hears the same notifyDataSetChanged that refreshPages
        // fires.
        registerDataSetObserver(observer);
    }

    /**
     * Builds every page again from the categories list.
     */
    public void refreshPages() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Ceiling division. For example, 10 categories at 8 per page gives (10 + 7) / 8 = 2 pages,
        // and an empty list gives 0.
        return (places.size() + perPage - 1) / perPage;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every live page stale, so notifyDataSetChanged destroys and re-creates the pages
        // instead of keeping the old cells.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        // The end index is clamped to the list size, so the last page may be partial. For example,
        // page 1 of 10 categories at 8 per page covers indices 8 and 9.
        int end = Math.min(places.size(), (position + 1) * perPage);
        for (int i = position * perPage; i < end; i++) {
            // Starts a new row at every fourth cell, counted from the page's first index, so each
            // page begins at column 0.
            if ((i - position * perPage) % COLUMNS == 0) {
                row = new LinearLayout(context);
                page.addView(row);
            }
            final PlaceProp place = places.get(i);
            TextView cell = new TextView(context);
            cell.setText(place.getStationType());
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 32, 0, 32);
            cell.setBackgroundResource(R.drawable.bg_place_item);
            // A reference comparison: the cell is marked only when its category is the same object
            // the list view holds.
            cell.setSelected(placeListView != null && place == placeListView.getCurrentPlace());
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPlaceSelected(place);
                    // Rebuilds all pages after the listener has run, so the mark follows the new
                    // current category.
                    refreshPages();
                }
            });
            // Zero width with weight 1 gives each cell an equal share of the row.
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        // a short last row keeps the cells of a full one
        for (int i = end - position * perPage; i % COLUMNS != 0; i++) {
            // With two cells on the last row, i takes the values 2 and 3 and adds two invisible
            // spacers, so the real cells keep a quarter width each.
            row.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1f));
        }
        container.addView(page);
        // The page view itself is the key object, which isViewFromObject and destroyItem rely on.
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
