/*
 * Switches the main screen between content views held in a ViewFlipper from the activity layout,
 * using fade animations. showView finds the child by id, optionally tags it with data, and
 * displays it; getViewForType maps a section type string to a view id. The flipper is set only
 * when doOnCreate gets an Activity whose layout contains it, and the show and get methods need it
 * set.
 */
package com.cyvotia.app146380.systems;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app146380.R;

import java.util.Map;
import java.util.TreeMap;

public final class ViewSystem extends BaseSystem {
	
	public static final int LOADING = R.id.loaderview;
	
	public static final int FEED = R.id.feedview;
	
	public static final int FEED_ERROR = R.id.errorview;
	
	public static final int ALBUM = R.id.albumview;
	
	private ViewFlipper flipper;
	
	private static final Map<String, Integer> sectionMap;
	
	static
	{
		sectionMap =  new TreeMap<String, Integer>();
		sectionMap.put("album", ALBUM);
		sectionMap.put("rss", FEED);
	}
	
	@Override
	protected void doOnCreate(Context context) throws Exception {
		if (context instanceof Activity) {
			Activity a = ((Activity)context);
			
			flipper = (ViewFlipper)a.findViewById(R.id.main_content_flipper);
			
			if (flipper != null) {
				flipper.setInAnimation(context, android.R.anim.fade_in);
				flipper.setOutAnimation(context, android.R.anim.fade_out);
			}
		}
	}
	
	public final View showView(int viewId) {
		return showView(viewId, (Object[])null);
	}
	
	public final View showView(int viewId, Object... data) {
		View view = flipper.findViewById(viewId);
		if (data != null) {
			view.setTag(data);
		}
		int i = flipper.indexOfChild(view ); //get the index of the view
		flipper.setDisplayedChild(i);
		return view;
	}
	
	public final View getView(int viewId) {
		return flipper.findViewById(viewId);
	}
	
	public final int getViewForType(String type) {
		// A null or unknown type falls back to FEED, so "album" gives ALBUM while "video" gives
		// FEED.
		return type != null && sectionMap.containsKey(type) ? sectionMap.get(type) : FEED;
	}

	public final ViewFlipper getFlipper() {
		return flipper;
	}
}
