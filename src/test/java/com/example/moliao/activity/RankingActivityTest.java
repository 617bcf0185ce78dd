/*
 * Opens the ranking screen, taps a period title and then a tab, and checks the selected states and
 * the ViewPager page. The period tap's EventBus posts are collected by a subscriber registered
 * only around that tap, so the reload request string must come from it.
 */
package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.example.moliao.R;
import com.example.moliao.StartSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** Home → rankings: a period tap selects it and asks both lists to reload; the second tab shows the second list. */
@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest extends ScreenTestSupport {

    public static class Events {
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void on(String event) {
            got.add(event);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void periodAndTabSwitch() throws Exception {
        signIn("13800000171");
        RankingActivity screen = Robolectric.buildActivity(RankingActivity.class).setup().get();
        Events events = new Events();
        // Registered after setup and unregistered right after the tap, so events posted while the
        // screen starts are not collected.
        EventBus.getDefault().register(events);
        tap(screen.findViewById(R.id.tvTitle1));
        EventBus.getDefault().unregister(events);
        assertTrue(screen.findViewById(R.id.tvTitle1).isSelected());
        assertFalse(screen.findViewById(R.id.tvTitle0).isSelected());
        assertTrue(events.got.contains("FRAGMENT_CLICK_RANKING"));

        // Tapping tv2, the second tab, moves the pager to index 1 and selects that tab label.
        tap(screen.findViewById(R.id.tv2));
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(screen.findViewById(R.id.tv2).isSelected());
        StartSupport.screenshot(screen.getWindow().getDecorView(), "ranking");
    }
}
