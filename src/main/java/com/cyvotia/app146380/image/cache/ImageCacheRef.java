/*
 * A cache entry for one image url that keeps only a thumbnail in memory, with the full image on
 * disk at getFile and the thumbnail beside it with a "_thumb" suffix. A local load decodes the
 * disk image, then reads the saved thumbnail or builds and saves one, and a provider load fetches
 * the bitmap, saves it and derives the thumbnail. In both paths the full bitmap is recycled at
 * once, so getImage decodes it from disk again on every call. onRemove frees the thumbnail and,
 * when destroying, deletes its file.
 */
package com.cyvotia.app146380.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app146380.SystemManager;
import com.cyvotia.app146380.cache.Result;
import com.cyvotia.app146380.cache.remote.RemoteCachePersistable;
import com.cyvotia.app146380.error.ErrorHandler;
import com.cyvotia.app146380.event.ICallback;
import com.cyvotia.app146380.image.provider.ImageProviderResult;
import com.cyvotia.app146380.systems.LogSystem;
import com.cyvotia.app146380.ui.SafeBitmapDrawable;
import com.cyvotia.app146380.util.ImageUtils;
import com.cyvotia.app146380.util.Vector2D;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageCacheRef extends RemoteCachePersistable {
	/**
	 * Set by ImageCache.put or the factory; loadFromProvider dereferences it to reach the
	 * provider, so it must be set before a provider load.
	 */
	private ImageCache cache;

	/**
	 * The only bitmap held in memory; isDataLoaded is true only while it is non-null and not
	 * recycled.
	 */
	private Bitmap thumbnail;
	/**
	 * Built lazily from the thumbnail and cleared in onRemove because it wraps the recycled
	 * bitmap.
	 */
	private SafeBitmapDrawable thumbnailDrawable;

    /**
     * Defaults of 100 by 100, normally overwritten from config by the factory.
     */
    private int thumbnailWidth = 100;
	private int thumbnailHeight = 100;

	/**
	 * Updated whenever a full image is decoded or fetched.
	 */
	private Vector2D originalDimensions;

	/**
	 * Nothing is cached here, so each call decodes a new full-size bitmap; returns null when there
	 * is no file or decoding failed.
	 */
	public final SafeBitmapDrawable getImage(Context context) {
	    Bitmap bitmap = loadImage(context);
	    SafeBitmapDrawable retVal = null;
	    if (bitmap != null) {
	        retVal = new SafeBitmapDrawable(
                    SystemManager.getInstance().getDeviceSystem().getResources(), bitmap);
	    }
	    return retVal;
	}

	public final SafeBitmapDrawable getThumbnail() {
		if (thumbnailDrawable == null && thumbnail != null) {
			thumbnailDrawable = new SafeBitmapDrawable(
                    SystemManager.getInstance().getDeviceSystem().getResources(), thumbnail);
		}
		return thumbnailDrawable;
	}
	
	/**
	 * IOException and OutOfMemoryError are passed to ErrorHandler rather than thrown, leaving
	 * null; a successful decode also records the width and height.
	 */
	private final Bitmap loadImage(Context context) {
	    Bitmap bitmap = null;
        File imageFile = getFile(context);
        if (imageFile.exists()) {
            try {
                LogSystem.getLogger().info("Loading image from disk");
                bitmap = ImageUtils.load(imageFile);
                setOriginalDimensions(bitmap);
            } catch (IOException e) {
                ErrorHandler.handleException(e);
            } catch (OutOfMemoryError e) {
                ErrorHandler.handleException(e);
            }
        }
        return bitmap;
	}
	
	@Override
	public synchronized boolean save(Context context) throws Exception {
        // Only the thumbnail is persisted here, not the original bitmap
	    return saveThumbnail(context);
	}
	
	public File getThumbnailFile(Context context) {
        // For an image file at .../abc the thumbnail lives at .../abc_thumb.
        return new File(getFile(context).getAbsolutePath() + "_thumb");
    }

	/**
	 * Returns true if the thumbnail was written or a file already exists, and false when no
	 * thumbnail is in memory. An existing file is never overwritten.
	 */
	private boolean saveThumbnail(Context context) throws IOException {
		if (thumbnail != null) {
			// Save thumbnail
			File thumbfile = getThumbnailFile(context);
            if (!thumbfile.exists()) {
                OutputStream out = null;
                boolean success = false;
                try {
                    if (thumbnail != null) {
                        out = new FileOutputStream(thumbfile);
                        // PNG is lossless, so the quality value of 90 has no effect.
                        thumbnail.compress(Bitmap.CompressFormat.PNG, 90, out);
                        success = true;
                    } else {
                        LogSystem.getLogger().error("Thumbnail is null, but CANNOT BE!");
                    }
                } finally {
                    // Closing in finally releases the stream even when compress throws.
                    if (out != null) out.close();
                }
                return success;
            }
            return true;

		}
		
		return false;
	}

    /**
     * Same skip-if-present rule as the thumbnail: true when written or already on disk, false only
     * when no file exists and image is null.
     */
    private boolean saveImage(Context context, Bitmap image) throws IOException {
        boolean retVal = false;
        File file = getFile(context);
        if (!file.exists()) {    
            if (image != null) {
            	OutputStream out = null;
            	try {
            		out = new FileOutputStream(file);
	                image.compress(Bitmap.CompressFormat.PNG, 90, out);
	                retVal = true;
            	} finally {
            		if (out != null) {
            			out.close();
            		}
            	}
            }
        } else {
        	retVal = true;
        }
        return retVal;
    }
	
	@Override
	public boolean isDataLoaded(Context context) {
	    return thumbnail != null && !thumbnail.isRecycled();
	}

	@Override
	public synchronized boolean onRemove(Context context, boolean destroy) {
	    if (thumbnail != null) {
	        thumbnail.recycle();
	        thumbnail = null;
	    }
		thumbnailDrawable = null;
		if (destroy) {
	        File thumb = getThumbnailFile(context);
	        if (thumb.exists()) {
	            thumb.delete();
	        }
		}
		return super.onRemove(context, destroy);
	}

	@Override
	protected <T> int loadFromLocalStore(Context context, ICallback<T> callback) {
        // Stays at success unless neither a thumbnail file nor a full image is found, or reading
        // fails.
        int retVal = Result.RESULT_SUCCESS_FILE;
        Bitmap bitmap = null;
        File thumbfile = getThumbnailFile(context);
        try {
            // The full image is decoded even when a thumbnail file exists, which refreshes
            // originalDimensions before the bitmap is recycled below.
            bitmap = loadImage(context);
            try {
                // If there is a thumbnail, load that, otherwise, create it
                if (thumbfile.exists()) {
                    thumbnail = ImageUtils.load(thumbfile);
                } else if (bitmap == null) {
                    retVal = Result.RESULT_FAIL_NOT_FOUND;
                } else {
                    // Builds the thumbnail from the full image and persists it, so the next local
                    // load takes the thumbnail-file branch.
                    thumbnail = ImageUtils.getAsThumbnail(bitmap, getThumbnailWidth(), getThumbnailHeight());
                    saveThumbnail(context);
                }
            } finally {
                // Recycled on every path, so only the thumbnail stays in memory.
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        } catch (IOException e) {
            retVal = Result.RESULT_FAIL_IO_ERROR;
            ErrorHandler.handleException(e);
        } catch (OutOfMemoryError e) {
            retVal = Result.RESULT_FAIL_OUT_OF_MEMORY;
            ErrorHandler.handleException(e);
        }
        return retVal;
    }

    @Override
    protected <T> int loadFromProvider(Context context, ICallback<T> callback) {
        int retVal;
        if (cache.getImageProvider() != null) {
            LogSystem.getLogger().info("Loading image from provider");
            // The provider's result code is returned as is unless saving fails, and a result may
            // carry a code with no bitmap.
            ImageProviderResult result = cache.getImageProvider().getData(context, this, callback);
            retVal = result.getResult();
            if (result.getData() != null) {
                Bitmap image = null;
                try {
                    image = result.getData();
                    if (image != null) {
                        setOriginalDimensions(image);
                        try {
                            // The full image is written first so getImage and later local loads
                            // can find it; its boolean result is ignored.
                            saveImage(context, image);
                            thumbnail = ImageUtils.getAsThumbnail(image, getThumbnailWidth(), getThumbnailHeight());
                            saveThumbnail(context);
                        } catch (IOException e) {
                            retVal = Result.RESULT_FAIL_IO_ERROR;
                            ErrorHandler.handleException(e);
                        }
                    }
                } finally {
                    if (image != null) {
                        // Recycled once the thumbnail has been derived, even if saving failed.
                        image.recycle();
                    }
                }
            }
        } else {
            retVal = Result.RESULT_FAIL_NO_PROVIDER;
        }
        return retVal;
    }

    public final ImageCache getCache() {
        return cache;
    }

    protected final void setCache(ImageCache cache) {
        this.cache = cache;
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    public void setThumbnailWidth(int thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }

    public int getThumbnailHeight() {
        return thumbnailHeight;
    }

    public void setThumbnailHeight(int thumbnailHeight) {
        this.thumbnailHeight = thumbnailHeight;
    }

    public final Vector2D getOriginalDimensions() {
        if (originalDimensions == null) {
            // A fresh Vector2D is returned until some image has been decoded and its size
            // recorded.
            originalDimensions = new Vector2D();
        }
        return originalDimensions;
    }

    private final void setOriginalDimensions(Bitmap image) {
        if (image != null) {
            if (originalDimensions == null) {
                originalDimensions = new Vector2D();
            }
            originalDimensions.x = image.getWidth();
            originalDimensions.y = image.getHeight();
        }
    }
}
