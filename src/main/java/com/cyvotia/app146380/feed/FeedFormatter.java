/*
 * Builds an HTML fragment for one feed entry. It starts with an inline style block that gives the
 * header ids their sizes and the theme title color. Then come the escaped title, author and date
 * paragraphs, and buttons whose link schemes name the audio, video or map action. Last comes the
 * description, with web and email addresses made into links.
 */
package com.cyvotia.app146380.feed;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.util.Linkify;

import com.cyvotia.app146380.R;
import com.cyvotia.app146380.SystemManager;
import com.cyvotia.app146380.feed.components.FeedEntry;
import com.cyvotia.app146380.util.StringUtils;

/**
 * 
 * Utility class to format feed entries before showing user
 * 
 */
public class FeedFormatter {

	/**
	 * formats a feed for the particular entry. May cook the data, w/e. This
	 * would be used to generate the mock html and send it to the webview, or
	 * print it in a text-box.
	 * 
	 * @param context
	 * @param entry
	 * @return
	 */
	public String format(Context context,FeedEntry entry) {

		// The three header ids share the same theme title color and differ only in point size.
		StringBuilder builder = new StringBuilder();

		builder.append("<style>");

		builder.append("#cyvotia-header-title {");
		builder.append("font-size:16pt;");
		builder.append("color:");
		builder.append(SystemManager.getInstance().getConfigSystem()
				.getAppConfig().getTheme().getDescriptionTitleColorHTMLRGB());
		builder.append("}");

		builder.append("#cyvotia-header-author {");
		builder.append("font-size:12pt;");
		builder.append("color:");
		builder.append(SystemManager.getInstance().getConfigSystem()
				.getAppConfig().getTheme().getDescriptionTitleColorHTMLRGB());
		builder.append("}");

		builder.append("#cyvotia-header-date {");
		builder.append("font-size:10pt;");
		builder.append("color:");
		builder.append(SystemManager.getInstance().getConfigSystem()
				.getAppConfig().getTheme().getDescriptionTitleColorHTMLRGB());
		builder.append("}");

		builder.append("</style>");

		// Each header paragraph is added only when its field is present, so missing fields leave
		// no empty paragraph.
		if (StringUtils.isNull(entry.getTitle()) == false) {
			builder.append("<p id='cyvotia-header-title'>");
			// Escaping keeps characters such as angle brackets in the title from being read as
			// markup.
			builder.append(TextUtils.htmlEncode(entry.getTitle()));
			builder.append("</p>");
		}
		if (StringUtils.isNull(entry.getAuthorName()) == false) {
			builder.append("<p id='cyvotia-header-author'>");
			builder.append(TextUtils.htmlEncode(entry.getAuthorName()));
			builder.append("</p>");
		}
		if (StringUtils.isNull(entry.getPubdate()) == false) {
			builder.append("<p id='cyvotia-header-date'>");
			builder.append(TextUtils.htmlEncode(entry.getPubdate()));
			builder.append("</p>");
		}

		if (StringUtils.isNull(entry.getPlayableAudioUrl()) == false) {

			// The href scheme marks the action. The host is fixed text, and the label comes from
			// string resources.
			builder
					.append("<a href='playaudio://this-does-not-matter' id='cyvotia-media-audio' class='UIButton UIButton-audio'><span>");
			builder.append(context.getString(R.string.button_audio));
            builder.append("</span></a>");
		}

		if (StringUtils.isNull(entry.getPlayableVideoUrl()) == false) {

			builder
					.append("<a href='playvideo://this-does-not-matter' id='cyvotia-media-video' class='UIButton UIButton-video'><span>");
			builder.append(context.getString(R.string.button_video));
            builder.append("</span></a>");

        }

		// The map button depends only on the latitude being present.
		if (StringUtils.isNull(entry.getGeoPointLat()) == false) {

			builder
					.append("<a href='showmap://this-does-not-matter' id='cyvotia-media-geo' class='UIButton UIButton-geo'><span>");
			builder.append(context.getString(R.string.button_map));
            builder.append("</span></a>");
		}

		// dont add paragraph element here, it messes everything up.
		String raw = entry.getDescription().replaceAll("\n", " ");
		// The description is parsed as HTML, and toString drops the spans, so Linkify scans plain
		// text.
		Spanned html = Html.fromHtml(raw);
		Spannable span = new SpannableString(html.toString());

		// This returns true only when at least one web or email match was turned into a link.
		boolean foundLinks = Linkify.addLinks(span, Linkify.WEB_URLS
				| Linkify.EMAIL_ADDRESSES);

		String minimumWebviewFix = null;

		// With no links found, the raw description is kept with its original markup. With links
		// found, the plain text is turned back into HTML with anchors, and the original markup is
		// lost.
		if (foundLinks == false) {
			minimumWebviewFix = raw;
		} else {

			// use the linkified text as html
			minimumWebviewFix = Html.toHtml(span);
		}

		// The description always comes last, after the headers and buttons.
		builder.append(minimumWebviewFix);

		return builder.toString();
	}
}
