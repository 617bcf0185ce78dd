package app.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the app-details settings screen, where every vendor lists the app's own switches.
 */
public class SettingsFallback {

    /**
     * Same as openAppSettingsFallback.
     */
    public static void openFallbackSettings(Activity activity) {
        openAppSettingsFallback(activity);
    }

    public static void openAppSettingsFallback(Activity activity) {
        // No NEW_TASK flag is needed here because the screen is started from an activity.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
