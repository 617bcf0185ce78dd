package app.tasks;

// Stand-in for the SVGA player library's SVGACallback (com.opensource.svgaplayer, served only on
// JitPack; scrambled name app.tasks.PlayCallback, used by app/dialog/MediaOverlay.java).

public interface PlayCallback {
    void onStep(int frame, double percentage);

    void onRepeat();

    void onFinished();

    void onPause();
}
