/*
 * Drives a real screen built on the base activity to check its lifecycle hooks and helper methods.
 * A subclass of the authentication screen records each string handleMessage receives and passes it
 * on to the screen's own handling. One test checks that initViews filled in the fields from the
 * launch extras and that posted events arrive only until the activity is destroyed. The other
 * checks that the title, toast and loading-dialog helpers change the views and dialogs their names
 * point to.
 */
package com.vd.baselibrary.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.activity.AuthOkActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The base activity runs a screen's hooks, and its helpers do what their names say. */
@RunWith(RobolectricTestRunner.class)
public class BaseAppCompatActivityTest {

    /** AuthOkActivity as the app starts it, noting the events its handleMessage gets. */
    public static class NotingAuthOkActivity extends AuthOkActivity {
        /**
         * Every string handleMessage received, in order.
         */
        final List<String> messages = new ArrayList<>();

        @Override
        public void handleMessage(String message) {
            messages.add(message);
            // Passing the message on keeps the screen's own handling running while it is recorded.
            super.handleMessage(message);
        }
    }

    /**
     * The realname and idNo extras are the values initViews is expected to show; setup runs
     * create, start and resume.
     */
    private ActivityController<NotingAuthOkActivity> start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotingAuthOkActivity.class)
                .putExtra("realname", "Li Lei").putExtra("idNo", "110101");
        return Robolectric.buildActivity(NotingAuthOkActivity.class, intent).setup();
    }

    @Test
    public void initViewsRunsAndPostedEventsReachHandleMessageUntilDestroyed() {
        ActivityController<NotingAuthOkActivity> controller = start();
        NotingAuthOkActivity activity = controller.get();
        assertEquals("Li Lei", ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
        assertEquals("110101", ((TextView) activity.findViewById(R.id.tvNumber)).getText().toString());

        EventBus.getDefault().post("RESULT_AUTH_OK");
        // The main looper is run after each post so delivery queued on it has taken place before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("RESULT_AUTH_OK"), activity.messages);

        // Once destroyed, the screen must no longer get posts, so the later LATE event must leave
        // the list at one entry.
        controller.pause().stop().destroy();
        EventBus.getDefault().post("LATE");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("RESULT_AUTH_OK"), activity.messages);
    }

    @Test
    public void helpersCallTheNavBarMethodTheirNamesSay() {
        NotingAuthOkActivity activity = start().get();
        // initViews set the centre title through setTitleText
        assertEquals(activity.getString(R.string.aml_title_autoed),
                ((TextView) activity.findViewById(R.id.nav_title)).getText().toString());

        activity.setLeftTitle("Back");
        assertEquals("Back", ((TextView) activity.findViewById(R.id.nav_left_title)).getText().toString());
        // An empty click listener is enough; only the text is checked.
        activity.setRightText("Save", v -> { });
        assertEquals("Save", ((TextView) activity.findViewById(R.id.nav_right_text)).getText().toString());

        activity.showToast("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // A toast must not open a dialog, so no dialog exists before showLoading.
        assertEquals(null, ShadowDialog.getLatestDialog());

        activity.showLoading("Loading");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The same dialog object must be hidden, not replaced.
        activity.hideLoading();
        assertFalse(loading.isShowing());
    }
}
