/*
 * Sends the user to the ROM's auto-start management screen. The screen is chosen by the RomChecker
 * branch that matches, and SettingsFallback screens are used when the ROM is unrecognised or the
 * launch throws.
 */
package app.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;

public class AutoStartHelper {
    /**
     * Shows an empty dialog with the toast window type. Any exception while building or showing it
     * is printed and swallowed, so the caller never sees a failure.
     */
    private static void showOverlayDialog(Context context) {
        try {
            Dialog dialog = new Dialog(context);
            Window window = dialog.getWindow();
            window.setType(WindowManager.LayoutParams.TYPE_TOAST);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The RomChecker tests run in order and the first match wins. Two branches hand off to
     * SettingsFallback and return without starting the intent built here.
     */
    public static void openAutoStartSettings(Activity activity) {
        ComponentName componentName = null;
        Intent intent = new Intent();
        try {
            // NEW_TASK is set before the component is chosen, so every launched branch carries it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (RomChecker.isXiaomi()) {
                componentName = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
            } else if (RomChecker.isHuawei()) {
                componentName = ComponentName.unflattenFromString("com.huawei.systemmanager" + "/.startupmgr.ui.StartupNormalAppListActivity");
            } else if (RomChecker.isVivo()) {
                SettingsFallback.openFallbackSettings(activity);
                return;
            } else if (RomChecker.isMeizu()) {
                componentName = ComponentName.unflattenFromString("com.meizu.safe" + "/.permission.SmartBGActivity");
            } else if (RomChecker.isOppo()) {
                componentName = ComponentName.unflattenFromString("com.oppo.safe" + "/.permission.startup.StartupAppListActivity");
            } else {
                SettingsFallback.openAppSettingsFallback(activity);
                return;
            }
            intent.setComponent(componentName);
            // startActivity throws when no activity matches the component, and the catch below
            // then opens the app settings fallback.
            activity.startActivity(intent);
            // Only for the first ROM branch is a dialog shown on top after launching.
            if (RomChecker.isXiaomi()) {
                showOverlayDialog(activity);
            }
        } catch (Exception e) {
            SettingsFallback.openAppSettingsFallback(activity);
        }
    }
}
