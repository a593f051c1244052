package com.evnera.charger.map.navi;

import java.util.Locale;

/**
 * The text shown when a route cannot be calculated.
 */
public class NaviErrorMessages {

    public static String getMessage(int errorCode) {
        return String.format(Locale.US, "路线规划失败（错误码 %d）", errorCode);
    }
}
