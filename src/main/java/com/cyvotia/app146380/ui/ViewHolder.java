/*
 * Plain holder of one list row's text and image views plus the FeedEntry and url it shows; url
 * starts empty rather than null, so reading it needs no null check.
 */
package com.cyvotia.app146380.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app146380.feed.components.FeedEntry;

public final class ViewHolder {
    public TextView title;
    public TextView pubDate;

    public ImageView movieIcon;
    public ImageView geoIcon;
    public ImageView audioIcon;
    
    public TextView summary;
    public TextView authorName;
    
    public ViewGroup row;
    public ImageView imageView;
    public FeedEntry entry;
      
    public String url = "";
}
