/*
 * Draws a TextView's text either in one solid colour or through a linear gradient shader that
 * scrolls sideways in a self-scheduled loop. setGradientColors turns the gradient on, marks it for
 * rebuild and requests a redraw. onDraw builds the shader once the width is known, then about
 * every 100 ms moves it 8 px and posts the next frame. onSizeChanged supplies the width that
 * building needs. setSolidColor removes the shader and ends the loop, and applyPreset maps numeric
 * codes to one mode or the other.
 */
package com.example.moliao.view;

import app.AppInitializer;

import app.log.Logger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.example.moliao.R;

import java.util.Arrays;

@SuppressLint("AppCompatCustomView")
public class GradientTextView extends TextView {

    /**
     * Passed straight to LinearGradient with null positions, so the stops are spaced evenly across
     * a gradient twice the text width.
     */
    public static final int[] solidColorsA = {0xFFAD00FE, 0xFFFF00CC, 0xFFAD00FE, 0xFFFF00CC, 0xFFAD00FE, 0xFFFF00CC, 0xFFAD00FE, 0xFFFF00CC};
    public static final int[] solidColorsB = {0xFFFFDE00, 0xFFFF7800, 0xFFFFDE00, 0xFFFF7800, 0xFFFFDE00, 0xFFFF7800, 0xFFFFDE00, 0xFFFF7800};
    public static final int[] rainbowColors = {
            0xffff0000,
            0xffff00ff,
            0xff0000ff,
            0xff00ffff,
            0xff00ff00,
            0xffffff00,
            0xffff0000,
            0xffff0000,
            0xffff00ff,
            0xff0000ff,
            0xff00ffff,
            0xff00ff00,
            0xffffff00,
            0xffff0000,
    };

    /**
     * Single colours chosen by index for preset codes 10 to 15, not gradient stops.
     */
    public static final int[] goldPresetColors = {0xFFFFCAB7, 0xFF8DEFFB, 0xFFB7BAFF};
    public static final int[] pinkPresetColors = {0xFFD21E00, 0xFF890092, 0xFF00079D};

    /**
     * Clearing gradientActive ends the animation, because onDraw then stops posting delayed
     * redraws; the shader is removed so the text colour shows.
     */
    public void setSolidColor(int solidColor) {
        this.gradientActive = false;
        this.gradientDirty = false;
        if(getPaint() != null) {
            getPaint().setShader(null);
        }
        setTextColor(solidColor);
    }

    /**
     * A rebuild (which also resets the scroll position) is flagged only when the stop contents
     * differ, so passing equal stops keeps the current scroll.
     */
    public void setGradientColors(int[] colors) {
        if (gradientColors == null || !Arrays.equals(gradientColors, colors)) {
            this.gradientDirty = true;
        }
        this.gradientColors = colors;
        // The first activation forces a build and posts a redraw, which starts the frame loop in
        // onDraw.
        if(!this.gradientActive) {
            this.gradientActive = true;
            this.gradientDirty = true;
            postInvalidate();//启动动画
        }
    }

    /**
     * Codes 0 to 2 animate a gradient, 10 to 15 set one preset colour, and any other code falls
     * back to a colour resource.
     */
    public void applyPreset(int preset) {
        if (preset == 0)
            setGradientColors(solidColorsA);
        else if (preset == 1)
            setGradientColors(solidColorsB);
        else if (preset == 2)
            setGradientColors(rainbowColors);
        else if (preset == 10)
            setSolidColor(goldPresetColors[0]);
        else if (preset == 11)
            setSolidColor(goldPresetColors[1]);
        else if (preset == 12)
            setSolidColor(goldPresetColors[2]);
        else if (preset == 13)
            setSolidColor(pinkPresetColors[0]);
        else if (preset == 14)
            setSolidColor(pinkPresetColors[1]);
        else if (preset == 15)
            setSolidColor(pinkPresetColors[2]);
        else {
            setSolidColor(AppInitializer.appContext.getResources().getColor(R.color.base_name_black3));
        }

    }

    private Matrix shaderMatrix;
    private LinearGradient gradient;
    private Paint paint;
    private int gradientColors[];
    private boolean gradientActive = false;
    private boolean gradientDirty = false;

    private long lastFrameTime = 0;
    /**
     * Zero means not yet measured, and the shader build waits until this is positive.
     */
    private int textWidth;
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制渐变要在draw里
        if(gradientActive) {
            // The gradient spans 0 to twice the width and starts shifted left by one width. For
            // width 200 it steps -200, -192, and so on up to 0, then resets, so a cycle is about
            // 26 frames.
            if (gradientDirty && textWidth > 0) {
                gradientDirty = false;
                gradient = new LinearGradient(0, 0, textWidth * 2, 0, gradientColors, null, Shader.TileMode.CLAMP);
                translateX = -textWidth;
                Logger.debug("vipName.init:" + textWidth);
                paint = getPaint();
                if(paint != null) {
                    paint.setShader(gradient);
                }
                if(shaderMatrix == null) {
                    shaderMatrix = new Matrix();
                }
            }

            //fps 模拟
            if(System.currentTimeMillis() - lastFrameTime < 100) {
                return;
            } else {
                lastFrameTime = System.currentTimeMillis();
            }

            // The matrix exists only after the first build, so nothing scrolls before the width is
            // known.
            if (shaderMatrix != null) {
                    translateX += scrollStep;

                    if (translateX > 0) {
                        translateX = -textWidth;
                    }

                shaderMatrix.setTranslate(translateX, 0);
                gradient.setLocalMatrix(shaderMatrix);
                // A 110 ms delay is longer than the 100 ms gate, so the scheduled frame passes it
                // and keeps the loop running while the gradient is active.
                postInvalidateDelayed(100 + 10);
            }
        }
    }

    private static final int scrollStep = 8;
    private int translateX;

    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The width is captured only once it is nonzero, and later size changes are ignored; an
        // active gradient is marked for building at the next draw.
        if(textWidth == 0) {
            textWidth = getMeasuredWidth();
            if (gradientActive) {
                gradientDirty = true;
            }
        }
    }
}
