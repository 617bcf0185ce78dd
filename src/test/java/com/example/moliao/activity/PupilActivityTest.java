/*
 * Opens the invitation screen for a new account, and checks that its apprentice count loads as "0"
 * and that the details link starts PupilDetailsActivity. It then opens the coin-details screen
 * directly with a "targetId" extra. There the date line starts on the current month in yyyy-MM
 * form, and the screen finishes during setup when that extra is missing.
 */
package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import java.text.SimpleDateFormat;
import java.util.Date;

/** Me → 我的邀请: the counts fill in, "明细" opens the apprentice list, a row's coin details open on this month. */
@RunWith(RobolectricTestRunner.class)
public class PupilActivityTest extends ScreenTestSupport {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void invitationNumbersAndDetails() throws Exception {
        signIn("13800000081");
        PupilActivity screen = Robolectric.buildActivity(PupilActivity.class).setup().get();
        TextView apprentices = screen.findViewById(R.id.tvMasterNum);
        // The count arrives asynchronously; waiting for any text keeps the assertion from reading
        // the empty initial view.
        waitFor(() -> apprentices.getText().length() > 0);
        assertEquals("0", apprentices.getText().toString());
        StartSupport.screenshot(screen.getWindow().getDecorView(), "pupil");
        tap(screen.findViewById(R.id.tvToAcceptDetail));
        assertEquals(PupilDetailsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The coin screen is built directly with a long targetId extra rather than through a
        // tapped row of the details list.
        Intent coins = new Intent(RuntimeEnvironment.getApplication(), PupilCoinDetailsActivity.class).putExtra("targetId", 100001L);
        PupilCoinDetailsActivity details = Robolectric.buildActivity(PupilCoinDetailsActivity.class, coins).setup().get();
        assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()), ((TextView) details.findViewById(R.id.tvDate)).getText().toString());

        // Without a target the details screen closes at once.
        assertTrue(Robolectric.buildActivity(PupilCoinDetailsActivity.class).setup().get().isFinishing());
    }
}
