package download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import downloadconfig.CacheConfig;
import downloadlistener.DownloadListener;
import downloadstate.DownloadStatus;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one URL into a folder (the file keeps the URL's last path segment), on OkHttp.
 */
public class DownloadTask {
    private static long lastStart = 0;

    private final String url;
    private final File dir;
    private final int readTimeoutSeconds;
    private final int minIntervalMillis;
    private File file;

    private DownloadTask(DownloadRequestBuilder builder) {
        this.url = builder.url;
        this.dir = builder.dir;
        this.readTimeoutSeconds = builder.readTimeout;
        this.minIntervalMillis = builder.minIntervalMillis;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The downloaded file; null until the download has completed.
     */
    public File getFile() {
        return file;
    }

    public void enqueue(final DownloadListener listener) {
        CacheConfig.executor().execute(new Runnable() {
            @Override
            public void run() {
                waitInterval();
                listener.onStart(DownloadTask.this);
                try {
                    file = fetch();
                    listener.onFinish(DownloadTask.this, DownloadStatus.COMPLETED, null);
                } catch (Exception e) {
                    file = null;
                    listener.onFinish(DownloadTask.this, DownloadStatus.FAILED, e);
                }
            }
        });
    }

    private void waitInterval() {
        long wait;
        synchronized (DownloadTask.class) {
            long now = System.currentTimeMillis();
            long start = Math.max(now, lastStart + minIntervalMillis);
            lastStart = start;
            wait = start - now;
        }
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException ignored) {
            }
        }
    }

    private File fetch() throws IOException {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(readTimeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(readTimeoutSeconds, TimeUnit.SECONDS)
                .build();
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) name = name.substring(0, query);
        File target = new File(dir, name);
        File part = new File(dir, name + ".part");
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        }
        if (target.exists()) target.delete();
        if (!part.renameTo(target)) {
            throw new IOException("cannot move " + part);
        }
        return target;
    }

    public static class DownloadRequestBuilder {
        private final String url;
        private final File dir;
        private int readTimeout = 30;
        private int minIntervalMillis = 0;

        public DownloadRequestBuilder(String url, File dir) {
            this.url = url;
            this.dir = dir;
        }

        /**
         * Seconds.
         */
        public DownloadRequestBuilder setReadTimeout(int seconds) {
            this.readTimeout = seconds;
            return this;
        }

        /**
         * One connection per download; kept for the callers that set it.
         */
        public DownloadRequestBuilder setThreadCount(int count) {
            return this;
        }

        public DownloadRequestBuilder setMinIntervalMillis(int millis) {
            this.minIntervalMillis = millis;
            return this;
        }

        /**
         * Downloads run in the order they were asked for; kept for the callers that set it.
         */
        public DownloadRequestBuilder setPriority(int priority) {
            return this;
        }

        public DownloadTask build() {
            return new DownloadTask(this);
        }
    }
}
