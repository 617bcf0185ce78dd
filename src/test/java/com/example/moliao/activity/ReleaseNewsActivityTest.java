/*
 * Runs the post composer through a text-only refusal, a draft saved on back, and publishing with a
 * picture. Each new composer is built from the Intent the previous one fired through
 * ReleaseNewsActivity.pickMedia or shareMedia. The draft text therefore has to survive from one
 * instance to the next.
 */
package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.moliao.R;
import com.example.moliao.StartSupport;
import com.vd.mediaz.bean.MediaBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Community "+" → publish: text alone is refused; back saves the draft, which "+" reopens; with a picture the post is sent and the composer closes. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseNewsActivityTest extends ScreenTestSupport {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textAloneIsRefusedDraftIsKeptAndAPictureIsPublished() throws Exception {
        signIn("13800000091");
        ReleaseNewsActivity screen = Robolectric.buildActivity(ReleaseNewsActivity.class).setup().get();
        StartSupport.screenshot(screen.getWindow().getDecorView(), "release_news");
        ((EditText) screen.findViewById(R.id.etWord)).setText("hello");
        // Text with no media is refused with a toast, and the screen stays open.
        tap(screen.findViewById(R.id.tvRelease));
        assertEquals("暂不支持只发文字", ShadowToast.getTextOfLatestToast());
        // Back → "save" keeps the draft, and the community "+" reopens it at once.
        tap(screen.findViewById(R.id.nav_left_region));
        // Confirming the back dialog saves the draft and finishes the screen.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSure));
        assertTrue(screen.isFinishing());
        // pickMedia on the closed screen fires the Intent for the next composer, and that composer
        // shows the saved text.
        ReleaseNewsActivity.pickMedia(screen);
        ReleaseNewsActivity draft = Robolectric.buildActivity(ReleaseNewsActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("hello", ((EditText) draft.findViewById(R.id.etWord)).getText().toString());

        // A four-byte file in the cache dir serves as the picture; only its path reaches the
        // composer.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // The draft already has text, so the composer opens again with the picture added.
        ReleaseNewsActivity.shareMedia(draft, new MediaBean(picture.getPath(), 0));
        Intent reopen = shadowOf(draft).getNextStartedActivity();
        ReleaseNewsActivity composer = Robolectric.buildActivity(ReleaseNewsActivity.class, reopen).setup().get();
        assertEquals("hello", ((EditText) composer.findViewById(R.id.etWord)).getText().toString());
        StartSupport.screenshot(composer.getWindow().getDecorView(), "release_news_picture");
        // With text and a picture the post is sent, and the composer finishes with the success
        // toast.
        tap(composer.findViewById(R.id.tvRelease));
        waitFor(composer::isFinishing);
        assertTrue(composer.isFinishing());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }
}
