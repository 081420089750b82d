/*
 * Process-wide bitmap cache bounded to an eighth of the maximum heap, measured in bytes.
 * getInstance lazily creates the single shared instance under a class lock.
 */
package com.mirovel.forum.easemob.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 聊天缩略图的内存缓存，以本地路径为键
 */
public class ImageCache {

    private static ImageCache instance;

    private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Byte size of the pixels; e.g. a 200x200 ARGB_8888 bitmap has 800 row bytes, so it
            // counts 160,000.
            return value.getRowBytes() * value.getHeight();
        }
    };

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }

    public Bitmap put(String key, Bitmap bitmap) {
        // Returns the bitmap previously stored under the key, or null.
        return cache.put(key, bitmap);
    }
}
