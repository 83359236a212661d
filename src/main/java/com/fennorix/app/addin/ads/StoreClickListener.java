/*
 * When the picture is tapped, opens the ad's target link in the com.android.vending browser
 * activity, with a referrer whose utm_source is this app's package name.
 */
package com.fennorix.app.addin.ads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class StoreClickListener implements View.OnClickListener {
    final HsFullscreenAd activity;

    StoreClickListener(HsFullscreenAd activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String adURL = activity.getIntent().getStringExtra("adURL");
        // The referrer is joined with "&", so a link ending "?id=x" becomes
        // "?id=x&referrer=utm_source%3D" followed by the package name.
        Intent adIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(adURL + "&referrer=utm_source%3D" + activity.getPackageName()));
        adIntent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        adIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(adIntent);
    }
}
