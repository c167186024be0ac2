/*
 * Wraps java.util.Base64's standard encoder and decoder, which encode without line breaks.
 */
package com.cyvotia.app146380.util;

/**
 * Standard Base64, as the cache stores write it.
 */
public final class Base64 {

	public static final String encodeBytes(byte[] source) {
		return java.util.Base64.getEncoder().encodeToString(source);
	}

	public static final byte[] encodeBytesToBytes(byte[] source) {
		return java.util.Base64.getEncoder().encode(source);
	}

	/**
	 * Throws IllegalArgumentException when the string is not valid Base64.
	 */
	public static final byte[] decode(String s) {
		return java.util.Base64.getDecoder().decode(s);
	}

	/**
	 * The decoded bytes are turned into text with the platform's default charset.
	 */
	public static final String decodeAsString(String s) {
		return new String(decode(s));
	}
}
