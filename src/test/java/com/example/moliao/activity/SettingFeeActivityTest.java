/*
 * Tests the fee settings screen. It loads prices, a description text and switches from the server.
 * Turning video off is saved on the server and shows in a freshly built screen. When the server is
 * down, a toggle flips at first and then flips back.
 */
package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.StartSupport;
import com.vd.baselibrary.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.api.ApiClient;

/** Settings → 收费设置: prices and switches from the server; video off is kept; a failed toggle goes back. */
@RunWith(RobolectricTestRunner.class)
public class SettingFeeActivityTest extends ScreenTestSupport {

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void videoSwitchIsKeptAndGoesBackWhenTheRequestFails() throws Exception {
        signIn("13800000061");
        SettingFeeActivity screen = Robolectric.buildActivity(SettingFeeActivity.class).setup().get();
        SwitchButton video = screen.findViewById(R.id.sbVideo);
        // The values come from the server asynchronously. The test waits until the video switch
        // reads on, which is its state for this new account.
        waitFor(video::isChecked);
        assertTrue(video.isChecked());
        assertEquals("Higher prices unlock with more charm", ((TextView) screen.findViewById(R.id.tvContent)).getText().toString());
        assertFalse(((TextView) screen.findViewById(R.id.tvVideoPrice)).getText().toString().isEmpty());
        StartSupport.screenshot(screen.getWindow().getDecorView(), "fee_set");

        tap(video);
        assertFalse(video.isChecked());
        // The switch turns off locally at once. The test then polls the server's price settings
        // until they also show video off.
        waitFor(() -> !ApiClient.getService().getMsgPriceV2().blockingFirst().getData().isVideo());
        SettingFeeActivity again = Robolectric.buildActivity(SettingFeeActivity.class).setup().get();
        TextView content = again.findViewById(R.id.tvContent);
        // The text appearing marks that the second screen has finished loading, so the switch
        // state read next comes from the server.
        waitFor(() -> content.getText().length() > 0);
        SwitchButton video2 = again.findViewById(R.id.sbVideo);
        assertFalse(video2.isChecked());

        // With the backend stopped, the next toggle request fails.
        server.stop();
        tap(video2);
        // The switch flips to on straight away. Once the request fails, it goes back off.
        assertTrue(video2.isChecked());
        waitFor(() -> !video2.isChecked());
        assertFalse(video2.isChecked());
    }
}
