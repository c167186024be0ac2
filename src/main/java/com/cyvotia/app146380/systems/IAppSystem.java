package com.cyvotia.app146380.systems;

import android.content.Context;

/**
 * Interface for application systems
 */
public interface IAppSystem {
	
	/**
	 * Constructs the system
	 * @param context an android context
	 * @throws Exception on error
	 */
	void onCreate( Context context ) throws Exception;

	/**
	 * System start hook
	 * @param context an android context
	 * @throws Exception on error
	 */
	void onStart( Context context ) throws Exception;

	/**
	 * System stop hook
	 * @param context an android context
	 * @throws Exception
	 */
	void onStop( Context context ) throws Exception;
		
	/**
	 * System pause hook
	 * @param context an android context
	 * @throws Exception
	 */
	void onPause( Context context ) throws Exception;

	/**
	 * System resume hook
	 * @param context an android context
	 * @throws Exception
	 */
	void onResume( Context context ) throws Exception;
		
	/**
	 * Destroys the system
	 * @param context an android context
	 * @throws Exception
	 */
	void onDestroy( Context context ) throws Exception;
	
}
