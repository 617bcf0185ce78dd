package app.resources;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrovo.sdk.MtSDK;

import app.beauty.QuickBeautyStyle;
import app.beauty.ToolItem;

/**
 * The beauty panel's saved settings (SharedPreferences "mt_atmosphere"): the beauty and face-shape
 * values, the switches, the filters' strengths and the selected effects (-1 = none). The
 * offset values (brightness, eye spacing, nose length, mouth, philtrum, eye corner, forehead,
 * chin, nose thinning) are stored centred on 0, the others 0..100.
 */
public class AtmosphereConfig {
    private static final String PREFS = "mt_atmosphere";
    /**
     * One shared instance. Until attach, or a load with a context, prefs is null: getters return
     * their defaults and setters drop the value.
     */
    private static final AtmosphereConfig INSTANCE = new AtmosphereConfig();

    private SharedPreferences prefs;
    private MtSDK sdk;

    public static AtmosphereConfig getInstance() {
        return INSTANCE;
    }

    public void attach(Context context, MtSDK sdk) {
        this.sdk = sdk;
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Keeps prefs already opened; a null context leaves it null.
     */
    private void open(Context context) {
        if (prefs == null && context != null) {
            prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
    }

    private int getInt(String key, int def) {
        return prefs == null ? def : prefs.getInt(key, def);
    }

    private void putInt(String key, int value) {
        // apply() writes to disk later, but a read right after already sees the new value.
        if (prefs != null) prefs.edit().putInt(key, value).apply();
    }

    private boolean getBool(String key, boolean def) {
        return prefs == null ? def : prefs.getBoolean(key, def);
    }

    private void putBool(String key, boolean value) {
        if (prefs != null) prefs.edit().putBoolean(key, value).apply();
    }

    private String getString(String key, String def) {
        return prefs == null ? def : prefs.getString(key, def);
    }

    private void putString(String key, String value) {
        if (prefs != null) prefs.edit().putString(key, value).apply();
    }

    /**
     * Restores the saved values and pushes them to the SDK.
     */
    public void load(Context context) {
        // load(null) restores nothing unless prefs was opened before.
        open(context);
        // Falls back to MtSDK.get() when attach was never called.
        if (sdk == null) sdk = MtSDK.get();
        sdk.setFaceBeautyEnable(isFaceBeautyEnabled());
        sdk.setWhitenessValue(getWhitenessValue());
        sdk.setBlurrinessValue(getBlurrinessValue());
        sdk.setRosinessValue(getRosinessValue());
        sdk.setClearnessValue(getClearnessValue());
        sdk.setPrecisenessValue(getPreciseSkinValue());
        sdk.setDarkCircleRemovingValue(getDarkCircleRemovingValue());
        sdk.setBrightnessValue(getBrightnessValue());
        sdk.setFaceShapeEnable(isFaceShapeEnabled());
        sdk.setEyeEnlargingValue(getEyeEnlargingValue());
        sdk.setCheekThinningValue(getCheekThinningValue());
        sdk.setMouthSmilingEnlargingValue(getMouthSmilingValue());
        sdk.setHeadLesseningValue(getHeadLesseningValue());
        sdk.setFaceLesseningValue(getFaceLesseningValue());
        sdk.setEyeSpacingTrimmingValue(getEyeSpacingValue());
        sdk.setNoseRootEnlargingValue(getNoseRootEnlargingValue());
        sdk.setNoseApexLesseningValue(getNoseApexLesseningValue());
        sdk.setNoseEnlargingValue(getNoseEnlargingValue());
        sdk.setNoseThinningValue(getNoseThinningValue());
        sdk.setMouthTrimmingValue(getMouthTrimmingValue());
        sdk.setPhiltrumTrimmingValue(getPhiltrumTrimmingValue());
        sdk.setEyeCornerTrimmingValue(getEyeCornerTrimmingValue());
        sdk.setForeheadTrimmingValue(getForeheadTrimmingValue());
        sdk.setChinTrimmingValue(getChinTrimmingValue());
        sdk.setJawboneThinningValue(getJawBoneThinningValue());
        sdk.setCheekboneThinningValue(getCheekboneThinningValue());
        sdk.setCheekNarrowingValue(getCheekNarrowingValue());
        sdk.setEyeCornerEnlargingValue(getEyeCornerEnlargingValue());
        sdk.setTempleEnlargingValue(getTempleEnlargingValue());
        // With no filter saved, the name is empty and its strength defaults to 100.
        String filter = getString("filter_name", "");
        sdk.setBeautyFilterName(filter, getFilterProgress(filter));
    }

    /**
     * Back to the defaults, pushed to the SDK.
     */
    public void reset() {
        if (prefs != null) {
            String version = getVersion();
            // The editor applies clear() before the puts in the same edit, so only the version
            // survives.
            prefs.edit().clear().putString("version", version).apply();
        }
        // The defaults are pushed only when an SDK is known; otherwise only the saved values are
        // cleared.
        if (sdk != null) load(null);
    }

    public String getVersion() {
        return getString("version", "");
    }

    public void setVersion(String version) {
        putString("version", version);
    }

    // Beauty values (defaults: whiteness 70, blurriness 80, rosiness 10, clearness 5).
    public int getWhitenessValue() { return getInt("whiteness", 70); }
    /**
     * Setters only store the value; nothing reaches the SDK until load runs.
     */
    public void setWhiteness(int v) { putInt("whiteness", v); }
    public int getBlurrinessValue() { return getInt("blurriness", 80); }
    public void setBlurriness(int v) { putInt("blurriness", v); }
    public int getRosinessValue() { return getInt("rosiness", 10); }
    public void setRosiness(int v) { putInt("rosiness", v); }
    public int getClearnessValue() { return getInt("clearness", 5); }
    public void setClearness(int v) { putInt("clearness", v); }
    public int getPreciseSkinValue() { return getInt("precise_skin", 0); }
    public void setPreciseSkin(int v) { putInt("precise_skin", v); }
    public int getDarkCircleRemovingValue() { return getInt("dark_circle", 0); }
    public void setDarkCircleRemoving(int v) { putInt("dark_circle", v); }
    public int getBrightnessValue() { return getInt("brightness", 0); }
    public void setBrightness(int v) { putInt("brightness", v); }

    // Face-shape values (defaults: eye enlarging 60, cheek thinning 30).
    public int getEyeEnlargingValue() { return getInt("eye_enlarging", 60); }
    public void setEyeEnlarging(int v) { putInt("eye_enlarging", v); }
    public int getCheekThinningValue() { return getInt("cheek_thinning", 30); }
    public void setCheekThinning(int v) { putInt("cheek_thinning", v); }
    public int getMouthSmilingValue() { return getInt("mouth_smiling", 0); }
    public void setMouthSmiling(int v) { putInt("mouth_smiling", v); }
    public int getHeadLesseningValue() { return getInt("head_lessening", 0); }
    public void setHeadLessening(int v) { putInt("head_lessening", v); }
    public int getFaceLesseningValue() { return getInt("face_lessening", 0); }
    public void setFaceLessening(int v) { putInt("face_lessening", v); }
    public int getEyeSpacingValue() { return getInt("eye_spacing", 0); }
    public void setEyeSpacing(int v) { putInt("eye_spacing", v); }
    public int getNoseRootEnlargingValue() { return getInt("nose_root", 0); }
    public void setNoseRootEnlarging(int v) { putInt("nose_root", v); }
    public int getNoseApexLesseningValue() { return getInt("nose_apex", 0); }
    public void setNoseApexLessening(int v) { putInt("nose_apex", v); }
    public int getNoseEnlargingValue() { return getInt("nose_enlarging", 0); }
    public void setNoseEnlarging(int v) { putInt("nose_enlarging", v); }
    public int getNoseThinningValue() { return getInt("nose_thinning", 0); }
    public void setNoseThinning(int v) { putInt("nose_thinning", v); }
    public int getMouthTrimmingValue() { return getInt("mouth_trimming", 0); }
    public void setMouthTrimming(int v) { putInt("mouth_trimming", v); }
    public int getPhiltrumTrimmingValue() { return getInt("philtrum", 0); }
    public void setPhiltrumTrimming(int v) { putInt("philtrum", v); }
    public int getEyeCornerTrimmingValue() { return getInt("eye_corner_trimming", 0); }
    public void setEyeCornerTrimming(int v) { putInt("eye_corner_trimming", v); }
    public int getForeheadTrimmingValue() { return getInt("forehead", 0); }
    public void setForeheadTrimming(int v) { putInt("forehead", v); }
    public int getChinTrimmingValue() { return getInt("chin", 0); }
    public void setChinTrimming(int v) { putInt("chin", v); }
    public int getJawBoneThinningValue() { return getInt("jaw_bone", 0); }
    public void setJawBoneThinning(int v) { putInt("jaw_bone", v); }
    public int getCheekboneThinningValue() { return getInt("cheekbone", 0); }
    public void setCheekboneThinning(int v) { putInt("cheekbone", v); }
    public int getCheekNarrowingValue() { return getInt("cheek_narrowing", 0); }
    public void setCheekNarrowing(int v) { putInt("cheek_narrowing", v); }
    public int getEyeCornerEnlargingValue() { return getInt("eye_corner_enlarging", 0); }
    public void setEyeCornerEnlarging(int v) { putInt("eye_corner_enlarging", v); }
    public int getTempleEnlargingValue() { return getInt("temple", 0); }
    public void setTempleEnlarging(int v) { putInt("temple", v); }

    // Switches.
    public boolean isFaceBeautyEnabled() { return getBool("face_beauty_enabled", true); }
    public void setFaceBeautyEnabled(boolean on) { putBool("face_beauty_enabled", on); }
    public boolean isFaceShapeEnabled() { return getBool("face_shape_enabled", true); }
    public void setFaceShapeEnabled(boolean on) { putBool("face_shape_enabled", on); }
    /**
     * Like every key but "version", reset() puts this back to false.
     */
    public boolean isResetEnabled() { return getBool("reset_enabled", false); }
    public void setResetEnabled(boolean on) { putBool("reset_enabled", on); }

    // Filters: the strength of each is saved under its name (default 100).
    public void setFilterName(String name, int progress) {
        putString("filter_name", name);
        // Each filter keeps its own strength: strength 80 for a filter is stored under "filter_"
        // plus its name, next to the selected name.
        putInt("filter_" + name, progress);
    }
    public int getFilterProgress(String name) { return getInt("filter_" + name, 100); }
    public int getFilterPosition() { return getInt("filter_position", 0); }
    public void setFilterPosition(int position) { putInt("filter_position", position); }
    /**
     * These strengths are stored and read here, but load pushes only the beauty filter to the SDK.
     */
    public void setEffectFilter(String name, int progress) { putInt("effect_" + name, progress); }
    public int getEffectProgress(String name) { return getInt("effect_" + name, 100); }
    public void setToneFilter(String name, int progress) { putInt("tone_" + name, progress); }
    public int getToneProgress(String name) { return getInt("tone_" + name, 100); }
    public void setQuickBeauty(String name, int progress) { putInt("quick_" + name, progress); }
    public int getQuickBeautyProgress(String name) { return getInt("quick_" + name, 100); }
    /**
     * Read back by getSelectedIndex.
     */
    public void setQuickBeautyName(String styleName) { putString("quick_name", styleName); }

    /**
     * The position in ToolItem.values() of the saved quick-beauty style (0, the standard one, when
     * none is saved).
     */
    public int getSelectedIndex() {
        // With nothing saved, the standard style's name is looked up, which gives its own
        // position.
        String name = getString("quick_name", QuickBeautyStyle.STANDARD_DEFAULT.styleName);
        ToolItem[] items = ToolItem.values();
        for (int i = 0; i < items.length; i++) {
            if (items[i].getId().styleName.equals(name)) return i;
        }
        // A saved name no longer among the items falls back to 0.
        return 0;
    }

    /**
     * Makes the style's filter the saved beauty filter, at the style's strength (0..1).
     */
    public void applyStyle(QuickBeautyStyle style, float strength) {
        // Strength 0..1 is stored as 0..100: 0.5 becomes 50, 0.333 becomes 33.
        setFilterName(style.filterName, Math.round(strength * 100));
    }

    // Selections (-1 = none).
    public int getHotIndex() { return getInt("hot_index", -1); }
    public void setHotIndex(int i) { putInt("hot_index", i); }
    public int getFestivalIndex() { return getInt("festival_index", -1); }
    public void setFestivalIndex(int i) { putInt("festival_index", i); }
    public int getCuteIndex() { return getInt("cute_index", -1); }
    public void setCuteIndex(int i) { putInt("cute_index", i); }
    /**
     * The sticker position shares "cute_index" with the cute index, so setting either changes
     * both.
     */
    public int getStickerPosition() { return getCuteIndex(); }
    public void setStickerPosition(int i) { setCuteIndex(i); }
    public void setStickerName(String name) { putString("sticker_name", name); }
    public int getExpressionIndex() { return getInt("expression_index", -1); }
    public void setExpressionIndex(int i) { putInt("expression_index", i); }
    public int getMaskIndex() { return getInt("mask_index", -1); }
    public int getMaskPosition() { return getMaskIndex(); }
    /**
     * Name and index are written together.
     */
    public void saveMask(String name, int i) {
        putString("mask_name", name);
        putInt("mask_index", i);
    }
    public int getAtmosphereIndex() { return getInt("atmosphere_index", -1); }
    public int getAtmospherePosition() { return getAtmosphereIndex(); }
    public void setAtmospherePosition(int i) { putInt("atmosphere_index", i); }
    public void setAtmosphereName(String name) { putString("atmosphere_name", name); }
    public int getWatermarkIndex() { return getInt("watermark_index", -1); }
    public void setWatermarkIndex(int i) { putInt("watermark_index", i); }
    public int getPortraitIndex() { return getInt("portrait_index", -1); }
    public void setPortraitIndex(int i) { putInt("portrait_index", i); }
    public int getGreenScreenIndex() { return getInt("green_screen_index", -1); }
    public int getGreenScreenPosition() { return getGreenScreenIndex(); }
    public void saveGreenScreen(String name, int i) {
        putString("green_screen_name", name);
        putInt("green_screen_index", i);
    }
    /**
     * Same as saveGreenScreen.
     */
    public void setGreenScreen(String name, int i) { saveGreenScreen(name, i); }
}
