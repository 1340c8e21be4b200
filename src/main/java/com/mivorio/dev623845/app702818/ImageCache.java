/*
 * Process-wide LRU of asset drawables. loadDrawable returns a hit directly. On a miss it starts
 * the given ImageLoadTask, whose callback later calls put, so the next lookup for that path hits.
 */
package com.mivorio.dev623845.app702818;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's one memory cache of decoded asset images, keyed by asset path and bounded by an
 * eighth of the heap.
 */
public final class ImageCache {
    private static ImageCache instance;

    /**
     * Both the limit and sizeOf are in bytes: an eighth of maxMemory against each bitmap's byte
     * count, e.g. a 256MB heap gives a 32MB cache.
     */
    private final LruCache<String, BitmapDrawable> drawables = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String assetPath, BitmapDrawable drawable) {
            return drawable.getBitmap().getByteCount();
        }
    };

    private ImageCache() {
    }

    /**
     * The context is unused; synchronized keeps two threads from creating two instances.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * The cached drawable of the asset, or null after starting the task that loads it.
     */
    public BitmapDrawable loadDrawable(String assetPath, ImageLoadTask task) {
        final BitmapDrawable drawable = drawables.get(assetPath);
        if (drawable == null) {
            task.load();
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        drawables.put(assetPath, drawable);
    }
}
