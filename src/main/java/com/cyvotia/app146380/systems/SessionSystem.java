package com.cyvotia.app146380.systems;

import android.content.Context;

import com.cyvotia.app146380.error.ErrorHandler;
import com.cyvotia.app146380.session.ISessionTransport;
import com.cyvotia.app146380.session.Session;
import com.cyvotia.app146380.session.SessionQueue;
import com.cyvotia.app146380.session.transport.UrlSessionTransport;

/**
 * This system is used for tracking sessions - one session represents one launch of the app.
 *
 */
public class SessionSystem extends BaseSystem {

	private ISessionTransport transport;

	private SessionQueue queue;
	
	// created and started in doOnCreate
	private Sender sender = null;

	public final ISessionTransport getTransport() {
		return transport;
	}

	public final void setTransport(ISessionTransport transport) {
		this.transport = transport;
	}

	public final void clear(Context context) {
		if (queue != null)
			queue.destroy(context);
	}


	@Override
	protected void doOnCreate(Context context) throws Exception {

		queue = new SessionQueue();
		queue.restore(context);

		// default transport
		UrlSessionTransport trans = new UrlSessionTransport();
		trans.init(context);

		transport = trans;

		if (sender != null) {
			sender.finish();
		}

		// Any earlier sender is finished first, so at most one sender thread drains the queue at a
		// time.
		sender = new Sender(context);
		// Daemon thread, so a waiting sender never keeps the process alive.
		sender.setDaemon(true);
		sender.start();
		
		// Must run after the sender is started, because onSessionStart calls sender.wake() on it.
		onSessionStart(context);
		
	}

	@Override
	protected void doOnDestroy(Context context) throws Exception {
		if (sender != null) {
			sender.finish();
			sender = null;
		}

	}

	
	/**
	 * Simple sender thread.  This sends out sessions every time {@code this.wake()} is called.
	 * 
	 * It will continue popping from the session queue until the queue is empty or {@code this.finish()} 
	 * is called.
	 *
	 */
	private final class Sender extends Thread {
		// true from construction, so a finish() before run() begins is not undone
		private boolean running = true;
		private Context context;

		public Sender(Context context) {
			super("Session Sender");
			this.context = context;
		}

		@Override
		public void run() {
			while (running) {
				
				// Checks running on each pass so finish() stops the drain between sessions,
				// leaving the rest queued.
				while (!queue.isEmpty() && running) {
					
					Session session = queue.dequeue();

					if (transport != null) {
						try {
							
							LogSystem.getLogger().info("Recording session " + session.getStartTimeMS());
							
							// Only a session the transport reports as sent is destroyed; a failed
							// one has already been dequeued and is not retried by this loop.
							if (transport.send(context, session)) {
								LogSystem.getLogger().info("Destroying session " + session.getStartTimeMS());
								
								session.destroy(context);
								
							}
							
						} catch (Exception ex) {
							ErrorHandler.handleException(ex);
						}
					} else {
						LogSystem.getLogger().error("No transport for session recording");
					}					
				}
				
				// The running and queue checks and wait() happen under the same lock as finish()
				// and wake(), so neither can slip in between and leave the thread waiting forever.
				synchronized (this) {
					if (running && queue.isEmpty())
						try {
							// An interrupt just restarts the outer loop, which drains the queue
							// again or exits if finish() ran.
							wait();
						} catch (InterruptedException e) {} // eat it 
				}
			}
		}

		public synchronized void finish() {
			running = false;
			notifyAll();
		}

		public synchronized void wake() {
			notifyAll();
		}
	}



	/**
	 * When a session is started we need to create a Session object, save it,
	 * enqueue it and wake the sender.

	 * @param context
	 * @throws Exception
	 */
	public void onSessionStart(Context context)
		throws Exception
	{
		Session session = new Session();
		session.start();
		session.save(context);

		queue.enqueue(session);
		
		// Sessions are saved before being queued, so one that is not sent this run is still
		// stored; restore() in doOnCreate reads stored sessions back.
		sender.wake();

	}
	
	
	
	public int getSessionQueueSize() {
		return queue.size();
	}

	public final boolean isRunning() {
		return sender != null && sender.running;
	}

}
