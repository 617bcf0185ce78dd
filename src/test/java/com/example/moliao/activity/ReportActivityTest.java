/*
 * Drives the report screen against the local backend that ScreenTestSupport starts. One test
 * covers the required reason and a report sent together with a block. The other feeds the screen's
 * picture grid a gallery result one picture over its cap. Both tests build the activity from an
 * intent carrying the reported user's id under "userId", then act on its views and read the
 * outcome from the latest toast and from whether the activity is finishing.
 */
package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.vd.mediaz.activity.ChooseActivity;
import com.vd.mediaz.bean.MediaBean;
import com.example.moliao.StartSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import aaccab.MediaPickerHelper;

/** Profile menu → 举报: a detail is required; with "also block" ticked the report and the block are sent and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest extends ScreenTestSupport {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void detailIsRequiredThenReportAndBlock() throws Exception {
        // The first account only serves as the one being reported. The second sign-in follows it,
        // so the report is sent by a different user.
        String reported = signIn("13800000101");
        signIn("13800000102");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("userId", reported);
        ReportActivity screen = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        StartSupport.screenshot(screen.getWindow().getDecorView(), "report");
        // Submitting with the reason still empty must be refused locally. It shows a toast, and
        // the screen stays open.
        tap(screen.findViewById(R.id.tvSubmit));
        assertEquals("请输入举报理由", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.etReason)).setText("spam messages");
        ((CheckBox) screen.findViewById(R.id.cbBlack)).setChecked(true);
        // The report and the block go to the server asynchronously. That is why the test waits for
        // the activity to start finishing before it checks the final toast.
        tap(screen.findViewById(R.id.tvSubmit));
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("举报并拉黑成功", ShadowToast.getTextOfLatestToast());
    }

    /** Pictures: at most 7 are attached; more from the gallery are dropped, and the add cell then says so. */
    @Test
    public void atMostSevenPicturesAreAttached() throws Exception {
        // Media permissions are granted up front, so the gallery choice in the dialog can go on to
        // start the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ReportActivity.MEDIA_PERMISSIONS);
        signIn("13800000103");
        // Any user id works here, because this test never submits a report.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("userId", "1");
        ReportActivity screen = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        RecyclerView pictures = screen.findViewById(R.id.recyclerView1);
        // With no pictures attached, position 0 of the grid is the add cell. Tapping it opens the
        // dialog that offers the gallery.
        tap(Screens1Support.item(pictures, 0));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSDCard));
        // The picker intent is captured so a result can be delivered back against that same
        // request.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<MediaBean> picked = new ArrayList<>();
        // Eight pictures are one more than the limit. Each is written as a small real file, so its
        // path exists on disk.
        for (int i = 0; i < 8; i++) {
            File photo = new File(screen.getCacheDir(), i + ".jpg");
            Files.write(photo.toPath(), new byte[]{1, 2, 3});
            picked.add(new MediaBean(photo.getPath(), 0));
        }
        // The picked list is returned under the chooser's extra key and request code, just as the
        // picker would return it.
        shadowOf(screen).receiveResult(pick, MediaPickerHelper.REQUEST_CODE_CHOOSE, new Intent().putExtra(ChooseActivity.MEDIA_BUILDER_KEY, picked));
        // Idling runs the main looper, so the result handling and the toast it posts finish before
        // the assertions.
        com.example.moliao.StartSupport.idle();
        assertEquals("最多选择7张图片", ShadowToast.getTextOfLatestToast());
        // Of the eight picked, seven are kept and the eighth is dropped.
        assertEquals(7, ReportActivity.getPicturePaths(screen).size());

        // Positions 0 to 6 now hold pictures, so position 7 is the add cell. With the grid full,
        // tapping it only shows a toast.
        tap(Screens1Support.item(pictures, 7));
        assertEquals("最多7张图片", ShadowToast.getTextOfLatestToast());
    }
}
