/*
 * Opens a tapped feed row in WebViewActivity. It passes the adapter's feed url and the row
 * position as intent extras, using the same message keys as the rest of the feed code.
 */
package com.cyvotia.app146380.feed.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app146380.activity.WebViewActivity;
import com.cyvotia.app146380.feed.FeedAdapter;
import com.cyvotia.app146380.message.Messages;

public class FeedEntryOnClickListener implements AdapterView.OnItemClickListener
{

    private Context context;

    public FeedEntryOnClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id)
    {
        // The cast makes the list's adapter a FeedAdapter or throws; position is passed as the raw
        // row index.
        FeedAdapter adapter = (FeedAdapter) parent.getAdapter();

        Intent intent = new Intent(context , WebViewActivity.class);
        intent.putExtra(Messages.KEY_URL, adapter.getUrl());
        intent.putExtra(Messages.KEY_INDEX, position);
        context.startActivity(intent);
    }

}
