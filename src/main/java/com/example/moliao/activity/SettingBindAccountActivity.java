/*
 * Shows whether phone, WeChat and QQ are bound, using the session user data, and opens the binding
 * screen with a mode code for each. refreshBindStatus runs in initViews and again whenever the
 * "REFRESH_MY_INFO_VIEW" event arrives, so the labels follow later session updates. If the user
 * data is missing, it posts "RELOAD_MY_INFO" on the default EventBus, shows an error toast and
 * finishes.
 */
package com.example.moliao.activity;

import app.AppUtils;
import org.greenrobot.eventbus.EventBus;
import app.session.UserSession;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.model.moliao.MyMainEntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;

public class SettingBindAccountActivity extends BaseAppCompatActivity {

    private TextView phoneText;
    private TextView wechatText;
    private TextView qqText;

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, SettingBindAccountActivity.class);
        activity.startActivity(intent);
    }

    private void refreshBindStatus() {
        MyMainEntity.DataBean bindData = UserSession.getUserData();
        if (bindData != null) {
            // A bound phone shows the number itself. WeChat and QQ show only a bound or unbound
            // label.
            phoneText.setText(bindData.getBindMobile() ? bindData.getMobile() : getString(R.string.aml_str_unbind));
            wechatText.setText(bindData.getBindWechat() ? getString(R.string.aml_str_has_bind) : getString(R.string.aml_str_unbind));
            qqText.setText(bindData.getBindQq() ? getString(R.string.aml_str_has_bind) : getString(R.string.aml_str_unbind));
        } else {
            // Asks for the user info to be reloaded before closing, so it may be present the next
            // time this screen opens.
            EventBus.getDefault().post("RELOAD_MY_INFO");
            AppUtils.showParamErrorToast();
            finish();
        }
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitleText(getString(R.string.aml_str_bing_user));
        setStatusBar(true, R.color.white_base);

        phoneText = findViewById(R.id.tvPhone);
        wechatText = findViewById(R.id.tvWX);
        qqText = findViewById(R.id.tvQQ);

        findViewById(R.id.layoutBindPhone).setOnClickListener(this);
        findViewById(R.id.layoutBindWX).setOnClickListener(this);
        findViewById(R.id.layoutBindQQ).setOnClickListener(this);

        refreshBindStatus();
    }

    @Override
    public void handleMessage(String event) {
        // Only this event triggers a refresh; every other string is ignored.
        if (event.equals("REFRESH_MY_INFO_VIEW")) {
            refreshBindStatus();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_account;
    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
        switch (v.getId()) {
            case R.id.layoutBindPhone:
                // 30 绑定号码 31为重新绑定号码
                BindWXQQPhoneActivity.launch(getActivity(), UserSession.getUserData().getBindMobile() ? 31 : 30);
                break;
            case R.id.layoutBindWX:
                // 10 绑定微信 11为重新绑定微信
                BindWXQQPhoneActivity.launch(getActivity(), UserSession.getUserData().getBindWechat() ? 11 : 10);
                break;
            case R.id.layoutBindQQ:
                // 20 绑定QQ 21为重新绑定QQ
                BindWXQQPhoneActivity.launch(getActivity(), UserSession.getUserData().getBindQq() ? 21 : 20);
                break;
        }
    }
}
