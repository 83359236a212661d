/*
 * Waits, polling every 10 ms, until DELAY has passed since lastAdTime. It then zeroes lastAdTime
 * so that scheduleAd's interval check passes, and requests the "gameStart" interstitial.
 */
package com.fennorix.app.addin.ads;

final class GameStartDelay implements Runnable {
	final AdsAddin owner;

	GameStartDelay(final AdsAddin owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		while ((System.currentTimeMillis() - owner.lastAdTime) < AdsAddin.DELAY) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		owner.lastAdTime = 0;
		owner.scheduleAd("gameStart");
	}
}
