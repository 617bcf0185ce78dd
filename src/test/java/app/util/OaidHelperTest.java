package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bun.miitmdid.core.ErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The OAID caller is always answered, so activation is never held up waiting for it. */
@RunWith(RobolectricTestRunner.class)
public class OaidHelperTest {

    @Test
    public void unsupportedDeviceAndMissingIdsAnswerEmptyOaid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // got[0] holds the code as text and got[1] the OAID. Arrays let the lambda write them.
        final String[] got = new String[2];
        final CountDownLatch answered = new CountDownLatch(1);
        OaidHelper helper = new OaidHelper();

        // the SDK answers "device not supported" and never calls its listener
        helper.fetchOaid(activity, (code, oaid) -> {
            got[0] = String.valueOf(code);
            got[1] = oaid;
            answered.countDown();
        });
        // If this times out, a caller waiting on the OAID would never be answered.
        assertTrue("no answer for an unsupported device", answered.await(5, TimeUnit.SECONDS));
        assertEquals(String.valueOf(ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT), got[0]);
        assertEquals("", got[1]);

        // a listener call without an IdSupplier answers "" instead of throwing
        final String[] fromListener = new String[1];
        // These are inner classes, so helper.new and task.new bind each one to its outer instance.
        OaidHelper.OaidInitTask task = helper.new OaidInitTask(helper, activity, (code, oaid) -> fromListener[0] = oaid);
        // A null here stands for a missing IdSupplier.
        task.new OaidListener(task).OnSupport(false, null);
        assertEquals("", fromListener[0]);
    }
}
