package aaca0b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.sun.net.httpserver.HttpServer;
import com.zenrovo.sdk.MtSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.AppInitializer;
import app.beauty.MaskItem;
import app.beauty.Sticker;
import app.resources.AtmosphereConfig;

/** The sticker grids of the beauty panel: a tap on a downloaded effect applies it; a mask's zip is unpacked. */
@RunWith(RobolectricTestRunner.class)
public class StickerAdaptersTest {
    private final List<String> cancelTags = new ArrayList<>();
    private Activity activity;
    private HttpServer resources;

    /**
     * Not static, because it adds to this test instance's cancelTags.
     */
    public class CancelListener {
        /**
         * Delivered on the main thread, so nothing reaches cancelTags until the main looper is
         * idled.
         */
        @Subscribe(tags = @Tag("ACTION_ENABLE_CANCEL"), thread = EventThread.MAIN_THREAD)
        public void onCancelEnabled(String tag) {
            cancelTags.add(tag);
        }
    }

    private final CancelListener listener = new CancelListener();

    @Before
    public void setUp() {
        AppInitializer.appContext = RuntimeEnvironment.getApplication();
        MtSDK.get().applicationContext = RuntimeEnvironment.getApplication();
        AtmosphereConfig.getInstance().attach(RuntimeEnvironment.getApplication(), MtSDK.get());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Paired with the unregister in tearDown. Otherwise a listener from an earlier test would
        // keep collecting tags on the shared bus.
        RxBus.get().register(listener);
    }

    @After
    public void tearDown() {
        RxBus.get().unregister(listener);
        if (resources != null) resources.stop(0);
    }

    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // As raw MeasureSpecs, 1000 has zero mode bits, so both axes are UNSPECIFIED with size
        // 1000. Without measure and layout, no view holder exists and tapFirst would throw.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    private void tapFirst(RecyclerView list) {
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Runs the main-thread bus events the click posted, before the caller asserts on them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void festivalStickerKeepsTheAtmosphereChoiceAndEnablesItsCancel() {
        // Set to -1 first, so the assertion below shows the festival tap leaves the atmosphere
        // choice alone.
        AtmosphereConfig.getInstance().setAtmospherePosition(-1);
        Sticker ready = new Sticker("newyear", "s1", "thumb.png", "img.png", true);
        tapFirst(show(new StickerAdapter4(Collections.singletonList(ready))));
        assertEquals(0, AtmosphereConfig.getInstance().getFestivalIndex());
        assertEquals(-1, AtmosphereConfig.getInstance().getAtmospherePosition());
        assertEquals(Collections.singletonList(Sticker.CATEGORY_JIERI), cancelTags);
    }

    @Test
    public void cuteSeriesStickerEnablesTheCuteCancel() {
        Sticker ready = new Sticker("bunny", "s2", "thumb.png", "img.png", true);
        tapFirst(show(new StickerAdapter2(Collections.singletonList(ready))));
        assertEquals(0, AtmosphereConfig.getInstance().getCuteIndex());
        assertEquals(Collections.singletonList(Sticker.CATEGORY_MENGXI), cancelTags);
    }

    @Test
    public void downloadedMaskIsUnpacked() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Closing the stream writes the zip's central directory. Without it, toByteArray would not
        // hold a complete archive.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("cat/config.json"));
            out.write("{}".getBytes("UTF-8"));
            out.closeEntry();
        }
        final byte[] body = zip.toByteArray();
        resources = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        resources.createContext("/mask/cat.zip", ex -> {
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        resources.start();
        // The server only answers under /mask/cat.zip, so the mask must be fetched below this base
        // with its trailing slash.
        MtSDK.get().setResUrl("http://127.0.0.1:" + resources.getAddress().getPort() + "/");

        tapFirst(show(new MaskAdapter(Collections.singletonList(new MaskItem("cat", "cat", "cat.png", false)))));
        File unpacked = new File(MtSDK.get().getMaskPath(), "cat/config.json");
        long end = System.currentTimeMillis() + 10_000;
        // The download runs off the test thread. Idling the looper each round lets any step posted
        // back to the main thread run.
        while (!unpacked.exists() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(unpacked.getPath(), unpacked.exists());
        // MtSDK is a singleton that outlives the test, so the base URL pointing at the stopped
        // server is cleared.
        MtSDK.get().setResUrl("");
    }
}
