/*
 * Keeps bitmaps in one shared in-memory map keyed by string id, and holds them until they are
 * removed or cleared.
 */
package com.evrebex.maxhub.mobile.common.utils;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于缓存已经获取过的bitmap。
 */
public class ImageContainer {

    private static ImageContainer mInstance;

    private Map<String, Bitmap> mLocalImageCache = new HashMap<>();

    public static ImageContainer instance() {
        // The single instance is created lazily on the first call.
        if (null == mInstance) {
            mInstance = new ImageContainer();
        }
        return mInstance;
    }

    public void clear() {
        mLocalImageCache.clear();
    }

    public Bitmap get(String id) {
        // A null id reads as a cache miss instead of a lookup.
        if (null == id) {
            return null;
        }
        return mLocalImageCache.get(id);
    }

    public void put(String id, Bitmap bitmap) {
        // Null ids or bitmaps are dropped silently, and an existing id is overwritten.
        if (null == id || null == bitmap) {
            return;
        }
        mLocalImageCache.put(id, bitmap);
    }

    public void remove(String id) {
        mLocalImageCache.remove(id);
    }
}
