package com.evnera.android.library.net;

import java.util.Date;

public class NetUtils {

    /**
     * The current time; no server clock is known, so this is the device's.
     */
    public static Date getServerTime() {
        return new Date();
    }
}
