/*
 * Handles interstitial ads from three networks and a remote on/off switch for the game. init loads
 * ads from all three networks. When the time gate or the stored url calls for it, it also has
 * getConfig fetch JSON in the background and save url, zipped and allowed through ShareUtils,
 * which checkGameEnable later reads. showAds tries AdMob, then Unity, then Facebook, and every
 * attempt must pass a cooldown measured from the single shared oldShow timestamp. The Context
 * passed in must be an Activity, because the Unity calls cast to it.
 */
package com.jalroRex.metalFighter.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.UnityAds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class SmartUtils {
    private static final String FACEBOOK_INTERSTITIAL_ADS = "";
    private static com.facebook.ads.InterstitialAd facebookInterstitialAd;
    private static final String UNITY_INTERSTITIAL_ADS = "YOUR_UNITY_GAME_ID";
    private static final String ADMOB_INTERSTITIAL_ADS = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    private static com.google.android.gms.ads.InterstitialAd interstitialAd;

    /**
     * Cooldowns in milliseconds since the last ad from any network. For example, 7000 ms after a
     * show, AdMob (12000) and Unity (8000) are refused but Facebook (6000) passes.
     */
    private static final long BETWEEN_DURATION_ADMOB = 12 * 1000;
    private static final long BETWEEN_DURATION_UNITY = 8 * 1000;
    private static final long BETWEEN_DURATION_FACEBOOK = 6 * 1000;

    private static final String URL_ALLOW = "https://config.example/app/index.php";
    // Before this time the game is only enabled if the remote config allowed it
    private static final long GAME_ENABLE = 1483393728512L;

    // Time of the last ad shown, shared by all ad networks
    private static long oldShow = -1;

    /**
     * Ads are always initialized. The remote config is fetched only when the game is not yet
     * enabled or no valid url has been stored.
     */
    public static void init(Context activity) {
        initAds(activity);
        if (!checkGameEnable(activity)
                || !StringUtils.valid(new ShareUtils(activity)
                .getUrl())) {
            getConfig(activity);
        }

    }

    /**
     * Runs the request off the main thread. url and zipped are saved from the background thread,
     * while allowed is saved in onPostExecute. A missing response or any parse error yields false,
     * so a failed fetch stores allowed as false.
     */
    public static void getConfig(final Context activity) {
        AsyncTaskExecutor.executeConcurrently(new AsyncTask<Object, Object, Boolean>() {
            @Override
            protected Boolean doInBackground(Object... params) {
                try {
                    // The 15000 ms limit applies separately to connecting and to reading.
                    String data = getContent(URL_ALLOW, 15000);
                    if (data != null) {
                        JSONObject jsonObject = new JSONObject(data);
                        if (activity != null) {
                            // Missing keys fall back to the opt defaults, so an absent enable or
                            // zipped reads as 0 and counts as false.
                            new ShareUtils(activity).setUrl(jsonObject.optString("data"));
                            new ShareUtils(activity).setZipped(jsonObject.optInt("zipped") == 1);
                        }
                        return jsonObject.optInt("enable") == 1;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean allowed) {
                super.onPostExecute(allowed);
                if (activity != null) {
                    new ShareUtils(activity).setAllowed(allowed);
                }
            }
        });
    }

    /**
     * Once the current time is past GAME_ENABLE this always returns true and the stored flag is
     * ignored. Before that it returns whatever getConfig last saved.
     */
    public static boolean checkGameEnable(Context activity) {
        if (System.currentTimeMillis() > GAME_ENABLE) {
            return true;
        } else {
            return new ShareUtils(activity)
                    .isAllowed();
        }
    }

    /**
     * Returns the body only for status 200 or 201, with a newline after each line. Any other
     * status, a malformed url or an IOException gives null, which getConfig treats as failure.
     */
    private static String getContent(String stringUrl, int timeOut) {
        String result = null;
        HttpURLConnection connection = null;

        try {
            URL url = new URL(stringUrl);

            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-length", "0");
            connection.setUseCaches(false);
            connection.setAllowUserInteraction(false);
            connection.setConnectTimeout(timeOut);
            connection.setReadTimeout(timeOut);
            connection.connect();
            int status = connection.getResponseCode();
            switch (status) {
                case 200:
                case 201:
                    BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    br.close();
                    result = sb.toString();
            }

        } catch (MalformedURLException ex) {
        } catch (IOException ex) {
        } finally {
            // Runs on every path, including failures, so the connection is always released.
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception ex) {
                }
            }
        }
        return result;
    }

    /**
     * Only SIM_STATE_READY counts as having a SIM; every other state returns false.
     */
    public static boolean hasSimCard(Context activity) {
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephony.getSimState();
        boolean result;
        switch (simState) {
            case TelephonyManager.SIM_STATE_READY:
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }


    public static void initAds(Context activity) {
        initUnity(activity);
        initAdmob(activity);
        initFacebookAds(activity);
    }

    /**
     * The cast throws unless the Context is an Activity. No listener is passed, so Unity events
     * are not handled here.
     */
    private static void initUnity(Context activity) {
        UnityAds.initialize((Activity) activity, UNITY_INTERSTITIAL_ADS, null);
    }

    public static void initFacebookAds(Context activity) {
        facebookInterstitialAd = new com.facebook.ads.InterstitialAd(activity, FACEBOOK_INTERSTITIAL_ADS);
        facebookInterstitialAd.loadAd();
    }


    /**
     * The first call to any of the three checks only records the time and returns true. Later
     * calls pass once this network's cooldown has elapsed, and they restart the shared timer only
     * when they pass, so a refused check leaves it unchanged.
     */
    private static boolean admobEnable() {
        boolean result = true;
        if (oldShow == -1) {
            oldShow = System.currentTimeMillis();
        } else {
            result = System.currentTimeMillis() - oldShow >= BETWEEN_DURATION_ADMOB;
            if (result) {
                oldShow = System.currentTimeMillis();
            }
        }
        return result;
    }

    /**
     * Same rule as admobEnable, with the 8000 ms cooldown.
     */
    private static boolean unityEnable() {
        boolean result = true;
        if (oldShow == -1) {
            oldShow = System.currentTimeMillis();
        } else {
            result = System.currentTimeMillis() - oldShow >= BETWEEN_DURATION_UNITY;
            if (result) {
                oldShow = System.currentTimeMillis();
            }
        }
        return result;
    }

    /**
     * Same rule as admobEnable, with the 6000 ms cooldown.
     */
    private static boolean facebookEnable() {
        boolean result = true;
        if (oldShow == -1) {
            oldShow = System.currentTimeMillis();
        } else {
            result = System.currentTimeMillis() - oldShow >= BETWEEN_DURATION_FACEBOOK;
            if (result) {
                oldShow = System.currentTimeMillis();
            }
        }
        return result;
    }

    /**
     * Requests a new AdMob interstitial each time one is closed, so isLoaded can become true again
     * for a later showAds. The other callbacks only keep the default behaviour.
     */
    private static AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
        }

    };

    private static void initAdmob(Context activity) {
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
        interstitialAd.setAdUnitId(ADMOB_INTERSTITIAL_ADS);

        // The listener is attached before the first load, so the close-and-reload cycle also
        // covers the first ad.
        interstitialAd.setAdListener(adListener);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Networks are tried in a fixed order, and each cooldown check runs only after its network
     * reports a ready ad, so the shared timer moves only when an ad is actually shown. At most one
     * ad is shown per call.
     */
    public static void showAds(Context activity) {
        if (interstitialAd != null && interstitialAd.isLoaded() && admobEnable()) {
            interstitialAd.show();
        } else if (UnityAds.isReady() && unityEnable()) {
            UnityAds.show((Activity) activity);
        } else {
            if (facebookInterstitialAd.isAdLoaded() && facebookEnable()) {
                facebookInterstitialAd.show();
            }
        }
    }

    /**
     * Shows only a Unity ad, under the same shared cooldown, with no fallback to the other
     * networks.
     */
    public static void showUnityAds(Context activity) {
        if (UnityAds.isReady() && unityEnable()) {
            UnityAds.show((Activity) activity);
        }
    }
}
