/*
 * Keeps the running application object in a static field that onCreate sets, so getInstance
 * returns null until the platform has created the application. getImageLoader builds one loader on
 * its first call, backed by a new Volley request queue and a bitmap cache, and every later caller
 * shares that same loader and cache.
 */
package com.obnemex.workoutfitness.util;

import android.app.Application;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The application. It keeps the running instance and one Volley image loader for the whole app.
 */
public class AppController extends Application {
    private static AppController mInstance;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
            // A small in-memory cache of the most recently loaded bitmaps.
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
            // The LruCache counts entries here because sizeOf is not overridden, so at most 20
            // bitmaps stay keyed by their URL, and the least recently used one drops out first.
            mImageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }
}
