package com.fennorix.app.addin;

import com.fennorix.app.entry.Entry;
import com.fennorix.core.Releasable;
import com.fennorix.observer.Broadcaster;
import com.fennorix.observer.Listener;

/**
 * <h1>BaseAddin Class</h1>
 * <p>
 * Each addin in the game can implement BaseAddin, but the requirement of the
 * addin is not limited to BaseAddin.
 *
 */
public abstract class BaseAddin extends Broadcaster implements Releasable, Listener {
	/**
	 * Set by setEntry. It is the Activity used for ads and intents.
	 */
	public Entry entry;

	/**
	 * Set the entry instance to the addin.
	 *
	 * @param pEntry Entry instance.
	 */
	public void setEntry(Entry pEntry) {
		entry = pEntry;
	}

	/**
	 * Start addin.
	 */
	public abstract void start();

	/**
	 * Stop addin.
	 */
	public abstract void stop();

	/**
	 * Release the allocation in the addin.
	 */
	@Override
	public abstract void release();
}
