package http;

// Stand-in for the beauty SDK's request task (scrambled name http.HttpRequestTask, used by
// com/zenrovo/sdk/MtSDK.java); the SDK itself can't be had. It does one GET and reports the HTTP
// code and body; when no answer comes (I/O error) it reports code 0 and no body.

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpRequestTask implements Runnable {
    private static final int TIMEOUT_MS = 10000;

    private final HttpManager manager;
    private final String url;
    private final HttpManager.ResponseCallback callback;

    public HttpRequestTask(HttpManager manager, String url, HttpManager.ResponseCallback callback) {
        this.manager = manager;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        int code;
        String body;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            body = in == null ? null : readAll(in);
        } catch (IOException e) {
            code = 0;
            body = null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        callback.onResponse(code, body);
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
