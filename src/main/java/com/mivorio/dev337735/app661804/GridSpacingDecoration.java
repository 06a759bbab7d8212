/*
 * Gives every grid cell the same inset on all four sides, so the insets of two neighbouring cells
 * add up to the spacing resource.
 */
package com.mivorio.dev337735.app661804;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Half the spacing on every side of a cell, so cells stand the whole spacing apart.
 */
final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

	private final int halfSpacing;

	GridSpacingDecoration(Context context) {
		// Integer division drops an odd pixel: a 9px spacing gives 4px on each side, and cells end
		// up 8px apart.
		halfSpacing = context.getResources().getDimensionPixelSize(R.dimen.grid_spacing) / 2;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Every position gets the same inset, so cells on the grid's outer edge also get half the
		// spacing.
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
