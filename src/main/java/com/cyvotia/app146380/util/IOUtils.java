package com.cyvotia.app146380.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class IOUtils {

	/**
	 * @return the lines of the stream, without their line ends
	 */
	public static final String[] readLines(InputStream is) throws IOException {
		// Uses the platform's default charset. The caller closes the stream.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		List<String> lines = new ArrayList<String>();
		String line;
		// readLine strips "\n", "\r" and "\r\n".
		while ((line = reader.readLine()) != null) {
			lines.add(line);
		}
		return lines.toArray(new String[lines.size()]);
	}

	/**
	 * @return the whole stream as text in the given charset
	 */
	public static final String read(InputStream is, String charset) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads in 4096-byte chunks until the end, holding the whole stream in memory.
		byte[] buffer = new byte[4096];
		int read;
		while ((read = is.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		// An unknown charset name throws UnsupportedEncodingException.
		return out.toString(charset);
	}
}
