/*
 * Binds feed entries to rows built from the feed_entry layout. The base adapter calls createView
 * and initViewHolder once for each newly inflated row. It then calls getImageView to get the
 * thumbnail slot, and calls updateViewHolder every time a row is bound to an entry. Thumbnail
 * requests go through the ThumbnailLoadCallBack passed to the base class. Text colors come from
 * the theme in the app config.
 */
package com.cyvotia.app146380.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app146380.R;
import com.cyvotia.app146380.SystemManager;
import com.cyvotia.app146380.config.AppConfig;
import com.cyvotia.app146380.feed.components.FeedEntry;
import com.cyvotia.app146380.image.callback.ThumbnailLoadCallBack;
import com.cyvotia.app146380.ui.ViewHolder;
import com.cyvotia.app146380.util.StringUtils;

public class FeedAdapter extends AbstractFeedAdapter<ThumbnailLoadCallBack> {

	public FeedAdapter(Context context,ThumbnailLoadCallBack callback) {
		super(context,callback);
	}

    @Override
    public View createView(LayoutInflater inflator) {
        // Inflated without a parent, so the row's layout params are not taken from the list.
        return inflator.inflate(R.layout.feed_entry, null);
    }

    @Override
    public void initViewHolder(View convertView, ViewHolder holder) {
        // Runs only for new rows; the found views are cached in the holder so rebinding skips
        // findViewById.
        holder.row = (ViewGroup) convertView.findViewById(R.id.list_row);
        holder.title = (TextView) convertView.findViewById(R.id.entryTitle);
        holder.summary = (TextView) convertView
                .findViewById(R.id.entryDescription);
        holder.authorName = (TextView) convertView
                .findViewById(R.id.authorName);
        holder.pubDate = (TextView) convertView.findViewById(R.id.pubDate);
        holder.audioIcon = (ImageView) convertView
                .findViewById(R.id.entryAudioIcon);
        holder.geoIcon = (ImageView) convertView.findViewById(R.id.entryGeoIcon);
        holder.movieIcon = (ImageView) convertView.findViewById(R.id.entryMovieIcon);

        // Sets the theme colors once at creation; updateViewHolder applies them again on every
        // bind.
        holder.summary.setTextColor(SystemManager.getInstance().getConfigSystem()
                .getAppConfig().getTheme().getDescriptionColor());
        holder.title.setTextColor(SystemManager.getInstance().getConfigSystem()
                .getAppConfig().getTheme().getDescriptionTitleColor());
        // The date color comes from a fixed color resource, not from the theme.
        holder.pubDate.setTextColor(context.getResources().getColor(R.color.lightgray));
    }

    @Override
    public void updateViewHolder(View convertView, ViewHolder holder, FeedEntry entry) {
        // Each media icon is shown only when its matching URL is present. For example, an entry
        // with a video URL but no audio URL shows the movie icon and hides the audio icon.
        String audioUrl = entry.getPlayableAudioUrl();
        String videoUrl = entry.getPlayableVideoUrl();
        // Only the latitude is checked to decide whether the entry has a location.
        String geoPoint = entry.getGeoPointLat();

        AppConfig appConfig = SystemManager.getInstance().getConfigSystem()
                .getAppConfig();

        // The null checks let layouts that lack an icon or text view still bind without failing.
        if (holder.movieIcon != null) {
            if (StringUtils.isNull(videoUrl) == false) {
                holder.movieIcon.setVisibility(View.VISIBLE);
            } else {
                // The GONE branches matter because recycled rows keep the visibility left by the
                // previous entry.
                holder.movieIcon.setVisibility(View.GONE);            }
        }

        if (holder.audioIcon != null) {
            if (StringUtils.isNull(audioUrl) == false) {
                holder.audioIcon.setVisibility(View.VISIBLE);
            } else {
                holder.audioIcon.setVisibility(View.GONE);
            }
        }

        if (holder.geoIcon != null) {
            if (StringUtils.isNull(geoPoint) == false) {
                holder.geoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.geoIcon.setVisibility(View.GONE);
            }
        }

        // The title and summary are always set, even to an empty or null value, so text from a
        // recycled row is overwritten.
        if (holder.title != null) {
            holder.title.setText(entry.getTitle());
            holder.title
                    .setTextColor(appConfig.getTheme().getDescriptionTitleColor());
        }

        if (holder.summary != null) {
            holder.summary.setText(entry.getSummary());
            holder.summary.setTextColor(appConfig.getTheme().getDescriptionColor());
        }

        // The author row is hidden when there is no author name instead of showing a blank line.
        if (holder.authorName != null) {
            if (StringUtils.isNull(entry.getAuthorName()) == false) {
                holder.authorName.setVisibility(View.VISIBLE);
                holder.authorName.setTextColor(appConfig.getTheme()
                        .getDescriptionTitleColor());
                holder.authorName.setText(entry.getAuthorName());
            } else {
                holder.authorName.setVisibility(View.GONE);
            }
        }

        if (holder.pubDate != null) {
            if (StringUtils.isNull(entry.getPubdate()) == false) {
                holder.pubDate.setVisibility(View.VISIBLE);
                holder.pubDate.setText(entry.getPubdate());
            } else {
                holder.pubDate.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public ImageView getImageView(View row) {
        // The thumbnail view the base class uses for image loading and hiding.
        return (ImageView) row.findViewById(R.id.entryIcon);
    }
}
