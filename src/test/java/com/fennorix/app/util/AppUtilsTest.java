/*
 * Calls AppUtils the way the game does, against a LocalServer and Robolectric's storage, wallpaper
 * and package shadows. It covers bitmap download, the wallpaper toast and bitmap, the picture
 * folder and file copy on mounted storage, package checks, and the locale-based comment and doc
 * paths. It also checks that getAppUrl, with no config, keeps giving the same error string.
 * Storage state is set per test through ShadowEnvironment.
 */
package com.fennorix.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Environment;

import com.fennorix.app.entry.Strings;
import com.fennorix.lib.net.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The library calls as the game makes them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void libraryCalls() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		try (LocalServer server = new LocalServer()) {
			server.files.put("/pic.png", LocalServer.png(30, 10));
			Bitmap bitmap = AppUtils.downloadBitmap(server.url("/pic.png"));
			assertEquals(30, bitmap.getWidth());
			// A 404 gives null rather than an exception.
			assertNull(AppUtils.downloadBitmap(server.url("/missing.png")));

			AppUtils.setWallpaper(activity, bitmap);
			assertEquals(Strings.wallpaperSetMessage, ShadowToast.getTextOfLatestToast());
			// The shadow keeps the FLAG_SYSTEM bitmap; width 30 shows it is the downloaded one.
			assertEquals(30, shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
		}

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(AppUtils.isExternalStorageMounted());
		File pictures = new File(AppUtils.getPictureDir(activity));
		// getPictureDir is expected to create the folder under external storage.
		assertTrue(pictures.isDirectory());
		assertTrue(pictures.getPath().startsWith(AppUtils.getExternalStoragePath()));

		File source = new File(pictures, "a.png");
		Files.write(source.toPath(), new byte[] {4, 2});
		File target = new File(pictures, "b.png");
		assertTrue(AppUtils.copyFile(source, target));
		// Two bytes in, so length 2 shows the whole file was copied.
		assertEquals(2, Files.readAllBytes(target.toPath()).length);

		assertTrue(AppUtils.isPackageInstalled(activity, activity.getPackageName()));
		// Robolectric's package manager starts without com.android.vending, so it counts as
		// missing until installed.
		assertFalse(AppUtils.isGooglePlayInstalled(activity));
		PackageInfo play = new PackageInfo();
		play.packageName = "com.android.vending";
		shadowOf(activity.getPackageManager()).installPackage(play);
		assertTrue(AppUtils.isGooglePlayInstalled(activity));

		// The default locale has no zh region, so the folder is comment_en and the doc is default.
		assertEquals("/comment_en/", AppUtils.getCommentPath(activity));
		assertEquals("file:///android_asset/doc/default", AppUtils.getDocUrl(activity));
	}

	@Test
	public void appUrlWithoutConfigIsErrorEveryTime() {
		String first = AppUtils.getAppUrl(RuntimeEnvironment.getApplication());
		assertTrue(first.startsWith("error"));
		// A second call must give the same error text, not a new one.
		assertEquals(first, AppUtils.getAppUrl(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void commentAndDocPathsFollowChineseRegion() {
		// zh-rCN gets its own comment folder; zh-rTW falls back to /comment/ while its doc URL
		// keeps the qualifier.
		RuntimeEnvironment.setQualifiers("zh-rCN");
		assertEquals("/comment_zh-rCN/", AppUtils.getCommentPath(RuntimeEnvironment.getApplication()));
		RuntimeEnvironment.setQualifiers("zh-rTW");
		assertEquals("/comment/", AppUtils.getCommentPath(RuntimeEnvironment.getApplication()));
		assertEquals("file:///android_asset/doc/zh-rTW", AppUtils.getDocUrl(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void copyNeedsMountedStorage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(AppUtils.isExternalStorageMounted());
		File source = folder.newFile();
		File target = new File(folder.getRoot(), "copy.png");
		// Storage is removed, so the copy fails and leaves no target, even inside a temp folder.
		assertFalse(AppUtils.copyFile(source, target));
		assertFalse(target.exists());
	}
}
