// Stand-in for the Umeng common SDK (com.umeng.commonsdk.UMConfigure): records the app key and
// channel locally; nothing is sent anywhere.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;

    public static void init(Context context, String appkey, String channelName, int deviceType, String pushSecret) {
        appKey = appkey;
        channel = channelName;
        Log.i("UMConfigure", "init " + context.getPackageName() + " channel=" + channel + " deviceType=" + deviceType);
    }
}
