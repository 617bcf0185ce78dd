/*
 * Runs face liveness checks on camera preview frames and drives a shared FaceVerifyStatus state
 * machine from the results. detectAsync sends each frame to detect through AsyncDetector. detect
 * runs the YoutuLiveCheck detector and an optional closed-eye check, and its result goes to
 * handleFaceStatus. In statuses 2 and 3 the face's size, position, pose and landmark visibility
 * are checked against limits read from WbCloudFaceVerifySdk; a failure shows a red tip on the
 * FaceLiveView, and a pass moves status 2 to 3. In status 4 the requested action is checked, and a
 * pass goes through onLivenessPassed to the next step. The view, the status object and the preview
 * width must be set through their setters before frames arrive, and setDestroying stops further
 * work.
 */
package aaccca;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;

import com.tencent.youtuface.YoutuFaceReflect;
import com.tencent.youtulivecheck.YoutuLiveCheck;
import com.webank.facelight.R;
import com.webank.facelight.config.FaceVerifyConfig;
import com.webank.facelight.listerners.WbCloudFaceNoFaceListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.normal.thread.ThreadOperate;
import com.webank.normal.tools.WLogger;
import com.webank.simple.wbanalytics.WBSimpleAnalyticsService;

import faceview.FaceLiveView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Callable;

public class FaceLivenessDetector {
    /**
     * Also set by setFaceLiveView; each use checks it for null, so framing frames that arrive
     * before it is set only log and return.
     */
    public FaceLiveView faceLiveView;

    // 人脸检查库
    private YoutuLiveCheck liveCheck = null;
    /**
     * Holds the frame of the current detect call; the closed-eye pose check in the same call reads
     * it too.
     */
    private byte[] frameData = null;
    // 人脸信息返回结构，包括人脸框，状态动作switch等。
    private YoutuLiveCheck.FaceStatus faceStatus = null;

    private Context context;
    private WbCloudFaceVerifySdk verifySdk = WbCloudFaceVerifySdk.getInstance();
    /**
     * Must be set through setFaceVerifyStatus before the first frame, because detectAsync reads it
     * before anything else.
     */
    private FaceVerifyStatus faceVerifyStatus;

    /**
     * Maps key 0 to the success sound; only initSound fills it, and onLivenessPassed plays that
     * key.
     */
    private HashMap<Integer, Integer> soundIds = new HashMap<Integer, Integer>();
    private SoundPool soundPool;

    /**
     * Frame box taken from the view on each framing frame in statuses 2 and 3; the status 4 check
     * tests the face against this stored box and does not read the view again.
     */
    private RectF faceBgRect;
    private float faceBgArea;
    /**
     * Tip hysteresis state: lastRedStatus is the last tip resource seen, sameRedCount counts its
     * repeats, redTipShown marks a red tip on screen, and blueCount counts passing frames since
     * then; showTip and the pass branch of handleFaceStatus share them.
     */
    private int lastRedStatus = 0;
    private int sameRedCount;
    private boolean redTipShown; // 是否展示过红色提示
    private int blueCount; // 展示了几帧蓝色
    /**
     * Set by onLivenessPassed and cleared by its 500 ms timer, so handleFaceStatus ignores frames
     * while the step advances.
     */
    private boolean detectionDone;
    /**
     * Volatile so a detect call on another thread sees a detection already running and drops its
     * frame.
     */
    private volatile boolean detecting;
    /**
     * Width of the preview frames; above 640 toScreenRect doubles the detector's coordinates.
     */
    private int previewWidth;
    private WbCloudFaceNoFaceListener noFaceListener;
    /**
     * True after a frame with a face; the next frame without one counts once toward the control
     * limit and clears it.
     */
    private boolean hadFaceLastFrame;
    /**
     * Limits StartLiveCheck to once per action run; onReset clears it so the next run starts
     * capture again.
     */
    private boolean bestPhotoStarted;
    /**
     * Parsed in loadLightConfig; isOutOfTime compares the time spent in the current status against
     * it.
     */
    private int outOfTime; // 活体步骤超时时间 单位毫秒
    /**
     * Run of consecutive frames the pose check reported as closed eyes; a value above 2 shows the
     * closed-eyes tip.
     */
    private int closeEyeCount;
    /**
     * Set only through setDestroying; it stops tips, colour changes and detection.
     */
    private boolean destroying;
    /**
     * Limits the has-face analytics event to once per detector instance.
     */
    private boolean faceReported;

    /**
     * Limits loaded from the SDK config. The area bounds are ratios of face area to frame-box
     * area. The yaw, pitch and roll bounds are compared with the detector's pose values.
     * lightPointsPercent turns each feature's landmark count into a threshold, and a landmark
     * whose visibility is below lightPointsVis counts as hidden.
     */
    private float lightFaceAreaMin;
    private float lightFaceAreaMax;
    private float lightFaceYawMin;
    private float lightFaceYawMax;
    private float lightFacePitchMin;
    private float lightFacePitchMax;
    private float lightFaceRollMin;
    private float lightFaceRollMax;
    private float lightPointsPercent;
    private float lightPointsVis;

    public FaceLivenessDetector(Context context, WbCloudFaceNoFaceListener noFaceListener) {
        this.context = context;
        this.noFaceListener = noFaceListener;

        String liveNames = verifySdk.getLiveSequences();

        //初始化检测器
        if (liveCheck == null) {
            liveCheck = new YoutuLiveCheck();
        }
        // Only a sequence string containing "2" gets the blink safety level and, if voice is on,
        // the success sound; otherwise soundPool stays null and onLivenessPassed skips playback.
        if (liveNames.contains("2")) {
            // 活体检查安全等级
            YoutuLiveCheck.setSafetyLevel(verifySdk.getBlinkSafetyLevel());
            WLogger.d("FaceDetect", "blink safelevel=" + YoutuLiveCheck.getSafetyLevel());
            if(verifySdk.isPlayVoice()) {
                initSound();
            }
        }
        // Parses every limit at construction, so a config value that is not numeric makes the
        // constructor throw.
        loadLightConfig();

    }
    /**
     * Abandons the running action. It flags the reset in the SDK so callers skip a second reset,
     * ends the detector's capture, clears bestPhotoStarted and tells the listener that no face was
     * found.
     */
    private void onReset() {
        WLogger.d("FaceDetect", "reset");
        verifySdk.setReset(true);
        liveCheck.EndLiveCheck();
        bestPhotoStarted = false;
        noFaceListener.onDetectNoFaceInFaceLive();
    }

    /**
     * Each getter must return a numeric string: outOfTime goes through Integer.valueOf and the
     * rest through Float.parseFloat, and both throw NumberFormatException on other text.
     */
    private void loadLightConfig() {
        outOfTime = Integer.valueOf(verifySdk.getOutoftime());
        lightFaceAreaMin = Float.parseFloat(verifySdk.getLightFaceAreaMin());
        lightFaceAreaMax = Float.parseFloat(verifySdk.getLightFaceAreaMax());
        lightFaceYawMin = Float.parseFloat(verifySdk.getLightFaceYawMin());
        lightFaceYawMax = Float.parseFloat(verifySdk.getLightFaceYawMax());
        lightFacePitchMin = Float.parseFloat(verifySdk.getLightFacePitchMin());
        lightFacePitchMax = Float.parseFloat(verifySdk.getLightFacePitchMax());
        lightFaceRollMin = Float.parseFloat(verifySdk.getLightFaceRollMin());
        lightFaceRollMax = Float.parseFloat(verifySdk.getLightFaceRollMax());
        lightPointsPercent = Float.parseFloat(verifySdk.getLightPointsPercent());
        lightPointsVis = Float.parseFloat(verifySdk.getLightPointsVis());
        WLogger.d("FaceDetect", "outOfTime=" + outOfTime +
                "; lightFaceAreaMin=" + lightFaceAreaMin +
                "; lightFaceAreaMax=" + lightFaceAreaMax +
                "; lightFaceYawMin=" + lightFaceYawMin +
                "; lightFaceYawMax=" + lightFaceYawMax +
                "; lightFacePitchMin=" + lightFacePitchMin +
                "; lightFacePitchMax=" + lightFacePitchMax +
                "; lightFaceRollMin=" + lightFaceRollMin +
                "; lightFaceRollMax=" + lightFaceRollMax +
                "; lightPointsPercent=" + lightPointsPercent +
                "; lightPointsVis=" + lightPointsVis);
    }

    /**
     * Sets the normal text and border colours for the current colour mode once framing passes; any
     * mode other than black, white or orange leaves the colours as they were. The work is posted
     * to the UI thread because this runs from frame handling.
     */
    private void updateFaceViewColor() {
        if (destroying) {
            WLogger.d("FaceDetect", "isDestroying");
            return;
        }
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (faceLiveView != null) {
                    if (verifySdk.getColorMode().equals("black")) {
                        faceLiveView.setTextColor(context.getResources().getColor(R.color.wbcf_white));
                        faceLiveView.setBorderColor(context.getResources().getColor(R.color.wbcf_sdk_base_blue));
                    } else if (verifySdk.getColorMode().equals("white")) {
                        faceLiveView.setTextColor(context.getResources().getColor(R.color.wbcf_black_text));
                        faceLiveView.setBorderColor(context.getResources().getColor(R.color.wbcf_sdk_base_blue));
                    } else if (verifySdk.getColorMode().equals("orange")) {
                        faceLiveView.setTextColor(context.getResources().getColor(R.color.wbcf_orange_theme_black_text));
                        faceLiveView.setBorderColor(context.getResources().getColor(R.color.wbcf_orange_border));
                    }
                }
            }
        });
    }

    private void initSound() {
        // One stream at a time on the system audio stream; the loaded id is stored under key 0.
        soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
        soundIds.put(0, soundPool.load(context, R.raw.wbcf_good, 1));
    }

    /**
     * Turns one detector result into tips and status moves. It returns early when destroying, in
     * statuses 1, 5, 6, 7 or 8, while a passed action is advancing, or on timeout. A null status
     * is handled as a frame without a face; otherwise statuses 2 and 3 run the framing checks and
     * status 4 runs the action check.
     */
    private void handleFaceStatus(YoutuLiveCheck.FaceStatus faceStatus) {

        int curStatus = faceVerifyStatus.getCurStatus();
        int curStep = faceVerifyStatus.getCurStep();
        if (destroying || curStatus == 1 || curStatus == 5 || curStatus == 7
                || curStatus == 6 || curStatus == 8 || detectionDone) {
            return;
        }

        // The timeout is checked before any face handling, so a timed-out step shows no tip;
        // isOutOfTime sets status 6 itself.
        if (isOutOfTime(curStatus, curStep)) {
            return;
        }

        if (faceStatus == null) { // 没人脸的情况
            WLogger.i("FaceDetect", "faceStatus null");

            // 上一帧有脸，本帧没脸 风控
            if (hadFaceLastFrame) {
                hadFaceLastFrame = false;
                // The count is read back from verifySdk after each increment; the tenth loss of a
                // seen face (count 10 > 9) sets status 7.
                verifySdk.addControlCount();
                WLogger.d("FaceDetect", "noface after control count=" + verifySdk.getControlCount());
                if (verifySdk.getControlCount() > 9) {
                    WLogger.e("FaceDetect", "风险控制超过次数，错误退出！");
                    faceVerifyStatus.setCurStatus(7);
                }
            }

            // 没脸的情况
            if (curStatus == 4) {
                // In the action phase a missing face restarts the run through onReset; the isReset
                // flag stops a run of empty frames from resetting again.
                WLogger.e("FaceDetect", "live check detect red!");
                // 准备时无脸！重新开始！
                if (verifySdk.isReset()) {
                    WLogger.d("FaceDetect", "already in reset");
                } else {
                    onReset();
                }
            } else {
                // Outside status 4 a missing face only shows the no-face tip, which still goes
                // through showTip's hysteresis.
                showTip(R.string.wbcf_light_no_face);
            }
        } else { // 有人脸的情况
            int faceLightCondition;

            WLogger.d("FaceDetect", "is Ever Face!");
            hadFaceLastFrame = true;

            if (!faceReported) {
                WBSimpleAnalyticsService.trackCustomKVEvent(context, "facepage_has_face", null, null);
                faceReported = true;
            }

            // Framing phase: before status 2 can move to 3, the face box must lie inside the
            // view's frame box, be the right size, sit low enough, face forward and show its eyes,
            // nose and mouth.
            if (curStatus == 2 || curStatus == 3) {
                if (FaceVerifyConfig.getInstance().displayInfoInUI()) {
                    if (faceLiveView != null) {
                        faceLiveView.showDebugInfo("p|y|r=" + String.valueOf(faceStatus.pitch) + "|"
                                + String.valueOf(faceStatus.yaw) + "|" + String.valueOf(faceStatus.roll));
                    }
                }

                // YTRect是人脸框的rect，需要计算成相对于FaceLiveView的rectF
                Rect YTRect = toScreenRect(faceStatus);
                WLogger.d("FaceDetect", "YTRect=" + YTRect.toString());
                if (this.faceLiveView == null) {
                    WLogger.e("FaceDetect", "mFaceLiveView null");
                    return;
                }
                // mapScreenRect turns the preview-space rect into view coordinates, and the view
                // receives it through setFaceRect.
                RectF YTScreenRect = this.faceLiveView.mapScreenRect(YTRect);
                // 人脸框矩形告知faceLiveView
                this.faceLiveView.setFaceRect(YTScreenRect);

                // Re-read on every framing frame and kept in the field for the status 4
                // containment check.
                this.faceBgRect = this.faceLiveView.getBgRect();
                this.faceBgArea = faceBgRect.width() * faceBgRect.height();
                float yourFaceArea = YTScreenRect.width() * YTScreenRect.height();
                WLogger.d("FaceDetect", "faceArea=" + yourFaceArea);

                if (faceBgRect.contains(YTScreenRect)) {
                    WLogger.d("FaceDetect", "faceArea=" + yourFaceArea + "; faceBgArea=" + faceBgArea);
                    // For example, a 300x300 face in a 600x600 box gives 90000 / 360000 = 0.25,
                    // which passes only when lightFaceAreaMin <= 0.25 <= lightFaceAreaMax.
                    float percent = yourFaceArea / this.faceBgArea;
                    WLogger.d("FaceDetect", "人脸占人脸框的percent=" + percent);
                    if (FaceVerifyConfig.getInstance().displayInfoInUI()) {
                        WLogger.d("FaceDetect", "displayInfoInUI");
                        if (faceLiveView != null) {
                            faceLiveView.showExtraInfo("percent=" + percent);
                        }
                    }
                    if (percent < lightFaceAreaMin) {
                        WLogger.e("FaceDetect", "人脸太小！");
                        faceLightCondition = R.string.wbcf_light_near;
                    } else if (percent > lightFaceAreaMax) {
                        WLogger.e("FaceDetect", "人脸太大！");
                        faceLightCondition = R.string.wbcf_light_faraway;
                    } else {
                        WLogger.i("FaceDetect", "人脸大小合适！");
                        // Rejects a face whose top lies in the top eighth of the box: with a box
                        // top of 100 and height 800 the limit is 200, so a face top of 150 gets
                        // the out-of-box tip.
                        if (YTScreenRect.top < faceBgRect.top + faceBgRect.height() / 8) {
                            WLogger.e("FaceDetect", "人脸下移一点！");
                            faceLightCondition = R.string.wbcf_out_box;
                        } else {
                            // Pose checks run in the order yaw, pitch, roll, and the first one
                            // that fails picks the tip; yaw and roll both give the head-side tip.
                            if (faceStatus.yaw < lightFaceYawMin || faceStatus.yaw > lightFaceYawMax) {
                                WLogger.w("FaceDetect", "侧脸了 yaw=" + faceStatus.yaw);
                                faceLightCondition = R.string.wbcf_no_head_side;
                            } else if (faceStatus.pitch < lightFacePitchMin) {
                                WLogger.w("FaceDetect", "仰头了 pitch=" + faceStatus.pitch);
                                faceLightCondition = R.string.wbcf_no_head_up;
                            } else if (faceStatus.pitch > lightFacePitchMax) {
                                WLogger.w("FaceDetect", "低头了 pitch=" + faceStatus.pitch);
                                faceLightCondition = R.string.wbcf_no_head_down;
                            } else if (faceStatus.roll < lightFaceRollMin || faceStatus.roll > lightFaceRollMax) {
                                WLogger.w("FaceDetect", "歪头了 roll=" + faceStatus.roll);
                                faceLightCondition = R.string.wbcf_no_head_side;
                            } else {
                                WLogger.i("FaceDetect", "人脸端正！");

                                // 各部位配准点不可见数超过阈值则说明被遮挡
                                boolean block_le = false;
                                boolean block_re = false;
                                boolean block_nose = false;
                                boolean block_mouth = false;
                                int count;
                                int i;
                                // Each feature's threshold is lightPointsPercent times its
                                // landmark count, truncated. The left eye uses 17 points (0 to 7,
                                // 16 to 23 and 88), so at 0.3 the threshold is (int) 5.1 = 5, and
                                // six hidden points mark it blocked. pointsVis must hold at least
                                // 90 entries for indices 88 and 89.
                                int point_invis = (int) (lightPointsPercent * 17.0f);
                                WLogger.d("FaceDetect", "左眼部配准点阈值=" + point_invis);
                                count = 0;
                                for (i = 0; i < 8; i++) {
                                    if (faceStatus.pointsVis[i] < lightPointsVis) {
                                        count++;
                                    }
                                }
                                for (i = 16; i < 24; i++) {
                                    if (faceStatus.pointsVis[i] < lightPointsVis) {
                                        count++;
                                    }
                                }
                                if (faceStatus.pointsVis[88] < lightPointsVis) {
                                    count++;
                                }
                                if (count > point_invis) {
                                    WLogger.d("FaceDetect", "左眼部被挡住，count=" + count);
                                    block_le = true;
                                }

                                // The right eye mirrors the left with indices 8 to 15, 24 to 31
                                // and 89, again 17 points.
                                point_invis = (int) (lightPointsPercent * 17.0f);
                                WLogger.d("FaceDetect", "右眼部配准点阈值=" + point_invis);
                                count = 0;
                                for (i = 8; i < 16; i++) {
                                    if (faceStatus.pointsVis[i] < lightPointsVis) {
                                        count++;
                                    }
                                }
                                for (i = 24; i < 32; i++) {
                                    if (faceStatus.pointsVis[i] < lightPointsVis) {
                                        count++;
                                    }
                                }
                                if (faceStatus.pointsVis[89] < lightPointsVis) {
                                    count++;
                                }
                                if (count > point_invis) {
                                    WLogger.d("FaceDetect", "右眼部被挡住，count=" + count);
                                    block_re = true;
                                }

                                // The nose (13 points, 32 to 44) is counted only when neither eye
                                // is blocked, and the mouth (22 points, 45 to 66) only when
                                // nothing before it is; the tip chosen below follows the same
                                // order.
                                if (!block_le && !block_re) {
                                    point_invis = (int) (lightPointsPercent * 13.0f);
                                    WLogger.d("FaceDetect", "鼻子配准点阈值=" + point_invis);
                                    count = 0;
                                    for (i = 32; i < 45; i++) {
                                        if (faceStatus.pointsVis[i] < lightPointsVis) {
                                            count++;
                                        }
                                    }
                                    if (count > point_invis) {
                                        WLogger.d("FaceDetect", "鼻子被挡住，count=" + count);
                                        block_nose = true;
                                    }
                                }

                                if (!block_le && !block_re && !block_nose) {
                                    point_invis = (int) (lightPointsPercent * 22.0f);
                                    WLogger.d("FaceDetect", "嘴巴配准点阈值=" + point_invis);
                                    count = 0;
                                    for (i = 45; i < 67; i++) {
                                        if (faceStatus.pointsVis[i] < lightPointsVis) {
                                            count++;
                                        }
                                    }
                                    if (count > point_invis) {
                                        WLogger.d("FaceDetect", "嘴巴被挡住，count=" + count);
                                        block_mouth = true;
                                    }
                                }

                                if (block_le) { // 左眼检查
                                    faceLightCondition = R.string.wbcf_no_eyes;
                                } else if (block_re) { // 右眼检查
                                    faceLightCondition = R.string.wbcf_no_eyes;
                                } else if (block_nose) { // 鼻子检查
                                    faceLightCondition = R.string.wbcf_no_nose;
                                } else if (block_mouth) {
                                    faceLightCondition = R.string.wbcf_no_mouth;
                                } else {
                                    // Closed eyes are checked last and only when enabled;
                                    // closeEyeCount above 2 means detect saw at least three
                                    // closed-eye frames in a row.
                                    if (verifySdk.isEnableCloseEyes() && closeEyeCount > 2) { // 闭眼检查
                                        WLogger.e("FaceDetect", "需要提示闭眼了");
                                        faceLightCondition = R.string.wbcf_no_close_eyes;
                                    } else { // 通过所有自检!
                                        WLogger.i("FaceDetect", String.valueOf(faceStatus.illumination_score) + " 角度p|y|r="
                                                + String.valueOf(faceStatus.pitch) + "|" + String.valueOf(faceStatus.yaw) + "|"
                                                + String.valueOf(faceStatus.roll) + " 模糊度=" + String.valueOf(faceStatus.blur_score));

                                        // After a red tip the face must pass on several frames in
                                        // a row. blueCount goes 0, 1, 2, 3 over passing frames,
                                        // and only the fourth frame sees blueCount > 2 and ends
                                        // FindFace. Any failing frame in between calls showTip,
                                        // which sets blueCount back to 0.
                                        if (redTipShown) {
                                            WLogger.d("FaceDetect", "红想变蓝，blueCount=" + blueCount);
                                            if (blueCount > 2) {
                                                WLogger.d("FaceDetect", "红变蓝成功！");

                                                redTipShown = false;
                                                // Only status 2 advances; in status 3 a passing
                                                // frame clears the red state and returns without a
                                                // tip.
                                                if (curStatus == 2) {
                                                    WLogger.i("FaceDetect", "=================END FindFace======================");
                                                    updateFaceViewColor();
                                                    faceVerifyStatus.setCurStatus(3);
                                                }
                                            }
                                            blueCount++;
                                        } else {
                                            if (curStatus == 2) {
                                                WLogger.i("youtu", "=================END FindFace======================");
                                                updateFaceViewColor();
                                                faceVerifyStatus.setCurStatus(3);
                                            }
                                        }

                                        // Returning here skips showTip, so a passing frame never
                                        // turns the view red.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                } else if (yourFaceArea >= faceBgArea) {
                    // The face is not fully inside the box: if its area is at least the box's area
                    // it is treated as too close, otherwise as off-centre.
                    WLogger.e("FaceDetect", "人脸大于框框！");
                    faceLightCondition = R.string.wbcf_light_faraway;
                } else {
                    WLogger.d("FaceDetect", "框框不包含人脸。");
                    faceLightCondition = R.string.wbcf_out_box;
                }
                // Each failing framing branch ends here with exactly one tip.
                showTip(faceLightCondition);

            }
            else if (curStatus == 4) {
                // Action phase: a face that leaves the stored frame box resets the run; inside the
                // box, step 2 evaluates the requested action.
                WLogger.e("FaceDetect", "人脸在屏幕内！");

                Rect YTRect = toScreenRect(faceStatus);
                WLogger.d("FaceDetect", "YTRect=" + YTRect.toString());
                if (this.faceLiveView == null) {
                    WLogger.e("FaceDetect", "mFaceLiveView null");
                    return;
                }
                // faceBgRect here is the box stored during framing, so status 4 needs a framing
                // frame to have set it first.
                RectF YTScreenRect = this.faceLiveView.mapScreenRect(YTRect);
                WLogger.d("FaceDetect", "YTScreenRect=" + YTRect.toString());
                WLogger.d("FaceDetect", "mFaceBgRect=" + faceBgRect.toString());
                if (!faceBgRect.contains(YTScreenRect)) {
                    WLogger.e("FaceDetect", "活体检测过程中人脸偏移出框或者遮挡");
                    if (verifySdk.isReset()) {
                        WLogger.d("FaceDetect", "already in reset");
                    } else {
                        onReset();
                    }
                } else {
                    // subStep == 2, 动作1
                    if (curStep == 2) {
                        // On a best-image step, capture starts on the first in-box frame of the
                        // action and runs until onReset, onLivenessPassed or finishBestPhoto ends
                        // it.
                        if (faceVerifyStatus.isBestImageStep()) {
                            if (!bestPhotoStarted) {
                                WLogger.d("FaceDetect", "开始拿最佳照片");

                                // 开始拿最佳照片
                                liveCheck.StartLiveCheck();
                                bestPhotoStarted = true;
                            }
                        }

                        WLogger.i("FaceDetect", String.valueOf(faceStatus.illumination_score) + " 角度p|y|r="
                                + String.valueOf(faceStatus.pitch) + "|" + String.valueOf(faceStatus.yaw) + "|"
                                + String.valueOf(faceStatus.roll));

                        // prelive准备完成
                        updateFaceViewColor();

                        // 人脸识别结果回调，类型:1:YMT_MOTION_SHAKE|2:YMT_MOTION_BLINK|3:YMT_MOTION_MOUTH
                        int action = faceVerifyStatus.getCurAction();

                        // Each action waits 300 ms after the status start before trusting the
                        // detector's flag, and a flag of 1 passes the step. A failing frame only
                        // logs, and the check repeats on later frames until a pass, a reset or the
                        // timeout.
                        if (action == 2) {
                            WLogger.d("FaceDetect", "blink nowTime=" + System.currentTimeMillis());
                            if (System.currentTimeMillis() - faceVerifyStatus.getStatusStartTime() > 300L) {
                                if (faceStatus.liveness_eye == 1) {
                                    WLogger.i("FaceDetect", "liveness_eye wbcf_blinking pass");
                                    onLivenessPassed();
                                } else {
                                    WLogger.i("FaceDetect", "liveness_eye wbcf_blinking fail");
                                }
                            }
                        } else if (action == 3) {
                            if (System.currentTimeMillis() - faceVerifyStatus.getStatusStartTime() > 300L) {
                                if (faceStatus.liveness_mouth == 1) {
                                    WLogger.i("FaceDetect", "liveness_mouth open pass");
                                    onLivenessPassed();
                                } else {
                                    WLogger.i("FaceDetect", "liveness_mouth open fail");
                                }
                            }
                        } else if (action == 1) {
                            if (System.currentTimeMillis() - faceVerifyStatus.getStatusStartTime() > 300L) {
                                if (faceStatus.liveness_head == 1) {
                                    WLogger.i("FaceDetect", "liveness_head shaking pass");
                                    onLivenessPassed();
                                } else {
                                    WLogger.i("FaceDetect", "liveness_head shaking fail");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Steps 1 and 3 of status 4 are exempt. Every other status and step times out once the time
     * since getStatusStartTime exceeds outOfTime; with 20000, a frame 20001 ms after the status
     * began fails. Status 6 is posted to the UI thread, so frames handled before the post runs may
     * post it again.
     */
    private boolean isOutOfTime(int curStatus, int curStep) {
        if (curStatus == 4 && (curStep == 3
                || curStep == 1)) {
            return false;
        }

        if ((System.currentTimeMillis() - faceVerifyStatus.getStatusStartTime()) > outOfTime) {
            ThreadOperate.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WLogger.d("FaceDetect", "finish report out of time, set current Status OUTOFTIME");
                    faceVerifyStatus.setCurStatus(6);
                }
            });
            return true;
        } else {
            return false;
        }
    }

    // 预览宽度超过640时坐标放大两倍
    private Rect toScreenRect(YoutuLiveCheck.FaceStatus faceStatus) {
        // Maps the detector box into preview coordinates, narrowing it by 40 and lifting it by 20.
        // With previewWidth 1280, x=100, y=50 and w=h=200, the result is left 220, top 80, right
        // 580, bottom 480.
        int scale = 1;
        if (this.previewWidth > 640) {
            scale = 2;
        }

        return new Rect(faceStatus.x * scale + 20, faceStatus.y * scale - 20,
                faceStatus.x * scale - 20 + faceStatus.w * scale, faceStatus.y * scale - 20 + faceStatus.h * scale);
    }

    /**
     * Called through AsyncDetector. The detecting flag makes a frame that arrives while another is
     * in progress return null at once. Detection runs only while processing has not been stopped,
     * and the result is stored in the faceStatus field and returned.
     */
    private YoutuLiveCheck.FaceStatus detect(byte[] data, int width, int height) {
        if(detecting) {
            return null;
        }
        detecting = true;
        // 原始数据帧
        frameData = data;
        if (frameData == null) {
            WLogger.i("FrameData is null!");
            detecting = false;
            return null;
        }

        if (!destroying && faceVerifyStatus.getCurStatus() != 1 && faceVerifyStatus.getCurStatus() != 5
                && faceVerifyStatus.getCurStatus() != 7 && faceVerifyStatus.getCurStatus() != 6
                && faceVerifyStatus.getCurStatus() != 8) {
            if (this.liveCheck != null) {
                float[] score = new float[1];
                faceStatus = this.liveCheck.DoDetectionProcessWithRotation(frameData, width, height, true,
                        FaceVerifyConfig.getInstance().getTag(), score);
            }
            // The pose check runs only on frames with a face. A result of 1 extends the closed-eye
            // run, any other result ends it, and non-zero codes other than 1 are logged as errors.
            if (verifySdk.isEnableCloseEyes() && faceStatus != null) {
                this.closeEyeCode = YoutuFaceReflect.getInstance().FRPoseCheck(frameData, width, height, FaceVerifyConfig.getInstance().getTag());
                if (closeEyeCode == 1) {
                    closeEyeCount++;
                    WLogger.d("FaceDetect", "闭眼帧增加，现在为：" + closeEyeCount);
                } else {
                    closeEyeCount = 0;
                    if (closeEyeCode != 0) {
                        WLogger.e("FaceDetect", "检测闭眼异常：" + closeEyeCode);
                    }
                }
            }
        } else {
            // 外部设置停止检测了
            WLogger.d("FaceDetect", "isFinishing true");
            return null;
        }
        detecting = false;
        return faceStatus;
    }

    /**
     * Last result of FRPoseCheck, set in detect.
     */
    private int closeEyeCode;

    /**
     *
     * @param resID int 提示语资源id
     */
    private void showTip(final int resID) {
        if (destroying) {
            WLogger.d("FaceDetect", "isDestroying");
            return;
        }
        blueCount = 0;
        if (redTipShown && lastRedStatus != 0) {
            // 不足3次：不变；超三次：变
            if (sameRedCount > 2) {
                WLogger.d("FaceDetect", "已切换成提示语=" + context.getResources().getText(resID));

                ThreadOperate.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (faceLiveView != null) {
                            if (verifySdk.getColorMode().equals("orange")) {
                                faceLiveView.setTextColor(context.getResources().getColor(R.color.wbcf_orange_theme_red));
                                faceLiveView.setBorderColor(context.getResources().getColor(R.color.wbcf_orange_theme_red));
                            } else {
                                faceLiveView.setTextColor(context.getResources().getColor(R.color.wbcf_red));
                                faceLiveView.setBorderColor(context.getResources().getColor(R.color.wbcf_red));
                            }
                            faceLiveView.showTip(resID);
                        }
                    }
                });
                sameRedCount = 0;
                lastRedStatus = resID;
            } else {
                WLogger.d("FaceDetect", "红色想要切换提示语，上一次=" + lastRedStatus + ";new=" + resID);
                if (lastRedStatus == resID) {
                    sameRedCount++;
                    WLogger.d("FaceDetect", "sameCount+1, now samCount=" + sameRedCount);
                } else {
                    WLogger.d("FaceDetect", "不足三次，切换提示语失败");
                    sameRedCount = 0;
                    lastRedStatus = resID;
                }
            }

        } else {
            WLogger.d("FaceDetect", "直接切换 蓝变红或者第一次变红 lastRedStatus=" + lastRedStatus + ";new=" + resID);
            sameRedCount = 0;
            lastRedStatus = resID;
            ThreadOperate.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (faceLiveView != null) {
                        if (verifySdk.getColorMode().equals("orange")) {
                            faceLiveView.setTextColor(context.getResources().getColor(R.color.wbcf_orange_theme_red));
                            faceLiveView.setBorderColor(context.getResources().getColor(R.color.wbcf_orange_theme_red));
                        } else {
                            faceLiveView.setTextColor(context.getResources().getColor(R.color.wbcf_red));
                            faceLiveView.setBorderColor(context.getResources().getColor(R.color.wbcf_red));
                        }
                        faceLiveView.showTip(resID);
                    }
                }
            });
        }
        redTipShown = true;

        // 活体开始时无脸，重新开始
        if (faceVerifyStatus.getCurStatus() == 4) {
            WLogger.e("FaceDetect", "准备时无脸！重新开始！");
            faceVerifyStatus.setCurStatus(2);
        }
    }

    /**
     * Marks the step done so handleFaceStatus ignores frames, and plays the success sound if it
     * was loaded. On a best-image step it ends capture and saves the image only when no picture
     * path is set yet, so the first saved photo is kept. After 500 ms the timer moves the status
     * to the next step and turns frame handling back on.
     */
    private void onLivenessPassed() {
        detectionDone = true;
        if (verifySdk.isPlayVoice() && soundPool != null) {
            soundPool.play(soundIds.get(0), 1, 1, 1, 0, 1f);
        }

        if(faceVerifyStatus.isBestImageStep()) {
            liveCheck.EndLiveCheck();
            // 保存最佳照片
            if (TextUtils.isEmpty(verifySdk.getPicPath())) {
                WLogger.e("FaceDetect", "act prepare didnt Get best image!");
                Bitmap image = liveCheck.GetResultLiveCheckImage();
                if(image == null) {
                    WLogger.e("FaceDetect", "act detect didnt Get best image!");
                }
                WLogger.d("FaceDetect", "act detect Get best image!");
                // saveBestPhoto returns early on a null image, so a missing result saves nothing
                // and leaves the path empty.
                saveBestPhoto(image);
            }
        }
        new android.os.CountDownTimer(500L, 500L) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                faceVerifyStatus.toNextStep();
                detectionDone = false; //reset detection done
            }
        }.start();
    }

    /**
     * Initialises the detector; startBestPhoto runs the same call again before it starts capture.
     */
    public void initDetection() {
        liveCheck.DoDetectionInit();
    }

    public void setPreviewWidth(int previewFrameWidth) {
        this.previewWidth = previewFrameWidth;
    }

    /**
     * Writes the bitmap as a JPEG at quality 99 into a WebankImage folder under getFilesDir(),
     * named with the current time in milliseconds. It then records the full path with setPicPath,
     * which onLivenessPassed checks before saving again. A null image saves nothing and leaves the
     * path unchanged.
     */
    public void saveBestPhoto(Bitmap image) {
        WLogger.d("FaceDetect", "save best photo");
        if (image == null) {
            WLogger.e("FaceDetect", "Image is null!");
            return;
        }

        // 文件夹WebankImage
        File targetDir = new File(context.getFilesDir().getPath() + File.separator + "WebankImage");
        if (!targetDir.exists()) {
            if (!targetDir.mkdirs()) {
                WLogger.i("FaceDetect", "failed to createAdapter media dir!");
            }
        }

        // create the image file name
        String imageFileName = "BEST_IMG_" + System.currentTimeMillis() + ".jpg";
        File imageFile = new File(targetDir, imageFileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageFile);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        image.compress(Bitmap.CompressFormat.JPEG, 99, fos);
        try {
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        WLogger.d("FaceDetect", "saved best photo：" + imageFileName);
        verifySdk.setPicPath(targetDir.getPath() + File.separator + imageFileName);
    }

    public void setFaceLiveView(FaceLiveView faceLiveView) {
        this.faceLiveView = faceLiveView;
    }

    public void setFaceVerifyStatus(FaceVerifyStatus status) {
        this.faceVerifyStatus = status;
    }

    /**
     * True stops tips, colour changes and new detections; detectAsync checks it before queuing a
     * frame.
     */
    public void setDestroying(boolean destroying) {
        this.destroying = destroying;
    }

    /**
     * Drops frames in the same stop states that detect checks, then runs detect through
     * AsyncDetector and passes its result to handleFaceStatus. detect also returns null for a
     * frame it skips while another is running, and handleFaceStatus treats null as a frame without
     * a face.
     */
    public void detectAsync(final byte[] data, final int width, final int height) {
        if (destroying || faceVerifyStatus.getCurStatus() == 1 || faceVerifyStatus.getCurStatus() == 5
                || faceVerifyStatus.getCurStatus() == 7 || faceVerifyStatus.getCurStatus() == 6
                || faceVerifyStatus.getCurStatus() == 8) {
            return;
        }
        AsyncDetector.run(new Callable() {
            @Override
            public Object call() throws Exception {
                return detect(data, width, height);
            }
        }, new AsyncDetector.DetectCallback<YoutuLiveCheck.FaceStatus>() {
            @Override
            public void onResult(YoutuLiveCheck.FaceStatus status) {
                handleFaceStatus(status);
            }
        });
    }

    /**
     * Ends capture and always fetches the detector's image, but saves it only when finished is
     * true; a save records a new picture path in the SDK.
     */
    public void finishBestPhoto(boolean finished) {
        WLogger.d("FaceDetect", "结束拿最佳照片：" + finished);
        liveCheck.EndLiveCheck();
        Bitmap bmp = liveCheck.GetResultLiveCheckImage();
        if (finished) {
            WLogger.d("FaceDetect", "prepare GetResultLiveCheckImage success!");
            saveBestPhoto(bmp);
        }
    }

    /**
     * Re-initialises the detector and starts capture directly. It does not set bestPhotoStarted,
     * so a later best-image action step calls StartLiveCheck again.
     */
    public void startBestPhoto() {
        WLogger.d("FaceDetect", "do detect init");
        liveCheck.DoDetectionInit();

        WLogger.d("FaceDetect", "开始拿最佳照片");
        liveCheck.StartLiveCheck();
    }
}
