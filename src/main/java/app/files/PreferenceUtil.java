/*
 * Reads and writes int values in the calling activity's private preferences, so a value stored
 * through one activity is not visible through another. Missing keys read as 0, and writes are
 * applied asynchronously.
 */
package app.files;

import android.app.Activity;
import android.content.SharedPreferences;

public class PreferenceUtil {

    public static int getIntPreference(Activity activity, String key) {
        SharedPreferences spp = activity.getPreferences(Activity.MODE_PRIVATE);
        return spp.getInt(key, 0);
    }

    public static void putIntPreference(Activity activity, String key, int value) {
        SharedPreferences spp = activity.getPreferences(Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = spp.edit();
        editor.putInt(key, value);
        editor.apply();
    }
}
