/*
 * Finishes the face-compare upload once the wave animation ends, copying the server's reply onto
 * the fragment's result state. A face code of "0" ends in onVerifySuccess with the callback's
 * token. Every other outcome falls through to one report under the compare-server error domain: a
 * non-zero code, a null face code, a null result or a null response. Sign, retry and the two
 * scores are set before the face code is checked, so they hold the server's values even when
 * verification fails.
 */
package com.webank.facelight.ui.fragment;

import com.webank.facelight.Request.GetGradeFaceCompareResult;
import com.webank.facelight.ui.component.DynamicWave;
import com.webank.normal.tools.WLogger;
import com.webank.simple.wbanalytics.WBSimpleAnalyticsService;

public class FaceCompareServerResponse implements DynamicWave.AnimationListener {
    public final FaceCompareUploadCallback callback;
    public final GetGradeFaceCompareResult.GetResultReflectModeResponse response;

    public FaceCompareServerResponse(FaceCompareUploadCallback faceCompareUploadCallback, GetGradeFaceCompareResult.GetResultReflectModeResponse getResultReflectModeResponse) {
        this.callback = faceCompareUploadCallback;
        this.response = getResultReflectModeResponse;
    }

    @Override
    public void onAnimationEnd() {
        // Default text for the null-response branch; the null-face-code branch reassigns and
        // stores it, while the verify-failed branch only logs it.
        String str = "Reflect Mode upload failed! baseResponse is null！";
        if (this.response != null) {
            // The generic result field is cast to Result; a reply carrying another type would
            // throw ClassCastException here.
            GetGradeFaceCompareResult.Result result = (GetGradeFaceCompareResult.Result) this.response.result;
            // Code and message come from the reply first, so the verify-failed and null-result
            // branches keep the server's code in the final report.
            FaceVerifyFragment.setResultCode(this.callback.fragment, this.response.code);
            FaceVerifyFragment.setResultMsg(this.callback.fragment, this.response.msg);
            WBSimpleAnalyticsService.trackCustomKVEvent(this.callback.fragment.getActivity(), "facepage_upload_response", FaceVerifyFragment.getFaceCode(this.callback.fragment) + "+" + FaceVerifyFragment.getFaceMsg(this.callback.fragment), null);
            if (result != null) {
                StringBuilder sb = new StringBuilder();
                sb.append("Reflect Mode upload success! faceCode:");
                sb.append(FaceVerifyFragment.getFaceCode(this.callback.fragment));
                sb.append("; faceMsg:");
                sb.append(FaceVerifyFragment.getFaceMsg(this.callback.fragment));
                sb.append("; retry=");
                sb.append(result.retry);
                WLogger.i(FaceVerifyFragment.getLogTag(), sb.toString());
                // A null retry leaves the fragment's earlier retry value in place rather than
                // clearing it.
                if (result.retry != null) {
                    FaceVerifyFragment.setRetry(this.callback.fragment, result.retry);
                }
                FaceVerifyFragment.setSign(this.callback.fragment, result.sign);
                FaceVerifyFragment.setLiveRate(this.callback.fragment, result.liveRate);
                FaceVerifyFragment.setSimilarity(this.callback.fragment, result.similarity);
                // Missing scores are replaced with a fixed placeholder text, so both fields are
                // non-null from here on along this path.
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
                        // Returns before reportErrorDomain, so a passed verification is not
                        // reported as an error.
                        FaceVerifyFragment.onVerifySuccess(this.callback.fragment, this.callback.token);
                        return;
                    }
                    str = "Reflect Mode verify failed!";
                    WLogger.i(FaceVerifyFragment.getLogTag(), str);
                } else {
                    str = "Reflect Mode upload failed! faceCode is null!";
                    WLogger.e(FaceVerifyFragment.getLogTag(),  str);
                    // Replaces the reply's code with 51200, the same code used when the whole
                    // response is null.
                    FaceVerifyFragment.setResultCode(this.callback.fragment, "51200");
                    FaceVerifyFragment.setResultMsg(this.callback.fragment, str);
                }
            } else {
                // With no result the server's code stays, only the message is rewritten and the
                // sign is cleared; retry and scores are left untouched.
                String str2 = "Reflect Mode upload failed,result is null！ baseResponse.code:";
                StringBuilder sb3 = new StringBuilder();
                sb3.append(str2);
                sb3.append(this.response.code);
                sb3.append("; baseResponse.msg:");
                sb3.append(this.response.msg);
                WLogger.i(FaceVerifyFragment.getLogTag(), sb3.toString());
                StringBuilder sb4 = new StringBuilder();
                sb4.append("Reflect Mode upload failed，result is null! baseResponse.code=");
                sb4.append(this.response.code);
                sb4.append("; baseResponse.msg=");
                sb4.append(this.response.msg);
                FaceVerifyFragment.setResultMsg(this.callback.fragment, sb4.toString());
                FaceVerifyFragment.setSign(this.callback.fragment, null);
            }
        } else {
            WLogger.i(FaceVerifyFragment.getLogTag(), str);
            FaceVerifyFragment.setResultCode(this.callback.fragment, "51200");
            FaceVerifyFragment.setResultMsg(this.callback.fragment, str);
            FaceVerifyFragment.setSign(this.callback.fragment, null);
        }
        // Reached by each non-success path above.
        FaceVerifyFragment.reportErrorDomain(this.callback.fragment, "WBFaceErrorDomainCompareServer");
    }
}
