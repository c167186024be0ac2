/*
 * Plugs feed parsing into UrlDataProvider. It gives the provider its result type, and uses the
 * cache entry's own file as the local file for a download. It turns an input stream into a Feed
 * with the reader it was built with and stores that Feed in the result.
 */
package com.cyvotia.app146380.feed.provider;

import android.content.Context;

import com.cyvotia.app146380.cache.Result;
import com.cyvotia.app146380.feed.FeedReader;
import com.cyvotia.app146380.feed.cache.FeedCacheRef;
import com.cyvotia.app146380.feed.components.Feed;
import com.cyvotia.app146380.net.IDownloader;
import com.cyvotia.app146380.provider.UrlDataProvider;

import java.io.File;
import java.io.InputStream;

public class FeedProvider extends UrlDataProvider<Feed, FeedCacheRef, FeedProviderResult> {

    private FeedReader reader;
    
    public FeedProvider(FeedReader reader, IDownloader downloader) {
        super(downloader);
        this.reader = reader;
    }
    
    @Override
    public void loadFromStream(Context context, FeedProviderResult result, FeedCacheRef cacheRef, InputStream is) throws Exception {
        // If the reader throws, the exception leaves before setResult, so a failed parse never
        // marks the result as a success.
        Feed feed = reader.read(is);

        result.setData(feed);
        result.setResult(Result.RESULT_SUCCESS);
    }

    @Override
    public FeedProviderResult createResult() {
        return new FeedProviderResult();
    }

    @Override
    public File getLocalTempFileForDownload(Context context, FeedCacheRef cacheRef) {
        return cacheRef.getFile(context);
    }

    public FeedReader getReader() {
        return reader;
    }
}
