/*
 * Builds the ordered list of switch rows for the ROM that RomChecker detects, reading each current
 * state at build time. Every list starts with battery and lock-app rows. The switch on the type
 * string then adds notification, run-back, auto-run and overlay rows for four types, plus
 * lock-screen and background-start rows for two of them, or notification, run-back and overlay
 * rows for the remaining type. For the four-type branch the row order matches SwitchHelper.KEYS
 * followed by the ROM key array, so an index from getFirstUnsetIndex points at the same row.
 */
package app.permission;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import com.vd.baselibrary.R;

import app.ActivityTracker;
import app.AppInitializer;
import app.log.NotificationSettings;

import java.util.ArrayList;
import java.util.List;

public class SwitchItemList {

    public static List<SwitchItem> getSwitchItems() {
        // The current activity is used for the notification, overlay and ROM-key checks, while the
        // battery check uses the application context.
        Activity activity = ActivityTracker.getCurrentActivity();
        List<SwitchItem> switchItems = new ArrayList<>();
        String type;
        // The first matching RomChecker test sets the type.
        if (RomChecker.isHuawei()) {
            type = SwitchItem.ROM_HUAWEI;
        } else if (RomChecker.isXiaomi()) {
            type = SwitchItem.ROM_XIAOMI;
        } else if (RomChecker.isMeizu()) {
            type = SwitchItem.ROM_MEIZU;
        } else if (RomChecker.isOppo()) {
            type = SwitchItem.ROM_OPPO;
        } else if (RomChecker.isVivo()) {
            type = SwitchItem.ROM_VIVO;
        } else {
            // Unrecognised ROMs get the same type as the first branch and therefore its row set.
            type = SwitchItem.ROM_HUAWEI;
        }
        SwitchItem sb = new SwitchItem();
        sb.setType(type);
        sb.setTitle(AppInitializer.getContext().getString(R.string.switch_battery));
        sb.setSummary(AppInitializer.getContext().getString(R.string.operation_battery_huawei));
        sb.setIcon(R.mipmap.logo);
        // 1 and 0 match STATE_ON and STATE_OFF.
        sb.setCheckedState(BatteryOptimizationHelper.isIgnoringBatteryOptimizations(AppInitializer.appContext) ? 1 : 0);
        switchItems.add(sb);

        sb = new SwitchItem();
        sb.setType(type);
        sb.setTitle(AppInitializer.appContext.getString(R.string.switch_lock_app));
        sb.setSummary(AppInitializer.appContext.getString(R.string.operation_lock_huawei));
        sb.setIcon(R.drawable.img_huawei_lock);
        // -1 is STATE_NONE, since no lock-app state is read.
        sb.setCheckedState(-1);
        switchItems.add(sb);

        // type always holds one of the five constants, compared with equals by the string switch.
        switch (type) {
            case SwitchItem.ROM_XIAOMI:
            case SwitchItem.ROM_OPPO:
            case SwitchItem.ROM_VIVO:
            case SwitchItem.ROM_MEIZU:
                sb = new SwitchItem();
                sb.setType(type);
                sb.setTitle(AppInitializer.appContext.getString(R.string.switch_notify));
                sb.setSummary(AppInitializer.appContext.getString(R.string.operation_notify_miui));
                sb.setIcon(R.drawable.img_miui_hf);
                // Same three-way mapping as SwitchHelper's notification state: 0 when app
                // notifications are off, 1 when the channel check passes, and 2 otherwise.
                if (!NotificationSettings.isNotificationEnabled(activity, false)) {
                    sb.setCheckedState(0);
                } else {
                    if (NotificationSettings.checkChannelsEnabled(activity, false)) {
                        sb.setCheckedState(1);
                    } else {
                        sb.setCheckedState(2);
                    }
                }
                switchItems.add(sb);

                sb = new SwitchItem();
                sb.setType(type);
                sb.setTitle(AppInitializer.appContext.getString(R.string.switch_run_back));
                sb.setSummary(AppInitializer.appContext.getString(R.string.operation_runback_xiaomi));
                sb.setIcon(R.drawable.img_xiaomi_runback);
                // Run-back and auto-run rows always start at 0, matching SwitchHelper, which has
                // no check for them.
                sb.setCheckedState(0);
                switchItems.add(sb);

                sb = new SwitchItem();
                sb.setType(type);
                sb.setTitle(AppInitializer.appContext.getString(R.string.switch_auto_run));
                sb.setSummary(AppInitializer.appContext.getString(R.string.operation_autorun_xiaomi));
                // The icon depends on a second RomChecker test within the shared branch.
                sb.setIcon(RomChecker.isVivo() ? R.drawable.img_vivo_show_lock : R.drawable.img_xiaomi_autorun);
                sb.setCheckedState(0);
                switchItems.add(sb);

                sb = new SwitchItem();
                sb.setType(type);
                sb.setTitle(AppInitializer.appContext.getString(R.string.switch_draw_overlays));
                sb.setSummary(AppInitializer.appContext.getString(R.string.operation_onorther_huawei));
                sb.setIcon(R.drawable.img_huawei_onorther);
                // Below API 23 the overlay permission is granted at install, so the row is marked
                // on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    sb.setCheckedState(Settings.canDrawOverlays(activity) ? 1 : 0);
                } else {
                    sb.setCheckedState(1);
                }
                switchItems.add(sb);

                // Only two of the four types get these extra rows, and their titles are the key
                // strings themselves.
                if (type.equals(SwitchItem.ROM_XIAOMI)) {
                    sb = new SwitchItem();
                    sb.setType(type);
                    sb.setTitle(SwitchHelper.XIAOMI_KEYS[0]);
                    sb.setSummary(AppInitializer.appContext.getString(R.string.operation_show_lock_xiaomi));
                    sb.setIcon(R.drawable.img_miui_sp);
                    sb.setCheckedState(SwitchHelper.getSwitchState(activity, SwitchHelper.XIAOMI_KEYS[0]));
                    switchItems.add(sb);

                    sb = new SwitchItem();
                    sb.setType(type);
                    sb.setTitle(SwitchHelper.XIAOMI_KEYS[1]);
                    sb.setSummary(AppInitializer.appContext.getString(R.string.operation_back_open_xiaomi));
                    sb.setIcon(R.drawable.img_miui_ht);
                    sb.setCheckedState(SwitchHelper.getSwitchState(activity, SwitchHelper.XIAOMI_KEYS[1]));
                    switchItems.add(sb);
                } else if (type.equals(SwitchItem.ROM_VIVO)) {
                    sb = new SwitchItem();
                    sb.setType(type);
                    sb.setTitle(SwitchHelper.VIVO_KEYS[0]);
                    sb.setSummary(AppInitializer.appContext.getString(R.string.operation_show_lock_vivo));
                    sb.setIcon(R.drawable.img_vivo_show_lock);
                    // Both ROM key arrays hold the same two keys in the same order, so reading
                    // either array gives the same state.
                    sb.setCheckedState(SwitchHelper.getSwitchState(activity, SwitchHelper.XIAOMI_KEYS[0]));
                    switchItems.add(sb);

                    sb = new SwitchItem();
                    sb.setType(type);
                    sb.setTitle(SwitchHelper.VIVO_KEYS[1]);
                    sb.setSummary(AppInitializer.appContext.getString(R.string.operation_back_open_vivo));
                    sb.setIcon(R.drawable.img_vivo_show_lock);
                    sb.setCheckedState(SwitchHelper.getSwitchState(activity, SwitchHelper.XIAOMI_KEYS[1]));
                    switchItems.add(sb);
                }
                break;
            // Five rows in all for this type, with no separate auto-run row.
            case SwitchItem.ROM_HUAWEI:
                sb = new SwitchItem();
                sb.setType(type);
                sb.setTitle(AppInitializer.appContext.getString(R.string.switch_notify));
                sb.setSummary(AppInitializer.appContext.getString(R.string.operation_notify_huawei));
                sb.setIcon(R.drawable.img_huawei_notify);
                if (!NotificationSettings.isNotificationEnabled(activity, false)) {
                    sb.setCheckedState(0);
                } else {
                    if (NotificationSettings.checkChannelsEnabled(activity, false)) {
                        sb.setCheckedState(1);
                    } else {
                        sb.setCheckedState(2);
                    }
                }
                switchItems.add(sb);

                sb = new SwitchItem();
                sb.setType(type);
                sb.setTitle(AppInitializer.appContext.getString(R.string.switch_run_back));
                sb.setSummary(AppInitializer.appContext.getString(R.string.operation_autorun_huawei));
                sb.setIcon(R.drawable.img_huawei_autorun);
                sb.setCheckedState(0);
                switchItems.add(sb);

                sb = new SwitchItem();
                sb.setType(type);
                sb.setTitle(AppInitializer.appContext.getString(R.string.switch_draw_overlays));
                sb.setSummary(AppInitializer.appContext.getString(R.string.operation_onorther_huawei));
                sb.setIcon(R.drawable.img_huawei_onorther);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    sb.setCheckedState(Settings.canDrawOverlays(activity) ? 1 : 0);
                } else {
                    sb.setCheckedState(1);
                }
                switchItems.add(sb);
                break;
            // Not reached, because type is always one of the five constants.
            default:
                break;
        }

        // Row counts: 8 for the two types with extra rows, 6 for the other two of the shared
        // branch, and 5 for the remaining type.
        return switchItems;
    }
}
