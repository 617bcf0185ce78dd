package app.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The overlay ("draw over other apps") permission.
 */
public class FloatWindowUtils {

    /**
     * Returns whether the app may draw overlays; when it may not and request is set, opens the
     * system overlay-permission page for the app.
     */
    public static boolean checkOverlayPermission(Activity activity, boolean request) {
        // Before Android 6.0 the manifest grant is enough.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity)) {
            return true;
        }
        if (request) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            // Returns false right away; the user's choice is known only by checking again after
            // they come back.
            activity.startActivity(intent);
        }
        return false;
    }
}
