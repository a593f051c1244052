/*
 * True only when external storage is mounted for reading and writing; a read-only mount gives
 * false.
 */
package com.evnera.android.library.util;

import android.os.Environment;

public class StorageUtils {

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
