// Stand-in for com.relex.indicator.CircleIndicator (that package is served by no registry): the
// served me.relex.circleindicator.CircleIndicator does the work (setViewPager,
// getDataSetObserver).
package com.relex.indicator;

import android.content.Context;
import android.util.AttributeSet;

public class CircleIndicator extends me.relex.circleindicator.CircleIndicator {
    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
