/*
 * Stand-in for the ad SDK's banner AdView. There is no ad network: it shows a plain solid block of
 * its AdSize so that the banner's place can be seen.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private AdSize adSize;
	private String adUnitId;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(0xFF5D6D7E);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
		requestLayout();
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void loadAd(AdRequest request) {
		// The request is ignored and nothing is fetched, unlike the SDK, which loads an ad.
		invalidate();
	}

	/** No ad is loaded behind the stand-in, so there is nothing to free. */
	public void destroy() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (adSize == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize(Math.round(adSize.widthDp * density), widthMeasureSpec), resolveSize(Math.round(adSize.heightDp * density), heightMeasureSpec));
	}
}
