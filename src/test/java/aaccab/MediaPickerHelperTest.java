/*
 * Tests MediaPickerHelper under Robolectric by driving each screen it opens. Each test builds a
 * bare host activity and gives the helper a listener that collects MediaBeans. It makes the helper
 * start a picker or camera screen for result, builds that screen from the recorded intent and
 * works its views. The result then goes back through helper.onActivityResult, and the test checks
 * what the listener received. The Gallery provider is registered under the media store authority
 * and answers image and video queries from cursors that each test fills. openGallery, tapCell and
 * waitFor are the shared steps: open the picker with a type and count, lay the grid out so a cell
 * exists, then poll until background work finishes.
 */
package aaccab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.StartSupport;
import com.vd.baselibrary.base.RecyclerViewz;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.example.moliao.R;
import com.vd.mediaz.Cameraz.Cameraz;
import com.vd.mediaz.activity.ChooseActivity;
import com.vd.mediaz.activity.PublicEditImageActivity;
import com.vd.mediaz.activity.PublicTakeActivity;
import com.vd.mediaz.bean.MediaBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.AppInitializer;

/** Picking from the gallery: the helper opens ChooseActivity and hands the picked beans to the listener. */
@RunWith(RobolectricTestRunner.class)
public class MediaPickerHelperTest {

    @Before
    public void setUp() {
        Thread.currentThread().setName("main");   // AppUtils toasts only on a thread named "main", as the device main thread is
        com.example.moliao.StartSupport.readyNativeGraphics();
        // Set the static application context before any helper or activity in these tests is
        // built.
        AppInitializer.appContext = RuntimeEnvironment.getApplication();
        // Storage permissions are granted for every test; the camera tests add camera and audio
        // permissions on top.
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
        // The shadow records the for-result intent so the picker can be built from exactly what
        // the helper packed.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ChooseActivity.class.getName(), started.intent.getComponent().getClassName());
        // The builder extra is present even though getChooseOptions was never called, so the
        // helper supplies default options.
        assertNotNull(started.intent.getSerializableExtra(ChooseActivity.MEDIA_BUILDER_KEY));

        ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class, started.intent).setup().get();
        // Runs the main-thread work posted during setup before the title and finishing state are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(choose.isFinishing());
        assertEquals("选择图片视频", ((TextView) choose.findViewById(R.id.nav_title)).getText().toString());

        ArrayList<MediaBean> beans = new ArrayList<>();
        beans.add(new MediaBean("/sdcard/DCIM/a.jpg", 0));
        // The picked list travels under the same MEDIA_BUILDER_KEY that carried the options, as
        // the gallery test's result intent shows.
        Intent result = new Intent().putExtra(ChooseActivity.MEDIA_BUILDER_KEY, (Serializable) beans);
        // REQUEST_CODE_CHOOSE is also passed as the result code, matching the result code
        // ChooseActivity sets when a pick succeeds.
        helper.onActivityResult(host, MediaPickerHelper.REQUEST_CODE_CHOOSE, MediaPickerHelper.REQUEST_CODE_CHOOSE, result);
        assertEquals(1, picked.size());
        assertEquals("/sdcard/DCIM/a.jpg", picked.get(0).getCover());
    }

    @Test
    public void mediaFoldersAreTheAppsOwn() {
        // With storage mounted, the photo directory should resolve to the app's own external files
        // folder "mediaPhoto".
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String photoDir = MediaFileUtils.getPhotoDir();
        assertEquals(RuntimeEnvironment.getApplication().getExternalFilesDir("mediaPhoto").getPath(), photoDir);
        assertTrue(photoDir, new File(photoDir).isDirectory());
        // New photo paths go directly into that folder with an "img" file name prefix.
        assertTrue(MediaFileUtils.newPhotoFilePath().startsWith(photoDir + "/img"));
    }

    /** The device's media store, holding the given photos and videos. */
    public static class Gallery extends ContentProvider {
        /**
         * Each test assigns these cursors; a field left null makes the matching query return null.
         */
        Cursor photos;
        Cursor videos;

        @Override public boolean onCreate() { return true; }
        /**
         * The images and videos content URIs get their own cursor; any other URI gets null.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? photos : uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) ? videos : null;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The picker as a screen opens it for the given media type (0 photos, 1 videos) and count. */
    private static ChooseActivity openGallery(int type, int max) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MediaPickerHelper helper = new MediaPickerHelper(host, beans -> { });
        // Options must be set before chooseImage, because that call packs them into the intent.
        helper.getChooseOptions().setMediaType(type).setMaxCount(max);
        helper.chooseImage();
        return Robolectric.buildActivity(ChooseActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
    }

    private static void tapCell(ChooseActivity choose, int position) {
        RecyclerView grid = ((RecyclerViewz<?>) choose.findViewById(R.id.recyclerViewz)).getRecyclerView();
        // Measuring and laying the grid out at 1080 by 1920 makes the RecyclerView bind its cells;
        // without a layout, findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // The click goes to the cell's layoutSelect area, which toggles selection, not to the cell
        // itself.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layoutSelect).performClick();
    }

    /**
     * Polls for up to 10 seconds, sleeping 20 ms and draining the main looper each round so
     * results posted from worker threads are delivered. A timeout returns silently, so callers
     * assert the condition again afterwards.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Large videos, 2 GB or more among them, go to compression; these unreadable ones are reported and the picker stays. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void unreadableLargeVideoIsReportedAndKeepsThePicker() throws Exception {
        // Three bytes are not a playable video, so reading it fails whatever size the cursor
        // reports.
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v.mp4");
        Files.write(junk.toPath(), new byte[]{1, 2, 3});
        // 9 << 20 is 9,437,184 bytes (9 MiB), and 3L << 30 is 3,221,225,472 bytes (3 GiB). The L
        // keeps that shift in long; in int it would overflow past Integer.MAX_VALUE.
        for (long size : new long[]{9 << 20, 3L << 30}) {
            MatrixCursor videos = new MatrixCursor(new String[]{MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns._ID,
                    MediaStore.Video.VideoColumns.SIZE, MediaStore.Video.VideoColumns.DURATION, MediaStore.Video.VideoColumns.DATE_MODIFIED});
            videos.addRow(new Object[]{junk.getPath(), 0, size, 10_000, 100});
            // Each round registers a fresh provider under MediaStore.AUTHORITY, so the picker
            // queries that round's cursor.
            Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY).get().videos = videos;
            // Type 1 opens videos, with at most one pick.
            ChooseActivity choose = openGallery(1, 1);
            tapCell(choose, 0);
            StartSupport.screenshot(choose.getWindow().getDecorView(), "media_picker_video");
            // Cleared so that waitFor cannot match the toast left over from the previous round.
            ShadowToast.reset();
            // right_click_region_a is the confirm action that starts processing the selection.
            choose.findViewById(R.id.right_click_region_a).performClick();
            waitFor(() -> "读取视频失败了！换个选择试试？".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("读取视频失败了！换个选择试试？", ShadowToast.getTextOfLatestToast());
            // After the failure the picker stays open, so the user can choose again.
            assertFalse(choose.isFinishing());
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void galleryPickEnforcesTheCountAndCompressesLargePhotos() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        MatrixCursor photos = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.SIZE,
                MediaStore.Images.ImageColumns.DATE_MODIFIED});
        for (int i = 0; i < 3; i++) {
            File jpeg = new File(dir, "p" + i + ".jpg");
            ImageIO.write(new BufferedImage(900, 1200, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
            // p0 is reported as 2 << 20 = 2,097,152 bytes and the others as 1000 bytes.
            // Modification times are 100, 99 and 98 for p0, p1 and p2.
            photos.addRow(new Object[]{jpeg.getPath(), i == 0 ? 2 << 20 : 1000, 100 - i});
        }
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY).get().photos = photos;
        ChooseActivity choose = openGallery(0, 2);
        for (int i = 0; i < 3; i++) {
            // With a maximum of 2, the third tap is refused and shows the count-limit toast
            // checked below.
            tapCell(choose, i);
        }
        assertEquals("选择图片不能大于2", ShadowToast.getTextOfLatestToast());

        choose.findViewById(R.id.right_click_region_a).performClick();
        // Finishing waits on the background compression of the large photo, so the test polls.
        waitFor(choose::isFinishing);
        assertEquals(MediaPickerHelper.REQUEST_CODE_CHOOSE, shadowOf(choose).getResultCode());
        List<MediaBean> picked = (List<MediaBean>) shadowOf(choose).getResultIntent().getSerializableExtra(ChooseActivity.MEDIA_BUILDER_KEY);
        assertEquals(2, picked.size());
        // p0, reported at 2 MiB, comes back as a new file in the photo directory; p1, at 1000
        // bytes, keeps its original path.
        assertTrue(picked.get(0).getCover(), picked.get(0).getCover().startsWith(MediaFileUtils.getPhotoDir()));
        assertEquals(new File(dir, "p1.jpg").getPath(), picked.get(1).getCover());
    }

    @Test
    public void appCameraPhotoIsConfirmedAndDelivered() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // A camera 0 with orientation 90 is registered so the capture screen has a camera to open;
        // CameraInfo's default facing is the back camera.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<MediaBean> picked = new ArrayList<>();
        MediaPickerHelper helper = new MediaPickerHelper(host, picked::addAll);
        helper.takePicture();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        PublicTakeActivity take = Robolectric.buildActivity(PublicTakeActivity.class, started.intent).setup().get();
        Cameraz camera = take.findViewById(R.id.camera);
        camera.surfaceCreated(((android.view.SurfaceView) camera.getChildAt(0)).getHolder());   // as the surface appears on screen

        View shutter = take.findViewById(R.id.process);
        // A DOWN followed by an UP on the shutter counts as a tap; the view reacts to touch
        // events, not to performClick.
        shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Draining the looper lets the capture callback start the confirm screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent confirm = shadowOf(take).getNextStartedActivityForResult().intent;
        assertEquals(PublicEditImageActivity.class.getName(), confirm.getComponent().getClassName());
        // A second tap while the confirm screen is pending shows the camera-busy toast instead of
        // taking another picture.
        shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("相机忙碌中...", ShadowToast.getTextOfLatestToast());

        PublicEditImageActivity edit = Robolectric.buildActivity(PublicEditImageActivity.class, confirm).setup().get();
        edit.findViewById(R.id.tvSave).performClick();
        // Robolectric does not carry results between activities built separately, so the edit
        // screen's result is handed to the capture screen by hand.
        shadowOf(take).receiveResult(confirm, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(take.isFinishing());
        // The capture screen's result goes back under the request code the helper used to start
        // it.
        helper.onActivityResult(host, started.requestCode, shadowOf(take).getResultCode(), shadowOf(take).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, picked.size());
        // The delivered cover is the "url" extra the capture screen passed to the edit screen.
        assertEquals(confirm.getStringExtra("url"), picked.get(0).getCover());
    }

    @Test
    public void systemCameraPhotoIsReadBackFromItsOutput() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<MediaBean> picked = new ArrayList<>();
        MediaPickerHelper helper = new MediaPickerHelper(host, picked::addAll);
        helper.takePictureWithCallback();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        // The EXTRA_OUTPUT Uri's path is the file the helper expects the camera app to write.
        File output = new File(((Uri) started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(output.toPath(), new byte[]{1, 2, 3});   // as the camera app writes it
        // The data intent is null, so the helper has to read the picture from the output file it
        // chose, not from the result.
        helper.onActivityResult(host, started.requestCode, Activity.RESULT_OK, null);
        assertEquals(1, picked.size());
        assertEquals(output.getPath(), picked.get(0).getCover());
    }
}
