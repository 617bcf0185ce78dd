package http;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.session.UserSession;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Synchronous form POSTs for code that runs off the main thread, with the same session header
 * (authToken) as ApiClient.
 */
public class HttpUtils {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /** The response body, or null when the server answers with an HTTP error. */
    public static String post(String url, List<NameValuePair> params) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (NameValuePair pair : params) {
            form.add(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
        }
        String token = UserSession.getSessionId();
        Request request = new Request.Builder().url(url)
                .header("authToken", token == null ? "" : token)
                .post(form.build())
                .build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            return response.isSuccessful() && body != null ? body.string() : null;
        }
    }
}
