/*
 * Sets a new password after SMS verification, in one of two modes taken from the "flag" extra that
 * start puts in the intent. Mode 0 calls resetPassword and then logs in with the new credentials.
 * Mode 1 needs a logged-in user with a bound mobile, calls updatePassword and closes the screen.
 * The mode also picks the title and the type number sent with the code request. sendCode checks
 * the phone, requests a code and starts a 60-second countdown on the code button; submit checks
 * every field before calling the matching endpoint.
 */
package com.example.moliao.activity;

import app.session.LoginCallback;
import app.session.LoginPresenter;

import app.util.SmsCountDownTimer;

import app.AppUtils;

import app.api.ApiClient;

import app.session.UserSession;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.moliao.R;
import com.example.moliao.model.moliao.LoginEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;

public class SetPasswordActivity extends BaseAppCompatActivity {

    /**
     * Only 0 and 1 are handled. Any other value sets no title, and sendCode and submit then do
     * nothing after their checks pass.
     */
    private int mode = 0;
    private TextView phoneEditText, codeEditText, newPasswordEditText, confirmPasswordEditText, getCodeButton, loginButton;
    /**
     * Kept so onDestroy can cancel it; each successful code request replaces it with a new timer.
     */
    private SmsCountDownTimer countDownTimer;

    @Override
    public void initViews(Bundle savedInstanceState) {
        mode = getIntent().getIntExtra("flag", 0);
        if (mode == 0) {
            setTitleText(getString(R.string.aml_title_forget_psw));
        } else if (mode == 1) {
            setTitleText(getString(R.string.aml_title_change_psw));
        }
        setStatusBar(true, R.color.transparent_base);
        phoneEditText = findViewById(R.id.etPhone);
        codeEditText = findViewById(R.id.etCode);
        newPasswordEditText = findViewById(R.id.etNewPsw1);
        confirmPasswordEditText = findViewById(R.id.etNewPsw2);
        getCodeButton = findViewById(R.id.tvCode);
        loginButton = findViewById(R.id.tvLogin);
        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        // In mode 1 the phone number comes from the session's bound mobile and the field is
        // locked. With no bound mobile the screen shows a toast and closes. If there is no user
        // data, the field stays editable.
        if (mode == 1 && UserSession.getUserData() != null) {
            if (UserSession.getUserData().getBindMobile() && !TextUtils.isEmpty(UserSession.getUserData().getMobile())) {
                phoneEditText.setText(UserSession.getUserData().getMobile());
                phoneEditText.setEnabled(false);
            } else {
                AppUtils.showToast(getString(R.string.aml_tip_bind_phone_first));
                finish();
            }
        }

    }

    @Override
    public void noFastClick(View view) {
        super.noFastClick(view);
        switch (view.getId()) {
            case R.id.tvCode:
                sendCode();
                break;
            case R.id.tvLogin:
                submit();
                break;
        }
    }

    private void submit() {
        final String phone = phoneEditText.getText().toString().trim();
        final String code = codeEditText.getText().toString().trim();
        final String psw = newPasswordEditText.getText().toString().trim();
        String psw2 = confirmPasswordEditText.getText().toString().trim();
        // The phone must have at least 11 characters; nothing checks an upper length or that the
        // characters are digits.
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            AppUtils.showToast(getString(R.string.aml_tip_input_phone_err));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            AppUtils.showToast(getString(R.string.aml_tip_input_yzm));
            return;
        }
        if (TextUtils.isEmpty(psw)) {
            AppUtils.showToast(getString(R.string.aml_str_input_new_psw));
            return;
        }
        // Both password fields must match exactly after trimming.
        if (!psw.equals(psw2)) {
            AppUtils.showToast(getString(R.string.aml_tip_different_psw));
            return;
        }
        if (mode == 0) {
            showLoading("");
            ApiClient.request(ApiClient.getService().resetPassword(phone, code, psw), new ApiClient.ApiCallback<LoginEntity>(getActivity()) {
                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                    hideLoading();
                }

                @Override
                public void onSuccess(@NonNull LoginEntity loginEntity) {
                    // The loading dialog stays up instead of hiding, because the login through
                    // authenticate follows. The phone and password are saved to the session before
                    // that login starts.
                    showLoading(getString(R.string.aml_str_login_ing1));
                    AppUtils.showToast(getString(R.string.aml_str_change_psw_success));
                    UserSession.setPhone(phone);
                    UserSession.setPassword(psw);
                    authenticate();
                }
            });
        } else if (mode == 1) {
            showLoading("");
            ApiClient.request(ApiClient.getService().updatePassword(phone, code, psw), new ApiClient.ApiCallback<LoginEntity>(getActivity()) {
                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                    hideLoading();
                }

                @Override
                public void onSuccess(@NonNull LoginEntity loginEntity) {
                    // A change in mode 1 only updates the stored password and closes the screen,
                    // with no new login.
                    showLoading(getString(R.string.aml_str_change_psw_success));
                    AppUtils.showToast(getString(R.string.aml_str_change_psw_success));
                    UserSession.setPassword(psw);
                    finish();
                }
            });
        }
    }

    private void sendCode() {
        String phone = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            AppUtils.showToast(getString(R.string.aml_tip_input_phone_err));
            return;
        }
        if (mode == 0) {
            showLoading(getString(R.string.aml_str_get_ing));
            // The two code requests differ only in the type number passed (2 here, 6 in mode 1)
            // and in which mode reaches them.
            ApiClient.request(ApiClient.getService().sendMsgCode(phone, 2), new ApiClient.ApiCallback<ResultEntity>(getActivity()) {
                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                    hideLoading();
                }

                @Override
                public void onSuccess(@NonNull ResultEntity resultEntity) {
                    hideLoading();
                    AppUtils.showToast(getString(R.string.aml_tip_get_yzm_success));
                    // Counts down 60000 ms in 1000 ms steps, about 60 ticks, on the code button.
                    countDownTimer = new SmsCountDownTimer((TextView) findViewById(R.id.tvCode), 60000, 1000);
                    countDownTimer.start();
                }
            });
        } else if (mode == 1) {
            showLoading(getString(R.string.aml_str_get_ing));
            ApiClient.request(ApiClient.getService().sendMsgCode(phone, 6), new ApiClient.ApiCallback<ResultEntity>(getActivity()) {
                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                    hideLoading();
                }

                @Override
                public void onSuccess(@NonNull ResultEntity resultEntity) {
                    hideLoading();
                    AppUtils.showToast(getString(R.string.aml_tip_get_yzm_success));
                    countDownTimer = new SmsCountDownTimer((TextView) findViewById(R.id.tvCode), 60000, 1000);
                    countDownTimer.start();
                }
            });
        }
    }

    private void authenticate() {
        // The login callbacks drive the loading dialog and toasts, and success is handed on to
        // onLoginSuccess. This screen then closes when handleMessage receives LOGIN_SUCCESS.
        LoginPresenter.start(getActivity(), new LoginCallback() {
            @Override
            public void onProgress(String tips) {
                showLoading(tips);
            }

            @Override
            public void onFailure(String tips) {
                hideLoading();
                AppUtils.showToast(tips);
            }

            @Override
            public void success() {
                hideLoading();
                LoginPresenter.onLoginSuccess(getActivity());
            }
        }).loginByPassword();
    }

    /**
     * mode is stored under "flag" and read back in initViews.
     */
    public static void start(Activity activity, int mode) {
        Intent intent = new Intent();
        intent.setClass(activity, SetPasswordActivity.class);
        intent.putExtra("flag", mode);
        activity.startActivity(intent);
    }


    @Override
    public void handleMessage(String s) {
        // Closes the screen once a login succeeds, for example the one started by authenticate.
        if (s.equals("LOGIN_SUCCESS")) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_psw;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is canceled so it stops updating the code button after the screen is
        // destroyed. It stays null if no code was ever sent.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
