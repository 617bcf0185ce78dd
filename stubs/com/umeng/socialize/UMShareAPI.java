// Stand-in for the Umeng share SDK's sign-in entry (com.umeng.socialize.UMShareAPI). No platform
// app or server is reached and no key is made: getPlatformInfo answers with the account named by
// the system property "umeng.signin.openid" (and optional "umeng.signin.name"), or cancels when
// that property is unset.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    /** The SDK's action code for a profile request. */
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(final Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onStart(platform);
                String openid = System.getProperty("umeng.signin.openid");
                if (TextUtils.isEmpty(openid) || activity == null || activity.isFinishing()) {
                    listener.onCancel(platform, ACTION_GET_PROFILE);
                    return;
                }
                String name = System.getProperty("umeng.signin.name", openid);
                Map<String, String> data = new HashMap<>();
                data.put("openid", openid);
                data.put("uid", openid);
                data.put("name", name);
                data.put("iconurl", "");
                listener.onComplete(platform, ACTION_GET_PROFILE, data);
            }
        });
    }

    /** Nothing to forward: this stand-in opens no platform screen whose result could come back. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Drops pending answers and the shared instance. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        synchronized (UMShareAPI.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
