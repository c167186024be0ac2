/*
 * Opens the full-size image screen for a tapped thumbnail. The clicked position indexes the
 * AlbumAdapter's entries, and that entry's image URL and title travel as intent extras under the
 * Messages keys.
 */
package com.cyvotia.app146380.album.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app146380.activity.AlbumImageActivity;
import com.cyvotia.app146380.album.AlbumAdapter;
import com.cyvotia.app146380.feed.components.FeedEntry;
import com.cyvotia.app146380.message.Messages;

public class AlbumThumbnailOnClickListener implements AdapterView.OnItemClickListener {
	private Context context;
	
	public AlbumThumbnailOnClickListener(Context context)
	{
		this.context = context;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
	{
		// The list's adapter must itself be an AlbumAdapter; any other adapter type throws
		// ClassCastException.
		AlbumAdapter adapter = (AlbumAdapter)parent.getAdapter();
		FeedEntry feedEntry = adapter.getEntries().get(position);
		
		Intent intent = new Intent(context, AlbumImageActivity.class);
		intent.putExtra(Messages.KEY_URL, feedEntry.getImageUrl());
		intent.putExtra(Messages.KEY_CAPTION, feedEntry.getTitle());
		context.startActivity(intent);
	}
	
}
