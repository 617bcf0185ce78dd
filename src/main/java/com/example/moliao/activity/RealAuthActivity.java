/*
 * Shows the user's two verification states, real person and real name, from the cached session
 * user, and fills detail texts from a server request. Each state has a pending and a done view,
 * and one view of each pair is visible at a time. Tapping a real-name item only proceeds once
 * real-person verification is done; otherwise a dialog offers to start that first. The
 * REFRESH_MY_INFO_VIEW event reruns the whole refresh, including the request.
 */
package com.example.moliao.activity;

import app.AppUtils;
import app.api.ApiClient;
import app.dialog.SureEditDialog;
import app.session.UserSession;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.moliao.R;
import com.example.moliao.model.moliao.UserAuthEntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;

public class RealAuthActivity extends BaseAppCompatActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_real_auto;
    }

    @Override
    public void handleMessage(String eventName) {
        if (eventName.equals("REFRESH_MY_INFO_VIEW")) {
            refreshAuthStatus();
        }
    }

    public static void start(Activity activity) {
        Intent it = new Intent();
        it.setClass(activity, RealAuthActivity.class);
        activity.startActivity(it);
    }

    @Override
    public void initViews(Bundle bundle) {
        // Later methods call getUserData() without a null check, so the screen closes at once when
        // there is no session user.
        if (UserSession.getUserData() == null) {
            AppUtils.showParamErrorToast();
            finish();
            return;
        }
        setTitleText(getString(R.string.aml_title_real_auth_centre));
        setStatusBar(true, R.color.transparent_base);
        // Only the pending views get click listeners here; the done ids share the same branches in
        // noFastClick.
        findViewById(R.id.tvRealPerson).setOnClickListener(this);
        findViewById(R.id.tvRealName).setOnClickListener(this);
        refreshAuthStatus();
    }

    private void refreshAuthStatus() {
        // The request is asynchronous; the visibility below comes from the session copy and does
        // not wait for it.
        loadAuthDetails();
        // Each pair is toggled together so exactly one of its two views stays visible.
        if (UserSession.getUserData().getRealnameAuth()) {
            findViewById(R.id.tvRealName).setVisibility(View.GONE);
            findViewById(R.id.tvRealNameDone).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tvRealName).setVisibility(View.VISIBLE);
            findViewById(R.id.tvRealNameDone).setVisibility(View.GONE);
        }
        if (UserSession.getUserData().getIsRealPeople()) {
            findViewById(R.id.tvRealPerson).setVisibility(View.GONE);
            findViewById(R.id.tvRealPersonDone).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tvRealPerson).setVisibility(View.VISIBLE);
            findViewById(R.id.tvRealPersonDone).setVisibility(View.GONE);
        }
    }

    private void loadAuthDetails() {
        ApiClient.request(ApiClient.getService().getUserAuth(), new ApiClient.ApiCallback<UserAuthEntity>(getActivity()) {
            @Override
            public void onSuccess(@NonNull UserAuthEntity res) {
                // A response without data leaves the detail texts as they were.
                if (res.getData() == null) {
                    return;
                }
                TextView tvRealPeopleDetail = (TextView) findViewById(R.id.tvRealPeopleDetail);
                TextView tvRealNameDetail = (TextView) findViewById(R.id.tvRealNameDetail);
                String realPeopleDetail = res.getData().getRealPeople();
                String realNameDetail = res.getData().getRealNameDiamonds();
                tvRealPeopleDetail.setText(realPeopleDetail);
                tvRealNameDetail.setText(realNameDetail);
            }
        });
    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
        switch (v.getId()) {
            // Pending and done cases share a branch, so the real-person screen opens in either
            // state.
            case R.id.tvRealPerson:
            case R.id.tvRealPersonDone:
                RealPersonActivity.launch(getActivity());
                break;
            case R.id.tvRealName:
            case R.id.tvRealNameDone:
                // Real-name verification requires real-person verification first, checked against
                // the cached session flag.
                if (UserSession.getUserData().getIsRealPeople()) {
                    AuthenticationActivity.launch(getActivity());
                } else {
                    SureEditDialog sureEditDialog = new SureEditDialog(getActivity());
                    sureEditDialog.setTitleText(getString(R.string.aml_tip_tip))
                            .setMessageText(getString(R.string.aml_str_real_auth_first_tip))
                            .setSureButton(getString(R.string.aml_str_real_auth1), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    RealPersonActivity.launch(getActivity());
                                }
                            })
                            .setCancelButton(getString(R.string.aml_str_i_get), null)
                            .show();
                }
                break;
        }
    }
}
