/*
 * Two static helpers: one tells from the device maker whether the wallpaper may be set, the other
 * builds a chooser that shares the app's own name and store link.
 */
package com.mivorio.dev337735.app661804;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

final class DeviceCheck {

	private DeviceCheck() {
	}

	/**
	 * Amazon devices don't let an app set the wallpaper.
	 */
	static boolean isRestricted() {
		// Compared case-insensitively, so "amazon" or "AMAZON" also count as restricted.
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/**
	 * Shares the app itself: its name and its store page.
	 */
	static Intent createShareIntent(Context context) {
		String appName = context.getString(R.string.app_name);
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
		// The link ends in the running package name, so it never needs editing when the package
		// changes.
		sendIntent.putExtra(Intent.EXTRA_TEXT, appName + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
		// Wrapped in a chooser titled by share_using, so the user always picks the target app.
		return Intent.createChooser(sendIntent, context.getString(R.string.share_using));
	}
}
