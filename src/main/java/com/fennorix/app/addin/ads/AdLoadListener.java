/*
 * Receives the interstitial callbacks for one placement. A loaded ad stamps lastAdTime and is
 * shown at once, and a failed load falls back to a house fullscreen ad. Closing the "gameStart" ad
 * starts an AdCloseDelay, which shows a house ad DELAY ms later.
 */
package com.fennorix.app.addin.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

final class AdLoadListener extends AdListener {
	final AdsAddin owner;
	final String placement;

	AdLoadListener(final AdsAddin owner, final String placement) {
		this.owner = owner;
		this.placement = placement;
	}

	@Override
	public final void onAdClosed() {
		if (placement != null && placement.equals("gameStart")) {
			new Thread(new AdCloseDelay(this, System.currentTimeMillis())).start();
		}
	}

	@Override
	public final void onAdFailedToLoad(int error) {
		owner.showFullscreenAd(owner.adJson);
	}

	@Override
	public final void onAdLoaded() {
		owner.lastAdTime = System.currentTimeMillis();

		InterstitialAd ad = owner.interstitials.get(placement);
		if (ad.isLoaded()) ad.show();
	}
}
