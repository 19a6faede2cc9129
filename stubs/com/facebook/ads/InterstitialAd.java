// Stand-in for Facebook Audience Network's InterstitialAd: fetches no ad; one counts as loaded once loadAd was called.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("Ads", "Facebook");
        loaded = false;
    }
}
