/*
 * Ties each funny-filter choice to a title string, an SDK MtFunnyFilter value and an icon
 * drawable, across eleven constants led by NO_FILTER. getFunnyFilter passes the SDK value through
 * unchanged. Title and icon are looked up from a Context on every call, so they follow the current
 * configuration.
 */
package app.beauty;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.zenrovo.mt.R;
import com.zenrovo.sdk.model.MtFunnyFilter;

public enum FunnyFilterType {
    /**
     * NO_FILTER uses R.string.none as its title, the same resource EffectFilterType.NO_FILTER and
     * SkinFilterType.NO_FILTER use.
     */
    NO_FILTER(R.string.none, MtFunnyFilter.NO_FUNNY_FILTER, R.drawable.icon_funny_none),
    ALIEN(R.string.funny_alien, MtFunnyFilter.ALIEN_FUNNY_FILTER, R.drawable.icon_funny_alien),
    BIG_NOSE(R.string.funny_big_nose, MtFunnyFilter.BIG_NOSE_FUNNY_FILTER, R.drawable.icon_funny_bignose),
    BIG_MOUTH(R.string.funny_big_mouth, MtFunnyFilter.BIG_MOUTH_FUNNY_FILTER, R.drawable.icon_funny_bigmouth),
    SQUARE_FACE(R.string.funny_square_face, MtFunnyFilter.SQUARE_FACE_FUNNY_FILTER, R.drawable.icon_funny_square_face),
    BIG_HEAD(R.string.funny_big_head, MtFunnyFilter.BIG_HEAD_FUNNY_FILTER, R.drawable.icon_funny_bighead),
    PLUMP_FACE(R.string.funny_plump_face, MtFunnyFilter.PLUMP_FACE_FUNNY_FILTER, R.drawable.icon_funny_plump_face),
    PEAS_EYES(R.string.funny_peas_eyes, MtFunnyFilter.PEAS_EYES_FUNNY_FILTER, R.drawable.icon_funny_peas_eyes),
    LARGE_FOREHEAD(R.string.funny_large_forehead, MtFunnyFilter.LARGE_FOREHEAD_FUNNY_FILTER, R.drawable.icon_funny_large_forehead),
    ARCH_FACE(R.string.funny_arch_face, MtFunnyFilter.ARCH_FACE_FUNNY_FILTER, R.drawable.icon_funny_arch_face),
    SNAKE_SPIRIT(R.string.funny_snake_spirit_face, MtFunnyFilter.SNAKE_SPIRIT_FUNNY_FILTER, R.drawable.icon_funny_snake_spirit_face);

    /**
     * Unlike EffectFilterType there is no separate name string, so getTitle is the only source of
     * text.
     */
    private int titleRes;
    private MtFunnyFilter funnyFilter;
    private int iconRes;

    FunnyFilterType(int titleRes, MtFunnyFilter funnyFilter, int iconRes) {
        this.titleRes = titleRes;
        this.funnyFilter = funnyFilter;
        this.iconRes = iconRes;
    }

    /**
     * Returns the same SDK value fixed at construction.
     */
    public MtFunnyFilter getFunnyFilter() {
        return this.funnyFilter;
    }

    /**
     * The Context must be non-null, and a missing id throws Resources.NotFoundException.
     */
    public Drawable getIcon(@NonNull Context context) {
        return context.getResources().getDrawable(this.iconRes);
    }

    public String getTitle(@NonNull Context context) {
        return context.getResources().getString(this.titleRes);
    }
}
