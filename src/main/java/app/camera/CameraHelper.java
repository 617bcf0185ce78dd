/*
 * Wraps one android.hardware.Camera for a portrait view: openCamera picks the supported preview
 * size closest to the view and records it swapped into portrait as previewPoint, setPreviewTexture
 * and startPreview then send frames to a SurfaceTexture, and releaseCamera ends it. Flash and
 * tap-to-focus act on the open camera and do nothing when none is open. The view size saved by
 * openCamera is also used to map taps into the camera's focus coordinates.
 */
package app.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;

import com.vd.mediaz.Cameraz.FocusView;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import app.log.Logger;

/**
 * The camera behind CameraView (android.hardware.Camera, as com.vd.mediaz.Cameraz.Cameraz uses
 * it): opens a camera with a preview size near the view, feeds a SurfaceTexture, toggles the torch
 * and focuses where the view is touched.
 */
public class CameraHelper {
    private Camera camera;
    /**
     * Changed only when Camera.open succeeds, so after a failed open it still names the last
     * camera opened.
     */
    private int cameraId = 0;
    private Point previewPoint = new Point(0, 0);
    private FocusView focusView;
    private int viewWidth;
    private int viewHeight;

    public View createFocusView(Context context) {
        focusView = new FocusView(context);
        return focusView;
    }

    public void releaseCamera() {
        if (camera != null) {
            // Errors from stopPreview are swallowed so release still runs and the field is
            // cleared.
            try {
                camera.stopPreview();
            } catch (Exception ignored) {
            }
            camera.release();
            camera = null;
        }
    }

    /**
     * Opens camera id (0 back, 1 front); on failure the preview size stays 0x0.
     */
    public void openCamera(int id, int width, int height) {
        viewWidth = width;
        viewHeight = height;
        // Reset first so a failed open or a failed parameter change leaves 0x0 rather than the
        // previous camera's size.
        previewPoint = new Point(0, 0);
        try {
            camera = Camera.open(id);
            cameraId = id;
        } catch (Exception e) {
            Logger.logErrorWithCause("openCamera", e);
            camera = null;
            return;
        }
        try {
            Camera.Parameters p = camera.getParameters();
            Camera.Size size = chooseSize(p.getSupportedPreviewSizes(), Math.max(width, height), Math.min(width, height));
            if (size != null) {
                p.setPreviewSize(size.width, size.height);
                camera.setParameters(p);
                // The sensor is landscape; the view is portrait.
                previewPoint = new Point(size.height, size.width);
            }
        } catch (Exception e) {
            Logger.logErrorWithCause("setParameters", e);
        }
    }

    /**
     * Picks the size with the smallest sum of width and height differences, keeping the first on
     * ties. For a 1080x1920 view longSide is 1920 and shortSide 1080: 1920x1080 scores 0, while
     * 1280x720 scores 640 plus 360, 1000.
     */
    private Camera.Size chooseSize(List<Camera.Size> sizes, int longSide, int shortSide) {
        if (sizes == null || sizes.isEmpty()) return null;
        Camera.Size best = sizes.get(0);
        int bestOffset = Integer.MAX_VALUE;
        for (Camera.Size s : sizes) {
            int offset = Math.abs(s.width - longSide) + Math.abs(s.height - shortSide);
            if (offset < bestOffset) {
                bestOffset = offset;
                best = s;
            }
        }
        return best;
    }

    public Point getPreviewPoint() {
        return previewPoint;
    }

    public void setPreviewTexture(SurfaceTexture texture) {
        if (camera == null) return;
        try {
            camera.setPreviewTexture(texture);
        } catch (IOException e) {
            Logger.logErrorWithCause("setPreviewTexture", e);
        }
    }

    public void startPreview() {
        if (camera != null) camera.startPreview();
    }

    public int getCameraId() {
        return cameraId;
    }

    /**
     * Turns the torch on or off (back camera only) and returns whether it is now on.
     */
    public boolean toggleFlash() {
        // Any camera other than id 0 returns false without touching parameters.
        if (camera == null || cameraId != 0) return false;
        Camera.Parameters p = camera.getParameters();
        boolean on = !Camera.Parameters.FLASH_MODE_TORCH.equals(p.getFlashMode());
        p.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        try {
            camera.setParameters(p);
        } catch (Exception e) {
            // Returns false when the driver rejects the new mode.
            return false;
        }
        return on;
    }

    public boolean isFlashOn() {
        return camera != null && Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
    }

    /**
     * A tap focuses on the touched area and shows the focus ring.
     */
    public boolean handleTouch(MotionEvent event) {
        // Every event is consumed; only a finger lift with an open camera starts focusing.
        if (event.getAction() != MotionEvent.ACTION_UP || camera == null) return true;
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // The ring is shown at once with state 1, then updated to 2 or 3 when autofocus reports
        // success or failure.
        if (focusView != null) focusView.updateFocus(1, new Size(x, y));
        try {
            Camera.Parameters p = camera.getParameters();
            if (p.getMaxNumFocusAreas() > 0 && viewWidth > 0 && viewHeight > 0) {
                // The sensor is landscape; the view is portrait (front camera mirrored).
                int fx = y * 2000 / viewHeight - 1000;
                int fy = 1000 - x * 2000 / viewWidth;
                if (cameraId == 1) fx = -fx;
                // Clamping keeps the 200-wide box inside the range, so near an edge it shrinks
                // instead of moving.
                Rect area = new Rect(Math.max(-1000, fx - 100), Math.max(-1000, fy - 100), Math.min(1000, fx + 100), Math.min(1000, fy + 100));
                p.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
                camera.setParameters(p);
            }
            // A running focus is cancelled first so the new area takes effect.
            camera.cancelAutoFocus();
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera c) {
                    if (focusView != null) focusView.updateFocus(success ? 2 : 3, new Size(x, y));
                }
            });
        } catch (Exception e) {
            // Any failure setting the area or starting focus shows state 3 at the tap.
            if (focusView != null) focusView.updateFocus(3, new Size(x, y));
        }
        return true;
    }
}
