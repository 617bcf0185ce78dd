package appcontext;

// Stand-in for the beauty SDK's context holder (scrambled name appcontext.AppContextInitializer,
// used by com/zenrovo/sdk/MtSDK.java); the SDK itself can't be had. It keeps the application
// context for the SDK's own helpers.

import android.content.Context;

public final class AppContextInitializer {
    private static Context appContext;

    private AppContextInitializer() {
    }

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
