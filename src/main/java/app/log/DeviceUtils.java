package app.log;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.database.Cursor;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Device, click and file helpers shared by the screens.
 */
public class DeviceUtils {
    /**
     * One timestamp is shared by every caller, so a tap on any button within 500 ms of a tap on
     * another one also counts as fast.
     */
    private static final long FAST_CLICK_MS = 500;
    private static long lastClickTime;

    /**
     * True when the previous call was less than half a second ago (a double tap to ignore).
     */
    public static synchronized boolean isFastClick() {
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes, so
        // adjusting the clock cannot block or release a tap.
        long now = SystemClock.elapsedRealtime();
        // The zero check means the very first call is never fast.
        boolean fast = lastClickTime != 0 && now - lastClickTime < FAST_CLICK_MS;
        // The timestamp is updated even when the tap is rejected, so a steady stream of taps less
        // than 500 ms apart keeps being rejected.
        lastClickTime = now;
        return fast;
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    /**
     * 0 without a network, 1 on Wi-Fi, 2 on mobile data, 3 on any other network.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and having no active network both read as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }

    public static boolean isAdbEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0;
    }

    /**
     * Sets the left compound drawable of the view at the given size in dp.
     */
    public static void setLeftDrawableWithSize(Context context, TextView view, int resId, int widthDp, int heightDp) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            float density = context.getResources().getDisplayMetrics().density;
            // Bounds are in pixels; for example, 20 dp at density 2.75 is 55 px, and any fraction
            // is cut off.
            drawable.setBounds(0, 0, (int) (widthDp * density), (int) (heightDp * density));
        }
        // setCompoundDrawables uses the bounds set above; a missing resource clears the left
        // drawable.
        view.setCompoundDrawables(drawable, null, null, null);
    }

    public static float getTextWidth(Paint paint, String text) {
        return paint.measureText(text);
    }

    public static float getTextHeight(Paint paint, String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        // This is the height of the glyphs actually drawn, so text without ascenders or descenders
        // measures shorter than the full line height.
        return rect.height();
    }

    /**
     * Copies a content:// URI into the app's cache and returns that file, or null when it cannot
     * be read.
     */
    public static File uriToFile(Activity activity, String uri) {
        return uriToFile(activity, Uri.parse(uri));
    }

    public static File uriToFile(Activity activity, Uri uri) {
        // This name is used when the provider gives no display name.
        String name = "share_" + System.currentTimeMillis();
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            Logger.error("uriToFile.name", e);
        }
        // getName keeps only the last path segment of the provider's name, so the copy lands
        // directly in the cache directory; an existing file with that name is overwritten.
        File file = new File(activity.getCacheDir(), new File(name).getName());
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            // The copy goes in 8 KiB chunks, so a large file is never held in memory whole.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            Logger.error("uriToFile", e);
            return null;
        }
    }
}
