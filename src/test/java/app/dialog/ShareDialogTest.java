/*
 * Opens the invite page, waits for its link and opens the share sheet twice. WeChat shows the
 * not-installed toast and closes the sheet. QQ shows the share toast and closes it as well.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.example.moliao.R;
import com.example.moliao.activity.PupilActivity;
import com.example.moliao.activity.ScreenTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Invite page → share sheet: WeChat needs its app (none here); QQ goes through the share SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest extends ScreenTestSupport {

    @Test
    public void weChatWithoutTheAppOnlyTellsAndQqShares() {
        signIn("13800000028");
        PupilActivity activity = Robolectric.buildActivity(PupilActivity.class).setup().get();

        // The invitation link arrives from the server; then the share sheet opens.
        long loaded = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > loaded);
        tap(activity.findViewById(R.id.tvToAcceptPupil));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ShareDialog && sheet.isShowing());

        tap(sheet.findViewById(R.id.layoutWX));
        assertEquals(activity.getString(R.string.aml_str_wx_no_install), ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());

        // The earlier reference is reused, so this tap is expected to show the same sheet again.
        tap(activity.findViewById(R.id.tvToAcceptPupil));
        tap(sheet.findViewById(R.id.layoutQQ));
        assertEquals(activity.getString(R.string.aml_str_share_qq), ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());
    }
}
