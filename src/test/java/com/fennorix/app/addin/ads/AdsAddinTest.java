/*
 * Runs GameActivity under Robolectric with the ads add-in it creates, and checks interstitial
 * scheduling, house-ad config parsing and the house-ad rotation. Each test feeds configs straight
 * to the add-in's callback and serves its pictures from a LocalServer. Looper work runs only when
 * a test calls idle(). Because of that, waits for the start-up request poll the wall clock.
 */
package com.fennorix.app.addin.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.fennorix.lib.net.LocalServer;
import com.game.GameActivity;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * The add-in as GameActivity runs it, house ads served from 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsAddinTest {
	private LocalServer server;
	private GameActivity activity;
	/**
	 * The activity's own private instance, read by reflection, so tests drive the object onCreate
	 * already gave the entry and started.
	 */
	private AdsAddin addin;

	/**
	 * A 60x20 and a 20x60 picture let rotation tests tell entries apart by file name.
	 */
	@Before
	public void setUp() throws Exception {
		server = new LocalServer();
		server.files.put("/wide.png", LocalServer.png(60, 20));
		server.files.put("/tall.png", LocalServer.png(20, 60));
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		addin = ReflectionHelpers.getField(activity, "adsAddin");
	}

	/**
	 * filling is static on InterstitialAd, so it is reset here or it would carry into later tests
	 * in the same JVM.
	 */
	@After
	public void tearDown() {
		InterstitialAd.setFilling(false);
		server.close();
	}

	/** Feeds a house-ad config to the add-in's own callback, as the server's answer would be. */
	private void houseAds(String pics, String packages, int version) {
		addin.callback.onResult(1, "{\"adLargePicUrl\":\"" + pics + "\",\"targetUrl\":\"market://details?id=a|market://details?id=b|market://details?id=c\",\"adPackageName\":\"" + packages + "\",\"lastestVersion\":" + version + "}");
	}

	/** Waits until GameStartDelay has sent "gameStart" to the Handler, then handles it. */
	private void awaitStartUpRequest() throws InterruptedException {
		// Exits once lastAdTime is 0 again and the main looper holds a queued task, or after 10 s;
		// idle() then runs that task on this thread.
		long end = System.currentTimeMillis() + 10000;
		while ((addin.lastAdTime != 0 || shadowOf(Looper.getMainLooper()).isIdle()) && System.currentTimeMillis() < end) Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Ends GameStartDelay's wait now instead of 4 s from launch. */
	private void skipStartDelay() throws InterruptedException {
		// Any nonzero value keeps the loop below waiting until the add-in sets lastAdTime back to
		// 0.
		addin.lastAdTime = 1;
		awaitStartUpRequest();
	}

	/**
	 * Each call consumes one started Intent, or gives null when none is left.
	 */
	private Intent nextStarted() {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * With filling off, the gameStart interstitial fails, and the house-ad screen for the first
	 * uninstalled package is expected instead.
	 */
	@Test
	public void startUpInterstitialFallsBackToHouseAd() throws Exception {
		houseAds(server.url("/wide.png") + "|" + server.url("/tall.png"), "a|b", 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(addin.interstitials.isEmpty());

		// Still the launch-time stamp here, so the elapsed check shows the request waited at least
		// DELAY ms.
		long entrySet = addin.lastAdTime;
		awaitStartUpRequest();
		assertTrue(System.currentTimeMillis() - entrySet >= AdsAddin.DELAY);
		InterstitialAd ad = (InterstitialAd) addin.interstitials.get("gameStart");
		assertEquals("sample-game-start-unit", ad.getAdUnitId());

		Intent intent = nextStarted();
		assertEquals(HsFullscreenAd.class.getName(), intent.getComponent().getClassName());
		assertEquals("market://details?id=a", intent.getStringExtra("adURL"));
		assertTrue(new File(intent.getStringExtra("adPic")).isFile());
	}

	@Test
	public void loadAdIsThrottledAndGamePlusNeedsNewVersion() throws Exception {
		skipStartDelay();
		// The start-up ad failed to fill, so nothing throttles these calls: gamePlus is refused
		// for want of a newer version, and noSuchPlacement never gets an entry.
		addin.loadAd("gamePlus");
		addin.loadAd("noSuchPlacement");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(addin.interstitials.get("gamePlus"));
		assertNull(addin.interstitials.get("noSuchPlacement"));

		// A lastestVersion one above the app's versionCode is what lets gamePlus through.
		houseAds("false", "false", activity.getVersionCode() + 1);
		InterstitialAd.setFilling(true);
		addin.loadAd("gamePlus");
		shadowOf(Looper.getMainLooper()).idle();
		InterstitialAd ad = (InterstitialAd) addin.interstitials.get("gamePlus");
		assertEquals("sample-game-plus-unit", ad.getAdUnitId());
		// The stub's loadAd set loaded, so false here means the add-in already called show(),
		// which clears it.
		assertFalse(ad.isLoaded());

		// The ad just loaded: a request within 50 s is dropped.
		addin.loadAd("gameStart");
		// An idle looper shows the dropped request queued nothing.
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
	}

	/**
	 * With filling on, the start-up ad loads and closes at once; the house ad is expected about
	 * DELAY ms after that, not at close.
	 */
	@Test
	public void closedStartUpAdIsFollowedByHouseAd() throws Exception {
		houseAds(server.url("/wide.png") + "|" + server.url("/tall.png"), "a|b", 1);
		InterstitialAd.setFilling(true);
		skipStartDelay();
		long closed = System.currentTimeMillis();
		assertNull(nextStarted());

		Intent intent = null;
		while (intent == null && System.currentTimeMillis() - closed < 10000) {
			Thread.sleep(20);
			intent = nextStarted();
		}
		// The 50 ms slack covers the gap between the close and the timestamp taken after
		// skipStartDelay returns.
		assertTrue(System.currentTimeMillis() - closed >= AdsAddin.DELAY - 50);
		assertEquals("market://details?id=a", intent.getStringExtra("adURL"));
	}

	/**
	 * adDir is picked anew on each config: hsgame/data/ads/ on mounted external storage, else the
	 * data path plus /ads/.
	 */
	@Test
	public void configPicksAdDirAndParsesLists() throws Exception {
		skipStartDelay();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		houseAds("p1|p2", "a|b", activity.getVersionCode());
		assertEquals(Environment.getExternalStorageDirectory() + "/hsgame/data/ads/", addin.adDir);
		assertEquals("p2", addin.largePicUrls[1]);
		assertEquals("b", addin.packageNames[1]);
		assertEquals("market://details?id=b", addin.targetUrls[1]);
		// An equal version leaves hasNewVersion false; only a greater one counts.
		assertFalse(addin.hasNewVersion);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		houseAds("p1|p2", "a|b", activity.getVersionCode());
		assertEquals(activity.getDataPath() + "/ads/", addin.adDir);

		// A failed fetch keeps the lists from the last good config.
		addin.callback.onResult(0, null);
		assertEquals("p1", addin.largePicUrls[0]);
	}

	@Test
	public void houseAdsRotateOverPackagesNotInstalled() throws Exception {
		skipStartDelay();
		houseAds(server.url("/wide.png") + "|" + server.url("/tall.png"), "a|b", 1);
		for (String pic : new String[] {"wide.png", "tall.png", "wide.png"}) {
			// adJson is the stored config; true means a screen was started.
			assertTrue(addin.showFullscreenAd(addin.adJson));
			assertTrue(nextStarted().getStringExtra("adPic").endsWith("/" + pic));
		}
	}

	@Test
	public void houseAdSkipsInstalledAndStopsOnFalseOrEscapingName() throws Exception {
		skipStartDelay();
		String pics = server.url("/wide.png") + "|" + server.url("/tall.png") + "|" + server.url("/wide.png");
		houseAds(pics, activity.getPackageName() + "|b|c", 1);
		// The rotation goes on past the shown entry, and over installed ones from the top.
		for (String target : new String[] {"b", "c", "b"}) {
			assertTrue(addin.showFullscreenAd(addin.adJson));
			assertEquals("market://details?id=" + target, nextStarted().getStringExtra("adURL"));
		}
		// After b, the next entry is installed, so the rotation wraps to a.
		houseAds(pics, "a|b|" + activity.getPackageName(), 1);
		assertTrue(addin.showFullscreenAd(addin.adJson));
		assertEquals("market://details?id=a", nextStarted().getStringExtra("adURL"));

		// The rotation now stands at the second entry.
		houseAds(server.url("/wide.png") + "|false", "a|b", 1);
		// A picture entry of 'false' makes it give up rather than move on.
		assertFalse(addin.showFullscreenAd(addin.adJson));
		// A URL whose last segment is '..' is refused as well.
		houseAds(server.url("/wide.png") + "|" + server.url("/.."), "a|b", 1);
		assertFalse(addin.showFullscreenAd(addin.adJson));
		assertNull(nextStarted());
	}
}
