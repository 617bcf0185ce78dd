/*
 * Receives the result of the reflect-mode upload request and mirrors the face-compare callback.
 * Each outcome dismisses and clears the fragment's loading dialog, animates the dynamic wave to
 * 50, and defers handling to a listener run when that animation ends: ReflectServerResponse for a
 * reply, ReflectNetworkFailure for a transport error. The token is held for the success path's
 * onVerifySuccess.
 */
package com.webank.facelight.ui.fragment;

import com.webank.facelight.Request.GetGradeFaceCompareResult;
import com.webank.mbank.wehttp2.WeReq;
import com.webank.normal.tools.WLogger;
import com.webank.simple.wbanalytics.WBSimpleAnalyticsService;

import java.io.IOException;

public class ReflectUploadCallback implements WeReq.Callback<GetGradeFaceCompareResult.GetResultReflectModeResponse> {

    public final String token;
    public final FaceVerifyFragment fragment;

    public ReflectUploadCallback(FaceVerifyFragment fragment, String token) {
        this.fragment = fragment;
        this.token = token;
    }

    @Override
    public void onStart(WeReq weReq) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(WeReq weReq, GetGradeFaceCompareResult.GetResultReflectModeResponse baseResponse) {
        WLogger.d(FaceVerifyFragment.getLogTag(), "upload onSuccess！");
        // Clearing the field after dismissing keeps later checks from finding an already dismissed
        // dialog.
        if (FaceVerifyFragment.getLoadingDialog(this.fragment) != null) {
            FaceVerifyFragment.getLoadingDialog(this.fragment).dismiss();
            FaceVerifyFragment.setLoadingDialog(this.fragment, null);
        }
        FaceVerifyFragment.getWaveHost(this.fragment).getDynamicWave().animateTo(50, new ReflectServerResponse(this, baseResponse));
    }


    @Override
    public void onFailed(WeReq weReq, WeReq.ErrType errType, final int code, final String msg, IOException iOException) {
        WLogger.e(FaceVerifyFragment.getLogTag(), "upload onfailed！" + msg);
        // The tracked value is code, "+" and msg, for example "500+timeout"; the IOException and
        // error type are not recorded.
        WBSimpleAnalyticsService.trackCustomKVEvent(this.fragment.getActivity(), "facepage_upload_response", code + "+" + msg, null);
        if (FaceVerifyFragment.getLoadingDialog(this.fragment) != null) {
            FaceVerifyFragment.getLoadingDialog(this.fragment).dismiss();
            FaceVerifyFragment.setLoadingDialog(this.fragment, null);
        }
        FaceVerifyFragment.getWaveHost(this.fragment).getDynamicWave().animateTo(50, new ReflectNetworkFailure(this, code, msg));
    }
}
