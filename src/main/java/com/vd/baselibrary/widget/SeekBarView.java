/*
 * Draws a horizontal seek bar and turns horizontal drags into whole-number progress steps. onDraw
 * saves its canvas in a field, and the draw helpers paint onto that field, so they work only
 * inside a draw pass. Progress runs from 0 to duration. Touch moves map x positions onto that
 * range and report each change to an optional OnSeekListener with the flag true; setProgress
 * reports changes with the flag false. One shared Paint is recolored by an apply helper before
 * each shape is drawn.
 */
package com.vd.baselibrary.widget;

import app.display.DensityUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class SeekBarView extends View {

    private Rect bounds;
    private Paint paint;
    /**
     * Set at the start of each onDraw and used by the draw helpers.
     */
    private Canvas canvas;
    private OnSeekListener listener;

    /**
     * Value 0 draws the full track with a round thumb, 1 draws a dim track with a progress fill,
     * and any other value draws nothing.
     */
    private int style = 0;
    /**
     * Held in dp and converted to pixels by DensityUtils.dpToPx on every draw.
     */
    private int barHeight = 6;
    private int barColor = Color.WHITE;
    private int backgroundColor = Color.BLACK;
    /**
     * Upper end of the progress range and the divisor in every position mapping.
     */
    private int duration = 100;
    private int progress = 0;
    public boolean touching = false;
    public boolean dragging = false;
    public float touchDownX = 0;
    public float pendingOffset = 0;

    public SeekBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public SeekBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public SeekBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    public SeekBarView(Context context) {
        super(context);
        initPaints();
    }

    public void setOnSeekListener(OnSeekListener seekListener) {
        this.listener = seekListener;
        invalidate();
    }

    private void drawFullTrack() {
        applyOpaquePaint();
        // Vertical inset that centers the bar; for a 40px view and a 6px bar this gives 17, so the
        // rect spans 17 to 23.
        int dx = (getHeight() - DensityUtils.dpToPx(barHeight)) / 2;
        bounds.set(0, dx, getWidth(), getHeight() - dx);
        canvas.drawRect(bounds, paint);
    }

    private void drawDimmedTrack() {
        applyDimPaint();
        int dx = (getHeight() - DensityUtils.dpToPx(barHeight)) / 2;
        bounds.set(0, dx, getWidth(), getHeight() - dx);
        canvas.drawRect(bounds, paint);
    }

    private void drawThumb() {
        applyThumbPaint();
        // Keeps the thumb center between height/2 and width minus height/2 so the circle stays
        // inside the view; at 300x40 with progress 50 of 100, x = 0.5 * 260 + 20 = 150.
        float x = ((float) progress / duration * (getWidth() - getHeight()) + (getHeight() / 2f));
        canvas.drawCircle(x, getHeight() / 2, getHeight() / 2, paint);
    }

    private void drawProgressFill() {
        applyOpaquePaint();
        int dx = (getHeight() - DensityUtils.dpToPx(barHeight)) / 2;
        // The fill's right edge is the progress fraction of the full width, so progress 50 of 100
        // on a 300px view ends at 150.
        bounds.set(0, dx, (int) ((float) progress / duration * (getWidth())), getHeight() - dx);
        canvas.drawRect(bounds, paint);
    }

    private void initPaints() {
        paint = new Paint();
        bounds = new Rect();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(barColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    private void applyDimPaint() {
        paint.setColor(barColor);
        // setColor also resets alpha, so alpha must be set after it; 30 of 255 makes the track
        // faint.
        paint.setAlpha(30);
    }

    private void applyOpaquePaint() {
        paint.setColor(barColor);
        paint.setAlpha(255);
    }

    private void applyThumbPaint() {
        paint.setColor(barColor);
        paint.setAlpha(255);
    }

    /**
     * Sets the listener and the maximum in one call.
     */
    public void configure(final int positionMax, final OnSeekListener listener) {
        this.listener = listener;
        this.duration = positionMax;
        invalidate();
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        this.canvas = canvas;

        if (style == 0) {
            drawFullTrack();
            drawThumb();
        } else if (style == 1) {
            drawDimmedTrack();
            drawProgressFill();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                float touchX = event.getX();
                // The hit window reaches half the view height either side of this point. A miss
                // still leaves touching true, so a later move can begin a drag.
                float thumbLeft = ((float) progress / duration * getWidth());
                float thumbMin = thumbLeft - getHeight() / 2f;
                float thumbMax = thumbLeft + getHeight() / 2f;
                // Start dragging only when the touch lands on the thumb
                if (thumbMin <= touchX && touchX <= thumbMax) {
                    touchDownX = touchX;
                    dragging = true;
                    if (listener != null) {
                        listener.onStartTrackingTouch();
                    }
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                if (touching) {
                    float touchtX = event.getX();
                    float offset = touchtX - touchDownX;
                    // A drag starts once x is more than 0.1px from touchDownX, which changes only
                    // on a thumb hit.
                    if (dragging || Math.abs(offset) > 0.1f) {
                        dragging = true;
                        // Shifts by half the height so x matches the thumb-center inset, then
                        // clamps it to 0..width minus height.
                        touchtX -= getHeight() / 2f;
                        boolean inProgressBounds = (0 < touchtX) && (touchtX < getWidth() - getHeight());
                        if (!inProgressBounds) {
                            if (touchtX <= 0) {
                                touchtX = 0;
                            } else {
                                touchtX = getWidth() - getHeight();
                            }
                        }
                        int previousProgress = progress;
                        // Rounds to the nearest step. For example, a touch at 150 on a 300px-wide,
                        // 40px-high view with duration 100 gives 130 / 260 * 100 + 0.5 = 50.5,
                        // which becomes progress 50.
                        progress = (int) ((touchtX / (getWidth() - getHeight())) * duration + 0.5f);
                        invalidate();
                        if (listener != null && previousProgress != progress) {
                            listener.onProgressChanged(progress, true);
                        }
                    }
                    // Once touching is set, move events return false.
                    return false;
                } else
                    return true;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Up and cancel always call onStopTrackingTouch, even when no drag began.
                touching = false;
                dragging = false;
                if (listener != null) {
                    listener.onStopTrackingTouch();
                }
                return true;

            default:
                return true;
        }
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
        // Repaint waits for the next invalidate, because none is requested here.
        paint.setColor(barColor);
    }

    public void setBar_height(int bar_height) {
        this.barHeight = bar_height;
        invalidate();
    }

    public void setDuration(int _duration) {
        this.duration = _duration;
        invalidate();
    }

    public void setProgress(int _progress) {
        // Only a real change repaints and calls the listener, with the flag false.
        if (progress != _progress) {
            this.progress = _progress;
            invalidate();
            if (listener != null) {
                listener.onProgressChanged(progress, false);
            }
        }
    }

    public void setStyle(int style) {
        // No repaint is requested, so the new style appears on the next draw.
        this.style = style;
    }

    public interface OnSeekListener {
        void onStartTrackingTouch();

        /**
         * The flag is true for touch-driven changes and false for setProgress.
         */
        void onProgressChanged(int progress, boolean b);

        void onStopTrackingTouch();
    }
}
