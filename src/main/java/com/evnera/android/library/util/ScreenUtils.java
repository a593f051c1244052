/*
 * Gets the context's display metrics by delegating to PackageInfoUtil.getDisplayMetrics.
 */
package com.evnera.android.library.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return PackageInfoUtil.getDisplayMetrics(context);
    }
}
