package com.webank.facelight.ui.component;

// Stand-in for the WeBank face-verification SDK's progress wave view (the SDK can't be had). It
// draws a level that rises to the target over a short animation and then tells the listener.

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DynamicWave extends View {
    private static final long DURATION_MS = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float level;

    public DynamicWave(Context context) {
        this(context, null);
    }

    public DynamicWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x8033aaff);
    }

    /** Rises to progress (0..100), then calls listener.onAnimationEnd() on the main thread. */
    public void animateTo(int progress, final AnimationListener listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(level, Math.max(0, Math.min(100, progress)));
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                level = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = getHeight() * (1 - level / 100f);
        canvas.drawRect(0, top, getWidth(), getHeight(), paint);
    }

    public interface AnimationListener {
        void onAnimationEnd();
    }
}
