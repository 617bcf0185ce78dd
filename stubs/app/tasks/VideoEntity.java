package app.tasks;

// Stand-in for the SVGA player library's SVGAVideoEntity (com.opensource.svgaplayer, served only
// on JitPack; scrambled name app.tasks.VideoEntity, used by app/dialog/MediaOverlay.java and
// app/tasks/CallbackRunnable.kt): what SvgaLoader read from an SVGA file. The size of the movie,
// its frame rate and count, its images, and where each sprite stands in the first frame.

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VideoEntity {
    float width;
    float height;
    int fps = 20;
    int frames;
    final Map<String, Bitmap> images = new LinkedHashMap<>();
    final List<Sprite> sprites = new ArrayList<>();

    /** One image of the first frame: its alpha, size (layout) and transform. */
    static final class Sprite {
        String imageKey;
        float alpha;
        final RectF layout = new RectF();
        final Matrix transform = new Matrix();
    }

    /** Length of one pass, in milliseconds. */
    long getDurationMillis() {
        return fps <= 0 ? 0 : frames * 1000L / fps;
    }
}
