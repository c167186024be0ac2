package com.cyvotia.app146380.feed.callback;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app146380.activity.BaseActivity;
import com.cyvotia.app146380.cache.Result;
import com.cyvotia.app146380.event.ICallback;
import com.cyvotia.app146380.feed.cache.FeedCacheRef;
import com.cyvotia.app146380.message.Messages;
import com.cyvotia.app146380.systems.LogSystem;
import com.cyvotia.app146380.util.StringUtils;

/**
 * Turns feed load results into handler messages for the activity; after cancel() nothing is sent.
 */
public class FeedLoadCallBack implements ICallback<FeedCacheRef> {

	private BaseActivity source;
	private String url, section;
	private int listViewId, loadedMessage;
	private boolean cancelled = false;
	
	public FeedLoadCallBack(final BaseActivity source, final String url, final String section, final int listViewId, final int loadedMessage) {
		this.source = source;
		this.section = section;
		this.url = url;
		this.listViewId = listViewId;
		this.loadedMessage = loadedMessage;
	}
	
	public final void cancel() {
		this.cancelled = true;
	}
	
	@Override
	public void onComplete(final FeedCacheRef object, final Integer result) {
		if(!this.cancelled) {
			// Failures are sent as FEED_ERROR instead of the caller's loaded message.
			int msg = Messages.FEED_ERROR;
			// Success means the SUCCESS bit is set and the RESULT_FAIL bit is clear; e.g.
			// RESULT_SUCCESS passes, RESULT_FAIL_NOT_FOUND fails.
			if ((result & Result.MASK) == Result.SUCCESS) {
				msg = this.loadedMessage;
				if (object != null) object.setTitle(section);
			} else {
				LogSystem.getLogger().warn("Feed load failed with error [" + Result.decode(result) + "]");
			}
			
			Bundle data = new Bundle();
			data.putString(Messages.KEY_URL, this.url);
			data.putString(Messages.KEY_SECTION, this.section);
			data.putInt(Messages.KEY_VIEW, this.listViewId);
			data.putInt(Messages.KEY_RESULT, result);
			Message message = new Message();
			message.setData(data);
			message.what = msg;
			
			this.source.getMessageHandler().sendMessage(message);
			
			// A status-text message goes out only on success, after the main message.
			if ((result & Result.MASK) == Result.SUCCESS) {
				Bundle statusData = new Bundle();
				String text = this.getFeedTitleText(object);
				statusData.putString(Messages.KEY_TEXT, text);
				Message messageLoaded = new Message();
				messageLoaded.setData(statusData);
				messageLoaded.what = Messages.STATUS_MSG;
				this.source.getMessageHandler().sendMessage(messageLoaded);
			}
		}
	}
	
	/**
	 * The section name wins over the ref's title, which wins over the feed's own title; the last
	 * step needs a loaded feed. Without a section or ref the text is null.
	 */
	private String getFeedTitleText(final FeedCacheRef feedCacheRef) {
		String text = null;
		if (!StringUtils.isNull(this.section))
			text = this.section;
		else if (feedCacheRef == null)
			text = null;
		else if (!StringUtils.isNull(feedCacheRef.getTitle()))
			text = feedCacheRef.getTitle();
		else
			text = feedCacheRef.getFeed().getTitle();
		return text;
	}
	
	@Override
	public void onMessage(final String message) {
		if(!this.cancelled) {
			Bundle data = new Bundle();
			data.putString(Messages.KEY_TEXT, message);
			Message messageLoaded = new Message();
			messageLoaded.setData(data);
			messageLoaded.what = Messages.STATUS_MSG;
			this.source.getMessageHandler().sendMessage(messageLoaded);
		}
	}
	
}
