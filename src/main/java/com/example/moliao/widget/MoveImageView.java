/*
 * Scrolls a bitmap, tiled down the view at full view width, slowly upward on a SurfaceView.
 * Drawing happens on a single background thread rather than the UI thread. The loop starts from
 * the constructor, draws about every 60 ms and moves the tiles up one pixel per frame. Bitmap,
 * geometry and the released flag are shared with the UI thread under lock. surfaceDestroyed
 * releases and recycles the bitmap, and surfaceCreated restarts a released view, which decodes the
 * bitmap again.
 */
package com.example.moliao.widget;

import app.log.Logger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

import com.example.moliao.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MoveImageView extends SurfaceView implements SurfaceHolder.Callback {

    private static final float BASE_SCALE = 1f;
    //默认动画运行速度

    private static final int FRAME_INTERVAL_MS = 60;
    private static final int MAX_MEMORY_BYTES = 256 * 1024 * 1024;
    private int viewWidth = 320;
    private int viewHeight = 640;
    private Paint paint;
    private int scaledWidth = 320;
    private int scaledHeight = 640;
    private Matrix matrix;
    private int rowCount = 1;
    private float scale = BASE_SCALE;
    private float scrollOffset = 0;
    private long lastFrameTime = 0;
    private ExecutorService executor;
    /**
     * Delay before the next frame; it starts at FRAME_INTERVAL_MS / 12 = 5 ms and is never set
     * lower.
     */
    private long frameDelay = FRAME_INTERVAL_MS / 12;
    private boolean running = false;
    private boolean released = false;
    private Bitmap bitmap;
    private int bitmapResId;
    private final Object lock = new Object();
    private Context context;

    public MoveImageView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MoveImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MoveImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public MoveImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // On first creation the loop started in init is already running, so only a released view
        // restarts here.
        if (released) {
            startAnimation();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
    }

    private void updateScale() {
        // Fits the bitmap to the view width; e.g. a 1080x1920 view and a 540x800 bitmap give scale
        // 2, scaledHeight 1600 and rowCount 1 + 2 = 3, the two extra rows covering the tile partly
        // scrolled off the top and the gap below.
        if (viewWidth != 0 && viewHeight != 0 && bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            scale = viewWidth / (float) bitmap.getWidth();
            scaledWidth = viewWidth;
            scaledHeight = (int) (bitmap.getHeight() * scale);
            rowCount = viewHeight / scaledHeight + 2;
        }
    }

    private void init() {
        getHolder().addCallback(this);
        // Even a null listener marks the view clickable, so taps on it are consumed without any
        // action.
        setOnClickListener(null);
        if (paint == null) {
            paint = new Paint();
            paint.setTextSize(20);
            paint.setColor(0xff333333);
            paint.setAntiAlias(true);
        }
        if (matrix == null) {
            matrix = new Matrix();
        }
        bitmapResId = R.mipmap.img_move_picture;
        startAnimation();
    }

    private void startAnimation() {
        synchronized (lock) {
            // After release the bitmap is recycled, so a restart decodes it again.
            if (bitmap == null || bitmap.isRecycled()) setBitmapId(bitmapResId);
            if (executor == null) executor = Executors.newSingleThreadExecutor();
            if (!running) {
                running = true;
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        released = false;
                        while (!released) {
                            try {
                                Thread.sleep(frameDelay);
                                lastFrameTime = System.currentTimeMillis();
                                drawScrollingFrame();
                                // Sleep for what remains of the 60 ms frame: a 12 ms draw leaves
                                // 48 ms, and a 58 ms draw leaves 2 ms, which is raised to 5.
                                frameDelay = FRAME_INTERVAL_MS - (System.currentTimeMillis() - lastFrameTime);
                                frameDelay = Math.max(frameDelay, FRAME_INTERVAL_MS / 12);
                            } catch (Throwable e) {
                                Logger.error(e);
                                MoveImageView.this.release();
                                break;
                            }
                        }
                        running = false;
                    }
                });
            }
        }
    }

    private void setBitmapId(int bitmapId) {
        if (bitmapResId == bitmapId) {
            if (bitmap != null && !bitmap.isRecycled())
                return;
        }
        // The old bitmap is recycled only after the new one decodes and the scale has been
        // recomputed for it.
        Bitmap temp = bitmap;
        bitmap = BitmapFactory.decodeResource(context.getResources(), bitmapId);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmapResId = bitmapId;
            updateScale();
            if (temp != null && !temp.isRecycled())
                temp.recycle();
        }
    }

    public void release() {
        synchronized (lock) {
            // Holding lock means the bitmap cannot be recycled while drawScrollingFrame draws it;
            // the loop stops at its next check of released.
            released = true;
            if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
        }
    }

    private void drawScrollingFrame() {
        // The lock keeps release and onLayout from changing the bitmap or geometry mid-frame;
        // lockCanvas returns null while there is no surface, so those frames are skipped.
        synchronized (lock) {
            if (bitmap == null || bitmap.isRecycled() || released) return;
            Canvas canvas = getHolder().lockCanvas();
            if (canvas == null) return;
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            canvas.drawRGB(255, 255, 255);
            // After the tiles move up one full scaled tile height the picture matches offset 0, so
            // the wrap does not show.
            if (scrollOffset <= -scaledHeight) {
                scrollOffset = 0;
            }
            for (int i = 0; i < rowCount; i++) {
                if (bitmap == null || bitmap.isRecycled() || released) return;
                matrix.setScale(scale, scale);
                matrix.postTranslate(0, scrollOffset + scaledHeight * i);
                canvas.drawBitmap(bitmap, matrix, paint);
            }
            // One pixel per frame of about 60 ms, roughly 16 px per second.
            scrollOffset -= 1f;
            getHolder().unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Under lock because the drawing thread reads scale, scaledHeight and rowCount.
        synchronized (lock) {
            viewWidth = right - left;
            viewHeight = bottom - top;
            updateScale();
        }
    }
}
