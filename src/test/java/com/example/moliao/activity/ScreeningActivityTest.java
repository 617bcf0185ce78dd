/*
 * Exercises the home filter screen for tab 1. A gender tap is written to AppPrefs at once.
 * Confirming posts a refresh event for that tab on the default EventBus and closes the screen. A
 * second screen opened later shows the stored gender as selected. The nested subscriber records
 * the String events posted while it is registered.
 */
package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.moliao.R;
import com.example.moliao.StartSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import app.config.AppPrefs;

/** Home → filter (tab 1): a gender pick is kept, "确定" asks that tab's list to reload. */
@RunWith(RobolectricTestRunner.class)
public class ScreeningActivityTest extends ScreenTestSupport {

    public static class Events {
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void on(String event) {
            got.add(event);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void genderIsKeptAndSureAsksTheTabToReload() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreeningActivity.class).putExtra("flag", 1);
        ScreeningActivity screen = Robolectric.buildActivity(ScreeningActivity.class, intent).setup().get();
        StartSupport.screenshot(screen.getWindow().getDecorView(), "screening");
        tap(screen.findViewById(R.id.tvGender2));
        // The gender is stored as soon as it is tapped, before the confirm button is pressed.
        assertEquals(2, AppPrefs.getGender());

        Events events = new Events();
        // The subscriber stays registered only around the confirm tap. Events from other steps are
        // therefore not collected, and the process-wide default bus keeps no reference to the
        // subscriber in later tests.
        EventBus.getDefault().register(events);
        tap(screen.findViewById(R.id.right_click_region_a));
        EventBus.getDefault().unregister(events);
        // The event name carries the tab number. With flag 1, the event is the refresh for list 1.
        assertTrue(events.got.contains("FRAGMENT_REFRESH_MOLIAO1"));
        assertTrue(screen.isFinishing());

        // The new screen is built from the same intent. It has no state to go on except the stored
        // preference, so the selection must come from AppPrefs.
        ScreeningActivity again = Robolectric.buildActivity(ScreeningActivity.class, intent).setup().get();
        assertTrue(again.findViewById(R.id.tvGender2).isSelected());
    }
}
