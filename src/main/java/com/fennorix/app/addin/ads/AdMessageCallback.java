/*
 * Handles the messages that AdsAddin.scheduleAd posts, where what 0 carries a placement name in
 * obj. The result is an interstitial load for that placement, using the ad unit id found in
 * adConfig.
 */
package com.fennorix.app.addin.ads;

import android.os.Handler;
import android.os.Message;

import com.google.android.gms.ads.InterstitialAd;

final class AdMessageCallback implements Handler.Callback {
	final AdsAddin owner;

	AdMessageCallback(final AdsAddin owner) {
		this.owner = owner;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				String placement = msg.obj.toString();
				// The "gamePlus" placement is skipped unless ConfigCallback saw a lastestVersion
				// above the app's version code.
				if (placement == null || (!owner.hasNewVersion && placement.equals("gamePlus"))) break;

				String id = owner.adConfig.getProperty(placement);
				if (id != null) {
					InterstitialAd ad = owner.interstitials.get(placement);
					// One InterstitialAd per placement is created on first use and kept in
					// interstitials, so later messages for that placement only reload it.
					if (ad == null) {
						ad = new InterstitialAd(owner.entry);
						owner.interstitials.put(placement, ad);
						ad.setAdUnitId(id);
						ad.setAdListener(new AdLoadListener(owner, placement));
					}

					ad.loadAd(owner.adRequest);
				}

				break;
		}

		return false;
	}
}
