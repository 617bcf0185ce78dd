/*
 * Checks the push switch screen against the local server. It loads checked from the server's flag,
 * and a tap turns the flag off on the server so that a new screen shows it unchecked. With the
 * server stopped, a tap flips the switch at once and flips it back when the request fails.
 */
package com.example.moliao.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.moliao.R;
import com.vd.baselibrary.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiClient;

/** Settings → 丘比特: the switch shows the server's flag, a toggle is kept, a failed toggle goes back. */
@RunWith(RobolectricTestRunner.class)
public class QiubiteActivityTest extends ScreenTestSupport {

    @Test
    public void toggleIsKeptAndGoesBackWhenTheRequestFails() {
        signIn("13800000031");
        QiubiteActivity screen = Robolectric.buildActivity(QiubiteActivity.class).setup().get();
        SwitchButton sb = screen.findViewById(R.id.sbQiubite);
        waitFor(sb::isChecked);
        assertTrue(sb.isChecked());

        tap(sb);
        // The server's isOpenPush is polled until the toggle has been stored, so the second screen
        // reads the new value.
        waitFor(() -> !ApiClient.getService().getOnlineStatus().blockingFirst().getData().isOpenPush());
        QiubiteActivity again = Robolectric.buildActivity(QiubiteActivity.class).setup().get();
        SwitchButton sb2 = again.findViewById(R.id.sbQiubite);
        waitFor(() -> false == sb2.isChecked());
        assertFalse(sb2.isChecked());

        server.stop();
        tap(sb2);
        // The switch changes before the request answers, so the check right after the tap sees it
        // on.
        assertTrue(sb2.isChecked());
        waitFor(() -> !sb2.isChecked());
        assertFalse(sb2.isChecked());
    }
}
