// Stand-in for Unity Ads: fetches no ad; ready once initialized, and stays so.
package com.unity3d.ads;

import android.app.Activity;
import android.util.Log;

public class UnityAds {
    private static boolean ready;

    public static void initialize(Activity activity, String gameId, Object listener) {
        ready = true;
    }

    public static boolean isReady() {
        return ready;
    }

    public static void show(Activity activity) {
        Log.i("Ads", "Unity");
    }
}
