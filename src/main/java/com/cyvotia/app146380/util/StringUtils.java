package com.cyvotia.app146380.util;

public final class StringUtils {

	/**
	 * @return true for null or an empty string
	 */
	public static final boolean isNull(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * @return true for null or an empty string
	 */
	public static final boolean isEmpty(String s) {
		// Same rule as isNull: null and the empty string both count as empty.
		return isNull(s);
	}
}
