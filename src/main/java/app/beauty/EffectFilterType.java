/*
 * Maps each effect-filter choice to a title string, a second name string, an SDK MtEffectFilter
 * value and an icon drawable. The text and icon getters resolve their resource ids through a
 * Context on every call, so what they return follows the current configuration. getEffectFilter
 * hands the SDK value straight through. The enum has eleven constants, starting with NO_FILTER.
 */
package app.beauty;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.zenrovo.mt.R;
import com.zenrovo.sdk.model.MtEffectFilter;

public enum EffectFilterType {
    NO_FILTER(R.string.none, R.string.name_none, MtEffectFilter.NO_FILTER, R.drawable.mt_noeffectfilter_icon),
    KA_TONG(R.string.katong, R.string.key_katong, MtEffectFilter.KA_TONG, R.drawable.mt_katong_icon),
    YOU_HUA(R.string.youhua, R.string.key_youhua, MtEffectFilter.YOU_HUA, R.drawable.mt_youhua_icon),
    SU_MIAO(R.string.sumiao, R.string.key_sumiao, MtEffectFilter.SU_MIAO, R.drawable.mt_sumiao_icon),
    BAN_HUA(R.string.banhua, R.string.key_banhua, MtEffectFilter.BAN_HUA, R.drawable.mt_banhua_icon),
    FU_DIAO(R.string.fudiao, R.string.key_fudiao, MtEffectFilter.FU_DIAO, R.drawable.mt_fudiao_icon),
    MA_SAI_KE(R.string.masaike, R.string.key_masaike, MtEffectFilter.MA_SAI_KE, R.drawable.mt_masaike_icon),
    YUN_DONG(R.string.yundong, R.string.key_yundong, MtEffectFilter.YUN_DONG, R.drawable.mt_yundong_icon),
    JIAO_PIAN(R.string.jiaopian, R.string.key_jiaopian, MtEffectFilter.JIAO_PIAN, R.drawable.mt_jiaopian_icon),
    YUN_YING(R.string.yunying, R.string.key_yunying, MtEffectFilter.YUN_YING, R.drawable.mt_yunying_icon),
    LAO_ZHAO_PIAN(R.string.laozhaopian, R.string.key_laozhaopian, MtEffectFilter.LAO_ZHAO_PIAN, R.drawable.mt_laozhaopian_icon);

    /**
     * All four fields are fixed by the constructor and never reassigned.
     */
    private int titleRes;
    private int nameRes;
    private MtEffectFilter effectFilter;
    private int iconRes;

    /**
     * The second argument is stored as nameRes and read by getName.
     */
    EffectFilterType(int titleRes, int name, MtEffectFilter effectFilter, int iconRes) {
        this.titleRes = titleRes;
        this.nameRes = name;
        this.effectFilter = effectFilter;
        this.iconRes = iconRes;
    }

    public MtEffectFilter getEffectFilter() {
        return effectFilter;
    }

    /**
     * Each call looks the string up again; an id with no resource makes Resources throw
     * NotFoundException.
     */
    public String getName(@NonNull Context context) {
        return context.getResources().getString(this.nameRes);
    }

    public Drawable getIcon(@NonNull Context context) {
        // Resources.getDrawable(int) is called without a theme.
        return context.getResources().getDrawable(this.iconRes);
    }

    public String getTitle(@NonNull Context context) {
        return context.getResources().getString(this.titleRes);
    }
}
