package aaca0a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.zenrovo.sdk.MtSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import http.HttpManager;
import server.BackendServer;

/** The beauty licence check at app start: the licence server refuses, and the app takes the refusal path. */
@RunWith(RobolectricTestRunner.class)
public class SdkInitializerTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void refusedLicenceLeavesBeautyUnavailable() throws Exception {
        server = BackendServer.start(0);
        HttpManager.licenceServer = server.baseUrl();
        SdkInitializer.init(RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis() + 10_000;
        while (SdkInitializer.initResult == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(1, SdkInitializer.initResult);
        assertFalse(SdkInitializer.isReady());
        assertNotEquals(1, MtSDK.get().initInfo.statusType);
        assertNotEquals(2, MtSDK.get().initInfo.statusType);
    }
}
