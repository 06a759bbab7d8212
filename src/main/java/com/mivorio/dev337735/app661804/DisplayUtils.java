/*
 * Reads two layout resources, which can differ by resource qualifier, that govern how the grid
 * chooses its column count.
 */
package com.mivorio.dev337735.app661804;

import android.content.Context;

final class DisplayUtils {

	private DisplayUtils() {
	}

	static boolean usesAdaptiveColumns(Context context) {
		return context.getResources().getBoolean(R.bool.adaptive_columns);
	}

	/**
	 * The grid width that a layout's given span count is meant for.
	 */
	static int getTargetGridWidth(Context context) {
		// A whole number of pixels; in the tests' default configuration it comes out as 360.
		return context.getResources().getDimensionPixelSize(R.dimen.target_grid_width);
	}
}
