package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.StartSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiClient;

/** Me → charm level: the charm tab is selected and "?" explains charm; medals show as earned by level; a level-up dialog can show again after one is closed. */
@RunWith(RobolectricTestRunner.class)
public class WealthCharmActivityTest extends ScreenTestSupport {

    /** The dialog a charm medal opens: its "earned" line. */
    private static String medal(WealthCharmActivity screen, int position) {
        // The grid is measured and laid out at 1080x1920 so its rows have view holders; before
        // layout the lookup below finds none.
        RecyclerView grid = screen.findViewById(R.id.recyclerView1);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        tap(grid.findViewHolderForAdapterPosition(position).itemView);
        // tvTotal is the line of the medal dialog saying whether the medal is earned.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTotal)).getText().toString();
    }

    /** The colour that a medal cell's picture shows, once loaded. */
    private static int picture(RecyclerView grid, int position) {
        ImageView image = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgPortrait);
        // The drawable is drawn into a single pixel, so that pixel's colour is the picture's
        // colour.
        Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // The picture loads after binding, so wait until the image has a drawable.
        waitFor(() -> image.getDrawable() != null);
        image.getDrawable().setBounds(0, 0, 1, 1);
        image.getDrawable().draw(new Canvas(pixel));
        return pixel.getPixel(0, 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void charmTabAndLevelDialogs() throws Exception {
        String me = signIn("13800000131");
        // a Ring (199 diamonds) from an admirer takes my charm to level 1
        signIn("13800000132");
        // The admirer pays for diamonds first so the gift below can be paid for.
        String order = String.valueOf(ApiClient.getService().goRecharge(2, 1, 2, 0, 1).blockingFirst().getData());
        server.markPaid(order.substring("out_trade_no=".length(), order.indexOf('&')));
        ApiClient.getService().giveGift(5, 1, me, "").blockingFirst();
        // Back to the receiver, whose charm the screen shows.
        signIn("13800000131");
        // flag 1 opens the screen on the charm tab, which is tv2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WealthCharmActivity.class).putExtra("flag", 1);
        WealthCharmActivity screen = Robolectric.buildActivity(WealthCharmActivity.class, intent).setup().get();
        waitFor(() -> screen.findViewById(R.id.tv2).isSelected());
        assertTrue(screen.findViewById(R.id.tv2).isSelected());
        tap(screen.findViewById(R.id.imgHelp));
        assertEquals(screen.getString(R.string.aml_str_charm_level_tip),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // the charm medals: the level-1 medal is earned, the level-3 one not yet
        RecyclerView grid = screen.findViewById(R.id.recyclerView1);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        assertEquals(screen.getString(R.string.aml_str_level_get), medal(screen, 0));
        assertEquals(screen.getString(R.string.aml_str_level_no_get), medal(screen, 1));
        // the unearned medal's picture is grey, the earned one's is not
        assertEquals(0xFF9E9E9E, picture(grid, 1));
        assertNotEquals(0xFF9E9E9E, picture(grid, 0));
        grid.requestLayout(); // medal() laid the grid out wider than the screen
        StartSupport.screenshot(screen.getWindow().getDecorView(), "wealth_charm");

        // The level dialog is shown from a different activity to show it does not need this
        // screen.
        QiubiteActivity elsewhere = Robolectric.buildActivity(QiubiteActivity.class).setup().get();
        WealthCharmActivity.showLevelDialog(elsewhere, "", "LV2", "100", true);
        Dialog first = ShadowDialog.getLatestDialog();
        StartSupport.screenshot(first.getWindow().getDecorView(), "level_dialog");
        assertTrue(first.isShowing());
        first.dismiss();
        WealthCharmActivity.showLevelDialog(elsewhere, "", "LV3", "200", true);
        // After the first dialog is closed, a new dialog is built and shown rather than the old
        // one being reused.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
