/*
 * An image cache built on the asynchronous TTL cache, with every limit read from SystemConfig with
 * a built-in fallback. It holds the ImageProvider that its ImageCacheRef entries fetch from. Each
 * put points the stored ref back at this cache so the ref can reach that provider.
 */
package com.cyvotia.app146380.image.cache;

import android.content.Context;

import com.cyvotia.app146380.cache.async.AsyncTTLCache;
import com.cyvotia.app146380.config.SystemConfig;
import com.cyvotia.app146380.image.provider.ImageProvider;
import com.cyvotia.app146380.util.StorageUtils;

public class ImageCache extends AsyncTTLCache<String, ImageCacheRef> {
    private ImageProvider imageProvider;

    public ImageCache(Context context) {
        // Capacity defaults to 1 initial and 200 maximum entries when the keys are absent.
        super(context, SystemConfig.getInstance().getIntProperty("image.cache.initialCapacity", 1),
                SystemConfig.getInstance().getIntProperty("image.cache.maxCapacity", 200));
    }

    @Override
    public final void init(Context context) {
        super.init(context);
        // The default TTL of 1000 * 60 * 10 ms is ten minutes; init must run for it to apply.
        setDefaultTTL(SystemConfig.getInstance().getLongProperty("image.cache.defaultTTL", 1000 * 60 * 10));

        // Both branches default to 1024 * 1024 * 5 = 5,242,880 bytes; only the config key read
        // depends on whether external storage is available.
        if (StorageUtils.isExternalStorageAvailable()) {
            setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("image.cache.maxSDCapacityBytes", 1024 * 1024 * 5));
        } else {
            setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("image.cache.maxCapacityBytes", 1024 * 1024 * 5));
        }

        // Reaping runs every 60,000 ms, one minute, unless configured otherwise.
        setReapCycle(SystemConfig.getInstance().getLongProperty("image.cache.reapCycle", (1000 * 60)));
    }

    public final ImageProvider getImageProvider() {
        return imageProvider;
    }

    public final void setImageProvider(ImageProvider imageProvider) {
        this.imageProvider = imageProvider;
    }

    @Override
    public boolean put(String strKey, ImageCacheRef object) {
        // The back-reference must be set before storing, because the ref's provider load reads
        // getImageProvider through it.
        object.setCache(this);
        return super.put(strKey, object);
    }

    @Override
    public boolean put(String strKey, ImageCacheRef object, long ttl) {
        object.setCache(this);
        return super.put(strKey, object, ttl);
    }
}
