/*
 * Checks when VerifyDialog is required and how its typed-code challenge answers. For a gender-2
 * session, isVerifyRequired follows the ADB setting. The dialog is built with a callback that
 * appends to results. It reports false after two wrong codes and true after the right one. After
 * the right code, verification is no longer required.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;
import android.widget.EditText;

import com.example.moliao.R;
import com.example.moliao.activity.ScreenTestSupport;
import com.example.moliao.view.CodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.session.UserSession;

/** The captcha asked of a female account on a device with ADB on: two misses fail, the right code passes for a while. */
@RunWith(RobolectricTestRunner.class)
public class VerifyDialogTest extends ScreenTestSupport {
    /**
     * Each answer the dialog reports, in order, through the callback given as its second
     * constructor argument.
     */
    private final List<Boolean> results = new ArrayList<>();

    /** Opens the dialog until it asks for the typed code (it picks the code or the rotate picture at random). */
    private VerifyDialog showCodeChallenge(Activity activity) {
        // Retries until the typed-code layout is chosen; each other layout is dismissed so dialogs
        // do not pile up.
        while (true) {
            VerifyDialog dialog = new VerifyDialog(activity, results::add);
            dialog.show();
            if (dialog.findViewById(R.id.codeView) != null) {
                return dialog;
            }
            dialog.dismiss();
        }
    }

    @Test
    public void twoMissesFailAndTheRightCodePasses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserSession.setGender(2);
        Settings.Global.putInt(activity.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        assertFalse(VerifyDialog.isVerifyRequired());
        Settings.Global.putInt(activity.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        assertTrue(VerifyDialog.isVerifyRequired());

        VerifyDialog dialog = showCodeChallenge(activity);
        EditText input = dialog.findViewById(R.id.etCode);
        // A wrong code is picked as 0000, or as 1111 when 0000 happens to be the code.
        String wrong = ((CodeView) dialog.findViewById(R.id.codeView)).getCode().equals("0000") ? "1111" : "0000";
        input.setText(wrong);
        // One miss gives no answer yet.
        assertTrue(results.isEmpty());
        input.setText(((CodeView) dialog.findViewById(R.id.codeView)).getCode().equals("0000") ? "1111" : "0000");
        // The second miss reports a single failure.
        assertEquals(1, results.size());
        assertFalse(results.get(0));
        dialog.dismiss();

        dialog = showCodeChallenge(activity);
        ((EditText) dialog.findViewById(R.id.etCode)).setText(((CodeView) dialog.findViewById(R.id.codeView)).getCode());
        // The right code reports success and clears the requirement while ADB is still on.
        assertTrue(results.get(results.size() - 1));
        assertFalse(VerifyDialog.isVerifyRequired());
    }
}
