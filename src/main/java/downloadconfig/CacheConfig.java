package downloadconfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * How many downloads run at once (the rest wait in order).
 */
public class CacheConfig {
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    static {
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    public static synchronized void setMaxRunning(int count) {
        if (count < 1) count = 1;
        if (count > EXECUTOR.getMaximumPoolSize()) {
            EXECUTOR.setMaximumPoolSize(count);
            EXECUTOR.setCorePoolSize(count);
        } else {
            EXECUTOR.setCorePoolSize(count);
            EXECUTOR.setMaximumPoolSize(count);
        }
    }

    public static ExecutorService executor() {
        return EXECUTOR;
    }
}
