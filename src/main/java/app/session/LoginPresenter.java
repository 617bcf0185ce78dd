/*
 * Drives one login attempt through to the IM connection. Each entry point (registration, SMS code,
 * stored password, WeChat or QQ authorisation) sends a server request, and a successful reply goes
 * through handleLoginResult. That method saves the session fields in UserSession and, when they
 * are complete, calls linkIm. Results reach the LoginCallback only through the notify methods,
 * which post to the activity's UI thread. A shared finished flag, set by the first success or
 * failure, by a missing or finishing activity, or by the timeout, turns every later notification
 * and most entry points into no-ops.
 */
package app.session;

import android.app.Activity;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.example.moliao.R;
import com.example.moliao.activity.MainActivity;
import com.example.moliao.model.moliao.LoginEntity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import app.AppInitializer;
import app.api.ApiClient;
import app.chat.RongApi;
import app.config.AppPrefs;
import app.config.ThirdPartyConfig;
import org.greenrobot.eventbus.EventBus;
import com.google.gson.Gson;
import app.log.Logger;
import app.pathcache.PrefsStore;
import app.util.DeviceIdUtils;

/**
 * 登录流程：注册、验证码、密码、微信、QQ 登录共用 {@link #handleLoginResult} 保存会话信息，
 * 之后连接 IM；整个过程带有登录超时（默认 30 秒）。
 */
public class LoginPresenter implements LoginContract {


    /**
     * Used as the context for device ids, channel strings and runOnUiThread; a null or finishing
     * activity is what isActivityGone treats as gone.
     */
    private Activity activity;
    private final LoginCallback callback;

    /**
     * Read only when the timer is built in startTimeout, so changing it after the countdown has
     * started has no effect.
     */
    private int timeoutMillis = 30000;
    /**
     * Created at most once per presenter; the null check in startTimeout keeps a second call from
     * starting another countdown.
     */
    private CountDownTimer countDownTimer;

    /**
     * Once true it is never reset, so a presenter serves a single attempt and a retry needs a new
     * one from start or startWithTimeout.
     */
    private boolean finished = false;

    /**
     * Private so that every presenter comes from a factory that also starts the timeout.
     */
    private LoginPresenter(Activity activity, LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Uses the default 30000 ms timeout, ticking every 1000 ms.
     */
    public static LoginPresenter start(Activity activity, LoginCallback callback) {
        LoginPresenter loginHelper = new LoginPresenter(activity, callback);
        loginHelper.startTimeout();
        return loginHelper;
    }

    public static LoginPresenter startWithTimeout(Activity activity, int timeoutMillis,
                                                  LoginCallback callback) {
        LoginPresenter loginHelper = new LoginPresenter(activity, callback);
        // Assigned before startTimeout because the CountDownTimer takes its duration when it is
        // constructed; for example, 10000 produces a timeout failure about ten seconds after this
        // call unless the flow finishes first.
        loginHelper.timeoutMillis = timeoutMillis;
        loginHelper.startTimeout();
        return loginHelper;
    }

    /** 判断本地是否已登录（不发起网络请求） */
    public static boolean isLoggedIn() {
        // All four values come from local storage. A gender of 0 counts as not logged in even when
        // the ids and tokens are present.
        return !(
                TextUtils.isEmpty(UserSession.getSessionId())
                        || TextUtils.isEmpty(UserSession.getUserId())
                        || TextUtils.isEmpty(UserSession.getRongToken())
                        || UserSession.getGender() == 0
        );
    }

    /** 登录成功后的收尾动作：记录崩溃日志的用户信息、跳转主界面、发送登录成功事件 */
    public static void onLoginSuccess(Activity activity) {
        String userName = UserSession.getPhone();
        // Joins the phone, region name and user id into one labelled string separated by
        // underscores.
        AppInitializer.putCrashUserData("用户账号：" + userName + "_用户ip：" + AppPrefs.getRegionName()
                + "_用户userId：" + UserSession.getUserId() + "_");

        // The main screen is started before the event below is posted. That event is a plain
        // String on the default EventBus, so subscribers must accept String events and compare the
        // text.
        MainActivity.start(activity);

        // 发送登录成功事件
        EventBus.getDefault().post("LOGIN_SUCCESS");
    }

    /** 注册账号 */
    @Override
    public void registerAccount(String phone,
                                String password,
                                int gender,
                                String nickName,
                                String headIconUrl,
                                String introduction,
                                String province,
                                String city,
                                String district,
                                String birthDay,
                                String tag,
                                int yearRange,
                                String interCode) {
        // Also returns when an earlier step has already finished, because isActivityGone reports
        // the finished flag.
        if (isActivityGone()) {
            return;
        }
        // Checked before any request, so a device at its account limit never contacts the server.
        if (UserSession.isMaxUserIdsReached()) {
            notifyFailure("本机注册账号已满，试试与原账号绑定吧！");
            return;
        }

        notifyProgress(AppInitializer.getStringRes(R.string.aml_str_first_login_success));

        // Device id, Android id, channel, brand and SDK level are filled in here rather than
        // supplied by the caller.
        ApiClient.request(ApiClient.getService().updateFirstProfile(phone,
                password,
                gender,
                nickName,
                headIconUrl,
                "",
                province,
                city,
                district,
                DeviceIdUtils.getDeviceId(activity),
                activity.getString(R.string.moliao_channel),
                1,
                AppPrefs.getRegionName(),
                Build.BRAND,
                "" + Build.VERSION.SDK_INT,
                AppPrefs.getExtra(),
                interCode,
                DeviceIdUtils.getAndroidId(activity)
        ), new ApiClient.ApiCallback<LoginEntity>(activity) {
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                notifyFailure(message);
            }

            @Override
            public void onSuccess(@NonNull LoginEntity body) {
                LoginEntity.DataBean data = (LoginEntity.DataBean) body.getData();
                // The new id counts toward the per-device account limit only when the reply
                // carries an id, both tokens and a non-zero gender, and the reply's maximum is
                // stored with it.
                if (data != null
                        && !TextUtils.isEmpty(data.getId())
                        && !TextUtils.isEmpty(data.getRongCloudToken())
                        && !TextUtils.isEmpty(data.getToken())
                        && (data.getGender()) != 0) {
                    UserSession.addSavedUserId(data.getId(), data.getMaxRegister());
                }

                // Here the server message is sent after handling, while the login paths send it
                // before. By this point handleLoginResult may already have queued a failure or
                // started the IM connection.
                LoginPresenter.this.handleLoginResult(body);
                LoginPresenter.this.notifyProgress(body.getMsg());
            }
        });
    }

    /** 验证码登录 */
    @Override
    public void loginByCode(String code) {
        if (isActivityGone()) {
            markFinished();
            return;
        }
        // The phone number comes from UserSession, not a parameter, so it must be saved there
        // before calling.
        String phone = UserSession.getPhone();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            notifyFailure(AppInitializer.getStringRes(R.string.aml_tip_no_login));
            return;
        }

        notifyProgress(AppInitializer.getStringRes(R.string.aml_str_login_ing));

        ApiClient.request(ApiClient.getService().loginMobile(phone, code,
                DeviceIdUtils.getDeviceId(activity), activity.getString(R.string.moliao_channel), 1),
                new ApiClient.ApiCallback<LoginEntity>(activity) {
                    @Override
                    public void onFailure(String message) {
                        // The base onFailure is not called here, unlike registration and the
                        // social logins, so only the callback reports the error.
                        notifyFailure(message);
                    }

                    @Override
                    public void onSuccess(@NonNull LoginEntity body) {
                        LoginPresenter.this.notifyProgress(body.getMsg());
                        LoginPresenter.this.handleLoginResult(body);
                    }
                });
    }

    /** 密码登录 */
    @Override
    public void loginByPassword() {
        if (isActivityGone()) {
            markFinished();
            return;
        }
        String phone = UserSession.getPhone();
        // Both values come from UserSession; an empty one fails at once without a request.
        String password = UserSession.getPassword();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            notifyFailure(AppInitializer.getStringRes(R.string.aml_str_user_empty));
            return;
        }

        notifyProgress(AppInitializer.getStringRes(R.string.aml_str_login_ing));

        ApiClient.request(ApiClient.getService().loginPassword(phone, password), new ApiClient.ApiCallback<LoginEntity>(activity) {
            @Override
            public void onFailure(String message) {
                notifyFailure(message);
            }

            @Override
            public void onSuccess(@NonNull LoginEntity body) {
                LoginPresenter.this.notifyProgress(body.getMsg());
                LoginPresenter.this.handleLoginResult(body);
            }
        });
    }

    /** 微信登录 */
    @Override
    public void loginByWeChat() {
        if (isActivityGone()) {
            return;
        }
        notifyProgress(AppInitializer.getStringRes(R.string.aml_str_wx_login));

        // The SDK authorisation starts only when WeChat is installed; otherwise the attempt ends
        // with a failure, which also sets finished.
        if (!ThirdPartyConfig.isWxAppInstalled(activity)) {
            notifyFailure(AppInitializer.getStringRes(R.string.aml_str_wx_no_install));
            return;
        }

        ShareHelper.authWeixin(activity, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // The share helper is released first on every listener path: completion, error and
                // cancel.
                ShareHelper.release();
                if (map != null) {
                    String openid = map.get("uid");
                    String name = map.get("name");
                    String iconurl = map.get("iconurl");
                    // The value under "openid" is stored as WX_OPEN_ID and sent to the server,
                    // while the value under "uid" is only stored as WX_LOGIN_INFO.
                    String unionid = map.get("openid");
                    String nickname = "nickName";

                    // Missing ids become "0" and a missing name becomes the literal "nickName", so
                    // none of the four saved strings is null.
                    if (TextUtils.isEmpty(unionid)) {
                        unionid = "0";
                    }

                    openid = TextUtils.isEmpty(openid) ? "0" : openid;
                    name = TextUtils.isEmpty(name) ? nickname : name;
                    iconurl = TextUtils.isEmpty(iconurl) ? "" : iconurl;

                    PrefsStore.getInstance().putString("WX_OPEN_ID", unionid);
                    PrefsStore.getInstance().putString("WX_LOGIN_INFO", openid);
                    PrefsStore.getInstance().putString("WX_NICKNAME", name);
                    PrefsStore.getInstance().putString("WX_LOGO_IMG", iconurl);

                    ApiClient.request(ApiClient.getService().loginWechat(unionid, DeviceIdUtils.getDeviceId(activity), activity.getString(R.string.moliao_channel), 1),
                            new ApiClient.ApiCallback<LoginEntity>(activity) {
                                @Override
                                public void onFailure(String message) {
                                    super.onFailure(message);
                                    notifyFailure(message);
                                }

                                @Override
                                public void onSuccess(@NonNull LoginEntity body) {
                                    LoginPresenter.this.notifyProgress(body.getMsg());
                                    LoginPresenter.this.handleLoginResult(body);
                                }
                            });
                } else {
                    // A completed authorisation without user data counts as a failure.
                    notifyFailure(AppInitializer.getStringRes(R.string.aml_str_wx_login_fails));
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                ShareHelper.release();
                notifyFailure(AppInitializer.getStringRes(R.string.aml_str_wx_login_fails));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                ShareHelper.release();
                notifyFailure(AppInitializer.getStringRes(R.string.aml_str_canceled));
            }
        });
    }

    /** QQ 登录 */
    @Override
    public void loginByQQ() {
        if (isActivityGone()) {
            return;
        }
        notifyProgress(AppInitializer.getStringRes(R.string.aml_str_qq_login));
        ShareHelper.authQq(activity, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                ShareHelper.release();
                if (map == null) {
                    notifyFailure(AppInitializer.getStringRes(R.string.aml_str_qq_login_fails));
                    return;
                }
                String unionid = map.get("openid");
                String iconurl = map.get("iconurl");

                // Unlike WeChat, an empty QQ id becomes an empty string rather than "0", and it is
                // still sent to loginQq.
                unionid = TextUtils.isEmpty(unionid) ? "" : unionid;
                iconurl = TextUtils.isEmpty(iconurl) ? "" : iconurl;

                PrefsStore.getInstance().putString("QQ_OPEN_ID", unionid);
                PrefsStore.getInstance().putString("QQ_LOGO_IMG", iconurl);

                ApiClient.request(ApiClient.getService().loginQq(unionid, DeviceIdUtils.getDeviceId(activity),
                        activity.getString(R.string.moliao_channel), 1),
                        new ApiClient.ApiCallback<LoginEntity>(activity) {
                            @Override
                            public void onFailure(String message) {
                                super.onFailure(message);
                                notifyFailure(message);
                            }

                            @Override
                            public void onSuccess(@NonNull LoginEntity body) {
                                LoginPresenter.this.notifyProgress(body.getMsg());
                                LoginPresenter.this.handleLoginResult(body);
                            }
                        });
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // Here the failure is reported before the helper is released, the reverse of the
                // WeChat order; both happen either way.
                notifyFailure(AppInitializer.getStringRes(R.string.aml_str_qq_login_fails));
                ShareHelper.release();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                notifyFailure(AppInitializer.getStringRes(R.string.aml_str_canceled));
                ShareHelper.release();
            }
        });
    }

    /** IM 连接 */
    @Override
    public void linkIm() {
        if (isActivityGone()) {
            return;
        }
        // Relies on values saved by handleLoginResult or by an earlier session, so linkIm can also
        // be called alone when they are already stored.
        String token = UserSession.getRongToken();
        String appKey = UserSession.getRongAppKey();
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(appKey)) {
            notifyFailure(AppInitializer.getStringRes(R.string.aml_str_im_data_err));
            return;
        }

        notifyProgress(AppInitializer.getStringRes(R.string.aml_str_im_link_ing));

        // Only onSuccess completes the flow. onDatabaseOpened just reports progress, and onError
        // ends the attempt with the IM failure message.
        RongApi.connect(token, new RongApi.ConnectCallback() {

            @Override
            public void onSuccess() {
                LoginPresenter.this.notifySuccess();
            }

            @Override
            public void onError() {
                notifyFailure(AppInitializer.getStringRes(R.string.aml_str_login_im_fails));
            }

            @Override
            public void onDatabaseOpened() {
                notifyProgress(AppInitializer.getStringRes(R.string.aml_str_link_im_success));
            }
        });
    }

    /**
     * Passed to onFailure for first-time accounts, so the caller can tell an unfinished profile
     * from a real error by comparing the text.
     */
    private static final String REQUEST_FAILED_MSG = "firstLogin";

    private void handleLoginResult(LoginEntity body) {
        if (isActivityGone()) {
            return;
        }

        // A failed reply, or one without data, reports the server's own message.
        if (!body.isSuccess() || body.getData() == null) {
            notifyFailure(body.getMsg());
            return;
        }

        // A first login stops before anything is saved, so no session fields are written and
        // NOFIRSTUSED stays unset.
        if (body.getData().getFirst()) {
            notifyFailure(REQUEST_FAILED_MSG);
            return;
        }
        PrefsStore.getInstance().putBoolean("NOFIRSTUSED", true);

        // An empty field is only logged and leaves the previously stored value in place, so
        // isLoggedIn below judges whatever mix of new and earlier values results.
        if (!TextUtils.isEmpty(body.getData().getToken())) {
            UserSession.setSessionId(body.getData().getToken());
        } else {
            Logger.log("token is empty");
        }

        if (!TextUtils.isEmpty(body.getData().getId())) {
            UserSession.setUserId(body.getData().getId());
        } else {
            Logger.log("id is empty");
        }

        if (!TextUtils.isEmpty(body.getData().getRongCloudToken())) {
            UserSession.setRongToken(body.getData().getRongCloudToken());
        } else {
            Logger.log("RongCloudToken is empty");
        }

        // Stored unconditionally; a reply gender of 0 makes the isLoggedIn check below fail even
        // when all tokens are present.
        UserSession.setGender(body.getData().getGender());

        // 保存首次登陆赠送的以及首次登录的注册币
        if (body.getData().getUserProp() != null) {
            // Any Throwable from JSON serialisation is ignored, and login continues without the
            // saved props.
            try {
                String userPropStr = new Gson().toJson(body.getData().getUserProp());
                PrefsStore.getInstance().putString("SAVE_FIRST_USERPROP", userPropStr);
            } catch (Throwable ignored) {
            }
        }

        if (body.getData().getRegJiangli() != null) {
            try {
                String rengJiangLi = new Gson().toJson(body.getData().getRegJiangli());
                // This key goes through AppPrefs.buildConfigKey while the neighbouring reward keys
                // are plain strings, so readers must build it the same way.
                PrefsStore.getInstance().putString(AppPrefs.buildConfigKey("SAVE_FIRST_DAOJUAWARD"), rengJiangLi);
            } catch (Throwable ignored) {
            }
        }

        // A coin amount of 0 is not written, which leaves any earlier stored amount unchanged.
        if (body.getData().getRegCoin() != 0) {
            try {
                PrefsStore.getInstance().putInt("SAVE_FIRST_REG_COIN", body.getData().getRegCoin());
            } catch (Exception ignored) {
            }
        }

        // The IM connection starts only when all four session values are present. For example, an
        // empty RongCloud token with none saved earlier ends here with the data error message.
        if (isLoggedIn()) {
            LoginPresenter.this.linkIm();
        } else {
            notifyFailure(AppInitializer.getStringRes(R.string.aml_str_login_data_err));
        }
    }

    private void notifySuccess() {
        // Returns silently once finished, so a success arriving after a timeout or failure is
        // dropped.
        if (callback == null || isActivityGone()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.success();
                // Runs inside the posted runnable, after the callback, so finished is set only
                // once the UI thread has delivered the result.
                markFinished();
            }
        });
    }

    private void notifyFailure(String msg) {
        if (callback == null || isActivityGone()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(msg);
                markFinished();
            }
        });
    }

    /**
     * Progress never marks the attempt finished, so several progress messages can come before the
     * final result.
     */
    private void notifyProgress(String msg) {
        if (callback == null || isActivityGone()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(msg);
            }
        });
    }

    private void markFinished() {
        finished = true;
    }

    /**
     * Combines two checks: a missing or finishing activity marks the attempt finished, and any
     * earlier markFinished also makes it return true. Callers use it both as a lifecycle guard and
     * as an "already done" guard.
     */
    private boolean isActivityGone() {
        if (activity == null || activity.isFinishing()) {
            finished = true;
        }
        return finished;
    }

    private void startTimeout() {
        if (countDownTimer == null) {
            // Ticks once per second. For example, after a success the next tick sees finished and
            // cancels, so the timer stops within about a second instead of running the full
            // timeoutMillis.
            countDownTimer = new CountDownTimer(timeoutMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (isActivityGone()) {
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onFinish() {
                    // notifyFailure does nothing once the attempt has finished or the activity is
                    // gone, so the timeout message appears only while login is still pending.
                    // markFinished then sets the flag directly, because the posted runnable may
                    // not have run yet.
                    notifyFailure(activity.getString(R.string.aml_str_login_time_out));
                    markFinished();
                    countDownTimer.cancel();
                }
            };
            countDownTimer.start();
        }
    }
}
