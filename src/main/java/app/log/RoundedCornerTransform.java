/*
 * Glide bitmap transformation that center-crops an image to the requested size. It then draws the
 * result into a same-sized ARGB_8888 bitmap as a rounded rectangle, using a corner radius fixed in
 * pixels at construction.
 */
package app.log;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class RoundedCornerTransform extends BitmapTransformation {
    private final float cornerRadius;
    public RoundedCornerTransform() {
        this(4); // 默认圆角半径为4dp
    }

    /**
     * Converts with the system display density, e.g. 4dp at density 2.0 gives an 8-pixel radius.
     */
    public RoundedCornerTransform(int dpRadius) {
        // 将dp转换为像素
        cornerRadius = dpRadius * Resources.getSystem().getDisplayMetrics().density;
    }
    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // ARGB_8888 keeps alpha, so the pixels outside the rounded corners can stay transparent. A
        // pooled bitmap of the same size is reused before a new one is allocated.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader paints the source at the same coordinates; CLAMP matters only outside the
        // source bounds, which the rectangle never reaches.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        return result;
    }
    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first makes the radius apply to the final output size rather than to the
        // original image.
        return roundCrop(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
    }
    /**
     * The radius is part of the key, so an image cached with another radius is not reused.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // E.g. the class name followed by "8.0" for an 8-pixel radius.
        messageDigest.update((getClass().getName() + cornerRadius).getBytes(StandardCharsets.UTF_8));
    }
}
