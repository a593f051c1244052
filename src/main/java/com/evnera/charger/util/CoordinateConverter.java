/*
 * Turns a GPS point into AMap coordinates and an AMap point into Baidu coordinates. Each method is
 * a pure static calculation that shares only the three constants, so they can be chained,
 * convertToAMap first, to go from GPS all the way to Baidu.
 */
package com.evnera.charger.util;

/**
 * Converts between GPS (WGS-84), AMap (GCJ-02) and Baidu (BD-09) coordinates by the published
 * formulas; each method returns {lat, lng}.
 */
public class CoordinateConverter {

    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * GPS to AMap. Points outside China are returned as they are.
     */
    public static double[] convertToAMap(double lat, double lng) {
        // Only points strictly outside this latitude/longitude rectangle are skipped, so points on
        // its edges are still converted; e.g. (0, 0) fails lng < 72.004 and is returned unchanged.
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{lat, lng};
        }
        double x = lng - 105.0;
        double y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        // Divides by the meridian curvature radius built from A and EE, which turns the raw
        // latitude offset into degrees.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        // Uses the radius of the parallel, A / sqrtMagic · cos(radLat); inside the rectangle
        // latitude stays below 56°, so the cosine is never zero.
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lng + dLng};
    }

    /**
     * AMap to Baidu.
     */
    public static double[] toBaiduCoordinate(double lat, double lng) {
        // Works in polar form about (0, 0): the radius and the angle each get a small latitude- or
        // longitude-dependent wobble, then 0.006 and 0.0065 are added to lat and lng.
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }
}
