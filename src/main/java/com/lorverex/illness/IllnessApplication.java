/*
 * Sets up the image loader once when the app process starts, before any activity or adapter can
 * ask it for images.
 */
package com.lorverex.illness;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class IllnessApplication extends Application {

    @Override
    public void onCreate() {
        // The loader is set up after the base Application setup and before any activity is
        // created, so list adapters that later call ImageLoader.getInstance() always find it
        // already initialised.
        super.onCreate();
        // 列表图片由 ImageLoader 加载
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
