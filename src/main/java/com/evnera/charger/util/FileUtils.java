/*
 * Names the disk_cache folder inside the app's cache directory; the folder itself is not created
 * here.
 */
package com.evnera.charger.util;

import android.content.Context;

import java.io.File;

public class FileUtils {

    public static File getDiskCacheDir(Context context) {
        return new File(context.getCacheDir(), "disk_cache");
    }
}
