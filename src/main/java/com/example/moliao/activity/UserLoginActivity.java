/*
 * Signs a user in by SMS code, by phone and password, or through WeChat or QQ, and hands every
 * attempt to LoginPresenter with the shared loginCallback. Each login method first records
 * loginType and checks the agreement box, so that a later "firstLogin" failure knows which
 * profile-completion screen to open and which identifier to pass to it. Phone logins validate the
 * input and copy it into UserSession before the request. Clicks are routed through noFastClick,
 * which also switches the ViewFlipper between the code and password pages. The SMS countdown timer
 * and ShareHelper are released in onDestroy.
 */
package com.example.moliao.activity;

import app.api.ApiClient;
import app.AppUtils;
import app.AppInitializer;
import app.log.Logger;
import app.pathcache.PrefsStore;
import app.session.LoginCallback;
import app.session.LoginPresenter;
import app.session.ShareHelper;
import app.session.UserSession;
import app.util.NetIpHelper;
import app.util.SmsCountDownTimer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.moliao.R;
import com.example.moliao.model.moliao.ResultEntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;

public class UserLoginActivity extends BaseAppCompatActivity {

    /**
     * Values stored in loginType; onFailure switches on them to choose how to continue a first
     * login.
     */
    public static final int LOGIN_TYPE_CODE = 0;
    public static final int LOGIN_TYPE_PSW = 1;
    public static final int LOGIN_TYPE_WX = 2;
    public static final int LOGIN_TYPE_QQ = 3;

    /**
     * Set at the start of each login method, before the agreement check, so it reflects the last
     * login the user tried even if that attempt was blocked.
     */
    private int loginType = LOGIN_TYPE_CODE;
    /**
     * Phone number of the last phone login that got as far as assignment; onFailure passes it to
     * the profile screen.
     */
    private String phone;
    private String wxOpenId;
    private String qqOpenId;
    private EditText phoneEdit;
    private EditText pswEdit;
    private EditText codePhoneEdit;
    private EditText codeEdit;
    private ImageView logoImage;
    private ViewFlipper loginFlipper;
    private CheckBox agreeBox;
    /**
     * Created only after an SMS code is sent successfully, so it stays null until then; onDestroy
     * checks for that.
     */
    private SmsCountDownTimer codeTimer;

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, UserLoginActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Receives progress and results from every LoginPresenter started here and turns them into
     * loading, toasts or navigation.
     */
    private final LoginCallback loginCallback = new LoginCallback() {

        @Override
        public void onProgress(String msg) {
            UserLoginActivity.this.showLoading(msg);
            Logger.info("login process");
        }

        @Override
        public void onFailure(String errMsg) {
            Logger.info("login fail", errMsg);
            UserLoginActivity.this.hideLoading();
            // The literal error "firstLogin" means the account still needs its profile completed;
            // any other message is shown as a toast.
            if (errMsg.equals("firstLogin")) {
                AppUtils.showToast(getString(R.string.aml_str_finish_data));
                switch (loginType) {
                case LOGIN_TYPE_CODE:
                case LOGIN_TYPE_PSW:
                    // Both phone logins store the number in the phone field before the request.
                    MySetInformationActivity.start(getActivity(), "phone", phone, "");
                    break;
                // The third-party ids and avatars are read from PrefsStore, not from this
                // activity; if the stored id is empty, only the toast above appears.
                case LOGIN_TYPE_WX:
                    wxOpenId = PrefsStore.getInstance().getString("WX_OPEN_ID");
                    final String wxAvatar = PrefsStore.getInstance().getString("WX_LOGO_IMG");
                    if (!TextUtils.isEmpty(wxOpenId)) {
                        MySetInformationActivity.start(getActivity(), "wxOpenId", wxOpenId, wxAvatar);
                    }
                    break;
                case LOGIN_TYPE_QQ:
                    qqOpenId = PrefsStore.getInstance().getString("QQ_OPEN_ID");
                    final String qqAvatar = PrefsStore.getInstance().getString("QQ_LOGO_IMG");
                    if (!TextUtils.isEmpty(qqOpenId)) {
                        MySetInformationActivity.start(getActivity(), "qqOpenId", qqOpenId, qqAvatar);
                    }
                    break;
                default:
                    Logger.error(getString(R.string.aml_str_login_type_err));
                    break;
                }
            } else {
                AppUtils.showToast(errMsg);
            }
        }

        // Closing the screen is left to handleMessage, which finishes the activity when a
        // "LOGIN_SUCCESS" event arrives.
        @Override
        public void success() {
            Logger.info("login success");
            UserLoginActivity.this.hideLoading();
            LoginPresenter.onLoginSuccess(getActivity());
        }
    };

    @Override
    public void initViews(Bundle savedInstanceState) {
        setStatusBar(true, R.color.transparent_base);
        findViewById(R.id.tvCode).setOnClickListener(this);
        findViewById(R.id.tvLogin).setOnClickListener(this);
        findViewById(R.id.tvCodeLogin).setOnClickListener(this);
        findViewById(R.id.tvChooseMsgLogin).setOnClickListener(this);
        findViewById(R.id.tvChoosePswLogin).setOnClickListener(this);
        findViewById(R.id.tvCodeToPsw).setOnClickListener(this);
        findViewById(R.id.tvPswToCode).setOnClickListener(this);
        findViewById(R.id.tvForgetPsw).setOnClickListener(this);
        findViewById(R.id.imgWXLogin).setOnClickListener(this);
        findViewById(R.id.imgQQLogin).setOnClickListener(this);
        findViewById(R.id.imgWXLogin1).setOnClickListener(this);
        findViewById(R.id.imgQQLogin1).setOnClickListener(this);
        findViewById(R.id.tvAgree).setOnClickListener(this);
        findViewById(R.id.tvPrivacy).setOnClickListener(this);
        // layout4 is looked up before use because the layout may not contain it; without the
        // check, setOnClickListener would throw on null.
        if (findViewById(R.id.layout4) != null) {
            findViewById(R.id.layout4).setOnClickListener(this);
        }

        logoImage = (ImageView) findViewById(R.id.imgLogo);
        agreeBox = (CheckBox) findViewById(R.id.cbRegister);
        loginFlipper = (ViewFlipper) findViewById(R.id.imgViewFlipper);
        phoneEdit = (EditText) findViewById(R.id.etPhone);
        pswEdit = (EditText) findViewById(R.id.etPsw);
        codePhoneEdit = (EditText) findViewById(R.id.etCodePhone);
        codeEdit = (EditText) findViewById(R.id.etCode);

        initFlipperAnimation();
        // Runs after all views are bound; initFlipperAnimation needs loginFlipper to be set
        // already.
        NetIpHelper.fetchNetIp(getActivity());
    }

    @Override
    public void handleMessage(String eventCode) {
        if (eventCode.equals("LOGIN_SUCCESS")) {
            finish();
        }
    }

    /**
     * Calls super first, then dispatches on the view id; the two chooser cases fall through on
     * purpose into the page-switch cases below them.
     */
    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
        switch (v.getId()) {
            case R.id.tvCode:
                requestSmsCode();
                break;
            case R.id.tvLogin:
                loginWithPassword();
                break;
            case R.id.tvCodeLogin:
                loginWithCode();
                break;
            case R.id.imgWXLogin:
            case R.id.imgWXLogin1:
                loginWithWx();
                break;
            case R.id.imgQQLogin:
            case R.id.imgQQLogin1:
                loginWithQq();
                break;
            // Swaps the first WeChat/QQ icon pair for the second pair, whose ids map to the same
            // login methods, then shows flipper child 0.
            case R.id.tvChooseMsgLogin:
                findViewById(R.id.tvChooseMsgLogin).setVisibility(View.GONE);
                findViewById(R.id.tvChoosePswLogin).setVisibility(View.GONE);
                findViewById(R.id.imgWXLogin).setVisibility(View.GONE);
                findViewById(R.id.imgQQLogin).setVisibility(View.GONE);
                findViewById(R.id.imgWXLogin1).setVisibility(View.VISIBLE);
                findViewById(R.id.imgQQLogin1).setVisibility(View.VISIBLE);
                // falls through to show the code login page
            case R.id.tvPswToCode:
                loginFlipper.setVisibility(View.VISIBLE);
                loginFlipper.setDisplayedChild(0);
                break;
            // Hides only the two chooser buttons and leaves the social icons as they are, then
            // shows flipper child 1.
            case R.id.tvChoosePswLogin:
                findViewById(R.id.tvChoosePswLogin).setVisibility(View.GONE);
                findViewById(R.id.tvChooseMsgLogin).setVisibility(View.GONE);
                // falls through to show the password login page
            case R.id.tvCodeToPsw:
                loginFlipper.setVisibility(View.VISIBLE);
                loginFlipper.setDisplayedChild(1);
                break;
            // Tapping this area can only check the box, never clear it.
            case R.id.layout4:
                agreeBox.setChecked(true);
                break;
            case R.id.tvForgetPsw:
                SetPasswordActivity.start(this, 0);
                break;
            case R.id.tvAgree:
                PublicWebViewActivity.startWithUrl(getActivity(), getString(R.string.aml_str_user_agree),
                        AppInitializer.getStringRes(R.string.aml_url_user_agree));
                break;
            case R.id.tvPrivacy:
                PublicWebViewActivity.startWithUrl(getActivity(), getString(R.string.aml_str_user_privacy),
                        AppInitializer.getStringRes(R.string.aml_url_user_privacy));
                break;
            default:
        }
    }

    /**
     * WeChat and QQ logins use a 30000 ms (30 s) timeout; the phone logins below call
     * LoginPresenter.start without one.
     */
    private void loginWithWx() {
        loginType = LOGIN_TYPE_WX;
        if (checkAgreed()) {
            return;
        }
        LoginPresenter.startWithTimeout(this, 30000, loginCallback).loginByWeChat();
    }

    private void loginWithQq() {
        loginType = LOGIN_TYPE_QQ;
        if (checkAgreed()) {
            return;
        }
        LoginPresenter.startWithTimeout(this, 30000, loginCallback).loginByQQ();
    }

    /**
     * The password is stored in UserSession before the request, so LoginPresenter.loginByPassword
     * receives no arguments here.
     */
    private void loginWithPassword() {
        loginType = LOGIN_TYPE_PSW;
        if (checkAgreed()) {
            return;
        }
        final String inputPhone = phoneEdit.getText().toString().trim();
        final String inputPsw = pswEdit.getText().toString().trim();

        // Input is trimmed before this check, so " 1380013800 " becomes 10 characters and is
        // rejected; anything with 11 or more characters passes, and no other format check is made.
        if (TextUtils.isEmpty(inputPhone) || inputPhone.length() < 11) {
            AppUtils.showToast(getString(R.string.aml_tip_input_phone_err));
            return;
        }
        // A password of at least six characters after trimming is required; "  abc12 " trims to
        // "abc12", which has 5 characters and is rejected.
        if (TextUtils.isEmpty(inputPsw) || inputPsw.length() < 6) {
            AppUtils.showToast(getString(R.string.aml_tip_min_psw_length));
            return;
        }
        phone = inputPhone;
        UserSession.setPhone(inputPhone);
        UserSession.setPassword(inputPsw);

        LoginPresenter.start(getActivity(), loginCallback).loginByPassword();
    }

    /**
     * The field phone is set before validation, so a rejected number is still left in phone.
     */
    private void loginWithCode() {
        loginType = LOGIN_TYPE_CODE;
        if (checkAgreed()) {
            return;
        }
        phone = codePhoneEdit.getText().toString().trim();
        final String inputCode = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            AppUtils.showToast(getString(R.string.aml_tip_input_phone_err));
            return;
        }
        if (TextUtils.isEmpty(inputCode)) {
            AppUtils.showToast(getString(R.string.aml_str_input_yzm));
            return;
        }
        UserSession.setPhone(phone);

        LoginPresenter.start(this, loginCallback).loginByCode(inputCode);
    }

    /**
     * Returns true when the box is NOT checked, after showing a long toast; callers treat true as
     * "stop here".
     */
    private boolean checkAgreed() {
        if (!agreeBox.isChecked()) {
            AppUtils.showLongToast(getString(R.string.aml_tip_read_agree_privacy));
            return true;
        }
        return false;
    }

    /**
     * Unlike the login methods, requesting a code does not check the agreement box; it validates
     * the number with the same rule of at least 11 characters.
     */
    private void requestSmsCode() {
        final String inputPhone = codePhoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(inputPhone) || inputPhone.length() < 11) {
            AppUtils.showToast(getString(R.string.aml_tip_input_phone_err));
            return;
        }
        showLoading(getString(R.string.aml_str_get_ing));
        // The loading dialog is hidden in both callbacks; the failure path calls super first so
        // the ApiCallback base handles the error message.
        ApiClient.request(ApiClient.getService().sendMsgCode(inputPhone, 1),
                new ApiClient.ApiCallback<ResultEntity>(getActivity()) {

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                UserLoginActivity.this.hideLoading();
            }

            @Override
            public void onSuccess(@NonNull ResultEntity result) {
                UserLoginActivity.this.hideLoading();
                AppUtils.showToast(getString(R.string.aml_tip_get_yzm_success));
                // Counts down 60 * 1000 = 60000 ms in 1000 ms steps on the tvCode view. Each
                // successful request creates a new timer, and only the last one is kept in
                // codeTimer.
                codeTimer = new SmsCountDownTimer((TextView) findViewById(R.id.tvCode),
                        60 * 1000L, 1000L);
                codeTimer.start();
            }
        });
    }

    private void initFlipperAnimation() {
        loginFlipper.setInAnimation(this, R.anim.slide_in_right);
        loginFlipper.setOutAnimation(this, R.anim.slide_out_left);
    }

    /**
     * Passes every activity result to ShareHelper, whatever its requestCode, after the superclass
     * has handled it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareHelper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * codeTimer is cancelled only if an SMS code was ever sent; otherwise it is still null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.clearViews(findViewById(R.id.imgLogo), findViewById(R.id.imgWXLogin),
                findViewById(R.id.imgQQLogin));
        ShareHelper.release();
        if (codeTimer != null) {
            codeTimer.cancel();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }
}
