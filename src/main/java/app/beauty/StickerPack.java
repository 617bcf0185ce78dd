/*
 * Defines the selectable watermarks as SDK names with a position in percent of the frame, an
 * opacity and a picker icon.
 */
package app.beauty;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.zenrovo.mt.R;

/**
 * The watermarks: the SDK name, where it is drawn (percent of the frame) and its opacity.
 */
public enum StickerPack {
    /**
     * NONE has an empty SDK name and zero position and opacity, marking the no-watermark choice.
     */
    NONE("", 0, 0, 0, R.drawable.icon_watermark_none),
    /**
     * Both logo entries use the same SDK watermark and differ only in position and icon;
     * LOGO_BOTTOM_RIGHT, for example, places it 75 percent across and 85 percent down.
     */
    LOGO_TOP_LEFT("watermark_logo", 5, 5, 100, R.drawable.icon_watermark_logo),
    LOGO_BOTTOM_RIGHT("watermark_logo", 75, 85, 100, R.drawable.icon_watermark_logo_br);

    private final String name;
    private final int x;
    private final int y;
    private final int alpha;
    private final int iconRes;

    StickerPack(String name, int x, int y, int alpha, int iconRes) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.alpha = alpha;
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getAlpha() {
        return alpha;
    }

    public Drawable getIcon(@NonNull Context context) {
        return context.getResources().getDrawable(iconRes);
    }
}
