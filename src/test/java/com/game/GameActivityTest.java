/*
 * Launches GameActivity and checks the banner the ads add-in put at the bottom centre, printing
 * its unit id and size. Then it takes the activity down and checks the add-in let go of its view.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.fennorix.app.addin.ads.AdsAddin;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The launch. Also the README's start command: it prints what is on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	@Test
	public void launchShowsBannerAndReleasesAddinWithActivity() throws Exception {
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		GameActivity activity = controller.get();
		AdsAddin addin = ReflectionHelpers.getField(activity, "adsAddin");
		AdView banner = (AdView) addin.getView();

		assertTrue(banner.isShown());
		assertEquals("sample-banner-unit", banner.getAdUnitId());
		// Gravity comes from the layout params GameActivity's onCreate gives the add-in's view.
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		System.out.println("GameActivity is up: banner " + banner.getAdUnitId() + " " + banner.getWidth() + "x" + banner.getHeight() + " px at the bottom");

		// Lets the start-up request (4 s) reach the Handler before the add-in is released.
		for (long end = System.currentTimeMillis() + 10000; shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end; ) Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idle();

		// onStop and onDestroy call the add-in's stop and release; a null view afterwards shows
		// release dropped the banner.
		controller.pause().stop().destroy();
		assertNull(addin.getView());
	}
}
