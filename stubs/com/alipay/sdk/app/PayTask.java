// Stand-in for the Alipay SDK's payment call (com.alipay.sdk.app.PayTask). No payment is made:
// payV2 answers resultStatus 6001 (the user left the cashier, unpaid). Only a test may make the
// next call answer another status, through answerNextPaymentForTest.
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String nextStatus;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: the next payV2 answers this status once, then 6001 again. */
    public static void answerNextPaymentForTest(String resultStatus) {
        nextStatus = resultStatus;
    }

    /** Blocks like the SDK, so it refuses the main thread. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("payV2 must not run on the main thread");
        }
        // orderInfo and showPayLoading are never read here, while the Alipay SDK opens its cashier
        // for that order.
        String status = nextStatus;
        nextStatus = null;
        if (status == null) {
            status = "6001";
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "6001".equals(status) ? "用户中途取消" : "");
        return result;
    }
}
