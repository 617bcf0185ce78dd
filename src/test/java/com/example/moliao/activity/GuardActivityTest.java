/*
 * Opens the guard list for another user, reached from that user's profile, while signed in as
 * someone else. The intent carries the profiled user's id and a title, and the screen's heading is
 * that title followed by a fixed suffix. A newly signed-up user has no guards, so once refreshing
 * ends the list holds no rows.
 */
package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.example.moliao.R;
import com.vd.baselibrary.base.RecyclerViewz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Profile → more guards: the list of that user's guards opens under their name; nobody guards a new user. */
@RunWith(RobolectricTestRunner.class)
public class GuardActivityTest extends ScreenTestSupport {

    @Test
    public void guardListOfAUser() {
        // The first sign-in creates the user whose guards are listed, and the second makes a
        // different user the viewer.
        String other = signIn("13800000181");
        signIn("13800000182");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuardActivity.class).putExtra("userId", other).putExtra("title", "Lily");
        GuardActivity screen = Robolectric.buildActivity(GuardActivity.class, intent).setup().get();
        assertEquals("Lily的守护", ((TextView) screen.findViewById(R.id.nav_title)).getText().toString());
        RecyclerViewz<?> list = screen.findViewById(R.id.recyclerViewz);
        // Waits for the refresh to end, so the empty list reflects a finished load and not one
        // still in progress.
        waitFor(() -> !list.swipeRefreshLayout.isRefreshing());
        assertEquals(0, list.getDataList().size());
    }
}
