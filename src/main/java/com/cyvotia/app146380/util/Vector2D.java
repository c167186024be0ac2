package com.cyvotia.app146380.util;

/**
 * Simple POJO for holding an x/y coordinate pair.
 *
 */
public final class Vector2D {
	/**
	 * Public mutable fields with no checks; both start at 0.
	 */
	public int x;
	public int y;
}
