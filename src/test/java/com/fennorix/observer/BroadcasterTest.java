/*
 * Checks that Broadcaster hands each dispatched object to each distinct listener once, in the
 * order added, and refuses null.
 */
package com.fennorix.observer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class BroadcasterTest {
	@Test
	public void dispatchReachesEachListenerOnce() {
		List<String> got = new ArrayList<>();
		Broadcaster center = new Broadcaster();
		Listener first = o -> got.add("first " + o);
		center.addListener(first);
		center.addListener(o -> got.add("second " + o));
		// A second add of the same listener must not make it run twice.
		center.addListener(first);

		center.dispatch("go");
		assertEquals(List.of("first go", "second go"), got);
	}

	@Test(expected = NullPointerException.class)
	public void nullListenerIsRefused() {
		new Broadcaster().addListener(null);
	}
}
