/*
 * Runs when the wave animation begun by FaceCompareUploadCallback.onFailed ends, recording result
 * code 51100, a message built from the failure's code and text, and the compare-network error
 * domain on the fragment.
 */
package com.webank.facelight.ui.fragment;

import com.webank.facelight.ui.component.DynamicWave;

public class FaceCompareNetworkFailure implements DynamicWave.AnimationListener {
    public final FaceCompareUploadCallback callback;
    public final int code;
    public final String msg;

    public FaceCompareNetworkFailure(FaceCompareUploadCallback faceCompareUploadCallback, int code, String msg) {
        this.callback = faceCompareUploadCallback;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public void onAnimationEnd() {
        FaceVerifyFragment.setResultCode(this.callback.fragment, "51100");
        FaceVerifyFragment.setResultMsg(this.callback.fragment, "code=" + this.code + "msg=" + this.msg);
        FaceVerifyFragment.reportErrorDomain(this.callback.fragment, "WBFaceErrorDomainCompareNetwork");
    }
}
