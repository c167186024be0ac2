package com.cyvotia.app146380.ui;

import android.view.View;

/**
 * Listener for size changes of a view.
 *
 */
public abstract class OnSizeChangeListener
{
	/**
	 * @param view : the view whose size changed
	 */
	public abstract void onSizeChanged(View view, int w, int h, int ow, int oh);	
}
