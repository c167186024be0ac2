/*
 * Defines integer result codes for cache operations and maps them to names and localized messages.
 * Each code ORs a detail value into one of two flag values, SUCCESS or RESULT_FAIL, which MASK
 * isolates. decode and debugPrint use the name table, while getResultDescription prefers the
 * string-resource table and falls back to decode.
 */
package com.cyvotia.app146380.cache;

import android.content.Context;

import com.cyvotia.app146380.R;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * A set of general cache result codes. 
 */
public final class Result {
	
	/**
	 * The constants are written in hex using only the digits 0 and 1, so each hex digit acts as
	 * one flag. For example, RESULT_FAIL_TIMEOUT is 0x10001000, and ANDing it with MASK leaves
	 * 0x10000000, which marks it a failure.
	 */
	public static final int MASK = 0x11000000;
	public static final int SUCCESS = 0x01000000;
	public static final int RESULT_FAIL = 0x10000000;
	/**
	 * Detail values are distinct within each flag, but the same detail can appear under both
	 * flags. For example, detail 0x01 gives RESULT_SUCCESS as 0x01000001 and RESULT_FAIL_NOT_FOUND
	 * as 0x10000001, so only the flag digits tell them apart.
	 */
	public static final int RESULT_NEW =  0x00111111 | SUCCESS;
	public static final int RESULT_SUCCESS = 0x00000001 | SUCCESS;
	public static final int RESULT_SUCCESS_CACHE = 0x00000010 | SUCCESS;
	public static final int RESULT_SUCCESS_FILE = 0x00000011 | SUCCESS;
	public static final int RESULT_FAIL_NOT_FOUND = 0x00000001 | RESULT_FAIL;
	public static final int RESULT_FAIL_OUT_OF_MEMORY = 0x00000010 | RESULT_FAIL;
	public static final int RESULT_FAIL_IO_ERROR = 0x00000011 | RESULT_FAIL;
	public static final int RESULT_FAIL_UNKNOWN = 0x00000100 | RESULT_FAIL;
	public static final int RESULT_FAIL_NO_PROVIDER = 0x00000101 | RESULT_FAIL;
	public static final int RESULT_FAIL_DATA_TOO_LARGE = 0x00001010 | RESULT_FAIL;
	public static final int RESULT_FAIL_TIMEOUT = 0x00001000 | RESULT_FAIL;
	public static final int RESULT_FAIL_INVALID_URL = 0x00001001 | RESULT_FAIL;
	public static final int RESULT_FAIL_INTERNAL_ERROR = 0x00001011 | RESULT_FAIL;
	public static final int RESULT_FAIL_BAD_FEED = 0x00000111 | RESULT_FAIL;
	public static final int RESULT_FAIL_NO_CONNECTION = 0x00001110 | RESULT_FAIL;
	/**
	 * Carries neither flag, so masking it with MASK yields zero, and it appears in neither lookup
	 * table.
	 */
	public static final int RESULT_SUCCESS_EXPIRED = 0x00000100;
	
	/**
	 * Maps only the eleven failure codes below to string-resource ids; success codes and the bare
	 * flags have no entry.
	 */
	private static final Map<Integer, Integer> resultDescriptions = new TreeMap<Integer, Integer>();
	private static Map<Integer, String> decoded = new TreeMap<Integer,String>();
	
	static
	{
		resultDescriptions.put(RESULT_FAIL_NOT_FOUND, R.string.RESULT_FAIL_NOT_FOUND);
		resultDescriptions.put(RESULT_FAIL_OUT_OF_MEMORY, R.string.RESULT_FAIL_OUT_OF_MEMORY);
		resultDescriptions.put(RESULT_FAIL_IO_ERROR, R.string.RESULT_FAIL_IO_ERROR);
		resultDescriptions.put(RESULT_FAIL_UNKNOWN, R.string.RESULT_FAIL_UNKNOWN);
		resultDescriptions.put(RESULT_FAIL_TIMEOUT, R.string.RESULT_FAIL_TIMEOUT);
		resultDescriptions.put(RESULT_FAIL_INVALID_URL, R.string.RESULT_FAIL_INVALID_URL);
		resultDescriptions.put(RESULT_FAIL_NO_PROVIDER, R.string.RESULT_FAIL_NO_PROVIDER);
		resultDescriptions.put(RESULT_FAIL_DATA_TOO_LARGE, R.string.RESULT_FAIL_DATA_TOO_LARGE);
		resultDescriptions.put(RESULT_FAIL_INTERNAL_ERROR, R.string.RESULT_FAIL_INTERNAL_ERROR);
		resultDescriptions.put(RESULT_FAIL_BAD_FEED, R.string.RESULT_FAIL_BAD_FEED);
		resultDescriptions.put(RESULT_FAIL_NO_CONNECTION, R.string.RESULT_FAIL_NO_CONNECTION);
	}
	
	static
	{
		decoded.put(RESULT_FAIL, "FAIL");
		decoded.put(SUCCESS, "SUCCESS");
		decoded.put(RESULT_NEW, "RESULT_NEW");
		decoded.put(RESULT_SUCCESS, "RESULT_SUCCESS");
		decoded.put(RESULT_SUCCESS_CACHE, "RESULT_SUCCESS_CACHE");
		decoded.put(RESULT_SUCCESS_FILE, "RESULT_SUCCESS_FILE");
		decoded.put(RESULT_FAIL_NOT_FOUND, "RESULT_FAIL_NOT_FOUND");
		decoded.put(RESULT_FAIL_OUT_OF_MEMORY, "RESULT_FAIL_OUT_OF_MEMORY");
		decoded.put(RESULT_FAIL_IO_ERROR, "RESULT_FAIL_IO_ERROR");
		decoded.put(RESULT_FAIL_UNKNOWN, "RESULT_FAIL_UNKNOWN");
		decoded.put(RESULT_FAIL_NO_PROVIDER, "RESULT_FAIL_NO_PROVIDER");
		decoded.put(RESULT_FAIL_DATA_TOO_LARGE, "RESULT_FAIL_DATA_TOO_LARGE");
		decoded.put(RESULT_FAIL_TIMEOUT, "RESULT_FAIL_TIMEOUT");
		decoded.put(RESULT_FAIL_INVALID_URL, "RESULT_FAIL_INVALID_URL");
		decoded.put(RESULT_FAIL_INTERNAL_ERROR, "RESULT_FAIL_INTERNAL_ERROR");
		decoded.put(RESULT_FAIL_BAD_FEED, "RESULT_FAIL_BAD_FEED");
		decoded.put(RESULT_FAIL_NO_CONNECTION, "RESULT_FAIL_NO_CONNECTION");
	}
	
	/**
	 * Converts a result code into a string. Good for debugging.
	 * 
	 * @param result - a result code.
	 * @return A string representation of the result.
	 */
	public static final String decode(int result)
	{
		// Returns null for any code missing from the table, such as RESULT_SUCCESS_EXPIRED or an
		// unlisted combination.
		return decoded.get(result);
	}
	
	/**
	 * Read out the result codes into the standard output.
	 */
	public static final void debugPrint()
	{
		Set<Integer> keys = decoded.keySet();
		// TreeMap keys iterate in ascending numeric order, so success codes (0x01...) print before
		// failure codes (0x10...), and each key prints in decimal.
		for(Integer key : keys)
		{
			System.out.println(decoded.get(key) + "\t\t" + key);
		}
	}
	
	/**
	 * Given a short result code constant with a context, this method will return a string value of the localized resource that
	 * contains the localized human-readable info of such code.
	 * 
	 * @param context A context object.
	 * @param errorId The short code value.
	 * @return The localized human-readable string.
	 */
	public static final String getResultDescription(Context context, int errorId)
	{
		Integer resourceId = resultDescriptions.get(errorId);
		if(resourceId != null)
		{
			return context.getString(resourceId);
		}
		else
		{
			// Codes without a resource, including every success code, fall back to their constant
			// name, or to null when decode does not know them either.
			return decode(errorId);
		}
	}
}
