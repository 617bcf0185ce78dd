/*
 * Shows a legacy android.hardware.Camera preview on a SurfaceView with a FocusView2 overlay, and
 * takes photos, records video and toggles the torch. The surface callbacks drive the camera's
 * lifetime: surfaceCreated opens the camera with the current facing, surfaceChanged restarts the
 * preview on the new surface, and surfaceDestroyed stops any recording and releases the camera.
 * openCamera picks preview, picture and video sizes from this view's size and stretches the layout
 * height to match the preview's aspect ratio. Recording lends the unlocked camera to a
 * MediaRecorder and reports the output path or a failure through a FileResultCallback. A tap
 * starts autofocus, and the overlay shows its progress and result.
 */
package com.vd.mediaz.Cameraz;

import app.camera.FileResultCallback;

import app.log.Logger;

import app.AppUtils;

import app.permission.PermissionHelper;

import aaccab.DeviceCheckUtils;

import aaccab.MediaFileUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.Size;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

public class Cameraz extends RelativeLayout implements SurfaceHolder.Callback {

    /**
     * Null before the surface exists, after it is destroyed, or when opening failed; most public
     * methods return early in that case.
     */
    private Camera camera;
    private Camera.Size previewSize;
    private Camera.Size pictureSize;
    /**
     * Chosen by openCamera; videoSize falls back to previewSize when the camera lists no video
     * sizes.
     */
    private Camera.Size videoSize;
    private SurfaceView surfaceView;
    private FocusView2 focusView;
    private Context context;
    private SurfaceHolder holder;
    /**
     * Exists only between startRecording and releaseRecorder, and while it exists the camera is
     * unlocked for its use.
     */
    private MediaRecorder recorder;

    /**
     * Pointer position at ACTION_DOWN, compared at ACTION_UP to tell a tap from a drag.
     */
    private float touchDownX, touchDownY;
    private FileResultCallback recordCallback;
    /**
     * Output file of the current recording, handed to the callback on success.
     */
    private String recordPath;


    /*聚集监听*/
    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        // Cancels the finished focus run so a new tap can start another, then turns the overlay
        // green (2) on success or red (3) on failure; any exception is ignored.
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            Logger.debug("onAutoFocus." + success);
            try {
                camera.cancelAutoFocus();
                /*show focus result*/
                FocusView2.showState(getFocusView(Cameraz.this), success ? 2 : 3);
                invalidate();
            } catch (Exception e) {
            }
        }
    };

    public static FocusView2 getFocusView(Cameraz cameraz) {
        return cameraz.focusView;
    }

    /**
     * Camera id passed to Camera.open and getCameraInfo. Only id 0 may use the torch, and only id
     * 1 has its photos mirrored.
     */
    private int cameraFacing = 0;
    /**
     * recording makes stopRecording tear down once per recording; recordSuccess turns false on any
     * prepare, start or stop failure and decides which callback method runs.
     */
    private boolean recording = false;
    private boolean recordSuccess = false;

    public Cameraz(Context context) {
        super(context);
        this.context = context;
        init();

    }

    public Cameraz(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public Cameraz(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public static int getCameraFacing(Cameraz cameraz) {
        return cameraz.cameraFacing;
    }

    /*初始化*/
    private void init() {
        setWillNotDraw(false);
        //view
        surfaceView = new SurfaceView(context);
        addView(surfaceView);
        //view
        focusView = new FocusView2(context);
        addView(focusView);
        //bind
        bindHolder(surfaceView.getHolder());
    }

    /** release recorder */
    private void releaseRecorder() {
        // The recorder is released first, then the camera is relocked so preview and parameters
        // work again; any failure is ignored.
        if (recorder != null) {
            try {
                recorder.release();
            } catch (Throwable e) {
            }
            recorder = null;
            try {
                if (camera != null) camera.lock();
            } catch (Throwable e) {

            }
        }
    }

    /*最优尺寸*/
    private Camera.Size chooseBestSize(List<Camera.Size> supportedSizes,
                                       int baseWidth, int baseHeight) {

        // Among sizes no wider than baseWidth + 50, returns the first whose height equals
        // baseHeight, else the closest height (the first wins ties), else the first listed size.
        // Example: base 1920x1080 with sizes 2560x1440, 1280x720, 1920x1080 skips 2560 (over
        // 1970), records 1280x720 at offset 360, then returns 1920x1080 at offset 0. An empty list
        // makes get(0) throw.
        int bestSizeIndex = 0, minOffect = Integer.MAX_VALUE;
        for (int i = 0; i < supportedSizes.size(); i++) {
            Camera.Size size = supportedSizes.get(i);
            Logger.debug("SupportedPreviewSize, width: " + size.width + ", height: " + size.height);
            if (size.width <= baseWidth + 50) {
                int offect = Math.abs(baseHeight - size.height);
                if (offect == 0) {
                    return size;
                }
                if (minOffect > offect) {
                    minOffect = offect;
                    bestSizeIndex = i;
                }
            }
        }
        return supportedSizes.get(bestSizeIndex);
    }

    private void bindHolder(SurfaceHolder $Holder) {
        // Stores the holder and registers this view for its surface callbacks; the push-buffers
        // type is a deprecated setting that newer platforms ignore.
        holder = $Holder;
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    //设置预览大小与图片大小
    private void applyParameters() {
        try {
            // Needs the camera and the sizes chosen by openCamera; a rejected setParameters is
            // logged instead of thrown, and the camera keeps running.
            Camera.Parameters p = camera.getParameters();
            p.setPreviewSize(previewSize.width, previewSize.height);
            p.setPictureSize(pictureSize.width, pictureSize.height);
            p.setPreviewFormat(ImageFormat.NV21);
            p.setPictureFormat(ImageFormat.JPEG);
            //曝光度
            p.setExposureCompensation(0);
            camera.setParameters(p);
        } catch (Exception e) {
            Logger.error("setParameters.err: ", e);
        }
    }

    /** 闪光 */
    private boolean setTorch(boolean newSetting) {
        boolean lightState = false;
        // Only camera 0 gets the torch; the result is true only when the torch was switched on.
        if (cameraFacing != 0) return lightState;
        Camera.Parameters parameters = camera.getParameters();
        if (parameters == null) return lightState;
        String mode;
        if (!newSetting) {
            //关
            mode = Camera.Parameters.FLASH_MODE_OFF;
        } else {
            //闪光灯常亮
            mode = Camera.Parameters.FLASH_MODE_TORCH;
            lightState = true;
        }
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
        return lightState;
    }

    public void switchCamera() {
        //切换摄像头
        cameraFacing = cameraFacing == 0 ? 1 : 0;
        openCamera(cameraFacing);
    }

    public boolean toggleFlash() {
        if (camera == null) return false;
        if (cameraFacing != 0) return false;
        Camera.Parameters parameters = camera.getParameters();
        if (parameters == null) return false;
        // Torch turns on when the mode is off and off otherwise; no flash mode means no flash.
        if (parameters.getFlashMode() == null) return false;
        boolean newSetting = parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF);
        return setTorch(newSetting);
    }

    public void openCamera(int cameraFacing) {
        // Without camera permission this returns silently and leaves any current camera as it is.
        if (!PermissionHelper.hasPermission(context, Manifest.permission.CAMERA)) {
            return;
        }
        // The previous camera is stopped and released first, because a camera held here cannot be
        // opened again.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        try {
            camera = Camera.open(cameraFacing);
        } catch (Exception e) {
            try {
                // The no-argument Camera.open() opens the first back-facing camera, so the facing
                // is reset to 0 to keep the torch and mirroring checks consistent.
                camera = Camera.open();
                this.cameraFacing = 0;
            } catch (Exception $e) {
                return;
            }
        }
        try {
            Camera.Parameters p = camera.getParameters();
            int surfaceWidth = getWidth(), surfaceHeight = getHeight();
            Logger.debug("base.size.width:" + surfaceWidth, "height:" + surfaceHeight);
            // The view's height and width are passed as base width and height, swapped to match
            // the 90-degree display rotation set below.
            previewSize = chooseBestSize(p.getSupportedPreviewSizes(), surfaceHeight, surfaceWidth);
            Logger.debug("best.preSize.width:" + previewSize.width, "height:" + previewSize.height);
            pictureSize = chooseBestSize(p.getSupportedPictureSizes(), surfaceHeight, surfaceWidth);
            Logger.debug("best.preSize.width:" + previewSize.width, "height:" + previewSize.height);
            List<Camera.Size> videoSizes = p.getSupportedVideoSizes();
            videoSize = videoSizes != null ? chooseBestSize(videoSizes, surfaceHeight, surfaceWidth) : previewSize;
            Logger.debug("best.picSize.width:" + videoSize.width, "height:" + videoSize.height);
            //调整布局 根据预览尺寸
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            // Height keeps the preview's aspect ratio at the view's width. For example, width 1080
            // with a 1920x1080 preview gives 1080 * 1920 / 1080 = 1920. The cast requires a
            // RelativeLayout parent, or setup fails into the catch.
            layoutParams.height = surfaceWidth * previewSize.width / previewSize.height;
            setLayoutParams(layoutParams);

            applyParameters();
        } catch (Exception e) {
            AppUtils.showToast("设置相机失败！");
            Logger.error("设置相机失败", e);
        }
        try {
            // The preview is rotated 90 degrees for portrait display, and it starts even if size
            // setup above failed.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            AppUtils.showToast("打开相机失败！");
        }
    }

    public void startRecording(FileResultCallback callback) {
        // The cast requires this view to have been created with an Activity context.
        if (!DeviceCheckUtils.checkStorageCameraAndAudio((Activity) context)) {
            AppUtils.showPermissionToast();
            return;
        }
        if (camera == null) return;
        this.recordCallback = callback;
        recorder = new MediaRecorder();
        // MediaRecorder can use the camera only after it is unlocked; releaseRecorder locks it
        // again.
        camera.unlock();
        recorder.setCamera(camera);
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setPreviewDisplay(holder.getSurface());
        // The profile supplies format, codecs and defaults, and the size and bit rate set after it
        // override them. The bit rate is one bit per pixel per second, so 1920x1080 gives
        // 2,073,600.
        recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH));
        recorder.setVideoSize(videoSize.width, videoSize.height);
        recorder.setVideoEncodingBitRate(videoSize.width * videoSize.height);
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraFacing, info);
        // The camera's sensor orientation is stored as the playback rotation hint.
        recorder.setOrientationHint(info.orientation);
        recordPath = MediaFileUtils.newVideoFilePath();
        recorder.setOutputFile(recordPath);
        try {
            // Both flags are set before prepare, so if prepare or start throws, stopRecording
            // passes its recording check, releases the recorder and reports failure.
            recording = true;
            recordSuccess = true;
            recorder.prepare();
            recorder.start();
        } catch (Throwable e) {
            Logger.error("recorder.err", e);
            recordSuccess = false;
            stopRecording();
        }
    }

    public void stopRecording() {
        // When nothing is recording this returns without calling back, so the call from
        // surfaceDestroyed does nothing when idle.
        if (!recording) return;
        recording = false;/*close*/
        if (recorder != null) {
            try {
                // stop throws when no data was recorded; the recording is then reported as failed.
                recorder.stop();
            } catch (Exception e) {
                recordSuccess = false;
            }
        }
        // The recorder is released and the camera relocked before the callback, so the caller can
        // use the camera again right away.
        releaseRecorder();
        if (recordCallback == null) {
            return;
        }
        Logger.debug("stop.isSuccess:" + recordSuccess);
        if (recordSuccess) {
            recordCallback.onSuccess(recordPath);
        } else {
            recordCallback.onFailure("拍摄失败!");
        }
    }

    public void takePicture(final FileResultCallback callback) {
        // The cast requires an Activity context, as in startRecording.
        if (!DeviceCheckUtils.checkStorageAndCamera((Activity) context)) {
            AppUtils.showPermissionToast();
            return;
        }
        if (camera == null) return;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, final Camera camera) {
                try {
                    // Preview stops after a picture is taken, so it is restarted here, with face
                    // detection when the camera supports it.
                    camera.startPreview();
                    if (camera.getParameters() != null) {
                        if (camera.getParameters().getMaxNumDetectedFaces() > 0) {
                            camera.startFaceDetection();
                        }
                    }
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    Matrix matrix = new Matrix();
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    Camera.getCameraInfo(cameraFacing, info);
                    // Rotates by the sensor orientation around the image centre; for camera 1 the
                    // image is also mirrored horizontally.
                    matrix.setRotate(info.orientation, (bitmap.getWidth() / 2.0F), (bitmap.getHeight() / 2.0F));
                    if (cameraFacing == 1) {
                        matrix.postScale(-1, 1);//镜像
                    }
                    // Both the decoded and the rotated bitmaps are recycled after saving. Any
                    // exception, including a null result from decoding, reports failure.
                    Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    String path = MediaFileUtils.saveBitmapCover(bm);
                    bitmap.recycle();
                    bm.recycle();
                    if (callback != null) callback.onSuccess(path);
                } catch (Exception e) {
                    if (callback != null) callback.onFailure("拍照失败！");
                    Logger.error("拍照失败：", e);
                }
            }
        });
    }

    /** 手电筒是否是开着的 */
    public boolean getLight() {
        // True only for camera 0 with a flash mode other than off, such as torch.
        if (camera == null) return false;
        if (cameraFacing != 0) return false;
        Camera.Parameters parameters = camera.getParameters();
        if (parameters == null) return false;
        return parameters.getFlashMode() != null && !parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        boolean flag = false;
        switch (action) {
            // ACTION_DOWN is consumed so that this view receives the matching ACTION_UP.
            case MotionEvent.ACTION_DOWN: {
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                flag = true;
            }
            break;
            case MotionEvent.ACTION_UP:
                // A release within 16 px of the press on both axes counts as a tap. Down at
                // (100,100) and up at (110,105) focuses at (110,105); up at (130,100) goes to the
                // superclass.
                if (Math.abs(ev.getX() - touchDownX) < 16 && Math.abs(ev.getY() - touchDownY) < 16) {
                    if (camera != null) {
                        Logger.debug("onAutoFocus.start");
                        /*show focus */
                        FocusView2.show(focusView, 1, new Size((int) ev.getX(), (int) ev.getY()));
                        try {
                            camera.autoFocus(autoFocusCallback);
                        } catch (Exception $e) {

                        }
                    }
                    flag = true;
                }
                break;
        }
        if (flag) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.debug("SurfaceView.surfaceChanged.w:" + width, "h:" + height);
        // The holder from the callback replaces the stored one. The preview is stopped before the
        // display changes, restarted on it, and the parameters are reapplied.
        bindHolder(holder);
        if (this.holder.getSurface() == null || camera == null) {
            return;
        }
        try {
            camera.stopPreview();
        } catch (Exception $e) {
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            applyParameters();
        } catch (Exception e) {
            Logger.error("Error starting camera startPreview: ", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.debug("SurfaceView.surfaceCreated");
        this.holder = holder;
        openCamera(cameraFacing);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.debug("SurfaceView.surfaceDestroyed");
        // Recording stops first because the recorder uses both the camera and the surface being
        // torn down.
        stopRecording();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /*focusView*/
    public static class FocusView2 extends View {
        private Paint paint;
        /**
         * Canvas of the current onDraw, so drawRing works only while onDraw is running.
         */
        private Canvas canvas;
        private int focusState = 0; // 手动对焦框的状态(0未点击,1正在点击,2点击成功,3点击失败)
        /**
         * Holds the ring centre as (x, y) in its width and height.
         */
        private android.util.Size focusSize = new android.util.Size(0, 0);

        public FocusView2(Context context) {
            super(context);
            if (paint == null) {
                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1);/*画笔粗细*/
            }
        }

        /*show focus*/
        public static void show(FocusView2 $FocusView, int state, android.util.Size size) {
            // show moves the ring and sets the state, while showState only changes the state and
            // keeps the last position.
            $FocusView.applyStateAndSize(state, size);
        }

        public static void showState(FocusView2 $FocusView, int state) {
            $FocusView.applyState(state);
        }

        /*画环*/
        private void drawRing(int color) {
            paint.setColor(color);
            // Draws an outer ring of radius 60 px and a 5 px centre dot, both as 1 px strokes.
            canvas.drawCircle(focusSize.getWidth(), focusSize.getHeight(), 60, paint);
            canvas.drawCircle(focusSize.getWidth(), focusSize.getHeight(), 5, paint);

            // Result rings (2 and 3) are drawn for one frame and reset to 0, so the redraw 200 ms
            // later draws nothing and clears them.
            if (focusState == 2 || focusState == 3) {
                focusState = 0;
                postInvalidateDelayed(200);// 重新绘制FocusView区域
            }
        }

        // 设置焦点
        private void applyState(int $FocusState) {
            focusState = $FocusState;
            invalidate();/*每次注册invalidate都会引起onDraw*/
        }

        // 设置焦点
        private void applyStateAndSize(int $FocusState, android.util.Size $FocusCentralPoint) {
            focusState = $FocusState;
            focusSize = $FocusCentralPoint;
            invalidate();/*每次注册invalidate都会引起onDraw*/
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            this.canvas = canvas;
            Logger.debug("onDraw");
            // State 0 draws nothing, 1 yellow while focusing, 2 green on success and 3 red on
            // failure.
            if (focusState == 1) { //显示聚焦中UI
                drawRing(Color.YELLOW);
            } else if (focusState == 2) { //显示对焦成功UI绿色
                drawRing(Color.GREEN);
            } else if (focusState == 3) { //显示对焦失败UI红色
                drawRing(Color.RED);
            }
        }
    }
}
