/*
 * Waits on its own thread, polling every 10 ms, until AdsAddin.DELAY (4000 ms) has passed since
 * startTime. It then asks the owning AdsAddin to show a house fullscreen ad from its current
 * adJson.
 */
package com.fennorix.app.addin.ads;

final class AdCloseDelay implements Runnable {
	final AdLoadListener parent;
	final long startTime;

	AdCloseDelay(final AdLoadListener parent, final long startTime) {
		this.parent = parent;
		this.startTime = startTime;
	}

	@Override
	public final void run() {
		while ((System.currentTimeMillis() - startTime) < AdsAddin.DELAY) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		parent.owner.showFullscreenAd(parent.owner.adJson);
	}
}
