/*
 * Holds the application context in a static field and runs one-time app setup from it.
 * attachContext must run first: it keeps the application context from the first call and ignores
 * later ones, and the other methods here read appContext. init then installs a global
 * uncaught-exception handler, registers activity lifecycle tracking, creates notification
 * channels, and sets up logging, the HTTP response cache and crash reporting, in that order.
 */
package app;

import app.api.ApiClient;
import app.log.CrashHandler;
import app.log.Logger;
import app.log.NotificationSettings;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.PrettyFormatStrategy;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.net.http.HttpResponseCache;
import android.os.Environment;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;

/**
 * 主要放一些工具类的字段
 */

public class AppInitializer {

    /**
     * attachContext stores the application context here rather than an activity; it stays null
     * until attachContext runs.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    public static Context getContext() {
        return appContext;
    }

    private static String appName;

    public static int getScreenHeight() {
        android.util.DisplayMetrics dm =  appContext.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
    public static int getScreenWidth() {
        android.util.DisplayMetrics dm =  appContext.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static String getStringRes(int resId) {
        return appContext.getResources().getString(resId);
    }
    
    public static void init(String buglyId) {
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        // The cast needs appContext to be the Application object, which attachContext provides by
        // storing getApplicationContext().
        ActivityTracker.getInstance().registerLifecycleCallbacks((Application) appContext);
        NotificationSettings.createNotificationChannels(appContext);
        initLogger();
        initHttpCache();
        initCrashReport(buglyId); // 初始化buglyId，执行相关操作
    }

    private static void initLogger() {
        // Log lines carry no thread info and no stack method lines, and all use one fixed tag.
        PrettyFormatStrategy config = PrettyFormatStrategy.newBuilder().showThreadInfo(false).methodCount(0).methodOffset(0).tag("Logger_i").build();
        com.orhanobut.logger.Logger.addLogAdapter(new AndroidLogAdapter(config));
    }

    public static void attachContext(Context context){
        if(AppInitializer.appContext == null){
            appContext = context.getApplicationContext();
        }
    }

    private static void initCrashReport(String buglyId) {
        // crash reports go to this machine's server (the app's base URL), never to an outside host
        CrashReport.setServerUrl(ApiClient.getBaseUrl() + "bugly");
        CrashReport.initCrashReport(appContext,
            buglyId,
            false);
    }

    /**
     * 初始化 HTTP 响应缓存（svga 目录）
     */
    public static void initHttpCache(){
        try {
            final String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                // Caps the cache at 1 GiB (1024*1024*1024 bytes) in an "svga" folder, on the
                // external cache dir when storage is mounted and the internal one otherwise;
                // install failures are only logged.
                HttpResponseCache.install(new File(getContext().getExternalCacheDir(), "svga"), 1024 * 1024 * 1024);
            }else{
                HttpResponseCache.install(new File(getContext().getCacheDir(), "svga"), 1024 * 1024 * 1024);
            }

        } catch (Exception err) {
            Logger.error("HttpResponseCache.install:", err);
        }
    }

    public static void putCrashUserData(String key){
        // Attaches the value to later crash reports under the fixed key defineMessage.
        CrashReport.putUserData(appContext, "defineMessage", key);
    }
}
