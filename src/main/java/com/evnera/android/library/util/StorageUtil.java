/*
 * Delegates to StorageUtils to report whether external storage is mounted.
 */
package com.evnera.android.library.util;

public class StorageUtil {

    public static boolean isExternalStorageAvailable() {
        return StorageUtils.isExternalStorageAvailable();
    }
}
