/*
 * Lets the user drag the layout's first child anywhere inside the layout by changing the child's
 * left and top margins. Setup is posted from each constructor, because children inflated from XML
 * are added only after construction. When the layout is visible at setup, the child is first
 * placed near the bottom-right corner. A touch that ends within 16 pixels of where it started
 * counts as a click and is passed to performClick.
 */
package com.example.moliao.widget;

import app.AppInitializer;

import app.display.DensityUtils;

import app.log.Logger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Layout whose first child can be dragged around inside its bounds.
 */
public class TouchMoveLayout extends FrameLayout {
    //可移动的子View
    private View childView;
    //初始的位置
    private float startLeftMargin, startTopMargin;
    //按下去的起点
    private float downRawY, downRawX;

    private Context context;
    public TouchMoveLayout(@NonNull Context context) {
        super(context);
        this.context = context;
        postInitChildTouch();
    }

    public TouchMoveLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        postInitChildTouch();
    }

    public TouchMoveLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        postInitChildTouch();
    }

    public TouchMoveLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        postInitChildTouch();
    }

    /**
     * Static entry point for the posted setup; it may also be called again after the children
     * change.
     */
    public static void initChildTouch(TouchMoveLayout mo)
    {
        mo.setupChildTouch();
    }



    /**
     * Static accessors for the drag state; each setter returns the value it stored.
     */
    public static float getStartLeftMargin(TouchMoveLayout mo)
    {
        return mo.startLeftMargin;
    }


    public static float setStartLeftMargin(TouchMoveLayout mo, float newVal)
    {
        mo.startLeftMargin = newVal;
        return newVal;
    }


    public static float getStartTopMargin(TouchMoveLayout mo)
    {
        return mo.startTopMargin;
    }

    public static float setStartTopMargin(TouchMoveLayout mo, float newVal)
    {
        mo.startTopMargin = newVal;
        return newVal;
    }


    public static float setDownRawY(TouchMoveLayout mo, float newVal)
    {
        mo.downRawY = newVal;
        return newVal;
    }

    public static float getDownRawX(TouchMoveLayout mo)
    {
        return mo.downRawX;
    }

    public static float setDownRawX(TouchMoveLayout mo, float newVal)
    {
        mo.downRawX = newVal;
        return newVal;
    }

    public static float getDownRawY(TouchMoveLayout mo)
    {
        return mo.downRawY;
    }

    public static View getChildView(TouchMoveLayout mo)
    {
        return mo.childView;
    }

    /**
     * Posting defers setup until construction and XML inflation have finished, so getChildAt(0)
     * can find the child.
     */
    private void postInitChildTouch()
    {
        this.post(new Runnable() {
            @Override
            public void run() {
                initChildTouch(TouchMoveLayout.this);
            }
        });
    }


    /**
     * Does nothing when the layout has no child, and only the first child becomes draggable.
     */
    private void setupChildTouch() {
        childView = this.getChildAt(0);
        if (childView == null) {
            return;
        }
        // Assumes the child's params are FrameLayout params; a fresh WRAP_CONTENT set is used if
        // the child has none.
        FrameLayout.LayoutParams childParams = (FrameLayout.LayoutParams) childView.getLayoutParams();
        if(childParams == null)
        {
            childParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        if (this.getVisibility() == View.VISIBLE) {
            // Puts the child 10 dp from the right and 30 dp from the bottom: for a 1080 px wide
            // layout, a 200 px wide child and a density of 3, leftMargin = 1080 - 200 - 30 = 850.
            childParams.leftMargin = this.getWidth() - childView.getWidth()- DensityUtils.dpToPx(10);
            //默认在VIew的右下角
            childParams.topMargin = this.getHeight() - childView.getHeight()-DensityUtils.dpToPx(30);
            childView.setLayoutParams(childParams);
        }
        // The listener keeps this one params object and changes its margins in place for the whole
        // life of the child.
        final FrameLayout.LayoutParams touchParams = childParams;

        childView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Stores the child's margins and the finger position at touch-down; every
                        // later move is measured from these values.
                        startLeftMargin = touchParams.leftMargin;
                        startTopMargin = touchParams.topMargin;
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        //当ACTION_DOWN返回false，后续的事件就不会被分发了
                        return true;
                    }
                    case MotionEvent.ACTION_MOVE: {

                        // Raw screen coordinates are used because coordinates relative to the
                        // child would shift as the child moves.
                        float offsetX = event.getRawX();
                        float offsetY = event.getRawY();
                        // Example: start margin 850, down at raw x 900 and now at 700 gives 850 -
                        // 200 = 650.
                        int newLeftMargin = (int) (startLeftMargin + offsetX - downRawX);
                        // Clamped to 0 through (layout width minus child width); the upper bound
                        // is applied first, so a child wider than the layout ends at 0.
                        if (newLeftMargin > (TouchMoveLayout.this.getWidth() - childView.getWidth())) {
                            newLeftMargin = TouchMoveLayout.this.getWidth() - childView.getWidth();
                        }
                        if (newLeftMargin < 0) {
                            newLeftMargin = 0;
                        }
                        int newTopMargin = (int) (startTopMargin + offsetY - downRawY);
                        if (newTopMargin > (TouchMoveLayout.this.getHeight() - childView.getHeight())) {
                            newTopMargin = TouchMoveLayout.this.getHeight() - childView.getHeight();
                        }
                        if (newTopMargin < 0) {
                            newTopMargin = 0;
                        }
                        Logger.log("baseX:" + startLeftMargin, "baseY:" + startTopMargin, "startX:" + downRawX, "startY:" + downRawY);
                        touchParams.leftMargin = newLeftMargin;
                        touchParams.topMargin = newTopMargin;
                        childView.setLayoutParams(touchParams);

                        break;

                    }
                    case MotionEvent.ACTION_UP: {
                        int newLeftMargin = touchParams.leftMargin;
                        // Checks the distance from the start margins, not from the finger path, so
                        // a drag that comes back to its start also counts as a tap.
                        if (Math.abs((touchParams.topMargin - startTopMargin)) < 16
                                && Math.abs(newLeftMargin - startLeftMargin) < 16) {
                            //点击才响应事件
                            v.performClick();
                        }
                    }
                }
                // MOVE and UP return false once handled; ACTION_DOWN has already returned true, so
                // the rest of the gesture still arrives here.
                return false;
            }
        });
    }
}
