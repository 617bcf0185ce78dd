/*
 * Draws a heart that pulses at the bottom centre of the view and a stream of smaller hearts that
 * rise from it, drifting alternately left and right while they spin and fade. onLayout derives all
 * geometry from the view size and the bitmap size. onDraw then runs one frame: it adds a Heart
 * while the list is below its limit, lets each Heart draw itself, draws the base heart and
 * re-posts itself every 50 ms. Hearts draw through the view's shared paint, matrix and canvas, so
 * Heart.advance only works inside onDraw.
 */
package com.example.moliao.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.example.moliao.R;

import java.util.ArrayList;
import java.util.List;

public class LoveMoveHeartView extends View {

    private static final int HEART_STEPS = 50;

    /**
     * HEART_DELAY / HEART_STEPS gives 50 ms between frames, so one 50-step climb lasts about 2.5
     * seconds.
     */
    private static final int HEART_DELAY = 2500;

    /**
     * 是否暂停动画渲染
     */
    private boolean paused = false;
    /**
     * 全部的动画是否需要停止
     */
    private boolean stopped = false;
    /**
     * 帧数记录
     */
    private int frameCount = 0;
    /**
     * 单步高度(每次递增高度)
     */
    private float stepHeight = 1;
    /**
     * Sideways drift per step, centerX / HEART_STEPS, so after a full climb a bubble has moved
     * about half the view width outward.
     */
    private float stepWidth = 1;
    /**
     * 起伏系数(帧绘制次数)
     */
    private int frameLimit = HEART_STEPS;
    /**
     * 视图中心x坐标
     */
    private float centerX = 0;
    /**
     * 视图高度，因为已经确定是满屏的view，这里面的margin值一律按0处理
     */
    private int viewHeight = 0;
    /**
     * 心图宽度原值
     */
    private int heartWidth = 20;
    /**
     * 心图高度原值
     */
    private int heartHeight = 20;
    /**
     * 一屏最多容纳气泡次数(view高度/气泡总高度)
     */
    private int waveCount = 2;
    /**
     * 动画周期间隔帧数
     */
    private int period = 10;
    /**
     * 基本缩放比，基本缩放倍率*原图宽度，可以确定每个气泡的基本绘制尺寸
     */
    private float baseScale = 1.0f;
    /**
     * 气泡列表
     */
    private final List<Heart> hearts = new ArrayList<>();

    /**
     * paint, matrix and canvas are shared by drawHeart and every Heart; each drawing call resets
     * the matrix and sets its own alpha, and canvas holds only the canvas of the current onDraw.
     */
    private Paint paint;
    private Bitmap heartBitmap;
    private Canvas canvas;
    private Matrix matrix;
    private Context context;

    public LoveMoveHeartView(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public LoveMoveHeartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public LoveMoveHeartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    public LoveMoveHeartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initPaint();
    }

    /**
     * Returns a new full-size instance, or detaches the given one from its parent so the caller
     * can add it to another parent.
     */
    public static LoveMoveHeartView obtainView(Context context, @Nullable LoveMoveHeartView view) {
        if (view == null) {
            view = new LoveMoveHeartView(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private void drawHeart() {
        // The pulse shrinks linearly over each period: with period 10 the scale is 1.1 at
        // frameCount%10 == 0, 1.0 at 5 and 0.92 at 9, then jumps back to 1.1.
        float scale = baseScale - (((float) ((frameCount % period) * 2) / (float) period) - 1) * 0.1f;
        matrix.setTranslate(centerX - (float) heartWidth / 2f, viewHeight - heartHeight);
        // The translation puts the bitmap's bottom edge at the view bottom, centred; scaling about
        // (centerX, viewHeight) keeps that point fixed while it pulses.
        matrix.postScale(scale, scale, centerX, viewHeight);
        paint.setAlpha(255);
        canvas.drawBitmap(heartBitmap, matrix, paint);
    }

    private void initPaint() {
        paint = new Paint();

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        heartBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_love_heart);
        matrix = new Matrix();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        //如果中心点未就绪，则不渲染。可能是没计算过layout。
        if (centerX == 0 || viewHeight == 0) return;
        if (heartBitmap != null && !heartBitmap.isRecycled() && !paused && !stopped) {
            //最多容纳气泡次数遍历
            if (hearts.size() < waveCount * 2 && frameCount % Math.max(1, period / 2) == 0) {
                // A Heart is added every period/2 frames until there are waveCount*2; even indexes
                // go left and odd ones right. Each Heart keeps its own step, so the climbs stay
                // staggered, and the list is only ever added to.
                hearts.add(new Heart(hearts.size()));
            }
            for (int i = 0; i < hearts.size(); i++) {
                hearts.get(i).advance();
            }
            if (frameCount > frameLimit && frameCount % period == 0) {
                frameCount = 0;
            }
            //心的基本绘制
            drawHeart();
            //帧数记录递增
            frameCount++;
            postInvalidateDelayed(HEART_DELAY / HEART_STEPS);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        centerX = (right - left) / 2f;
        viewHeight = bottom - top;
        if (heartBitmap != null && !heartBitmap.isRecycled()) {
            heartWidth = heartBitmap.getWidth();
            heartHeight = heartBitmap.getHeight();
            if (heartHeight != 0 && viewHeight != 0) {
                waveCount = (int) (viewHeight / (heartHeight * baseScale)) + 1;
            }
        }
        frameLimit = HEART_STEPS;
        stepHeight = viewHeight / (float) HEART_STEPS;
        stepWidth = centerX / (float) HEART_STEPS;
        // period is how many steps a heart needs to climb its own height; e.g. a 1000 px view with
        // a 200 px bitmap gives stepHeight 20, period 10 and waveCount 6, so up to 12 hearts, one
        // every 5 frames.
        period = Math.max(1, (int) (heartHeight / stepHeight));
    }

    /**
     * 定义心气泡对象
     */
    public class Heart {

        /**
         * 心泡泡移动方向，左方向为-1，右方向为1
         */
        private final int direction;
        /**
         * 绘制位置记录
         */
        private int step = 0;

        public Heart(int index) {
            this.direction = index % 2 == 0 ? -1 : 1;
        }

        private void advance() {
            // A finished climb restarts only on a period boundary: with frameLimit 50 and period
            // 10, a heart is drawn for steps 11 to 49 of each 60-step cycle.
            if (step > frameLimit && step % period == 0) {
                step = 0;
            }
            if (++step < frameLimit && step > period) {
                //动画实现
                float scale = step * 0.4f / frameLimit + 0.3f;
                // x moves stepWidth per step in the heart's direction, minus
                // 15*(step/frameLimit)^2, which bends the path back slightly near the top; y
                // reaches the top at step frameLimit.
                float textX = centerX + direction * step * stepWidth + direction - (float) step / (float) frameLimit * 15f * ((float) step / (float) frameLimit) * direction;
                float textY = viewHeight - (float) step * stepHeight;

                matrix.setTranslate(textX - (float) heartWidth / 2f, textY - (float) heartHeight / 2f);
                matrix.postScale(scale, scale, textX, textY);
                matrix.postRotate(step * 360f / frameLimit, textX, textY);

                // Fades from opaque at the first visible step to transparent at frameLimit; e.g.
                // step 30 with period 10 and frameLimit 50 gives (1 - 20/40)*255 = 127.
                int alpha = (int) ((1f - (float) (step - period) / (frameLimit - period)) * 255f);
                paint.setAlpha(alpha);
                canvas.drawBitmap(heartBitmap, matrix, paint);
            }
        }
    }
}
