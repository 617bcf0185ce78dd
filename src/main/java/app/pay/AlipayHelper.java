/*
 * Runs an Alipay payment on a background thread and turns the SDK result into a toast and an
 * EventBus post. pay starts a thread that blocks in PayTask.payV2 and then sends the result map to
 * the handler tagged with SDK_PAY_FLAG. The handler parses it on the handler's own thread, shows
 * the outcome and posts AppPrefs.PAY_SUCCESS_ACTION or PAY_FAILED_ACTION for listeners. Messages
 * tagged SDK_AUTH_FLAG are only logged, with no toast and no event.
 */
package app.pay;

import app.alipay.AuthResult;

import app.alipay.PayResult;

import org.greenrobot.eventbus.EventBus;

import app.AppUtils;

import app.config.AppPrefs;

import app.log.Logger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AlipayHelper {
    /**
     * These message codes tell handleMessage which kind of result map msg.obj holds.
     */
    private static final int SDK_PAY_FLAG = 1;

    private static final int SDK_AUTH_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by payV2; parseResult must run before
                    // getResultStatus is read.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.parseResult();
                    String resultStatus = payResult.getResultStatus();
                    // Status "9000" is the only one treated as success; it shows the success toast
                    // and posts PAY_SUCCESS_ACTION.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        AppUtils.showToast("支付成功");
                        Logger.logDebug("支付宝支付成功");
                        EventBus.getDefault().post(AppPrefs.PAY_SUCCESS_ACTION);
                    } else {
                        // "6001" shows the cancel toast and skips the failure log, but cancel and
                        // failure both post PAY_FAILED_ACTION, so listeners cannot tell them
                        // apart.
                        if (TextUtils.equals(resultStatus, "6001")) {
                            AppUtils.showToast("支付取消");
                        } else {
                            AppUtils.showToast("支付失败");
                            Logger.logDebug("支付宝支付失败", resultStatus);
                        }

                        EventBus.getDefault().post(AppPrefs.PAY_FAILED_ACTION);
                    }
                    break;
                }

                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // Success here requires both status "9000" and result code "200"; either case
                    // just logs the auth code.
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Logger.logInfo(String.format("authCode:%s%s", "授权成功\n", authResult.getAuthCode()));
                    } else {
                        Logger.logInfo(String.format("authCode:%s%s", "授权失败", authResult.getAuthCode()));
                    }
                }

                break;

                default:
                    break;
            }
        }
    };

    /**
     * Returns at once; the outcome arrives later through the handler. payInfo is the order string
     * passed unchanged to payV2.
     */
    public void pay(final Activity activity, final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the payment flow finishes, which is why this runs on its own
                // thread rather than the caller's.
                Map<String, String> result = alipay.payV2(payInfo, true);
                Log.i("Logutil_i", result.toString());
                // The message carries the result map back to the handler's thread, where the UI
                // work takes place.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


}
