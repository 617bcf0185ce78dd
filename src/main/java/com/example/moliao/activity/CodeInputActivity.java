/*
 * Shows a phone number and a code field, and acts once the code reaches its full length: with flag
 * 0 it checks the code, and with flag 1 it binds the phone number with it. A passed check opens
 * ChangePhone1Activity in change mode, while a finished bind posts RELOAD_MY_INFO and may show a
 * reward. A 60-second countdown on the resend label starts on open, restarts after each successful
 * resend and is cancelled in onDestroy. The screen closes itself when handleMessage receives
 * REFRESH_MY_INFO_VIEW.
 */
package com.example.moliao.activity;

import app.AppUtils;
import app.api.ApiClient;
import app.util.PromoManager;
import app.util.SmsCountDownTimer;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.moliao.R;
import com.example.moliao.model.moliao.BindPhoneEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.utils.CodeInputEditText;
import com.vd.baselibrary.base.BaseAppCompatActivity;

/**
 * 使用说明:
 * 流程页面：校验原手机号短信验证码 -> 输入新手机号 -> 输入新手机号短信验证码，完成
 */
public class CodeInputActivity extends BaseAppCompatActivity {

    /**
     * Created in initViews before any resend can run, and shared by resendCode and onDestroy.
     */
    private SmsCountDownTimer countDownTimer;
    private TextView phoneText;
    private CodeInputEditText codeInput;
    /**
     * 0 checks a code for the current number, 1 binds the number in phone; any other value sets no
     * title, ignores a completed code and resends with type 5.
     */
    private int flag;
    private String phone;

    public static void launch(Activity activity, String phone, int flag) {
        Intent intent = new Intent();
        intent.setClass(activity, CodeInputActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("flag", flag);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone_code;
    }

    @Override
    public void initViews(Bundle arguments) {
        // A missing extra gives 0, the check-code mode.
        flag = getIntent().getIntExtra("flag", 0);
        phone = getIntent().getStringExtra("phone");
        phoneText = findViewById(R.id.tvPhone);
        codeInput = findViewById(R.id.etCode);
        if (flag == 0) {
            setTitleText(getString(R.string.aml_title_base_phone_yzm));
        } else if (flag == 1) {
            setTitleText(getString(R.string.aml_title_new_phone_yzm));
        }
        setStatusBar(true, R.color.transparent_base);
        phoneText.setText(phone);
        //控制密码是否可见
        codeInput.setShowPassword(true);
        codeInput.setOnTextChangeListener(new CodeInputEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                // Runs on every change, but only a code of full length is submitted; with a
                // maximum of 6, the fifth digit does nothing and the sixth sends the request.
                if (text.length() >= codeInput.getMaxLength()) {
                    String code = codeInput.getTextPassword();
                    if (flag == 0) {
                        verifyCode(code);
                    } else if (flag == 1) {
                        requestBindPhone(phone, code);
                    }
                }
            }
        });
        //60秒倒计时
        countDownTimer = new SmsCountDownTimer((TextView) findViewById(R.id.tvGetCode), 60000L, 1000L);
        // The countdown starts at once without sending a code here; ChangePhone1Activity has
        // already requested one before it opens this screen with flag 1.
        countDownTimer.start();
        findViewById(R.id.tvGetCode).setOnClickListener(this);
    }

    @Override
    public void handleMessage(String tag) {
        // Any other tag is ignored.
        if (tag.equals("REFRESH_MY_INFO_VIEW")) {
            finish();
        }
    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
        // Clickable again once the countdown ends: the code is sent again (type 4 to the current
        // number, 5 to the new one) and the countdown restarts.
        if (v.getId() == R.id.tvGetCode) {
            resendCode();
        }
    }

    private void resendCode() {
        // A failed resend leaves the countdown stopped, and the label state stays as the timer
        // left it.
        ApiClient.request(ApiClient.getService().sendMsgCode(phone, flag == 0 ? 4 : 5),
                new ApiClient.ApiCallback<ResultEntity>(getActivity()) {
                    @Override
                    public void onSuccess(@NonNull ResultEntity entity) {
                        AppUtils.showToast(getString(R.string.aml_tip_get_yzm_success));
                        countDownTimer.start();
                    }
                });
    }

    private void verifyCode(String code) {
        showLoading("");
        // Only the code is sent, not the phone number.
        ApiClient.request(ApiClient.getService().checkVerificationCode(code),
                new ApiClient.ApiCallback<ResultEntity>(getActivity()) {
                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(@NonNull ResultEntity entity) {
                        hideLoading();
                        // A reply that says it failed still reaches onSuccess, so its message is
                        // shown and the user stays on this screen.
                        if (entity.isSuccess()) {
                            // Flag 1 opens the number-entry screen in change mode, and this screen
                            // closes.
                            ChangePhone1Activity.launch(CodeInputActivity.this.getActivity(), 1);
                            finish();
                        } else {
                            AppUtils.showToast(entity.getMsg());
                        }
                    }
                });
    }

    private void requestBindPhone(final String phone, String code) {
        showLoading("");
        ApiClient.request(ApiClient.getService().bindPhone(phone, code),
                new ApiClient.ApiCallback<BindPhoneEntity>(true) {
                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(@NonNull BindPhoneEntity msg) {
                        // The loading view is hidden only while the activity is not finishing.
                        if (!CodeInputActivity.this.getActivity().isFinishing()) {
                            hideLoading();
                        }
                        AppUtils.showToast(getString(R.string.aml_tip_bind_phone_success));
                        // The update is posted as a plain string on the default EventBus; this
                        // screen stays open and closes only through handleMessage.
                        EventBus.getDefault().post("RELOAD_MY_INFO");
                        // The reward popup appears only when the reply carries data.
                        if (msg.getData() != null) {
                            PromoManager.showRedPacket(msg.getData().getTaskName(), msg.getData().getTaskReward());
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown is cancelled so it stops updating the label after the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
