// Stands in for the RongCloud push SDK (io.rong.push): keeps the vendor push settings; no push channel here.
package io.rong.push;

import android.app.Activity;

import io.rong.push.pushconfig.PushConfig;

public class RongPushClient {
    private static PushConfig pushConfig;

    public static void setPushConfig(PushConfig config) {
        pushConfig = config;
    }

    public static PushConfig getPushConfig() {
        return pushConfig;
    }

    /** Asks Huawei's HMS Core to update itself; without HMS there is nothing to update. */
    public static void resolveHMSCoreUpdate(Activity activity) {
    }
}
