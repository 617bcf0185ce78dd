/*
 * Base for services that may run in the foreground, plus static helpers to start, stop and look up
 * services. launchService and launchServiceWithExtras call startForegroundService on API 26 and
 * later, so a service started that way has to call startForegroundNotification soon after
 * starting; isForeground makes that call and stopForegroundNotification idempotent. The service
 * logs its creation and destruction and cannot be bound.
 */
package com.vd.baselibrary.base;

import app.log.NotificationSettings;
import app.log.Logger;
import app.log.DeviceUtils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.Nullable;

import java.util.List;

public class BaseNoticService extends Service {
    /**
     * Public and static, so every subclass shares this id for its foreground notification unless
     * code reassigns it.
     */
    public static int notificationId = 124421;
    private boolean isForeground = false;

    private static Notification createDefaultNotification(Context context) {
        Notification.Builder builder = new Notification.Builder(context);
        // On API 26 and later a notification needs a channel; this one uses the id "tips", and
        // this class does not create that channel.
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

    public static boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null)
            return false;
        // Only the first 100 running services are checked, and the name is compared with each
        // entry's full class name, so callers pass Class.getName() rather than getSimpleName().
        List<ActivityManager.RunningServiceInfo> infos = manager.getRunningServices(100);
        for (ActivityManager.RunningServiceInfo info : infos) {
            if (serviceName.equals(info.service.getClassName()))
                return true;
        }
        return false;
    }


    public static void launchServiceWithExtras(Context context, Bundle bundle,
                                               Class<? extends Service> serviceClass) {
        Intent intent = new Intent(context, serviceClass);
        // The bundle travels under the "bundle" extra key, so the service reads it with
        // getBundleExtra("bundle"); a null bundle is simply left out.
        if (bundle != null)
            intent.putExtra("bundle", bundle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            context.startForegroundService(intent);
        else
            context.startService(intent);
    }

    public static void launchService(Context context, Class<? extends Service> pendingWorkName) {
        Intent intent = new Intent(context, pendingWorkName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            context.startForegroundService(intent);
        else
            context.startService(intent);
    }

    public static void shutdownService(Context context, Class<? extends Service> pendingWorkName) {
        Intent intent = new Intent(context, pendingWorkName);
        context.stopService(intent);
    }

    public void stopForegroundNotification() {
        if (isForeground) {
            // Passing true also removes the notification that startForeground posted.
            stopForeground(true);
            isForeground = false;
        }
    }

    //设置前台运行
    public void startForegroundNotification() {
        if (!isForeground) {
            // Uses the shared notificationId and a minimal notification whose text is "service".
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
        // Returning null means clients cannot bind; the service is only started and stopped.
        return null;
    }
}
