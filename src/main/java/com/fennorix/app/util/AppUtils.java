package com.fennorix.app.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import com.fennorix.codec.ImageDecoder;
import com.fennorix.app.entry.Strings;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;

/**
 * <h1>AppUtils Class</h1>
 * <p>
 * A set of utilities for the common function of the game.
 */
public final class AppUtils {
	private static final String[] supportedLanguages = new String[] {"en", "zh"};

	/**
	 * String blocks parsed from url config
	 */
	private static String[] cachedUrls;
	/**
	 * Never read within this class.
	 */
	private static HashMap cache = new HashMap();

	private static String cachedLanguage;

	/**
	 * Blocking network call, so it must not run on the main thread. It returns null on a non-200
	 * response or any error.
	 */
	public static Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;

		try {
			URL imagePath = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) imagePath.openConnection();
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(10000);
			conn.setRequestMethod("GET");

			InputStream is = null;
			if (conn.getResponseCode() == 200) {
				is = conn.getInputStream();
			}

			if (is == null) throw new RuntimeException("stream is null");
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Get pictureDir
	 *
	 * @param context Any context of the app.
	 * @return String pictureDir
	 */
	public static final String getPictureDir(Context context) {
		// Creates the folders one level at a time with mkdir. Each parent is made before its
		// child, because mkdir does not create missing parents.
		String extPath = Environment.getExternalStorageDirectory().toString() + "/carrot/";

		File carrotDir = new File(extPath);
		if (!carrotDir.exists()) carrotDir.mkdir();

		// extPath already ends in "/", so the path holds a double slash. File normalizes this.
		String gameDirPath = extPath + "/" + context.getPackageName();
		File gamePath = new File(gameDirPath);
		if (!gamePath.exists()) gamePath.mkdir();   //create game's directory


		String picDir = gameDirPath + "/picture/";
		File picDirPath = new File(picDir);
		if (!picDirPath.exists()) picDirPath.mkdir();    //create picture's directory


		return picDirPath.toString();
	}


	/**
	 * Set wallpaper
	 *
	 * @param activity The activity which the user is
	 * @param bitmap   The setting bitmap
	 */
	public static void setWallpaper(Activity activity, Bitmap bitmap) {
		try {
			if (bitmap != null && !bitmap.isRecycled()) {
				WallpaperManager wp = WallpaperManager.getInstance(activity);
				// Suggests the wallpaper size as the current display size in its present
				// orientation.
				wp.suggestDesiredDimensions(activity.getWindowManager().getDefaultDisplay().getWidth(), activity.getWindowManager().getDefaultDisplay().getHeight());
				wp.setBitmap(bitmap);
				// The toast is shown only when setBitmap did not throw.
				Toast.makeText(activity, Strings.wallpaperSetMessage, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Judge if external storage available for read/write
	 *
	 * @return boolean(true:available--false:unavailable)
	 */
	public static boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * Judge if given package is installed in device
	 *
	 * @param context     The caller App context
	 * @param packageName Package name
	 * @return boolean true:package is installed --false:package not installed
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		boolean flag;
		try {
			pm.getApplicationInfo(packageName, 0);
			flag = true;
		} catch (PackageManager.NameNotFoundException e) {
			flag = false;
		}
		return flag;
	}

	/**
	 * Copy the source file to the given target file
	 *
	 * @return boolean flag: true:Successful--false:Fail
	 */
	public static final boolean copyFile(File sourceFile, File targetFile) {
		// Returns false without copying when external storage is not mounted. Streams are left
		// open if a read or write throws.
		try {
			if (isExternalStorageMounted()) {
				if (!targetFile.exists()) {// Create the target file if it doesn't exist
					targetFile.createNewFile();
				}

				FileInputStream input = new FileInputStream(sourceFile);
				FileOutputStream output = new FileOutputStream(targetFile);

				byte[] b = new byte[1024 * 10];
				int len;
				while ((len = input.read(b)) != -1) {
					output.write(b, 0, len);
				}
				output.flush();
				output.close();
				input.close();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Get External storage Path
	 *
	 * @return External storage Path
	 */
	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().toString();
	}

	/**
	 * Get Game app Url
	 *
	 * @return Game app Url
	 */
	public static final String getAppUrl(Context context) {
		// The result is "error" followed by the package name when the URL config could not be
		// read.
		return getServerDomain(context) + "com.carrot.jh48";
	}

	/**
	 * Get comment path
	 *
	 * @return comment path
	 */
	public static final String getCommentPath(Context context) {
		// Returns the comment folder name for the device locale. For example, zh-CN gives
		// "/comment_zh-rCN/", en gives "/comment_en/", and other Chinese locales give "/comment/".
		String language;
		if (cachedLanguage == null) {
			Locale locale = context.getResources().getConfiguration().locale;
			String country = locale.getCountry();
			language = locale.getLanguage();

			boolean docFound = false;
			for (String str : supportedLanguages) {
				if (language.equals(str)) {
					docFound = true;
					break;
				}
			}

			if (docFound) {
				if (language.equals("zh")) {
					if (country.equals("CN")) {
						// Only the mainland China region keeps its own code. Every other zh region
						// is treated as rTW.
						language += ("-r" + country);
					} else {
						language += "-rTW";
					}
				}
			} else {
				// Only the fallback language is cached
				cachedLanguage = supportedLanguages[0];
				if (cachedLanguage.equals("zh")) cachedLanguage += "-rTW";
				language = cachedLanguage;
			}
		} else {
			language = cachedLanguage;
		}

		return (language.contains("zh") && !language.equalsIgnoreCase("zh-rCN")) ? "/comment/" : "/comment_" + language + "/";
	}

	public static boolean isGooglePlayInstalled(Context context) {
		return isPackageInstalled(context, "com.android.vending");
	}

	/**
	 * Get doc root path
	 * 
	 * @param context Any context of the app.
	 * @return doc root path
	 */
	public static String getDocUrl(Context context) {
		String fileName = "default";
		Locale locale = context.getResources().getConfiguration().locale;
		String country = locale.getCountry();
		String language = locale.getLanguage();

		// Only Chinese picks a per-region document. Every other language gets "default".
		if (language.equals("zh")) {
			fileName = language + "-r" + country;
		}

		return "file:///android_asset/doc/" + fileName;
	}

	/**
	 * Loads the encoded URL config once and caches all four entries.
	 */
	private static String getServerDomain(Context context) {
		String serverDomain = "error";

		try {
			if (cachedUrls == null) {
				InputStream configStream;
				AssetManager assetMgr = context.getResources().getAssets();
				try {
					configStream = assetMgr.open("configs/url.config.xml");
				} catch (Exception e) {
					e.printStackTrace();
					configStream = null;
				}

				byte[] bytes;
				if (configStream != null) {
					bytes = ImageDecoder.getInstance().decodeStream(configStream);
				} else {
					bytes = null;
				}
				// Nothing is cached on failure, so a later call reads the config again.
				if (bytes == null) return serverDomain;

				configStream = new ByteArrayInputStream(bytes);

				Properties properties = new Properties();
				properties.load(configStream);

				configStream.close();

				cachedUrls = new String[4];
				cachedUrls[0] = properties.getProperty("APPSERVERDOMAIN");
				cachedUrls[1] = properties.getProperty("GETGOOGLEPLAYURL");
				cachedUrls[2] = properties.getProperty("GOOGLEPLAYDEFAULTURL");
				cachedUrls[3] = properties.getProperty("MSGBOARDLOGINURL");
				properties.clear();
			}

			serverDomain = cachedUrls[0];
		} catch (Exception e) {
			e.printStackTrace();
		}

		return serverDomain;
	}
}
