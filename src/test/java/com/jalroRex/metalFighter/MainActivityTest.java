package com.jalroRex.metalFighter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.jalroRex.metalFighter.utils.ShareUtils;
import com.jalroRex.metalFighter.utils.SmartUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.ThreadPoolExecutor;

import server.ConfigServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShareUtils share = new ShareUtils(context);
    private ServerSocket server;

    // The app's request goes through the proxy settings to the config server stand-in
    private void serve(String file) throws IOException {
        server = ConfigServer.start(0, file);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "" + server.getLocalPort());
    }

    @After
    public void stop() throws IOException {
        server.close();
    }

    // Runs start, waits for the config task it starts, then for its onPostExecute on the main looper
    private static void finish(Runnable start) throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long done = pool.getCompletedTaskCount();
        start.run();
        for (int i = 0; i < 2000 && pool.getCompletedTaskCount() == done; i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startStoresTheServedConfig() throws Exception {
        serve("stubs/config.json");
        finish(() -> Robolectric.buildActivity(MainActivity.class).setup());
        JSONObject config = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/config.json"))));
        assertEquals(config.getString("data"), share.getUrl());
        assertEquals(config.getInt("zipped") == 1, context.getSharedPreferences("share", Context.MODE_PRIVATE).getBoolean("zipped", false));
        assertEquals(config.getInt("enable") == 1, share.isAllowed());
    }

    @Test
    public void initWithStoredUrlDoesNotAskAgain() throws Exception {
        share.setUrl("http://127.0.0.1/stored.zip");
        serve("stubs/config.json");
        Robolectric.buildActivity(MainActivity.class).setup();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1/stored.zip", share.getUrl());
    }

    @Test
    public void getConfigDisallowsWithoutAnswerOrEnable() throws Exception {
        serve("target/off.json");
        server.close();
        share.setAllowed(true);
        finish(() -> SmartUtils.getConfig(context));
        assertFalse(share.isAllowed());
        assertEquals("", share.getUrl());

        Files.write(Paths.get("target/off.json"), "{\"enable\": 0}".getBytes());
        serve("target/off.json");
        share.setAllowed(true);
        finish(() -> SmartUtils.getConfig(context));
        assertFalse(share.isAllowed());
    }
}
