/*
 * Scales and loads bitmaps. getAsThumbnail and resizeDIP turn dp sizes into pixels with the
 * display density from the device system, then pass them to resize, which makes a filtered scaled
 * copy. getAsThumbnail also shrinks one side of the target to keep the source's aspect ratio. The
 * load methods decode a bitmap from a file or a stream.
 */
package com.cyvotia.app146380.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app146380.SystemManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageUtils {
	
	public static final Bitmap getAsThumbnail(Bitmap bmp, int width, int height) {
		
		float density = 1;
		
		int originalWidth = bmp.getWidth();
		int originalHeight = bmp.getHeight();

		if (SystemManager.getInstance().getDeviceSystem().getDisplayMetrics() != null) {
    		density = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density;
    		originalWidth = bmp.getScaledWidth(SystemManager.getInstance().getDeviceSystem().getDisplayMetrics());
    		originalHeight = bmp.getScaledHeight(SystemManager.getInstance().getDeviceSystem().getDisplayMetrics());
		}
		
		width = (int) Math.ceil(width * density);
		height = (int) Math.ceil(height * density);
    	
        // Example at density 1: a 200x100 source with a 50x50 target has ratio 2, so height
        // becomes 25 and the result is 50x25; a 100x200 source gives 25x50, and a square source
        // keeps the target size.
        float ratio = (float)originalWidth/originalHeight;
        if(originalWidth > originalHeight) {
            height = (int)(height/ratio);
        } else if(originalHeight > originalWidth) {
            width = (int)(width*ratio);
        } 

        return resize(bmp, width, height);
	}
	
	public static final Bitmap resizeDIP(Bitmap bmp, int width, int height) {
		float density = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density;
		width = (int) Math.ceil(width * density);
		height = (int) Math.ceil(height * density);
		
		return resize(bmp, width, height);
	}
	
	public static final Bitmap resize(Bitmap bmp, int width, int height) {
        return Bitmap.createScaledBitmap(bmp, width, height, true);
	}
	
	public static final Bitmap load(File f) throws IOException {
		
		InputStream is = null;
		Bitmap bmp=null;
		
		try {
			// A missing file gives null rather than an exception, and the stream is closed in
			// finally even when decoding throws.
			if (f.exists()) {
				is = new FileInputStream(f);
				bmp = load(is);
			}
		} finally {
			if (is != null) {
				is.close();
			}
		}
		
		return bmp;
	}
	
	public static final Bitmap load(InputStream is) {
		return BitmapFactory.decodeStream(is);
	}
}
