/*
 * Receives the house-ad config reply from AdRequestTask and fills the AdsAddin fields that
 * showFullscreenAd reads: adDir, adJson, the three split arrays and hasNewVersion. Only mask 1
 * with non-null content is handled.
 */
package com.fennorix.app.addin.ads;

import com.fennorix.lib.net.HttpCallback;
import com.fennorix.app.util.AppUtils;

import org.json.JSONObject;

final class ConfigCallback implements HttpCallback {
	final AdsAddin owner;

	ConfigCallback(final AdsAddin owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(int mask, String content) {
		if (mask == 1) {
			if (content != null) {
				if (AppUtils.isExternalStorageMounted()) {
					owner.adDir = AppUtils.getExternalStoragePath() + "/hsgame/data/ads/";
				} else {
					owner.adDir = owner.entry.getDataPath() + "/ads/";
				}

				try {
					// A parse error stops the updates at that step, so adJson can be set while the
					// later arrays are not.
					JSONObject json = new JSONObject(content);
					owner.adJson = json;
					owner.largePicUrls = AdsAddin.splitValues(json, "adLargePicUrl");
					owner.targetUrls = AdsAddin.splitValues(json, "targetUrl");
					owner.packageNames = AdsAddin.splitValues(json, "adPackageName");
					owner.hasNewVersion = json.getInt("lastestVersion") > owner.entry.getVersionCode();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
