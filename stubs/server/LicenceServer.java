// Stands in for the beauty SDK vendor's licence server (GET v1/user/encrypt?license=KEY&version=N,
// asked by com/zenrovo/sdk/MtSDK.java through http.HttpManager.licenceServer). It refuses every
// request: no key is made and the licence check stays in force. A request without a licence gets
// 401, any other 403, each with a body that MtSDK can read ({"data":{"toast","url","key"}}).
// Mount it on the local server: server.createContext(LicenceServer.PATH, new LicenceServer()).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class LicenceServer implements HttpHandler {
    public static final String PATH = "/v1/user/encrypt";

    /** The HTTP code of the answer to a request with this query string. */
    public static int code(String query) {
        String licence = param(query, "license");
        return licence == null || licence.isEmpty() ? 401 : 403;
    }

    /** The body of the answer: always a refusal, with no key and no resource URL. */
    public static String body(String query) {
        String toast = code(query) == 401 ? "licence missing" : "licence refused";
        return "{\"data\":{\"toast\":\"" + toast + "\",\"url\":\"\",\"key\":\"\"}}";
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        byte[] bytes = body(query).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code(query), bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String param(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (key.equals(name)) {
                return eq < 0 ? "" : pair.substring(eq + 1);
            }
        }
        return null;
    }
}
