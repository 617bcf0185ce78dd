/*
 * Checks the two-thumb age bar on the screening screen from touch input through to the saved range
 * and the refresh event. The test lays the bar out at a fixed size and drags its left thumb with
 * synthetic touch events. It then reads the stored lower and upper ages, and registers itself on
 * the default EventBus only while the confirm region is tapped, so the only string it records is
 * the one that tap posts.
 */
package com.example.moliao.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.example.moliao.R;
import com.example.moliao.activity.ScreenTestSupport;
import com.example.moliao.activity.ScreeningActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.config.AppPrefs;

/** Screening: dragging the age bar's left thumb saves the new lower age, and "确定" asks the home list to reload. */
@RunWith(RobolectricTestRunner.class)
public class TwoSeekBarTest extends ScreenTestSupport {
    /**
     * Strings received from the default EventBus, filled only while this instance is registered.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Subscriber method EventBus finds on registration; each posted String is appended in arrival
     * order.
     */
    @Subscribe
    public void onMessageEvent(String event) {
        events.add(event);
    }

    /**
     * Sends one touch at the given x and y = 50, the vertical middle of the 100 px bar laid out
     * below; the event is recycled after dispatch since obtain takes it from a shared pool.
     */
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 50, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void draggingTheLeftThumbSavesTheLowerAge() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreeningActivity.class).putExtra("flag", 0);
        ScreeningActivity activity = Robolectric.buildActivity(ScreeningActivity.class, intent).setup().get();
        TwoSeekBar ages = activity.findViewById(R.id.seekerOld);
        // A fixed 1000 × 100 size makes the thumb coordinates in pixels known; without it the
        // bar's width would follow the test display.
        ages.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        ages.layout(0, 0, 1000, 100);
        ages.draw(new Canvas(Bitmap.createBitmap(1000, 100, Bitmap.Config.ARGB_8888)));

        // Thumbs are 15 px in radius, the bar 940 px long from x = 30 (age 18) to x = 970 (age 50):
        // a quarter of the way along is age 26.
        touch(ages, MotionEvent.ACTION_DOWN, 30);
        // 940 / 4 = 235 px, so 30 + 235 = 265; over the age span, 18 + (50 − 18) / 4 = 26.
        touch(ages, MotionEvent.ACTION_MOVE, 265);
        touch(ages, MotionEvent.ACTION_UP, 265);
        assertEquals(26, AppPrefs.getOldMin());
        // The upper age stays 50 because only the left thumb moved.
        assertEquals(50, AppPrefs.getOldMax());

        // Registered only around the tap so the recorded list holds just what the confirm region
        // posts; unregistering stops later posts reaching this instance.
        EventBus.getDefault().register(this);
        tap(activity.findViewById(R.id.right_click_region_a));
        EventBus.getDefault().unregister(this);
        assertTrue(activity.isFinishing());
        assertEquals(List.of("FRAGMENT_REFRESH_MOLIAO0"), events);
    }
}
