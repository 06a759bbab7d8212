/*
 * Stand-in for the ad service's banner helper, which can't be had here. It shows no ads: every
 * call leaves the ad slot empty.
 */
package com.mivorio.dev337735.app661804;

import android.app.Activity;
import android.widget.LinearLayout;

final class AdBanner {

	private AdBanner() {
	}

	static void initialize() {
	}

	static void setup(Activity activity, LinearLayout adLayout) {
	}

	static void load(Activity activity, LinearLayout adLayout, AdSize.Type type) {
	}

	static void addContentAd(Activity activity, LinearLayout adLayout) {
	}

	static void onActivityCreated() {
	}
}
