/*
 * Runs the real-person face verification screen. A logged-in user taps the done button and gets a
 * tip dialog that either starts verification or opens MyEditActivity. Starting calls retryFaceId,
 * which fetches verification parameters from the server; startFaceAuth then hands them to
 * FaceVerifyHelper. Its callbacks move onto the UI thread, hide loading, and report the outcome
 * through reportAuthStatus: 1 with the biz token on success, 0 with an empty token on error. The
 * static helpers give lambdas and other classes access to private methods through an explicit
 * activity instance.
 */
package com.example.moliao.activity;

import app.api.ApiClient;

import app.util.UrlUtils;
import app.util.PromoManager;

import app.dialog.SureEditDialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.AppUtils;
import app.session.UserSession;
import org.greenrobot.eventbus.EventBus;
import face.verify.FaceVerifyHelper;

import com.example.moliao.R;
import com.example.moliao.model.moliao.FaceIdEntity;
import com.example.moliao.model.moliao.RealPersonntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;

/**
 * 人脸核身
 */
public class RealPersonActivity extends BaseAppCompatActivity {
    /**
     * Created by whichever of noFastClick or handleMessage runs first, then reconfigured on every
     * use. Both inflate the same layout, so the imgHead lookup stays valid.
     */
    private SureEditDialog tipPopup;



    @Override

    public int getLayoutId() {
        return R.layout.activity_real_person;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Without session user data the login screen is opened and setup stops, so the done button
        // never gets a listener and this activity stays open.
        if (UserSession.getUserData() == null) {
            UserLoginActivity.start(this);
            return;
        }
        setStatusBar(true, R.color.transparent_base);
        setTitleText(getString(R.string.aml_title_real_auth));
        // Registers this activity as the listener for the done button, whose id noFastClick
        // checks.
        findViewById(R.id.tvRealPersonDone).setOnClickListener(this);
    }

    @Override
    public void handleMessage(String data) {
        // An OK result closes the screen. A failure reuses tipPopup with retry and edit-profile
        // buttons.
        if (data.equals("RESULT_AUTH_OK")) {
            this.finish();
        } else if (data.equals("RESULT_AUTH_FAILS")) {
            if (tipPopup == null) {
                tipPopup = new SureEditDialog(getActivity(), R.layout.layout_tip_real_head);
            }
            tipPopup.setTitleText(getString(R.string.aml_str_auth_fails))
                    .setMessageText(getString(R.string.aml_str_success_auth_tip))
                    .setSureButton(getString(R.string.aml_str_sure_auth_again), v -> {
                        RealPersonActivity.retryFaceId(RealPersonActivity.this);
                    })
                    .setCancelButton(getString(R.string.aml_str_to_take_photo), v -> {
                        MyEditActivity.start(RealPersonActivity.getResultActivity(RealPersonActivity.this));
                    });
            // The avatar is loaded only when session data exists; the dialog is still shown
            // without it.
            if (UserSession.getUserData() != null) {
                AppUtils.loadRoundedImage(getActivity(), (ImageView) tipPopup.getContentView().findViewById(R.id.imgHead), UserSession.getUserData().getAvatarUrl());
            }
            // An already visible dialog is not shown again, so a repeated message only replaces
            // its texts and button actions.
            if (!tipPopup.isShowing())
                tipPopup.show();
        }
    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
        if (v.getId() == R.id.tvRealPersonDone) {
            if (tipPopup == null) {
                tipPopup = new SureEditDialog(getActivity(), R.layout.layout_tip_real_head);
            }
            // Same dialog as the failure case, but with a quick-pass title and a start button;
            // cancel still leads to MyEditActivity.
            tipPopup.setTitleText("快速通过提示").setMessageText(getString(R.string.aml_str_success_auth_tip))
                    .setSureButton("开始认证", view -> {
                        RealPersonActivity.retryFaceId(RealPersonActivity.this);
                    })
                    .setCancelButton(getString(R.string.aml_str_to_take_photo), v1 -> {
                        MyEditActivity.start(RealPersonActivity.getQuickPassActivity(RealPersonActivity.this));
                    });
            if (UserSession.getUserData() != null) {
                AppUtils.loadRoundedImage(getActivity(), (ImageView) tipPopup.getContentView().findViewById(R.id.imgHead), UserSession.getUserData().getAvatarUrl());
            }
            if (!tipPopup.isShowing())
                tipPopup.show();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Passes the server-issued fields of bean plus the session user id to FaceVerifyHelper. Every
     * callback moves its work onto the UI thread before touching views.
     */
    private void startFaceAuth(FaceIdEntity.DataBean bean) {
        FaceVerifyHelper.startSourceImageVerify(
                getActivity(),
                bean.getAppid(),
                bean.getOrderNo(),
                bean.getVersion(),
                bean.getSign(),
                bean.getNonce(),
                UserSession.getUserId(),
                bean.getFaceId(),
                bean.getLicence(),
                new FaceVerifyHelper.FaceVerifyCallback() {
                    @Override
                    public void onSuccess(String bizToken) {

                        // onSuccess checks isFinishing inside the posted runnable, while onStatus
                        // and onError check it before posting.
                        RealPersonActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (RealPersonActivity.this.isFinishing()) {
                                    return;
                                }

                                RealPersonActivity.this.hideLoading();
                                // Reports status 1 with the biz token and closes the screen
                                // without waiting for the server's reply.
                                RealPersonActivity.reportAuthResult(RealPersonActivity.this, 1, bizToken);
                                RealPersonActivity.this.finish();
                            }
                        });
                    }

                    @Override
                    public void onStatus(String status) {
                        if (RealPersonActivity.this.isFinishing()) {
                            return;
                        }

                        RealPersonActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A status update only hides the loading indicator; the status
                                // value is not used.
                                RealPersonActivity.this.hideLoading();

                            }
                        });
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (RealPersonActivity.this.isFinishing()) {
                            return;
                        }
                        RealPersonActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                RealPersonActivity.this.hideLoading();
                                AppUtils.showToast(errorMsg);
                                // Reports status 0 with an empty token, which reportAuthStatus
                                // treats silently. A new dialog, not tipPopup, then offers a retry
                                // or the edit screen.
                                RealPersonActivity.reportAuthResult(RealPersonActivity.this, 0, "");
                                new SureEditDialog(RealPersonActivity.getPopupActivity(RealPersonActivity.this))
                                        .setTitleText(RealPersonActivity.this.getString(R.string.aml_str_auth_fails))
                                        .setMessageText(RealPersonActivity.this.getString(R.string.aml_str_success_auth_tip))
                                        .setSureButton(RealPersonActivity.this.getString(R.string.aml_str_sure_auth_again), view -> {
                                            RealPersonActivity.retryFaceId(RealPersonActivity.this);
                                        })
                                        .setCancelButton(RealPersonActivity.this.getString(R.string.aml_str_to_take_photo), view -> {
                                            MyEditActivity.start(RealPersonActivity.getPhotoActivity(RealPersonActivity.this));
                                        })
                                        .show();
                            }
                        });
                    }
                });
    }

    /**
     * Loading is shown first. The failure path and the null-data path hide it here, and the
     * success path leaves it to startFaceAuth's callbacks.
     */
    private void retryFaceId() {
        showLoading("");
        ApiClient.request(ApiClient.getService().getFaceIdForContrast(UrlUtils.getEnvironment()),
                new ApiClient.ApiCallback<FaceIdEntity>(getActivity()) {
                    @Override
                    public void onFailure(String errorMsg) {
                        super.onFailure(errorMsg);
                        RealPersonActivity.this.hideLoading();
                    }

                    @Override
                    public void onSuccess(@NonNull FaceIdEntity entity) {
                        if (entity.getData() == null) {
                            RealPersonActivity.this.hideLoading();
                            return;
                        }
                        RealPersonActivity.openFaceAuth(RealPersonActivity.this, entity.getData());
                    }
                });
    }

    /**
     * The same status becomes AuthResultCallback's result type, so only status 1 produces any
     * message or award.
     */
    private void submitAuthResult(int status) {
        ApiClient.request(ApiClient.getService().handleFaceContrastCallback(status), new AuthResultCallback(this, true, status));
    }



    /**
     * Only authStatus 1 is acted on. Failures show the formatted tip; success posts
     * RELOAD_MY_INFO, shows a toast and, when task data exists, a red packet with its name and
     * reward. Status 0 replies are ignored.
     */
    private void reportAuthStatus(int authStatus, String bizToken) {
        ApiClient.request(ApiClient.getService().peopleRaCallback(authStatus, bizToken), new ApiClient.ApiCallback<RealPersonntity>(true) {

            @Override
            public void onFailure(String errorMsg) {
                if (authStatus == 1)
                    super.onFailure(RealPersonActivity.this.getString(R.string.aml_str_format_auth_fails_tip, errorMsg));
            }

            @Override
            public void onSuccess(@NonNull RealPersonntity entity) {
                if (authStatus == 1) {
                    EventBus.getDefault().post("RELOAD_MY_INFO");
                    AppUtils.showToast(RealPersonActivity.this.getString(R.string.aml_str_auth_success));
                    if(entity.getData()!=null){
                        PromoManager.showRedPacket(entity.getData().getTaskName(),entity.getData().getTaskReward());
                    }
                }
            }
        });
    }
    /**
     * These static forwarders let lambdas and other classes call private methods on a given
     * activity.
     */
    public static void  openFaceAuth(RealPersonActivity activity,FaceIdEntity.DataBean bean){
        activity.startFaceAuth(bean);
    }
    public static void  reportAuthResult(RealPersonActivity activity,int authStatus,String bizToken){
        activity.reportAuthStatus(authStatus,bizToken);
    }

    public static void retryFaceId(RealPersonActivity activity) {
        activity.retryFaceId();
    }
    /**
     * Starts the screen with no extras.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, com.example.moliao.activity.RealPersonActivity.class);
        activity.startActivity(intent);
    }
    /**
     * Each of these four getters returns the same getActivity() result; they differ only in which
     * dialog button calls them.
     */
    public static Activity getQuickPassActivity(RealPersonActivity activity){
        return activity.getActivity();
    }
    public static Activity getResultActivity(RealPersonActivity activity){
        return activity.getActivity();
    }
    public static Activity getPhotoActivity(RealPersonActivity activity){
        return activity.getActivity();
    }
    public static Activity getPopupActivity(RealPersonActivity activity){
        return activity.getActivity();
    }
}
