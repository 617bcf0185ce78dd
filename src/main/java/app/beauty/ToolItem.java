/*
 * Pairs each quick-beauty list entry with a QuickBeautyStyle, a title and an icon; the entries
 * follow the same order as QuickBeautyStyle.
 */
package app.beauty;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.zenrovo.mt.R;

/**
 * The entries of the quick-beauty list, each standing for one QuickBeautyStyle.
 */
public enum ToolItem {
    /**
     * Each entry maps to the style with the same prefix, for example STANDARD to STANDARD_DEFAULT.
     */
    STANDARD(QuickBeautyStyle.STANDARD_DEFAULT, R.string.quick_standard, R.drawable.mt_biaozhun_icon),
    NATURAL(QuickBeautyStyle.NATURAL_DEFAULT, R.string.quick_natural, R.drawable.mt_chunzhen_icon),
    DELICATE(QuickBeautyStyle.DELICATE_DEFAULT, R.string.quick_delicate, R.drawable.mt_fennen_icon),
    CUTE(QuickBeautyStyle.CUTE_DEFAULT, R.string.quick_cute, R.drawable.mt_yuanqi_icon),
    GODDESS(QuickBeautyStyle.GODDESS_DEFAULT, R.string.quick_goddess, R.drawable.mt_weimei_icon);

    /**
     * The style the entry applies, carrying its SDK code, beauty filter and saved name.
     */
    private final QuickBeautyStyle id;
    private final int titleRes;
    private final int iconRes;

    ToolItem(QuickBeautyStyle id, int titleRes, int iconRes) {
        this.id = id;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    public QuickBeautyStyle getId() {
        return id;
    }

    /**
     * Title and icon are resolved from the given Context on each call.
     */
    public String getTitle(@NonNull Context context) {
        return context.getResources().getString(titleRes);
    }

    public Drawable getIcon(@NonNull Context context) {
        return context.getResources().getDrawable(iconRes);
    }
}
