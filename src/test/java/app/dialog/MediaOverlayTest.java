/*
 * Queues two picture effects on one activity and advances the main looper clock to check that they
 * play one at a time. A single overlay view is added to the decor view, is replaced by a different
 * view after the first 3.1 s, and is removed after the next 3.1 s, when isPlaying turns false. The
 * context and the activity tracker's lifecycle callbacks are set up before the activity is built.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.ActivityTracker;
import app.AppInitializer;

/** Gift effects that arrive together play one after the other over the activity, then the overlay goes. */
@RunWith(RobolectricTestRunner.class)
public class MediaOverlayTest {

    @Test
    public void secondEffectArrivingDuringTheFirstPlaysAfterIt() {
        AppInitializer.attachContext(RuntimeEnvironment.getApplication());
        ActivityTracker.getInstance().registerLifecycleCallbacks(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's own child count, so any overlay view shows up as the difference.
        int screenViews = decor.getChildCount();

        MediaOverlay.show(activity, "http://127.0.0.1:9/gift/rose.png");
        // Both effects are requested at once; the second must wait instead of adding a second
        // view.
        MediaOverlay.show(activity, "http://127.0.0.1:9/gift/car.png");
        assertTrue(MediaOverlay.isPlaying());
        assertEquals(screenViews + 1, decor.getChildCount());
        View first = decor.getChildAt(screenViews);

        // Each picture shows for 3 s; the second one takes the first's place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(screenViews + 1, decor.getChildCount());
        assertNotSame(first, decor.getChildAt(screenViews));

        // Another 3.1 s ends the second effect, and the decor is back to its own children.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(screenViews, decor.getChildCount());
        assertFalse(MediaOverlay.isPlaying());
    }
}
