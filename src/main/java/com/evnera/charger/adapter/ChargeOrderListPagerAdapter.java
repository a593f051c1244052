/*
 * Serves a list of fragments to a view pager. Position n is the nth fragment and the page count is
 * the list size, so the order of the caller's list is the page order.
 */
package com.evnera.charger.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The order history pages (recharge, charge, refund), in list order.
 */
public class ChargeOrderListPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public ChargeOrderListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
