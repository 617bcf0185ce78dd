/*
 * Collects a phone number and, when the next button is tapped with at least 11 characters entered,
 * asks the server to text a code to it (type 5). On success it opens CodeInputActivity with that
 * number and flag 1, then closes itself. The flag extra only chooses the title. A text watcher
 * marks the button as selected whenever the same length rule holds.
 */
package com.example.moliao.activity;

import app.AppUtils;
import app.api.ApiClient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.moliao.R;
import com.example.moliao.model.moliao.ResultEntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;

/**
 * 使用说明:
 * 绑定和变更手机号
 */
public class ChangePhone1Activity extends BaseAppCompatActivity {

    private EditText phoneInput;
    private TextView nextButton;
    private int flag = 0; //0 代表绑定手机号，1 代表变更手机号

    /**
     * The flag put here is read back in initViews, and any other value than 0 gets the
     * change-phone title.
     */
    public static void launch(Activity activity, int flag) {
        Intent intent = new Intent();
        intent.setClass(activity, ChangePhone1Activity.class);
        intent.putExtra("flag", flag);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone1;
    }

    @Override
    public void initViews(Bundle arguments) {
        // A missing extra gives 0, so only callers that pass a non-zero flag see the change-phone
        // title.
        flag = getIntent().getIntExtra("flag", 0);
        if (flag == 0) {
            setTitleText(getString(R.string.aml_title_bind_phone));
        } else {
            setTitleText(getString(R.string.aml_title_unbind_change_phone));
        }
        setStatusBar(true, R.color.transparent_base);
        phoneInput = findViewById(R.id.etPhone);
        nextButton = findViewById(R.id.tvNext);
        nextButton.setOnClickListener(this);
        // Only afterTextChanged does work, re-checking the whole field after each edit rather than
        // the changed range.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = phoneInput.getText().toString();
                // Selection is only a visual cue and does not block taps, so noFastClick repeats
                // this check; for example "138" leaves it unselected, while 11 or more characters
                // of any kind select it.
                if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
                    nextButton.setSelected(true);
                } else {
                    nextButton.setSelected(false);
                }
            }
        });
    }

    @Override
    public void handleMessage(String tag) {

    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
        if (v.getId() == R.id.tvNext) {
            String phone = phoneInput.getText().toString();
            if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
                // Both callbacks call hideLoading, so the spinner clears on either result.
                showLoading("");
                // Type 5 matches what CodeInputActivity uses when it resends a code for flag 1, so
                // both screens request the same kind of code for this number.
                ApiClient.request(ApiClient.getService().sendMsgCode(phone, 5),
                        new ApiClient.ApiCallback<ResultEntity>(getActivity()) {
                            @Override
                            public void onFailure(String message) {
                                super.onFailure(getString(R.string.aml_tip_get_yzm_fails) + message);
                                hideLoading();
                            }

                            @Override
                            public void onSuccess(@NonNull ResultEntity msg) {
                                hideLoading();
                                AppUtils.showToast(getString(R.string.aml_tip_get_yzm_success));
                                // Flag 1 makes the next screen bind this number once the code is
                                // complete; finishing keeps this entry screen off the back stack.
                                CodeInputActivity.launch(ChangePhone1Activity.this.getActivity(), phone, 1);
                                finish();
                            }
                        });
            } else {
                AppUtils.showToast(getString(R.string.aml_tip_input_phone_err));
            }
        }
    }
}
