/*
 * Checks that AlipayHelper reports payment results on the default EventBus as strings. The default
 * answer gives PAY_FAILS, and after PayTask is set to answer 9000 next, the result is PAY_SUCESS.
 * The test object subscribes itself in setUp and unregisters in tearDown, collecting every String
 * event in between.
 */
package app.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.AppInitializer;

/** Alipay results: a cancelled payment (the stand-in's answer) fails, a paid one succeeds. */
@RunWith(RobolectricTestRunner.class)
public class AlipayHelperTest {
    /**
     * Every String posted on the bus while the test is registered, in order; the last entry is the
     * latest result.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onMessageEvent(String event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        AppInitializer.attachContext(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private void payAndWait(Activity activity) throws InterruptedException {
        int before = events.size();
        new AlipayHelper().pay(activity, "order=1");
        // Polls for up to 5 seconds until a new event arrives. Each round idles the main looper,
        // so that work posted to it can run.
        for (long end = System.currentTimeMillis() + 5_000; events.size() == before && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void cancelledPaymentFailsAndPaidOneSucceeds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        payAndWait(activity);
        // With no answer set, the payment ends as failed; PAY_SUCESS below is spelled exactly as
        // the helper posts it.
        assertEquals("PAY_FAILS", events.get(events.size() - 1));

        PayTask.answerNextPaymentForTest("9000");
        payAndWait(activity);
        assertEquals("PAY_SUCESS", events.get(events.size() - 1));
    }
}
