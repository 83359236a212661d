/*
 * Activity that shows one downloaded house-ad picture full screen. AdsAddin.showFullscreenAd
 * starts it with the extras "adPic" (a file path) and "adURL" (a store link). A tap on the picture
 * goes to StoreClickListener and the close control uses CloseClickListener, with layout and view
 * ids taken from GameActivity's static fields.
 */
package com.fennorix.app.addin.ads;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.game.GameActivity;

public class HsFullscreenAd extends Activity {
	private Bitmap adBitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The image path comes from AdsAddin.showFullscreenAd. A picture that can't be decoded
		// closes the screen at once.
		String adPicPath = getIntent().getStringExtra("adPic");
		adBitmap = BitmapFactory.decodeFile(adPicPath);
		if (adBitmap == null) {
			super.onCreate(savedInstanceState);
			finish();
			return;
		}

		//Match orientation to the picture's shape
		if (adBitmap.getWidth() > adBitmap.getHeight()) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, and the orientation
		// above is set before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(GameActivity.fullscreenAdLayoutId);

		BitmapDrawable adDrawable = new BitmapDrawable(getResources(), adBitmap);
		View contentView = findViewById(GameActivity.fullscreenAdImageId);
		contentView.setBackgroundDrawable(adDrawable);
		contentView.setOnClickListener(new StoreClickListener(this));
		findViewById(GameActivity.fullscreenAdCloseId).setOnClickListener(new CloseClickListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Recycles the bitmap decoded in onCreate; it is null here only if decoding failed and
		// onCreate finished early.
		if (adBitmap != null) adBitmap.recycle();
		adBitmap = null;
	}
}
