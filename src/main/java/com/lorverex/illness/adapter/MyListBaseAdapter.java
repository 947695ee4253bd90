/*
 * Base for the app's list adapters; it gives each subclass the shared image loader and one set of
 * display options to load row images with.
 */
package com.lorverex.illness.adapter;

import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class MyListBaseAdapter extends BaseAdapter {

    /**
     * This is the same singleton that IllnessApplication initialises at startup, so it must not be
     * used before that setup has run.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Each adapter instance builds its own options; images are kept in both the memory cache and
     * the disk cache.
     */
    protected DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
}
