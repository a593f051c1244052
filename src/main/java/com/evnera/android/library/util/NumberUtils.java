package com.evnera.android.library.util;

import java.text.DecimalFormat;

public class NumberUtils {

    /**
     * The whole number in the text, or the default when it is not one.
     */
    public static int toInt(String text, int defaultValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return defaultValue;
        }
    }

    /**
     * The value with two decimals, e.g. 12.5 as "12.50".
     */
    public static String format(double value) {
        return new DecimalFormat("0.00").format(value);
    }
}
