/*
 * Runs the launch screen: it waits for a stored privacy consent, then starts a home-config request
 * and a phone-state permission check side by side, and finally either logs in automatically or
 * shows a short countdown before opening the login screen. The stored flag NOFIRSTUSED picks the
 * branch: when set, the permission check and countdown are skipped and autoLogin runs. One Handler
 * drives the countdown, and each exit path releases it, either directly or through onDestroy.
 */
package com.example.moliao.activity;

import app.ActivityTracker;
import app.AppUtils;
import app.api.ApiClient;
import app.config.AppPrefs;
import app.dialog.PrivacyDialog;
import app.log.Logger;
import app.pathcache.PrefsStore;
import app.permission.PermissionHelper;
import app.session.LoginCallback;
import app.session.LoginPresenter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.moliao.App;
import com.example.moliao.R;
import com.example.moliao.model.moliao.HomeConfigEntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;

public class QidongActivity extends BaseAppCompatActivity {
    private ImageView ivIconBg;
    private TextView tvTime;
    /**
     * Nulled by releaseHandler; startCountdown uses it directly, so a countdown step may only be
     * posted before the release.
     */
    private Handler handler = new Handler();
    /**
     * Seconds shown in the countdown; enterApp resets it to 2 before each countdown starts.
     */
    private int time = 2;
    /**
     * Only phone state is checked before the first-run countdown.
     */
    private static final String[] PERMISSION = new String[]{Manifest.permission.READ_PHONE_STATE};

    @Override
    public int getLayoutId() {
        return R.layout.activity_qidong;
    }

    @Override
    public void initViews(Bundle bundle) {
        // When the task already exists and is only being brought forward, this new instance closes
        // at once instead of rerunning consent and login on top of it.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        ivIconBg = (ImageView) findViewById(R.id.image0);
        tvTime = (TextView) findViewById(R.id.tvTime);
        showPrivacyDialog();
    }

    private void loadHomeConfig() {
        ApiClient.request(ApiClient.getService().getHomeConfig(), new ApiClient.ApiCallback<HomeConfigEntity>(true) {
            @Override
            public void onFailure(String errMsg) {
            }

            @Override
            public void onSuccess(@NonNull HomeConfigEntity res) {
                // Failures are ignored and a missing data block changes nothing, and startup never
                // waits on this request.
                if (res.getData() == null) {
                    return;
                }
                // The server gives seconds and the app stores milliseconds, e.g. 30 becomes 30000;
                // zero or a negative value leaves the stored value as it was.
                if (res.getData().getMsgOverdue() > 0) {
                    AppPrefs.setAwardTime(res.getData().getMsgOverdue() * 1000);
                }
                // An empty id keeps any previously stored id, while the free time below is written
                // on every successful response.
                if (!TextUtils.isEmpty(res.getData().getCustomerServers())) {
                    AppPrefs.setKefuId(res.getData().getCustomerServers());
                }
                AppPrefs.setFreeTime(res.getData().getSecond());
            }
        });
    }

    @Override
    public void handleMessage(String eventName) {
        // Another screen completing the login closes this one too.
        if (eventName.equals("LOGIN_SUCCESS")) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown step so it cannot open the login screen after this activity
        // is gone.
        releaseHandler();
        AppUtils.clearViews(ivIconBg);
        Logger.log("onDestroy");
    }

    private void showPrivacyDialog() {
        // Consent is asked once; after it is stored, later launches go straight on.
        if (PrefsStore.getInstance().getBoolean("SAVE_PRIVACY")) {
            initAfterPrivacy();
        } else {
            new PrivacyDialog(getActivity()).setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrefsStore.getInstance().putBoolean("SAVE_PRIVACY", true);
                    // App-wide setup runs only after consent, and the tracker is then told about
                    // this activity, which is already started.
                    App.initApp();
                    ActivityTracker.getInstance().handleActivityStarted(getActivity());
                    initAfterPrivacy();
                }
            }).setCancelButton(getString(R.string.aml_str_no_agree), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A first refusal shows a toast and asks again; only refusing the second
                    // dialog closes the screen.
                    AppUtils.showToast(getString(R.string.aml_tip_agree_user_agree));
                    new PrivacyDialog(getActivity()).setSureListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PrefsStore.getInstance().putBoolean("SAVE_PRIVACY", true);
                            App.initApp();
                            ActivityTracker.getInstance().handleActivityStarted(getActivity());
                            initAfterPrivacy();
                        }
                    }).setCancelButton(getString(R.string.aml_str_exit), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }).show();
                }
            }).show();
        }
    }

    private void initAfterPrivacy() {
        // Fires the config request without waiting on it; the permission check decides when the
        // app moves on.
        loadHomeConfig();
        checkPermissions();
    }

    private void checkPermissions() {
        if (PrefsStore.getInstance().getBoolean("NOFIRSTUSED")) {
            enterApp();
        } else if (PermissionHelper.checkPermissions(this, PERMISSION)) {
            enterApp();
        }
    }

    private void enterApp() {
        // Returning users log in automatically; first-run users see the countdown and then the
        // login screen.
        if (PrefsStore.getInstance().getBoolean("NOFIRSTUSED")) {
            autoLogin();
            return;
        }
        time = 2;
        startCountdown();
    }

    private void autoLogin() {
        if (!LoginPresenter.isLoggedIn()) {
            jumpToLogin(getString(R.string.aml_tip_no_login));
        } else {
            LoginPresenter.start(getActivity(), new LoginCallback() {
                @Override
                public void onProgress(String txt) {
                    // Callbacks may arrive after the screen has started closing; each one then
                    // does nothing.
                    if (isFinishing()) return;
                    showLoading(txt);
                }

                @Override
                public void onFailure(String txt) {
                    if (isFinishing()) return;
                    hideLoading();
                    AppUtils.showToast(txt);
                    jumpToLogin(txt);
                }

                @Override
                public void success() {
                    if (isFinishing()) return;
                    hideLoading();
                    // The handler is released before finish so no countdown step can fire
                    // afterwards.
                    releaseHandler();
                    LoginPresenter.onLoginSuccess(getActivity());
                    finish();
                }
            }).linkIm();
        }
    }

    private void jumpToLogin(String txt) {
        // Stops the countdown first so it cannot trigger a second jump to the login screen.
        releaseHandler();
        UserLoginActivity.start(this);
        finish();
    }

    private void releaseHandler() {
        if (handler != null) {
            Logger.log("removeCallbacksAndMessages");
            // A null token removes every pending runnable and message, and nulling the field turns
            // later calls into no-ops.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void startCountdown() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Trace from time 2: ticks at 1, 2 and 3 seconds show 2, 1 and 0; the
                // post-decrement test fails when time is 0, so the third tick opens the login
                // screen.
                tvTime.setText("跳过(" + time + ")");
                if (time-- > 0) {
                    startCountdown();
                } else {
                    jumpToLogin(getString(R.string.aml_str_format_welcome, getString(R.string.app_name)));
                }
            }
        }, 1000);
    }

    public static void start(Context context) {
        Intent it = new Intent();
        it.setClass(context, QidongActivity.class);
        // SINGLE_TOP reuses this screen instead of stacking another copy when it is already on
        // top.
        it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(it);
    }

    @Override
    public void onRequestPermissionsResult(int permissionCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(permissionCode, permissions, grantResults);
        Logger.log("onRequestPermissionsResult");
        // Continues on request code 99 whatever grantResults holds, so enterApp then picks
        // auto-login or the countdown.
        if (99 == permissionCode) {
            enterApp();
        }
    }
}
