/*
 * Formats a date by a SimpleDateFormat pattern in the China locale, building a new formatter on
 * each call.
 */
package com.evnera.charger.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    public String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
