/*
 * Adapter for a thumbnail grid in which each item view is a bare ImageView. Its size comes from
 * configured dp values scaled by screen density, and getImageView returns that same view as the
 * image target. The view holder hooks are empty, so no per-entry state is kept.
 */
package com.cyvotia.app146380.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app146380.SystemManager;
import com.cyvotia.app146380.album.callback.AlbumLoadCallBack;
import com.cyvotia.app146380.feed.AbstractFeedAdapter;
import com.cyvotia.app146380.feed.components.FeedEntry;
import com.cyvotia.app146380.ui.ViewHolder;

/**
 * The data adapter for a gallery of image thumbnails.
 */
public class AlbumAdapter extends AbstractFeedAdapter<AlbumLoadCallBack> {

	/**
	 * Configured sizes are in dp, with a default of 64; the constructor rescales them to pixels
	 * once.
	 */
	int thumbWidth = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("image.thumbnail.width", 64);
	int thumbHeight = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("image.thumbnail.height", 64);
	
	public AlbumAdapter(Context context, AlbumLoadCallBack notifier) {
		super(context, notifier);
		
		float density = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density;
		// The cast truncates: 64 dp at density 1.5 gives 96 px, and at density 1.33 it gives 85
		// px.
		thumbWidth = (int)(thumbWidth * density);
		thumbHeight = (int)(thumbHeight * density);
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
        ImageView imageView = new ImageView(context);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(thumbWidth, thumbHeight);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setPadding(5, 5, 5, 5);
		return imageView;
	}

	@Override
	public void initViewHolder(View view, ViewHolder holder) {
		
		
	}

	@Override
	public void updateViewHolder(View view, ViewHolder holder, FeedEntry entry) {
		
		
	}
	
	@Override
	public ImageView getImageView(View view)
	{
		// Valid only because createView returns an ImageView; any other root view would throw
		// ClassCastException here.
		return (ImageView)view;
	}
	
}
