/*
 * Creates the cache entry for a url key, sets its thumbnail size from config with a default of 100
 * by 100, and links it to the given ImageCache. Because of that link, the ref can load from the
 * provider before it is ever put into the cache.
 */
package com.cyvotia.app146380.image.cache;

import com.cyvotia.app146380.cache.ICacheableFactory;
import com.cyvotia.app146380.config.SystemConfig;

public class ImageCacheRefFactory implements ICacheableFactory<String, ImageCacheRef> {
    private ImageCache imageCache;
    
    public ImageCacheRefFactory(ImageCache imageCache) {
        this.imageCache = imageCache;
    }

    @Override
    public ImageCacheRef create(String key) {
        ImageCacheRef ref = new ImageCacheRef();
        ref.setUrl(key);
        ref.setThumbnailWidth(SystemConfig.getInstance().getIntProperty("image.thumbnail.width", 100));
        ref.setThumbnailHeight(SystemConfig.getInstance().getIntProperty("image.thumbnail.height", 100));
        ref.setCache(imageCache);
        return ref;
    }

}
