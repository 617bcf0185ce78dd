/*
 * Checks both ways the occupation picker returns a value to its caller. Tapping an item in the
 * second list finishes with RESULT_OK and the item's name as the "occupation" extra. The custom
 * category in the first list opens EditSignActivity with a title and a hint, and the text that
 * editor returns is passed through under the same extra.
 */
package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Profile edit → occupation: an item of a category is returned; "自定义" opens the editor with its title and hint. */
@RunWith(RobolectricTestRunner.class)
public class OccupationActivityTest extends ScreenTestSupport {

    @Test
    public void pickedOrTypedOccupationIsReturned() {
        OccupationActivity screen = Robolectric.buildActivity(OccupationActivity.class).setup().get();
        RecyclerView categories = screen.findViewById(R.id.recyclerView1);
        RecyclerView items = screen.findViewById(R.id.recyclerView2);
        // The item list fills asynchronously, so the wait comes before the row is looked up and
        // tapped.
        waitFor(() -> row(items, R.id.tvName, "程序员") != null);
        tap(row(items, R.id.tvName, "程序员"));
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The chosen name goes back under the "occupation" key.
        assertEquals("程序员", shadow.getResultIntent().getStringExtra("occupation"));

        OccupationActivity again = Robolectric.buildActivity(OccupationActivity.class).setup().get();
        RecyclerView categories2 = again.findViewById(R.id.recyclerView1);
        waitFor(() -> categories2.getChildCount() > 0);
        // The category list is scrolled to position 5 so that the custom category's row exists as
        // a child view before it is searched for.
        categories2.scrollToPosition(5);
        waitFor(() -> row(categories2, R.id.tvName, "自定义") != null);
        tap(row(categories2, R.id.tvName, "自定义"));
        Intent editor = shadowOf(again).getNextStartedActivity();
        assertEquals(EditSignActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("自定义", editor.getStringExtra("TITLE"));
        assertEquals("请输入职业", editor.getStringExtra("HINT"));
        // The editor's reply, sent back under RESULT_KEY, is what the screen returns as the
        // occupation.
        shadowOf(again).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("RESULT_KEY", "陶艺师"));
        assertEquals("陶艺师", shadowOf(again).getResultIntent().getStringExtra("occupation"));
    }
}
