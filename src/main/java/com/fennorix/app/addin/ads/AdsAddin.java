/*
 * Serves ads as a ViewAddin. setEntry reads ad unit ids from the ads.config.xml asset, loads the
 * banner that getView returns, and starts two threads: AdRequestTask fetches the house-ad config
 * for ConfigCallback, and GameStartDelay requests the "gameStart" interstitial after DELAY. loadAd
 * posts placements through scheduleAd to a Handler, where AdMessageCallback loads interstitials
 * and AdLoadListener shows them or falls back to showFullscreenAd. These threads share lastAdTime.
 */
package com.fennorix.app.addin.ads;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fennorix.lib.net.HttpCallback;
import com.fennorix.lib.net.HttpUtils;
import com.fennorix.app.addin.view.ViewAddin;
import com.fennorix.app.entry.Entry;
import com.fennorix.app.util.AppUtils;
import com.fennorix.platform.assets.AssetLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsAddin extends ViewAddin {
	/**
	 * Minimum gap in milliseconds between lastAdTime and a new scheduled interstitial, so a loadAd
	 * made 30 s after a load is dropped.
	 */
	private static final long AD_INTERVAL = 50000L;
	static final long DELAY = 4000L;

	private Handler handler;
	JSONObject adJson;
	long lastAdTime;
	/**
	 * Parallel arrays split on "|" by ConfigCallback, where index i of each describes one house
	 * ad; a "false" value stops showFullscreenAd's search.
	 */
	String[] largePicUrls;
	String[] targetUrls;
	String adDir;
	String[] packageNames;
	boolean hasNewVersion;
	private int adIndex;
	AdRequest adRequest;
	Properties adConfig;
	HashMap<String, InterstitialAd> interstitials;
	private AdView bannerView;

	HttpCallback callback;

	public AdsAddin() {
		lastAdTime = 0;
		callback = new ConfigCallback(this);
		// Handler(Callback) binds to the looper of the constructing thread, so AdMessageCallback
		// runs on that thread.
		handler = new Handler(new AdMessageCallback(this));
	}

	/**
	 * Shows the next house ad whose package is not installed yet.
	 *
	 * @return true if the fullscreen ad activity was started
	 */
	boolean showFullscreenAd(JSONObject adJson) {
		if (adJson != null) {
			try {
				// The search starts at adIndex and goes on from the top after the last entry.
				for (int n = 0; n < packageNames.length; ++n) {
					// The index wraps around the array, so with 3 entries and adIndex 2, i runs 2,
					// 0, 1.
					int i = (adIndex + n) % packageNames.length;
					String packageName = packageNames[i];
					if (packageName.equals("false")) break;

					// Installed packages are skipped, and the first uninstalled one decides the
					// result: the ad is either shown or the search ends.
					if (!AppUtils.isPackageInstalled(entry, packageName)) {
						if (largePicUrls[i].equals("false")) break;

						String filename = HttpUtils.getFileName(largePicUrls[i]);
						File file = new File(adDir, filename);
						// A file name that resolves outside adDir, such as one containing "../",
						// ends the search.
						if (!isInsideDir(new File(adDir), file)) break;
						if (!file.exists()) {
							File parentDir = file.getParentFile();
							if (!parentDir.exists()) parentDir.mkdirs();

							HttpUtils.download(file, largePicUrls[i]);
						}

						if (!targetUrls[i].equals("false")) {
							Intent adIntent = new Intent();
							adIntent.putExtra("adURL", targetUrls[i]);
							adIntent.putExtra("adPic", file.getAbsolutePath());
							adIntent.setClass(entry, HsFullscreenAd.class);

							// adIndex moves past the shown entry, back to 0 after the last one.
							adIndex = (i + 1) % packageNames.length;
							entry.startActivity(adIntent);
							return true;
						}

						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return false;
	}

	/**
	 * Compares canonical paths after adding a trailing separator, so /data/ads2/x does not count
	 * as inside /data/ads.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) base += File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Splits the string under key on a literal "|", so "a|b" gives {"a", "b"}; a missing key
	 * throws JSONException.
	 */
	static String[] splitValues(JSONObject json, String key) throws JSONException {
		return json.getString(key).split("\\|");
	}

	@Override
	public final void start() {
	}

	/**
	 * Must run before loadAd or getView, since it creates adConfig, adRequest, interstitials and
	 * the banner. If the config read fails, adConfig stays empty and every placement lookup
	 * returns null.
	 */
	@Override
	public final void setEntry(Entry entry) {
		super.setEntry(entry);

		adConfig = new Properties();
		try {
			InputStream is = AssetLoader.openAsset("configs/", "ads.config.xml");
			adConfig.load(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		adRequest = new AdRequest.Builder().build();
		interstitials = new HashMap<String, InterstitialAd>(6);
		bannerView = new AdView(this.entry);
		bannerView.setAdSize(AdSize.BANNER);
		bannerView.setAdUnitId(adConfig.getProperty("banner_ad_unit_id"));
		bannerView.loadAd(adRequest);
		// Stamping lastAdTime here holds back loadAd requests for AD_INTERVAL and gives
		// GameStartDelay its start time.
		lastAdTime = System.currentTimeMillis();
		new Thread(new AdRequestTask(this, entry)).start();
		new Thread(new GameStartDelay(this)).start();
	}

	@Override
	public final void loadAd(String placement) {
		if (placement != null) {
			try {
				scheduleAd(placement);
			} catch (Exception e) {
				scheduleAd(placement);
				e.printStackTrace();
			}
		}
	}

	final void scheduleAd(String placement) {
		// For example, with lastAdTime 0, as GameStartDelay sets it, the difference exceeds 50000
		// and the message is sent.
		if ((System.currentTimeMillis() - lastAdTime) > AD_INTERVAL) {
			Message msg = handler.obtainMessage();
			msg.what = 0;
			msg.obj = placement;
			handler.sendMessage(msg);
		}
	}

	@Override
	public final void stop() {
	}

	@Override
	public final View getView() {
		return bannerView;
	}

	@Override
	public final void release() {
		adJson = null;
		largePicUrls = null;
		targetUrls = null;
		adDir = null;
		packageNames = null;
		adConfig.clear();
		adConfig = null;
		adRequest = null;
		bannerView.destroy();
		bannerView = null;
		interstitials.clear();
		interstitials = null;
		callback = null;
	}

	@Override
	public final void onEvent(Object o) {
	}
}
