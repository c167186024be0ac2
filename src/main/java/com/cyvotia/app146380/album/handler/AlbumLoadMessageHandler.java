package com.cyvotia.app146380.album.handler;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app146380.SystemManager;
import com.cyvotia.app146380.activity.BaseActivity;
import com.cyvotia.app146380.image.cache.ImageCacheRef;
import com.cyvotia.app146380.message.IMessageHandler;
import com.cyvotia.app146380.systems.LogSystem;
import com.cyvotia.app146380.ui.SafeBitmapDrawable;

/**
 * Implementation of the IMessageHandler to implement logic when an album image is finished loading and the UI
 * will be displayed.
 * 
 * Call dispose() to recycle the loaded bitmap when the activity destroys the UI.
 */
public class AlbumLoadMessageHandler implements IMessageHandler {
	private static final int VIEW_IMAGE = 1;
	private static final int VIEW_ERROR = 2;
	/**
	 * This is static, so it is shared by every instance, and dispose on any of them recycles the
	 * last image that any of them loaded.
	 */
	private static SafeBitmapDrawable image;
	private ViewFlipper flipper;
	private ImageView imageView;
	private TextView captionView;
	private String url;
	private String caption;
	
	public AlbumLoadMessageHandler(ViewFlipper flipper, ImageView imageView, TextView captionView, String url, String caption)
	{
		this.flipper = flipper;
		this.imageView = imageView;
		this.captionView = captionView;
		this.url = url;
		this.caption = caption;
	}
	
	@Override
	public void handleMessage(BaseActivity activity, Message msg) {
		LogSystem.getLogger().info("Image [" + url + "] loaded");
		
		//valid ref?
		ImageCacheRef imageCacheRef = SystemManager.getInstance().getCacheSystem().getImageCache().get(url);
		// On a cache miss the field is cleared, so the check below never sees an image loaded before.
		image = null;
		if(imageCacheRef != null)
		{
			image = imageCacheRef.getImage(activity);
		}
		
		//if valid image, set it
		int destination;
		// A recycled bitmap cannot be drawn, so in that case the error page is shown instead.
		if(image != null && !image.isRecycled())
		{
			imageView.setImageDrawable(image);
			if(captionView != null)
			{
				captionView.setText(caption);
			}
			destination = VIEW_IMAGE;
		}
		else
		{
			LogSystem.getLogger().error("No valid reference for image [" + url + "]");
			destination = VIEW_ERROR;
		}
		
		//move the UI
		flipper.setDisplayedChild(destination);
	}
	
	/**
	 * After this call the shared drawable is recycled, and it must not be shown again.
	 */
	public void dispose()
	{
		if(image != null)
		{
			image.getBitmap().recycle();
			System.gc();
		}
	}

}
