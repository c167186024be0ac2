/*
 * Callback for thumbnail loads. When the context it was built with is a BaseActivity, it asks that
 * activity's message handler to reload its list adapter. Other contexts and text messages are
 * ignored.
 */
package com.cyvotia.app146380.image.callback;

import android.content.Context;

import com.cyvotia.app146380.activity.BaseActivity;
import com.cyvotia.app146380.event.ICallback;
import com.cyvotia.app146380.image.cache.ImageCacheRef;
import com.cyvotia.app146380.message.Messages;

public class ThumbnailLoadCallBack implements ICallback<ImageCacheRef> {
    private Context source;
    
    public ThumbnailLoadCallBack(Context source) {
        this.source = source;
    }
    
    @Override
    public void onComplete(ImageCacheRef object, Integer result) {        
        // The result code is not checked, so the reload is posted after both successful and failed
        // loads.
        if (source instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) source;
            activity.getMessageHandler().sendEmptyMessage(Messages.LIST_ADAPTER_RELOAD);
        }
    }

    @Override
    public final void onMessage(String message) {}
}
