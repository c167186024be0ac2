package com.cyvotia.app146380.feed;

import com.cyvotia.app146380.feed.components.Feed;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Base class for readers that parse a feed from a stream, a uri string or a uri.
 * 
 */
public abstract class FeedReader {

	/**
	 * Three entry points for the same parse. The string form can also throw URISyntaxException for
	 * a malformed URI.
	 */
	public abstract Feed read(InputStream is)
			throws ParserConfigurationException, SAXException, IOException;

	public abstract Feed read(String uri) throws ParserConfigurationException,
			SAXException, IOException, URISyntaxException;

	public abstract Feed read(URI uri) throws ParserConfigurationException,
			SAXException, IOException;

}
