/*
 * Parses RSS and Atom XML into a Feed of FeedEntry items. The String and URI overloads open a
 * stream and pass it to the stream overload. That overload builds a DOM with external entities and
 * external DTD loading turned off where the parser allows it. A document with a channel element is
 * read as RSS and one without as Atom. Both branches fill in the feed title and base url and build
 * entries with links, dates, summaries and images. They share the base-url pattern and
 * getCharacterDataFromElement, which flattens text and CDATA.
 */
package com.cyvotia.app146380.feed.reader;

import android.text.Html;

import com.cyvotia.app146380.SystemManager;
import com.cyvotia.app146380.error.ErrorHandler;
import com.cyvotia.app146380.feed.FeedReader;
import com.cyvotia.app146380.feed.components.Author;
import com.cyvotia.app146380.feed.components.Feed;
import com.cyvotia.app146380.feed.components.FeedEntry;
import com.cyvotia.app146380.util.DateUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class CyvoTiaFeedReader extends FeedReader {
	public static final String ATTR_CHANNEL = "channel";
	public static final String ATTR_TITLE = "title";
	public static final String ATTR_LINK = "link";
	public static final String ATTR_PUB_DATE = "pubDate";
	public static final String ATTR_DESCRIPTION = "description";


	private static final Pattern imgPattern = Pattern
			.compile("\\<img.*?src=[ \"\'](.*?)[ \"\'].*?\\>"); // used to parse
																// out image
																// src from
																// html
	private static final Pattern patternBaseUri = Pattern
			.compile(".*?[a-zA-Z](\\/|$)"); // used to remove path from a url to
											// get the base url

	@Override
	public Feed read(String url) throws ParserConfigurationException,
			SAXException, IOException, URISyntaxException {
		// A malformed string fails here with URISyntaxException before any stream is opened.
		return read(new URI(url));
	}

	@Override
	public Feed read(URI uri) throws ParserConfigurationException, SAXException,
			IOException {
		InputStream stream = null;
		try {
			// toURL needs an absolute URI, and openStream connects on the calling thread.
			URL url = uri.toURL();
			stream = url.openStream();

			return read(stream);
		} finally {
			// The stream is closed even when parsing throws. A close failure goes to ErrorHandler
			// instead of being thrown, so it cannot replace the parse result or the parse
			// exception.
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception ignore) {
					ErrorHandler.handleException(ignore);
				}
			}
		}
	}

	@Override
	public Feed read(InputStream stream) throws ParserConfigurationException,
			SAXException, IOException {

		DocumentBuilderFactory docFactory = DocumentBuilderFactory
				.newInstance();
		// keep the parser from resolving external entities and DTDs
		setFeatureIfSupported(docFactory,
				"http://xml.org/sax/features/external-general-entities", false);
		setFeatureIfSupported(docFactory,
				"http://xml.org/sax/features/external-parameter-entities", false);
		setFeatureIfSupported(docFactory,
				"http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// The factory is left non-namespace-aware, its default, so prefixed names such as
		// dc:creator, content:encoded and media:thumbnail are matched as literal tag names, prefix
		// included.
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

		// Malformed XML throws SAXException here and reaches the caller; no partial Feed is
		// returned.
		Document doc = docBuilder.parse(stream);

		Feed rssFeed = new Feed();

		// Parse base url
		NodeList channelNodes = doc.getElementsByTagName(ATTR_CHANNEL);

		if (channelNodes != null) {
			// item(0) is null when the document has no channel element anywhere, and then the
			// document is read as Atom.
			Element channelElement = (Element) channelNodes.item(0);
			if (channelElement != null) {

				// getElementsByTagName searches all descendants in document order, so the first
				// link found is taken, whichever element holds it.
				NodeList channelLinkList = channelElement
						.getElementsByTagName(ATTR_LINK);
				// If the channel has no link element, the call below is given null and gives "".
				Element channelLinkLine = (Element) channelLinkList.item(0);
				String channelLinkStr = this
						.getCharacterDataFromElement(channelLinkLine);
				// A channel with no link gives "", which holds no letter, so find fails and the
				// base url stays unset.
				Matcher matcherBaseUri = patternBaseUri.matcher(channelLinkStr);
				if (matcherBaseUri.find()) {
					rssFeed.setBaseUrl(matcherBaseUri.group(0));
				}

				// Parse feed title

				NodeList channelStringList = channelElement
						.getElementsByTagName(ATTR_TITLE);
				// A missing channel title becomes an empty title, not null.
				Element channelTitleLine = (Element) channelStringList.item(0);
				String channelTitleStr = this
						.getCharacterDataFromElement(channelTitleLine);
				rssFeed.setTitle(channelTitleStr);

				NodeList nodes = channelElement
						.getElementsByTagName("item");
				// When the channel holds no items, items anywhere in the document are used, as in
				// feeds whose items sit beside the channel.
				if (nodes.getLength() == 0) {
					nodes = doc.getElementsByTagName("item");
				}
				for (int i = 0; i < nodes.getLength(); i++) {
					FeedEntry rssItem = new FeedEntry();
					Element element = (Element) nodes.item(i);

					// Parse entry title

					NodeList stringList = element
							.getElementsByTagName(ATTR_TITLE);
					Element titleLine = (Element) stringList.item(0);
					String titleStr = this
							.getCharacterDataFromElement(titleLine);
					// The text is never null here. Html.fromHtml drops tags and decodes entities,
					// so character data "<b>A</b> &amp; B" becomes "A & B".
					if (titleStr != null) {
						titleStr = Html.fromHtml(titleStr).toString();
					}
					rssItem.setTitle(titleStr);

					// Parse entry pub date

					NodeList dateList = element
							.getElementsByTagName(ATTR_PUB_DATE);
					if (dateList != null) {
						Element line = (Element) dateList.item(0);
						if (line != null) {
							String text = getCharacterDataFromElement(line);
							// On a parse failure the raw date text is kept as the pubdate and only
							// a warning is reported.
							try {
								Date parsed = DateUtils.FEED_ENTRY_PARSER
										.parse(text);
								text = DateUtils.FEED_ENTRY_FORMATTER
										.format(parsed);
							} catch (Exception ignore) {
								ErrorHandler.handleWarning(text, ignore);
							}
							rssItem.setPubdate(text);
						}
					}

					// Parse entry description

					String descriptionStr = "";
					NodeList descriptionList = element
							.getElementsByTagName(ATTR_DESCRIPTION);
					if (descriptionList != null) {
						Element descriptionLine = (Element) descriptionList
								.item(0);
						if (descriptionLine != null) {
							descriptionStr = this.getCharacterDataFromElement(
									descriptionLine).trim();
							rssItem.setDescription(descriptionStr);

							// Build short abstract
							if (descriptionStr != null) {
								// Strips tags and entities such as "&amp;" for a plain summary;
								// the summary is not shortened here.
								String noHTMLString = descriptionStr.replaceAll(
										"(\\<.*?\\>)|(\\&.*?\\;)", "").trim();
								// Entities are removed, not decoded, so "<p>Fish &amp; chips</p>"
								// becomes "Fish  chips" with two spaces.
								rssItem.setSummary(noHTMLString);
							}
						}
					}

					// Get author name

					NodeList authorNames = element
							.getElementsByTagName("dc:creator");
					if (authorNames != null) {
						Element authorNameLine = (Element) authorNames.item(0);
						if (authorNameLine != null) {
							String authorName = this.getCharacterDataFromElement(
									authorNameLine).trim();
							rssItem.setAuthorName(authorName);
						}
					}

					// Get content:encoded -- replace description if it is a
					// longer string

					NodeList contentList = element
							.getElementsByTagName("content:encoded");
					if (contentList == null) {
						contentList = element.getElementsByTagName("content");
					}
					if (contentList != null) {
						Element contentLine = (Element) contentList.item(0);
						if (contentLine != null) {
							String contentStr = this
									.getCharacterDataFromElement(contentLine)
									.trim();
							// Content replaces a missing, empty or shorter description; a
							// 120-character description loses to 2000 characters of content. The
							// summary is not rebuilt, so it still comes from the description.
							if (rssItem.getDescription() == null
									|| "".equals(rssItem.getDescription())
									|| contentStr.length() > rssItem
											.getDescription().length()) {
								rssItem.setDescription(contentStr);
							}
						}
					}

					// Look for playable audio or video enclosures

					NodeList enclosureList = element
							.getElementsByTagName("enclosure");
					// Each enclosure checked records its type, so afterwards the media type is the
					// first audio or video type, or the last enclosure's type when none matches; a
					// missing type attribute gives "".
					for (int enc = 0; enc < enclosureList.getLength(); enc++) {
						Element enclosureLine = (Element) enclosureList
								.item(enc);
						if (enclosureLine != null) {
							String enclosureType = enclosureLine
									.getAttribute("type");
							String mediaType = enclosureType.toLowerCase();
							rssItem.setPlayableMediaType(mediaType);
							// matches with .*? on both sides means "contains", so audio/mpeg sets
							// the audio url and video/mp4 the video url.
							if (mediaType.matches(".*?(audio).*?")) {
								rssItem.setPlayableAudioUrl(enclosureLine
										.getAttribute("url"));
								break;

							} else if (mediaType.matches(".*?(video).*?")) {
								rssItem.setPlayableVideoUrl(enclosureLine
										.getAttribute("url"));
								break;
							}
						}
					}

					// Look for media thumbnail and larger image

					NodeList thumbnailList = element
							.getElementsByTagName("media:thumbnail");
					String thumbnailUrl = null;
					String imageUrl = null;
					// media:content is read as the larger image only when a media:thumbnail
					// exists; otherwise the first img in the description may give the thumbnail.
					if (thumbnailList.getLength() > 0) {
						Element thumbnailLine = (Element) thumbnailList.item(0);
						thumbnailUrl = thumbnailLine.getAttribute("url");
						NodeList thumbnailimageList = element
								.getElementsByTagName("media:content");
						if (thumbnailimageList.getLength() > 0) {
							Element thumbnailImage = (Element) thumbnailimageList
									.item(0);
							imageUrl = thumbnailImage.getAttribute("url");

						}

					} else if (!"".equals(descriptionStr)) {
						// If no media thumbnail or image found, look for the
						// first image in the full html description
						Matcher matcher = imgPattern.matcher(descriptionStr);
						if (matcher.find()) {
							String imageUri = matcher.group(1);
							// A src that does not start with "http" is treated as relative and
							// prefixed with the base url; with no base url there is no thumbnail.
							if (imageUri.toLowerCase().indexOf("http") != 0) {
								imageUri = rssFeed.getBaseUrl() == null ? null : rssFeed.getBaseUrl() + imageUri;
							}
							// Save the first image link as the thumbnail
							thumbnailUrl = imageUri;
						}

					}

					// The setters are called only for values that were found.
					if (thumbnailUrl != null) {
						rssItem.setThumbnailUrl(thumbnailUrl);
					}
					if (imageUrl != null) {
						rssItem.setImageUrl(imageUrl);
					}

					// Parse Geo data from different georss syntaxes that we
					// know about
					NodeList geoPointList = element
							.getElementsByTagName("geo:point");
					NodeList geoLatList = element
							.getElementsByTagName("geo:lat");
					NodeList geoLongList = element
							.getElementsByTagName("geo:long");
					NodeList geoRSSPointList = element
							.getElementsByTagName("georss:point");
					// A point that holds lat and long elements is read by the branch for those.
					if ((geoPointList.getLength() > 0
							|| geoRSSPointList.getLength() > 0) && geoLatList.getLength() == 0) {
						// georss:point takes priority over geo:point when both are present.
						if (geoRSSPointList.getLength() > 0)
							geoPointList = geoRSSPointList;
						Element geoPointLine = (Element) geoPointList.item(0);
						String geoPointStr = this
								.getCharacterDataFromElement(geoPointLine);
						// Expects "lat long" separated by white space; text without it makes the
						// index 1 access throw.
						String[] geoLatLong = geoPointStr.trim().split("\\s+");
						// "45.25 -71.5" gives latitude "45.25" and longitude "-71.5".
						rssItem.setGeoPointLat(geoLatLong[0]);
						rssItem.setGeoPointLong(geoLatLong[1]);
					} else if (geoLatList.getLength() > 0 && geoLongList.getLength() > 0) {
						Element geoLatLine = (Element) geoLatList.item(0);
						Element geoLongLine = (Element) geoLongList.item(0);
						String geoLatStr = this.getCharacterDataFromElement(
								geoLatLine).trim();
						String geoLongStr = this.getCharacterDataFromElement(
								geoLongLine).trim();
						rssItem.setGeoPointLat(geoLatStr);
						rssItem.setGeoPointLong(geoLongStr);
					}

					// Parse link url

					NodeList articleLinkList = element
							.getElementsByTagName("link");
					// The href attribute is tried first and then the element text; an empty result
					// leaves the link unset. guid is used only when the item has no link element
					// at all.
					if (articleLinkList.getLength() > 0) {
						Element articleLinkLine = (Element) articleLinkList
								.item(0);
						String articleLinkStr = articleLinkLine
								.getAttribute("href");
						if (articleLinkStr == null || "".equals(articleLinkStr))
							articleLinkStr = this
									.getCharacterDataFromElement(articleLinkLine);
						if (articleLinkStr != null && !"".equals(articleLinkStr))
							rssItem.setLink(articleLinkStr);
					} else {
						NodeList guidList = element
								.getElementsByTagName("guid");
						if (guidList.getLength() > 0) {
							Element articleLinkLine = (Element) guidList
									.item(0);
							String articleLinkStr = this
									.getCharacterDataFromElement(articleLinkLine);
							rssItem.setLink(articleLinkStr);
						}
					}

					// Items are added in document order.
					rssFeed.addItem(rssItem);
				}
			} else {
				// try for Atom Stuff

				NodeList atomid = doc
						.getElementsByTagName("id");
				Element atomidline = (Element) atomid.item(0);
				if (atomidline != null) {
					String atomidlineStr = this
							.getCharacterDataFromElement(atomidline);
					Matcher matcherBaseUri = patternBaseUri
							.matcher(atomidlineStr);
					if (matcherBaseUri.find()) {
						rssFeed.setId(matcherBaseUri.group(0));
					}
				}

				// get the author stuff

				NodeList authorNodes = doc.getElementsByTagName("author");

				// This is the first author element anywhere, so an entry's author is used when the
				// feed declares none before it.
				Element author = (Element) authorNodes.item(0);
				if (author != null) {
					NodeList nameNodes = author.getElementsByTagName("name");

					Element name = (Element) nameNodes.item(0);
					// An author without a name element gets "" from this call.
					String nameStr = this.getCharacterDataFromElement(name);

					NodeList emailNodes = author.getElementsByTagName("email");

					Element email = (Element) emailNodes.item(0);
					String emailStr = null;
					// A missing email or uri stays null, while a missing name becomes "".
					if (email != null) {
						emailStr = this.getCharacterDataFromElement(email);
					}

					NodeList atomlink = author.getElementsByTagName("uri");

					Element atomlinkline = (Element) atomlink.item(0);
					String atomLinkStr = null;
					if (atomlinkline != null) {
						atomLinkStr = this
								.getCharacterDataFromElement(atomlinkline);
						Matcher matcherBaseUri = patternBaseUri
								.matcher(atomLinkStr);
						if (matcherBaseUri.find()) {
							rssFeed.setBaseUrl(matcherBaseUri.group(0));

						}
					}

					Author fa = new Author();
					fa.setEmail(emailStr);
					fa.setName(nameStr);
					fa.setUrl(atomLinkStr);

					rssFeed.setAuthor(fa);
				}

				// The first uri element anywhere sets the base url again, so it wins over the
				// author's uri whenever both match.
				NodeList atomlink = doc.getElementsByTagName("uri");

				Element atomlinkline = (Element) atomlink.item(0);
				if (atomlinkline != null) {
					String atomLinkStr = this
							.getCharacterDataFromElement(atomlinkline);
					Matcher matcherBaseUri = patternBaseUri
							.matcher(atomLinkStr);
					if (matcherBaseUri.find()) {
						rssFeed.setBaseUrl(matcherBaseUri.group(0));

					}
				}

				// Get the global title
				NodeList titleNodes = doc.getElementsByTagName("title");

				// The first title in document order becomes the feed title, which is an entry
				// title if the feed has none before its entries.
				Element atomTitle = (Element) titleNodes.item(0);
				if (atomTitle != null) {
					String atomTitleStr = this
							.getCharacterDataFromElement(atomTitle);
					rssFeed.setTitle(atomTitleStr);
				}

				NodeList entryNodes = doc.getElementsByTagName("entry");
				for (int i = 0; i < entryNodes.getLength(); i++) {

					FeedEntry atomItem = new FeedEntry();
					// Text fields start as "", so each setter below gets a non-null string even
					// when the element is absent.
					String entryTitleStr = "";
					String summaryStr = "";
					String publishedStr = "";
					String urlLink = "";
					String contentStr = "";

					Element element = (Element) entryNodes.item(i);
					NodeList entrytitleNodes = element
							.getElementsByTagName("title");
					Element entryTitle = (Element) entrytitleNodes.item(0);
					if (entryTitle != null) {
						entryTitleStr = this
								.getCharacterDataFromElement(entryTitle);
					}

					NodeList summaryNodes = element
							.getElementsByTagName("summary");
					Element summaryTitle = (Element) summaryNodes.item(0);
					if (summaryTitle != null) {
						summaryStr = this
								.getCharacterDataFromElement(summaryTitle);
					}

					NodeList publishedNodes = element
							.getElementsByTagName("published");
					Element publishedTitle = (Element) publishedNodes.item(0);
					if (publishedTitle != null) {
						publishedStr = this
								.getCharacterDataFromElement(publishedTitle);
					}

					// Parse url
					NodeList articleLinkList = element
							.getElementsByTagName("link");
					if (articleLinkList.getLength() > 0) {
						Element articleLinkLine = (Element) articleLinkList
								.item(0);
						// As in the RSS branch, href is preferred and the element text is the
						// fallback.
						urlLink = articleLinkLine.getAttribute("href");
						if (urlLink == null || "".equals(urlLink))
							urlLink = this
									.getCharacterDataFromElement(articleLinkLine);
					} else {
						articleLinkList = element
								.getElementsByTagName("guid");
						if (articleLinkList.getLength() > 0) {
							Element articleLinkLine = (Element) articleLinkList
									.item(0);
							urlLink = this
									.getCharacterDataFromElement(articleLinkLine);

						}

					}

					// Get the full content
					NodeList contentList = element
							.getElementsByTagName("content");
					if (contentList == null) {
						contentList = element
								.getElementsByTagName("content:encoded");
					}
					if (contentList != null) {
						Element contentLine = (Element) contentList.item(0);
						if (contentLine != null) {
							// A summary built from the content replaces any summary element.
							contentStr = this.getCharacterDataFromElement(
									contentLine).trim();
							// Build short abstract
							String noHTMLString = contentStr.replaceAll(
									"(\\<.*?\\>)|(\\&.*?\\;)", "").trim();
							// The length comes from config on each entry and defaults to 200
							// characters.
							int max = SystemManager.getInstance().getConfigSystem()
									.getSysConfig()
									.getIntProperty("feed.entry.summary.length", 200);
							// A stripped text of 350 characters keeps its first 200.
							if (noHTMLString.length() > max)
								noHTMLString = noHTMLString.substring(0, max);
							summaryStr = noHTMLString;
						}
					}

					NodeList thumbnailList = element
							.getElementsByTagName("media:thumbnail");

					String thumbnail = null;
					String image = null;
					// Same thumbnail and image logic as RSS, without the img-tag fallback.
					if (thumbnailList.getLength() > 0) {
						Element thumbnailLine = (Element) thumbnailList.item(0);
						thumbnail = thumbnailLine.getAttribute("url");
						NodeList thumbnailimageList = element
								.getElementsByTagName("media:content");
						if (thumbnailimageList.getLength() > 0) {
							Element thumbnailImage = (Element) thumbnailimageList
									.item(0);
							image = thumbnailImage.getAttribute("url");
						}

					}

					if (thumbnail != null) {
						atomItem.setThumbnailUrl(thumbnail);
					}
					if (image != null) {
						atomItem.setImageUrl(image);
					}
					atomItem.setTitle(entryTitleStr);
					atomItem.setSummary(summaryStr);
					atomItem.setPubdate(publishedStr);
					atomItem.setLink(urlLink);
					// The description is the content, or "" when the entry has none.
					atomItem.setDescription(contentStr);
					rssFeed.addItem(atomItem);

				}

			}
		}
		// A document with neither items nor entries still gives a Feed with no items, not an
		// error.
		return rssFeed;
	}

	// Not every parser knows every feature; unknown ones are skipped
	private static void setFeatureIfSupported(DocumentBuilderFactory factory,
			String feature, boolean value) {
		try {
			// setFeature throws for a feature the parser does not know, and that case is ignored.
			factory.setFeature(feature, value);
		} catch (Exception ignore) {
			// feature not supported by this parser
		}
	}

	// Mainly used to flatten out CDATA pieces
	protected final String getCharacterDataFromElement(Element e) {
		// A missing element has no text.
		if (e == null)
			return "";
		// Only direct child nodes are read. Text and CDATA are joined and nested elements are
		// skipped, so <title>A<b>B</b>C</title> gives "AC". Comment nodes are CharacterData too,
		// so their text is included.
		NodeList children = e.getChildNodes();
		StringBuilder builder = new StringBuilder();
		// sometimes there are multiple children, especially when there is a
		// CDATA section in there
		if (children != null) {
			for (int i = 0; i < children.getLength(); i++) {
				Node child = children.item(i);
				if (child != null && child instanceof CharacterData) {
					CharacterData cd = (CharacterData) child;
					builder.append(cd.getData());
				}
			}
		}
		return builder.toString();
	}
}
