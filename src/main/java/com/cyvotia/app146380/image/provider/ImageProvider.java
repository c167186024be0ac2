/*
 * Decodes a downloaded url stream into a Bitmap for ImageCacheRef entries and records the outcome
 * in an ImageProviderResult. UrlDataProvider supplies the stream. The temporary download file is
 * the ref's own cache file, the same path ImageCacheRef reads in loadImage and writes in
 * saveImage.
 */
package com.cyvotia.app146380.image.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app146380.cache.Result;
import com.cyvotia.app146380.error.ErrorHandler;
import com.cyvotia.app146380.image.cache.ImageCacheRef;
import com.cyvotia.app146380.io.PatchInputStream;
import com.cyvotia.app146380.net.IDownloader;
import com.cyvotia.app146380.provider.UrlDataProvider;

import java.io.File;
import java.io.InputStream;

public class ImageProvider extends UrlDataProvider<Bitmap, ImageCacheRef, ImageProviderResult> {
    public ImageProvider(IDownloader downloader) {
        super(downloader);
    }

    @Override
    public ImageProviderResult createResult() {
        return new ImageProviderResult();
    }

    @Override
    public void loadFromStream(Context context, ImageProviderResult result,
                               ImageCacheRef ref, InputStream is) throws Exception {
        // Matching on the lowercased url sends photo.JPG down the jpg path, while photo.jpeg or a
        // url with a query after .jpg takes the plain decode.
        String s = ref.getUrl().toLowerCase();
        try {
            Bitmap bmp;
            if (s.endsWith("jpg")) {
                bmp = BitmapFactory.decodeStream(new PatchInputStream(is));
            } else {
                bmp = BitmapFactory.decodeStream(is);
            }

            // decodeStream returns null for data it cannot decode, and that case is reported as
            // not found.
            if (bmp != null) {
                result.setData(bmp);
                result.setResult(Result.RESULT_SUCCESS);
            } else {
                result.setResult(Result.RESULT_FAIL_NOT_FOUND);
            }
        } catch (OutOfMemoryError e) {
            ErrorHandler.handleException(e);
            result.setResult(Result.RESULT_FAIL_OUT_OF_MEMORY);
        }
    }

    @Override
    public File getLocalTempFileForDownload(Context context, ImageCacheRef p) {
        return p.getFile(context);
    }
}
