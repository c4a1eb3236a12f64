/*
 * Process-wide singleton holding one Volley RequestQueue and an ImageLoader backed by an in-memory
 * LRU bitmap cache. getInstance creates the instance once, but it replaces the stored context on
 * every call. The queue is built lazily on first use from whichever context was set last. Requests
 * are tagged so that cancelPendingRequests can cancel them as a group.
 */
package com.belvalio.app.livescore.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.collection.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VolleyImageLoader {
    public static final String TAG = VolleyImageLoader.class.getSimpleName();

    private static VolleyImageLoader volleyImageLoader;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    private Context context;

    public static synchronized VolleyImageLoader getInstance(Context context) {
        if (volleyImageLoader == null) {
            volleyImageLoader = new VolleyImageLoader();
        }
        // The context is overwritten on each call, but the queue keeps the context it was created
        // with.
        volleyImageLoader.context = context;
        return volleyImageLoader;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context);
        }
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        // Ensures mRequestQueue exists before it is handed to the ImageLoader below.
        getRequestQueue();
        if (mImageLoader == null) {
            // Both the cache budget and sizeOf are in KB. A 256 MB heap gives 262144 KB, so the
            // cache holds 32768 KB.
            int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            // Use 1/8th of the available memory for this memory cache.
            int cacheSize = maxMemory / 8;
            mImageLoader = new ImageLoader(this.mRequestQueue, new LruBitmapCache(cacheSize));
        }
        return this.mImageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // This is a no-op if the queue was never created.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    public class LruBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
        public LruBitmapCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Size in KB, using integer division. A 100x100 ARGB_8888 bitmap is 400 * 100 / 1024 =
            // 39, and a bitmap under 1 KB counts as 0.
            return value.getRowBytes() * value.getHeight() / 1024;
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
