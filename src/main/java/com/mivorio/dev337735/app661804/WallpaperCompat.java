/*
 * Asks the package manager, through the application context, whether any activity handles either
 * of two wallpaper intents, and can launch the system wallpaper picker.
 */
package com.mivorio.dev337735.app661804;

import android.app.Activity;
import android.content.Intent;

final class WallpaperCompat {

	private WallpaperCompat() {
	}

	/**
	 * True when an app takes a "set as" (ACTION_ATTACH_DATA) image.
	 */
	static boolean useChooser() {
		return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
	}

	static boolean hasWallpaperPicker() {
		return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	static void showWallpaperPicker(Activity activity) {
		// Launched without a check. When hasWallpaperPicker is false, startActivity may throw
		// ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	private static boolean resolves(Intent intent) {
		// resolveActivity returns null when no activity matches, so false means no installed app
		// takes the intent.
		return MivorioApplication.getAppContext().getPackageManager().resolveActivity(intent, 0) != null;
	}
}
