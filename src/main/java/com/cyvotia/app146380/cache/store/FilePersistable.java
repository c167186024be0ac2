/*
 * Persists one object to its own stream as lines of Base64 key, ":" and Base64 value, and rebuilds
 * the object from the same format. Subclasses choose where the bytes live through getIn and
 * getOut, and restore and save each close the stream they open.
 */
package com.cyvotia.app146380.cache.store;

import android.content.Context;

import com.cyvotia.app146380.util.Base64;
import com.cyvotia.app146380.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class FilePersistable extends AbstractPersistable {
	protected static final String DELIMITER = ":";
	protected static final String SPLITTER = "\\s*\\" + DELIMITER + "\\s*";

	public boolean restore(Context context) throws Exception {
		boolean result = false;
		InputStream in = null;
		try {
			in = getIn(context);
			// A subclass may return null to mean nothing is stored, which yields false without
			// calling deserialize.
			if (in == null) {
				return result;
			}
			Map<String, String> data = new HashMap<String, String>();
			String[] fileData = IOUtils.readLines(in);
			for (String line : fileData) {
				String[] lineData = line.split(DELIMITER, -1);
				// An empty value comes back empty; a line with no delimiter throws, since lineData[1]
				// would not exist.
				data.put(Base64.decodeAsString(lineData[0]), Base64.decodeAsString(lineData[1]));
			}
			// All lines go into one map, so a key that appears again overwrites the earlier value.
			deserialize(context, data);
			result = true;
		} finally {
			if (in != null) {
				in.close();
			}
		}
		return result;
	}
	
	protected abstract OutputStream getOut(Context context) throws IOException;
	
	protected abstract InputStream getIn(Context context) throws IOException;
	
	public boolean save(Context context) throws Exception {
		boolean result = false;
		OutputStream out = null;
		try {
			out = getOut(context);
			Map<String, String> data = serialize(context);
			Set<String> keys = data.keySet();
			for (String key : keys) {
				String value = data.get(key);
				// Null values are left out, so after restore such keys are absent rather than
				// null.
				if (value != null) {
					out.write(Base64.encodeBytesToBytes(key.getBytes()));
					out.write(DELIMITER.getBytes());
					out.write(Base64.encodeBytesToBytes(value.getBytes()));
					out.write("\n".getBytes());
				}
			}
			out.flush();
			result = true;
		} finally {
			if (out != null) {
				out.close();
			}
		}
		// Returns true after a successful write; failures surface as exceptions.
		return result;
	}
	
	public abstract void destroy(Context context);
}
