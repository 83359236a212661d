package com.game;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.fennorix.app.addin.ads.AdsAddin;
import com.fennorix.app.entry.Entry;

/**
 * <h1>GameActivity Class</h1>
 * <p>
 * The launcher activity: runs the ads add-in with its banner at the bottom of the screen.
 */
public class GameActivity extends Entry {
	/**
	 * Layout, picture view and close button of HsFullscreenAd.
	 */
	public static final int fullscreenAdLayoutId = R.layout.hs_fullscreen_ad;
	public static final int fullscreenAdImageId = R.id.ad_image;
	public static final int fullscreenAdCloseId = R.id.ad_close;

	private AdsAddin adsAddin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come first: Entry.onCreate hands the assets to AssetLoader before the add-in gets
		// this entry.
		super.onCreate(savedInstanceState);

		adsAddin = new AdsAddin();
		adsAddin.setEntry(this);

		FrameLayout content = new FrameLayout(this);
		// The banner keeps its own size, bottom-centred over an otherwise empty layout.
		content.addView(adsAddin.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		setContentView(content);

		adsAddin.start();
	}

	@Override
	protected void onStop() {
		adsAddin.stop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// After release, getView returns null; GameActivityTest checks it.
		adsAddin.release();
		super.onDestroy();
	}
}
