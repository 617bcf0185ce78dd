/*
 * Exercises the blacklist and black house screens against the local server. A second account signs
 * in first only to get its id, then the first account signs in, and the block or ban is set up,
 * through the api or on the server directly. The screens load their lists asynchronously, so each
 * test waits for the data list size before reading rows.
 */
package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.StartSupport;
import com.vd.baselibrary.base.RecyclerViewz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 11-12: my blacklist and the black house. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistScreensTest extends Screens1Support {

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void removingABlockedUserEmptiesTheBlacklist() throws Exception {
        // Signing in as 0002 first gives its id; the later sign-in as 0001 replaces the session,
        // so the block below is made by 0001.
        String other = signIn("13800000002", 2);
        signIn("13800000001", 1);
        api.saveBlack(other).blockingFirst();
        BlackListActivity screen = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        RecyclerViewz<?> list = screen.findViewById(R.id.recyclerViewz);
        assertTrue(waitFor(() -> list.getDataList().size() == 1));
        assertEquals("user0002", ((TextView) row(list, 0).findViewById(R.id.tvName)).getText().toString());
        assertTrue(row(list, 0).findViewById(R.id.imgSex).isSelected());   // gender 2, not age
        StartSupport.screenshot(screen.getWindow().getDecorView(), "black_list");

        // Deleting asks for confirmation, and only the dialog's sure tap sends the removal.
        tap(row(list, 0).findViewById(R.id.tvDelete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSure));
        assertTrue(waitFor(() -> screen.getString(R.string.aml_tip_remove_success).equals(ShadowToast.getTextOfLatestToast())));
        // Once the only row is gone, the list's empty text must show.
        assertTrue(waitFor(() -> list.getDataList().isEmpty() && list.getTextView().getVisibility() == View.VISIBLE));
    }

    @Test
    public void blackHouseListsWhomTheStaffBannedThenTheConventionPage() {
        String banned = signIn("13800000002", 2);
        signIn("13800000001", 1);
        server.addBlackHouse(Long.parseLong(banned), "spam", 3);
        BlackHouseActivity screen = Robolectric.buildActivity(BlackHouseActivity.class).setup().get();
        RecyclerViewz<?> list = screen.findViewById(R.id.recyclerViewz);
        assertTrue(waitFor(() -> list.getDataList().size() == 1));
        assertEquals(banned, ((TextView) row(list, 0).findViewById(R.id.tvID)).getText().toString());
        assertEquals("user0002", ((TextView) row(list, 0).findViewById(R.id.tvName)).getText().toString());
        tap(screen.findViewById(R.id.tvConvention));
        // The convention tap hides the banned list and shows the web view, which loads the pact
        // address from the string resources.
        assertEquals(View.GONE, screen.findViewById(R.id.layoutBlackName).getVisibility());
        WebView web = screen.findViewById(R.id.common_webview);
        assertEquals(screen.getString(R.string.aml_url_wm_pact), shadowOf(web).getLastLoadedUrl());
    }
}
