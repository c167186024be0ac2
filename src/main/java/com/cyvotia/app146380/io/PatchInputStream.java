package com.cyvotia.app146380.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps a stream for BitmapFactory.decodeStream: skip goes on until the full count is skipped, so
 * a short skip of the underlying stream does not end the decode.
 */
public class PatchInputStream extends FilterInputStream {

	public PatchInputStream(InputStream in) {
		super(in);
	}

	@Override
	public long skip(long n) throws IOException {
		long skipped = 0;
		while (skipped < n) {
			long step = in.skip(n - skipped);
			// in.skip may return 0 before the end, so a read tells the end apart from a stall.
			if (step == 0) {
				// the stream would not skip: read a byte instead, and stop at its end
				if (read() < 0) {
					break;
				}
				step = 1;
			}
			skipped += step;
		}
		// Less than n only at the end of the stream. An n not above 0 gives 0.
		return skipped;
	}
}
