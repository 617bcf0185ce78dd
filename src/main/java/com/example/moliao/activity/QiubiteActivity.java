/*
 * Shows a single switch for push notifications and keeps it in step with the server: the state is
 * read once on open, and each tap sends the new value and sets the switch from the reply.
 */
package com.example.moliao.activity;

import app.api.ApiClient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.example.moliao.R;
import com.example.moliao.model.moliao.QiubiteEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.widget.SwitchButton;

public class QiubiteActivity extends BaseAppCompatActivity {
    private SwitchButton sbQiubite;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qiubite;
    }

    @Override
    public void initViews(Bundle bundle) {
        setTitleText(getString(R.string.aml_title_cupid));
        setStatusBar(true, R.color.transparent_base);
        sbQiubite = (SwitchButton) findViewById(R.id.sbQiubite);
        // Taps are handled in noFastClick below, which sends the change.
        sbQiubite.setOnClickListener(this);
        loadPushSetting();
    }

    private void updatePushSetting(final boolean push) {
        // The switch is set to the requested value only after the server confirms. On failure it
        // goes back to the state before the click, which the server still has.
        ApiClient.request(ApiClient.getService().setPushOpen(push ? 1 : 0), new ApiClient.ApiCallback<ResultEntity>(getActivity()) {
            @Override
            public void onFailure(String errMsg) {
                super.onFailure(errMsg);
                hideLoading();
                sbQiubite.setChecked(!push);
            }

            @Override
            public void onSuccess(@NonNull ResultEntity res) {
                hideLoading();
                sbQiubite.setChecked(push);
            }
        });
    }

    private void loadPushSetting() {
        ApiClient.request(ApiClient.getService().getOnlineStatus(), new ApiClient.ApiCallback<QiubiteEntity>(getActivity()) {
            @Override
            public void onSuccess(@NonNull QiubiteEntity res) {
                // Without data the switch keeps its layout default.
                if (res.getData() != null) {
                    sbQiubite.setChecked(res.getData().isOpenPush());
                }
            }
        });
    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
        if (v.getId() == R.id.sbQiubite) {
            // isChecked is read as the requested value, so a failure restores its opposite.
            updatePushSetting(sbQiubite.isChecked());
        }
    }

    @Override
    public void handleMessage(String eventName) {

    }

    public static void start(Activity activity) {
        Intent it = new Intent();
        it.setClass(activity, QiubiteActivity.class);
        activity.startActivity(it);
    }
}
