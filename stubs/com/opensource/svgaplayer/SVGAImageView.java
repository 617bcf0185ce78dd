package com.opensource.svgaplayer;

// Stand-in for the SVGA player library's SVGAImageView (com.opensource.svgaplayer, served only on
// JitPack). It shows the movie's first frame still (the SvgaDrawable set on it) and does not
// animate. startAnimation plays for the movie's length times the loop count, then calls the
// callback's onFinished on the main thread; with 0 loops (the default) it plays on and never
// finishes. Without a movie it finishes at once.

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.tasks.PlayCallback;
import app.tasks.SvgaDrawable;

public class SVGAImageView extends ImageView {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private int loops;
    private PlayCallback callback;
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onFinished();
            }
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** How many passes to play; 0 plays on without end. */
    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setCallback(PlayCallback callback) {
        this.callback = callback;
    }

    public void startAnimation() {
        MAIN.removeCallbacks(finish);
        Drawable drawable = getDrawable();
        long duration = drawable instanceof SvgaDrawable ? ((SvgaDrawable) drawable).getDurationMillis() : -1;
        if (duration < 0) {
            MAIN.post(finish);
        } else if (loops > 0) {
            MAIN.postDelayed(finish, duration * loops);
        }
    }
}
