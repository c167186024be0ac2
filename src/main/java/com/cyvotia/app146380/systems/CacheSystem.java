/*
 * Builds and owns the image and feed caching pipelines, each made of a downloader pair, a
 * provider, a cache and a named store. doOnCreate wires them in a fixed order and finally restores
 * both caches from their stores, while doOnDestroy saves them back. Pause and resume are passed on
 * to both caches, and destroy tears down the caches before their providers.
 */
package com.cyvotia.app146380.systems;

import android.content.Context;

import com.cyvotia.app146380.cache.store.AndroidCacheStore;
import com.cyvotia.app146380.config.SystemConfig;
import com.cyvotia.app146380.feed.FeedReader;
import com.cyvotia.app146380.feed.cache.FeedCache;
import com.cyvotia.app146380.feed.cache.FeedCacheRef;
import com.cyvotia.app146380.feed.cache.FeedCacheRefFactory;
import com.cyvotia.app146380.feed.provider.FeedProvider;
import com.cyvotia.app146380.feed.reader.CyvoTiaFeedReader;
import com.cyvotia.app146380.image.cache.ImageCache;
import com.cyvotia.app146380.image.cache.ImageCacheRef;
import com.cyvotia.app146380.image.cache.ImageCacheRefFactory;
import com.cyvotia.app146380.image.provider.ImageProvider;
import com.cyvotia.app146380.net.FallbackDownloader;
import com.cyvotia.app146380.net.HttpClientDownloader;
import com.cyvotia.app146380.net.IDownloader;
import com.cyvotia.app146380.net.URLDownloader;

public final class CacheSystem extends BaseSystem {

	// image system objects
	private IDownloader imageDownloader;
	private ImageProvider imageProvider;
	private ImageCache imageCache;
	private AndroidCacheStore<String, ImageCacheRef, ImageCache> imageStore;

	// feed system objects
	private IDownloader feedDownloader;
	private FeedProvider feedProvider;
	private FeedCache feedCache;
	private AndroidCacheStore<String, FeedCacheRef, FeedCache> feedStore;

	@Override
	protected void doOnCreate( Context context ) throws Exception {

		// create downloaders
		HttpClientDownloader imageHttpDownloader = new HttpClientDownloader( context );
		HttpClientDownloader feedHttpDownloader = new HttpClientDownloader( context );
		URLDownloader imageUrlDownloader = new URLDownloader( context );
		URLDownloader feedUrlDownloader = new URLDownloader( context );

		// set max bytes values
		imageHttpDownloader.setMaxDataSizeBytes( SystemConfig.getInstance().getLongProperty( "image.provider.maxDataSizeBytes", ( 5 * 1024 * 1024 ) ) );
		feedHttpDownloader.setMaxDataSizeBytes( SystemConfig.getInstance().getLongProperty( "feed.provider.maxDataSizeBytes", ( 5 * 1024 * 1024 ) ) );
		// The URL downloaders copy the limits already set on the HttpClient downloaders, so one
		// configured value applies to both halves of each pair; the default is 5 * 1024 * 1024 =
		// 5,242,880 bytes.
		imageUrlDownloader.setMaxDataSizeBytes( imageHttpDownloader.getMaxDataSizeBytes() );
		feedUrlDownloader.setMaxDataSizeBytes( feedHttpDownloader.getMaxDataSizeBytes() );

		// construct downloaders for fall back support
		imageDownloader = new FallbackDownloader( imageHttpDownloader, imageUrlDownloader );
		feedDownloader = new FallbackDownloader( feedHttpDownloader, feedUrlDownloader );

		// init runs on the combined downloaders before the providers are built around them.
		imageDownloader.init( context );
		feedDownloader.init( context );

		// construct and link cache
		imageProvider = new ImageProvider( imageDownloader );
		imageCache = new ImageCache( context );
		imageCache.setImageProvider( imageProvider );
		// The object factory is built from the cache itself, so the cache is constructed first,
		// and init runs only after the provider, factory and attempt limit are set.
		imageCache.setObjectFactory( new ImageCacheRefFactory( imageCache ) );
		imageCache.setMaxAttempts( SystemConfig.getInstance().getIntProperty( "image.cache.maxAttempts", 5 ) );
		imageCache.init( context );

		// construct and link
		FeedReader reader = new CyvoTiaFeedReader();
		feedProvider = new FeedProvider( reader, feedDownloader );
		feedCache = new FeedCache( context );
		feedCache.setFeedProvider( feedProvider );
		feedCache.setObjectFactory( new FeedCacheRefFactory( feedCache ) );
		feedCache.setMaxAttempts( SystemConfig.getInstance().getIntProperty( "feed.cache.maxAttempts", 5 ) );
		feedCache.init( context );

		// create stores
		feedStore = new AndroidCacheStore<String, FeedCacheRef, FeedCache>( "feed.cache" );
		imageStore = new AndroidCacheStore<String, ImageCacheRef, ImageCache>( "image.cache" );

		// restore from storage
		restore( context );
	}

	@Override
	protected void doOnDestroy( Context context ) throws Exception {
		// BaseSystem calls this only while the system is marked created, so the caches are saved
		// at most once per create.
		save( context );
	}

	@Override
	public void onPause( Context context ) throws Exception {
		// The null checks let pause and resume run before doOnCreate has built the caches.
		if( imageCache != null ) imageCache.pause();
		if( feedCache != null ) feedCache.pause();

		super.onPause( context );
	}

	@Override
	public void onResume( Context context ) throws Exception {
		if( imageCache != null ) imageCache.resume();
		if( feedCache != null ) feedCache.resume();

		super.onResume( context );
	}

	/**
	 * @return the image cache
	 */
	public final ImageCache getImageCache() {
		return imageCache;
	}

	/**
	 * @return the feed cache
	 */
	public final FeedCache getFeedCache() {
		return feedCache;
	}

	/**
	 * Saves cache
	 */
	public final void save( Context context ) throws Exception {
		// save and restore use the stores and caches created in doOnCreate, so they only work
		// after it has run; the feed cache is handled before the image cache.
		feedStore.save( context, feedCache );
		imageStore.save( context, imageCache );
	}

	/**
	 * Load cache
	 */
	public final void restore( Context context ) throws Exception {
		feedStore.restore( context, feedCache );
		imageStore.restore( context, imageCache );
	}

	/**
	 * Destroy cache objects
	 */
	public final void destroy( Context context ) throws Exception {
		// Each part is null-checked, so destroy also works when doOnCreate never ran or stopped
		// partway; the caches are destroyed before the providers they use.
		if( imageCache != null ) {
			imageCache.destroy( context );
		}

		if( feedCache != null ) {
			feedCache.destroy( context );
		}

		if( feedProvider != null ) {
			feedProvider.destroy( context );
		}

		if( imageProvider != null ) {
			imageProvider.destroy( context );
		}
	}

}
