package com.evnera.charger.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The two pages of an order: its summary and its trades. A change of the data re-creates the
 * pages' views, so they show the arguments they were given since.
 */
public class ChargeOrderPagerAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"订单信息", "计费明细"};

    private List<Fragment> fragments;

    public ChargeOrderPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
