/*
 * Two-level in-memory bitmap cache keyed by file name. In ON mode, each added bitmap goes to a
 * per-instance hard map that keeps entries in access order and holds at most four; when it
 * overflows, the least recently used entry moves to a static soft-reference map shared by all
 * instances. In OFF mode, the default, bitmaps go straight to the soft map. A lookup takes a URL,
 * derives the file name, checks the hard map and then the soft map, and drops any soft entry whose
 * bitmap has been collected. resetPurgeTimer schedules clearCache to run five seconds later.
 */
package com.elrimex.marry.view;

import android.graphics.Bitmap;
import android.os.Handler;

import com.elrimex.marry.common.FileUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImageCache {
    public enum CacheType {
        ON, OFF
    }

    // Hard cache,with a fixed maximum capacity and a life duration
    private static final int DELAY_BEFORE_PURGE = 5 * 1000;
    /**
     * The hard map evicts once its size passes this, so the fifth distinct put pushes one entry
     * out.
     */
    private static final int MAX_ENTRIES = 4;
    /**
     * This is only the soft map's initial capacity; the soft map has no size limit.
     */
    private static final int MAX_ENTRIES_SOFT = 10;
    /**
     * Static and shared by every ImageCache, so clearCache on any one instance empties it for all
     * of them.
     */
    private static final ConcurrentHashMap<String, SoftReference<Bitmap>> sSoftBitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
            MAX_ENTRIES_SOFT);
    /**
     * The access-order flag (true) makes each get or put move its key to the end, so eldest is the
     * least recently used entry.
     */
    private final HashMap<String, Bitmap> sHardBitmapCache = new LinkedHashMap<String, Bitmap>(
            MAX_ENTRIES / 2, 0.75f, true) {
        private static final long serialVersionUID = 1L;

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
            if (size() > MAX_ENTRIES) {
                // Example: with a, b, c and d held, putting e makes the size 5, which is more than
                // 4, so a's bitmap is wrapped and moved to the soft map before it is removed.
                sSoftBitmapCache.put(eldest.getKey(), new SoftReference<Bitmap>(
                        eldest.getValue()));
                return true;
            } else
                return false;
        }
    };
    /**
     * Binds to the Looper of the thread that builds the cache; on a thread without one, new
     * Handler() throws, and the purge later runs on that thread.
     */
    private final Handler purgeHandler = new Handler();
    private CacheType mCacheType = CacheType.OFF;
    private final Runnable purger = new Runnable() {
        public void run() {
            clearCache();
        }
    };

    public ImageCache() {

    }

    public ImageCache(CacheType cacheType) {
        mCacheType = cacheType;
    }

    /**
     * 增加一个bitmap实例到高速缓存中
     */
    public void addBitmapToCache(String fileName, Bitmap bitmap) {
        if (bitmap != null) {
            if (mCacheType == CacheType.ON) {
                // LinkedHashMap is not thread-safe, so every access to the hard map holds its
                // lock.
                synchronized (sHardBitmapCache) {
                    sHardBitmapCache.put(fileName, bitmap);
                }
            } else {
                sSoftBitmapCache.put(fileName, new SoftReference<Bitmap>(
                        bitmap));
            }
        }
    }

    /**
     * 从高速缓存中获得一个bitmap实例
     */
    public Bitmap getBitmapFromCache(String url) {
        // addBitmapToCache stores under the name it is given, so a lookup hits only if the caller
        // stored the bitmap under this same derived name.
        String fileName = FileUtil.getFileFullNameByUrl(url);
        // First try the hard reference cache
        synchronized (sHardBitmapCache) {
            final Bitmap bitmap = sHardBitmapCache.get(fileName);
            if (bitmap != null) {
                // Bitmap found in hard cache; move element to the most recent
                // position, so that it is removed last
                sHardBitmapCache.remove(fileName);
                sHardBitmapCache.put(fileName, bitmap);
                return bitmap;
            }
        }

        // Then try the soft reference cache
        SoftReference<Bitmap> bitmapReference = sSoftBitmapCache.get(fileName);
        // A miss in both maps returns null.
        if (bitmapReference != null) {
            final Bitmap bitmap = bitmapReference.get();
            if (bitmap != null) {
                // Bitmap found in soft cache
                return bitmap;
            } else {
                // Soft reference has been Garbage Collected
                sSoftBitmapCache.remove(fileName);
            }
        }
        return null;
    }

    // 清除缓存
    public void clearCache() {
        // Clears the shared soft map as well, so this also affects other instances.
        synchronized (sHardBitmapCache) {
            sHardBitmapCache.clear();
        }
        sSoftBitmapCache.clear();
    }

    /**
     * 重置计数器
     */
    public void resetPurgeTimer() {
        // Removing first means repeated calls push the purge back instead of queuing several.
        purgeHandler.removeCallbacks(purger);
        purgeHandler.postDelayed(purger, DELAY_BEFORE_PURGE);
    }
}
