/*
 * Serves a fixed list of fragments to a ViewPager by position; the list passed in is used as is,
 * so its size is the page count.
 */
package com.evnera.charger.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 引导页的页面适配器
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> mFragments;

	public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
