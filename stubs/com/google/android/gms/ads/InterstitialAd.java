// Stand-in for Google Mobile Ads' InterstitialAd: fetches no ad; one counts as loaded once the main looper
// runs after loadAd, and show() opens and closes it at once, as a user closing the ad would.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> loaded = true);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("Ads", "AdMob");
        loaded = false;
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
