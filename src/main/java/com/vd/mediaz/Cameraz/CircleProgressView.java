/*
 * Draws a round capture button and turns touches on it into photo or video capture events. A press
 * that ends within 300 ms is a tap and reports onTakePhoto. A press held past 300 ms lets the
 * photo timer finish, which reports onLongPressStart and starts a 30-second video timer. That
 * timer fills a ring clockwise through sweepAngle and redraws on each tick. Releasing or
 * cancelling the gesture reports onRecordStop if the ring has progress, then clears it. If the 30
 * seconds run out first, the video timer reports the stop itself. The mode value set through
 * setFlag can block taps or long presses with a hint toast.
 */
package com.vd.mediaz.Cameraz;

import app.AppUtils;
import app.log.Logger;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * @explain 录制视频进度
 */
public class CircleProgressView extends View {

    private Context context;
    /**
     * Each timer is created on first use and kept, and the same instance is started again on later
     * gestures.
     */
    private CountDownTimer videoTimer;
    private CountDownTimer photoTimer;
    private OnCaptureListener callback;
    /**
     * Only 1 and 2 change behaviour: 1 turns a long press into a hint toast, 2 turns a tap into a
     * hint toast, and any other value allows both.
     */
    private int mode = 0;   //0是拍照或录像  1只能拍照  2只能录像

    /**
     * Android measures arc angles clockwise from the 3 o'clock position, so -90 starts the ring at
     * 12 o'clock.
     */
    private static final float START_ANGLE = -90; // 开始角度

    /**
     * Used both as the photo timer's length and as the tap test in ACTION_UP, so both agree on
     * what counts as a long press.
     */
    private static final long CLICK_THRESHOLD_MS = 300; // 点击时间阈值
    /**
     * Besides the recording length, this bounds the ACTION_UP window in which a release still
     * stops recording.
     */
    private static final long VIDEO_DURATION_MS = 30 * 1000; // 30秒

    private Paint strokePaint;   // 画笔（边框）
    private Paint fillPaint;   // 画笔（填充）
    private Paint redPaint;   // 画笔（红色）
    private Paint progressPaint;   // 画笔（进度条）

    /**
     * Also serves as the recording flag: a value above 0 means a recording is running, and onDraw
     * and the touch handlers test it that way.
     */
    private float sweepAngle = 0; // 进度角度
    private RectF arcRect; // 用于绘制扇形的矩形
    private long touchDownTime; // 按下时间

    public CircleProgressView(Context context) {
        super(context);
        initPaints(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    /**
     * Shared by all three constructors, so every paint exists before the first onDraw.
     */
    private void initPaints(Context context) {
        this.context = context;
        // 初始化线条画笔
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xFFC0C0C0);
        strokePaint.setStrokeWidth(1);

        // 初始化填充画笔
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFFF0F0F0);

        // 初始化红色画笔
        redPaint = new Paint();
        redPaint.setAntiAlias(true);
        redPaint.setStyle(Paint.Style.FILL);
        redPaint.setColor(0xFFFF0000);

        // 初始化进度画笔
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(0xFF11FF11);
    }

    // 启动拍照计时器，启动拍照计时器，用于判断用户是否有长按的行为
    private void startPhotoTimer() {
        // Nothing happens on tick; only onFinish matters, and it runs only if the finger is still
        // down 300 ms after ACTION_DOWN, because a tap cancels this timer first.
        if (photoTimer == null) {
            photoTimer = new CountDownTimer(CLICK_THRESHOLD_MS, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // In photo-only mode a long press just shows a hint. Otherwise the listener
                    // learns that recording starts before the ring begins filling.
                    if (mode == 1) {
                        AppUtils.showToast("请单击拍摄图片！");
                    } else {
                        if (callback != null) {
                            callback.onLongPressStart();
                        }
                        runVideoTimer(CircleProgressView.this);
                    }
                }
            };
        }
        photoTimer.start();
    }

    // 启动视频计时器
    private void startVideoTimer() {
        if (videoTimer == null) {
            Logger.debug("countVideoTimer.1");
            // Ticks every 10 ms, so the ring advances about once per percent-step of time.
            videoTimer = new CountDownTimer(VIDEO_DURATION_MS, 10) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Percent elapsed in integer math: with 15000 ms left, 100 - 15000 * 100 /
                    // 30000 = 50, which gives a sweep of 180 degrees.
                    applyProgress(CircleProgressView.this, (int) (100 - millisUntilFinished * 100 / VIDEO_DURATION_MS));
                }

                @Override
                public void onFinish() {
                    // At the 30 s limit the ring is cleared and the stop is reported here. A later
                    // ACTION_UP falls outside both release windows and does nothing.
                    applyProgress(CircleProgressView.this, 0);
                    if (callback != null) {
                        callback.onRecordStop();
                    }
                }
            };
        }
        videoTimer.start();
    }

    // 停止拍照计时器
    private void cancelPhotoTimer() {
        if (photoTimer != null) {
            photoTimer.cancel();
        }
    }

    // 更新进度
    private void setProgress(int progress) {
        // Maps 0..100 percent to 0..360 degrees, for example 50 * 3.6 = 180.
        sweepAngle = (float) (progress * 3.6); // 360° / 100
        invalidate(); // 重新绘制
    }

    /**
     * Cancels any running recording countdown and sets the sweep to 0, which also marks "not
     * recording" for the touch handlers.
     */
    public void resetProgress() {
        if (videoTimer != null) {
            videoTimer.cancel();
        }
        setProgress(0);
    }

    /**
     * 自定义View中完成图形绘制
     *
     * @param canvas
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Half the width is used as the radius base for every circle, so all circles are sized
        // from the width.
        int x = width / 2;
        int y = height / 2;

        // 绘制背景圆
        canvas.drawCircle(x, y, x - 2, strokePaint);
        // Built once from the size measured at the first draw, with a 2 px inset that matches the
        // outer circle's radius of x - 2.
        if (arcRect == null) {
            arcRect = new RectF(2, 2, width - 2, height - 2);
        }
        // Drawn as a filled pie wedge because useCenter is true. The fill circle drawn next at
        // radius x - 15 covers its centre, leaving only a 13 px ring between radii x - 15 and x -
        // 2.
        canvas.drawArc(arcRect, START_ANGLE, sweepAngle, true, progressPaint);
        // 绘制填充圆
        canvas.drawCircle(x, y, x - 15, fillPaint);

        if (sweepAngle > 0) {
            // A red disc over almost the whole inner area shows that recording is running.
            canvas.drawCircle(x, y, x - 16, redPaint);
        }
    }

    // 处理触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                // The photo timer decides whether this press turns into a long press; the release
                // below decides whether it was a tap.
                startPhotoTimer();
                break;
            case MotionEvent.ACTION_UP:
                // A tap: in video-only mode only a hint is shown. The photo timer is cancelled so
                // it cannot also start recording.
                if (System.currentTimeMillis() - touchDownTime < CLICK_THRESHOLD_MS) {
                    if (callback != null) {
                        if (mode == 2) {
                            AppUtils.showToast("请长按拍视频！");
                        } else {
                            callback.onTakePhoto();
                        }
                    }
                    cancelPhotoTimer();
                } else if (System.currentTimeMillis() - touchDownTime < CLICK_THRESHOLD_MS + VIDEO_DURATION_MS) {
                    // A release after the threshold but before the 30 s limit. onRecordStop is
                    // sent only if recording actually started (sweep above 0), so no stop is sent
                    // in photo-only mode or before the first tick.
                    if (callback != null && mode != 1) {
                        if (sweepAngle > 0) {
                            callback.onRecordStop();
                        }
                    }
                    resetProgress();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends like a release: the pending long press is dropped, and
                // a running recording is stopped and cleared.
                cancelPhotoTimer();
                if (callback != null && mode != 1 && sweepAngle > 0) {
                    callback.onRecordStop();
                }
                resetProgress();
                break;
        }
        // Returning true for every event keeps this view as the target of the rest of the gesture,
        // so it gets the ACTION_UP or ACTION_CANCEL after ACTION_DOWN.
        return true;
    }

    /**
     * These static helpers reach private state and methods through a view reference. The timers'
     * anonymous classes use runVideoTimer and applyProgress.
     */
    public static int getMode(CircleProgressView view) {
        return view.mode;
    }

    public static OnCaptureListener getCallback(CircleProgressView view) {
        return view.callback;
    }

    public static void runVideoTimer(CircleProgressView view) {
        view.startVideoTimer();
    }

    public static void applyProgress(CircleProgressView view, int progress) {
        view.setProgress(progress);
    }

    /**
     * Sets the mode field; see its values there.
     */
    public void setFlag(int flag) {
        this.mode = flag;
    }

    public void setOnCallback(OnCaptureListener callback) {
        this.callback = callback;
    }

    /**
     * For one gesture the listener gets either onTakePhoto, or onLongPressStart followed by at
     * most one onRecordStop.
     */
    public interface OnCaptureListener {
        void onRecordStop();

        void onLongPressStart();

        void onTakePhoto();
    }
}
