package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.example.moliao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.api.ApiClient;
import app.session.UserSession;
import app.util.VideoCache;

/** Me → settings: the cache size shows and "清除缓存" empties it; "锁定地区" opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends ScreenTestSupport {

    @Test
    public void cacheIsClearedAndLockRegionOpens() throws IOException {
        signIn("13800000121");
        UserSession.setUserData(ApiClient.getService().getMyMain().blockingFirst().getData());
        File dir = VideoCache.getVideoCacheDir();
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "watched.mp4"))) {
            out.write(new byte[64 * 1024]);
        }
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = screen.findViewById(R.id.tvCacheAll);
        assertNotEquals("0K", size.getText().toString());

        tap(screen.findViewById(R.id.layoutClearCache));
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.tvSure));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0K", size.getText().toString());

        tap(screen.findViewById(R.id.tvLockAddress));
        assertEquals(LockRegionActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
