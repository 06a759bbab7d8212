/*
 * Glide target for one asset name and one ImageView. The requested size is read from the view's
 * layout params when the task is built. When Glide delivers, the bitmap is wrapped, stored in the
 * shared ImageCache under the name, and shown only if the view's tag still holds that name. A view
 * that has been rebound to another asset therefore ignores the older load.
 */
package com.mivorio.dev337735.app661804;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

/**
 * Glide's target for one asset: the bitmap goes into the ImageCache, and onto the view while the
 * view's tag still names this asset.
 */
final class ThumbnailTask extends SimpleTarget<Bitmap> {

	private final ImageView imageView;
	private final String assetName;

	ThumbnailTask(ImageView view, String name) {
		// Read only once, here. Views whose size is not a fixed positive size, or that have no
		// layout params yet, ask for the full image.
		super(fixedSize(view.getLayoutParams(), true), fixedSize(view.getLayoutParams(), false));
		imageView = view;
		assetName = name;
	}

	/**
	 * The layout size when it is fixed, else the original size.
	 */
	private static int fixedSize(ViewGroup.LayoutParams params, boolean width) {
		// Example: a width of 200 gives 200. MATCH_PARENT is -1 and WRAP_CONTENT is -2, and since
		// neither is positive both become SIZE_ORIGINAL.
		int size = (params == null) ? 0 : (width ? params.width : params.height);
		return (size > 0) ? size : Target.SIZE_ORIGINAL;
	}

	Context getContext() {
		return imageView.getContext();
	}

	@Override
	public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
		BitmapDrawable image = new BitmapDrawable(imageView.getResources(), bitmap);
		// Cached even when the view has moved on, so the next request for this name is a hit.
		ImageCache.getInstance(getContext()).put(assetName, image);
		// A view rebound to another asset carries a different tag or null, and it keeps its own
		// image.
		if (assetName.equals(imageView.getTag())) {
			imageView.setImageDrawable(image);
			// Cleared so the view no longer counts as waiting for a load.
			imageView.setTag(null);
		}
	}
}
