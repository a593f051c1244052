/*
 * Builds the three pages of a station's tab pager and their tab labels from one TITLES array, so
 * the page count, titles and tab views stay in step. getItem makes a new fragment on each call and
 * passes the station either whole as a Parcelable or only by its id string.
 */
package com.evnera.charger.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.evnera.charger.entity.Station;
import com.evnera.charger.fragment.StationMainFragment;
import com.evnera.charger.fragment.StationPipesFragment;
import com.evnera.charger.fragment.StationReviewFragment;

/**
 * The station screen's pages: details (argument "station"), piles and reviews (argument
 * "stationid").
 */
public class StationPagerAdapter extends FragmentPagerAdapter {

    /**
     * Array order is page order, 0 details, 1 piles, 2 reviews, which getItem's branches assume.
     */
    private static final String[] TITLES = {"详情", "电桩", "评价"};

    private final Context context;
    private final Station station;

    public StationPagerAdapter(FragmentManager fm, Context context, Station station) {
        super(fm);
        this.context = context;
        this.station = station;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        Bundle args = new Bundle();
        if (position == 0) {
            fragment = new StationMainFragment();
            args.putParcelable("station", station);
        } else {
            // Any position but 0 or 1 gets the reviews page; getCount keeps positions within 0 to
            // 2, and station must be non-null here because its id is read directly.
            fragment = position == 1 ? new StationPipesFragment() : new StationReviewFragment();
            args.putString("stationid", station.getStationid());
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        return TITLES[position];
    }

    /**
     * The tab's own view: its title.
     */
    public View getTabView(int position, TabLayout tabLayout) {
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setText(TITLES[position]);
        return title;
    }
}
