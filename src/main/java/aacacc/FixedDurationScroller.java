/*
 * A Scroller that runs every scroll for its own configured duration, 800 ms unless changed,
 * ignoring any duration the caller passes.
 */
package aacacc;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定滚动时间
 *
 */
public class FixedDurationScroller extends Scroller {

    /**
     * Duration in milliseconds for every scroll; setScrollDuration affects only scrolls started
     * afterwards.
     */
    private int duration = 800;

    public int getScrollDuration() {
        return duration;
    }

    public void setScrollDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Overwrites the caller's duration, so a caller asking for a shorter or distance-based
        // time still animates for the fixed duration.
        duration = this.duration;
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Without this, the four-argument overload would use Scroller's default duration instead
        // of the configured one.
        int duration = this.duration;
        super.startScroll(startX, startY, dx, dy, duration);
    }

    public FixedDurationScroller(Context context) {
        super(context);
    }

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * The flywheel constructor exists on the platform only from Honeycomb onward, hence the target
     * API.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public FixedDurationScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }
}
