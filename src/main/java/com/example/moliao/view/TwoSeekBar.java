/*
 * Draws a horizontal slider with one or two circular thumbs, each with a rounded label above it
 * that shows its integer value. Thumb positions are kept as fractions from 0 to 1 of the range
 * minValue to maxValue, and configure sets the range, the start values, the thumb count and the
 * listener. Each onDraw reads the current size and lays everything out as fractions of the height.
 * onTouchEvent picks a thumb on down, moves it with clamping on move, and reports the rounded
 * value to the listener on up.
 */
package com.example.moliao.view;

import app.log.Logger;
import app.log.DeviceUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.example.moliao.R;

public class TwoSeekBar extends View {
    //单滑块模式、双滑块模式
    private int thumbCount = 1;
    /**
     * Fractions of the value range; rightProgress is used only when thumbCount is 2 or more.
     */
    private float leftProgress = 0;
    private float rightProgress = 1;
    /**
     * Refreshed on every onDraw. The helpers and touch code read them, so they are zero before the
     * first draw.
     */
    private float viewWidth = 0;
    private float viewHeight = 0;
    /**
     * Holds the canvas of the current onDraw so the draw helpers can use it; it is valid only
     * during that call.
     */
    private Canvas canvas;
    private int maxValue = 100;
    private int minValue = 0;

    private Paint barPaint;
    private Paint ballPaint;
    private Paint labelBoxPaint;
    private Paint labelTextPaint;
    private final static int DEFAULT_LINE_COLOR = 0xFF78009F;

    public TwoSeekBar(Context context) {
        super(context);
        initPaints();
    }

    public TwoSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public TwoSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * thumb is 0 for the left thumb and 1 for the right; progress is the rounded value in the
     * configured range. It is called only when a finger lifts.
     */
    public interface OnSeekListener {
        public void onProgressChanged(int thumb, int progress);
    }

    private OnSeekListener listener;

    /********************************************
     *
     * public
     *
     ********************************************/

    public void configure(int minValue, int maxValue,
                          int progress1, int progress2, int thumbCount,
                          OnSeekListener listener) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.thumbCount = thumbCount;
        this.listener = listener;
        // Values become fractions without clamping, so callers should pass values inside the
        // range. For example, min 18, max 60 and progress1 25 give (25-18)/42 ≈ 0.1667.
        this.leftProgress = (progress1 - minValue) / (float) (maxValue - minValue);
        this.rightProgress = (progress2 - minValue) / (float) (maxValue - minValue);
        postInvalidate();
    }
    /********************************************
     *
     * draw
     *
     ********************************************/

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        //抗锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        viewWidth = getWidth();
        viewHeight = getHeight();
        Logger.debug("width:" + viewWidth, "height:" + viewHeight);
        drawBar();
        // Drawn in this order (bar, thumbs, labels) so the labels sit on top.
        drawThumb(THUMB_LEFT);
        if (thumbCount >= 2) {
            drawThumb(THUMB_RIGHT);
        }
        drawLabel(THUMB_LEFT);
        if (thumbCount >= 2) {
            drawLabel(THUMB_RIGHT);
        }
    }

    private void drawBar() {
        // The bar fills 70% to 80% of the height across the full width, and a corner radius of
        // half its height rounds the ends. For a height of 50 it runs from 35 to 40 with radius
        // 2.5.
        float barHight = viewHeight / 10;
        float top = viewHeight / 10 * 7;
        float bottom = viewHeight / 10 * 8;
        float left = 0;
        float right = viewWidth;
        Logger.debug("barHight:" + barHight, "top:" + top, "bottom:" + bottom);
        canvas.drawRoundRect(left, (int) top, right, (int) bottom, barHight / 2, barHight / 2, barPaint);
    }

    private void drawThumb(int thumb) {
        float px = progressToX(thumb == 0 ? leftProgress : rightProgress);
        // 75% of the height, the centre line of the bar; the radius is 15% of the height, so 7.5
        // for a height of 50.
        float py = viewHeight / 10 * 7.5f;
        Logger.debug("px:" + px, "py:" + py);
        float r = getBallR();
        canvas.drawCircle(px, py, r, ballPaint);
    }

    private void drawLabel(int seeker) {
        //文字
        float progress = (seeker == 0 ? leftProgress : rightProgress);
        // Same rounding as the listener value, so the label matches what is reported:
        // 0.1667*42+0.5+18 = 25.5, which truncates to 25.
        String progressStr = String.valueOf((int) (progress * (maxValue - minValue) + 0.5 + minValue));
        labelTextPaint.setTextSize(getHeight() / 3.75f);
        float textW = DeviceUtils.getTextWidth(labelTextPaint, progressStr);
        float textH = DeviceUtils.getTextHeight(labelTextPaint, progressStr);
        float px = progressToX(progress);
        // The text is centred on the thumb with its baseline at 40% of the height. The box adds
        // 15% of the height on each side and half that above and below, with a corner radius of
        // half the box height.
        float left = px - textW / 2;//居中
        float y = viewHeight / 10 * 4;
        float marginV = viewHeight / 10 * 1.5f;//上下
        float boxOffY = marginV / 2f;
        float boxTop = y - textH - boxOffY;
        float boxBottom = y + boxOffY;
        float boxH = boxBottom - boxTop;
        float boxR = boxH / 2;
        float boxLeft = left - marginV;
        float boxRight = left + textW + marginV;
        canvas.drawRoundRect(boxLeft, boxTop, boxRight, boxBottom, boxR, boxR, labelBoxPaint);
        canvas.drawText(progressStr, left, y, labelTextPaint);
    }

    private float progressToX(float progress) {
        if (getWidth() == 0) {
            return 0;
        } else {
            // The bar width is the width minus four radii, so progress 0 maps to 2r and progress 1
            // to width-2r. For width 200 and height 50: r=7.5, bar 170, and 0.5 gives 85+15 = 100.
            return getBarWidth() * progress + getBallR() * 2;
        }
    }

    private void initPaints() {
        barPaint = new Paint();
        barPaint.setColor(0xFFE6E6E6);
        barPaint.setAntiAlias(true);//抗锯齿

        labelBoxPaint = new Paint();
        labelBoxPaint.setColor(getResources().getColor(R.color.base_violet));
        barPaint.setAntiAlias(true);//抗锯齿

        ballPaint = new Paint();
        ballPaint.setColor(0xFFFF9000);
        barPaint.setAntiAlias(true);//抗锯齿

        labelTextPaint = new Paint();
        labelTextPaint.setColor(0xffffffff);
        barPaint.setAntiAlias(true);//抗锯齿
    }

    /********************************************
     *
     * Utils
     *
     ********************************************/

    private float getBallR() {
        return viewHeight / 10 * 1.5f;
    }

    private float getBarWidth() {
        // Removing four radii leaves a margin of two radii at each end for the thumbs.
        return viewWidth - getBallR() * 4;
    }

    /********************************************
     *
     * measure
     *
     ********************************************/

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth;
        int measureHight;
        int measureWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int measureHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        Logger.debug("measureHeightMode," + measureHeightMode);

        // With no limit, the view falls back to exactly 200 by 50 pixels. Other specs pass
        // through, where View's default uses the given size.
        if (measureWidthMode == MeasureSpec.UNSPECIFIED) {
            measureWidth = MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY);
        } else {
            measureWidth = widthMeasureSpec;
        }

        if (measureHeightMode == MeasureSpec.UNSPECIFIED) {
            measureHight = MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY);
        } else {
            measureHight = heightMeasureSpec;
        }
        super.onMeasure(measureWidth, measureHight);
    }

    /********************************************
     *
     * Touch
     *
     ********************************************/

    private final int THUMB_NONE = -1;
    private final int THUMB_LEFT = 0;
    private final int THUMB_RIGHT = 1;
    private int touchedThumb = -1;    //当前选中的滑块是左边 还是右边 由0或1表示，-1表示没有选中

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float px0 = progressToX(leftProgress);
        float px1 = progressToX(rightProgress);
        // A touch counts when it lands within two radii of a thumb centre. The left thumb is
        // tested first, so it wins where the two overlap.
        float clickRng = getBallR() * 2;
        float barWdh = getBarWidth();
        final float evtX = event.getX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (px0 - clickRng < evtX && evtX < px0 + clickRng) {
                    touchedThumb = THUMB_LEFT;
                    // Returning true on down claims the gesture so that move and up events arrive.
                    // A down that misses both thumbs returns false, and the view gets nothing more
                    // from that gesture.
                    return true;
                } else if (thumbCount >= 2 && px1 - clickRng < evtX && evtX < px1 + clickRng) {
                    touchedThumb = THUMB_RIGHT;
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (touchedThumb == THUMB_LEFT) {
                    // Left of 2r pins the thumb at 0. With two thumbs, it stops when its centre is
                    // 2r left of the right thumb: with r 7.5 and px1 150, (150-30)/170 ≈ 0.706
                    // maps back to x 135. Otherwise the fraction is the inverse of progressToX.
                    if (evtX < clickRng) {
                        leftProgress = 0;
                    } else if (thumbCount >= 2 && evtX >= (px1 - clickRng)) {
                        leftProgress = (px1 - clickRng - clickRng) / barWdh;
                    } else if (thumbCount == 1 && evtX >= (viewWidth - clickRng)) {
                        leftProgress = 1;
                    } else {
                        leftProgress = (evtX - clickRng) / barWdh;
                    }
                    postInvalidate();
                } else if (thumbCount >= 2 && touchedThumb == THUMB_RIGHT) {
                    // Mirror of the left-thumb clamp: it pins to 1 near the right end, and
                    // (px0+c-c)/barWdh places it 2r right of the left thumb, so the two thumbs can
                    // touch but never cross.
                    if (evtX >= (viewWidth - clickRng)) {
                        rightProgress = 1;
                    } else if (evtX <= (px0 + clickRng)) {
                        rightProgress = (px0 + clickRng - clickRng) / barWdh;
                    } else {
                        rightProgress = (evtX - clickRng) / barWdh;
                    }
                    postInvalidate();
                }
                break;
            }

            // Only the dragged thumb is reported, then the selection is cleared so later moves
            // change nothing until the next down.
            case MotionEvent.ACTION_UP: {
                if (listener != null) {
                    if (touchedThumb == THUMB_LEFT) {
                        float progress = leftProgress;
                        listener.onProgressChanged(touchedThumb, (int) (progress * (maxValue - minValue) + 0.5f + minValue));
                    } else if (touchedThumb == THUMB_RIGHT) {
                        float progress = rightProgress;
                        listener.onProgressChanged(touchedThumb, (int) (progress * (maxValue - minValue) + 0.5f + minValue));
                    }
                }
                touchedThumb = THUMB_NONE;
                break;
            }
        }

        return false;
    }
}
