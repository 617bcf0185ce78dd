package com.webank.facelight.ui.fragment;

// Stand-in for the WeBank face-verification SDK's face page (the SDK and its cloud can't be had),
// with the static accessors that the SDK's upload callbacks in this package call. It keeps the
// verification's result fields; a pass or a final failure closes the page.

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.facelight.ui.component.DynamicWave;

import dialog.CustomDialog;

public class FaceVerifyFragment extends Fragment {
    private static final String TAG = "FaceVerifyFragment";

    private String faceCode;
    private String faceMsg;
    private String errorDomain;
    private String retry;
    private String sign;
    private String liveRate;
    private String similarity;
    private boolean retryEnabled;
    private boolean verified;
    private Dialog loadingDialog;
    private CustomDialog retryDialog;
    private DynamicWave dynamicWave;
    private FaceVerifyStatus flowController;

    public static String getLogTag() {
        return TAG;
    }

    public static void setResultCode(FaceVerifyFragment fragment, String code) {
        fragment.faceCode = code;
    }

    public static void setResultMsg(FaceVerifyFragment fragment, String msg) {
        fragment.faceMsg = msg;
    }

    public static String getFaceCode(FaceVerifyFragment fragment) {
        return fragment.faceCode;
    }

    public static String getFaceMsg(FaceVerifyFragment fragment) {
        return fragment.faceMsg;
    }

    /** A failure of this domain ends the verification unless a retry is allowed. */
    public static void reportErrorDomain(FaceVerifyFragment fragment, String domain) {
        fragment.errorDomain = domain;
        Log.w(TAG, domain + " code=" + fragment.faceCode + " msg=" + fragment.faceMsg);
        if (!"1".equals(fragment.retry)) {
            fragment.close();
        }
    }

    public static void setRetry(FaceVerifyFragment fragment, String retry) {
        fragment.retry = retry;
    }

    public static void setSign(FaceVerifyFragment fragment, String sign) {
        fragment.sign = sign;
    }

    public static void setLiveRate(FaceVerifyFragment fragment, String liveRate) {
        fragment.liveRate = liveRate;
    }

    public static String getLiveRate(FaceVerifyFragment fragment) {
        return fragment.liveRate;
    }

    public static void setSimilarity(FaceVerifyFragment fragment, String similarity) {
        fragment.similarity = similarity;
    }

    public static String getSimilarity(FaceVerifyFragment fragment) {
        return fragment.similarity;
    }

    /** The face matched: the page closes. */
    public static void onVerifySuccess(FaceVerifyFragment fragment, String token) {
        fragment.verified = true;
        Log.i(TAG, "verified, sign=" + fragment.sign + " liveRate=" + fragment.liveRate + " similarity=" + fragment.similarity);
        fragment.close();
    }

    public static Dialog getLoadingDialog(FaceVerifyFragment fragment) {
        return fragment.loadingDialog;
    }

    public static void setLoadingDialog(FaceVerifyFragment fragment, Dialog dialog) {
        fragment.loadingDialog = dialog;
    }

    /** The fragment that holds the progress wave. */
    public static FaceVerifyFragment getWaveHost(FaceVerifyFragment fragment) {
        return fragment;
    }

    public DynamicWave getDynamicWave() {
        if (dynamicWave == null) {
            dynamicWave = new DynamicWave(requireContext());
        }
        return dynamicWave;
    }

    public static CustomDialog getRetryDialog(FaceVerifyFragment fragment) {
        return fragment.retryDialog;
    }

    public static void setRetryDialog(FaceVerifyFragment fragment, CustomDialog dialog) {
        fragment.retryDialog = dialog;
    }

    public static void setRetryEnabled(FaceVerifyFragment fragment, boolean enabled) {
        fragment.retryEnabled = enabled;
    }

    public static FaceVerifyStatus getFlowController(FaceVerifyFragment fragment) {
        if (fragment.flowController == null) {
            fragment.flowController = new FaceVerifyStatus(WbCloudFaceVerifySdk.getInstance().getLiveSequences());
        }
        return fragment.flowController;
    }

    /** Declined retry: the failure stands and the page closes. */
    public static void restartVerify(FaceVerifyFragment fragment, String code, String msg, String message, String domain) {
        fragment.faceCode = code;
        fragment.faceMsg = msg;
        fragment.errorDomain = domain;
        Log.w(TAG, domain + " " + message);
        fragment.close();
    }

    public static String getStringRes(FaceVerifyFragment fragment, int resId) {
        return fragment.isAdded() ? fragment.getString(resId) : "";
    }

    private void close() {
        if (retryDialog != null) {
            retryDialog.dismiss();
        }
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
