/*
 * Reads this app's own package info and the display metrics of a context's resources; getDensity
 * returns the same full metrics object as getDisplayMetrics.
 */
package com.evnera.android.library.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

public class PackageInfoUtil {

    /**
     * Flags 0 asks for only the basic info, without activities, permissions or signatures.
     */
    public static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static DisplayMetrics getDensity(Context context) {
        return getDisplayMetrics(context);
    }
}
