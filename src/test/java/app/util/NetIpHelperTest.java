/*
 * Checks that NetIpHelper.fetchNetIp reports activation to the local server once per install.
 * setUp points the API base URL at a fresh BackendServer, clears SAVE_APP_IS_ACTIVE and sets a
 * device id. The test waits for the flag to turn true and counts the server's activations for that
 * id. It then calls fetchNetIp again to see that no second report arrives.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.AppInitializer;
import app.config.AppPrefs;
import app.pathcache.PrefsStore;
import server.BackendServer;

/** Activation is reported once per install: public-IP lookup, OAID, then api/ad/activation. */
@RunWith(RobolectricTestRunner.class)
public class NetIpHelperTest {
    private BackendServer server;

    @Before
    public void setUp() {
        AppInitializer.attachContext(RuntimeEnvironment.getApplication());
        server = BackendServer.start(0);
        PrefsStore.getInstance().putString("API_BASE_URL", server.baseUrl());
        // False makes the install look new, so the first call must send a report.
        PrefsStore.getInstance().putBoolean("SAVE_APP_IS_ACTIVE", false);
        PrefsStore.getInstance().putString("driver_id", "device-1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Keeps the main looper running for about ms milliseconds, idling it every 20 ms so callbacks
     * posted from background work get to run.
     */
    private static void runMainLooperFor(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void activationIsReportedOncePerInstall() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        NetIpHelper.fetchNetIp(activity);
        // Waits up to 10 seconds for the flag, pumping the main looper 20 ms at a time.
        for (long end = System.currentTimeMillis() + 10_000;
             !PrefsStore.getInstance().getBoolean("SAVE_APP_IS_ACTIVE") && System.currentTimeMillis() < end; ) {
            runMainLooperFor(20);
        }
        assertTrue(PrefsStore.getInstance().getBoolean("SAVE_APP_IS_ACTIVE"));
        // Exactly one activation is recorded for device-1.
        assertEquals(1, server.activations("device-1"));
        // the lookup's answer (served by the local server) is what the report carried as the IP
        assertTrue(AppPrefs.getRegionName().startsWith("127.") || AppPrefs.getRegionName().contains(":"));

        // a second launch sends no report
        NetIpHelper.fetchNetIp(activity);
        // Gives a second report 1.5 seconds to arrive before the count is checked again.
        runMainLooperFor(1500);
        assertEquals(1, server.activations("device-1"));
    }
}
