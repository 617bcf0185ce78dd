/*
 * Hosts a GLSurfaceView that draws camera preview frames through a RecordingRenderer, with the
 * camera helper's focus view on top. On the GL thread, onSurfaceCreated prepares the renderer and
 * then opens the camera through the helper, feeding the preview into the renderer's
 * SurfaceTexture. It marks the view ready once the helper reports a positive preview size. Each
 * new frame requests a render, and onDrawFrame passes it to the renderer only while ready.
 * Renderer changes made from the UI are posted with queueEvent so they run on the GL thread, and
 * touches go to the helper.
 */
package com.vd.mediaz.Cameraz;

import app.camera.CameraHelper;
import app.camera.RecordingRenderer;

import app.log.Logger;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraView extends RelativeLayout
        implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
    private Context context;
    private GLSurfaceView glView;
    private CameraHelper cameraController;
    private int previewWidth = 0;
    private int previewHeight = 0;
    /**
     * Camera index handed to the helper; switchCamera flips it between 0 and 1.
     */
    private int cameraFacing = 0;
    /**
     * Set after onSurfaceCreated has opened the camera with a positive preview size; it gates
     * drawing, restartCamera and further opening attempts.
     */
    private boolean surfaceReady = false;

    private RecordingRenderer renderer;

    /**
     * Static accessor used by the queued runnables below to reach the renderer.
     */
    public static RecordingRenderer getRenderer(CameraView cameraView) {
        return cameraView.renderer;
    }

    /**
     * The delegated constructor sets the context and calls initViews.
     */
    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        renderer = new RecordingRenderer(getResources());
        cameraController = new CameraHelper();
        glView = new GLSurfaceView(context);
        // OpenGL ES 2 context; frames draw only when requested, and the EGL context is kept across
        // pause so a new surface need not rebuild it.
        glView.setEGLContextClientVersion(2);
        glView.setRenderer(this);
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        glView.setPreserveEGLContextOnPause(true);
        glView.setCameraDistance(100);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutParams parms = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        glView.setLayoutParams(parms);
        // The GL surface is added first, so the focus view from the helper sits above the preview.
        addView(glView);
        View view = cameraController.createFocusView(context);
        addView(view);
        setWillNotDraw(false);
    }

    private void startCamera(int cameraIndex) {
        // Releases any open camera before opening the requested one at this view's size. It
        // records the chosen preview size and streams the preview into the renderer's
        // SurfaceTexture, whose frame callback triggers rendering.
        if (cameraController == null) return;
        cameraController.releaseCamera();
        cameraController.openCamera(cameraIndex, getWidth(), getHeight());
        Point point = cameraController.getPreviewPoint();
        previewWidth = point.x;
        previewHeight = point.y;
        SurfaceTexture texture = renderer.getSurfaceTexture();
        texture.setOnFrameAvailableListener(this);
        cameraController.setPreviewTexture(texture);
        cameraController.startPreview();
    }

    private void markReadyIfSized(){
        if (previewWidth > 0 && previewHeight > 0) {
            surfaceReady = true;
        }
    }

    public void switchCamera() {
        if (cameraController == null) return;
        //切换摄像头
        cameraFacing = cameraFacing == 0 ? 1 : 0;
        startCamera(cameraFacing);
        // The renderer is told the id of the camera that was actually opened after the switch.
        renderer.setFilterType(cameraController.getCameraId());
    }

    public boolean isFlashOn() {
        if (cameraController == null) return false;
        return cameraController.toggleFlash();
    }

    public void restartCamera() {
        // Does nothing before the first successful start; afterwards it reopens the current
        // camera, for example after pauseCamera released it.
        if (surfaceReady) {
            startCamera(cameraFacing);
        }
    }

    public void setLightModeAsync(boolean enabled) {
        // Renderer calls are queued onto the GL thread instead of running on the caller's thread;
        // the same holds for setEffectAsync and resetRenderer.
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                getRenderer(CameraView.this).setRecordingResumed(enabled);
            }
        });
    }
    public void pauseCamera() {
        if(cameraController!=null){
            cameraController.releaseCamera();
        }
    }

    public void setEffectAsync(boolean enabled) {
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                getRenderer(CameraView.this).setRecordingPaused(enabled);
            }
        });
    }

    public void resetRenderer(){
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                getRenderer(CameraView.this).requestRecording();
            }
        });
    }

    public boolean getLightMode() {
        if(cameraController==null){
            return false;
        }
        return cameraController.isFlashOn();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Frames that arrive before the camera is ready are skipped.
        if (surfaceReady) renderer.onDrawFrame(gl);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // The view renders only on request, so each new camera frame schedules exactly one draw.
        glView.requestRender();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        renderer.onSurfaceChanged(gl, width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        renderer.onSurfaceCreated(gl, config);
        // Until the camera is marked ready, each surface creation tries to open it. A failure is
        // logged and leaves surfaceReady false, so the next creation tries again.
        if (!surfaceReady) {
            try {
                startCamera(cameraFacing);
            } catch (Exception $e) {
                Log.e("Logutil_e", "onSurfaceCreated: ", $e);
            }
            markReadyIfSized();
        }
        // The renderer receives the preview size, which stays 0x0 if the camera never opened.
        renderer.setViewSize(previewWidth, previewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.debug("onTouchEvent");
        if (cameraController != null) {
            // The helper always exists after construction, so its result decides whether the touch
            // is consumed.
            return cameraController.handleTouch(event);
        }
        return super.onTouchEvent(event);
    }
}
