package com.fennorix.app.entry;

/**
 * <h1>Strings Class</h1>
 * <p>
 * Texts the add-ins show to the player.
 */
public final class Strings {
	/**
	 * Toast shown by AppUtils.setWallpaper.
	 */
	public static final String wallpaperSetMessage = "The picture has been set as your wallpaper.";

	/**
	 * No instances: the class only holds constants.
	 */
	private Strings() {}
}
