/*
 * Receives the result of the face-compare upload request. Both outcomes dismiss and clear the
 * fragment's loading dialog, then animate its dynamic wave to 50. The real handling is left to a
 * listener run when that animation ends: FaceCompareServerResponse for a reply,
 * FaceCompareNetworkFailure for a transport error. The token is kept so the success path can pass
 * it to onVerifySuccess.
 */
package com.webank.facelight.ui.fragment;

import com.webank.facelight.Request.GetGradeFaceCompareResult;
import com.webank.mbank.wehttp2.WeReq;
import com.webank.normal.tools.WLogger;
import com.webank.simple.wbanalytics.WBSimpleAnalyticsService;

import java.io.IOException;

public class FaceCompareUploadCallback implements WeReq.Callback<GetGradeFaceCompareResult.GetResultReflectModeResponse> {

    public final String token;
    public final FaceVerifyFragment fragment;

    public FaceCompareUploadCallback(FaceVerifyFragment faceVerifyFragment, String token) {
        this.fragment = faceVerifyFragment;
        this.token = token;
    }

    @Override
    public void onStart(WeReq weReq) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(WeReq weReq, GetGradeFaceCompareResult.GetResultReflectModeResponse getResultReflectModeResponse) {
       WLogger.d(FaceVerifyFragment.getLogTag(), "upload onSuccess");
        // Clearing the reference after dismissing keeps a later check for a loading dialog from
        // dismissing it twice.
        if (FaceVerifyFragment.getLoadingDialog(this.fragment) != null) {
            FaceVerifyFragment.getLoadingDialog(this.fragment).dismiss();
            FaceVerifyFragment.setLoadingDialog(this.fragment, null);
        }
        FaceVerifyFragment.getWaveHost(this.fragment).getDynamicWave().animateTo(50, new FaceCompareServerResponse(this, getResultReflectModeResponse));
    }

    @Override
    public void onFailed(WeReq weReq, WeReq.ErrType errType, final int code, final String msg, IOException iOException) {
        WLogger.e(FaceVerifyFragment.getLogTag(), "upload onFailed！" + msg);
        // The tracked value joins code and text with "+", for example 500 and "timeout" give
        // "500+timeout"; a null msg gives "500+null".
        WBSimpleAnalyticsService.trackCustomKVEvent(this.fragment.getActivity(), "facepage_upload_response", code + "+" + msg, null);
        if (FaceVerifyFragment.getLoadingDialog(this.fragment) != null) {
            FaceVerifyFragment.getLoadingDialog(this.fragment).dismiss();
            FaceVerifyFragment.setLoadingDialog(this.fragment, null);
        }
        FaceVerifyFragment.getWaveHost(this.fragment).getDynamicWave().animateTo(50, new FaceCompareNetworkFailure(this, code, msg));
    }

}
