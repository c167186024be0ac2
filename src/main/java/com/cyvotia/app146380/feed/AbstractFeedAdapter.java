package com.cyvotia.app146380.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app146380.SystemManager;
import com.cyvotia.app146380.cache.Result;
import com.cyvotia.app146380.error.ErrorHandler;
import com.cyvotia.app146380.event.ICallback;
import com.cyvotia.app146380.feed.components.Feed;
import com.cyvotia.app146380.feed.components.FeedEntry;
import com.cyvotia.app146380.image.cache.ImageCacheRef;
import com.cyvotia.app146380.systems.LogSystem;
import com.cyvotia.app146380.ui.ViewHolder;
import com.cyvotia.app146380.util.StringUtils;
import com.cyvotia.app146380.util.Vector2D;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * This class adapts a feed to a view stored in a list. In general, there
 * is 1 view for each elem.
 *
 */
public abstract class AbstractFeedAdapter<C extends ICallback<ImageCacheRef>> extends BaseAdapter {

	/**
	 * May be null before a feed is set, in which case getCount reports 0 rows.
	 */
	private List<FeedEntry> entries;
	private String url;

	/**
	 * Both reload flags are read and written only through synchronized accessors.
	 */
	private boolean canReload = true;
    private boolean pendingReload = false;

	/**
	 * Image URLs already requested from the image cache, so redrawing a row does not request the
	 * same image again. Cleared by reset().
	 */
	private Set<String> requests = null; // url requests
	private LayoutInflater inflater; // convert stuff to views
	private C callback; // notify stuff
	private Feed feed; // the feed
	
	protected Context context;

	public AbstractFeedAdapter(Context context , C callback) {
		inflater = LayoutInflater.from(context);
		this.callback = callback;
		requests = new TreeSet<String>();
		this.context =context;
	}

	public final List<FeedEntry> getEntries() {
		return entries;
	}

	public final void setEntries(List<FeedEntry> entries) {
		this.entries = entries;
	}

	public int getCount() {
		return entries == null ? 0 : entries.size();
	}

	public Object getItem(int i) {
		return entries == null ? null : entries.get(i);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public abstract void initViewHolder(View convertView,ViewHolder holder);
	public abstract void updateViewHolder(View convertView,ViewHolder holder, FeedEntry entry);

	public abstract ImageView getImageView(View row);
	
	
	/**
	 * Called to create the view for a given row. The returned view should contain all the necessary view 
	 * elements to later update the fields.
	 * @param inflator
	 * @return
	 */
	public abstract View createView(LayoutInflater inflator);
	

	/**
	 * Clears all the internal request state.
	 */
	public void reset() {
		LogSystem.getLogger().info("Adapter reset");
		if (requests != null)
			requests.clear();
	}

	/*
	 * Generates the row views.
	 */
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		// try to get the current entry
		FeedEntry entry = entries.get(position);

		View row;

		ViewHolder holder = null;

		// if we havent inflated the view, do it, and set the
		// tag
		if (convertView == null) {
			// A newly inflated row keeps its holder in the view tag, so recycled rows skip the
			// view lookups. Its image starts hidden until a usable image is found.
			row = createView(inflater);
			holder = new ViewHolder();
			
			initViewHolder(row, holder);
			
			holder.imageView = getImageView(row);

			holder.imageView.setVisibility(View.GONE);

			row.setTag(holder);
		} else {
			// get the original and modify it
			row = convertView;
			// A recycled row carries the holder stored when it was first created.
			holder = (ViewHolder) row.getTag();
		}

		holder.entry = entry;
		
		// setup the stuff in the wrapper with the text at that position.
		try {
			// Failures in the subclass update are reported rather than thrown, so one bad entry
			// does not stop the list from drawing.
			updateViewHolder(row, holder, entry);
		} catch (Exception e) {
			// catch this and dont crash.
			ErrorHandler.handleException(e);
		}

		// Try to get the image from the cache.
		// May return null. The cache takes care of the request process.
		String newImgUrl = entry.getThumbnailUrl();

		// If no thumbnail, try to load the image instead
		if (StringUtils.isNull(newImgUrl))
			newImgUrl = entry.getImageUrl();
		
		if (StringUtils.isNull(newImgUrl) == false) {

			LogSystem.getLogger().debug(
					"Feed entry has image [" + newImgUrl + "]");

			ImageCacheRef ref = SystemManager.getInstance().getCacheSystem()
					.getImageCache().get(newImgUrl);

			// display boolean.
			boolean displayImage = false;

			// A recycled bitmap cannot be drawn. Removing its URL from the requested set lets the
			// request below fetch it again.
			if (ref != null && ref.getThumbnail() != null) {

				if (ref.getThumbnail().isRecycled()) {
					requests.remove(newImgUrl);
				} else {
					displayImage = true;
				}
			}

			// We might have the image, but if the picture is too small dont
			// show it
			if (displayImage) {

				Vector2D dimensions = ref.getOriginalDimensions();

				// The original width plus height must be at least 100 for the image to be shown.
				// For example, 40x50 gives 90 and stays hidden, while 60x40 gives 100 and is
				// shown.
				int sum = (dimensions.x + dimensions.y);
				
				if (sum >= 100)
					displayImage = true;
				else
					displayImage = false;

				if (displayImage == false) {
					LogSystem.getLogger().debug(
							"image is too small [" + sum + "], ");
				}
			}

			// Clear first, because a recycled row may still show the previous entry's image.
			holder.imageView.setImageBitmap(null);
			holder.imageView.setVisibility(View.GONE);

			if (displayImage) {
				holder.imageView.setImageDrawable(ref.getThumbnail());
				holder.imageView.setVisibility(View.VISIBLE);
			} else {

				// Each URL is requested only once until reset() or until its bitmap is recycled.
				// The callback is notified when the load finishes.
				if (ref != null && requests.contains(newImgUrl) == false) {

					LogSystem
							.getLogger()
							.debug("No image for ["
									+ newImgUrl
									+ "], last result was ["
									+ Result.decode(ref.getLastResult())
									+ "]. Requesting...");

					// store the url so we don't request every time.
					requests.add(newImgUrl);

					SystemManager.getInstance().getCacheSystem()
							.getImageCache().get(newImgUrl, callback);

				} else if (ref == null) {
					LogSystem
							.getLogger()
							.error("No cache record for ["
									+ newImgUrl
									+ "].  This should not happen. Check the cache factory for this type.");
				}
			}

		} else {

			LogSystem.getLogger().debug("Feed entry has NO image");
			holder.imageView.setImageBitmap(null);
			holder.imageView.setVisibility(View.GONE);
		}

		return row;
	}

	public final synchronized boolean isCanReload() {
        return canReload;
    }

    /**
	 * Sets whether the feed entries may be reloaded.
	 * @param canReload
	 */
	protected final synchronized void setCanReload(boolean canReload) {
		this.canReload = canReload;
	}

    public synchronized void markReloadPending() {
        pendingReload = true;
    }

    public synchronized void clearReloadPending() {
        pendingReload = false;
    }

    public synchronized boolean isPendingReload() {
        return pendingReload;
    }

    public final Feed getFeed() {
		return feed;
	}

	public final void setFeed(Feed feed) {
		this.feed = feed;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}
}
