/*
 * Checks that the base activity connects a screen to the app's default EventBus for as long as the
 * screen lives. A minimal subclass records each string its handleMessage gets. The test posts one
 * action while the screen is resumed and another after it is destroyed, and expects only the first
 * to arrive.
 */
package com.vd.baselibrary.base;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.example.moliao.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.AppInitializer;
import app.config.AppPrefs;

/** A string posted on the app's one event bus reaches a screen while it lives, and not after it is destroyed. */
@RunWith(RobolectricTestRunner.class)
public class EventBusDeliveryTest {

    /**
     * The smallest possible screen: the example layout, nothing in initViews, and handleMessage
     * recording what arrives.
     */
    public static class Screen extends BaseAppCompatActivity {
        final List<String> events = new ArrayList<>();

        @Override
        public int getLayoutId() {
            return R.layout.activity_a_example;
        }

        @Override
        public void initViews(Bundle savedInstanceState) {
        }

        @Override
        public void handleMessage(String event) {
            events.add(event);
        }
    }

    @Test
    public void screenReceivesPostedStringsUntilDestroyed() {
        // The app context is set before the activity is built.
        AppInitializer.appContext = RuntimeEnvironment.getApplication();
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();

        // The list is checked right after posting with no looper run, so delivery must happen
        // during post itself.
        EventBus.getDefault().post(AppPrefs.RELOAD_MY_INFO_ACTION);
        assertEquals(1, screen.events.size());
        // The action constant's value is the string RELOAD_MY_INFO.
        assertEquals("RELOAD_MY_INFO", screen.events.get(0));

        controller.pause().stop().destroy();
        EventBus.getDefault().post(AppPrefs.PAY_SUCCESS_ACTION);
        // Still one event: the post made after destroy was not delivered.
        assertEquals(1, screen.events.size());
    }
}
