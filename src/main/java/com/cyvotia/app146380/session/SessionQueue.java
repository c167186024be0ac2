package com.cyvotia.app146380.session;

import android.content.Context;

import com.cyvotia.app146380.error.ErrorHandler;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SessionQueue {

	// the in memory session queue
	private Queue<Session> sessions = new ConcurrentLinkedQueue<Session>();

	/**
	 * @return the session queue.
	 */
	public final Queue<Session> getSessions() {
		// This returns the live queue, so callers can change it without the synchronized enqueue
		// and dequeue.
		return sessions;
	}

	/**
	 * Adds a session to the end of this queue
	 * @param session the session to push
	 */
	public synchronized void enqueue( Session session ) {
		sessions.add( session );
	}

	/**
	 * Removes session on top of this queue
	 * @return the session that was removed
	 */
	public synchronized Session dequeue(){
		// poll returns null when the queue is empty.
		return sessions.poll();
	}

	/**
	 * Saves to internal storage
	 * @param context an android context
	 */
	public final void save( Context context ) {
		// Each session is saved on its own, so one failure is reported and the rest are still
		// saved.
		if( !sessions.isEmpty() ) {
			for( Session session : sessions ) {
				try {
					session.save( context );
				}
				catch( Exception e ) {
					ErrorHandler.handleException( e );
				}
			}
		}
	}

	/**
	 * Restores from internal storage.
	 * @param context an android context
	 */
	public final synchronized void restore( Context context ) {
		File[] files = context.getFilesDir().listFiles( new SessionFileFilter() );

		if( files != null ) {
			for( File file : files ) {

				try {
					// The file name becomes the session name, so the restored session maps back to
					// the same stored file. Every file is restored as a plain Session, whatever
					// class saved it.
					Session session = new Session( file.getName() );
					session.restore( context );
					// Restoring again without destroy first adds the same sessions a second time.
					sessions.add( session );
				}
				catch( Exception e ) {
					ErrorHandler.handleException( e );
				}

			}
		}
	}

	/**
	 * Deletes all sessions from internal storage
	 * @param context an android context
	 */
	public final void destroy( Context context ) {
		File[] files = context.getFilesDir().listFiles( new SessionFileFilter() );

		if( files != null ) {
			for( File file : files ) {
				// The return value of delete is ignored, so a file that cannot be deleted stays on
				// disk and is restored next time.
				file.delete();
			}
		}
	}

	/**
	 * Is this session queue empty
	 * @return true if this session queue is empty
	 */
	public final boolean isEmpty() {
		return sessions.isEmpty();
	}

	/**
	 * @return the size of this session queue
	 */
	public int size() {
		return sessions.size();
	}
}
