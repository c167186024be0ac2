package com.cyvotia.app146380.ads;

import android.app.Activity;
import android.view.View;

/**
 * Factory for ad views, generic to any ad implementation.
 * IAdViewFactory is responsible in creating the ad view for a given ad provider.
 * 
 */
public interface IAdViewFactory<T, V extends View> {
	
	/**
	 * Given ad specific extra data, create a view instance.
	 * 
	 * @param activity The context or activity where this method is called.
	 * @param extras Advertiser specific data to meet specific advertiser's needs.
	 * @return The created ad view.
	 */
	V createAd(Activity activity, T extras);
	/**
	 * Given the context or activity where this interface is called, it fills the
	 * extra data in order for creating ad view.
	 *  
	 * @param activity The context or activity where this method is called.
	 * @return The extra data in order to filled in and fed into createAd() method.
	 */
	T getExtras(Activity activity);
	/**
	 * Requests a refresh of the given ad view. Implementations that need no
	 * explicit update may leave this empty.
	 * 
	 * @param activity The context or activity where this method is called.
	 * @param adView The ad view to update.
	 */
    void triggerUpdate(Activity activity, V adView);
}
