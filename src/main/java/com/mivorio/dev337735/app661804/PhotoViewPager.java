/*
 * A plain ViewPager with one package-visible field, activeView. The field starts null, and nothing
 * in this class reads or writes it.
 */
package com.mivorio.dev337735.app661804;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The viewer's pager; the screen clears activeView when a page is selected.
 */
public class PhotoViewPager extends ViewPager {

	View activeView = null;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
