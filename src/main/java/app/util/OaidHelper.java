/*
 * Obtains the device's OAID through MdidSdkHelper on a new background thread and reports it to a
 * callback together with the SDK's init result code. fetchOaid starts an OaidInitTask. The task
 * runs InitSdk and stores its code in the helper's shared result field, which getResult reads back
 * for each callback. The OAID arrives through OaidListener when the SDK answers; otherwise the
 * task itself sends an empty string.
 */
package app.util;

import android.app.Activity;
import android.text.TextUtils;

import com.bun.miitmdid.core.ErrorCode;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class OaidHelper {
    /**
     * Last InitSdk return code, written on the task thread and read whenever a callback fires; it
     * is 0 until InitSdk returns.
     */
    private int result = 0;

    public interface OaidCallback {
        void onResult(int code, String oaid);
    }

    public void fetchOaid(final Activity activity, final OaidCallback callback) {
        // The callback therefore runs off the calling thread: on this new thread, or on whatever
        // thread the SDK calls OnSupport from.
        Thread thread = new Thread(new OaidInitTask(this, activity, callback));
        thread.start();
    }

    public class OaidInitTask implements Runnable {
        private final Activity activity;
        private final OaidCallback callback;
        private final OaidHelper helper;
        /**
         * Set by the listener so the task skips its empty fallback answer once the SDK has
         * replied; volatile because the listener may run on another thread.
         */
        private volatile boolean answered;

        public OaidInitTask(OaidHelper helper, Activity activity, OaidCallback callback) {
            this.helper = helper;
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                helper.result = MdidSdkHelper.InitSdk(activity.getApplicationContext(), true, new OaidListener(this));
                // Any code but success (0) or "result comes later" means the listener is never
                // called (e.g. an unsupported device), so the caller is answered with "" here.
                if (!answered && helper.result != 0 && helper.result != ErrorCode.INIT_ERROR_RESULT_DELAY && callback != null) {
                    callback.onResult(getResult(helper), "");
                }
            } catch (Throwable e) {
                if (callback != null) {
                    callback.onResult(getResult(helper), "");
                }
            }
        }

        public class OaidListener implements IIdentifierListener {
            private final OaidInitTask task;

            public OaidListener(OaidInitTask task) {
                this.task = task;
            }

            @Override
            public void OnSupport(boolean b, IdSupplier ids) {
                // Raised before answering, so the task's own fallback is skipped.
                task.answered = true;
                if (task.callback != null) {
                    String oaid = ids == null ? null : ids.getOAID();
                    // A null supplier or a null or empty OAID is reported as an empty string, so
                    // callers never receive null; the support flag b is not consulted.
                    if (!TextUtils.isEmpty(oaid)) {
                        task.callback.onResult(getResult(task.helper), oaid);
                    } else {
                        task.callback.onResult(getResult(task.helper), "");
                    }
                }
            }
        }
    }

    /**
     * Reads the field directly, so a listener that fires inside InitSdk, before its return value
     * is stored, sees the previous code.
     */
    public static int getResult(OaidHelper helper) {
        return helper.result;
    }
}
