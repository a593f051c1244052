/*
 * Delegates to NumberUtils.toInt, so null or non-integer text gives the default.
 */
package com.evnera.android.library.util;

public class NumberUtil {

    public static int parseInt(String text, int defaultValue) {
        return NumberUtils.toInt(text, defaultValue);
    }
}
