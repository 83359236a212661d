/*
 * Opens HsFullscreenAd with the adURL and adPic extras a house ad carries, and checks four things:
 * the picture's shape picks the orientation, a click opens the store page with a referrer, the
 * close button finishes the screen, and an unreadable picture finishes it at once. Pictures are
 * PNGs from LocalServer.png written to a temporary folder.
 */
package com.fennorix.app.addin.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.fennorix.lib.net.LocalServer;
import com.game.GameActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.nio.file.Files;

/**
 * The house-ad screen opened as showFullscreenAd opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class HsFullscreenAdTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * setup() runs create, start and resume, so the picture is decoded and the orientation
	 * requested by the time this returns.
	 */
	private HsFullscreenAd open(int width, int height) throws Exception {
		File pic = folder.newFile();
		Files.write(pic.toPath(), LocalServer.png(width, height));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HsFullscreenAd.class);
		intent.putExtra("adURL", "market://details?id=a");
		intent.putExtra("adPic", pic.getPath());
		return Robolectric.buildActivity(HsFullscreenAd.class, intent).setup().get();
	}

	@Test
	public void showsPictureOpensStoreAndCloses() throws Exception {
		HsFullscreenAd ad = open(60, 20);
		// 60 wide by 20 high is wider than tall, hence landscape.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ad.getRequestedOrientation());
		View picture = ad.findViewById(GameActivity.fullscreenAdImageId);
		assertEquals(60, ((BitmapDrawable) picture.getBackground()).getBitmap().getWidth());

		picture.performClick();
		Intent store = shadowOf(ad).getNextStartedActivity();
		// The link is adURL plus referrer=utm_source=<package> with '=' encoded as %3D, sent to
		// the com.android.vending package.
		assertEquals("market://details?id=a&referrer=utm_source%3Dcom.game", store.getDataString());
		assertEquals("com.android.vending", store.getComponent().getPackageName());

		ad.findViewById(GameActivity.fullscreenAdCloseId).performClick();
		assertTrue(ad.isFinishing());
	}

	@Test
	public void tallPictureTurnsPortrait() throws Exception {
		// 20 wide by 60 high is taller than wide, hence portrait.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, open(20, 60).getRequestedOrientation());
	}

	@Test
	public void pictureThatCannotBeDecodedClosesTheScreen() throws Exception {
		// As on a device, a picture that can't be read decodes to null.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HsFullscreenAd.class);
		// An empty file and no adURL extra.
		intent.putExtra("adPic", folder.newFile().getPath());
		ActivityController<HsFullscreenAd> screen = Robolectric.buildActivity(HsFullscreenAd.class, intent).setup();
		assertTrue(screen.get().isFinishing());
		screen.destroy();
	}
}
