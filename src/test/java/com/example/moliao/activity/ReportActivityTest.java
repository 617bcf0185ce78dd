package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.example.moliao.R;
import com.example.moliao.StartSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Profile menu → 举报: a detail is required; with "also block" ticked the report and the block are sent and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest extends ScreenTestSupport {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void detailIsRequiredThenReportAndBlock() throws Exception {
        String reported = signIn("13800000101");
        signIn("13800000102");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("userId", reported);
        ReportActivity screen = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        StartSupport.screenshot(screen.getWindow().getDecorView(), "report");
        tap(screen.findViewById(R.id.tvSubmit));
        assertEquals("请输入举报理由", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.etReason)).setText("spam messages");
        ((CheckBox) screen.findViewById(R.id.cbBlack)).setChecked(true);
        tap(screen.findViewById(R.id.tvSubmit));
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("举报并拉黑成功", ShadowToast.getTextOfLatestToast());
    }
}
