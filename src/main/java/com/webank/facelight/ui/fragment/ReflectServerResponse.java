/*
 * Finishes the reflect-mode upload once the wave animation ends, copying the server's reply onto
 * the fragment's result state. A face code of "0" stores the sign and ends in onVerifySuccess with
 * the callback's token. A non-zero or null face code, a null result and a null response all fall
 * through to one report under the compare-server error domain. Unlike the face-compare handler,
 * the sign is written only on success or cleared on a missing result or response, so a failed
 * verification leaves any earlier sign in place.
 */
package com.webank.facelight.ui.fragment;

import com.webank.facelight.Request.GetGradeFaceCompareResult;
import com.webank.facelight.ui.component.DynamicWave;
import com.webank.normal.tools.WLogger;
import com.webank.simple.wbanalytics.WBSimpleAnalyticsService;

public class ReflectServerResponse implements DynamicWave.AnimationListener {
    public final ReflectUploadCallback callback;
    public final GetGradeFaceCompareResult.GetResultReflectModeResponse response;

    public ReflectServerResponse(ReflectUploadCallback reflectUploadCallback, GetGradeFaceCompareResult.GetResultReflectModeResponse getResultReflectModeResponse) {
        this.callback = reflectUploadCallback;
        this.response = getResultReflectModeResponse;
    }

    @Override
    public void onAnimationEnd() {
        // Prefix of the first log line, which is written for any non-null reply before the result
        // is examined.
        String str = "Reflect Mode upload success! faceCode:";
        if (this.response != null) {
            // The generic result field is cast to Result; a reply of another type would throw
            // ClassCastException here.
            GetGradeFaceCompareResult.Result result = (GetGradeFaceCompareResult.Result) this.response.result;
            // Code and message from the reply stay as the final result unless the null-face-code
            // branch replaces them or the null-result branch rewrites the message.
            FaceVerifyFragment.setResultCode(this.callback.fragment, this.response.code);
            FaceVerifyFragment.setResultMsg(this.callback.fragment, this.response.msg);
            StringBuilder sb = new StringBuilder();
            sb.append(str);
            sb.append(FaceVerifyFragment.getFaceCode(this.callback.fragment));
            sb.append("; faceMsg:");
            sb.append(FaceVerifyFragment.getFaceMsg(this.callback.fragment));
            WLogger.i(FaceVerifyFragment.getLogTag(), sb.toString());
            WBSimpleAnalyticsService.trackCustomKVEvent(this.callback.fragment.getActivity(), "facepage_upload_response", FaceVerifyFragment.getFaceCode(this.callback.fragment) + "+" + FaceVerifyFragment.getFaceMsg(this.callback.fragment), null);
            if (result != null) {
                WLogger.i(FaceVerifyFragment.getLogTag(), "Reflect Mode upload success! retry=" + result.retry);
                // A null retry keeps the fragment's previous retry value.
                if (result.retry != null) {
                    FaceVerifyFragment.setRetry(this.callback.fragment, result.retry);
                }
                FaceVerifyFragment.setLiveRate(this.callback.fragment, result.liveRate);
                FaceVerifyFragment.setSimilarity(this.callback.fragment, result.similarity);
                // Null scores become a fixed placeholder text, so both fields are non-null after
                // this along this path.
                if (FaceVerifyFragment.getLiveRate(this.callback.fragment) == null) {
                    FaceVerifyFragment.setLiveRate(this.callback.fragment, "分数为空");
                }
                if (FaceVerifyFragment.getSimilarity(this.callback.fragment) == null) {
                    FaceVerifyFragment.setSimilarity(this.callback.fragment, "分数为空");
                }
                if (FaceVerifyFragment.getFaceCode(this.callback.fragment) != null) {
                    // A face code of "0" means the verification passed
                    if (FaceVerifyFragment.getFaceCode(this.callback.fragment).equals("0")) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("Reflect Mode verify success! sign=");
                        sb2.append(result.sign);
                        WLogger.i(FaceVerifyFragment.getLogTag(), sb2.toString());
                        // The sign is stored just before onVerifySuccess, and the return skips the
                        // error report.
                        FaceVerifyFragment.setSign(this.callback.fragment, result.sign);
                        FaceVerifyFragment.onVerifySuccess(this.callback.fragment, this.callback.token);
                        return;
                    }
                    WLogger.i(FaceVerifyFragment.getLogTag(), "Reflect Mode verify failed!");
                } else {
                    WLogger.e(FaceVerifyFragment.getLogTag(), "Reflect Mode upload failed! faceCode is null!");
                    // Overrides the reply's code with 51200, the same code used when the reply
                    // itself is null.
                    FaceVerifyFragment.setResultCode(this.callback.fragment, "51200");
                    FaceVerifyFragment.setResultMsg(this.callback.fragment, "Reflect Mode upload failed! faceCode is null!");
                }
            } else {
                // Keeps the reply's code, rewrites only the message and clears the sign.
                WLogger.i(FaceVerifyFragment.getLogTag(), "Reflect Mode upload failed,result is null！");
                StringBuilder sb3 = new StringBuilder();
                sb3.append("Reflect Mode upload failed，result is null! baseResponse.code=");
                sb3.append(this.response.code);
                sb3.append("; baseResponse.msg=");
                sb3.append(this.response.msg);
                FaceVerifyFragment.setResultMsg(this.callback.fragment, sb3.toString());
                FaceVerifyFragment.setSign(this.callback.fragment, null);
            }
        } else {
            WLogger.i(FaceVerifyFragment.getLogTag(), "Reflect Mode upload failed! baseResponse is null！");
            FaceVerifyFragment.setResultCode(this.callback.fragment, "51200");
            FaceVerifyFragment.setResultMsg(this.callback.fragment, "Reflect Mode upload failed! baseResponse is null！");
            FaceVerifyFragment.setSign(this.callback.fragment, null);
        }
        FaceVerifyFragment.reportErrorDomain(this.callback.fragment, "WBFaceErrorDomainCompareServer");
    }
}
