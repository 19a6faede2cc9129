package com.jalroRex.metalFighter.utils;

import android.app.Activity;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// The time of the last ad outlives each test: the ad tests run in name order, Unity's right after showAds' last ad.
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SmartUtilsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private String shown(Runnable show) {
        ShadowLog.clear();
        show.run();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Ads");
        return logs.isEmpty() ? null : logs.get(0).msg;
    }

    @Test
    public void a_showAdsKeepsTheSharedGap() throws InterruptedException {
        SmartUtils.initAds(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("AdMob", shown(() -> SmartUtils.showAds(activity)));
        assertNull(shown(() -> SmartUtils.showAds(activity)));
        Thread.sleep(6000);
        assertEquals("Facebook", shown(() -> SmartUtils.showAds(activity)));
        Thread.sleep(12000);
        // AdMob's gap is over but its next ad has not loaded: Unity's turn
        assertEquals("Unity", shown(() -> SmartUtils.showAds(activity)));
    }

    @Test
    public void b_showUnityAdsKeepsItsGap() throws InterruptedException {
        SmartUtils.initAds(activity);
        assertNull(shown(() -> SmartUtils.showUnityAds(activity)));
        Thread.sleep(8000);
        assertEquals("Unity", shown(() -> SmartUtils.showUnityAds(activity)));
    }

    @Test
    public void hasSimCardOnlyWhenReady() {
        TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        assertTrue(SmartUtils.hasSimCard(activity));
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertFalse(SmartUtils.hasSimCard(activity));
    }

    @Test
    public void checkGameEnableToday() {
        assertTrue(SmartUtils.checkGameEnable(activity));
    }
}
