/*
 * Covers the feedback screen. Text that is only spaces is refused with a toast, and the screen
 * stays open. Real text marks the done button as selected, and sending it closes the screen with a
 * thank-you toast.
 */
package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.example.moliao.R;
import com.example.moliao.StartSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Settings → 意见反馈: empty or blank text is refused; a sent text closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingAdviseActivityTest extends ScreenTestSupport {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void blankFeedbackIsRefusedAndTextIsSent() throws Exception {
        signIn("13800000041");
        SettingAdviseActivity screen = Robolectric.buildActivity(SettingAdviseActivity.class).setup().get();
        EditText edit = screen.findViewById(R.id.etAdvise);

        // Whitespace alone counts as empty input.
        edit.setText("   ");
        tap(screen.findViewById(R.id.tvDone));
        assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        edit.setText("test");
        // The done button shows as selected as soon as there is non-blank text.
        assertTrue(screen.findViewById(R.id.tvDone).isSelected());
        StartSupport.screenshot(screen.getWindow().getDecorView(), "advise");
        tap(screen.findViewById(R.id.tvDone));
        // Sending goes to the server asynchronously. The test waits for the screen to close before
        // reading the toast.
        waitFor(screen::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }
}
