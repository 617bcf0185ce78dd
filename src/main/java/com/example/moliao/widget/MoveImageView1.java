/*
 * Scrolls a bitmap slowly upward, tiled and scaled to the view width, by redrawing itself on the
 * UI thread every 20 ms until release is called. onLayout sets scale and rowCount from the view
 * and bitmap sizes, and onDraw moves the tiles up half a bitmap pixel per frame.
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

import androidx.annotation.Nullable;

import com.example.moliao.R;

public class MoveImageView1 extends View {

    private int viewWidth = 320;
    private int viewHeight = 640;

    private Paint paint;
    private float scale = 1;
    private float offsetY = 0;
    private Matrix matrix;
    private int rowCount = 1;
    private Bitmap bitmap;
    private Context context;
    private boolean released = false;

    public MoveImageView1(Context context) {
        super(context);
        initResources(context);
    }

    public MoveImageView1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    public MoveImageView1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources(context);
    }

    public MoveImageView1(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initResources(context);
    }

    private void initResources(Context context) {
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.qidong1);
        paint = new Paint();
        paint.setTextSize(20);
        paint.setColor(0xff333333);
        paint.setAntiAlias(true);
        matrix = new Matrix();
    }

    public void release() {
        // released is set first, so onDraw neither draws nor re-posts itself again, which ends the
        // loop, and only then is the bitmap recycled.
        released = true;
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || released) return;
        // Offset and tile spacing are in unscaled bitmap pixels because the translation comes
        // before postScale. Wrapping at the unscaled height is therefore one on-screen tile, and
        // the speed is 0.5*scale px per 20 ms.
        if (offsetY <= -bitmap.getHeight()) {
            offsetY = 0;
        }
        if (released) return;
        for (int i = 0; i < rowCount; i++) {
            matrix.setTranslate(0, offsetY + bitmap.getHeight() * i);
            matrix.postScale(scale, scale);
            canvas.drawBitmap(bitmap, matrix, paint);
        }
        offsetY -= 0.5f;
        if (released) return;
        postInvalidateDelayed(20);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = right - left;
        viewHeight = bottom - top;
        // The scale at which one tile fills the view width; e.g. a 1080 px view and a 540 px
        // bitmap give 2.
        scale = viewWidth / (float) bitmap.getWidth();
        // Uses the scaled tile height; the two extra rows cover partial tiles at both edges.
        rowCount = (int) Math.ceil(viewHeight / (bitmap.getHeight() * scale)) + 2;
    }

}
