package aaca0a;

import android.content.Context;

import com.zenrovo.sdk.MtSDK;

import app.log.Logger;

/**
 * Starts the beauty SDK's licence check once at app start (from App.initApp). The beauty camera
 * and the beauty in calls are offered only after the check has passed.
 */
public class SdkInitializer {
    /**
     * The app holds no licence key of its own, so the licence server decides.
     */
    private static final String KEY = "";

    /**
     * 0 while the check runs, 1 when beauty is unavailable (refused or failed), 2 when it passed.
     */
    public static volatile int initResult = 0;
    private static volatile boolean ready = false;
    private static boolean started = false;

    public static boolean isReady() {
        return ready;
    }

    /**
     * Synchronized together with the started flag, so the SDK is asked only once per process,
     * whichever thread calls. A failed check is not retried.
     */
    public static synchronized void init(Context context) {
        if (started) {
            return;
        }
        started = true;
        MtSDK.get().initSDK(context, KEY, new MtSDK.InitCallback() {
            @Override
            public void onSuccess() {
                // ready is written before the volatile initResult, so a reader that sees 2 also
                // sees ready true.
                ready = true;
                initResult = 2;
            }

            @Override
            public void onFailure() {
                ready = false;
                initResult = 1;
                Logger.logError("beauty sdk init failed: " + MtSDK.get().initInfo.message);
            }
        });
    }
}
