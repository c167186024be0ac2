package com.cyvotia.app146380.net;

import java.io.InputStream;

/**
 * Class to hold the results of an actual http get
 * 
 *
 */
public class GetResult {
	public int result;
	public InputStream stream;
	/**
	 * -1 means the length is unknown, and progress then shows bytes instead of a percentage.
	 */
	public long totalBytes = -1;
}
