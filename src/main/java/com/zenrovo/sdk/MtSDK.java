/*
 * Exposes an Android beauty-effects SDK as a lazily created singleton that forwards almost every
 * call to the native layer in MtNative. Licensing comes first, through one of two paths. initSDK
 * sends the key to a licence server on the HttpManager executor and then authorizes natively from
 * the reply. initSDKNative authorizes natively on the calling thread. Both paths write into the
 * one shared SdkInitInfo. Rendering works in three modes, 2D texture, OES texture and raw pixels,
 * each used as an init, render, destroy sequence; pixel mode may own an offscreen PBuffer EGL
 * context that lives in mtEGLPBuffer from initRenderPixels until destroyRenderPixels.
 */
package com.zenrovo.sdk;

import com.google.gson.Gson;

import auth.SdkInitInfo;

import http.HttpManager;
import http.HttpRequestTask;

import egl.PbufferEglContext;

import resource.ResourcePaths;

import appcontext.AppContextInitializer;

import android.content.Context;
import android.opengl.GLUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.zenrovo.sdk.library.MtNative;
import com.zenrovo.sdk.model.MtBeautyStyle;
import com.zenrovo.sdk.model.MtEffectFilter;
import com.zenrovo.sdk.model.MtFunnyFilter;
import com.zenrovo.sdk.model.MtMagicFilter;
import com.zenrovo.sdk.model.MtPixelsFormat;
import com.zenrovo.sdk.model.MtRotation;
import com.zenrovo.sdk.model.MtToast;
import com.zenrovo.sdk.model.MtToneFilter;
import com.zenrovo.sdk.net.AuthResult;
import com.zenrovo.sdk.net.AuthResultData;

import java.io.File;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Marked with androidx Keep so code shrinking keeps the class and its annotated members under
 * their names for callers outside the library.
 */
@Keep
public class MtSDK {
    /**
     * Volatile so that a thread reading a non-null instance in get() without the lock also sees
     * its constructor writes, which double-checked locking depends on.
     */
    private static volatile MtSDK instance;
    private final String TAG;
    /**
     * Offscreen EGL holder for pixel mode: destroyRenderPixels releases it and sets it to null,
     * and initRenderPixels creates a new one when it finds null, so init and destroy can
     * alternate.
     */
    private PbufferEglContext mtEGLPBuffer;
    /**
     * Null until initSDK or initSDKNative runs, so the path getters and native authorization read
     * it only after one of them.
     */
    public Context applicationContext;
    /**
     * One status object shared by both init paths; the asynchronous callback writes it on the HTTP
     * thread, and initSDKNative returns this same instance, not a copy.
     */
    public final SdkInitInfo initInfo;

    @Keep
    public static MtSDK get() {
        // The first check skips the lock once the instance exists; the second, made under the
        // class lock, stops two racing threads from each building an instance.
        if (instance == null) {
            synchronized (MtSDK.class) {
                if (instance == null) {
                    instance = new MtSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Private so get() is the only way in; the PBuffer holder is created here but holds no EGL
     * objects until initRenderPixels fills it.
     */
    private MtSDK() {
        TAG = "BeautySDK";
        initInfo = new SdkInitInfo();
        mtEGLPBuffer = new PbufferEglContext();
    }

    public Context getContext() {
        return applicationContext;
    }

    @Keep
    public void enableLog(boolean enable) {
        // A static flag, so it acts for the whole process, not for this instance alone.
        ResourcePaths.logEnabled = enable;
    }

    /**
     * SDK初始化（异步方式）
     *
     * @param context  Android Context
     * @param key      密钥
     * @param callback 初始化回调接口
     */
    @Keep
    public void initSDK(@NonNull Context context, @NonNull String key, @NonNull InitCallback callback) {
        // The application context is stored instead of the caller's, so the long-lived singleton
        // does not hold on to an Activity.
        applicationContext = context.getApplicationContext();
        AppContextInitializer.init(applicationContext);

        HttpManager httpManager;
        // HttpManager.instance is read while holding the HttpManager class lock.
        synchronized (HttpManager.class) {
            httpManager = HttpManager.instance;
        }

        // Runs later on the HttpManager executor thread, so callback.onSuccess and onFailure are
        // called on that thread, not the one that called initSDK.
        HttpManager.ResponseCallback httpCallback = new HttpManager.ResponseCallback() {
            @Override
            public void onResponse(int httpCode, String httpResponseString) {
                Gson jsonParser = new Gson();
                AuthResult authResult = null;
                try {
                    // Gson yields null for an empty or null body, which the null check below
                    // treats as failure.
                    authResult = jsonParser.fromJson(httpResponseString, AuthResult.class);
                } catch (com.google.gson.JsonParseException e) {
                    // A body that is not JSON is handled like a missing one, below.
                }
                // No body, or one without a data object (for example when the server can't be
                // reached), is a failure; reading it would throw on the HTTP thread.
                if (authResult == null || authResult.getData() == null) {
                    // A missing body or data object gives status -1, the same value as a 404
                    // reply.
                    initInfo.setStatusType(-1);
                    callback.onFailure();
                    return;
                }
                AuthResultData data = authResult.getData();

                initInfo.message = data.getToast();
                // The server's resource URL is used only when none is set yet, so a non-empty
                // value from setResUrl before the reply arrives wins.
                if (ResourcePaths.url.isEmpty()) {
                    ResourcePaths.url = data.getUrl();
                }

                // 根据HTTP状态码确定授权状态
                switch (httpCode) {
                    // Only a 200 reply passes the key issued by the server to native
                    // authorization; the native result becomes the status.
                    case 200:
                        initInfo.setStatusType(MtNative.authorizeSDK(data.getKey(), applicationContext, ResourcePaths.getBasePath(applicationContext)));
                        break;
                    // 403, 404, 406 and 401 map to fixed statuses without calling the native
                    // layer.
                    case 403:
                        initInfo.setStatusType(-7);
                        break;
                    case 404:
                        initInfo.setStatusType(-1);
                        break;
                    case 406:
                        initInfo.setStatusType(-8);
                        break;
                    case 401:
                        initInfo.setStatusType(-4);
                        break;
                    // Any other HTTP code still calls native authorization, with a null key, and
                    // its result decides the status.
                    default:
                        initInfo.setStatusType(MtNative.authorizeSDK(null, applicationContext, ResourcePaths.getBasePath(applicationContext)));
                        break;
                }

                // Statuses 1 and 2 are the only successes; for example a 403 reply sets -7 and
                // goes to onFailure, and a 200 reply whose native result is 1 goes to onSuccess.
                if (initInfo.statusType == 1 || initInfo.statusType == 2) {

                    callback.onSuccess();

                } else {

                    callback.onFailure();

                }
            }
        };

        // The key and the native version code are put into the query string as they are, without
        // URL encoding. The licence server's address is a setting (HttpManager.licenceServer).
        String url = HttpManager.licenceServer + "v1/user/encrypt?license=" + key + "&version=" + MtNative.mtVersionCode();
        // Only queues the request; initSDK returns before the reply, so initInfo reflects the
        // outcome only once the callback has run.
        httpManager.executor.execute(new HttpRequestTask(httpManager, url, httpCallback));

    }

    /**
     * SDK初始化（同步方式）
     *
     * @param context Android Context
     * @param key     密钥
     */
    @Keep
    public SdkInitInfo initSDKNative(@NonNull Context context, @NonNull String key) {
        // Synchronous path: the native call authorizes with the caller's key directly, with no
        // network request.
        applicationContext = context.getApplicationContext();
        AppContextInitializer.init(applicationContext);
        initInfo.message = MtToast.NativeToast;
        // The native status is stored in initInfo before it is returned, so initInfo shows the
        // last init run by either path.
        initInfo.setStatusType(MtNative.authorizeSDK(key, applicationContext, ResourcePaths.getBasePath(applicationContext)));
        return initInfo;
    }

    /**
     * 获取人像文件默认存储路径
     */
    @Keep
    public String getPortraitPath() {
        // Each path getter appends a fixed folder name to the base path with the platform
        // separator; for base B this gives B/portrait.
        return ResourcePaths.getBasePath(applicationContext) + File.separator + "portrait";
    }

    /**
     * 获取面具文件默认存储路径
     */
    @Keep
    public String getMaskPath() {
        return ResourcePaths.getBasePath(applicationContext) + File.separator + "mask";
    }

    /**
     * 获取贴纸文件默认存储路径
     */
    @Keep
    public String getStickerPath() {
        return ResourcePaths.getBasePath(applicationContext) + File.separator + "sticker";
    }

    /**
     * 获取表情文件默认存储路径
     */
    @Keep
    public String getExpressionPath() {
        return ResourcePaths.getBasePath(applicationContext) + File.separator + "expression";
    }

    /**
     * 获取绿幕文件默认存储路径
     */
    @Keep
    public String getGreenScreenPath() {
        return ResourcePaths.getBasePath(applicationContext) + File.separator + "greenscreen";
    }

    /**
     * 获取礼物文件默认存储路径
     */
    @Keep
    public String getAtmospherePath() {
        return ResourcePaths.getBasePath(applicationContext) + File.separator + "atmosphere";
    }

    /**
     * 设置特效资源url
     */
    @Keep
    public void setResUrl(String url) {
        // Sets the shared base URL read by getResUrl, the remote-address getters and the licence
        // reply handler, which overwrites it only while it is empty.
        ResourcePaths.url = url;
    }

    /**
     * 当前特效资源地址
     */
    @Keep
    public String getResUrl() {
        return ResourcePaths.url;
    }

    /**
     * 获取表情资源远程地址
     */
    @Keep
    public String getExpressionUrl() {
        // The remote-address getters join strings with no separator, so the base URL must end in a
        // slash; a base ending in res/ gives res/expression/.
        return ResourcePaths.url + "expression/";
    }

    /**
     * 获取绿幕特效资源远程地址
     */
    @Keep
    public String getGreenScreenUrl() {
        return ResourcePaths.url + "greenscreen/";
    }

    /**
     * 获取人像资源远程地址
     */
    @Keep
    public String getPortraitUrl() {
        return ResourcePaths.url + "portrait/";
    }

    /**
     * 获取贴纸资源远程地址
     */
    @Keep
    public String getStickerUrl() {
        return ResourcePaths.url + "sticker/";
    }

    /**
     * 获取面具资源远程地址
     */
    @Keep
    public String getMaskUrl() {
        return ResourcePaths.url + "mask/";
    }

    /***
     * 获取气氛图资源远程地址
     */
    @Keep
    public String getAtmosphereUrl() {
        return ResourcePaths.url + "atmosphere/";
    }

    /**
     * 初始化texture
     *
     * @param width           渲染宽度
     * @param height          渲染高度
     * @param degrees         当次输入画面的旋转角度
     * @param needFlipVertical 画面是否需要垂直翻转
     * @param resFlag 预留参数
     * @return true：初始化成功；false：初始化失败
     */
    @Keep
    public boolean initRenderTexture(int width, int height, MtRotation degrees, boolean needFlipVertical, int resFlag) {
        // Passes the rotation enum's int value to native code; a null degrees throws
        // NullPointerException before the native call.
        return MtNative.initRenderTexture2D(width, height, degrees.getValue(), needFlipVertical, resFlag);
    }

    /**
     * 计算render特效画面
     * 注意，传入纹理为GLES20.GL_TEXTURE_2D类型。
     *
     * @param textureId 用户自定义的纹理ID
     * @return 特效渲染后，sdk维护的纹理ID
     */
    @Keep
    public int renderTexture(int textureId) {
        // Expects a GL_TEXTURE_2D id and returns the id of the texture the SDK renders into; the
        // 2D mode must be set up by initRenderTexture first.
        return MtNative.renderTexture2D(textureId);
    }

    /**
     * 销毁texture
     */
    @Keep
    public void destroyRenderTexture() {
        // Ends the 2D texture mode started by initRenderTexture.
        MtNative.destroyRenderTexture2D();
    }

    /**
     *
     * 初始化textureOES
     *
     * @param width           渲染宽度
     * @param height          渲染高度
     * @param degrees         当次输入画面的旋转角度
     * @param needFlipVertical 画面是否需要垂直翻转
     * @param resFlag 预留参数
     * @return true：初始化成功；false：初始化失败
     */
    @Keep
    public boolean initRenderTextureOES(int width, int height, MtRotation degrees, boolean needFlipVertical, int resFlag) {
        // Same contract as initRenderTexture, but for external OES input textures.
        return MtNative.initRenderTextureOES(width, height, degrees.getValue(), needFlipVertical, resFlag);
    }

    /**
     * 计算render特效画面
     * 注意，传入纹理为GLES11Ext.GL_TEXTURE_EXTERNAL_OES类型。
     *
     * @param textureId 用户自定义的纹理ID
     * @return 特效渲染后，sdk维护的纹理ID
     */
    @Keep
    public int renderTextureOES(int textureId) {
        // Valid only after initRenderTextureOES; the returned id is a texture owned by the SDK.
        return MtNative.renderTextureOES(textureId);
    }

    /**
     * 销毁textureOES
     */
    @Keep
    public void destroyRenderTextureOES() {
        // Ends the OES mode started by initRenderTextureOES.
        MtNative.destroyRenderTextureOES();
    }

    /**
     * 初始化 pixels
     * pixelFormat取值参考{@link MtPixelsFormat}
     * 当前线程没有EGL上下文时，会创建一个离屏PBuffer上下文。
     *
     * @param pixelsFormat        像素格式
     * @param width               宽度
     * @param height              高度
     * @param degrees             旋转角度
     * @param needFlipVertical     画面是否需要垂直翻转
     * @param rgba2yuv  RGBA到YUV转换方式
     */
    @Keep
    public boolean initRenderPixels(MtPixelsFormat pixelsFormat, int width, int height, MtRotation degrees, boolean needFlipVertical, int rgba2yuv) {

        // A context is created only when this thread has none current; a thread that already has
        // one renders pixels in that context, and mtEGLPBuffer is left unused.
        if (((EGL10) EGLContext.getEGL()).eglGetCurrentContext() == EGL10.EGL_NO_CONTEXT) {
            // Null after an earlier destroyRenderPixels, so a new holder is made for a second
            // init.
            if (mtEGLPBuffer == null) {
                mtEGLPBuffer = new PbufferEglContext();
            }
            PbufferEglContext pbuffer = mtEGLPBuffer;
            // Saves the EGL10 interface into the holder, then opens the default display.
            EGLDisplay display = (pbuffer.egl = (EGL10) EGLContext.getEGL()).eglGetDisplay(EGL11.EGL_DEFAULT_DISPLAY);
            pbuffer.eglDisplay = display;
            if (display == EGL11.EGL_NO_DISPLAY) {
                throw new RuntimeException("eglGetDisplay failed : "
                        + GLUtils.getEGLErrorString(pbuffer.egl.eglGetError()));
            }
            int[] version = new int[2];
            // The version array receives the major and minor EGL version; a failure throws with
            // the EGL error string.
            if (!pbuffer.egl.eglInitialize(display, version)) {
                throw new RuntimeException("eglInitialize failed : "
                        + GLUtils.getEGLErrorString(pbuffer.egl.eglGetError()));
            }
            int[] numConfigs = new int[1];
            EGLConfig[] configs = new EGLConfig[1];
            // GLES2可渲染、PBuffer表面、RGBA各8位
            int[] configAttribs = {12352, 4, 12339, 1, 12321, 8, 12322, 8, 12323, 8, 12324, 8, 12344};
            // Asks for at most one matching config; configs[0] is the only config used below.
            if (!pbuffer.egl.eglChooseConfig(pbuffer.eglDisplay, configAttribs, configs, 1, numConfigs)) {
                throw new RuntimeException("eglChooseConfig failed : "
                        + GLUtils.getEGLErrorString(pbuffer.egl.eglGetError()));
            }
            // GLES 2.0 上下文
            pbuffer.eglContext = pbuffer.egl.eglCreateContext(pbuffer.eglDisplay, configs[0], pbuffer.eglContext,
                    new int[]{12440, 2, 12344});
            // PBuffer宽高
            int[] surfaceAttribs = {12375, width, 12374, height, 12344};
            // The PBuffer surface is sized to the requested width and height, so the offscreen
            // target matches the frame size.
            EGLSurface surface = pbuffer.egl.eglCreatePbufferSurface(pbuffer.eglDisplay, configs[0], surfaceAttribs);
            pbuffer.eglSurface = surface;
            if (surface == null) {
                throw new RuntimeException("eglCreatePbufferSurface failed : "
                        + GLUtils.getEGLErrorString(pbuffer.egl.eglGetError()));
            }
            // Binds the new context and surface to the calling thread, so the native init below
            // and later renderPixels calls must run on this same thread.
            if (!pbuffer.egl.eglMakeCurrent(pbuffer.eglDisplay, surface, surface, pbuffer.eglContext)) {
                throw new RuntimeException("eglMakeCurrent failed : "
                        + GLUtils.getEGLErrorString(pbuffer.egl.eglGetError()));
            }
        }

        // Runs in both cases, either in the context just created or in the caller's current one.
        return MtNative.initRenderPixels(pixelsFormat.getValue(), width, height, degrees.getValue(), needFlipVertical, rgba2yuv);

    }

    /**
     * 计算render特效画面
     *
     * @param pixels 输入数据
     */
    @Keep
    public void renderPixels(byte[] pixels) {
        // Hands the frame buffer to native code, which reads it in the format and size given to
        // initRenderPixels.
        MtNative.renderPixels(pixels);

    }

    /**
     * 销毁pixels，并释放PBuffer上下文
     */
    @Keep
    public void destroyRenderPixels() {
        // Native resources are released first, while the PBuffer context can still be current.
        MtNative.destroyRenderPixels();
        PbufferEglContext pbuffer = mtEGLPBuffer;
        if (pbuffer != null) {
            EGL10 egl = pbuffer.egl;
            if (egl != null) {
                EGLDisplay display = pbuffer.eglDisplay;
                EGLSurface noSurface = EGL11.EGL_NO_SURFACE;
                // The context is unbound from the thread before it and its surface are destroyed
                // and the display is terminated.
                egl.eglMakeCurrent(display, noSurface, noSurface, EGL11.EGL_NO_CONTEXT);
                pbuffer.egl.eglDestroyContext(pbuffer.eglDisplay, pbuffer.eglContext);
                pbuffer.egl.eglDestroySurface(pbuffer.eglDisplay, pbuffer.eglSurface);
                pbuffer.egl.eglTerminate(pbuffer.eglDisplay);
                // Resets the holder's handles to EGL's none values after release.
                pbuffer.eglDisplay = EGL11.EGL_NO_DISPLAY;
                pbuffer.eglSurface = EGL11.EGL_NO_SURFACE;
                pbuffer.eglContext = EGL11.EGL_NO_CONTEXT;
            }
            // Set to null even when no context was created, so the next initRenderPixels starts
            // from a new holder.
            mtEGLPBuffer = null;
        }
    }

    /**
     * 设置是否开启渲染
     */
    @Keep
    public void setRenderEnable(boolean enable) {
        // Switches native rendering on or off.
        MtNative.setRenderEnable(enable);
    }

    /**
     * 设置面具文件名
     */
    @Keep
    public void setMaskName(String jsonName) {
        // The effect setters pass the name to native code as given; the shown code adds no path
        // and no check.
        MtNative.setMask(jsonName);
    }

    /**
     * 设置贴纸文件名
     */
    @Keep
    public void setDynamicStickerName(String jsonName) {
        MtNative.setSticker(jsonName);
    }

    /**
     * 设置表情文件名
     */
    @Keep
    public void setExpressionRecreationName(String jsonName) {
        MtNative.setInteraction(jsonName);
    }

    /**
     * 设置滤镜文件名
     */
    @Keep
    public void setBeautyFilterName(String jsonName, int level) {
        // The filter name and its level are forwarded together in one native call.
        MtNative.setBeautyFilter(jsonName, level);
    }

    /**
     * 设置绿幕文件名
     */
    @Keep
    public void setGreenScreenName(String jsonName) {
        MtNative.setGreenScreen(jsonName);
    }

    /**
     * 设置人像文件名
     */
    @Keep
    public void setPortraitName(String jsonName) {
        MtNative.setPortrait(jsonName);
    }

    /**
     * 设置气氛图文件名
     */
    @Keep
    public void setAtmosphereItemName(String jsonName) {
        // Forwards to the native gift setter, which is what the atmosphere item name is sent to.
        MtNative.setGift(jsonName);
    }

    /**
     * 设置水印
     */
    @Keep
    public void setWatermark(String filterName, int x, int y, int alpha) {
        // Reorders the arguments: native code takes the position and alpha first and the name
        // last.
        MtNative.setWatermark(x, y, alpha, filterName);
    }

    /**
     * 设置美颜风格
     */
    @Keep
    public void setBeautyStyle(MtBeautyStyle beautyStyle, int persistent) {
        // The style enum's int value is sent with the persistent flag; a null style throws
        // NullPointerException.
        MtNative.setBeautyStyle(beautyStyle.getValue(), persistent);
    }

    /**
     * 美颜-是否开启美颜功能
     */
    @Keep
    public void setFaceBeautyEnable(boolean enable) {
        MtNative.setBeautyEnable(enable);
    }


    /**
     * 美颜-磨皮
     */
    @Keep
    public void setPrecisenessValue(int value) {
        // Each beauty setter forwards the raw int to one native call; the shown code applies no
        // range check or clamping.
        MtNative.setSkinPreciseBeauty(value);
    }

    /**
     * 美颜-美白
     */
    @Keep
    public void setWhitenessValue(int value) {
        MtNative.setSkinWhitening(value);
    }

    /**
     * 美颜-清晰
     */
    @Keep
    public void setClearnessValue(int value) {
        MtNative.setSkinSharpness(value);
    }

    /**
     * 美颜-红润
     */
    @Keep
    public void setRosinessValue(int value) {
        MtNative.setSkinTenderness(value);
    }

    /**
     * 美颜-祛斑
     */
    @Keep
    public void setBlurrinessValue(int value) {
        // Forwards to the native blemish-removal setter.
        MtNative.setSkinBlemishRemoval(value);
    }

    /**
     * 美颜-亮度
     */
    @Keep
    public void setBrightnessValue(int value) {
        MtNative.setSkinBrightness(value);
    }

    /**
     * 美颜-祛黑眼圈
     */
    @Keep
    public void setDarkCircleRemovingValue(int value) {
        MtNative.setDarkCircleRemoving(value);
    }

    /**
     * 滤镜-魔法滤镜
     */
    @Keep
    public void setMagicFilterType(MtMagicFilter mtMagicFilter) {
        // Filter enums are converted with getValue before crossing into native code.
        MtNative.setMagicFilter(mtMagicFilter.getValue());
    }

    /**
     * 滤镜-特效滤镜
     */
    @Keep
    public void setEffectFilterType(MtEffectFilter effectFilter, int level) {
        // The effect and tone filters also take a level; the magic and funny filters take only the
        // type.
        MtNative.setEffectFilter(effectFilter.getValue(), level);
    }

    /**
     * 滤镜-趣味滤镜
     */
    @Keep
    public void setFunnyFilterType(MtFunnyFilter funnyFilter) {
        MtNative.setFunnyFilter(funnyFilter.getValue());
    }

    /**
     * 滤镜-色调滤镜
     */
    @Keep
    public void setToneFilterType(MtToneFilter toneFilter, int level) {
        MtNative.setToneFilter(toneFilter.getValue(), level);
    }

    /**
     * 美型-是否开启美型功能
     */
    @Keep
    public void setFaceShapeEnable(boolean enable) {
        // Turns the native face-trim feature on or off as a whole, separately from the individual
        // shape values below.
        MtNative.setFaceTrimEnable(enable);
    }

    /**
     * 美型-瘦脸
     */
    @Keep
    public void setFaceLesseningValue(int value) {
        MtNative.setFaceMinifying(value);
    }

    /**
     * 美型-小头
     */
    @Keep
    public void setHeadLesseningValue(int value) {
        MtNative.setHeadMinifying(value);
    }

    /**
     * 美型-窄脸
     */
    @Keep
    public void setCheekNarrowingValue(int value) {
        MtNative.setFaceNarrowing(value);
    }

    /**
     * 美型-瘦下颚
     */
    @Keep
    public void setJawboneThinningValue(int value) {
        MtNative.setJawboneSlimming(value);
    }

    /**
     * 美型-瘦颧骨
     */
    @Keep
    public void setCheekboneThinningValue(int value) {
        MtNative.setCheekboneSlimming(value);
    }

    /**
     * 美型-瘦下巴
     */
    @Keep
    public void setCheekThinningValue(int value) {
        // Forwards to the native chin-slimming setter.
        MtNative.setChinSlimming(value);
    }

    /**
     * 美型-下巴位置
     */
    @Keep
    public void setChinTrimmingValue(int value) {
        // Forwards to the native jaw-transforming setter.
        MtNative.setJawTransforming(value);
    }

    /**
     * 美型-大眼
     */
    @Keep
    public void setEyeEnlargingValue(int value) {
        MtNative.setEyeMagnifying(value);
    }

    /**
     * 美型-眼角位置
     */
    @Keep
    public void setEyeCornerTrimmingValue(int value) {
        MtNative.setEyeCorners(value);
    }

    /**
     * 美型-眼距
     */
    @Keep
    public void setEyeSpacingTrimmingValue(int value) {
        MtNative.setEyeSpacing(value);
    }

    /**
     * 美型-开眼角
     */
    @Keep
    public void setEyeCornerEnlargingValue(int value) {
        MtNative.setEyeCornerMagnifying(value);
    }

    /**
     * 美型-微笑嘴角
     */
    @Keep
    public void setMouthSmilingEnlargingValue(int value) {
        MtNative.setMouthSmiling(value);
    }

    /**
     * 美型-额头
     */
    @Keep
    public void setForeheadTrimmingValue(int value) {
        MtNative.setForeheadTransforming(value);
    }

    /**
     * 美型-太阳穴
     */
    @Keep
    public void setTempleEnlargingValue(int value) {
        MtNative.setTempleMagnifying(value);
    }

    /**
     * 美型-缩鼻
     */
    @Keep
    public void setNoseThinningValue(int value) {
        MtNative.setNoseMinifying(value);
    }

    /**
     * 美型-长鼻
     */
    @Keep
    public void setNoseEnlargingValue(int value) {
        MtNative.setNoseElongating(value);
    }

    /**
     * 美型-鼻头
     */
    @Keep
    public void setNoseApexLesseningValue(int value) {
        MtNative.setNoseApexMinifying(value);
    }

    /**
     * 美型-鼻梁
     */
    @Keep
    public void setNoseRootEnlargingValue(int value) {
        MtNative.setNoseRootMagnifying(value);
    }

    /**
     * 美型-嘴唇位置
     */
    @Keep
    public void setMouthTrimmingValue(int value) {
        MtNative.setMouthTransforming(value);
    }


    /**
     * 美型-人中
     */
    @Keep
    public void setPhiltrumTrimmingValue(int value) {
        // Like the other shape setters, passes the value unchanged to one native call.
        MtNative.setPhiltrumTransforming(value);
    }


    /**
     * Receives the result of initSDK: onSuccess only for status 1 or 2, onFailure otherwise, with
     * either one called once per request on the HTTP executor thread.
     */
    @Keep
    public interface InitCallback {
        void onSuccess();

        void onFailure();
    }


}
