/*
 * Checks that the region-lock switch is written to the server and read back on the next opening.
 * The switch flips on the tap itself; the saved value is confirmed by reading the server through
 * ApiClient, and a second screen shows it. With the server stopped, a tap flips the switch at
 * once, and when the save fails the switch goes back to its previous state.
 */
package com.example.moliao.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.moliao.R;
import com.vd.baselibrary.widget.SwitchButton;

import org.junit.Test;

import app.api.ApiClient;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings → 锁定地区: the switch is saved on the server; a failed save puts it back. */
@RunWith(RobolectricTestRunner.class)
public class LockRegionActivityTest extends ScreenTestSupport {

    @Test
    public void switchIsSavedAndGoesBackWhenTheSaveFails() {
        signIn("13800000011");
        LockRegionActivity screen = Robolectric.buildActivity(LockRegionActivity.class).setup().get();
        SwitchButton sb = screen.findViewById(R.id.sbLockRegion);
        tap(sb);
        // The switch is checked right after the tap, before the server has answered.
        assertTrue(sb.isChecked());
        // Confirms the save by asking the server directly for the region-lock flag.
        waitFor(() -> ApiClient.getService().getLookRegion().blockingFirst().getData().isRegionLook());

        // Opened again, the screen reads the saved value from the server.
        LockRegionActivity again = Robolectric.buildActivity(LockRegionActivity.class).setup().get();
        SwitchButton sb2 = again.findViewById(R.id.sbLockRegion);
        waitFor(sb2::isChecked);
        assertTrue(sb2.isChecked());

        // From here every request fails, so the next tap's save cannot succeed.
        server.stop();
        tap(sb2);
        // The switch turns off at once; the waitFor that follows lets the failed save put it back
        // on.
        assertFalse(sb2.isChecked());
        waitFor(sb2::isChecked);
        assertTrue(sb2.isChecked());
    }
}
