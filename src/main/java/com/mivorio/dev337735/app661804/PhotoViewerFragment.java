/*
 * Builds one page of the viewer from its arguments. newInstance stores the path, texts and caption
 * flag in a Bundle and hands the cache over directly. onCreateView inflates the layout, fills in
 * the texts, applies the flag without animation and asks the cache for the photo. On a miss the
 * ImageView keeps its path as a tag until ThumbnailTask fills it. setCaptionVisible writes the
 * flag back into the arguments before it touches any view, and it touches the views only while
 * they exist. onDestroyView clears the view references, which marks the views as gone.
 */
package com.mivorio.dev337735.app661804;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, its title and its caption. Everything but the cache is kept
 * in the arguments, so a restored page starts as it was.
 */
public class PhotoViewerFragment extends Fragment {

	private static final String ARG_PATH = "path";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

	/**
	 * Not kept in the arguments. After the system recreates the fragment this is null, until
	 * onCreateView fetches the shared instance.
	 */
	private ImageCache imageCache = null;
	private TextView titleView = null;
	private TextView captionView = null;

	/**
	 * The system recreates fragments through this public no-argument constructor; everything else
	 * comes from the arguments.
	 */
	public PhotoViewerFragment() {
		super();
	}

	static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsVisible, ImageCache imageCache) {
		Bundle args = new Bundle();
		args.putString(ARG_PATH, path);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);

		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		// Set on the field because a cache can't go into a Bundle; it is lost whenever the
		// fragment is recreated.
		fragment.imageCache = imageCache;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.photo_viewer_page, container, false);
		Bundle args = getArguments();

		titleView = v.findViewById(R.id.title);
		captionView = v.findViewById(R.id.caption);
		titleView.setText(args.getString(ARG_TITLE));
		captionView.setText(args.getString(ARG_CAPTION));
		// Treated as visible when the flag is missing. Animation is off, so a newly built page
		// doesn't fade in.
		setCaptionVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE, true), false);

		if (imageCache == null) {
			imageCache = ImageCache.getInstance(getActivity());
		}
		String path = args.getString(ARG_PATH);
		ImageView photo = v.findViewById(R.id.photo);
		// The long-press menu is the screen's context menu.
		registerForContextMenu(photo);
		// The tag marks the view as waiting for this path. ThumbnailTask draws into the view only
		// while the tag still equals the path.
		photo.setTag(path);
		// Returns null on a miss, and the task fills the view later from Glide's result.
		BitmapDrawable image = imageCache.getBitmap(path, new ThumbnailTask(photo, path));
		if (image != null) {
			photo.setImageDrawable(image);
			// On a cache hit no load is started, so the tag is cleared at once and the view no
			// longer counts as waiting.
			photo.setTag(null);
		}
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A null titleView is what makes setCaptionVisible skip the views while the page has no
		// view.
		titleView = null;
		captionView = null;
	}

	/**
	 * Shows or hides the title and caption, fading them when animate is set. Before the view
	 * exists, only the state is kept.
	 */
	void setCaptionVisible(boolean visible, boolean animate) {
		// Stored first, even when there are no views, so the next onCreateView shows the latest
		// choice.
		getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
		if (titleView == null) {
			return;
		}
		for (TextView text : new TextView[] { titleView, captionView }) {
			if (animate) {
				// Showing fades from transparent to opaque; hiding fades the other way.
				AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
				fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
				text.startAnimation(fade);
			}
			// GONE takes the text out of the layout, not just out of sight, so the photo can use
			// the freed space.
			text.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
