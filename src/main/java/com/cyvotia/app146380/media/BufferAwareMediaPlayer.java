/*
 * Android MediaPlayer with one extra integer for a buffered percentage, which callers set and
 * read; nothing here computes it.
 */
package com.cyvotia.app146380.media;

import android.media.MediaPlayer;

/**
 * MediaPlayer which also holds its buffered percentage
 *
 */
public class BufferAwareMediaPlayer extends MediaPlayer {
	private int bufferedPercent;

	public final int getBufferedPercent() {
		return bufferedPercent;
	}

	public final void setBufferedPercent(int bufferedPercent) {
		this.bufferedPercent = bufferedPercent;
	}
}
