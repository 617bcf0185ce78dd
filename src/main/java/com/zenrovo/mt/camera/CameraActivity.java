/*
 * Shows the camera preview through a GL view that renders only when a new camera frame arrives.
 * The renderer opens the camera when its surface is created, and the surface texture's frame
 * callback requests a render. Each frame's texture goes through the beauty SDK before drawing, and
 * the SDK's render state is rebuilt on every surface size change. The activity also listens on
 * RxBus to show or hide the capture button, and it releases the camera in onPause.
 */
package com.zenrovo.mt.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.zenrovo.mt.R;
import com.zenrovo.mt.views.MtBeautyPanel;
import com.zenrovo.sdk.MtSDK;
import com.zenrovo.sdk.model.MtRotation;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.camera.CameraHelper;
import app.camera.RecordingRenderer;

/**
 * The beauty camera: the front camera's preview, drawn through the beauty SDK, with the beauty
 * panel over it. A FragmentActivity, because the panel's views open dialogs on its fragment
 * manager.
 */
public class CameraActivity extends FragmentActivity implements SurfaceTexture.OnFrameAvailableListener {
    private GLSurfaceView glView;
    private View captureButton;
    private final CameraHelper camera = new CameraHelper();
    private BeautyRenderer renderer;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CameraActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_camera);
        glView = findViewById(R.id.glView);
        captureButton = findViewById(R.id.btnCapture);
        MtBeautyPanel panel = findViewById(R.id.beautyPanel);
        panel.attachSdk(MtSDK.get());
        // Registered here and unregistered in onDestroy, so hideCapture receives HIDE_BTN_CAPTURE
        // events for the activity's whole life.
        RxBus.get().register(this);
        RxBus.get().post("MT_BAR_TO_BLACK", Boolean.FALSE);
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        renderer = new BeautyRenderer();
        // The GL ES version must be set before setRenderer and the render mode after it, as
        // GLSurfaceView requires.
        glView.setEGLContextClientVersion(2);
        glView.setRenderer(renderer);
        // Frames are drawn only on request; onFrameAvailable asks for one per camera frame.
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    @Subscribe(tags = @Tag("HIDE_BTN_CAPTURE"), thread = EventThread.MAIN_THREAD)
    public void hideCapture(Boolean hide) {
        captureButton.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        glView.onResume();
    }

    @Override
    protected void onPause() {
        glView.onPause();
        // The camera is released after the GL thread is paused; it is reopened only from
        // onSurfaceCreated.
        camera.releaseCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // This may arrive on a thread other than the GL thread, which is allowed because
        // requestRender can be called from any thread.
        glView.requestRender();
    }

    /**
     * The camera renderer with each frame passed through the SDK's OES render.
     */
    private class BeautyRenderer extends RecordingRenderer {
        /**
         * True only while the SDK's OES render is set up for the current surface size;
         * processTexture checks it on each frame.
         */
        private boolean sdkReady;

        BeautyRenderer() {
            super(getResources());
            setFilterType(1);
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            super.onSurfaceCreated(gl, config);
            // Releasing first means a camera left open from an earlier surface does not block the
            // reopen.
            camera.releaseCamera();
            camera.openCamera(1, glView.getWidth(), glView.getHeight());
            // The listener is set before the preview starts, so the first frame already triggers a
            // render.
            getSurfaceTexture().setOnFrameAvailableListener(CameraActivity.this);
            camera.setPreviewTexture(getSurfaceTexture());
            camera.startPreview();
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            super.onSurfaceChanged(gl, width, height);
            // The old SDK render is torn down before one is set up for the new size, so only one
            // is held at a time.
            if (sdkReady) MtSDK.get().destroyRenderTextureOES();
            sdkReady = MtSDK.get().initRenderTextureOES(width, height, MtRotation.CLOCKWISE_270, true, 0);
        }

        @Override
        protected int processTexture(int cameraTexture) {
            // If SDK setup failed, the camera texture is drawn as it is, without beauty
            // processing.
            return sdkReady ? MtSDK.get().renderTextureOES(cameraTexture) : cameraTexture;
        }
    }
}
