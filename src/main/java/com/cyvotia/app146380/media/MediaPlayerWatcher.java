/*
 * Polls a MediaPlayer on a daemon thread and calls onPositionChange with the position as a
 * fraction of the duration read at construction. It only calls when the position has moved since
 * the last poll. Other threads steer the loop through pause, unpause and finish, which change
 * flags and wake the thread through this object's monitor.
 */
package com.cyvotia.app146380.media;

import android.media.MediaPlayer;

import com.cyvotia.app146380.systems.LogSystem;

/**
 * Thread that watches for media player changes
 *
 */
public abstract class MediaPlayerWatcher extends Thread {
	private MediaPlayer mp;
	private boolean running = false;
	private long sleepTime = 500;
	/**
	 * Starts at -1 so the first poll while playing always reports; reset() restores this so the
	 * same position is reported again.
	 */
	private int lastPosition = -1;
	private int length;
	private boolean paused = false;
	
	public MediaPlayerWatcher(MediaPlayer mp) {
		this.mp = mp;
		this.length = mp.getDuration();
		setDaemon(true);
	}
	
	public void run() {
		running = true;
		while(running == true) {
			if (mp.isPlaying()) {
				int current = mp.getCurrentPosition();
				if (lastPosition != current) {
					LogSystem.getLogger().info("MediaPlayer current position is " + current);
					// For example, position 15000 of length 60000 gives 0.25.
					onPositionChange((float)current / (float)length);
					lastPosition = current;
				}
			}
			synchronized (this) {
				// Checked again under the lock so a finish() that lands between the loop test and
				// the wait does not leave the thread waiting.
				if (running == true) {
					try {
						if (paused) {
							// While paused there is no polling until unpause() or finish()
							// notifies.
							this.wait();
						} else { 
							this.wait(sleepTime);
						}
					} catch (InterruptedException e) {
						// ignore for now
					}
				}
			}
		}
	}
	
	abstract public void onPositionChange(float percentage);
	
	public synchronized void pause() {
		paused = true;
	}
	
	public synchronized void unpause() {
		paused = false;
		notifyAll();
	}
	
	public void reset() {
		lastPosition = -1;
	}
	
	public final synchronized void finish() {
		running = false;
		notifyAll();
	}
	
	public final long getSleepTime() {
		return sleepTime;
	}

	public final void setSleepTime(long sleepTime) {
		this.sleepTime = sleepTime;
	}
}
