/*
 * Shared date formats for feed entries. The parser reads RFC 822 style entry dates and is fixed to
 * English, so day and month names parse on any device. The three formatters display dates in the
 * device's default locale.
 */
package com.cyvotia.app146380.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Manage the date format globally.
 * 
 *
 */
public final class DateUtils {
    
    /**
     * The date format of feed entry date strings.
     */
    private static final String DATE_FORMAT_DEFINE = "EEE, dd MMM yyyy HH:mm:ss zzz";
    public final static DateFormat FEED_ENTRY_PARSER = new SimpleDateFormat(DATE_FORMAT_DEFINE, Locale.ENGLISH);
    public final static DateFormat FEED_ENTRY_FORMATTER = new SimpleDateFormat("dd MMM yyyy h:mm a");
    
    public final static DateFormat FEED_ENTRY_TITLE_TIME_FORMATTER = new SimpleDateFormat("h:mm a");
    public final static DateFormat FEED_ENTRY_TITLE_DATE_FORMATTER = new SimpleDateFormat("MM/dd h:mm a");
    
}
