/*
 * Lists the six face-beauty tools, each bound to an action string, a title string resource and an
 * icon; resources are resolved against the caller's Context on each call, so nothing is cached.
 */
package app.beauty;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.zenrovo.mt.R;

/**
 * The face-beauty tools; choosing one posts its action so that the bar's slider acts on it.
 */
public enum BeautyTool {
    WHITENESS("ACTION_WHITENESS", R.string.beauty_whiteness, R.drawable.icon_beauty_whiteness),
    BLURRINESS("ACTION_BLURRINESS", R.string.beauty_blurriness, R.drawable.icon_beauty_blurriness),
    ROSINESS("ACTION_ROSINESS", R.string.beauty_rosiness, R.drawable.icon_beauty_rosiness),
    CLEARNESS("ACTION_CLEARNESS", R.string.beauty_clearness, R.drawable.icon_beauty_clearness),
    BRIGHTNESS("ACTION_BRIGHTNESS", R.string.beauty_brightness, R.drawable.icon_beauty_brightness),
    PRECISE_SKIN("ACTION_PRECISE_SKIN", R.string.beauty_precise_skin, R.drawable.icon_beauty_precise_skin);

    /**
     * Key posted when the tool is chosen; each constant's key is its own name prefixed with
     * ACTION_.
     */
    private final String action;
    private final int titleRes;
    private final int iconRes;

    BeautyTool(String action, int titleRes, int iconRes) {
        this.action = action;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    public String getAction() {
        return action;
    }

    /**
     * Looked up on each call, so the title follows the context's current locale.
     */
    public String getTitle(@NonNull Context context) {
        return context.getResources().getString(titleRes);
    }

    public Drawable getIcon(@NonNull Context context) {
        return context.getResources().getDrawable(iconRes);
    }
}
