/*
 * A BitmapDrawable that draws only while its own reference to the bitmap is non-null and not
 * recycled, and that lets callers check and trigger recycling through it.
 */
package com.cyvotia.app146380.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * Bitmap drawable that skips drawing once its bitmap has been recycled.
 * 
 *
 */
public class SafeBitmapDrawable extends BitmapDrawable {
	
	private Bitmap bmp;

	public SafeBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
		// Keeps its own reference so draw, isRecycled and recycle can reach the bitmap directly.
		bmp = bitmap;
	}

	@Override
	public void draw(Canvas canvas) {
		if (bmp != null && !bmp.isRecycled()) {
			super.draw(canvas);
		}
		
	}

	public boolean isRecycled() {
		return (bmp == null || bmp.isRecycled());
	}

	public void recycle() {
		if (bmp != null) {
			bmp.recycle();
		}
	}
}
