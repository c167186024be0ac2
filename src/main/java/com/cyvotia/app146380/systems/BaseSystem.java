package com.cyvotia.app146380.systems;

import android.content.Context;

/**
 * Base system implementation to prevent duplicate calls to onCreate() and onDestroy().
 * Anything that extends this class, has onCreate() and onDestroy() called once max, without
 * having to worry about if calls to super in the system will interfere with functionality
 */
public abstract class BaseSystem implements IAppSystem {

	/**
	 * This flag makes onCreate and onDestroy run at most once per create/destroy cycle. It is not
	 * synchronized.
	 */
	boolean created = false;
	
	/**
	 * {@inheritDoc}
	 */ 
	public final void onCreate( Context context ) throws Exception {
		if( !created ) {
			// created is set only after doOnCreate returns, so a throwing doOnCreate is retried on
			// the next onCreate.
			doOnCreate( context );
		
			created = true;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */ 
	public final void onDestroy( Context context ) throws Exception {
		if( created ) {
			
			// order matters here!!!
			// need to set this to false before the call to doOnDestroy
			created = false;
			
			// created is cleared before this call, so a throw here still leaves the system able to
			// be created again.
			doOnDestroy( context );
		}
	}
	
	/**
	 * {@inheritDoc}
	 */ 
	public void onStart( Context context ) throws Exception {}
	
	/**
	 * {@inheritDoc}
	 */ 
	public void onStop( Context context ) throws Exception {}
	
	/**
	 * {@inheritDoc}
	 */ 
	public void onPause( Context context ) throws Exception {}

	/**
	 * {@inheritDoc}
	 */ 
	public void onResume( Context context ) throws Exception {}

	/**
	 * Creates this system
	 * @param context an android context
	 * @throws Exception on error
	 */
	protected abstract void doOnCreate( Context context ) throws Exception;
	
	/**
	 * Destroys this system
	 * @param context an android context
	 * @throws Exception on error
	 */
	protected void doOnDestroy( Context context ) throws Exception {};
	
}
