/*
 * Maps each tone-tab choice to its SDK tone filter, a display title, a separate string resource
 * used as the key its strength is saved under, and an icon; the getters resolve resources from the
 * given Context on every call.
 */
package app.beauty;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.zenrovo.mt.R;
import com.zenrovo.sdk.model.MtToneFilter;

/**
 * The tone filters of the "tone" tab: a title, the name its strength is saved under, the SDK value
 * and an icon.
 */
public enum ToneFilter {
    /**
     * NO_FILTER is the entry BeautyConfig.toneFilter starts from, and it maps to the SDK's own
     * NO_FILTER value.
     */
    NO_FILTER(R.string.none, R.string.name_none, MtToneFilter.NO_FILTER, R.drawable.mt_noeffectfilter_icon),
    NATURAL(R.string.tone_natural, R.string.name_tone_natural, MtToneFilter.NATURAL, R.drawable.mt_chunzhen_icon),
    FRESH(R.string.tone_fresh, R.string.name_tone_fresh, MtToneFilter.FRESH, R.drawable.mt_qingxin_icon),
    WARM(R.string.tone_warm, R.string.name_tone_warm, MtToneFilter.WARM, R.drawable.mt_yinghong_icon),
    COOL(R.string.tone_cool, R.string.name_tone_cool, MtToneFilter.COOL, R.drawable.mt_landiao_icon),
    VINTAGE(R.string.tone_vintage, R.string.name_tone_vintage, MtToneFilter.VINTAGE, R.drawable.mt_huaijiu_icon);

    private final int titleRes;
    private final int nameRes;
    private final MtToneFilter filterType;
    private final int iconRes;

    ToneFilter(int titleRes, int nameRes, MtToneFilter filterType, int iconRes) {
        this.titleRes = titleRes;
        this.nameRes = nameRes;
        this.filterType = filterType;
        this.iconRes = iconRes;
    }

    public MtToneFilter getFilterType() {
        return filterType;
    }

    /**
     * The saved key comes from a string resource rather than from the constant's name, so renaming
     * a constant keeps saved strengths while changing the name strings does not.
     */
    public String getName(@NonNull Context context) {
        return context.getResources().getString(nameRes);
    }

    public String getTitle(@NonNull Context context) {
        return context.getResources().getString(titleRes);
    }

    public Drawable getIcon(@NonNull Context context) {
        return context.getResources().getDrawable(iconRes);
    }
}
