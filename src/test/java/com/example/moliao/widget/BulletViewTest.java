/*
 * Checks that a comment given to the bullet view ends up shown, with its name and text, in the
 * first of the lanes the view creates when it is constructed.
 */
package com.example.moliao.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.activity.ScreenTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Bullet comments: an added comment is put on one of the three lanes. */
@RunWith(RobolectricTestRunner.class)
public class BulletViewTest extends ScreenTestSupport {

    @Test
    public void addedCommentGoesOnALane() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BulletView bullets = new BulletView(activity);
        activity.setContentView(bullets);
        // The lanes exist as soon as the view is built, one child per lane, before any message is
        // added.
        assertEquals(BulletView.ITEM_COUNT, bullets.getChildCount());

        bullets.addMessage("", "Li Lei", "Nice photo");
        // The first comment is expected on lane 0.
        ViewGroup lane = (ViewGroup) bullets.getChildAt(0);
        TextView name = lane.findViewById(R.id.tvName);
        TextView content = lane.findViewById(R.id.tvContent);
        // The text is filled in after addMessage returns, so it is polled rather than read at
        // once.
        waitFor(() -> "Nice photo".equals(content.getText().toString()));
        // The name is shown with a colon appended.
        assertEquals("Li Lei:", name.getText().toString());
        activity.finish();
    }
}
