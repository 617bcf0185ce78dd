/*
 * Tests the loading dialogs over AuthOkActivity. LoadingDialog's static helpers show a dialog with
 * a message for an activity and dismiss it again, and destroying the activity also dismisses it.
 * The animated ui.dialog.LoadingDialog, built with a frame drawable, exposes an animation from its
 * background and shows its text.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.activity.AuthOkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The loading dialogs show, animate and go away. */
@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    /**
     * Builds AuthOkActivity with an explicit intent and runs it to resumed through setup.
     */
    private ActivityController<AuthOkActivity> start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthOkActivity.class);
        return Robolectric.buildActivity(AuthOkActivity.class, intent).setup();
    }

    @Test
    public void showsItsMessageAndIsDismissed() {
        AuthOkActivity activity = start().get();
        LoadingDialog.showWithMessage(activity, "Uploading");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Uploading", ((TextView) dialog.findViewById(R.id.show_message)).getText().toString());

        // dismissLoading takes the activity rather than the dialog, so the helper finds the dialog
        // shown for it.
        LoadingDialog.dismissLoading(activity);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closingTheActivityDismissesItsDialog() {
        ActivityController<AuthOkActivity> controller = start();
        LoadingDialog.showLoading(controller.get());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // finish is called before the lifecycle is run down, as it would be for an activity that
        // is closing.
        controller.get().finish();
        controller.pause().stop().destroy();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void animatedDialogReadsItsAnimationFromTheBackground() {
        AuthOkActivity activity = start().get();
        ui.dialog.LoadingDialog dialog = new ui.dialog.LoadingDialog(activity, "Wait", R.drawable.base_loading_frames);
        dialog.show();
        // The animation is read from the dialog's background, which was given base_loading_frames.
        assertNotNull(ui.dialog.LoadingDialog.getAnimation(dialog));
        assertEquals("Wait", ((TextView) dialog.findViewById(R.id.dialog_animation_txt)).getText().toString());

        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }
}
