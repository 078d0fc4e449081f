package com.zensatro.stylusmobile.core;

/**
 * A text entity that can be invalidated.
 *
 */
public interface Invalidatable {

	/**
	 * Invalidate objects properties.
	 */
	public void invalidate( );

}
