/*
 * Holds a parsed feed's base url, title, id, author and its entries in the order they were added.
 */
package com.cyvotia.app146380.feed.components;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed feed: its title, base url and entries in feed order.
 */
public class Feed {
	private String baseUrl;
	private String title;
	private String id;
	private Author author;
	/**
	 * getEntries returns this live list, so an index such as WebViewActivity's picks the entry in
	 * the order it was added.
	 */
	private final List<FeedEntry> entries = new ArrayList<FeedEntry>();

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setAuthor(Author author) {
		this.author = author;
	}

	public void addItem(FeedEntry entry) {
		entries.add(entry);
	}

	public List<FeedEntry> getEntries() {
		return entries;
	}
}
