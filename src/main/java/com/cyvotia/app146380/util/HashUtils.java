package com.cyvotia.app146380.util;

import com.cyvotia.app146380.error.ErrorHandler;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {
	
	/**
	 * The one shared digest is not thread-safe, so getMd5Hash lets one caller at a time use it.
	 */
	static MessageDigest md = null;
	
	static {
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			ErrorHandler.handleException(e);
		};
	}

	/**
	 * Returns an MD5 hash for the provided string, or the string if md5 is not supported on the platform.
	 */
	public static synchronized String getMd5Hash(final String s) {
		String digest = s;
		try {
			
			if (md == null) {
				md = MessageDigest.getInstance("MD5");
			}
			byte[] messageDigest;
		    // getBytes uses the platform default charset, so non-ASCII input can hash differently
		    // across devices.
		    messageDigest = md.digest(s.getBytes());

	        BigInteger number = new BigInteger(1,messageDigest);
	        String md5 = number.toString(16);
	    
	        // BigInteger drops leading zero bytes, so the hex is padded back to the full 32
	        // characters of an MD5.
	        while (md5.length() < 32)
	            md5 = "0" + md5;
	        
	        digest = md5;
	        
		} catch (NoSuchAlgorithmException e) {
			ErrorHandler.handleException(e);
		}
		
		return digest;
	}

}
