package com.cyvotia.app146380.feed;

import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app146380.R;
import com.cyvotia.app146380.SystemManager;
import com.cyvotia.app146380.activity.BaseActivity;
import com.cyvotia.app146380.feed.callback.FeedLoadCallBack;
import com.cyvotia.app146380.message.Messages;
import com.cyvotia.app146380.section.SectionAdapter;
import com.cyvotia.app146380.systems.LogSystem;

/**
 * The Feed Manager takes care of starting requests.
 *
 */
public final class FeedManager {

	// singleton instance.
	private static final FeedManager instance = new FeedManager();
	
	/**
	 * Only the latest feed load is tracked. Album loads are never stored here, so they are not
	 * cancelled by a later load.
	 */
	private FeedLoadCallBack currentCallback;
	public static final FeedManager getInstance(){
		return instance;
	}
	
	/**
	 * Starts loading a feed. Displays the loading indicator.
	 * @param activity - requesting activity - should extend base activity.
	 * @param url - url for the feed.
     * @param name - name for the cached feed
	 * @return the load callback for the feed
	 */
    public final FeedLoadCallBack loadFeed(BaseActivity activity,String url, String name) {

		LogSystem.getLogger().info("Loading feed [" + url + "]");

        // Update the title of the ui so the user
        // knows that there is a load.
        TextView title = (TextView) activity.findViewById(R.id.sliderText);
        title.setText("Loading...");

		// cancel the previous load, if any.
		if(currentCallback != null){
			currentCallback.cancel();
			SystemManager.getInstance().getCacheSystem().getFeedCache().cancelLast();
		}

		SystemManager.getInstance().getViewSystem().showView(R.id.loaderview);

        currentCallback = new FeedLoadCallBack(activity, url, name, R.id.feedview,Messages.FEED_LOADED);

		SystemManager.getInstance().getCacheSystem().getFeedCache().get(url,
				currentCallback);
        return currentCallback;
	}
	

	/**
	 * loads and displays an album view 
	 * @param activity
	 * @param url
	 * @param name, name for the cached feed 
	 */
	public final void loadAlbum(BaseActivity activity, String url, String name){
		LogSystem.getLogger().info("Loading album [" + url + "]");
		
		// Update the title of the ui so the user
		// knows that there is a load.
		TextView title = (TextView) activity.findViewById(R.id.sliderText);
		title.setText("Loading...");
		
		SystemManager.getInstance().getViewSystem().showView(R.id.loaderview);
		
		// This callback is not kept, so a later feed or album load does not cancel it.
		FeedLoadCallBack cb = new FeedLoadCallBack(activity,url,name,R.id.albumview,Messages.ALBUM_LOADED);
		SystemManager.getInstance().getCacheSystem().getFeedCache().get(url,cb);
		
	}
	
	/**
	 * Loads the section listing in the activity.
	 * @param callingActivity
	 * @param listener
	 */
	public final void loadSections(BaseActivity callingActivity, AdapterView.OnItemClickListener listener) {


		ListView sectionList = (ListView) callingActivity.findViewById(R.id.section_list);	
		// A new section adapter is created and attached on every call.
		SectionAdapter adapter =  new SectionAdapter(callingActivity);
		sectionList.setAdapter(adapter);
		sectionList.setOnItemClickListener(listener);		
	}
	
	
	
}
