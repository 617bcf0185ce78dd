/*
 * Base for services addressed by intent action within the app's own package, plus static helpers
 * to start, stop and look them up. launchService and shutdownService build an implicit intent from
 * the action and package, turn it into an explicit one with buildExplicitIntent, and skip the call
 * when that fails. Foreground mode is entered and left through the isForeground-guarded pair, with
 * the notification id supplied by the caller. The service logs creation and destruction and cannot
 * be bound.
 */
package com.vd.baselibrary.base;

import app.log.NotificationSettings;
import app.log.Logger;
import app.log.DeviceUtils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import java.util.List;

public class BaseRemoteService extends Service {
    private boolean isForeground = false;

    private static Notification createDefaultNotification(Context context) {
        Notification.Builder builder = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            builder.setChannelId("tips");
        builder.setContentText("service");
        return builder.build();
    }

    private static Notification createNotification(Context context, Class clz) {
        Intent resultIntent = new Intent();
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        resultIntent.setClass(context, clz);

        return NotificationSettings.buildSimpleNotification(context, DeviceUtils.getAppName(context),
                DeviceUtils.getAppName(context), "通知", System.currentTimeMillis(), resultIntent, "tips")
                .setAutoCancel(false).build();
    }

    public static Intent buildExplicitIntent(Context context, Intent implicitIntent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfo = packageManager.queryIntentServices(implicitIntent, 0);
        // Exactly one match is required: zero matches, or two services declaring the same action,
        // both yield null, so the caller never has to pick among candidates.
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }
        ResolveInfo serviceInfo = resolveInfo.get(0);
        ServiceInfo info = serviceInfo.serviceInfo;
        String packageName = info.packageName;
        String className = info.name;
        ComponentName component = new ComponentName(packageName, className);
        // Copies the action, package and extras of the implicit intent, then pins the copy to the
        // single resolved component.
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);
        return explicitIntent;
    }

    public static boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null)
            return false;
        // Checks at most 100 running services, matching on the full class name, so callers pass
        // Class.getName().
        List<ActivityManager.RunningServiceInfo> infos = manager.getRunningServices(100);
        for (ActivityManager.RunningServiceInfo info : infos) {
            if (serviceName.equals(info.service.getClassName()))
                return true;
        }
        return false;
    }

    /**
     * The action must resolve to exactly one service in this package; otherwise buildExplicitIntent
     * yields null and nothing is started.
     */
    public static void launchService(Context context, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        // Limiting the intent to this app's package keeps services of other apps out of the
        // resolution.
        intent.setPackage(context.getPackageName());
        Intent explicitIntent = buildExplicitIntent(context, intent);
        if (explicitIntent == null) return;
        Intent aliveIntent = new Intent(explicitIntent);
        aliveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Uses startService even on API 26 and later, so this helper does not oblige the service
        // to enter the foreground.
        context.startService(aliveIntent);
    }

    /**
     * Resolves the action the same way as launchService, so the same exactly-one-match rule holds;
     * otherwise nothing is stopped.
     */
    public static void shutdownService(Context context, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        Intent explicitIntent = buildExplicitIntent(context, intent);
        if (explicitIntent != null) context.stopService(explicitIntent);
    }

    public void stopForegroundNotification() {
        if (isForeground) {
            stopForeground(true);
            isForeground = false;
        }
    }

    /**
     * The caller picks the notification id; while isForeground is true a second call is ignored,
     * even with a different id.
     */
    public void startForegroundNotification(int notificationId) {
        if (!isForeground) {
            // On API 26 and later the notification uses channel id "tips", which this class does
            // not create.
            startForeground(notificationId, createDefaultNotification(getApplicationContext()));
            isForeground = true;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.logInfoWithLocation(getClass().getSimpleName() + "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logInfoWithLocation(getClass().getSimpleName() + "onDestroy");
    }

    @Override
    public int onStartCommand(Intent recycleBin, int flags, int startId) {
        // Defers to Service's default start mode.
        return super.onStartCommand(recycleBin, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Null means no binding; the service is only started and stopped.
        return null;
    }
}
