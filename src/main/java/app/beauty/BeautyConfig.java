package app.beauty;

/**
 * What the beauty panel's views have chosen in this process, so that views made again start from
 * it.
 */
public class BeautyConfig {
    /**
     * These are plain statics, so they last only as long as the process; after a restart the
     * defaults here apply again.
     */
    public static String mTextSrc = "";
    public static String filterName = "";
    public static int filterPosition = 0;
    public static int selectedFilter = 0;
    public static int funnyFilterPosition = 0;
    public static EffectFilterType effectFilter = EffectFilterType.NO_FILTER;
    public static ToneFilter toneFilter = ToneFilter.NO_FILTER;
    public static QuickBeautyStyle quickBeauty = QuickBeautyStyle.STANDARD_DEFAULT;
    public static String quickBeautyName = QuickBeautyStyle.STANDARD_DEFAULT.styleName;
}
