package com.webank.facelight.tools;

// Stand-in for the WeBank face-verification SDK and its cloud (com.webank.facelight, a vendor
// SDK that can't be had). Login takes the order's InputData and succeeds when it carries a faceId;
// verification answers with the best face image the liveness step saved (getPicPath), or a small
// grey image when none was taken. Every answer comes on the main thread. A test may make the next
// verification fail with failNextVerify; nothing else does.

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public class WbCloudFaceVerifySdk {
    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private InputData inputData;
    private boolean loggedIn;
    private boolean playVoice;
    private boolean enableCloseEyes;
    private String colorMode = "black";
    private String picPath;
    private boolean reset;
    private int controlCount;
    private String nextFailure;

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    /** The order data, in the vendor's order. */
    public static class InputData implements Serializable {
        public final String faceId;
        public final String orderNo;
        public final String appId;
        public final String version;
        public final String nonce;
        public final String userId;
        public final String sign;
        public final FaceVerifyStatus.Mode verifyMode;
        public final String licence;

        public InputData(String faceId, String orderNo, String appId, String version, String nonce, String userId,
                         String sign, FaceVerifyStatus.Mode verifyMode, String licence) {
            this.faceId = faceId;
            this.orderNo = orderNo;
            this.appId = appId;
            this.version = version;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
            this.verifyMode = verifyMode;
            this.licence = licence;
        }
    }

    public synchronized void initSdk(Context context, Bundle data, final WbCloudFaceVeirfyLoginListner listener) {
        Serializable input = data == null ? null : data.getSerializable("inputData");
        inputData = input instanceof InputData ? (InputData) input : null;
        playVoice = data != null && data.getBoolean("playVoice", false);
        enableCloseEyes = data != null && data.getBoolean("enableCloseEyes", false);
        colorMode = data == null ? "black" : data.getString("colorMode", "black");
        picPath = null;
        reset = false;
        controlCount = 0;
        loggedIn = inputData != null && !TextUtils.isEmpty(inputData.faceId);
        final boolean success = loggedIn;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    listener.onLoginSuccess();
                } else {
                    listener.onLoginFailed(new WbFaceError("WBFaceErrorDomainParams", "11000", "faceId is empty"));
                }
            }
        });
    }

    public synchronized void startWbFaceVeirifySdk(Context context, final WbCloudFaceVeirfyResultListener listener) {
        final WbFaceVerifyResult result;
        if (!loggedIn) {
            result = new WbFaceVerifyResult(false, null, new WbFaceError("WBFaceErrorDomainParams", "11001", "not logged in"));
        } else if (nextFailure != null) {
            result = new WbFaceVerifyResult(false, null, new WbFaceError("WBFaceErrorDomainCompareServer", "66660004", nextFailure));
            nextFailure = null;
        } else {
            result = new WbFaceVerifyResult(true, bestImage(), null);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(result);
            }
        });
    }

    /** Makes the next verification fail with this description (for tests). */
    public synchronized void failNextVerify(String desc) {
        nextFailure = desc;
    }

    public synchronized void release() {
        loggedIn = false;
        inputData = null;
        picPath = null;
    }

    /** The saved best image, or a small grey one, as base64 JPEG. */
    private String bestImage() {
        byte[] bytes = null;
        if (picPath != null) {
            try (InputStream in = new FileInputStream(new File(picPath))) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                bytes = out.toByteArray();
            } catch (IOException e) {
                bytes = null;
            }
        }
        if (bytes == null) {
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff808080);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            bitmap.recycle();
            bytes = out.toByteArray();
        }
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    // Settings read by the liveness detector (FaceLivenessDetector).

    /** The actions of the liveness step: 2 is one blink. */
    public String getLiveSequences() {
        return "2";
    }

    public int getBlinkSafetyLevel() {
        return 2;
    }

    public synchronized boolean isPlayVoice() {
        return playVoice;
    }

    public synchronized boolean isEnableCloseEyes() {
        return enableCloseEyes;
    }

    public synchronized String getColorMode() {
        return colorMode;
    }

    /** Milliseconds a step may take. */
    public String getOutoftime() {
        return "20000";
    }

    /** Share of the face frame the face must fill. */
    public String getLightFaceAreaMin() {
        return "0.3";
    }

    public String getLightFaceAreaMax() {
        return "0.9";
    }

    /** Head angles in degrees. */
    public String getLightFaceYawMin() {
        return "-20";
    }

    public String getLightFaceYawMax() {
        return "20";
    }

    public String getLightFacePitchMin() {
        return "-20";
    }

    public String getLightFacePitchMax() {
        return "20";
    }

    public String getLightFaceRollMin() {
        return "-15";
    }

    public String getLightFaceRollMax() {
        return "15";
    }

    /** Share of the points of one face part that may be hidden. */
    public String getLightPointsPercent() {
        return "0.5";
    }

    /** Visibility under which a face point counts as hidden. */
    public String getLightPointsVis() {
        return "0.5";
    }

    public synchronized String getPicPath() {
        return picPath;
    }

    public synchronized void setPicPath(String path) {
        picPath = path;
    }

    public synchronized boolean isReset() {
        return reset;
    }

    public synchronized void setReset(boolean reset) {
        this.reset = reset;
    }

    public synchronized void addControlCount() {
        controlCount++;
    }

    public synchronized int getControlCount() {
        return controlCount;
    }
}
