/*
 * Saves a whole TTL cache to one file and rebuilds the cache from it, one line per entry,
 * optionally gzip-compressed. Each line holds the Base64 class name, a "|", then comma-separated
 * pairs of Base64 key and Base64 value joined by ":"; standard Base64 output never contains these
 * delimiters. Restore creates each entry by reflection, so entry classes need a public no-argument
 * constructor. Save first moves the old file to a "_tmp" copy and puts that copy back if writing
 * fails with an IOException.
 */
package com.cyvotia.app146380.cache.store;

import android.content.Context;

import com.cyvotia.app146380.cache.ICacheable;
import com.cyvotia.app146380.cache.TTLCache;
import com.cyvotia.app146380.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class DiskCacheStore<K extends Comparable<K>, T extends IPersistable & ICacheable<K>, C extends TTLCache<K, T>> implements
		ICacheStore<K, T, C> {

	/**
	 * Save and restore must use the same setting, because restore only unzips the file when this
	 * flag is true.
	 */
	private boolean compressed = true;
	private final String classDelimiter = "|";
	private final String valueDelimiter = ":";
	private final String valuePairDelimiter = ",";
	private String filename;
	
	public DiskCacheStore(String filename) {
		this.filename = filename;
	}
	
	@Override
	public void restore(Context context, C cache) throws Exception {
		// The cache is cleared even when no file exists, so it ends up empty in that case.
		cache.clear();
		File cacheFile = getCacheFile(context);
		if (cacheFile != null && cacheFile.exists()) {
			InputStream in = null;
			try {
				in = new FileInputStream(cacheFile);
				if (compressed) {
					in = new GZIPInputStream(in);
				}
				InputStreamReader reader = new InputStreamReader(in);
				BufferedReader buffer = new BufferedReader(reader);
				String line = buffer.readLine();
				Map<String, String> data = new HashMap<String, String>();
				// Reading stops at the end of the file or at the first blank line; any entries
				// after a blank line are ignored.
				while (line != null && line.trim().length() > 0) {
					data.clear();
					String[] lineSplit = line.split("\\" + classDelimiter);
					@SuppressWarnings("unchecked")
					T object = (T) Class.forName(new String(Base64.decode(lineSplit[0]))).newInstance();
					object.init(context);
					// An entry with no values was written with nothing after the class name.
					String[] objectSplit = lineSplit.length > 1 ? lineSplit[1].split("\\" + valuePairDelimiter) : new String[0];
					// An entry without pairs skips deserialize and keeps the state that init gave
					// it.
					if (objectSplit.length > 0) {
						for (int i = 0; i < objectSplit.length; i++) {
							String[] pair = objectSplit[i].split("\\" + valueDelimiter, -1);
							// A pair whose value was null or empty was written with nothing after the
							// colon, and comes back as an empty value.
							data.put(new String(Base64.decode(pair[0])), new String(Base64.decode(pair[1])));
						}
						object.deserialize(context, data);
					}
					// Entries are stored under their own getKey, not under the key they had when
					// saved.
					cache.put(object.getKey(), object);
					line = buffer.readLine();
				}
			} finally {
				if (in != null) {
					in.close();
				}
			}
		}
	}

	@Override
	public synchronized void save(Context context, C cache) throws Exception {
		OutputStream out = null;
		File tmp = null;
		File current = null;
		try {
			Set<K> keys = cache.keySet();
			String storePath = getStorePath(context).getAbsolutePath();
			String file = storePath + System.getProperty("file.separator") + filename;
			String tmpFile = file + "_tmp";
			current = new File(file);
			// The old file is moved aside to the temp file, after any earlier temp file is deleted.
			if (current.exists()) {
				tmp = new File(tmpFile);
				if (!tmp.exists() || tmp.delete()) {
					if (!current.renameTo(tmp)) {
						throw new IOException("Could not rename store file [" + file + "] to temp file [" + tmpFile + "]");
					}
				} else {
					throw new IOException("Could not delete temp file [" + tmpFile + "]");
				}
			}
			out = new FileOutputStream(current);
			if (compressed) {
				out = new GZIPOutputStream(out);
			}
			StringBuilder builder = new StringBuilder();
			for (K k : keys) {
				T object = cache.get(k);
				if (object != null && object instanceof IPersistable) {
					Map<String, String> data = object.serialize(context);
					Set<String> dataKeys = data.keySet();
					int keyOut = 0;
					// For example, an entry with one pair k=v becomes
					// Base64(class)|Base64(k):Base64(v). A null value leaves the part after ":"
					// empty.
					builder.append(Base64.encodeBytes(object.getClass().getName().getBytes()));
					builder.append(classDelimiter);
					for (String key : dataKeys) {
						if (keyOut > 0) {
							builder.append(valuePairDelimiter);
						}
						String value = data.get(key);
						builder.append(Base64.encodeBytes(key.getBytes()));
						builder.append(valueDelimiter);
						if (value != null) {
							builder.append(Base64.encodeBytes(value.getBytes()));
						}
						keyOut++;
					}
					out.write(builder.toString().getBytes());
					out.write(System.getProperty("line.separator").getBytes());

				}
				// The builder is reset after every key, including null entries that were skipped.
				builder.delete(0, builder.length());
			}
			out.flush();
		} catch (IOException e) {
			// put the previous store file back if the new one was not written; once out is open, the
			// old file has been moved aside and the new one is partial
			if (tmp != null && current != null && tmp.exists() && (out != null || !current.exists())) {
				current.delete();
				tmp.renameTo(current);
			}
			throw e;
		} finally {
			if (out != null) {
				out.close();
			}
			// Any temp copy still left is deleted here, after success or when it was not put back.
			// Only an IOException inside the try takes the rollback path; any other exception
			// comes straight here.
			if (tmp != null && tmp.exists()) {
				tmp.delete();
			}
		}
	}

	
	
	public abstract File getStorePath(Context context);

	/**
	 * Deletes only the store file, and the result of the delete is ignored.
	 */
	public synchronized void destroy(Context context) {
		File current = getCacheFile(context);
		if (current.exists()) {
			current.delete();
		}
	}

	public final File getCacheFile(Context context) {
		String storePath = getStorePath(context).getAbsolutePath();
		String file = storePath + System.getProperty("file.separator") + filename;
		return new File(file);
	}

	public final String getFilename() {
		return filename;
	}

	public final boolean isCompressed() {
		return compressed;
	}

	public final void setCompressed(boolean compress) {
		this.compressed = compress;
	}

}
