package com.mivorio.dev337735.app661804;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

	/**
	 * A one-shot listener that reapplies the span count once the RecyclerView has a width.
	 */
	protected class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {

		private RecyclerView recyclerView;
		
		public SpanCountUpdater(RecyclerView rView) {
			recyclerView = rView;
		}
		
		@SuppressWarnings("deprecation")
		@Override
		public void onGlobalLayout() {
			// Unregister so the span count is only recomputed once. 
	        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
	            recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	        } else {
	        	recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	        }

	        ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(spanCount));
		}
	}
	
	/**
	 * Held weakly so the manager doesn't keep a detached RecyclerView alive. It is empty until
	 * attached.
	 */
	protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);
	protected int spanCount;
	
	public ColumnGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	/**
	 * Returns cellSpans unchanged when detached, when the width is still 0 (the listener
	 * recomputes later), or when adaptive columns are off.
	 */
	protected final int computeSpanCount(int cellSpans) {
		RecyclerView recyclerView = recyclerViewRef.get();
    	if (recyclerView != null) {
    		int screenWidth = recyclerView.getWidth();
    		if (screenWidth == 0) {
    			// Wait until layout occurs to compute. 
    			ViewTreeObserver observer = recyclerView.getViewTreeObserver();
    			observer.addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
    		}
    		else {
    			Context context = recyclerView.getContext();

    			if (DisplayUtils.usesAdaptiveColumns(context)) {
    				int recyclerViewWidth = recyclerView.getWidth();
    				int adaptiveSpanWidth = DisplayUtils.getTargetGridWidth(context) / cellSpans;
    				
    				int newCellSpans = cellSpans;
    				int lastAbsoluteDiff = Integer.MAX_VALUE;
    				int absoluteDiff = Integer.MAX_VALUE;
    				
    				// For up to 9 span counts starting at cellSpans, compute the distance from the ideal cell span size, 
    				// and walk up until it starts getting worse. 
    				for (int i = 0; i < 9; i++) {
    					int newSpans = cellSpans + i;
    					int cellWidth = recyclerViewWidth / newSpans;
    					lastAbsoluteDiff = absoluteDiff;
    					absoluteDiff = Math.abs(cellWidth - adaptiveSpanWidth);
    					if (absoluteDiff < lastAbsoluteDiff) {
    						newCellSpans = newSpans;
    					}
    					else if (absoluteDiff > lastAbsoluteDiff) {
    						break;
    					}
    				}
    				return newCellSpans; 
    			}
    			else {
    				screenWidth = recyclerView.getWidth();
    			}
    		}
    	}
       	return cellSpans;
	}

	@Override
    public void onAttachedToWindow(RecyclerView view) {
		// Recompute the span count once attached. 
        super.onAttachedToWindow(view);
        recyclerViewRef = new WeakReference<RecyclerView>(view);
        // The search starts from the given span count, which the adapted count doesn't replace.
        super.setSpanCount(computeSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Keeps the given count, from which each attach recomputes.
        this.spanCount = spanCount;
    }
}
