package resource;

// Stand-in for the beauty SDK's path settings (scrambled name resource.ResourcePaths, used by
// com/zenrovo/sdk/MtSDK.java); the SDK itself can't be had. The effect files live under the app's
// files folder, one sub-folder per effect kind.

import android.content.Context;

import java.io.File;

public final class ResourcePaths {
    /** The effect kinds; MtSDK's path getters name the same folders. */
    private static final String[] FOLDERS = {"sticker", "expression", "mask", "atmosphere", "greenscreen", "portrait"};

    public static volatile boolean logEnabled;
    /** Base URL of the effect resources; empty until the licence server or setResUrl names one. */
    public static volatile String url = "";

    private ResourcePaths() {
    }

    /** The SDK's folder, with its sub-folders made if missing. */
    public static String getBasePath(Context context) {
        File base = new File(context.getFilesDir(), "mt_sdk");
        for (String folder : FOLDERS) {
            File dir = new File(base, folder);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                android.util.Log.w("ResourcePaths", "cannot create " + dir);
            }
        }
        return base.getAbsolutePath();
    }
}
