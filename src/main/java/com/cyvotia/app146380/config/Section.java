package com.cyvotia.app146380.config;

/**
 * A configured section: a feed ("rss") or an album ("album") at a url, with an icon under
 * tabbar_images/ in the assets.
 */
public class Section {
	private String sectionName;
	private String sectionType;
	private String url;
	private String iconPath;

	/**
	 * Values are kept as given. iconPath is null when the section has no icon.
	 */
	public Section(String sectionName, String sectionType, String url, String iconPath) {
		this.sectionName = sectionName;
		this.sectionType = sectionType;
		this.url = url;
		this.iconPath = iconPath;
	}

	public String getSectionName() {
		return sectionName;
	}

	public String getSectionType() {
		return sectionType;
	}

	public String getUrl() {
		return url;
	}

	public String getIconPath() {
		return iconPath;
	}
}
