package com.fennorix.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * <h1>Broadcaster Class</h1>
 * <p>
 * Notification center.
 */
public class Broadcaster {
	/**
	 * List of Listener instances. Duplicates are kept out by addListener.
	 */
	List<Listener> listeners;
	boolean disposed;

	/**
	 * Create notification.
	 */
	public Broadcaster() {
		listeners = new ArrayList<Listener>();
		disposed = false;
	}

	/**
	 * Add a listener to notification center.
	 *
	 * @param listener Listener
	 */
	public final void addListener(Listener listener) {
		if (listener == null) throw new NullPointerException();

		synchronized (this) {
			if (!listeners.contains(listener)) listeners.add(listener);
		}
	}

	/**
	 * Dispatch a notification in notification center.
	 *
	 * @param o Notify object.
	 */
	public final synchronized void dispatch(Object o) {
		// Holds the same lock as addListener. Listeners added during dispatch are reached by the
		// size check, since the list is read on each pass.
		for (int i = 0; i < listeners.size(); ++i) {
			Listener listener = listeners.get(i);
			if (listener != null) listener.onEvent(o);
		}
	}
}
