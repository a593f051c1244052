package com.evnera.charger.util;

import com.evnera.android.library.util.NumberUtils;

public class MoneyFormatter {

    /**
     * The amount with two decimals, e.g. 12.5 as "12.50".
     */
    public static String format(double value) {
        return NumberUtils.format(value);
    }
}
