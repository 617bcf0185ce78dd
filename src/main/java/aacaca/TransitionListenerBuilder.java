/*
 * Animates a TextView page as a pager scrolls. transformPage turns the scroll offset into a colour
 * from a 100-step ColorGradient and a text size by linear interpolation, then applies both. The
 * setters set the two ends of each transition and return this, so they can be chained. Neither
 * transition runs until its setter has been called.
 */
package aacaca;

import app.color.ColorGradient;
import widget.PageTransformers;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Colour and text-size transitions on an underlying text view.
 *
 */
public class TransitionListenerBuilder implements PageTransformers.PageTransformer {

    /**
     * A value of -1 in these size fields means no size transition; transformPage resizes only when
     * both ends are positive.
     */
    private float secondSize = -1;
    private float firstSize = -1;
    private float sizeRange = -1;
    private boolean usePixelSize = false;
    private ColorGradient gradient;

    public TransitionListenerBuilder() {
    }

    @Override
    public void transformPage(View view, int position, float positionOffset) {
        final TextView tv = asTextView(view, position);

        if (gradient != null) {
            // Scales the offset to a step of the 100-step gradient, truncating toward zero: an
            // offset of 0.376 gives step 37.
            int posOffsetI = (int)(positionOffset * 100);
            tv.setTextColor(gradient.colorAt(posOffsetI));
        }

        // size runs from firstSize at offset 0 to secondSize at offset 1
        if (firstSize > 0 && secondSize > 0) {
            if (usePixelSize) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        firstSize + (sizeRange * positionOffset));
            } else {
                // setTextSize(float) reads the value as sp.
                tv.setTextSize(firstSize + (sizeRange * positionOffset));
            }
        }
    }

    /**
     * The default just casts, so a page that is not a TextView throws ClassCastException; position
     * is not used here.
     */
    public TextView asTextView(View v, int position) {
        return (TextView) v;
    }

    /** Colours run from secondColor at offset 0 to firstColor at offset 1. */
    public final TransitionListenerBuilder setGradientColors(int firstColor, int secondColor) {
        // The 100 steps match the ×100 scaling of the offset in transformPage.
        gradient = new ColorGradient(secondColor, firstColor, 100);
        return this;
    }

    public final TransitionListenerBuilder setGradientColorResources(
            Context c,
            int firstColorResId,
            int secondColorResId) {
        final Resources res = c.getResources();
        return setGradientColors(res.getColor(firstColorResId), res.getColor(secondColorResId));
    }

    /**
     * The first argument becomes the size at offset 1 and the second the size at offset 0. For
     * example, setTextSizes(20, 14) gives firstSize 14 and sizeRange 6, so the size is 17 at
     * offset 0.5.
     */
    public final TransitionListenerBuilder setTextSizes(float firstColor, float secondColor) {
        usePixelSize = false;
        secondSize = firstColor;
        firstSize = secondColor;
        sizeRange = (secondSize - firstSize);
        return this;
    }

    public final TransitionListenerBuilder setTextSizeResources(
            Context c,
            int firstSizeResId,
            int secondSizeResId) {
        final Resources res = c.getResources();
        setTextSizes(
                res.getDimensionPixelSize(firstSizeResId),
                res.getDimensionPixelSize(secondSizeResId));
        // This must follow setTextSizes, which resets usePixelSize to false; the pixel values from
        // getDimensionPixelSize are then applied with COMPLEX_UNIT_PX.
        usePixelSize = true;
        return this;
    }

    public final TransitionListenerBuilder setColorAndSizeResources(
            Context c,
            int firstColor,
            int secondColor,
            int firstSize,
            int secondSize
    ) {
        setGradientColorResources(c, firstColor, secondColor);
        setTextSizeResources(c, firstSize, secondSize);
        return this;
    }

    public TransitionListenerBuilder(float firstSize, float secondSize, int firstColor, int secondColor) {
        setGradientColors(firstColor, secondColor);
        setTextSizes(firstSize, secondSize);
    }

}
