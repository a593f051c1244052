package com.evnera.android.library.util;

public class MoneyUtils {

    /**
     * The amount in the text, or the default when it is not a number.
     */
    public static double parseDouble(String text, double defaultValue) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return defaultValue;
        }
    }
}
