/*
 * Stand-in for the ad SDK's InterstitialAd. There is no ad network: loadAd answers "no fill"
 * (onAdFailedToLoad) unless a test's own call to setFilling(true) lets it fill; then loadAd marks
 * the ad loaded (onAdLoaded), and show() draws nothing, clears it and reports onAdClosed.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	/**
	 * The SDK's error code for a request that got no ad.
	 */
	private static final int ERROR_CODE_NO_FILL = 3;

	private static boolean filling;

	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {}

	/**
	 * For tests only: whether later loadAd calls get an ad.
	 */
	public static void setFilling(boolean fill) {
		filling = fill;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		// Answers at once inside loadAd; the SDK calls back later.
		if (!filling) {
			if (adListener != null) adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
			return;
		}

		loaded = true;
		if (adListener != null) adListener.onAdLoaded();
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) return;

		loaded = false;
		if (adListener != null) adListener.onAdClosed();
	}
}
