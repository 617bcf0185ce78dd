package com.vd.baselibrary.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

/**
 * VideoView that remembers whether the first frame of the current playback has been rendered, and
 * keeps the pause and placeholder overlays: pausing shows the pause overlay, starting hides it.
 */
public class MyVideoView extends VideoView {

    /** Prepared callback under the name the callers use. */
    public interface OnPreparedListener extends MediaPlayer.OnPreparedListener {
    }

    /** Set to true on the first MEDIA_INFO_VIDEO_RENDERING_START; the player clears it for each new playback. */
    public boolean firstFrameShown;
    private View pauseView, placeholderView;
    private MediaPlayer.OnInfoListener infoListener;

    public MyVideoView(Context context) {
        this(context, null);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // The caller's listener sees the flag as it was before this frame.
                boolean handled = infoListener != null && infoListener.onInfo(mp, what, extra);
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    firstFrameShown = true;
                }
                return handled;
            }
        });
    }

    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        infoListener = l;
    }

    public void setViews(View pauseView, View placeholderView) {
        this.pauseView = pauseView;
        this.placeholderView = placeholderView;
    }

    @Override
    public void start() {
        super.start();
        if (pauseView != null) {
            pauseView.setVisibility(View.GONE);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (pauseView != null) {
            pauseView.setVisibility(View.VISIBLE);
        }
    }
}
