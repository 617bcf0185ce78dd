package app.tasks;

// Stand-in for the SVGA player library's SVGADrawable (com.opensource.svgaplayer, served only on
// JitPack; scrambled name app.tasks.SvgaDrawable, used by app/dialog/MediaOverlay.java). It draws
// the movie's first frame, fitted and centred in its bounds: each sprite's image at its size,
// placed by its transform, with its alpha. A movie without sprites shows its first image; one
// without images draws nothing.

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class SvgaDrawable extends Drawable {
    private final VideoEntity entity;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private int alpha = 255;

    public SvgaDrawable(VideoEntity entity) {
        this.entity = entity;
    }

    /** Length of one pass of the movie, in milliseconds. */
    public long getDurationMillis() {
        return entity.getDurationMillis();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty() || entity.images.isEmpty()) {
            return;
        }
        float width = entity.width > 0 ? entity.width : bounds.width();
        float height = entity.height > 0 ? entity.height : bounds.height();
        float scale = Math.min(bounds.width() / width, bounds.height() / height);
        canvas.save();
        canvas.translate(bounds.left + (bounds.width() - width * scale) / 2f, bounds.top + (bounds.height() - height * scale) / 2f);
        canvas.scale(scale, scale);
        if (entity.sprites.isEmpty()) {
            Bitmap first = entity.images.values().iterator().next();
            paint.setAlpha(alpha);
            canvas.drawBitmap(first, null, new RectF(0, 0, width, height), paint);
        } else {
            for (VideoEntity.Sprite sprite : entity.sprites) {
                Bitmap bitmap = sprite.imageKey == null ? null : entity.images.get(sprite.imageKey);
                if (bitmap == null || sprite.alpha <= 0f || sprite.layout.isEmpty()) {
                    continue;
                }
                canvas.save();
                canvas.concat(sprite.transform);
                paint.setAlpha(Math.round(alpha * Math.min(1f, sprite.alpha)));
                // The image fills the sprite's width and height at the origin; the transform
                // places it.
                canvas.drawBitmap(bitmap, null, new RectF(0, 0, sprite.layout.width(), sprite.layout.height()), paint);
                canvas.restore();
            }
        }
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return entity.width > 0 ? Math.round(entity.width) : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return entity.height > 0 ? Math.round(entity.height) : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
