package com.fennorix.platform.assets;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * <h1>AssetLoader Class</h1>
 * <p>
 * Opens the assets bundled with the game.
 */
public final class AssetLoader {
	/**
	 * Null until Entry.onCreate sets it; openAsset throws NullPointerException before that.
	 */
	private static AssetManager assetManager;

	private AssetLoader() {}

	/**
	 * Set by the entry when it is created.
	 *
	 * @param manager The app's AssetManager.
	 */
	public static void setAssetManager(AssetManager manager) {
		assetManager = manager;
	}

	/**
	 * Open a bundled asset.
	 *
	 * @param folder Asset folder, ending in "/".
	 * @param name   File name in the folder.
	 * @return The asset's stream; the caller closes it.
	 */
	public static InputStream openAsset(String folder, String name) throws IOException {
		// Joined as is, so folder needs its "/": "img/" and "a.png" open "img/a.png".
		return assetManager.open(folder + name);
	}
}
