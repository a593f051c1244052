/*
 * Shows two fragments in a swipeable ViewPager with a circle indicator that marks the current
 * page. The fragments are handed to ViewPagerAdapter as a list in order, so FirstIndicatorFragment
 * is page 0 and SecIndicatorFragment is page 1.
 */
package com.evnera.charger.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.evnera.charger.R;
import com.evnera.fragments.FirstIndicatorFragment;
import com.evnera.fragments.SecIndicatorFragment;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class IndicatorActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indicator);

        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        FirstIndicatorFragment fragment = new FirstIndicatorFragment();
        SecIndicatorFragment fragment2 = new SecIndicatorFragment();

        List<Fragment> fragmentList = new ArrayList<Fragment>();
        fragmentList.add(fragment);
        fragmentList.add(fragment2);

        FragmentManager fm = getSupportFragmentManager();
        viewPager.setAdapter(new ViewPagerAdapter(fm,fragmentList));

        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // The adapter is set before the indicator is bound, because the indicator reads the page
        // count from the pager's adapter when it is attached.
        circlePageIndicator.setViewPager(viewPager);
    }
}
