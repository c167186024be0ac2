/*
 * Plain holder for the arguments the MMAdView constructor needs. Unset fields keep their defaults:
 * appId, adType and metaData stay null, refreshInterval stays -1 and testMode stays false.
 */
package com.cyvotia.app146380.ads.millennial;

import java.util.Hashtable;

public class MillennialExtras {
	
	private String appId;
	private String adType;
	private int refreshInterval = -1;
	private Hashtable<String, String> metaData;
	private boolean testMode = false;
	
	public final String getAppId() {
		return appId;
	}
	public final void setAppId(String appId) {
		this.appId = appId;
	}
	public final String getAdType() {
		return adType;
	}
	public final void setAdType(String adType) {
		this.adType = adType;
	}
	public final int getRefreshInterval() {
		return refreshInterval;
	}
	public final void setRefreshInterval(int refreshInterval) {
		this.refreshInterval = refreshInterval;
	}
	/**
	 * Returns the stored Hashtable itself, so changes the caller makes to it show up in this
	 * object.
	 */
	public final Hashtable<String, String> getMetaData() {
		return metaData;
	}
	public final void setMetaData(Hashtable<String, String> metaData) {
		this.metaData = metaData;
	}
	public final boolean isTestMode() {
		return testMode;
	}
	public final void setTestMode(boolean testMode) {
		this.testMode = testMode;
	}

}
