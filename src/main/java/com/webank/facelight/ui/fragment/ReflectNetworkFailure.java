/*
 * Runs when the wave animation begun by ReflectUploadCallback.onFailed ends, recording result code
 * 51100, a message from the failure's code and text, and the compare-network error domain on the
 * fragment.
 */
package com.webank.facelight.ui.fragment;

import com.webank.facelight.ui.component.DynamicWave;

public class ReflectNetworkFailure implements DynamicWave.AnimationListener {
    public final ReflectUploadCallback callback;
    public final int code;
    public final String msg;

    public ReflectNetworkFailure(ReflectUploadCallback reflectUploadCallback, int code, String msg) {
        this.callback = reflectUploadCallback;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public void onAnimationEnd() {
        FaceVerifyFragment.setResultCode(this.callback.fragment, "51100");
        // No separator is added between the parts: code 404 and msg "x" give "code=404msg=x".
        StringBuilder sb = new StringBuilder();
        sb.append("code=");
        sb.append(this.code);
        sb.append("msg=");
        sb.append(this.msg);
        FaceVerifyFragment.setResultMsg(this.callback.fragment, sb.toString());
        FaceVerifyFragment.reportErrorDomain(this.callback.fragment, "WBFaceErrorDomainCompareNetwork");
    }
}
