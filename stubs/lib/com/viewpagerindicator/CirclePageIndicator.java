// Stand-in for com.viewpagerindicator.CirclePageIndicator (served only as an apklib, which this
// build cannot use): the served me.relex.circleindicator.CircleIndicator does the work
// (setViewPager).
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

public class CirclePageIndicator extends me.relex.circleindicator.CircleIndicator {
    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
