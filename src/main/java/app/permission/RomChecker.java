package app.permission;

import android.os.Build;

/**
 * Tells the phone vendor's ROM from Build.MANUFACTURER.
 */
public class RomChecker {

    private static boolean is(String... names) {
        // A null manufacturer matches nothing; lower-casing lets names match in any
        // capitalisation.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        for (String name : names) {
            // This is a substring match, so any manufacturer string that contains the name counts.
            if (manufacturer.contains(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isXiaomi() {
        return is("xiaomi", "redmi");
    }

    public static boolean isHuawei() {
        return is("huawei", "honor");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    public static boolean isMeizu() {
        return is("meizu");
    }

    public static boolean isOppo() {
        return is("oppo", "realme", "oneplus");
    }
}
