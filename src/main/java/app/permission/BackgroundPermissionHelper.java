package app.permission;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

import java.lang.reflect.Method;

/**
 * Xiaomi's own switches "show on lock screen" and "start in background", read from its
 * AppOps codes. Other ROMs have no such switches, so they read as allowed.
 */
public class BackgroundPermissionHelper {
    private static final int OP_SHOW_WHEN_LOCKED = 10020;
    private static final int OP_BACKGROUND_START_ACTIVITY = 10021;

    public static boolean canControlLockedScreen(Activity activity) {
        return isAllowed(activity, OP_SHOW_WHEN_LOCKED);
    }

    public static boolean canStartBgActivity(Activity activity) {
        return isAllowed(activity, OP_BACKGROUND_START_ACTIVITY);
    }

    private static boolean isAllowed(Context context, int op) {
        // Devices that are not Xiaomi are reported as allowed without asking the system.
        if (!RomChecker.isXiaomi()) {
            return true;
        }
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // This is called through reflection because this overload of checkOpNoThrow, taking an
            // int code, is not public API.
            Method method = ops.getClass().getMethod("checkOpNoThrow", int.class, int.class, String.class);
            int result = (int) method.invoke(ops, op, Process.myUid(), context.getPackageName());
            return result == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            // Any failure, including a missing method, reads as not allowed.
            return false;
        }
    }
}
