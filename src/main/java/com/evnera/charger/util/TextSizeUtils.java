/*
 * Sets a TextView's text size from a size in any TypedValue unit by converting it to pixels first.
 * The other method names are the same call, and applyTextStyle also sets the colour, taking the
 * metrics from the view's own resources.
 */
package com.evnera.charger.util;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

public class TextSizeUtils {

    /**
     * Sets the text size given in the TypedValue unit (e.g. COMPLEX_UNIT_SP) for these metrics.
     */
    public static void setTextSize(TextView view, int unit, int size, DisplayMetrics metrics) {
        // applyDimension turns e.g. 14 sp into pixels for the metrics' density and font scale, so
        // the view is given a px size and applies no further scaling.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(unit, size, metrics));
    }

    public static void applyTextSize(TextView view, int unit, int size, DisplayMetrics metrics) {
        setTextSize(view, unit, size, metrics);
    }

    public static void setScaledSize(TextView view, int unit, int size, DisplayMetrics metrics) {
        setTextSize(view, unit, size, metrics);
    }

    public static void applyTextStyle(TextView view, int unit, int size, int color) {
        setTextSize(view, unit, size, view.getResources().getDisplayMetrics());
        view.setTextColor(color);
    }
}
