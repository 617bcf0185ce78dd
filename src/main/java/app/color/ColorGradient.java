/*
 * Interpolates linearly between two ARGB colours over a fixed number of steps. It splits each
 * colour into alpha, red, green and blue once in the constructor and mixes the channels in
 * colorAt.
 */
package app.color;

import android.graphics.Color;

public class ColorGradient {

    private int startColor, endColor;
    private int[] startChannels, endChannels;
    private int steps;

    public ColorGradient(int startColor, int endColor, int steps) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.steps = steps;
        startChannels = toChannels(startColor);
        endChannels = toChannels(endColor);
    }

    private int[] toChannels(int color)
    {
        return new int[] { Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color) };
    }

    public int colorAt(int stepIndex)
    {
        int[] resultChannels = new int[4];
        for (int i = 0; i < endChannels.length; i++) {
            // Each channel moves by (end - start) / steps per step and is truncated toward zero.
            // For example, a red channel going from 0 to 255 over 100 steps gives 127 at step 50.
            resultChannels[i] = (int)(startChannels[i] + ((((endChannels[i] - startChannels[i]) * 1.0) / steps) * stepIndex));
        }
        return Color.argb(resultChannels[0], resultChannels[1], resultChannels[2], resultChannels[3]);
    }

    public int getStartColor() {
        return startColor;
    }

    public int getEndColor() {
        return endColor;
    }

    public int getSteps() {
        return steps;
    }
}
