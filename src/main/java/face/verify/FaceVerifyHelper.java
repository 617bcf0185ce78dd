/*
 * Wraps the cloud face-verification SDK in two entry points that differ only in comparison type
 * and one upload tip. Each packs order, signing and UI options into a Bundle and calls initSdk.
 * Only when login succeeds does it launch the face screen, whose result listener maps the outcome
 * onto the caller's FaceVerifyCallback. Success passes the user image string with newlines
 * removed, and every failure path passes a display message through onError. release tears down the
 * SDK singleton.
 */
package face.verify;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

public class FaceVerifyHelper {
    /**
     * Tag for the error logs written when the SDK hands back a null result or error.
     */
    private static final String LOG_TAG = "Logutil_i";

    /**
     * 身份证核身
     */
    public static void startIdCardVerify(final Context context, final String orderNo, final String userId, final String openApiAppId, final String openApiNonce, final String openApiAppVersion, final String orderSign, final String faceId, final String openApiUserId, final FaceVerifyCallback callback) {

        // 开始刷脸之前，需要先初始化SDK
        // 第一步：初始化inputData数据对象
        Bundle inputData = new Bundle();

        // Arguments follow the SDK constructor's order, not this method's: faceId, userId,
        // orderNo, appId, appVersion, sign, nonce, mode, openApiUserId; all are Strings, so a swap
        // would still compile.
        WbCloudFaceVerifySdk.InputData idCardData = new WbCloudFaceVerifySdk.InputData(faceId, userId, orderNo, openApiAppId, openApiAppVersion, orderSign, openApiNonce, FaceVerifyStatus.Mode.GRADE, openApiUserId);

        // Options travel as Bundle entries under fixed string keys, which must match the keys the
        // SDK looks up.
        inputData.putSerializable("inputData", idCardData);

        // Result pages are turned off here, and the outcome is reported to the caller through the
        // callback below.
        inputData.putBoolean("showSuccessPage", false);
        inputData.putBoolean("showFailPage", false);
        inputData.putString("colorMode", "black");// 录制视频页面为黑色
        inputData.putBoolean("videoUpload", false);
        inputData.putBoolean("enableCloseEyes", true);  // 打开睁眼引导
        inputData.putBoolean("playVoice", true);  // 播放提示音

        // This value is the main difference from startSourceImageVerify, which passes
        // "sourceImage" and also sets customerTipsInUpload.
        final String compareType = "idCard";
        inputData.putString("compareType", compareType);
        inputData.putBoolean("isEnableLog", true);

        //刷脸前初始化
        WbCloudFaceVerifySdk.getInstance().initSdk(context, inputData, new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginSuccess() {
                // The callback may be null, and every call on it is guarded, so verification still
                // runs with no listener.
                if (callback != null) {
                    // Sent before the face screen is launched, so callers see this status first
                    // and later onSuccess or onError when onFinish runs.
                    callback.onStatus("onLoginSuccess");
                }
                // 登录成功后，开始启动刷脸，拉起刷脸页面
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(context, new WbCloudFaceVeirfyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult result) {
                        if (result != null) {
                            if (result.isSuccess()) {
                                if (callback != null) {
                                    // Newlines are stripped so the image arrives as one line, e.g.
                                    // "ab\ncd" becomes "abcd"; a null image becomes "", so
                                    // onSuccess never receives null.
                                    callback.onSuccess(result.getUserImageString() != null ? result.getUserImageString().replace("\n", "") : "");
                                }
                            } else {
                                String errorMessage;
                                // A non-null error supplies the SDK's own description; otherwise a
                                // generic retry message is used and the missing error is logged.
                                WbFaceError error = result.getError();
                                if (error != null) {
                                    errorMessage = error.getDesc();
                                } else {
                                    errorMessage = "刷脸失败！请核对参数后重试！";

                                    Log.e(LOG_TAG, "sdk返回error为空！");
                                }
                                if (callback != null) {
                                    callback.onError(errorMessage);
                                }
                            }
                        } else {
                            // A null result is treated as a failure and reported with the same
                            // generic message as a missing error.
                            Log.e(LOG_TAG, "sdk返回结果为空！");
                            if (callback != null) {
                                callback.onError("刷脸失败！请核对参数后重试！");
                            }
                        }
                    }
                });

            }

            @Override
            public void onLoginFailed(WbFaceError error) {
                // The SDK's error details are not passed on: every login failure reaches the
                // caller as the same network-check message, and a null error is only logged.
                if (error == null) {
                    Log.e(LOG_TAG, "sdk返回error为空！");
                }
                if (callback != null) {
                    callback.onError("登录刷脸模块失败了！请检查网络后重试！");
                }
            }
        });
    }


    /**
     * 使用对比源照片核身
     */
    public static void startSourceImageVerify(final Context context, final String orderNo, final String userId, final String openApiAppId, final String openApiNonce, final String openApiAppVersion, final String orderSign, final String faceId, final String openApiUserId, final FaceVerifyCallback callback) {

        // 开始刷脸之前，需要先初始化SDK
        // 第一步：初始化inputData数据对象
        Bundle inputData = new Bundle();

        // Built exactly as in the ID-card flow; only the options below differ.
        WbCloudFaceVerifySdk.InputData sourceImageData = new WbCloudFaceVerifySdk.InputData(faceId, userId, orderNo, openApiAppId, openApiAppVersion, orderSign, openApiNonce, FaceVerifyStatus.Mode.GRADE, openApiUserId);

        inputData.putSerializable("inputData", sourceImageData);

        inputData.putBoolean("showSuccessPage", false);
        inputData.putBoolean("showFailPage", false);
        // Only this flow sets the tip text shown during upload.
        inputData.putString("customerTipsInUpload", "已提交审核，请等待结果");
        inputData.putString("colorMode", "black");// 录制视频页面为黑色
        inputData.putBoolean("videoUpload", false);
        inputData.putBoolean("enableCloseEyes", true);  // 打开睁眼引导
        inputData.putBoolean("playVoice", true);  // 播放提示音

        // Selects comparison against a source photo instead of the ID card.
        final String compareType = "sourceImage";
        inputData.putString("compareType", compareType);
        inputData.putBoolean("isEnableLog", true);

        //刷脸前初始化
        WbCloudFaceVerifySdk.getInstance().initSdk(context, inputData, new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginSuccess() {
                if (callback != null) {
                    callback.onStatus("onLoginSuccess");
                }
                // 登录成功后，开始启动刷脸，拉起刷脸页面
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(context, new WbCloudFaceVeirfyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult result) {
                        if (result != null) {
                            if (result.isSuccess()) {
                                if (callback != null) {
                                    callback.onSuccess(result.getUserImageString() != null ? result.getUserImageString().replace("\n", "") : "");
                                }
                            } else {
                                String errorMessage;
                                WbFaceError error = result.getError();
                                if (error != null) {
                                    errorMessage = error.getDesc();
                                } else {
                                    // Unlike the ID-card flow, a missing error is not logged here
                                    // before the generic message is sent.
                                    errorMessage = "刷脸失败！请核对参数后重试！";
                                }
                                if (callback != null) {
                                    callback.onError(errorMessage);
                                }
                            }
                        } else {
                            Log.e(LOG_TAG, "sdk返回结果为空！");
                            if (callback != null) {
                                callback.onError("刷脸失败！请核对参数后重试！");
                            }
                        }
                    }
                });
            }

            @Override
            public void onLoginFailed(WbFaceError error) {
                if (error == null) {
                    Log.e(LOG_TAG, "sdk返回error为空！");
                }
                if (callback != null) {
                    callback.onError("登录刷脸模块失败了！请检查网络后重试！");
                }
            }
        });
    }


    /**
     * Checks that getInstance returned an instance before releasing the shared SDK object.
     */
    public static void release() {
        if (WbCloudFaceVerifySdk.getInstance() != null) {
            WbCloudFaceVerifySdk.getInstance().release();
        }
    }

    private static void logInfo(String tag, String msg) {
    }

    /**
     * In the shown code onStatus only ever receives "onLoginSuccess", onSuccess receives the
     * single-line image string, and onError receives a display message.
     */
    public interface FaceVerifyCallback {
        void onSuccess(String bestImage);

        void onStatus(String status);

        void onError(String errMsg);
    }
}
