/*
 * Creates notification channels, builds and posts notifications, and checks or opens the system
 * notification settings. The build methods return a NotificationCompat.Builder with the logo icons
 * and an optional tap PendingIntent. showNotification and postCustomNotification build and then
 * post through NotificationManager.notify under a caller-given id. The check methods read channel
 * or app importance and can open a settings screen through openChannelSettings or
 * openAppNotificationSettings, each of which falls back to the app details page when starting its
 * first intent throws.
 */
package app.log;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.AppInitializer;
import app.permission.RomChecker;
import com.vd.baselibrary.R;
import ui.dialog.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class NotificationSettings {
    /**
     * Channel ids. The builders treat TIPS_CHANNEL specially (separate defaults, and low priority
     * below API 26), and checkChannelsEnabled skips it.
     */
    public static final String TIPS_CHANNEL = "tips";
    public static final String SUBSCRIBE_CHANNEL = "subscribe";
    public static final String CHAT_CHANNEL = "chat";

    /**
     * Ids for NotificationManager.notify. Posting again with an id that is already shown replaces
     * that notification, as showChatNotification does with CHAT_NOTIFY_ID.
     */
    public static int CHAT_NOTIFY_ID = 1000;
    public static int NOTIFY_ID_1001 = 1001;
    public static int NOTIFY_ID_1005 = 1005;
    public static int NOTIFY_ID_1002 = 1002;
    public static int NOTIFY_ID_1003 = 1003;
    public static int NOTIFY_ID_1004 = 1004;
    public static int NOTIFY_ID_1006 = 1006;
    public static int NOTIFY_ID_1007 = 1007;
    /**
     * Does nothing below API 26. Besides the three fixed channels (chat too: a notification posted
     * to a channel that does not exist is dropped), at most one vendor channel is added, from the
     * first ROM check that matches.
     */
    public static void createNotificationChannels(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(context, TIPS_CHANNEL, "提示消息", NotificationManager.IMPORTANCE_LOW);
            createChannel(context, CHAT_CHANNEL, "聊天消息", NotificationManager.IMPORTANCE_HIGH);
            createChannel(context, "rc_notification_id", "新消息", NotificationManager.IMPORTANCE_HIGH);
            if (RomChecker.isHuawei()) {
                createChannel(context, "com.huawei.android.pushagent", "默认", NotificationManager.IMPORTANCE_HIGH);
            } else if (RomChecker.isXiaomi()) {
                createChannel(context, "subscribe", "订阅消息", NotificationManager.IMPORTANCE_HIGH);
            } else if (RomChecker.isVivo()) {
                createChannel(context, "vivo_push_channel", "推送通知", NotificationManager.IMPORTANCE_HIGH);
            }
        }
    }

    /**
     * Below API 26 the channel id is not passed to the builder and priority is set high instead.
     * The builder is created from AppInitializer's context, while context is used only for the
     * PendingIntent. channelId must not be null, since equals is called on it.
     */
    public static NotificationCompat.Builder buildNotification(Context context, RemoteViews remoteViews, String title, String contentText, String tickerText, long when, Intent intent, String channelId) {
        NotificationCompat.Builder builder = null;
        if (Build.VERSION.SDK_INT >= 26) {
            builder = new NotificationCompat.Builder(AppInitializer.appContext, channelId);
        } else {
            builder = new NotificationCompat.Builder(AppInitializer.getContext());
            builder.setPriority(Notification.PRIORITY_HIGH);
        }
        // Unlike buildSimpleNotification, the notification stays after it is tapped.
        builder.setContentTitle(title)
                .setContentText(contentText)
                .setTicker(tickerText)
                .setWhen(when)
                .setSmallIcon(R.mipmap.logo)
                .setLargeIcon(BitmapFactory.decodeResource(AppInitializer.appContext.getResources(), R.mipmap.logo))
                .setAutoCancel(false);
        // Every channel except TIPS_CHANNEL gets DEFAULT_ALL; TIPS_CHANNEL gets a separate
        // defaults value.
        if(!channelId.equals(TIPS_CHANNEL)) {
            builder.setDefaults(Notification.DEFAULT_ALL);
        }else{
            builder.setDefaults(8);
        }
        // When given, the custom RemoteViews replace the standard title and text layout.
        if (remoteViews != null) {
            builder.setContent(remoteViews);
        }
        if (intent != null) {
            // The request code is the post time cut to int, so notifications posted at different
            // times get separate PendingIntents rather than FLAG_UPDATE_CURRENT overwriting one
            // shared intent's extras. FLAG_IMMUTABLE is added from API 23; Android 12 and later
            // require a mutability flag.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) when, intent, PendingIntent.FLAG_UPDATE_CURRENT
                    | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
            // The same PendingIntent serves as the full-screen intent (high priority) and as the
            // tap action.
            builder.setFullScreenIntent(pendingIntent, true);
            builder.setContentIntent(pendingIntent);
        }
        return builder;
    }
    /**
     * Same construction without RemoteViews or a full-screen intent. The notification is
     * auto-cancelled on tap, and below API 26 TIPS_CHANNEL gets low priority while every other
     * channel gets high.
     */
    public static NotificationCompat.Builder buildSimpleNotification(Context context,String title, String contentText, String tickerText, long when, Intent intent, String channelId) {
        NotificationCompat.Builder builder = null;
        if (Build.VERSION.SDK_INT >= 26) {
            builder = new NotificationCompat.Builder(AppInitializer.appContext, channelId);
        } else {
            builder = new NotificationCompat.Builder(AppInitializer.getContext());
            if(channelId.equals(TIPS_CHANNEL)) {
                builder.setPriority(Notification.PRIORITY_LOW);
            }else{
                builder.setPriority(Notification.PRIORITY_HIGH);
            }
        }
        builder.setContentTitle(title)
                .setContentText(contentText)
                .setTicker(tickerText)
                .setWhen(when)
                .setSmallIcon(R.mipmap.logo)
                .setLargeIcon(BitmapFactory.decodeResource(AppInitializer.appContext.getResources(), R.mipmap.logo))
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL);

        if (intent != null) {
            PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) when, intent, PendingIntent.FLAG_UPDATE_CURRENT
                    | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
            builder.setContentIntent(pendingIntent);
        }
        return builder;
    }
    // 清除所有通知
    public static void cancelAllNotifications(Context context) {
        // Cancels every notification this app has posted; any failure, including a missing
        // service, is swallowed.
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.cancelAll();
            }
        } catch (Throwable ignored) {
        }
    }
    /**
     * Calling createNotificationChannel for an id that already exists does not change its
     * importance, so repeated calls keep any change the user made. A failure, including a null
     * manager, is swallowed by the catch.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void createChannel(Context context, String id, String name, int importance) {
        NotificationChannel mChannel = new NotificationChannel(id, name, importance);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 配置通知渠道的属性
        mChannel.enableLights(true);
        // 设置通知出现时的闪光（如果 android 设备支持的话）
        mChannel.setLightColor(Color.GREEN);
        // 最后在notificationmanager中创建该通知渠道
        try {
            nm.createNotificationChannel(mChannel);
        } catch (Throwable ignored) {
        }
    }

    private static void showNotification(Context context, String title, String contentText, String tickerText,  int id, Intent intent, String channelId) {
        // The current time serves both as the shown time and as the PendingIntent request code.
        Notification notification = buildSimpleNotification(context,title, contentText, tickerText, System.currentTimeMillis(), intent, channelId).build();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.notify(id, notification);
        }
    }

    /**
     * Returns an empty list below API 26 or when there is no manager. Each id found is also logged
     * when Logger is enabled.
     */
    public static List<String> getChannelIds(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> idList=new ArrayList<>();
        if (nm != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                List<NotificationChannel> channels = nm.getNotificationChannels();
                if (channels != null && !channels.isEmpty()) {
                    for (int i = 0; i < channels.size(); i++) {
                        String channelId = channels.get(i).getId();
                        Logger.logInfoWithLocation("getChannelId.i:" + i + ",id:" + channelId);
                        idList.add(channelId);
                    }
                }
            }
        }
        return idList;
    }
    /**
     * Returns false at the first checked channel whose importance is IMPORTANCE_DEFAULT or lower,
     * first opening that channel's settings when isJumpSystem is set. With no channels, or when
     * every checked channel is above default, the result is true. Below API 24 nothing is checked
     * and the result is true.
     */
    public static boolean checkChannelsEnabled(Context context,boolean isJumpSystem) {
        // 检测 NotificationManager 是否为空
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return true; // 如果没有通知管理器，默认允许显示通知
        }

        // 检查 Android 版本是否大于等于 Android 8.0 (API 26)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 检测 Android 8.0 及以上版本的通知渠道
            List<NotificationChannel> channels = nm.getNotificationChannels();
            if (channels != null && !channels.isEmpty()) {
                for (int i = 0; i < channels.size(); i++) {
                    String channelId = channels.get(i).getId(); // 获取每个渠道的 ID
                    // Each channel is fetched again by id, and that object supplies both the
                    // logged and the compared importance.
                    NotificationChannel channel = nm.getNotificationChannel(channelId);
                    Logger.logInfoWithLocation("checkChannelId.i:" + i + ",id:" + channelId + ",level:" + channel.getImportance());
                    // These ids are not checked, so a low-importance tips channel cannot make the
                    // result false.
                    if (!channelId.equals(TIPS_CHANNEL)
                            && !channelId.equals("LEAKCANARY_LOW")
                            && !channelId.equals("LEAKCANARY_MAX")) { // 排除特定渠道
                        // E.g. a chat channel at IMPORTANCE_HIGH passes, while a channel lowered
                        // to IMPORTANCE_DEFAULT fails.
                        if (channel.getImportance() <= NotificationManager.IMPORTANCE_DEFAULT) { // 重要性不高于默认级别
                            if(isJumpSystem) {
                                openChannelSettings(context, channelId);
                            }
                            return false; // 只要有一个渠道重要性不足，返回 false
                        }
                    }
                }
            }else{
                return true;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 检查 Android 7.0 到 7.1（API 级别 24-25）版本的通知状态: enabled, as for a channel
            // above, when the importance is higher than default; settings open only when it is not.
            boolean enabled = nm.getImportance() > NotificationManager.IMPORTANCE_DEFAULT; // 检查重要性
            if(isJumpSystem && !enabled) {
                // On API 24-25, openChannelSettings takes its pre-O branch, which ignores the
                // channel id, so the literal "null" never reaches the intent.
                openChannelSettings(context, "null");
            }
            return enabled;
        }

        return true; // 如果所有检查通过，返回 true
    }
    /**
     * When notifications are off, this opens the app notification settings only if isJump is set,
     * then returns false.
     */
    public static boolean isNotificationEnabled(Activity activity, boolean isJump) {
        // Reads only the app-wide switch; unlike checkChannelsEnabled, it does not look at channel
        // importance.
        boolean isNotify = NotificationManagerCompat.from(activity).areNotificationsEnabled();
        if (isNotify) {
            return true;
        } else {
            if (isJump) {
                openAppNotificationSettings(activity);
            }
            return false;
        }
    }
    private static void postCustomNotification(Context context, RemoteViews remoteViews, String title, String contentText, String tickerText, int id, Intent intent, String channelId) {
        // Built by buildNotification, so the notification carries the RemoteViews and full-screen
        // intent and is not auto-cancelled.
        Notification notification = buildNotification(context, remoteViews, title, contentText, tickerText, System.currentTimeMillis(), intent, channelId).build();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.notify(id, notification);
        }
    }
    public static void showNotificationSettingDialog(Activity activity) {
        new AlertDialogBuilder(activity).initView()
                .setTitle("检测到您还没有开启通知开关")
                .setMessage("请允许开启通知开关，并设为重要，否则会影响消息接收")
                .setPositiveButton("确认前往开启", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirm button opens the app's notification settings, with the
                        // activity serving as the Context.
                        openAppNotificationSettings(activity);
                    }
                }).setNegativeButton("取消", null
                ).show();
    }
    public static void showCustomNotification(Context context, RemoteViews remoteViews, String title, String contentText, String tickerText, int id, Intent intent, String channelId) {
        postCustomNotification(context, remoteViews, title, contentText, tickerText, id, intent, channelId);
    }
    public static void showChatNotification(Context context, String contentText) {
        // Fixed id and no tap intent: a new chat notification replaces the previous one, and
        // tapping only dismisses it.
        showNotification(context, "通知", contentText, "提示", CHAT_NOTIFY_ID, null,CHAT_CHANNEL);
    }

    public static void postNotification(Context context, String title, String contentText, String tickerText, int id, Intent intent, String channelId) {
        showNotification(context, title, contentText, tickerText, id, intent,channelId);
    }
    public static void openChannelSettings(Context context,String channelId) {
        Intent intent = new Intent();
        // On API 26+ the extra keys are the string values of Settings.EXTRA_APP_PACKAGE and
        // EXTRA_CHANNEL_ID. Older versions use the app_package and app_uid pair read by pre-O
        // settings screens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0+ 跳转到具体通道设置
            intent.setAction("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            intent.putExtra( "android.provider.extra.CHANNEL_ID", channelId);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Android 5.0-7.1
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else {
            // 低版本跳转到应用详情
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // If starting the first intent throws, e.g. because no activity handles the action, the
        // app details page is opened in a new task instead. A failure there propagates to the
        // caller.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Intent intent2 = new Intent();
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent2.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent2.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent2);
        }
    }

    public static void openAppNotificationSettings(Context context) {
        try {
            Intent intent = new Intent();
            // Below API 19 no action is set, so startActivity throws and the catch opens the app
            // details page. The package name always comes from AppInitializer's context rather
            // than the context passed in.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, AppInitializer.appContext.getPackageName());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", AppInitializer.appContext.getPackageName());
                intent.putExtra("app_uid", AppInitializer.appContext.getApplicationInfo().uid);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + AppInitializer.appContext.getPackageName()));
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // A failure of this fallback is not caught and reaches the caller.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", AppInitializer.appContext.getPackageName(), null));
            context.startActivity(intent);
        }
    }
}
