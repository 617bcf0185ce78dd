/*
 * Covers three prompts. On the first main-screen start the guide view is touched away, and the
 * sign-in dialog appears; signing in closes it. A second start on the same day shows no guide and
 * no new dialogs. Once a second account with a completed profile exists, the fate dialog opened
 * through PromoManager shows a ticked candidate and greets on confirm. The encounter dialog lets
 * two tags be picked, refuses a third with a toast, and then confirms.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.StartSupport;
import com.example.moliao.activity.MainActivity;
import com.example.moliao.activity.ScreenTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.api.ApiClient;
import app.util.PromoManager;

/** The prompts the home screen raises: daily sign-in, greeting fated users, and encounter tags after a call. */
@RunWith(RobolectricTestRunner.class)
public class PromoDialogsTest extends ScreenTestSupport {

    /**
     * Idles the main looper first so the list binds its rows; without it the view holder at a
     * position can be null.
     */
    private static RecyclerView.ViewHolder row(Dialog dialog, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) dialog.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position);
    }

    /** J16: the main screen's guide, touched away, starts the daily prompts; the sign-in dialog shows once a day. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void mainScreenAsksToSignInOncePerDay() throws Exception {
        signIn("13800000029");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View guide = main.findViewById(R.id.view0);
        StartSupport.screenshot(main.getWindow().getDecorView(), "main_guide");
        // A single ACTION_DOWN at the origin is enough to remove the guide view.
        guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertNull(main.findViewById(R.id.view0));
        // The prompts start after a delay, so two seconds of main-looper time run before the test
        // polls for the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignInDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first day's tile shows its reward count as ×5.
        assertEquals("×5", ((TextView) dialog.findViewById(R.id.sign1).findViewById(R.id.tvNumber)).getText().toString());
        StartSupport.screenshot(dialog.getWindow().getDecorView(), "sign_in_dialog");

        tap(dialog.findViewById(R.id.tvSignIn));
        waitFor(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
        // After sign-in a further dialog is the latest one, captured as the reward screenshot.
        StartSupport.screenshot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "sign_in_reward");

        // The next start the same day: no guide, the prompts run at once, and no sign-in dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(again.findViewById(R.id.view0));
        // Nothing marks the end of the prompt checks, so 1.5 s of wall time passes before the
        // counts are compared.
        long answered = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > answered);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void fateDialogGreetsTheTickedUsers() {
        // The first account becomes the candidate; the second account, signed in last, is the one
        // who sees it.
        signIn("13800000031");
        completeProfile("Fate", 2);
        signIn("13800000030");
        completeProfile("Me", 1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PromoManager.showFateDialog(activity);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof FateSelectDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();

        CheckBox first = row(dialog, 0).itemView.findViewById(R.id.cbSelect);
        // Candidates start ticked, so confirming greets them without any tap on a row.
        assertTrue(first.isChecked());
        tap(dialog.findViewById(R.id.tvSure));
        waitFor(() -> !dialog.isShowing());
        assertEquals(activity.getString(R.string.aml_str_fate_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void encounterTagsAreAtMostTwo() {
        // signIn returns a String for this account, which is later passed to the dialog as the
        // other party.
        String other = signIn("13800000032");
        signIn("13800000034");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The tags come from a blocking call to the API service and are handed straight to the
        // dialog.
        EncounterDialog dialog = new EncounterDialog(activity, ApiClient.getService().getEncounters().blockingFirst().getData(), other);
        dialog.show();

        tap(row(dialog, 0).itemView.findViewById(R.id.tvName));
        tap(row(dialog, 1).itemView.findViewById(R.id.tvName));
        TextView third = row(dialog, 2).itemView.findViewById(R.id.tvName);
        tap(third);
        // The third tap leaves its tag unselected and shows the limit toast instead.
        assertFalse(third.isSelected());
        assertEquals(activity.getString(R.string.aml_str_min_choose), ShadowToast.getTextOfLatestToast());

        tap(dialog.findViewById(R.id.tvSure));
        waitFor(() -> !dialog.isShowing());
        assertEquals(activity.getString(R.string.aml_str_talk), ShadowToast.getTextOfLatestToast());
    }
}
