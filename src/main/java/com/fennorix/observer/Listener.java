package com.fennorix.observer;

/**
 * <h1>Listener Class</h1>
 * <p>
 * Listener can attach a Broadcaster to get notification.
 *
 */
public interface Listener {
	/**
	 * onEvent will be invoked when a notification is dispatched.
	 *
	 * @param o Notify object.
	 */
	void onEvent(Object o);
}
