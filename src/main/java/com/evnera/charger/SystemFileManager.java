/*
 * Works out the app's storage directories once, at construction, and creates any that are missing.
 * The home directory goes under external storage when it is mounted and otherwise falls back to
 * the private data directory. A database subdirectory always sits under the private directory.
 * Getters return the resolved paths as strings.
 */
package com.evnera.charger;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SystemFileManager {
    /* main directory */
    private String mAppHomeDir = "";
    /* application's private directory */
    private String mAppFileDir = "/data/data/%s";
    private String mAppDataBaseDir = "";

    public SystemFileManager(Context context) {
        if (Environment.getExternalStorageState() != null
                && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            mAppHomeDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "evneraCharger";
        }
        // Fills %s with the package name; for example, com.evnera.charger gives
        // /data/data/com.evnera.charger, with the database directory beneath it.
        mAppFileDir = String.format(mAppFileDir, context.getPackageName());
        mAppDataBaseDir = mAppFileDir + File.separator + "database";

        if (mAppHomeDir.length() == 0) {
            mAppHomeDir = mAppFileDir;
        }

        init();
    }

    private void init() {
        File f = new File(mAppHomeDir);
        if (!f.exists()) {
            f.mkdirs();
        }

        f = new File(mAppFileDir);
        if (!f.exists()) {
            f.mkdirs();
        }

        f = new File(mAppDataBaseDir);
        if (!f.exists()) {
            f.mkdirs();
        }
    }

    public String getHomeDir() {
        return mAppHomeDir;
    }

    public String getAppFileDir() {
        return mAppFileDir;
    }

    public String getFileDataBaseDir() {
        return mAppDataBaseDir;
    }
}
