/*
 * Looks up the appcompat colorPrimary of a context's theme.
 */
package com.evnera.android.library.util;

import android.content.Context;
import android.util.TypedValue;

public class ThemeUtils {

    /**
     * The colorPrimary of the context's theme.
     */
    public static int getThemeColor(Context context) {
        TypedValue value = new TypedValue();
        // resolveRefs true follows references, so data holds the final color rather than a
        // reference id.
        context.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, value, true);
        return value.data;
    }
}
