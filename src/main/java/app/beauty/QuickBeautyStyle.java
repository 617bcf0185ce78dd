package app.beauty;

import com.zenrovo.sdk.model.MtBeautyStyle;

/**
 * The one-tap beauty styles: the SDK style, the beauty filter it brings (a SkinFilterType name)
 * and the name it is saved under.
 */
public enum QuickBeautyStyle {
    /**
     * filterName has to match a SkinFilterType name. styleName is what gets saved, so changing it
     * leaves earlier saved choices unmatched.
     */
    STANDARD_DEFAULT(MtBeautyStyle.STANDARD, "standard_filter", "standard"),
    NATURAL_DEFAULT(MtBeautyStyle.NATURAL, "chunzhen", "natural"),
    DELICATE_DEFAULT(MtBeautyStyle.DELICATE, "fennen", "delicate"),
    CUTE_DEFAULT(MtBeautyStyle.CUTE, "yuanqi", "cute"),
    GODDESS_DEFAULT(MtBeautyStyle.GODDESS, "weimei", "goddess");

    public final MtBeautyStyle styleCode;
    public final String filterName;
    public final String styleName;

    QuickBeautyStyle(MtBeautyStyle styleCode, String filterName, String styleName) {
        this.styleCode = styleCode;
        this.filterName = filterName;
        this.styleName = styleName;
    }
}
