package com.fennorix.core;

/**
 * <h1>Releasable Class</h1>
 * <p>
 * Any objects which allocate the system resource can implement
 * this interface.
 */
public interface Releasable {
	/**
	 * Release the resource which the object owned.
	 */
	void release();
}
