/*
 * Maps each switch key to its current state and to the settings screen that changes it. Keys are
 * resource strings loaded through AppInitializer when the class initializes, so AppInitializer
 * must be ready before first use. Both getSwitchState and openSwitchSetting compare keys by string
 * equality, so two resources with the same text cannot be told apart. getFirstUnsetIndex walks
 * KEYS and then a ROM-specific array, and returns one combined index for the first switch still
 * needing attention.
 */
package app.permission;

import android.app.Activity;

import app.AppInitializer;
import app.log.Logger;

import com.vd.baselibrary.R;

public class SwitchHelper {
    /**
     * States: NONE means no state can be read, OFF and ON are plain, and ON_ALT means
     * notifications are on but the channel check fails.
     */
    public final static int STATE_NONE = -1;
    public final static int STATE_OFF = 0;
    public final static int STATE_ON = 1;
    public final static int STATE_ON_ALT = 2;

    public final static String KEY_BATTERY = AppInitializer.getStringRes(R.string.switch_battery);
    public final static String KEY_LOCK_APP = AppInitializer.getStringRes(R.string.switch_lock_app);
    public final static String KEY_NOTIFY = AppInitializer.getStringRes(R.string.switch_notify);
    public final static String KEY_RUN_BACK = AppInitializer.getStringRes(R.string.switch_run_back);
    public final static String KEY_AUTO_RUN = AppInitializer.getStringRes(R.string.switch_auto_run);
    public final static String KEY_SHOW_ON_LOCK = AppInitializer.getStringRes(R.string.switch_show_on_lock);
    public final static String KEY_LOCK_NOTIFY = AppInitializer.getStringRes(R.string.switch_lock_notify);
    public final static String KEY_DRAW_OVERLAYS = AppInitializer.getStringRes(R.string.switch_draw_overlays);
    public final static String KEY_LOCATION = AppInitializer.getStringRes(R.string.switch_location);
    public final static String KEY_BACK_OPEN = AppInitializer.getStringRes(R.string.switch_back_open);
    /**
     * The order of this array fixes the indexes returned by getFirstUnsetIndex. The lock-screen,
     * lock-notify, location and back-open keys are not in it.
     */
    public final static String[] KEYS = {
            KEY_BATTERY,
            KEY_LOCK_APP,
            KEY_NOTIFY,
            KEY_RUN_BACK,
            KEY_AUTO_RUN,
            KEY_DRAW_OVERLAYS,
    };
    public final static String[] XIAOMI_KEYS = {KEY_SHOW_ON_LOCK, KEY_BACK_OPEN};
    public final static String[] VIVO_KEYS = {KEY_SHOW_ON_LOCK, KEY_BACK_OPEN};

    public static int count = 2;

    public static int getSwitchState(Activity activity, String key) {
        if (key.equals(KEY_BATTERY)) {
            // Gives 1 or 0, the same values as STATE_ON and STATE_OFF.
            return BatteryOptimizationHelper.isIgnoringBatteryOptimizations(activity) ? 1 : 0;
        } else if (key.equals(KEY_LOCK_APP)) {
            return STATE_NONE;
        } else if (key.equals(KEY_NOTIFY)) {
            // Off when app notifications are disabled, on when the channel check also passes, and
            // ON_ALT otherwise.
            return NotificationHelper.areNotificationsEnabled(activity) ?
                    (NotificationHelper.isNotificationSwitchOn(activity) ? STATE_ON : STATE_ON_ALT) : STATE_OFF;
        } else if (key.equals(KEY_RUN_BACK)) {
            // Run-back and auto-run have no check here and always report off.
            return STATE_OFF;
        } else if (key.equals(KEY_AUTO_RUN)) {
            return STATE_OFF;
        } else if (key.equals(KEY_LOCK_NOTIFY)) {
            return STATE_NONE;
        } else if (key.equals(KEY_DRAW_OVERLAYS)) {
            return FloatWindowUtils.checkOverlayPermission(activity, false) ? STATE_ON : STATE_OFF;
        } else if (key.equals(KEY_LOCATION)) {
            return STATE_NONE;
        } else if (key.equals(KEY_SHOW_ON_LOCK)) {
            return BackgroundPermissionHelper.canControlLockedScreen(activity) ? STATE_ON : STATE_OFF;
        } else if (key.equals(KEY_BACK_OPEN)) {
            return BackgroundPermissionHelper.canStartBgActivity(activity) ? STATE_ON : STATE_OFF;
        } else {
            // Any unmatched key reports STATE_NONE; a null key throws on the first equals call.
            return STATE_NONE;
        }
    }

    /**
     * Returns i for KEYS[i], KEYS.length + i for the ROM array's entry i, or -1 when nothing needs
     * attention. Example: with notifications in ON_ALT it returns 2; with every KEYS entry set on
     * the first ROM branch and the back-open key off, it returns 6 + 1 = 7.
     */
    public static int getFirstUnsetIndex(Activity activity) {
        for (int i = 0; i < KEYS.length; i++) {
            int state = getSwitchState(activity, KEYS[i]);
            // Run-back and auto-run are skipped because they always report off and would stop
            // every scan. STATE_NONE never counts as unset.
            if ((state == STATE_OFF || state == STATE_ON_ALT) && !KEYS[i].equals(KEY_RUN_BACK) && !KEYS[i].equals(KEY_AUTO_RUN)) {
                return i;
            }
        }
        if (RomChecker.isXiaomi()) {
            for (int i = 0; i < XIAOMI_KEYS.length; i++) {
                int state = getSwitchState(activity, XIAOMI_KEYS[i]);
                if (state == STATE_OFF || state == STATE_ON_ALT) {
                    return KEYS.length + i;
                }
            }
            return -1;
        } else if (RomChecker.isVivo()) {
            for (int i = 0; i < VIVO_KEYS.length; i++) {
                int state = getSwitchState(activity, VIVO_KEYS[i]);
                if (state == STATE_OFF || state == STATE_ON_ALT) {
                    return KEYS.length + i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    public static void openSwitchSetting(Activity activity, String key) {
        // Keys with no settings screen only log the key, and unknown keys do nothing. Run-back and
        // auto-run open the same auto-start screen.
        if (key.equals(KEY_BATTERY)) {
            BatteryOptimizationHelper.requestIgnoreBatteryOptimizations(activity);
        } else if (key.equals(KEY_LOCK_APP)) {
            Logger.log("UNDEFIND:" + key);
        } else if (key.equals(KEY_NOTIFY)) {
            NotificationHelper.openNotificationSetting(activity);

        } else if (key.equals(KEY_RUN_BACK)) {
            AutoStartHelper.openAutoStartSettings(activity);
        } else if (key.equals(KEY_AUTO_RUN)) {
            AutoStartHelper.openAutoStartSettings(activity);
        } else if (key.equals(KEY_LOCK_NOTIFY)) {
            Logger.log("UNDEFIND:" + key);
        } else if (key.equals(KEY_DRAW_OVERLAYS)) {
            // true makes the overlay check open its settings, while getSwitchState passes false
            // only to read the state.
            FloatWindowUtils.checkOverlayPermission(activity, true);
        } else if (key.equals(KEY_LOCATION)) {
            Logger.log("UNDEFIND:" + key);
        } else if (key.equals(KEY_SHOW_ON_LOCK)) {
            SettingsFallback.openFallbackSettings(activity);
        } else if (key.equals(KEY_BACK_OPEN)) {
            SettingsFallback.openFallbackSettings(activity);
        }
    }
}
