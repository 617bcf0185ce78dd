/*
 * Shows text with up to four drawables around it, each drawn at a width and height taken from
 * layout attributes rather than at its own size. The constructor reads the eight sizes and four
 * drawables from the MtDrawableTextView styleable. It applies them through the overridden
 * setCompoundDrawablesWithIntrinsicBounds, which sets each drawable's bounds from the stored
 * sizes. Each setter replaces one drawable and reapplies all four, so the other sides keep their
 * placement.
 */
package com.zenrovo.mt.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenrovo.mt.R;

/**
 * 
 * 说明：文本与图片上下左右组合控件
 *
 */
@SuppressWarnings({"unused", "UnusedReturnValue"})
  public class MtDrawableTextView extends AppCompatTextView {
    // Kept so that a setter for one side can reapply the other three unchanged.
    private Drawable topDrawable,leftDrawable,rightDrawable,bottomDrawable;
    // Pixel sizes from the dt_*_width and dt_*_height attributes; 0 when an attribute is absent,
    // which gives that drawable 0×0 bounds.
    private int leftWidth,leftHeight;
    private int rightWidth,rightHeight;
    private int topWidth,topHeight;
    private int bottomWidth,bottomHeight;


    public MtDrawableTextView(Context context) {
        this(context, null);
    }

    public MtDrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MtDrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getDimension returns pixels as a float and the cast truncates. A 20dp width at density
        // 2.5 gives 50.0, so 50, while 15.3dp gives 38.25, so 38.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MtDrawableTextView);
        topWidth = (int) array.getDimension(R.styleable.MtDrawableTextView_dt_top_width, 0);
        topHeight = (int) array.getDimension(R.styleable.MtDrawableTextView_dt_top_height, 0);

        leftWidth = (int) array.getDimension(R.styleable.MtDrawableTextView_dt_left_width, 0);
        leftHeight = (int) array.getDimension(R.styleable.MtDrawableTextView_dt_left_height, 0);

        rightWidth = (int) array.getDimension(R.styleable.MtDrawableTextView_dt_right_width, 0);
        rightHeight = (int) array.getDimension(R.styleable.MtDrawableTextView_dt_right_height, 0);

        bottomWidth = (int) array.getDimension(R.styleable.MtDrawableTextView_dt_bottom_width, 0);
        bottomHeight = (int) array.getDimension(R.styleable.MtDrawableTextView_dt_bottom_height, 0);

        topDrawable = array.getDrawable(R.styleable.MtDrawableTextView_dt_top_drawable);
        leftDrawable = array.getDrawable(R.styleable.MtDrawableTextView_dt_left_drawable);
        rightDrawable = array.getDrawable(R.styleable.MtDrawableTextView_dt_right_drawable);
        bottomDrawable = array.getDrawable(R.styleable.MtDrawableTextView_dt_bottom_drawable);
        // Recycled only after every value is read, since a recycled TypedArray must not be read
        // again.
        array.recycle();
        setCompoundDrawablesWithIntrinsicBounds(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
    }

public     Drawable getBottomDrawable() {

        return bottomDrawable;
    }

public     Drawable getLeftDrawable() {

        return leftDrawable;
    }

public     Drawable getRightDrawable() {

        return rightDrawable;
    }

public     Drawable getTopDrawable() {

        return topDrawable;
    }

    // Only delegates to TextView, so drawing is unchanged.
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

public     void setBottomDrawable(Drawable bottomDrawable) {
        this.bottomDrawable = bottomDrawable;
        setCompoundDrawablesWithIntrinsicBounds(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
    }

    // Ignores each drawable's own size and uses the stored attribute sizes instead. For example, a
    // 100×100 icon with dt_top_width and dt_top_height of 48 gets bounds (0, 0, 48, 48). A null
    // side is passed on as null, so that side shows nothing.
    @Override
public     void setCompoundDrawablesWithIntrinsicBounds(Drawable left,
                                                 Drawable top, Drawable right, Drawable bottom) {
        if (left != null) {
            left.setBounds(0, 0, leftWidth, leftHeight);
        }
        if (top != null) {
            top.setBounds(0, 0, topWidth, topHeight);
        }
        if (right != null) {
            right.setBounds(0, 0, rightWidth, rightHeight);
        }
        if (bottom != null) {
            bottom.setBounds(0, 0, bottomWidth, bottomHeight);
        }
        setCompoundDrawables(left, top, right, bottom);
    }

// Stores the new left drawable, then reapplies all four so that each side gets bounds from its
// stored sizes.
public     void setLeftDrawable(Drawable leftDrawable) {
        this.leftDrawable = leftDrawable;
        setCompoundDrawablesWithIntrinsicBounds(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
    }
public     void setRightDrawable(Drawable rightDrawable) {
        this.rightDrawable = rightDrawable;
        setCompoundDrawablesWithIntrinsicBounds(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
    }
public     void setTopDrawable(Drawable topDrawable) {
        this.topDrawable = topDrawable;
        setCompoundDrawablesWithIntrinsicBounds(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
    }

}
