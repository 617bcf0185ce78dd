/*
 * Collects a real name and ID card number, runs a face verification with server-issued parameters,
 * then reports the face result back to the server to complete real-name authentication. Control
 * runs from the tvNext click through submitAuth, which requests the face-verify parameters, to
 * launchFaceVerify, which starts FaceVerifyHelper, and on its success to doAuth. The name and
 * idNumber fields carry the submitted values across these asynchronous steps. One loading
 * indicator spans the whole chain, and FaceVerifyHelper is released when the screen is destroyed.
 */
package com.example.moliao.activity;

import app.AppUtils;
import app.api.ApiClient;
import org.greenrobot.eventbus.EventBus;
import app.session.UserSession;
import app.util.UrlUtils;
import face.verify.FaceVerifyHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.moliao.R;
import com.example.moliao.model.moliao.AuthEntity;
import com.example.moliao.model.moliao.FaceIdEntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;

public class AuthenticationActivity extends BaseAppCompatActivity {
    /**
     * Set in submitAuth and read again in the face-verify success callback, so doAuth sends the
     * values the face check was started with even if the inputs are edited while it runs.
     */
    private String name, idNumber;
    private TextView nameView, numberView, nextView;

    @Override
    public void initViews(Bundle saveInstanceState) {
        // Without session user data nothing can be checked or submitted, so the screen closes
        // before any view is set up.
        if (UserSession.getUserData() == null) {
            AppUtils.showParamErrorToast();
            finish();
            return;
        }
        //如果已认证
        if (UserSession.getUserData().getRealnameAuth() && UserSession.getUserData().getIsRealPeople()) {
            AppUtils.showToast(getString(R.string.aml_tip_has_auth));
            AuthOkActivity.startWithIdentity(getActivity(), UserSession.getUserData().getRealname(), UserSession.getUserData().getIdNo());
            finish();
            return;
        }
        setTitleText(getString(R.string.aml_title_left_auth));
        setStatusBar(true, R.color.transparent_base);
        nameView = (TextView) findViewById(R.id.etName);
        numberView = (TextView) findViewById(R.id.etNumber);
        nextView = (TextView) findViewById(R.id.tvNext);
        nextView.setOnClickListener(this);
        // Both watchers call refreshNextState after every edit, so the button state follows the
        // current text of either field.
        nameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshNextState();
            }
        });
        numberView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshNextState();
            }
        });
    }

    @Override
    public void handleMessage(String exit) {

    }

    /**
     * 刷新【下一步】按钮的状态
     */
    private void refreshNextState() {
        String num = numberView.getText().toString().trim();
        // The selected state is only a visual hint and does not block clicks, so submitAuth
        // repeats its own checks. For example, 16 or 17 characters select the button here but are
        // rejected on submit.
        if (TextUtils.isEmpty(nameView.getText().toString().trim()) || TextUtils.isEmpty(num) || num.length() < 15) {
            nextView.setSelected(false);
        } else {
            nextView.setSelected(true);
        }
    }


    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
        // Only tvNext is handled here.
        switch (v.getId()) {
            case R.id.tvNext:
                submitAuth();
                break;
        }
    }

    /**
     * 提交数据
     */
    private void submitAuth() {
        name = nameView.getText().toString().trim();
        idNumber = numberView.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            AppUtils.showToast("请输入真实姓名！");
            return;
        }
        // An ID number passes with exactly 15 characters or with 18 or more: 15 passes, 16 and 17
        // show the toast, 18 passes.
        if (TextUtils.isEmpty(idNumber) || (idNumber.length() < 18 && idNumber.length() != 15)) {
            AppUtils.showToast("请输入真实身份证号！");
            return;
        }
        // This loading indicator stays up through the whole face check. It is hidden by a request
        // failure, an empty data payload, the helper's onStatus or onError, or replaced by the one
        // in doAuth.
        showLoading("");
        ApiClient.request(ApiClient.getService().getFaceId(name, idNumber, UrlUtils.getEnvironment()), new ApiClient.ApiCallback<FaceIdEntity>(getActivity()) {

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                hideLoading();
            }

            @Override
            public void onSuccess(@NonNull FaceIdEntity data) {
                // A success response without its data payload ends the flow silently apart from
                // hiding the loading indicator.
                if (data.getData() == null) {
                    hideLoading();
                    return;
                }
                launchFaceVerify(data.getData());
            }
        });
    }

    private void launchFaceVerify(FaceIdEntity.DataBean data) {
        // Every face-verify parameter comes from the server response except the user id, which
        // comes from the session.
        FaceVerifyHelper.startIdCardVerify(getActivity(), data.getAppid(), data.getOrderNo(), data.getVersion(), data.getSign(), data.getNonce(), UserSession.getUserId(), data.getFaceId(), data.getLicence(), new FaceVerifyHelper.FaceVerifyCallback() {
            @Override
            public void onSuccess(String resultcode) {
                // Helper callbacks can arrive after the screen has started closing; they are
                // dropped then, so no UI work or server call follows.
                if (isFinishing()) return;
                // Posting to the UI thread lets doAuth show loading and toasts whatever thread the
                // helper calls back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //将人脸核验结果提交到服务端完成认证
                        doAuth(name, idNumber, resultcode);
                    }
                });
            }

            @Override
            public void onStatus(String msg) {
                // A status update only hides the loading indicator; it does not end or resume the
                // flow.
                if (isFinishing()) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
            }

            @Override
            public void onError(String errorCode) {
                if (isFinishing()) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        AppUtils.showToast(errorCode);
                    }
                });
            }
        });
    }

    private void doAuth(String name, String idNumber, String resultCode) {
        if (TextUtils.isEmpty(name)) {
            AppUtils.showToast("请输入真实姓名！");
            return;
        }
        // Same validation as submitAuth, applied to the values captured there.
        if (TextUtils.isEmpty(idNumber) || (idNumber.length() < 18 && idNumber.length() != 15)) {
            AppUtils.showToast("请输入真实身份证号！");
            return;
        }
        showLoading("认证中...");
        // Sends the face result code together with the captured name and ID number; the leading 1
        // is passed through as given.
        ApiClient.request(ApiClient.getService().realnameAuthCallback(1, resultCode, name, idNumber), new ApiClient.ApiCallback<AuthEntity>(getActivity()) {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                hideLoading();
                // On failure the screen still closes, and a string event on the default EventBus
                // lets any subscriber react to the failed attempt.
                EventBus.getDefault().post("RESULT_AUTH_FAILS");
                finish();
            }

            @Override
            public void onSuccess(@NonNull AuthEntity data) {
                hideLoading();
                // Success posts a string event on the default EventBus so any subscriber can
                // refresh the user's info before this screen closes.
                EventBus.getDefault().post("RELOAD_MY_INFO");
                AppUtils.showToast("认证成功");
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released here because the helper was started from this screen in launchFaceVerify.
        FaceVerifyHelper.release();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_authentication;
    }

    /**
     * Starts this screen from the given activity with no extras.
     */
    public static void launch(Activity act) {
        Intent intent = new Intent();
        intent.setClass(act, AuthenticationActivity.class);
        act.startActivity(intent);
    }
}
