/*
 * Supplies a placeholder ad: createAd ignores its extras and returns an ImageView showing the
 * banner drawable, getExtras returns null, and triggerUpdate does nothing, so the ad never
 * changes.
 */
package com.cyvotia.app146380.ads.debug;

import android.app.Activity;
import android.widget.ImageView;

import com.cyvotia.app146380.R;
import com.cyvotia.app146380.ads.IAdViewFactory;

/**
 * A simple placeholder ad that only shows a static banner image.
 */
public class DebugAdViewFactory implements IAdViewFactory<Object,ImageView> {
    public ImageView createAd(Activity activity, Object extras)
    {
        ImageView ad = new ImageView(activity);
        ad.setImageResource(R.drawable.banner);
        
        return ad;
    }

    public Object getExtras(Activity activity)
    {
        return null;
    }
    
    public void triggerUpdate(Activity activity, ImageView adView) {}
}
