/*
 * Opens RechargeDiamondActivity and taps the first diamond package to raise PayDialog. It then
 * pays with Alipay twice. With no answer set, the test expects a cancel toast and a PAY_FAILS
 * event. After PayTask.answerNextPaymentForTest it expects PAY_SUCESS. The test instance stays
 * registered on the default EventBus for the whole test, so the checks can wait on the recorded
 * events.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.example.moliao.R;
import com.example.moliao.StartSupport;
import com.example.moliao.activity.RechargeDiamondActivity;
import com.example.moliao.activity.ScreenTestSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Recharge screen → a diamond package → PayDialog → Alipay: left unpaid, then paid. */
@RunWith(RobolectricTestRunner.class)
public class PayDialogTest extends ScreenTestSupport {
    /**
     * String events posted on the default EventBus while this instance is registered, in order of
     * arrival.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onMessageEvent(String event) {
        events.add(event);
    }

    @Before
    public void listen() {
        signIn("13800000027");
        // Registration needs the @Subscribe method above; the unregister in @After keeps later
        // posts from reaching a finished test instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    private Dialog openPayDialog(RechargeDiamondActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The package list loads asynchronously; waiting for a first row avoids a null view
        // holder.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Measuring and laying out inside a 1080x1920 box makes the RecyclerView create its rows,
        // which findViewHolderForAdapterPosition needs.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layoutGroup));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * NATIVE graphics lets the screenshot below render real pixels.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void alipayLeftUnpaidFailsAndPaidPostsPaySuccess() throws Exception {
        RechargeDiamondActivity activity = Robolectric.buildActivity(RechargeDiamondActivity.class).setup().get();
        Dialog dialog = openPayDialog(activity);
        assertTrue(dialog.isShowing());

        // Alipay chosen; the stand-in cashier answers "left unpaid".
        tap(dialog.findViewById(R.id.tvZFBPay));
        // Choosing Alipay selects it and deselects WeChat pay.
        assertTrue(dialog.findViewById(R.id.tvZFBPay).isSelected());
        assertFalse(dialog.findViewById(R.id.tvWXPay).isSelected());
        StartSupport.screenshot(dialog.getWindow().getDecorView(), "pay_dialog");
        tap(dialog.findViewById(R.id.tvSure));
        // The dialog closes as soon as the payment is confirmed.
        assertFalse(dialog.isShowing());
        waitFor(() -> events.contains("PAY_FAILS"));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());

        // Paid this time: the screen hears PAY_SUCESS.
        PayTask.answerNextPaymentForTest("9000");
        // The first dialog is already dismissed, so a fresh one is opened from the list.
        tap(openPayDialog(activity).findViewById(R.id.tvSure));
        waitFor(() -> events.contains("PAY_SUCESS"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }
}
