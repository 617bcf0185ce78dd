/*
 * Keeps a random digit code, one colour per digit and four random lines, all regenerated together
 * by refreshCode. onDraw paints them over a light grey background, and getCode returns the digits
 * currently shown.
 */
package com.example.moliao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Picture captcha: draws a random four-digit code over noise lines. refreshCode() draws a new
 * one, getCode() gives the code shown.
 */
public class CodeView extends View {

    private static final int LENGTH = 4;
    private final Random random = new Random();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String code = "";
    private float[] lines = new float[0];
    /**
     * colors has one entry per digit of code; refreshCode sets both together, so onDraw can index
     * colors by digit position.
     */
    private int[] colors = new int[0];

    public CodeView(Context context) {
        super(context);
        init();
    }

    public CodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        textPaint.setFakeBoldText(true);
        linePaint.setStrokeWidth(2);
        refreshCode();
    }

    public void refreshCode() {
        StringBuilder builder = new StringBuilder();
        colors = new int[LENGTH];
        for (int i = 0; i < LENGTH; i++) {
            builder.append(random.nextInt(10));
            // Each colour channel is below 160, which keeps the digits dark against the background
            // grey of 235.
            colors[i] = Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
        }
        code = builder.toString();
        // Four lines of four values each (start x, start y, end x, end y), as fractions in [0,1)
        // scaled to the view size when drawn.
        lines = new float[4 * 4];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = random.nextFloat();
        }
        invalidate();
    }

    public String getCode() {
        return code;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawColor(Color.rgb(235, 235, 235));
        // The width splits into one cell per digit; a 200-pixel view gives 50-pixel cells, so
        // digit 1 starts at 50 + 12.5 = 62.5.
        float cell = (float) width / LENGTH;
        textPaint.setTextSize(height * 0.7f);
        for (int i = 0; i < code.length(); i++) {
            textPaint.setColor(colors[i]);
            canvas.save();
            float x = cell * i + cell * 0.25f;
            float y = height * 0.75f;
            // Even digits tilt 12 degrees one way and odd digits the other, each around its own
            // baseline start; save and restore keep the rotations from adding up.
            canvas.rotate((i % 2 == 0 ? -1 : 1) * 12, x, y);
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, textPaint);
            canvas.restore();
        }
        // Lines are drawn after the digits, so they cross over them.
        linePaint.setColor(Color.GRAY);
        for (int i = 0; i + 3 < lines.length; i += 4) {
            canvas.drawLine(lines[i] * width, lines[i + 1] * height, lines[i + 2] * width, lines[i + 3] * height, linePaint);
        }
    }
}
