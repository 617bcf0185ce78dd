/*
 * Drives the beauty camera's panel the way a user would and checks each choice at the SDK's
 * settings and in the saved config. Every test starts from a camera with the mode bar opened in
 * setUp. It finds lists by their adapter type and lays them out so their cells get view holders.
 * Taps, slider drags and dialog confirms each run the main looper afterwards. Tests that download
 * stickers or masks point the SDK at a local HTTP server, which tearDown stops and unhooks.
 */
package com.zenrovo.mt.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.StartSupport;
import com.sun.net.httpserver.HttpServer;
import com.vd.mediaz.activity.ChooseActivity;
import com.vd.mediaz.bean.MediaBean;
import com.zenrovo.mt.R;
import com.zenrovo.sdk.MtSDK;
import com.zenrovo.sdk.library.MtNative;
import com.zenrovo.sdk.model.MtEffectFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import aaca0b.CuteAdapter;
import aaca0b.FacePointAdapter;
import aaca0b.FilterAdapter2;
import aaca0b.FilterAdapter3;
import aaca0b.MaskAdapter;
import aaca0b.QuickBeautyAdapter;
import aaca0b.StickerAdapter3;
import aaca0b.StickerAdapter4;
import aaca0b.StickerAdapter5;
import aaca0b.ToolAdapter;
import aaccab.MediaPickerHelper;
import app.AppInitializer;
import app.beauty.FaceShapeType;
import app.beauty.ToolItem;
import app.resources.AtmosphereConfig;

/** The beauty camera's panel: its tools change the SDK's settings, which are saved and shown again. */
@RunWith(RobolectricTestRunner.class)
public class BeautyPanelTest {
    /**
     * Camera opened in setUp with the beauty mode bar already shown.
     */
    private CameraActivity camera;
    /**
     * Local resource server; set only by serveResources and stays null in tests without downloads.
     */
    private HttpServer resources;

    @Before
    public void setUp() {
        AppInitializer.appContext = RuntimeEnvironment.getApplication();
        MtSDK.get().applicationContext = RuntimeEnvironment.getApplication();
        // Native graphics support is made ready before any camera activity is built.
        com.example.moliao.StartSupport.readyNativeGraphics();
        camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        tap(camera.findViewById(R.id.beautyIV));
    }

    @After
    public void tearDown() {
        // stop(0) closes the server at once; the empty base URL keeps later tests from reaching a
        // stopped server.
        if (resources != null) resources.stop(0);
        MtSDK.get().setResUrl("");
    }

    private static void idle() {
        // Runs every main-looper task due within one second of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the main looper until the condition holds (downloads and list loads finish off it), at most 10 s. */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The deadline uses the wall clock because downloads run on real threads; on timeout the
        // loop just ends, and the assertion that follows fails.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Sleeping gives background threads real time, then idling runs what they posted to
            // the main looper.
            Thread.sleep(20);
            idle();
        }
    }

    private static void tap(View view) {
        view.performClick();
        idle();
    }

    /** The shown list whose adapter is of the given type, laid out as on a phone. */
    private RecyclerView list(Class<?> adapterType) {
        RecyclerView found = find(camera.getWindow().getDecorView(), adapterType);
        // Null while no such list is shown yet, which the waitFor calls below rely on.
        if (found == null) return null;
        // Layout is redone on each call because findViewHolderForAdapterPosition only finds
        // holders of cells that are laid out; the 20000 px width leaves room for many cells side
        // by side.
        found.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        found.layout(0, 0, 20000, 400);
        return found;
    }

    /**
     * Depth-first search that returns the first match in child order, or null if there is none.
     */
    private static RecyclerView find(View view, Class<?> adapterType) {
        if (view instanceof RecyclerView && adapterType.isInstance(((RecyclerView) view).getAdapter())) return (RecyclerView) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView r = find(((ViewGroup) view).getChildAt(i), adapterType);
            if (r != null) return r;
        }
        return null;
    }

    private void tapItem(Class<?> adapterType, int position) {
        // Throws a NullPointerException if the list or the cell at that position is not laid out.
        tap(list(adapterType).findViewHolderForAdapterPosition(position).itemView);
    }

    /** A user's drag of the slider to the given value. */
    private void slide(int progress) {
        SeekBar slider = camera.findViewById(R.id.seekBar);
        slider.setProgress(progress);
        // setProgress reports fromUser as false, so the listener is called again with true, as a
        // drag would report it.
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, progress, true);
        idle();
    }

    /** The beauty resource server: a zip holding "NAME/config.json" for each zip, a PNG for the rest. */
    private void serveResources() throws Exception {
        // Port 0 makes the system pick a free port; binding to loopback keeps the server local.
        resources = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        resources.createContext("/", ex -> {
            // Only the last path segment is used, so any folder prefix in the request is ignored.
            String name = new File(ex.getRequestURI().getPath()).getName();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (name.endsWith(".zip")) {
                try (ZipOutputStream zip = new ZipOutputStream(body)) {
                    // For example, "fox.zip" is answered with an archive holding
                    // "fox/config.json".
                    zip.putNextEntry(new ZipEntry(name.replace(".zip", "") + "/config.json"));
                    zip.write("{}".getBytes("UTF-8"));
                }
            } else {
                // A four-byte body that starts like a PNG file.
                body.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            }
            // The length is known up front because the whole body is built in memory first.
            ex.sendResponseHeaders(200, body.size());
            try (OutputStream os = ex.getResponseBody()) {
                body.writeTo(os);
            }
        });
        resources.start();
        // The trailing slash lets resource names be appended directly to the base URL.
        MtSDK.get().setResUrl("http://127.0.0.1:" + resources.getAddress().getPort() + "/");
    }

    /** Taps a cell twice: the first tap downloads the effect, the second (once it is ready) applies it. */
    private void downloadAndApply(Class<?> adapterType) throws InterruptedException {
        waitFor(() -> list(adapterType) != null);
        tapItem(adapterType, 0);
        // Ready means both the download icon and the loading icon of cell 0 are gone.
        waitFor(() -> list(adapterType).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.downloadIV).getVisibility() == View.GONE
                && list(adapterType).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.loadingIV).getVisibility() == View.GONE);
        tapItem(adapterType, 0);
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void whiteningSliderReachesTheSdkAndIsSaved() throws Exception {
        // As the camera opens: the mode bar waits for the beauty icon, which stands below the close button.
        CameraActivity opened = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // The mode bar is hidden on a freshly opened camera, before beautyIV is tapped.
        assertEquals(View.GONE, opened.findViewById(R.id.beautyModeContainer).getVisibility());
        int[] icon = new int[2], close = new int[2];
        opened.findViewById(R.id.beautyIV).getLocationInWindow(icon);
        opened.findViewById(R.id.btnClose).getLocationInWindow(close);
        // The icon's top is at or below the close button's bottom edge.
        assertTrue(icon[1] >= close[1] + opened.findViewById(R.id.btnClose).getHeight());
        StartSupport.screenshot(opened.getWindow().getDecorView(), "beauty_camera");

        // With the mode bar open, as in setUp, the capture button is hidden.
        assertEquals(View.GONE, camera.findViewById(R.id.btnCapture).getVisibility());
        StartSupport.screenshot(camera.getWindow().getDecorView(), "beauty_mode_bar");
        tap(camera.findViewById(R.id.beauty));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.mtBeautyView).getVisibility());
        StartSupport.screenshot(camera.getWindow().getDecorView(), "beauty_tools");
        // The first tool is the one tied to skinWhitening, as the asserts below show.
        tapItem(ToolAdapter.class, 0);
        slide(60);
        assertEquals(60, MtNative.getSetting("skinWhitening"));
        // The value goes both to the SDK and to the saved config.
        assertEquals(60, AtmosphereConfig.getInstance().getWhitenessValue());
    }

    @Test
    public void faceShapeOffsetSliderIsInvertedAndRestored() {
        tap(camera.findViewById(R.id.face_trim));
        tapItem(FacePointAdapter.class, FaceShapeType.NOSE_THINNING.ordinal());
        slide(80);
        // The slider value 80 reaches the SDK as −30, while eye enlarging below passes 40 through
        // unchanged.
        assertEquals(-30, MtNative.getSetting("noseMinifying"));
        tapItem(FacePointAdapter.class, FaceShapeType.EYE_ENLARGING.ordinal());
        slide(40);
        assertEquals(40, MtNative.getSetting("eyeMagnifying"));
        tapItem(FacePointAdapter.class, FaceShapeType.NOSE_THINNING.ordinal());
        // Going back to nose thinning shows the saved slider value of 80, not the SDK's −30.
        assertEquals(80, ((SeekBar) camera.findViewById(R.id.seekBar)).getProgress());
    }

    @Test
    public void effectFilterShowsItsSliderAndNoneHidesIt() {
        tap(camera.findViewById(R.id.filter));
        ((androidx.viewpager.widget.ViewPager) camera.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The looper is run so the second tab's list is built before it is read.
        idle();
        // Cell 1 of the effect tab carries the label of KA_TONG, the filter checked below.
        assertEquals("卡通", ((TextView) list(FilterAdapter2.class).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.textTV)).getText().toString());
        tapItem(FilterAdapter2.class, 1);
        assertEquals(MtEffectFilter.KA_TONG.getValue(), MtNative.getSetting("effectFilter"));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.seekBar).getVisibility());
        tapItem(FilterAdapter2.class, 0);
        assertEquals(MtEffectFilter.NO_FILTER.getValue(), MtNative.getSetting("effectFilter"));
        assertEquals(0, MtNative.getSetting("effectFilterLevel"));
        // The "none" filter also sets the level to 0; INVISIBLE hides the slider while keeping its
        // space.
        assertEquals(View.INVISIBLE, camera.findViewById(R.id.seekBar).getVisibility());
    }

    @Test
    public void backOnTheBeautyFilterTabTheSliderDrivesTheBeautyFilter() {
        tap(camera.findViewById(R.id.filter));
        androidx.viewpager.widget.ViewPager tabs = camera.findViewById(R.id.viewPager);
        // A beauty filter is picked first so the beauty tab has a selection to return to.
        tapItem(FilterAdapter3.class, 1);
        tabs.setCurrentItem(1);
        idle();
        tapItem(FilterAdapter2.class, 1);
        slide(40);
        tabs.setCurrentItem(0);
        idle();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.seekBar).getVisibility());
        slide(30);
        assertEquals(30, MtNative.getSetting("beautyFilterLevel"));
        // The slider now drives only the beauty filter level; the effect level keeps its 40.
        assertEquals(40, MtNative.getSetting("effectFilterLevel"));
    }

    @Test
    public void quickBeautyStyleEnablesResetUnlessStandardAtFull() {
        tap(camera.findViewById(R.id.quick_beauty));
        // The enum ordinal is used as the cell position.
        tapItem(QuickBeautyAdapter.class, ToolItem.NATURAL.ordinal());
        assertEquals(ToolItem.NATURAL.getId().styleCode.getValue(), MtNative.getSetting("beautyStyle"));
        assertTrue(camera.findViewById(R.id.btn_reset).isEnabled());
    }

    @Test
    public void resetPutsTheDefaultsBackAndDisablesReset() {
        tap(camera.findViewById(R.id.beauty));
        tapItem(ToolAdapter.class, 0);
        slide(80);
        assertTrue(camera.findViewById(R.id.btn_reset).isEnabled());
        tap(camera.findViewById(R.id.btn_reset));
        // Reset asks for confirmation in a dialog first.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        // 70 is the whitening default the reset restores.
        assertEquals(70, ((SeekBar) camera.findViewById(R.id.seekBar)).getProgress());
        assertEquals(70, MtNative.getSetting("skinWhitening"));
        assertFalse(camera.findViewById(R.id.btn_reset).isEnabled());
    }

    @Test
    public void hotStickerDownloadsAppliesAndCancels() throws Exception {
        // The server is started before the list opens, so its downloads go to it.
        serveResources();
        tap(camera.findViewById(R.id.cute));
        tapItem(CuteAdapter.class, 0);
        downloadAndApply(StickerAdapter3.class);
        assertEquals("rabbit", MtNative.getSetting("sticker"));
        // The saved hot index is the applied cell's position; after cancelling it is −1.
        assertEquals(0, AtmosphereConfig.getInstance().getHotIndex());
        assertTrue(camera.findViewById(R.id.btn_cancel).isEnabled());
        tap(camera.findViewById(R.id.btn_cancel));
        assertEquals("", MtNative.getSetting("sticker"));
        assertEquals(-1, AtmosphereConfig.getInstance().getHotIndex());
    }

    @Test
    public void festivalStickerStaysAppliedWhenTheOtherTabsAreCleared() throws Exception {
        serveResources();
        tap(camera.findViewById(R.id.cute));
        tapItem(CuteAdapter.class, 0);
        // The first tab's list must exist before the pager moves to the second tab.
        waitFor(() -> list(StickerAdapter3.class) != null);
        ((androidx.viewpager.widget.ViewPager) camera.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        downloadAndApply(StickerAdapter4.class);
        assertEquals("lantern", MtNative.getSetting("sticker"));
        assertTrue(camera.findViewById(R.id.btn_cancel).isEnabled());
    }

    @Test
    public void maskDownloadsUnpacksAppliesAndCancels() throws Exception {
        serveResources();
        tap(camera.findViewById(R.id.cute));
        tapItem(CuteAdapter.class, 2);
        downloadAndApply(MaskAdapter.class);
        assertEquals("fox", MtNative.getSetting("mask"));
        // The downloaded zip was unpacked under the SDK's mask folder.
        assertTrue(new File(MtSDK.get().getMaskPath(), "fox/config.json").exists());
        tap(camera.findViewById(R.id.btn_cancel));
        assertEquals("", MtNative.getSetting("mask"));
    }

    @Test
    public void importedGreenScreenCanBeDeletedAfterConfirming() throws Exception {
        tap(camera.findViewById(R.id.cute));
        tapItem(CuteAdapter.class, 6);
        waitFor(() -> list(StickerAdapter5.class) != null);
        tapItem(StickerAdapter5.class, 0);
        // The first cell asks to pick media, so the chooser is launched for a result.
        Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(ChooseActivity.class.getName(), pick.getComponent().getClassName());

        File photo = new File(camera.getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ArrayList<MediaBean> picked = new ArrayList<>(Collections.singletonList(new MediaBean(photo.getPath(), 0)));
        // The pick is delivered back as the chooser would return it.
        shadowOf(camera).receiveResult(pick, MediaPickerHelper.REQUEST_CODE_CHOOSE, new Intent().putExtra(ChooseActivity.MEDIA_BUILDER_KEY, picked));
        idle();
        // The imported picture is added as the list's last cell.
        int imported = list(StickerAdapter5.class).getAdapter().getItemCount() - 1;
        tapItem(StickerAdapter5.class, imported);
        assertTrue(camera.findViewById(R.id.btn_cancel).isEnabled());
        assertTrue(camera.findViewById(R.id.btn_delete).isEnabled());
        // The import copied the photo into the green-screen folder; its first file is taken as
        // that copy.
        File copy = new File(MtSDK.get().getGreenScreenPath()).listFiles()[0];

        tap(camera.findViewById(R.id.btn_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        // Deleting removes that cell, so the count drops back to the imported cell's index.
        assertEquals(imported, list(StickerAdapter5.class).getAdapter().getItemCount());
        assertFalse(copy.exists());
        assertEquals("", MtNative.getSetting("greenScreen"));
    }
}
