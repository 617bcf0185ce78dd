/*
 * Reports whether the app's notifications and their channels are enabled, and opens the matching
 * settings screen. NotificationSettings performs the channel checks and the screen launches.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import app.log.NotificationSettings;

public class NotificationHelper {
    public static boolean areNotificationsEnabled(Context context) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        return manager.areNotificationsEnabled();
    }

    public static boolean isNotificationSwitchOn(Context context) {
        // Passes false, while openNotificationSetting passes true to the same method when it wants
        // settings opened.
        return NotificationSettings.checkChannelsEnabled(context, false);
    }

    public static void openNotificationSetting(Context context) {
        // When app notifications are off, the app-level setting is opened; otherwise the channel
        // check runs with true. The context is cast to Activity on the first path, so a
        // non-Activity context throws ClassCastException there.
        if (!NotificationHelper.areNotificationsEnabled(context)) {
            // 去设置
            NotificationSettings.isNotificationEnabled((Activity) context, true);
        } else {
            // 去开启
            NotificationSettings.checkChannelsEnabled(context, true);
        }
    }
}
