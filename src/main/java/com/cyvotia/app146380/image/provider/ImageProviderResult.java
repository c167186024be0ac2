/*
 * Provider result carrying a decoded Bitmap; getData stays null until setData is called, which
 * ImageCacheRef treats as no image.
 */
package com.cyvotia.app146380.image.provider;

import android.graphics.Bitmap;

import com.cyvotia.app146380.provider.ProviderResult;

public final class ImageProviderResult extends ProviderResult<Bitmap> {
    private Bitmap image;

    @Override
    public Bitmap getData() {
        return image;
    }

    public void setData(Bitmap image) {
        this.image = image;
    }
}
