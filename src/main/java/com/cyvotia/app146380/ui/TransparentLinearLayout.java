package com.cyvotia.app146380.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app146380.R;

public class TransparentLinearLayout extends LinearLayout {
	
	private int alpha = 255;

	public TransparentLinearLayout(Context context) {
		super(context);
	}
	
	public TransparentLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TransparentLinearLayout);
		
		// When the attribute is missing the default is 255, meaning fully opaque.
		alpha = array.getInteger(R.styleable.TransparentLinearLayout_backgroundAlpha, 255);
		
		
		array.recycle();
	}
	
	public final int getBackgroundAlpha() {
		return alpha;
	}
	public final void setBackgroundAlpha(int alpha) {
		this.alpha = alpha;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		
		Drawable background = getBackground();
		if (background != null) {
			// Alpha is applied to the background drawable on every draw, so a change through
			// setBackgroundAlpha shows up on the next redraw; child views keep full opacity.
			background.setAlpha(alpha);
		}
		
		super.dispatchDraw(canvas);
	}
}
