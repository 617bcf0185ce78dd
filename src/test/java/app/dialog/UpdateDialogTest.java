/*
 * Runs UpdateDialog.checkUpdate against the test server. While no newer version is served, nothing
 * opens. After server.setLatestVersion the dialog shows the name with the version, the notes and a
 * cancel button. Confirming downloads the file and starts an install intent through the app's file
 * provider, and the activity finishes. A forced version hides cancel, and when the server is
 * stopped the failed download brings the confirm button back with a toast.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.activity.ScreenTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The version check: nothing while the app is current; a newer version is offered, downloaded and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest extends ScreenTestSupport {

    @Test
    public void newerVersionIsDownloadedAndInstalled() {
        signIn("13800000033");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateDialog.checkUpdate(activity);
        // The local server answers within this time: "no update", so no dialog.
        long answered = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > answered);
        // No dialog at all has been shown in this test so far.
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        // The arguments are the version, a false forced flag, the notes and the bytes served as
        // the download body.
        server.setLatestVersion("1.2.0", false, "修复了一些问题", new byte[]{'P', 'K', 3, 4});
        UpdateDialog.checkUpdate(activity);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.app_name) + " 1.2.0", ((TextView) dialog.findViewById(R.id.tvVersion)).getText().toString());
        assertEquals("修复了一些问题", ((TextView) dialog.findViewById(R.id.tvMsg)).getText().toString());
        // An update that is not forced keeps its cancel button.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tvCancel).getVisibility());

        tap(dialog.findViewById(R.id.tvSure));
        // The progress bar shows as soon as the download starts.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.progressBar).getVisibility());
        // The activity finishing marks that the download is done and the installer has been
        // started.
        waitFor(activity::isFinishing);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.example.moliao.file.fileprovider", install.getData().getAuthority());
        // The downloaded file is named after the served version.
        assertTrue(install.getData().getPath().endsWith("app-1.2.0.apk"));
    }

    /** A forced update can't be closed: when its download fails, the user is told and can start it again. */
    @Test
    public void failedDownloadOfAForcedUpdateCanBeStartedAgain() {
        signIn("13800000034");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        server.setLatestVersion("1.3.0", true, "必须更新", new byte[]{'P', 'K', 3, 4});
        UpdateDialog.checkUpdate(activity);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A forced update hides cancel, so confirm is the only way forward.
        assertEquals(View.GONE, dialog.findViewById(R.id.tvCancel).getVisibility());

        server.stop();   // the network drops
        tap(dialog.findViewById(R.id.tvSure));
        // The failed download brings the confirm button back, so waiting on it tells when the
        // failure has been handled.
        waitFor(() -> dialog.findViewById(R.id.tvSure).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tvSure).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.progressBar).getVisibility());
        assertEquals(activity.getString(R.string.aml_str_download_fails), ShadowToast.getTextOfLatestToast());
    }
}
