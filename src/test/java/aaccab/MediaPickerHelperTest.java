package aaccab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.example.moliao.R;
import com.vd.mediaz.activity.ChooseActivity;
import com.vd.mediaz.bean.MediaBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.AppInitializer;

/** Picking from the gallery: the helper opens ChooseActivity and hands the picked beans to the listener. */
@RunWith(RobolectricTestRunner.class)
public class MediaPickerHelperTest {

    @Before
    public void setUp() {
        AppInitializer.appContext = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void chooseImageOpensThePickerWithOptionsAndDeliversTheSelection() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<MediaBean> picked = new ArrayList<>();
        MediaPickerHelper helper = new MediaPickerHelper(host, picked::addAll);

        // Called without getChooseOptions first, as the screens do.
        helper.chooseImage();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ChooseActivity.class.getName(), started.intent.getComponent().getClassName());
        assertNotNull(started.intent.getSerializableExtra(ChooseActivity.MEDIA_BUILDER_KEY));

        ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(choose.isFinishing());
        assertEquals("选择图片视频", ((TextView) choose.findViewById(R.id.nav_title)).getText().toString());

        ArrayList<MediaBean> beans = new ArrayList<>();
        beans.add(new MediaBean("/sdcard/DCIM/a.jpg", 0));
        Intent result = new Intent().putExtra(ChooseActivity.MEDIA_BUILDER_KEY, (Serializable) beans);
        helper.onActivityResult(host, MediaPickerHelper.REQUEST_CODE_CHOOSE, MediaPickerHelper.REQUEST_CODE_CHOOSE, result);
        assertEquals(1, picked.size());
        assertEquals("/sdcard/DCIM/a.jpg", picked.get(0).getCover());
    }

    @Test
    public void mediaFoldersAreTheAppsOwn() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String photoDir = MediaFileUtils.getPhotoDir();
        assertEquals(RuntimeEnvironment.getApplication().getExternalFilesDir("mediaPhoto").getPath(), photoDir);
        assertTrue(photoDir, new File(photoDir).isDirectory());
        assertTrue(MediaFileUtils.newPhotoFilePath().startsWith(photoDir + "/img"));
    }
}
