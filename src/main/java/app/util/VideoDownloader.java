/*
 * Caches remote video and svga files on disk, keyed by URL, and lets callers poll for them.
 * getVideoPath and getSvgaPath call getCacheStatus, which returns the local path once the finished
 * file exists, "process:N" while a download runs, or "false" after a task could not read the
 * content length. The first query for an uncached URL queues a DownloadTask on a shared thread
 * pool. It downloads into a ".download" file, resuming with an HTTP Range request, and
 * finishDownload renames it once its length matches the server's. The task map, guarded by lock,
 * links running tasks to later queries.
 */
package app.util;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.api.ApiClient;
import app.log.Logger;
import app.rx.SimpleSubscriber;
import app.scheduler.AppSchedulers;

public class VideoDownloader {

    /**
     * One background download per URL; state is 0 when created, 1 after any progress report, 2 or
     * 3 when onResult reports success or failure, and 4 when onError reports that the length could
     * not be read. The constructor registers the task in the shared map, and getCacheStatus builds
     * it while holding lock.
     */
    public static class DownloadTask implements Runnable {
        public int progress;
        public String url;
        public String cacheKey;
        public int state;

        public DownloadTask(String url, String cacheKey) {
            this.url = url;
            this.cacheKey = cacheKey;
            getDownloadTasks().put(cacheKey, this);
            this.state = 0;
        }

        @Override
        public void run() {
            Logger.debug("cache.start:" + cacheKey);
            // Here url holds the directory name passed in by getCacheStatus and cacheKey holds the
            // source URL, so cacheKey is fetched into that directory's ".download" file.
            String key = cacheKey;
            download(key, getCacheFile(url, key, true), new DownloadListener() {
                @Override
                public void onResult(boolean isOk, String extra) {
                    synchronized (lock) {
                        // Removing the finished task lets the next status query look at the file
                        // on disk; onError leaves the task in the map so getCacheStatus can see
                        // state 4 and answer "false".
                        getDownloadTasks().remove(cacheKey);
                    }
                    state = isOk ? 2 : 3;
                    Logger.debug("cache.done:" + cacheKey, "isOk:" + state, "extra:" + extra);
                }

                @Override
                public void onProgress(int progress) {
                    DownloadTask.this.progress = progress;
                    state = 1;
                }

                @Override
                public void onError(String err) {
                    state = 4;
                    Logger.debug("cache.onErr:" + cacheKey, "isOk:" + state, "extra:" + err);
                }
            });
        }
    }


    /**
     * Running tasks keyed by source URL; getCacheStatus and finishing tasks use it only inside
     * lock.
     */
    private static final Map<String, DownloadTask> downloadTasks = new HashMap<>();
    private static final Object lock = new Object();

    public static Map<String, VideoDownloader.DownloadTask> getDownloadTasks() {
        return downloadTasks;
    }

    public interface DownloadListener {

        void onResult(boolean isOk, String extra);

        void onProgress(int progress);

        void onError(String err);

    }

    public static void download(String url, File file, DownloadListener fileTask) {
        downloadFile(url, file, fileTask);
    }

    private static ExecutorService executor;

    private static void downloadFile(String url, File file, DownloadListener fileTask) {
        long lengthTag1 = getContentLength(url);
        long loadedLength = 0;
        // A failed request, a non-success status or an unknown length all give 0 or less and end
        // here through onError, with no onResult.
        if (lengthTag1 <= 0) {
            fileTask.onError("视频源错误！");
            return;
        }
        // Existing data is checked only when the cache directory exists: a partial file of exactly
        // the full length is reported as cached with no request, a longer one is deleted and
        // fetched again from zero, and a shorter one sets the resume offset.
        if (VideoCache.getVideoCacheDir().exists()) {
            long fRange = file.length();
            if (file.exists()) {
                if (fRange == lengthTag1) {
                    fileTask.onResult(true, "已缓存");
                    return;
                } else if (fRange > lengthTag1) {
                    file.delete();
                } else {
                    loadedLength = fRange;
                }
            }
        }
        long finalLoadedLength = loadedLength;
        Logger.debug("download.loadedLength:" + finalLoadedLength, "contentLenth:" + lengthTag1);
        // For example, 400 bytes on disk of a 1000-byte file send "bytes=400-1000", and
        // writeStream appends from offset 400.
        String range = "bytes=" + finalLoadedLength + "-" + lengthTag1;
        ApiClient.getService().downloadFileRange(range, url).subscribeOn(AppSchedulers.io()).observeOn(AppSchedulers.io()).subscribe(new SimpleSubscriber<ResponseBody>() {
            @Override
            public void onResponse(ResponseBody response) {
                Logger.debug("url", url, " length:" + response.contentLength());
                // The one result is reported here: a write error has already reported it; a
                // download short of the full length keeps its ".download" name, to be resumed.
                if (writeStream(response.byteStream(), file, lengthTag1, fileTask)) {
                    boolean complete = file.length() == lengthTag1;
                    if (complete) {
                        // The rename happens before onResult, so by the time success is reported
                        // the finished name exists for getCacheStatus to find.
                        finishDownload(file);
                    }
                    if (fileTask != null) {
                        fileTask.onResult(complete, complete ? "load success" : "incomplete");
                    }
                }
            }

            @Override
            public void onCompleted() {
                Logger.debug("url", url, " load success");
            }

            @Override
            public void onFailure(Throwable e) {
                Logger.exception("url:" + url + ",request error!", e);
                // onResult(false) removes the task, so the next status query starts a new one,
                // which resumes from the partial file.
                if (fileTask != null) {
                    fileTask.onResult(false, "request error!");
                }
            }
        });
    }

    private static long getContentLength(String url) {
        // A new client with 15-second connect and read timeouts sends a plain GET, takes the
        // declared body length and closes the body without reading it.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(15, TimeUnit.SECONDS).connectTimeout(15, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = builder.build();
        Request request = new Request.Builder().url(url).build();
        try {
            Response response = okHttpClient.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                long contentLength = response.body().contentLength();
                Logger.debug("getContent.type:", String.valueOf(response.body().contentType()));
                response.body().close();
                return contentLength;
            }
        } catch (IOException e) {
            Logger.exception("获取文件时长异常：", e);
        }
        return 0;
    }

    private static ExecutorService newExecutor() {
        return Executors.newCachedThreadPool();
    }

    private static String getCacheStatus(String dirName, String path) {
        // A URL with no task and no finished file also gets "process:0", because a new task has
        // just been queued for it.
        String status = "process:0";
        if (!TextUtils.isEmpty(path)) {
            synchronized (lock) {
                if (downloadTasks.containsKey(path)) {
                    DownloadTask task = downloadTasks.get(path);
                    if (task != null) {
                        // A task that ended through onError is removed here, so the query after a
                        // "false" starts a fresh attempt.
                        if (task.state == 4) {
                            downloadTasks.remove(path);
                            return "false";
                        }
                        status = "process:" + task.progress;
                    }
                } else {
                    File file = getCacheFile(dirName, path, false);
                    Logger.debug("cache.file" + ".path:" + file.getPath());
                    if (file.exists()) {
                        Logger.debug("cache.file" + ".exists:" + path);
                        status = file.getPath();
                    } else {
                        if (executor == null || executor.isShutdown()) {
                            executor = newExecutor();
                        }
                        try {
                            DownloadTask task = new DownloadTask(dirName, path);
                            // If execute throws, as when the pool rejects the task, the entry the
                            // constructor added is removed so a later query retries.
                            executor.execute(task);
                        } catch (Exception e) {
                            downloadTasks.remove(path);
                        }
                    }
                }
            }
        }
        return status;
    }

    public static String getSvgaPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return getCacheStatus("svgaFile", url);
    }

    public static String getVideoPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return getCacheStatus("videoCache", url);
    }

    public static File getCacheFile(String dirName, String file, boolean isTask) {
        File finalCacheFile;
        // The name comes from VideoCache.getCacheFileName of the key, and isTask adds ".download"
        // for the in-progress copy; an empty key falls back to the current time in milliseconds,
        // so each call gives a different name.
        if (!TextUtils.isEmpty(file)) {
            finalCacheFile = new File(VideoCache.getCacheDir(dirName).getPath() + "/" + VideoCache.getCacheFileName(file) + (isTask ? ".download" : ""));
        } else {
            finalCacheFile = new File(VideoCache.getCacheDir(dirName).getPath() + "/" + System.currentTimeMillis() + (isTask ? ".download" : ""));
        }
        return finalCacheFile;
    }

    public static void deleteCache(String path) {
        // A path with neither an http nor an https prefix is treated as a local file; a URL
        // removes both the partial and the finished copy, and only in the "videoCache" directory.
        if (!(path.contains("http://") || path.contains("https://"))) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        } else {
            File tempFile = getCacheFile("videoCache", path, true);
            if (tempFile.exists()) {
                tempFile.delete();
            }
            File file = getCacheFile("videoCache", path, false);
            if (file.exists()) {
                file.delete();
            }
        }
    }


    public static void finishDownload(File file) {
        if (!(file == null || TextUtils.isEmpty(file.getPath()))) {
            // String.replace strips every ".download" from the path to form the finished name.
            file.renameTo(new File(file.getPath().replace(".download", "")));
        }
    }


    /**
     * Appends at the current file length so a resumed range continues where the partial file
     * ended; contentLength is the whole file's length, so the percent counts the bytes already
     * there. Returns false after a write error, which it reports itself.
     */
    public static boolean writeStream(InputStream inputStream, File file, double contentLength, DownloadListener listen) {
        RandomAccessFile randomAccessFile = null;
        try {
            // Mode "rw" creates the file when it is missing, so the check below finds it and the
            // offset is its current length, zero for a new file.
            randomAccessFile = new RandomAccessFile(file, "rw");//声明随机访问 文件流
            long reSeek = 0; //声明位置变量
            if (file.exists()) {//如果文件存在
                reSeek = file.length(); //获得文件长度
                randomAccessFile.seek(reSeek);
            }
            byte[] buffer = new byte[1024];//声明缓存区
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                randomAccessFile.write(buffer, 0, read);
                reSeek += read;
                // With 1024 bytes of a 4096-byte file already on disk, a full 1024-byte read
                // brings reSeek to 2048, percent to 50.0 and done to 0.0, so 50 is reported; the
                // next read gives 75.0 with done 5.0, and nothing is reported.
                double percent = reSeek / contentLength * 100.0;
                double done = percent % 10.0;
                // report progress near each 10 percent step
                if (done <= 0.1 && done >= 0.0 && listen != null) {
                    listen.onProgress((int) percent);
                }
            }
            return true;
        } catch (IOException e) {
            // A write error reports failure and deletes the file, so the next attempt downloads
            // from zero instead of resuming.
            if (listen != null) {
                listen.onResult(false, "writeFile error!");
            }
            try {
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception ignored) {
            }
            Logger.exception("writeFile error:", e);
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
