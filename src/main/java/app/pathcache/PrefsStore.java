package app.pathcache;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppInitializer;

/**
 * The app's settings: one SharedPreferences file on the application context
 * (AppInitializer.attachContext must have run, as App.onCreate does first).
 * Absent keys read as "", 0, 0f or false.
 */
public class PrefsStore {
    private static final String NAME = "moliao_prefs";
    private static PrefsStore instance;
    private final SharedPreferences prefs;

    private PrefsStore(Context context) {
        // Using the application context keeps the singleton from holding on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * The instance is created on first use from AppInitializer's context, so that context must
     * already be set.
     */
    public static synchronized PrefsStore getInstance() {
        if (instance == null) {
            instance = new PrefsStore(AppInitializer.getContext());
        }
        return instance;
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background; a read made right after still sees the new value
        // in memory.
        prefs.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public String getString(String key) {
        return getStringOrDefault(key, "");
    }

    public String getStringOrDefault(String key, String def) {
        return prefs.getString(key, def);
    }

    public int getInt(String key) {
        return getIntOrDefault(key, 0);
    }

    public int getIntOrDefault(String key, int def) {
        return prefs.getInt(key, def);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public boolean getBooleanOrDefault(String key, boolean def) {
        return getBoolean(key, def);
    }

    public float getFloat(String key) {
        // An absent float reads as 0f; this getter has no overload that takes a default.
        return prefs.getFloat(key, 0f);
    }
}
