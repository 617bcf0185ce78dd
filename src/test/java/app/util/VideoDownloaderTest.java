/*
 * Checks VideoDownloader's file cache against two HTTP sources. One is the local BackendServer,
 * which serves an uploaded 50,000-byte video. The other is a small JDK HttpServer whose ranged
 * answer is shorter than its full one. getVideoPath answers a process: path while a download runs
 * and a file path once the file is cached. awaitDownload polls the static task map until the task
 * is gone or in state 4. The second test writes half of the file into the partial cache file and
 * calls download directly to check resumed progress.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.moliao.model.moliao.UpdataImgEntity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.AppInitializer;
import app.api.ApiClient;
import app.pathcache.PrefsStore;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import server.BackendServer;

/** VideoDownloader's cache: a complete download is kept and served again; a short one is not kept. */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloaderTest {
    private BackendServer server;
    /**
     * Bound to loopback on a free port, and stopped in tearDown with no delay.
     */
    private HttpServer shortServer;

    @Before
    public void setUp() throws Exception {
        AppInitializer.attachContext(RuntimeEnvironment.getApplication());
        server = BackendServer.start(0);
        PrefsStore.getInstance().putString("API_BASE_URL", server.baseUrl());
        // Announces 4096 bytes, but answers the ranged request with only the first 2048.
        shortServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        shortServer.createContext("/short.mp4", ex -> {
            // The length depends only on whether a Range header is present, not on its value: 2048
            // bytes with a Range header, 4096 without.
            byte[] body = new byte[ex.getRequestHeaders().containsKey("Range") ? 2048 : 4096];
            // Passing the body length fixes Content-Length, so the client sees exactly how much
            // data is sent.
            ex.sendResponseHeaders(ex.getRequestHeaders().containsKey("Range") ? 206 : 200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        shortServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
        shortServer.stop(0);
    }

    /** Waits (bounded) until the download of url has ended; false when it has not. */
    private static boolean awaitDownload(String url) throws InterruptedException {
        // Checks every 20 ms for up to 10 seconds.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            VideoDownloader.DownloadTask task = VideoDownloader.getDownloadTasks().get(url);
            // A missing task also counts as ended, since a finished task is no longer in the map,
            // as the first test checks.
            if (task == null || task.state == 4) {
                return true;
            }
        }
        return false;
    }

    /** Uploads a video of 50,000 bytes of 7 to the local server; returns its URL. */
    private static String upload(byte[] video) {
        // A fill of 7 gives content that a zero-filled file would not match.
        Arrays.fill(video, (byte) 7);
        UpdataImgEntity uploaded = ApiClient.getService().uploadHead(MultipartBody.Part.createFormData("headImgFile", "clip.mp4",
                RequestBody.create(MediaType.parse("video/mp4"), video))).blockingFirst();
        // The upload answer's avatar URL serves as the video's URL on the local server.
        return uploaded.getData().getAvatarUrl();
    }

    @Test
    public void completeDownloadIsCachedAndShortOneIsNotKept() throws Exception {
        byte[] video = new byte[50_000];
        String url = upload(video);

        // The first request finds no cached file, so it answers a process: path and starts the
        // download.
        assertTrue(VideoDownloader.getVideoPath(url).startsWith("process:"));
        assertTrue(awaitDownload(url));
        String path = VideoDownloader.getVideoPath(url);
        // The cached file must match the upload byte for byte.
        assertArrayEquals(video, Files.readAllBytes(new File(path).toPath()));
        // The second request is answered from the cache, with no new download.
        assertEquals(path, VideoDownloader.getVideoPath(url));
        // A cached answer leaves no download task behind.
        assertFalse(VideoDownloader.getDownloadTasks().containsKey(url));

        String shortUrl = "http://127.0.0.1:" + shortServer.getAddress().getPort() + "/short.mp4";
        // That server sends no Content-Type either.
        assertTrue(VideoDownloader.getVideoPath(shortUrl).startsWith("process:"));
        assertTrue(awaitDownload(shortUrl));
        // The false flag names the final cache file, and true names the partial one, as the resume
        // test uses; the short download must not produce a final file.
        assertFalse(VideoDownloader.getCacheFile("videoCache", shortUrl, false).exists());
    }

    /** A half-downloaded file is resumed from its size: the progress counts the whole file and ends at 100. */
    @Test
    public void resumedDownloadProgressEndsAtOneHundred() throws Exception {
        byte[] video = new byte[50_000];
        String url = upload(video);
        // The partial file holds the first 25,000 of 50,000 bytes, so the download resumes at that
        // size.
        File partial = VideoDownloader.getCacheFile("videoCache", url, true);
        Files.write(partial.toPath(), Arrays.copyOf(video, 25_000));
        List<Integer> progress = new CopyOnWriteArrayList<>();
        CountDownLatch ended = new CountDownLatch(1);
        // Both onResult and onError release the latch, so a failure ends the wait early instead of
        // timing out.
        VideoDownloader.download(url, partial, new VideoDownloader.DownloadListener() {
            @Override
            public void onResult(boolean isOk, String extra) {
                ended.countDown();
            }

            @Override
            public void onProgress(int percent) {
                progress.add(percent);
            }

            @Override
            public void onError(String err) {
                ended.countDown();
            }
        });
        assertTrue(ended.await(10, TimeUnit.SECONDS));
        // The highest percent must be 100: the 25,000 bytes already present plus 25,000 downloaded
        // make 50,000 of 50,000.
        assertEquals(100, (int) Collections.max(progress));
        // The finished data ends up in the final cache file and holds all 50,000 bytes.
        assertArrayEquals(video, Files.readAllBytes(VideoDownloader.getCacheFile("videoCache", url, false).toPath()));
    }
}
