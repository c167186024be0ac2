/*
 * Callback that posts IMAGE_LOADED to the activity's message handler on every completion, ignoring
 * the image and the result code. source must be non-null or onComplete throws.
 */
package com.cyvotia.app146380.album.callback;

import com.cyvotia.app146380.activity.BaseActivity;
import com.cyvotia.app146380.event.ICallback;
import com.cyvotia.app146380.image.cache.ImageCacheRef;
import com.cyvotia.app146380.message.Messages;

public class ImageLoadCallback implements ICallback<ImageCacheRef> {
	
	private BaseActivity source;
	
	public ImageLoadCallback(BaseActivity source)
	{
		this.source = source;
	}
	
	@Override
	public void onComplete(ImageCacheRef object, Integer result) {
		source.getMessageHandler().sendEmptyMessage(Messages.IMAGE_LOADED);
	}

	@Override
	public final void onMessage(String message) {}
	
}
