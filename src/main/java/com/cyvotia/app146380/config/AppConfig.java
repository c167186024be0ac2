/*
 * Holds what the config loader reads: the app and build ids, the device id, the host, the ad type
 * and tag, the theme colours, and the sections keyed by name.
 */
package com.cyvotia.app146380.config;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The application configuration: ids, host, ads, theme and the sections in their configured order.
 */
public class AppConfig {
	private int appID;
	private String buildID;
	private String deviceID;
	private String cyvotiaHost;
	private String adType;
	private String adTag;
	private Theme theme;
	/**
	 * A LinkedHashMap keeps the order in which sections are put, which is the order of the asset's
	 * array; putting a name a second time replaces its section but keeps its first position.
	 */
	private final Map<String, Section> sections = new LinkedHashMap<String, Section>();

	public int getAppID() {
		return appID;
	}

	public void setAppID(int appID) {
		this.appID = appID;
	}

	public String getBuildID() {
		return buildID;
	}

	public void setBuildID(String buildID) {
		this.buildID = buildID;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public String getCyvotiaHost() {
		return cyvotiaHost;
	}

	public void setCyvotiaHost(String cyvotiaHost) {
		this.cyvotiaHost = cyvotiaHost;
	}

	public String getAdType() {
		return adType;
	}

	public void setAdType(String adType) {
		this.adType = adType;
	}

	public String getAdTag() {
		return adTag;
	}

	public void setAdTag(String adTag) {
		this.adTag = adTag;
	}

	public Theme getTheme() {
		return theme;
	}

	public void setTheme(Theme theme) {
		this.theme = theme;
	}

	/**
	 * @return section name -> section, in the configured order
	 */
	public Map<String, Section> getSections() {
		// Gives the live map, not a copy; the loader fills it through this getter, and
		// MainActivity takes its first value.
		return sections;
	}
}
