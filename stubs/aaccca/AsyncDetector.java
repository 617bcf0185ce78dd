package aaccca;

// Stand-in for the WeBank face-verification SDK's detection runner (scrambled name
// aaccca.AsyncDetector, used by aaccca/FaceLivenessDetector.java); the SDK can't be had. The work
// runs on one background thread, and its result comes back on the main thread.

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AsyncDetector {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "face-detect");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AsyncDetector() {
    }

    public static <T> void run(final Callable<T> work, final DetectCallback<T> callback) {
        WORKER.execute(() -> {
            T result;
            try {
                result = work.call();
            } catch (Exception e) {
                Log.e("AsyncDetector", "detection failed", e);
                return;
            }
            final T value = result;
            MAIN.post(() -> callback.onResult(value));
        });
    }

    public interface DetectCallback<T> {
        void onResult(T result);
    }
}
