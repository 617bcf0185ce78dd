package com.example.moliao;

import android.app.Application;

import aaca0a.SdkInitializer;
import app.AppInitializer;
import app.chat.ChatManager;
import app.config.ThirdPartyConfig;
import app.pathcache.PrefsStore;
import app.session.UserSession;

/**
 * The manifest's Application. Nothing app-wide starts before privacy consent: QidongActivity calls
 * initApp() when the user agrees, and onCreate calls it itself once consent is stored.
 */
public class App extends Application {

    /** The application, for code that has no Context at hand (ShareHelper). */
    public static App a;

    /**
     * Static, so the guard lasts for the whole process.
     */
    private static boolean initialized = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, because initApp uses a and may run from here.
        a = this;
        // First, so PrefsStore and ThirdPartyConfig's resource reads work.
        AppInitializer.attachContext(this);
        if (PrefsStore.getInstance().getBoolean("SAVE_PRIVACY")) {
            initApp();
        }
    }

    /**
     * Runs once per process: crash handler, activity tracking, notification channels and HTTP
     * cache, then the IM set-up and the beauty SDK's licence check.
     */
    public static void initApp() {
        if (initialized) {
            return;
        }
        // Set before the init calls, so a second call made while they run returns at once.
        initialized = true;
        AppInitializer.init(ThirdPartyConfig.BUGLY_ID);
        ChatManager.initRongCloud(a, UserSession.getRongAppKey());
        ChatManager.registerRouteActivities();
        SdkInitializer.init(a);
    }
}
