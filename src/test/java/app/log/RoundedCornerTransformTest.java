package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.security.MessageDigest;
import java.util.Arrays;

/** The rounded corners of the app's images (AppUtils' rounded loaders): each load keeps its own radius. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundedCornerTransformTest {

    /**
     * Hashes what the transform feeds into Glide's disk cache key. Different radii must give
     * different keys, or a cached bitmap of one would be served for the other.
     */
    private static byte[] key(RoundedCornerTransform transform) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        transform.updateDiskCacheKey(digest);
        return digest.digest();
    }

    @Test
    public void aRadiusBuiltLaterChangesNeitherTheCornersNorTheCacheKey() throws Exception {
        RoundedCornerTransform small = new RoundedCornerTransform(1);
        // Built after small. small must still use its own 1, not this 20.
        RoundedCornerTransform large = new RoundedCornerTransform(20);
        Bitmap source = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        // BitmapPoolAdapter pools nothing, so each transform draws into a fresh bitmap.
        Bitmap rounded = small.transform(new BitmapPoolAdapter(), source, 100, 100);
        // 3px in from the corner: inside a 1dp corner, cut away by a 20dp one.
        assertEquals(255, Color.alpha(rounded.getPixel(3, 3)));
        assertEquals(0, Color.alpha(large.transform(new BitmapPoolAdapter(), source, 100, 100).getPixel(3, 3)));
        assertFalse(Arrays.equals(key(small), key(large)));
    }
}
