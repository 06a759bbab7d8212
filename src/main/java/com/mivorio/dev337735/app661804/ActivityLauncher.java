/*
 * Starts an activity from the given activity with the given intent, adding nothing in between.
 */
package com.mivorio.dev337735.app661804;

import android.app.Activity;
import android.content.Intent;

final class ActivityLauncher {

	private ActivityLauncher() {
	}

	static void start(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
