package faceview;

// Stand-in for the WeBank face-verification SDK's camera overlay (scrambled name
// faceview.FaceLiveView, used by aaccca/FaceLivenessDetector.java); the SDK can't be had. It
// draws the face frame (a centred circle's bounding square), the face found, and the tip text.

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class FaceLiveView extends View {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bgRect = new RectF();
    private RectF faceRect;
    private String tip = "";
    private String debugInfo = "";
    private String extraInfo = "";
    /** Size of the camera preview the face rectangles are given in. */
    private int previewWidth = 480;
    private int previewHeight = 640;

    public FaceLiveView(Context context) {
        this(context, null);
    }

    public FaceLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(6f);
        borderPaint.setColor(Color.BLUE);
        facePaint.setStyle(Paint.Style.STROKE);
        facePaint.setStrokeWidth(2f);
        facePaint.setColor(Color.GREEN);
        textPaint.setTextSize(40f);
        textPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float side = Math.min(w, h) * 0.7f;
        bgRect.set((w - side) / 2f, (h - side) / 2f, (w + side) / 2f, (h + side) / 2f);
    }

    /** The face frame, in view pixels. */
    public RectF getBgRect() {
        return new RectF(bgRect);
    }

    /** Maps a rectangle in preview pixels to view pixels. */
    public RectF mapScreenRect(Rect rect) {
        float sx = getWidth() > 0 ? getWidth() / (float) previewWidth : 1f;
        float sy = getHeight() > 0 ? getHeight() / (float) previewHeight : 1f;
        return new RectF(rect.left * sx, rect.top * sy, rect.right * sx, rect.bottom * sy);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setFaceRect(RectF rect) {
        faceRect = rect == null ? null : new RectF(rect);
        invalidate();
    }

    public void showTip(int resId) {
        tip = getResources().getString(resId);
        invalidate();
    }

    public void showDebugInfo(String info) {
        debugInfo = info == null ? "" : info;
        invalidate();
    }

    public void showExtraInfo(String info) {
        extraInfo = info == null ? "" : info;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawOval(bgRect, borderPaint);
        if (faceRect != null) {
            canvas.drawRect(faceRect, facePaint);
        }
        float x = bgRect.left;
        float y = bgRect.top - textPaint.getTextSize();
        canvas.drawText(tip, x, y, textPaint);
        canvas.drawText(debugInfo, x, bgRect.bottom + textPaint.getTextSize(), textPaint);
        canvas.drawText(extraInfo, x, bgRect.bottom + 2 * textPaint.getTextSize(), textPaint);
    }
}
