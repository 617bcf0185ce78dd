/*
 * Draws a focus indicator: a circle of radius 60 with a small centre dot at a given point,
 * coloured by focus status. Callers pass a status and point to updateFocus, or only a status to
 * setFocusStatus, and both trigger a redraw. onDraw picks yellow, green or red for statuses 1, 2
 * and 3, and draws nothing for other values. After a success or failure draw, the status is reset
 * to 0 and a redraw is queued 200 ms later, which clears the indicator.
 */
package com.vd.mediaz.Cameraz;

import app.log.Logger;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Size;
import android.view.View;

public class FocusView extends View {

    private Paint paint;
    /**
     * Holds the canvas from the latest onDraw so drawFocus can draw on it. drawFocus is only
     * called from inside onDraw.
     */
    private Canvas canvas;

    /**
     * Used as a point rather than a size: width is the x and height is the y of the focus centre.
     */
    private Size focusSize;
    private int focusStatus = 0;

    public FocusView(Context context) {
        super(context);
        this.focusSize = new Size(0, 0);
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1f);
        }
    }

    private void drawFocus(int color) {
        paint.setColor(color);
        // Outer ring and inner dot share the same centre and the same 1 px stroke paint.
        canvas.drawCircle(focusSize.getWidth(), focusSize.getHeight(), 60, paint);
        canvas.drawCircle(focusSize.getWidth(), focusSize.getHeight(), 5, paint);

        //status:  1,聚焦中  2，聚焦成功  3，聚焦失败
        if(focusStatus == 2||focusStatus == 3){
            //成功或失败要恢复
            focusStatus = 0;
            // The status is cleared before the delayed redraw, so that redraw paints nothing and
            // the green or red ring stays on screen for about 200 ms.
            postInvalidateDelayed(200);
        }
    }

    /**
     * The size argument is stored as the focus point, and the view redraws with the new status.
     */
    public void updateFocus(int status, Size size) {
        this.focusStatus = status;
        this.focusSize = size;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        Logger.debug("onDraw");
        if(focusStatus == 1){   //聚焦中
            drawFocus(Color.YELLOW);
        }else if(focusStatus == 2){
            drawFocus(Color.GREEN);
        }else if(focusStatus == 3){
            drawFocus(Color.RED);
        }
    }

    /**
     * Changes only the colour state and keeps the last focus point.
     */
    public void setFocusStatus(int status) {
        this.focusStatus = status;
        invalidate();
    }
}
