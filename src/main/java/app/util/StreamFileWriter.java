/*
 * Downloads a URL through the API service and writes the response body to a file, reporting
 * progress and one final result to a WriteListener. downloadFile leads to downloadToFile, which
 * subscribes to the request and passes the body stream to writeStreamToFile and on to writeFile.
 * writeFile replaces the target file and reports progress while copying.
 */
package app.util;

import android.os.Build;
import android.os.StrictMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import app.api.ApiClient;
import app.log.Logger;
import app.rx.SimpleSubscriber;
import app.scheduler.AppSchedulers;

public class StreamFileWriter {
    private static void allowFileUriExposure() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    public static void downloadFile(String url, File file, StreamFileWriter.WriteListener writeListener) {
        downloadToFile(url, file, writeListener);
    }

    /**
     * The listener gets one result: from onResponse after the file is written, or from onFailure
     * when the request fails.
     */
    private static void downloadToFile(String url, File file, StreamFileWriter.WriteListener writeListener) {
        // Both subscription and callbacks use AppSchedulers.io(), so the file is written on that
        // scheduler rather than on the caller's thread.
        ApiClient.getService().downloadFile(url).subscribeOn(AppSchedulers.io()).observeOn(AppSchedulers.io()).subscribe(new SimpleSubscriber<ResponseBody>() {
            @Override
            public void onResponse(ResponseBody response) {
                Logger.debug("url", url, "length:" + response.contentLength());
                // A failed write has already called onResult(false), so success is reported only
                // when writeStreamToFile returns true.
                if (writeStreamToFile(response.byteStream(), file, response.contentLength(), writeListener) && writeListener != null) {
                    writeListener.onResult(true, "load success");
                }
            }

            @Override
            public void onCompleted() {
                Logger.debug("url", url, "load success");
            }

            @Override
            public void onFailure(Throwable e) {
                Logger.exception("url:" + url + ",request error!", e);
                if (writeListener != null) {
                    writeListener.onResult(false, "request error!");
                }
            }
        });
    }


    public static boolean writeStreamToFile(InputStream inputStream, File file, double contentLength, StreamFileWriter.WriteListener listen) {
        return writeFile(inputStream, file, contentLength, listen);
    }

    /**
     * Any existing file is deleted first, so each download starts from zero with no resume.
     * Returns false after a write error, which it reports itself.
     */
    private static boolean writeFile(InputStream inputStream, File file, double contentLength, StreamFileWriter.WriteListener listen) {
        FileOutputStream outputStream = null;
        try {
            if (file.exists()) {
                file.delete();
            }
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];//声明缓存区
            long written = 0;
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
                written += read;
                // Percent counts against the server's length: with contentLength 8192, 1024-byte
                // reads give 12.5 and 25.0 (remainders 2.5 and 5.0, no report), then 50.0 at 4096
                // bytes, remainder 0.0, so 50 is reported. An unknown length of -1 makes percent
                // negative, and a length of 0 makes it infinite with a NaN remainder, so neither
                // ever reports progress.
                double percent = written / contentLength * 100.0;
                double done = percent % 10.0;
                // report progress near each 10 percent step
                if (done <= 0.1 && done >= 0.0 && listen != null) {
                    listen.onProgress((int) percent);
                }
            }
            // On success the input stream is closed here; on the error path only the output stream
            // is closed, in the finally block.
            inputStream.close();
            outputStream.close();
            return true;
        } catch (IOException e) {
            if (listen != null) {
                listen.onResult(false, "writeFile error!");
            }
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * onResult gives the final outcome with a short message; onProgress gets whole percentages of
     * the expected length.
     */
    public interface WriteListener {

        void onResult(boolean isOk, String extra);

        void onProgress(int progress);

    }


}
