/*
 * Provides two device identifiers. One is a telephony device id cached in preferences under
 * "driver_id"; the other is the ANDROID_ID setting. getAndroidId returns an empty string whenever
 * the value is empty or reading it throws. getDeviceId returns whatever it last held, which is the
 * cached value, an empty string, or the value the telephony service gave.
 */
package app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.permission.PermissionHelper;
import app.pathcache.PrefsStore;

public class DeviceIdUtils {
    @SuppressLint("MissingPermission")
    public static String getDeviceId(Activity context) {
        String deviceId = PrefsStore.getInstance().getStringOrDefault("driver_id", "");

        // The telephony service is queried only when nothing is cached, the phone-state permission
        // is held and the release is below Android 10 (Q). Otherwise the cached value, possibly
        // empty, is returned as it is.
        if (TextUtils.isEmpty(deviceId)
                && PermissionHelper.hasPermission(context, Manifest.permission.READ_PHONE_STATE)
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {

                TelephonyManager telephonyManager =
                        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        if(telephonyManager == null) return deviceId;

                deviceId = telephonyManager.getDeviceId();//需要动态权限申请
                try {
                    // Storing the value means later calls skip the telephony query.
                    PrefsStore.getInstance().putString("driver_id", deviceId);
                } catch (Exception e) {
                }
            } catch (Exception e) {
            }
        }
        return deviceId;
    }

    public static String getAndroidId(Context context) {
        String deviceId = "";
        try {
            deviceId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(deviceId)) {
                return "";
            }
            return deviceId;
        } catch (Throwable e) {
            return "";
        }
    }
}
