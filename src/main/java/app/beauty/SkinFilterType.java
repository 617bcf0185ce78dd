/*
 * Lists eighteen skin-filter choices, each with a title string, a name string and an icon
 * drawable, all stored as resource ids. Unlike the effect and funny filter enums it carries no SDK
 * value, so the constant and its resources are all it offers. Text and icon are resolved from the
 * Context on every call.
 */
package app.beauty;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.zenrovo.mt.R;

public enum SkinFilterType {
    /**
     * NO_FILTER pairs R.string.none with R.string.name_none, the same pair
     * EffectFilterType.NO_FILTER uses.
     */
    NO_FILTER(R.string.none, R.string.name_none, R.drawable.mt_nobeautyfilter_icon),
    CHUNZHEN(R.string.chunzhen, R.string.name_chunzhen, R.drawable.mt_chunzhen_icon),
    WHITE(R.string.white, R.string.name_white, R.drawable.mt_white_icon),
    QINGXIN(R.string.qingxin, R.string.name_qingxin, R.drawable.mt_qingxin_icon),
    ROMANTIC(R.string.romantic, R.string.name_romantic, R.drawable.mt_langman_icon),
    RIXI(R.string.rixi, R.string.name_rixi, R.drawable.mt_rixi_icon),
    QINGLIANG(R.string.qingliang, R.string.name_qingliang, R.drawable.mt_qingliang_icon),
    BAILAN(R.string.bailan, R.string.name_bailan, R.drawable.mt_bailan_icon),
    LANDIAO(R.string.landiao, R.string.name_landiao, R.drawable.mt_landiao_icon),
    CHAOTUO(R.string.chaotuo, R.string.name_chaotuo, R.drawable.mt_chaotuo_icon),
    FENNEN(R.string.fennen, R.string.name_fennen, R.drawable.mt_fennen_icon),
    STANDARD(R.string.standard_filter, R.string.name_standard_filter, R.drawable.mt_biaozhun_icon),
    HUAIJIU(R.string.huaijiu, R.string.name_huaijiu, R.drawable.mt_huaijiu_icon),
    WEIMEI(R.string.weimei, R.string.name_weimei, R.drawable.mt_weimei_icon),
    XIANGFEN(R.string.xiangfen, R.string.name_xiangfen, R.drawable.mt_xiangfen_icon),
    YINGHONG(R.string.yinghong, R.string.name_yinghong, R.drawable.mt_yinghong_icon),
    YUANQI(R.string.yuanqi, R.string.name_yuanqi, R.drawable.mt_yuanqi_icon),
    YUNSHANG(R.string.yunshang, R.string.name_yunshang, R.drawable.mt_yunshang_icon);

    /**
     * Fixed at construction, and the annotated constructor lets lint check the resource type of
     * each id.
     */
    private int titleRes;
    private int nameRes;
    private int iconRes;

    SkinFilterType(@StringRes int titleRes, @StringRes int nameRes, @DrawableRes int iconRes) {
        this.titleRes = titleRes;
        this.nameRes = nameRes;
        this.iconRes = iconRes;
    }

    /**
     * getName and getTitle read different resources, so the two strings can differ for the same
     * constant.
     */
    public String getName(@NonNull Context context) {
        return context.getResources().getString(this.nameRes);
    }

    /**
     * A missing id throws Resources.NotFoundException.
     */
    public Drawable getIcon(@NonNull Context context) {
        return context.getResources().getDrawable(this.iconRes);
    }

    public String getTitle(@NonNull Context context) {
        return context.getResources().getString(this.titleRes);
    }
}
