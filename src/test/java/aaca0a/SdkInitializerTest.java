package aaca0a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import com.zenrovo.sdk.MtSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import http.HttpManager;
import server.BackendServer;

/** The beauty licence check at app start: the licence server refuses, and the app takes the refusal path. */
@RunWith(RobolectricTestRunner.class)
public class SdkInitializerTest {
    private BackendServer server;

    private HttpServer other;

    @After
    public void tearDown() {
        if (server != null) server.stop();
        // stop(0) shuts the JDK server down without waiting for open exchanges to finish.
        if (other != null) other.stop(0);
    }

    @Test
    public void refusedLicenceLeavesBeautyUnavailable() throws Exception {
        server = BackendServer.start(0);
        HttpManager.licenceServer = server.baseUrl();
        SdkInitializer.init(RuntimeEnvironment.getApplication());
        // The licence answer arrives off the test thread. initResult stays 0 until then, so poll
        // for up to 10 s.
        long end = System.currentTimeMillis() + 10_000;
        while (SdkInitializer.initResult == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(1, SdkInitializer.initResult);
        assertFalse(SdkInitializer.isReady());
        // A refusal must leave statusType at neither 1 nor 2.
        assertNotEquals(1, MtSDK.get().initInfo.statusType);
        assertNotEquals(2, MtSDK.get().initInfo.statusType);
    }

    @Test
    public void refusalWithoutJsonBodyFailsWithoutCrashing() throws Exception {
        other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/", ex -> {
            // The declared length 4 matches the four bytes of "nope", a body that is not JSON.
            ex.sendResponseHeaders(403, 4);
            ex.getResponseBody().write("nope".getBytes("UTF-8"));
            ex.close();
        });
        other.start();
        HttpManager.licenceServer = "http://127.0.0.1:" + other.getAddress().getPort() + "/";
        final CountDownLatch failed = new CountDownLatch(1);
        MtSDK.get().initSDK(RuntimeEnvironment.getApplication(), "", new MtSDK.InitCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
                failed.countDown();
            }
        });
        // await returns false on timeout, so this fails if onFailure never ran within 10 s.
        assertTrue(failed.await(10, TimeUnit.SECONDS));
        assertEquals(-1, MtSDK.get().initInfo.statusType);
    }
}
