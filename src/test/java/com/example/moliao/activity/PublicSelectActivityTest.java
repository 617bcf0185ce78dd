/*
 * Checks the interest screen opened with a "list" of current choices and a "flag" of 0. Choices
 * passed in show ticked, taps toggle rows up to a limit of three, and saving returns the ticked
 * ones under result code 11. A second case stops the local server so no choices load, and checks
 * that saving then leaves the screen open.
 */
package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.model.moliao.LoveAllEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Profile edit → interests (sport): the passed ones are ticked, a 4th is refused, "保存" returns the ticked ones. */
@RunWith(RobolectricTestRunner.class)
public class PublicSelectActivityTest extends ScreenTestSupport {

    @Test
    public void atMostThreeAreTickedAndSaved() {
        signIn("13800000051");
        // One current choice with id 101 is passed in, and after loading it must appear ticked on
        // row 0.
        LoveAllEntity.DataBean.Dio running = new LoveAllEntity.DataBean.Dio();
        running.setId(101);
        ArrayList<LoveAllEntity.DataBean.Dio> current = new ArrayList<>();
        current.add(running);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicSelectActivity.class)
                .putExtra("list", current).putExtra("flag", 0);
        PublicSelectActivity screen = Robolectric.buildActivity(PublicSelectActivity.class, intent).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        // The server's list for flag 0 gives four rows; the wait holds until all four are laid
        // out, since rows are reached through getChildAt.
        waitFor(() -> rows.getChildCount() == 4);
        assertTrue(rows.getChildAt(0).findViewById(R.id.tvSelect).isSelected());

        // Rows 1 and 2 join row 0 for three ticked. The tap on row 3 would make four, so it is
        // refused with the toast and the row stays unticked.
        tap(rows.getChildAt(1));
        tap(rows.getChildAt(2));
        tap(rows.getChildAt(3));
        assertEquals("最多只能选择3个选择", ShadowToast.getTextOfLatestToast());
        assertFalse(rows.getChildAt(3).findViewById(R.id.tvSelect).isSelected());
        // Tapping row 2 again unticks it, leaving two choices, rows 0 and 1.
        tap(rows.getChildAt(2));

        tap(screen.findViewById(R.id.right_click_region_a));
        // Saving returns result code 11 with the ticked choices as a Serializable list under
        // "list".
        assertEquals(11, shadowOf(screen).getResultCode());
        List<?> saved = (List<?>) shadowOf(screen).getResultIntent().getSerializableExtra("list");
        assertEquals(2, saved.size());
    }

    /** When the choices could not be loaded, "保存" leaves the screen open instead of failing. */
    @Test
    public void saveWithoutLoadedChoicesKeepsTheScreen() {
        signIn("13800000052");
        server.stop();   // the network is down: the choices don't load
        // There is no "list" extra here, so the screen has no current choices as well as no loaded
        // ones.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicSelectActivity.class).putExtra("flag", 0);
        PublicSelectActivity screen = Robolectric.buildActivity(PublicSelectActivity.class, intent).setup().get();
        tap(screen.findViewById(R.id.right_click_region_a));
        assertFalse(screen.isFinishing());
    }
}
