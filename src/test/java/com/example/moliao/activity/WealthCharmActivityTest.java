package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.StartSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Me → charm level: the charm tab is selected and "?" explains charm; a level-up dialog can show again after one is closed. */
@RunWith(RobolectricTestRunner.class)
public class WealthCharmActivityTest extends ScreenTestSupport {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void charmTabAndLevelDialogs() throws Exception {
        signIn("13800000131");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WealthCharmActivity.class).putExtra("flag", 1);
        WealthCharmActivity screen = Robolectric.buildActivity(WealthCharmActivity.class, intent).setup().get();
        waitFor(() -> screen.findViewById(R.id.tv2).isSelected());
        assertTrue(screen.findViewById(R.id.tv2).isSelected());
        StartSupport.screenshot(screen.getWindow().getDecorView(), "wealth_charm");
        tap(screen.findViewById(R.id.imgHelp));
        assertEquals(screen.getString(R.string.aml_str_charm_level_tip),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString());

        QiubiteActivity elsewhere = Robolectric.buildActivity(QiubiteActivity.class).setup().get();
        WealthCharmActivity.showLevelDialog(elsewhere, "", "LV2", "100", true);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        first.dismiss();
        WealthCharmActivity.showLevelDialog(elsewhere, "", "LV3", "200", true);
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
