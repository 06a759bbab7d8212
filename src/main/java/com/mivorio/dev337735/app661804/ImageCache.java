/*
 * Keeps decoded asset bitmaps in one process-wide LRU cache, capped by byte count. Callers ask
 * getBitmap with a ThumbnailTask; on a miss Glide loads the asset into that task, and the task
 * calls put when the bitmap arrives. A drawable therefore enters the cache only after its load has
 * finished. The context passed to getInstance is never kept.
 */
package com.mivorio.dev337735.app661804;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.LruCache;

import com.bumptech.glide.Glide;

/**
 * The one cache of decoded assets, by asset name. Misses are decoded by Glide, off the UI thread.
 */
final class ImageCache {

	private static ImageCache instance = null;

	private final LruCache<String, BitmapDrawable> cache;

	private ImageCache() {
		// An eighth of the heap, counted in bytes.
		cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String name, BitmapDrawable drawable) {
				// The size must be in the same unit as the cap; returning 1 here would turn the
				// cap into an entry count.
				return drawable.getBitmap().getByteCount();
			}
		};
	}

	/**
	 * Synchronized, so two threads calling at the same time can't each create their own instance.
	 */
	static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	/**
	 * Returns the cached drawable, or null after having Glide load the asset into the task.
	 */
	BitmapDrawable getBitmap(String name, ThumbnailTask task) {
		// Nothing records loads in progress, so every call that misses starts another Glide load
		// until the first one has called put.
		BitmapDrawable image = cache.get(name);
		if (image == null) {
			// The application context ties the load to the app, not to the lifecycle of the view's
			// activity.
			Glide.with(task.getContext().getApplicationContext())
					.load(Uri.parse("file:///android_asset/" + name))
					.asBitmap()
					.into(task);
		}
		// Null on a miss; the view stays empty until the task delivers the bitmap.
		return image;
	}

	void put(String name, BitmapDrawable image) {
		cache.put(name, image);
	}
}
