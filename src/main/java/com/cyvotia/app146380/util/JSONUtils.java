package com.cyvotia.app146380.util;

import java.io.InputStream;

import org.json.JSONObject;

public final class JSONUtils {

	public static final JSONObject read(InputStream is) throws Exception {
		// Reads the whole stream as UTF-8 before parsing; invalid JSON throws.
		String jsonStr = IOUtils.read(is, "UTF-8"); //The JSON files are UTF-8 encoded
		return new JSONObject(jsonStr);
	}
}
