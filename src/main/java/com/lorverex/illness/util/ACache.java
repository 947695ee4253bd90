/*
 * Builds a handle on a cache folder named "ACache" inside the app's cache directory. The only way
 * to get one is the static factory.
 */
package com.lorverex.illness.util;

import android.content.Context;

import java.io.File;

public class ACache {

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * The cache lives in the app's cache directory, under "ACache".
     */
    public static ACache get(Context ctx) {
        File cacheDir = new File(ctx.getCacheDir(), "ACache");
        // The boolean that mkdirs returns is ignored, so a folder that already exists and a failed
        // create look the same to the caller.
        cacheDir.mkdirs();
        // Every call returns a new instance pointing at the same folder.
        return new ACache(cacheDir);
    }
}
