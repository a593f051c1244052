/*
 * A single shared instance records a cache directory, creating it on open when needed, and forgets
 * it on close; both methods are synchronized.
 */
package com.evnera.android.library.cache;

import java.io.File;
import java.io.IOException;

/**
 * The app's disk cache directory, opened once per app version with a size limit.
 */
public class DiskCacheManager {

    private static final DiskCacheManager INSTANCE = new DiskCacheManager();

    private File directory;

    public static DiskCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void open(File directory, int appVersion, int maxBytes) throws IOException {
        // Throws only when the path is neither an existing directory nor one that can be created.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        this.directory = directory;
    }

    public synchronized void close() throws IOException {
        directory = null;
    }
}
