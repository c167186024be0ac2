package com.cyvotia.app146380.event;

/**
 * Standard callback interface. Any responder to an event should use this, and
 * have an onComplete method.
 * 
 * 
 * @param <T>
 */
public interface ICallback<T> {

	/**
     * Here you can safely assume that the caller of get has completed, which has
     * returned the object requested, OR an error  has occurred, and the status code indicates.
     *
     * @param o
     *            null if there was an error
     * @param statusCode
     */
	public void onComplete(T o, Integer statusCode);

	/**
	 * There may be milestone events between the onComplete events. These events
	 * provide progress updates and should be quick to update the progress ui.
	 * 
	 * Once a call to onComplete is made the callback should be removed if possible.
     *
     * @param milestone
	 */
	public void onMessage(String milestone);
}
