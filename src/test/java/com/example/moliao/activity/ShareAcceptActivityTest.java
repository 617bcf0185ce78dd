/*
 * Tests the activity that receives the system share sheet. Two image URIs sent with SEND_MULTIPLE
 * resolve through the manifest to ShareAcceptActivity. A confirm dialog then opens the post
 * composer and closes the share screen. A single PDF makes the screen close at once with an
 * unsupported-format toast.
 */
package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.example.moliao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import app.session.UserSession;

/** The system share sheet: two photos go to the composer after "分享到动态" (no storage permission on Android 13+); a PDF is refused. */
@RunWith(RobolectricTestRunner.class)
public class ShareAcceptActivityTest extends ScreenTestSupport {

    @Test
    public void sharedPhotosOpenTheComposerAndOtherTypesAreRefused() {
        signIn("13800000141");
        // The session is given an IM token and a gender as well as the sign-in before the share
        // screen runs.
        UserSession.setRongToken("im-token");
        UserSession.setGender(2);
        ArrayList<Uri> photos = new ArrayList<>();
        for (String name : new String[]{"a", "b"}) {
            Uri uri = Uri.parse("content://gallery/photos/" + name);
            // Each content URI gets a stream from the shadow content resolver, so the activity can
            // open it.
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{1, 2, 3}));
            photos.add(uri);
        }
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, photos);
        // The share sheet finds the app through the manifest's filters.
        android.content.pm.ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(share, 0).activityInfo;
        assertEquals(ShareAcceptActivity.class.getName(), target.name);
        // The resolved component is set on the intent, so the activity gets the same intent the
        // share sheet would deliver.
        share.setClassName(target.packageName, target.name);
        ShareAcceptActivity screen = Robolectric.buildActivity(ShareAcceptActivity.class, share).setup().get();
        // Setting up the screen with images shows the choice dialog immediately.
        Dialog choose = ShadowDialog.getLatestDialog();
        assertTrue(choose.isShowing());
        tap(choose.findViewById(R.id.tvSure));
        assertEquals(ReleaseNewsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // The PDF intent names the class directly. Rejecting it depends only on its type.
        Intent pdf = new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.parse("content://docs/1"))
                .setClass(RuntimeEnvironment.getApplication(), ShareAcceptActivity.class);
        // An unsupported type finishes the screen during setup and shows the toast.
        assertTrue(Robolectric.buildActivity(ShareAcceptActivity.class, pdf).setup().get().isFinishing());
        assertEquals("格式暂不支持，请选择纯图片或纯视频", ShadowToast.getTextOfLatestToast());
    }
}
