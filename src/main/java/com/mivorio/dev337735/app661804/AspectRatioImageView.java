package com.mivorio.dev337735.app661804;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

	final private boolean matchWidth;	
	final private boolean matchHeight;
	final private int parentViewId;
	final private double widthRatio;
	final private double heightRatio;
	
	public AspectRatioImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);

		// The flags are a bit mask: a value of 3 sets both matchWidth and matchHeight, so the
		// image fits both dimensions.
		matchWidth = (a.getInt(R.styleable.AspectRatioImageView_aspectMatch, 0) & 1) == 1;
		matchHeight = (a.getInt(R.styleable.AspectRatioImageView_aspectMatch, 0) & 2) == 2;
		
		// View.NO_ID means no parent view, and onMeasure then skips the ancestor walk.
		parentViewId = a.getResourceId(R.styleable.AspectRatioImageView_aspectParentView, View.NO_ID);
		widthRatio = a.getFloat(R.styleable.AspectRatioImageView_aspectWidthRatio, 1.0f);
		heightRatio = a.getFloat(R.styleable.AspectRatioImageView_aspectHeightRatio, 1.0f);
		
		// The TypedArray must be recycled once read. All reads happen here because the fields are
		// final.
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Take over the scaling: trivial scaling for a single dimension, and
		// scaling like fitCenter for both dimensions. 
		//
		// Let the intrinsic size take precedence. 
		
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		final int paddingX = getPaddingLeft() + getPaddingRight();
		final int paddingY = getPaddingTop() + getPaddingBottom();
		
		double reducedWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingX;
		double reducedHeight = MeasureSpec.getSize(heightMeasureSpec) - paddingY;
		
		// Pick up any constraints if parentView is provided. 
		// Walk up the ancestors looking for the view with that id and use its scaled dimensions as limits. 
		if ((parentViewId != View.NO_ID) && ((widthRatio != 1.0) || (heightRatio != 1.0))) {
			View lookingAt = (View) getParent();
			while (lookingAt != null) {
				if (lookingAt.getId() == parentViewId) {
					ViewGroup.LayoutParams parameters = lookingAt.getLayoutParams();
					if (parameters != null) {
						double myWidth;
						// A fixed layout size takes precedence over the measured size, which may
						// still be 0. For example, width 400 with ratio 0.5 and padding 20 gives
						// 180.
						if (parameters.width > 0) {
							myWidth = parameters.width * widthRatio - paddingX;
						}
						else {
							myWidth = lookingAt.getMeasuredWidth() * widthRatio - paddingX;
						}
						
						double myHeight;
						if (parameters.height > 0) {
							myHeight = parameters.height * heightRatio - paddingY;
						}
						else {
							myHeight = lookingAt.getMeasuredHeight() * heightRatio - paddingY;
						}
						
						// This only tightens the spec: a non-positive limit or a larger one leaves
						// the size unchanged.
						if ((myHeight > 0) && (reducedHeight > myHeight)) {
							reducedHeight = myHeight;
						}
						if ((myWidth > 0) && (reducedWidth > myWidth)) {
							reducedWidth = myWidth;
						}
					}
					// The walk stops at the first ancestor with the id, even if that ancestor has
					// no layout params.
					break;
				}
				// The root view's parent is no view, and the walk ends there.
				lookingAt = (lookingAt.getParent() instanceof View) ? (View) lookingAt.getParent() : null;
			}
		}
		
		double sourceWidth;
		double sourceHeight;
		double scaleRatio;
		final Drawable intrinsicDrawable = getDrawable();

		if (intrinsicDrawable != null) {
			if (matchWidth && matchHeight) {
				// Fit to the tighter constraint. 
				sourceWidth = intrinsicDrawable.getIntrinsicWidth();
				sourceHeight = intrinsicDrawable.getIntrinsicHeight();
				if ((sourceWidth > 0.0) && (sourceHeight > 0.0)) {
					// For example, a 300x200 drawable in 600x300 of space gives min(2, 1.5) = 1.5,
					// so it measures 450x300 plus padding.
					scaleRatio = Math.min(Math.abs(reducedWidth / sourceWidth), Math.abs(reducedHeight / sourceHeight));
					super.onMeasure(
							MeasureSpec.makeMeasureSpec(((int) ((sourceWidth * scaleRatio) + 0.5)) + paddingX, MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec(((int) ((sourceHeight * scaleRatio) + 0.5)) + paddingY, MeasureSpec.EXACTLY));    					
				}
				else {
					// Use the incoming measure specs
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			}
			else if (matchWidth) {
				sourceWidth = intrinsicDrawable.getIntrinsicWidth();
				// Height follows width by the drawable's ratio, rounded: 500 wide with a 200x100
				// drawable gives 250 plus padding. A width of -1, meaning no intrinsic size, falls
				// back.
				if (sourceWidth > 0.0) {
					// Extend or contract height as appropriate for intrinsic aspect ratio
					super.onMeasure(
							widthMeasureSpec,
							MeasureSpec.makeMeasureSpec(((int) (((reducedWidth * intrinsicDrawable.getIntrinsicHeight()) / sourceWidth) + 0.5)) + paddingY, MeasureSpec.EXACTLY)
							);    					
				}
				else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			}
			else if (matchHeight) {
				sourceHeight = intrinsicDrawable.getIntrinsicHeight();
				// This mirrors the width case, with the width derived from reducedHeight.
				if (sourceHeight > 0.0) {
					// Extend or contract width as appropriate for intrinsic aspect ratio
					super.onMeasure(
							MeasureSpec.makeMeasureSpec(((int) (((reducedHeight * intrinsicDrawable.getIntrinsicWidth()) / sourceHeight) + 0.5)) + paddingX, MeasureSpec.EXACTLY),
							heightMeasureSpec
							);
				}
				else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			}
			else {
				// Fall back to base class. Better be fully specified, or we can't do much for it.
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}
		else {
			// Fall back to base class. Better be fully specified, or we can't do much for it.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
