package com.zenrovo.sdk.library;

// Stand-in for the beauty SDK's native bridge (libmt, com.zenrovo.sdk.library.MtNative), which
// renders beauty effects on the GPU and can't be had. It keeps every setting in memory, renders
// nothing (each render call hands the input texture back unchanged) and never grants a licence:
// authorizeSDK refuses every key.

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class MtNative {
    /** Version code sent with the licence request. */
    private static final int VERSION_CODE = 1;
    /** Status for a request without a key; the SDK counts only 1 and 2 as authorised. */
    public static final int STATUS_NO_KEY = -3;
    /** Status for a key that is not accepted; no key is ever accepted here. */
    public static final int STATUS_REFUSED = -6;

    private static final Map<String, Object> settings = new HashMap<>();
    private static int renderWidth;
    private static int renderHeight;
    private static String renderMode = "";

    private MtNative() {
    }

    /** Refuses every key: the licence check stays in force. */
    public static synchronized int authorizeSDK(String key, Context context, String basePath) {
        settings.put("authorizeSDK", key == null ? "" : key);
        if (key == null || key.isEmpty()) {
            return STATUS_NO_KEY;
        }
        return STATUS_REFUSED;
    }

    public static int mtVersionCode() {
        return VERSION_CODE;
    }

    /** The last value given to a setter, or null (for checks by the app's own code). */
    public static synchronized Object getSetting(String name) {
        return settings.get(name);
    }

    private static synchronized void put(String name, Object value) {
        settings.put(name, value);
    }

    private static synchronized boolean initRender(String mode, int width, int height) {
        if (width <= 0 || height <= 0) {
            return false;
        }
        renderMode = mode;
        renderWidth = width;
        renderHeight = height;
        return true;
    }

    private static synchronized void destroyRender(String mode) {
        if (renderMode.equals(mode)) {
            renderMode = "";
            renderWidth = 0;
            renderHeight = 0;
        }
    }

    public static boolean initRenderTexture2D(int width, int height, int rotation, boolean flip, int resFlag) {
        put("rotation", rotation);
        put("flip", flip);
        return initRender("2d", width, height);
    }

    /** Draws nothing: the frame's own texture is returned. */
    public static int renderTexture2D(int textureId) {
        return textureId;
    }

    public static void destroyRenderTexture2D() {
        destroyRender("2d");
    }

    public static boolean initRenderTextureOES(int width, int height, int rotation, boolean flip, int resFlag) {
        put("rotation", rotation);
        put("flip", flip);
        return initRender("oes", width, height);
    }

    public static int renderTextureOES(int textureId) {
        return textureId;
    }

    public static void destroyRenderTextureOES() {
        destroyRender("oes");
    }

    public static boolean initRenderPixels(int format, int width, int height, int rotation, boolean flip, int rgba2yuv) {
        put("pixelsFormat", format);
        put("rotation", rotation);
        put("flip", flip);
        return initRender("pixels", width, height);
    }

    /** Leaves the pixels as they are. */
    public static void renderPixels(byte[] pixels) {
    }

    public static void destroyRenderPixels() {
        destroyRender("pixels");
    }

    public static void setRenderEnable(boolean enable) {
        put("renderEnable", enable);
    }

    public static void setMask(String name) { put("mask", name); }
    public static void setSticker(String name) { put("sticker", name); }
    public static void setInteraction(String name) { put("interaction", name); }
    public static void setGreenScreen(String name) { put("greenScreen", name); }
    public static void setPortrait(String name) { put("portrait", name); }
    public static void setGift(String name) { put("gift", name); }
    public static void setBeautyFilter(String name, int level) { put("beautyFilter", name); put("beautyFilterLevel", level); }
    public static void setWatermark(int x, int y, int alpha, String name) { put("watermark", name); put("watermarkRect", new int[]{x, y, alpha}); }
    public static void setBeautyStyle(int style, int persistent) { put("beautyStyle", style); put("beautyStylePersistent", persistent); }
    public static void setBeautyEnable(boolean enable) { put("beautyEnable", enable); }
    public static void setFaceTrimEnable(boolean enable) { put("faceTrimEnable", enable); }
    public static void setMagicFilter(int filter) { put("magicFilter", filter); }
    public static void setEffectFilter(int filter, int level) { put("effectFilter", filter); put("effectFilterLevel", level); }
    public static void setFunnyFilter(int filter) { put("funnyFilter", filter); }
    public static void setToneFilter(int filter, int level) { put("toneFilter", filter); put("toneFilterLevel", level); }

    public static void setSkinPreciseBeauty(int value) { put("skinPreciseBeauty", value); }
    public static void setSkinWhitening(int value) { put("skinWhitening", value); }
    public static void setSkinSharpness(int value) { put("skinSharpness", value); }
    public static void setSkinTenderness(int value) { put("skinTenderness", value); }
    public static void setSkinBlemishRemoval(int value) { put("skinBlemishRemoval", value); }
    public static void setSkinBrightness(int value) { put("skinBrightness", value); }
    public static void setDarkCircleRemoving(int value) { put("darkCircleRemoving", value); }
    public static void setFaceMinifying(int value) { put("faceMinifying", value); }
    public static void setHeadMinifying(int value) { put("headMinifying", value); }
    public static void setFaceNarrowing(int value) { put("faceNarrowing", value); }
    public static void setJawboneSlimming(int value) { put("jawboneSlimming", value); }
    public static void setCheekboneSlimming(int value) { put("cheekboneSlimming", value); }
    public static void setChinSlimming(int value) { put("chinSlimming", value); }
    public static void setJawTransforming(int value) { put("jawTransforming", value); }
    public static void setEyeMagnifying(int value) { put("eyeMagnifying", value); }
    public static void setEyeCorners(int value) { put("eyeCorners", value); }
    public static void setEyeSpacing(int value) { put("eyeSpacing", value); }
    public static void setEyeCornerMagnifying(int value) { put("eyeCornerMagnifying", value); }
    public static void setMouthSmiling(int value) { put("mouthSmiling", value); }
    public static void setForeheadTransforming(int value) { put("foreheadTransforming", value); }
    public static void setTempleMagnifying(int value) { put("templeMagnifying", value); }
    public static void setNoseMinifying(int value) { put("noseMinifying", value); }
    public static void setNoseElongating(int value) { put("noseElongating", value); }
    public static void setNoseApexMinifying(int value) { put("noseApexMinifying", value); }
    public static void setNoseRootMagnifying(int value) { put("noseRootMagnifying", value); }
    public static void setMouthTransforming(int value) { put("mouthTransforming", value); }
    public static void setPhiltrumTransforming(int value) { put("philtrumTransforming", value); }
}
