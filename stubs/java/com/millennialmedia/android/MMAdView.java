/*
 * Stand-in for the Millennial Media ad view (com.millennialmedia.android.MMAdView), which no
 * package registry serves. It fetches no ads: it shows a plain grey box of the height it is given
 * and logs each ad call under the tag "MMAdView".
 */
package com.millennialmedia.android;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import java.util.Hashtable;

public class MMAdView extends View {

	private final String appId;

	public MMAdView(Activity activity, String appId, String adType, int refreshInterval, boolean testMode,
			Hashtable<String, String> metaData) {
		super(activity);
		this.appId = appId;
		setBackgroundColor(Color.LTGRAY);
		setMinimumHeight(Integer.parseInt(metaData.get("height")));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	public void callForAd() {
		Log.i("MMAdView", "callForAd " + appId);
	}
}
