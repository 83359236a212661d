package com.fennorix.app.entry;

import android.app.Activity;
import android.os.Bundle;

import com.fennorix.platform.assets.AssetLoader;

/**
 * <h1>Entry Class</h1>
 * <p>
 * The game's entry Activity. Add-ins get it through setEntry and use it as their Context.
 */
public abstract class Entry extends Activity {
	/**
	 * Hands the app's assets to AssetLoader before any add-in gets the entry.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// AssetLoader.openAsset fails until this has run, so it follows super.onCreate and
		// precedes any add-in.
		AssetLoader.setAssetManager(getAssets());
	}

	/**
	 * Get the app's private data folder.
	 *
	 * @return Data folder path.
	 */
	public String getDataPath() {
		return getApplicationInfo().dataDir;
	}

	/**
	 * Get the versionCode of the app's manifest.
	 *
	 * @return versionCode, or 0 if it cannot be read.
	 */
	public int getVersionCode() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception e) {
			// Any failure, such as the package not being found, is logged and reported as 0.
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * Get the game's package name.
	 *
	 * @return Package name.
	 */
	public String getGamePackageName() {
		return getPackageName();
	}
}
