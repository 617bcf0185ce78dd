package com.webank.simple.wbanalytics;

// Stand-in for the WeBank SDK's analytics (the SDK and its collector can't be had): events are
// written to the Android log only; nothing leaves the device.

import android.content.Context;
import android.util.Log;

import java.util.Properties;

public final class WBSimpleAnalyticsService {
    private static final String TAG = "WBAnalytics";

    private WBSimpleAnalyticsService() {
    }

    public static void trackCustomKVEvent(Context context, String eventId, String label, Properties properties) {
        Log.d(TAG, eventId + (label == null ? "" : " " + label) + (properties == null ? "" : " " + properties));
    }
}
