/*
 * Callback that asks the owning activity's message handler to reload the album adapter, whatever
 * image or result it receives. If the context is not a BaseActivity, completion does nothing.
 */
package com.cyvotia.app146380.album.callback;

import android.content.Context;

import com.cyvotia.app146380.activity.BaseActivity;
import com.cyvotia.app146380.event.ICallback;
import com.cyvotia.app146380.image.cache.ImageCacheRef;
import com.cyvotia.app146380.message.Messages;

public class AlbumLoadCallBack implements ICallback<ImageCacheRef> {
	
	private Context source;
	
	public AlbumLoadCallBack(Context source)
	{
		this.source = source;
	}
	
	@Override
	public void onComplete(ImageCacheRef object, Integer result) {
		if(source instanceof BaseActivity)
		{
			((BaseActivity)source).getMessageHandler().sendEmptyMessage(Messages.ALBUM_ADAPTER_RELOAD);
		}
	}

	@Override
	public final void onMessage(String message) {}
	
}
