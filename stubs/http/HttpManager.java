package http;

// Stand-in for the beauty SDK's HTTP client holder (scrambled name http.HttpManager, used by
// com/zenrovo/sdk/MtSDK.java); the SDK itself can't be had. Requests run one at a time on a
// background thread.
//
// licenceServer is the setting for the licence server that MtSDK asks: it points at this machine
// (the local server, whose licence stand-in always refuses), never at the vendor's address.
// The system property "mt.licence.server" may name another local address.

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpManager {
    public static final HttpManager instance = new HttpManager();

    /** Base URL of the licence server, ending in '/'. */
    public static volatile String licenceServer = System.getProperty("mt.licence.server", "http://127.0.0.1:8080/");

    public final Executor executor;

    private HttpManager() {
        ExecutorService service = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "mt-http");
            thread.setDaemon(true);
            return thread;
        });
        executor = service;
    }

    /** Gets the reply to one request: the HTTP code and the body (null when none came). */
    public interface ResponseCallback {
        void onResponse(int httpCode, String body);
    }
}
