/*
 * Builds Millennial Media ad views: getExtras gathers the app id, ad type, test flag and size
 * metadata from system and app configuration, and createAd passes those extras into the MMAdView
 * constructor. After that, triggerUpdate asks an existing view for a new ad.
 */
package com.cyvotia.app146380.ads.millennial;

import android.app.Activity;

import com.cyvotia.app146380.SystemManager;
import com.cyvotia.app146380.ads.IAdViewFactory;
import com.cyvotia.app146380.config.SystemConfig;
import com.cyvotia.app146380.util.DisplayUtils;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

public class MillennialAdViewFactory implements IAdViewFactory<MillennialExtras, MMAdView> {

	@Override
	public MMAdView createAd(Activity activity, MillennialExtras extras) {
			
		// extras must be non-null here. The refresh interval arrives as -1 unless a caller set it,
		// because getExtras never sets it.
		return new MMAdView(
				activity,
				extras.getAppId(),
				extras.getAdType(),
				extras.getRefreshInterval(),
				extras.isTestMode(),
				extras.getMetaData());
	}

	@Override
	public MillennialExtras getExtras(Activity activity) {
		
		//fill up the extra infos
		MillennialExtras extras = new MillennialExtras();
		SystemConfig sysConfig = SystemManager.getInstance().getConfigSystem().getSysConfig();
		String type = sysConfig.getStringProperty("ads.millennial.type", "MMBannerAdBottom");
		int height = sysConfig.getIntProperty("ads.raw.height", 53);
		
		String adTag = SystemManager.getInstance().getConfigSystem().getAppConfig().getAdTag();
		extras.setAppId(adTag);
		extras.setAdType(type);
		// Test mode is set to true on every call; no configuration key is read for it.
		extras.setTestMode(true);
		
		Hashtable<String, String> hashtable = new Hashtable<String, String>();
		hashtable.put("width", String.valueOf(DisplayUtils.getDIP(SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().widthPixels)));
		hashtable.put("height", String.valueOf(DisplayUtils.getDIP(height)));
		extras.setMetaData(hashtable);
		
		return extras;
	}

	@Override
	public void triggerUpdate(Activity activity, MMAdView adView) {
		adView.callForAd();
	}
	

}
