/*
 * Holds a feed author's name, email and url, which are set through setters and have no getters.
 */
package com.cyvotia.app146380.feed.components;

/**
 * The author of a feed.
 */
public class Author {
	private String name;
	private String email;
	private String url;

	public void setName(String name) {
		this.name = name;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
