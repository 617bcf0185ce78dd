/*
 * Opens the diamond purchase screen for a new account, waits for the packages, and checks that the
 * balance shows "0". Tapping the first package's group view marks it selected and opens a
 * PayDialog. The dialog is checked after the screenshot, so the sheet is open when the screenshot
 * is taken.
 */
package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;

import com.example.moliao.StartSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.PayDialog;

/** Wallet → buy diamonds: the balance and the packages show; a tapped package is selected and the pay sheet opens. */
@RunWith(RobolectricTestRunner.class)
public class RechargeDiamondActivityTest extends ScreenTestSupport {

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void packagesShowAndATapOpensThePaySheet() throws Exception {
        signIn("13800000071");
        RechargeDiamondActivity screen = Robolectric.buildActivity(RechargeDiamondActivity.class).setup().get();
        RecyclerView packages = screen.findViewById(R.id.recyclerView);
        // Packages load asynchronously. The wait is for laid-out rows, not just adapter data,
        // because getChildAt is used next.
        waitFor(() -> packages.getChildCount() > 0);
        assertEquals("0", ((TextView) screen.findViewById(R.id.tvDiamond)).getText().toString());

        tap(packages.getChildAt(0).findViewById(R.id.layoutGroup));
        // The selected state is waited for before it is asserted.
        waitFor(() -> packages.getChildAt(0).findViewById(R.id.layoutGroup).isSelected());
        assertTrue(packages.getChildAt(0).findViewById(R.id.layoutGroup).isSelected());
        StartSupport.screenshot(screen.getWindow().getDecorView(), "recharge_diamond");
        // The pay sheet is the latest dialog and must still be showing after the selection.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
