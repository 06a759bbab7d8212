/*
 * Two helpers for the theme setting: one maps the dark_theme preference to a style, and the other
 * opens the preferences screen when the settings item is chosen.
 */
package com.mivorio.dev337735.app661804;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.preference.PreferenceManager;
import android.view.MenuItem;

final class ThemeHelper {

	private ThemeHelper() {
	}

	/**
	 * The dark theme when the preference from res/xml/preferences.xml is on, else the light one.
	 */
	static int getThemeId(Context context) {
		// A missing preference reads as false, so a new install gets the light theme. The key has
		// to match the switch in the preferences.
		boolean dark = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("dark_theme", false);
		return dark ? R.style.AppTheme_Dark : R.style.AppTheme;
	}

	/**
	 * Settings shows the preferences over the screen's content, on the back stack.
	 */
	static boolean handleOptionsItem(FragmentActivity activity, MenuItem item) {
		// Returning false leaves every other item to the caller's own handling.
		if (item.getItemId() != R.id.settings) {
			return false;
		}
		// The preferences replace everything in android.R.id.content. Because the transaction is
		// on the back stack, Back pops it and restores the screen.
		activity.getSupportFragmentManager().beginTransaction()
				.replace(android.R.id.content, new MivorioPreferencesFragment())
				.addToBackStack(null)
				.commit();
		return true;
	}
}
