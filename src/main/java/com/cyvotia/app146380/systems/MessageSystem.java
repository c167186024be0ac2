/*
 * Routes Android Message objects to handlers chosen by the message's what code. doOnCreate builds
 * the image-load callbacks, wraps them in a feed adapter and an album adapter, and registers one
 * handler per message id in the map. Each adapter is shared between its load handler and its
 * reload handler. handleMessage needs doOnCreate to have filled the map first; it looks up
 * msg.what and, when a handler is registered, passes it the activity and the message.
 */
package com.cyvotia.app146380.systems;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app146380.R;
import com.cyvotia.app146380.activity.BaseActivity;
import com.cyvotia.app146380.album.AlbumAdapter;
import com.cyvotia.app146380.album.callback.AlbumLoadCallBack;
import com.cyvotia.app146380.feed.FeedAdapter;
import com.cyvotia.app146380.feed.handler.FeedErrorMessageHandler;
import com.cyvotia.app146380.feed.handler.FeedListRefreshHandler;
import com.cyvotia.app146380.feed.handler.FeedLoadMessageHandler;
import com.cyvotia.app146380.image.callback.ThumbnailLoadCallBack;
import com.cyvotia.app146380.message.IMessageHandler;
import com.cyvotia.app146380.message.Messages;

import java.util.Map;
import java.util.TreeMap;

public final class MessageSystem extends BaseSystem {

	//message id -> handler
	private Map<Integer, IMessageHandler> handlers; 
	
	@Override
	protected void doOnCreate( Context context) throws Exception {
		//create our handler map
		handlers = new TreeMap<Integer, IMessageHandler>();
		
		//create CallBacks
		ThumbnailLoadCallBack feedImageLoadCallBack = new ThumbnailLoadCallBack(context);
		AlbumLoadCallBack albumImageLoadCallBack = new AlbumLoadCallBack(context);
		
		//create adapters
		FeedAdapter feedAdapter = new FeedAdapter(context, feedImageLoadCallBack);
		AlbumAdapter albumAdapter = new AlbumAdapter(context, albumImageLoadCallBack);
		
		//add handlers
		
		//feed
		handlers.put(Messages.FEED_LOADED, 
				new FeedLoadMessageHandler(context, feedAdapter, R.id.feedview));
		// Album loading reuses the feed load handler with the album adapter and view; FEED_LOADED
		// and ALBUM_LOADED differ only in adapter and target view.
		handlers.put(Messages.ALBUM_LOADED, 
				new FeedLoadMessageHandler(context, albumAdapter, R.id.albumview));
		
		// The reload handlers get the same adapter instances as the load handlers above, so a
		// reload acts on the list those handlers filled.
		handlers.put(Messages.LIST_ADAPTER_RELOAD,
				new FeedListRefreshHandler(feedAdapter));
		handlers.put(Messages.ALBUM_ADAPTER_RELOAD,
				new FeedListRefreshHandler(albumAdapter));
		handlers.put(Messages.FEED_ERROR,
				new FeedErrorMessageHandler());
	}
	
	
	public final boolean handleMessage(BaseActivity activity, Message msg) {
		
		// Integer.valueOf boxes msg.what for the map lookup. An unregistered id gives null, so the
		// method returns false and the caller can handle the message another way.
		IMessageHandler handler = handlers.get(Integer.valueOf(msg.what));
		boolean handled = false;
		if(handler != null) {
			handler.handleMessage(activity, msg);
			handled = true;
		}
		
		return handled;
	}
}
