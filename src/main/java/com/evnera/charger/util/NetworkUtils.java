package com.evnera.charger.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.evnera.charger.entity.City;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Network state, number checks, push-alias encoding and the default city.
 */
public class NetworkUtils {

    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    private static final Pattern TELEPHONE = Pattern.compile("0\\d{9,11}|400\\d{7}");
    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * Seconds as "HH:mm:ss", e.g. 3725 as "01:02:05".
     */
    public static String formatDuration(int seconds) {
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * No location is kept between runs: null until the first fix.
     */
    public static AMapLocation getSavedLocation() {
        return null;
    }

    /**
     * No city is kept between runs: the default city.
     */
    public static City getSavedCity() {
        return getDefaultCity();
    }

    /**
     * Wuhan, at {@link MapConstants#DEFAULT_LOCATION}.
     */
    public static City getDefaultCity() {
        City city = new City();
        city.setName("武汉市");
        city.setAdcode("420100");
        city.setLat(MapConstants.DEFAULT_LOCATION.latitude);
        city.setLng(MapConstants.DEFAULT_LOCATION.longitude);
        return city;
    }

    public static City defaultCity() {
        return getDefaultCity();
    }

    /**
     * The MD5 hex of the text: the form user ids take as push alias and verify id.
     */
    public static String encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encodeAlias(String text) {
        return encode(text);
    }

    public static boolean isMobile(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }

    public static boolean isMobileNumber(String number) {
        return isMobile(number);
    }

    /**
     * A landline with area code, or a 400 service number, without separators.
     */
    public static boolean isTelephone(String number) {
        return number != null && TELEPHONE.matcher(number).matches();
    }

    public static boolean isPhoneNumber(String number) {
        return isTelephone(number);
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    public static String join(String separator, List<String> items) {
        return TextUtils.join(separator, items);
    }
}
