/*
 * Loads native-lib when the class initializes and declares one native string method.
 */
package com.vd.secret.util;

import android.content.Context;

public class JniUtil {

    private static final String TAG = "Logutil_i";

    public static native String getFuck(Context context, long users);

    static {
        System.loadLibrary("native-lib");
    }

}
