/*
 * Holds one parsed feed entry: the text fields, the audio and video urls, the thumbnail and image
 * urls, the location and the link, each kept as a String and set through its setter.
 */
package com.cyvotia.app146380.feed.components;

/**
 * One entry of a feed.
 */
public class FeedEntry {
	private String title;
	private String pubdate;
	/**
	 * Description starts as the empty string, while every other field starts as null until it is
	 * set.
	 */
	private String description = "";
	private String summary;
	private String authorName;
	/**
	 * The media type has only a setter.
	 */
	private String playableMediaType;
	/**
	 * WebViewActivity uses this url as the audio player's data source.
	 */
	private String playableAudioUrl;
	private String playableVideoUrl;
	private String thumbnailUrl;
	private String imageUrl;
	/**
	 * Latitude and longitude are kept as strings and joined unparsed into a geo URI.
	 */
	private String geoPointLat;
	private String geoPointLong;
	/**
	 * The link has only a setter.
	 */
	private String link;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public void setPlayableMediaType(String playableMediaType) {
		this.playableMediaType = playableMediaType;
	}

	public String getPlayableAudioUrl() {
		return playableAudioUrl;
	}

	public void setPlayableAudioUrl(String playableAudioUrl) {
		this.playableAudioUrl = playableAudioUrl;
	}

	public String getPlayableVideoUrl() {
		return playableVideoUrl;
	}

	public void setPlayableVideoUrl(String playableVideoUrl) {
		this.playableVideoUrl = playableVideoUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getGeoPointLat() {
		return geoPointLat;
	}

	public void setGeoPointLat(String geoPointLat) {
		this.geoPointLat = geoPointLat;
	}

	public String getGeoPointLong() {
		return geoPointLong;
	}

	public void setGeoPointLong(String geoPointLong) {
		this.geoPointLong = geoPointLong;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
