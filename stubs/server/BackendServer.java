// Stands in for the app's backend server: a local replacement on the JDK's HttpServer, listening on
// 127.0.0.1 only, with in-memory state. It answers the POSTs of app/api/ApiService.java as
// {"status":int,"msg":string,"data":...}, serves uploaded files back by URL (honouring Range), its
// agreement pages and gift movies, and answers "cityjson" (the caller's IP) for app/util/NetIpHelper.java.
// Start alone: java -cp target/classes:<gson jar> server.BackendServer [port]
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    /** The IM cloud's server API: the backend sends IM messages through it (the gift message after a gift). */
    public interface ImPush {
        void push(String fromUserId, String toUserId, String objectName, String json);
    }

    /** Seconds between the promo video-call polls that api/robot/pushVideo asks for (the backend's setting). */
    public volatile int pushVideoSeconds = 60;

    /** Set by whatever links this server to the IM cloud (in tests: the in-process IM stand-in); null sends nothing. */
    public static volatile ImPush imPush;

    /** Sends through imPush half a second after the current answer, as the backend's own jobs do (a match found). */
    void pushSoon(String fromUserId, String toUserId, String objectName, String json) {
        ImPush push = imPush;
        if (push != null) pool.execute(() -> {
            try {
                Thread.sleep(500);
                push.push(fromUserId, toUserId, objectName, json);
            } catch (InterruptedException ignored) {
            }
        });
    }

    interface Handler {
        Object handle(Req r);
    }

    /** An answer with a status other than 200; the app shows msg. */
    static final class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** One request: its fields (form, multipart text parts, JSON body or query), files and user. */
    static final class Req {
        final Map<String, String> f = new HashMap<>();
        final Map<String, List<Store.Upload>> files = new LinkedHashMap<>();
        Store.User user;
        String ip;

        boolean has(String k) { return f.containsKey(k); }

        String s(String k) {
            String v = f.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int def) {
            try {
                return (int) Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        Double d(String k) {
            try {
                return Double.valueOf(s(k));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        List<Store.Upload> files(String name) {
            List<Store.Upload> l = files.get(name);
            return l == null ? new ArrayList<>() : l;
        }

        Store.User need(String field, Store store) {
            Store.User u = store.user(s(field));
            if (u == null) throw new ApiError(404, "user not found");
            return u;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    /** What a grey path (an unearned medal's bigGrayImg) is answered with: one grey pixel. */
    static final byte[] GRAY_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGOYN2/efwAGkgLaHUCkoAAAAABJRU5ErkJggg==");

    final Store store = new Store();
    private final Map<String, Object[]> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.createContext(LicenceServer.PATH, new LicenceServer());  // the beauty SDK's licence server: always refuses
        AccountApi.register(this);
        SocialApi.register(this);
        MoneyApi.register(this);
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** For tests: the code last sent to this mobile and not used yet (also printed to stdout). */
    public String lastSmsCode(String mobile) {
        synchronized (store) {
            String[] c = store.smsCodes.get(mobile);
            return c == null ? null : c[0];
        }
    }

    /** For tests only: marks an order of api/recharge/go paid, which credits what it bought. */
    public void markPaid(String orderId) {
        synchronized (store) {
            MoneyApi.pay(this, orderId);
        }
    }

    /** For tests: puts count of a catalog gift (ids 1-8) into a user's gift bag, as the operator would award it. */
    public void giveBagGift(long userId, long giftId, int count) {
        synchronized (store) {
            if (Store.gift(giftId) == null) throw new IllegalArgumentException("no such gift: " + giftId);
            store.users.get(userId).bag.merge(giftId, count, Integer::sum);
        }
    }

    /** For tests: the staff's review of a user's new voice, which is under review (voiceStatus 0) until then: passed (1) or refused (-1). */
    public void reviewVoice(long userId, boolean pass) {
        synchronized (store) {
            store.users.get(userId).voiceStatus = pass ? 1 : -1;
        }
    }

    /** For tests: puts count of a prop (an item with a name and a description) into a user's item bag. */
    public void giveProp(long userId, int propId, String name, String detail, int count) {
        synchronized (store) {
            Object[] p = store.users.get(userId).props.get(propId);
            store.users.get(userId).props.put(propId, new Object[]{name, detail, p == null ? count : (Integer) p[2] + count});
        }
    }

    /** For tests: how many activations an install (deviceNo, else androidId) reported. */
    public int activations(String device) {
        synchronized (store) {
            return store.activations.getOrDefault(device, 0);
        }
    }

    public boolean isPaid(String orderId) {
        synchronized (store) {
            Store.Order o = store.orders.get(orderId);
            return o != null && o.paid;
        }
    }

    /** For tests: a promotion banner of this type (1: the "my" tab) opening h5Url, as the operator would add it. */
    public void addBanner(int type, String title, String h5Url) {
        synchronized (store) {
            store.banners.add(Store.map("adverImageUrl", staticUrl("banner.png"), "h5Url", h5Url, "id", store.banners.size() + 1, "title", title, "type", type));
        }
    }

    /** For tests: the platform's staff put a user into the black house for some days, with the reason. */
    public void addBlackHouse(long userId, String reason, int days) {
        synchronized (store) {
            store.blackHouse.add(new Object[]{userId, reason, System.currentTimeMillis() + days * 86400_000L});
        }
    }

    /** For tests: an official notice, as the platform's staff publish it; h5Url (may be empty) is the page it opens. */
    public void addOfficialNotice(String title, String content, String h5Url) {
        synchronized (store) {
            store.officialNotices.add(0, Store.map("title", title, "content", content, "noticeTime", Store.now(), "h5Url", h5Url));
        }
    }

    /** For tests: the time-limited activity the staff set, shown from begin to end (millis). */
    public void setTimeActivity(String content, long begin, long end) {
        synchronized (store) {
            store.activityContent = content;
            store.activityBegin = begin;
            store.activityEnd = end;
        }
    }

    /** For tests: the newest app version api/version/updateV2 offers (none set: "no update"); apk may be null. */
    public void setLatestVersion(String versionNo, boolean force, String content, byte[] apk) {
        synchronized (store) {
            store.latestVersion = versionNo;
            store.latestForce = force;
            store.latestContent = content == null ? "" : content;
            store.latestDownloadUrl = keep(new Store.Upload("app-" + versionNo + ".apk", "application/vnd.android.package-archive",
                    apk == null ? new byte[0] : apk), null);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer s = start(port);
        System.out.println("Backend server listening on " + s.baseUrl() + " (SMS codes are printed here)");
        new CountDownLatch(1).await();
    }

    void on(String path, boolean auth, Handler h) {
        routes.put(path, new Object[]{h, auth});
    }

    /** Keeps an upload in memory and gives the URL it is served back at. */
    String keep(Store.Upload up, Store.User owner) {
        long id = store.id();
        store.uploads.put(id, up);
        if (owner != null) store.mediaOwner.put(id, owner.id);
        return fileUrl(id);
    }

    String fileUrl(long id) {
        Store.Upload up = store.uploads.get(id);
        String name = up == null || up.name == null || up.name.isEmpty() ? "file" : up.name;
        try {
            return baseUrl() + "files/" + id + "/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static long fileId(String url) {
        int i = url == null ? -1 : url.indexOf("/files/");
        if (i < 0) return -1;
        String rest = url.substring(i + 7);
        int j = rest.indexOf('/');
        try {
            return Long.parseLong(j < 0 ? rest : rest.substring(0, j));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    String staticUrl(String name) {
        return baseUrl() + "static/" + name;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            String method = ex.getRequestMethod();
            if (path.startsWith("files/") && (method.equals("GET") || method.equals("HEAD"))) {
                serveFile(ex, path);
            } else if (path.startsWith("static/") && path.endsWith(".svga")) {
                send(ex, 200, "application/octet-stream", svga(PNG));
            } else if (path.startsWith("static/")) {
                send(ex, 200, "image/png", path.endsWith("-gray.png") ? GRAY_PNG : PNG);
            } else if (Store.PAGES.containsKey(path)) {
                send(ex, 200, "text/html;charset=UTF-8", Store.PAGES.get(path).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("cityjson")) {
                String ip = ip(ex);
                boolean local = ip.startsWith("127.") || ip.startsWith("10.") || ip.startsWith("192.168.") || ip.equals("0:0:0:0:0:0:0:1");
                String body = "var returnCitySN = {\"cip\": \"" + ip + "\", \"cid\": \"00\", \"cname\": \"" + (local ? "Local network" : "Unknown") + "\"};";
                send(ex, 200, "text/html;charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
            } else {
                Object[] route = routes.get(path);
                if (route == null) {
                    answer(ex, 404, envelope(404, "no such endpoint: " + path, null));
                    return;
                }
                Req r = parse(ex);
                Map<String, Object> out;
                synchronized (store) {
                    r.user = store.sessions.get(header(ex.getRequestHeaders(), "authToken"));
                    if (r.user != null) r.user.lastSeen = System.currentTimeMillis();
                    try {
                        if ((Boolean) route[1] && r.user == null) throw new ApiError(401, "please log in");
                        out = envelope(200, "success", ((Handler) route[0]).handle(r));
                    } catch (ApiError e) {
                        out = envelope(e.status, e.getMessage(), null);
                    }
                }
                answer(ex, 200, out);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer(ex, 500, envelope(500, "server error: " + e, null));
        } finally {
            ex.close();
        }
    }

    /** An SVGA movie (version 1: a zip of movie.spec and the image) of one second: the image grows to full size. */
    static byte[] svga(byte[] png) throws IOException {
        List<Object> frames = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            double k = i / 20.0;
            frames.add(Store.map("alpha", 1.0, "layout", Store.map("x", 0, "y", 0, "width", 300, "height", 300),
                    "transform", Store.map("a", k, "b", 0, "c", 0, "d", k, "tx", 150 * (1 - k), "ty", 150 * (1 - k))));
        }
        String spec = GSON.toJson(Store.map("ver", "1.1.0", "movie", Store.map("viewBox", Store.map("width", 300, "height", 300), "fps", 20, "frames", 20),
                "images", Store.map("img", "img"), "sprites", java.util.Collections.singletonList(Store.map("imageKey", "img", "frames", frames))));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("movie.spec"));
            zip.write(spec.getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new java.util.zip.ZipEntry("img.png"));
            zip.write(png);
        }
        return out.toByteArray();
    }

    private static Map<String, Object> envelope(int status, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    private static void answer(HttpExchange ex, int code, Map<String, Object> body) throws IOException {
        send(ex, code, "application/json;charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        Store.Upload up;
        synchronized (store) {
            up = store.uploads.get(fileId("/" + path));
        }
        if (up == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        long total = up.bytes.length, from = 0, to = total - 1;
        String range = header(ex.getRequestHeaders(), "Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null && range.startsWith("bytes=")) {
            String[] p = range.substring(6).split(",")[0].trim().split("-", 2);
            try {
                if (p[0].isEmpty()) {
                    from = Math.max(0, total - Long.parseLong(p[1]));
                } else {
                    from = Long.parseLong(p[0]);
                    if (p.length > 1 && !p[1].isEmpty()) to = Math.min(to, Long.parseLong(p[1]));
                }
            } catch (NumberFormatException e) {
                from = total;
            }
            if (from >= total || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + total);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + total);
            byte[] part = new byte[(int) (to - from + 1)];
            System.arraycopy(up.bytes, (int) from, part, 0, part.length);
            send(ex, 206, up.type, part);
            return;
        }
        send(ex, 200, up.type, up.bytes);
    }

    private static String header(Headers h, String name) {
        for (Map.Entry<String, List<String>> e : h.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) return e.getValue().get(0);
        }
        return null;
    }

    private static String ip(HttpExchange ex) {
        String fwd = header(ex.getRequestHeaders(), "X-Forwarded-For");
        if (fwd != null && !fwd.isEmpty()) return fwd.split(",")[0].trim();
        return ex.getRemoteAddress().getAddress().getHostAddress();
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.ip = ip(ex);
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) form(query, r.f);
        byte[] body = read(ex.getRequestBody());
        String type = header(ex.getRequestHeaders(), "Content-Type");
        type = type == null ? "" : type;
        String lower = type.toLowerCase();
        if (lower.startsWith("multipart/")) {
            multipart(body, type, r);
        } else if (lower.contains("json")) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) {
                    JsonElement v = kv.getValue();
                    r.f.put(kv.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), r.f);
        }
        return r;
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String type, Req r) throws IOException {
        String boundary = null;
        for (String p : type.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String heads = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4, dataEnd = next - 2; // CRLF before the next boundary
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = null, filename = null, ctype = "application/octet-stream";
            for (String line : heads.split("\r\n")) {
                String l = line.toLowerCase();
                if (l.startsWith("content-disposition:")) {
                    name = param(line, "name");
                    filename = param(line, "filename");
                } else if (l.startsWith("content-type:")) {
                    ctype = line.substring(13).trim();
                }
            }
            if (name != null) {
                if (filename != null) {
                    r.files.computeIfAbsent(name, k -> new ArrayList<>())
                            .add(new Store.Upload(URLDecoder.decode(filename, "UTF-8"), ctype, data));
                } else {
                    r.f.put(name, unquote(new String(data, StandardCharsets.UTF_8)));
                }
            }
            pos = next;
        }
    }

    /** A @PartMap value sent through the Gson converter arrives JSON-encoded: "text" with quotes. */
    private static String unquote(String v) {
        String t = v.trim();
        if (t.length() >= 2 && t.startsWith("\"") && t.endsWith("\"")) {
            try {
                return JsonParser.parseString(t).getAsString();
            } catch (RuntimeException e) {
                return t.substring(1, t.length() - 1);
            }
        }
        return v;
    }

    private static String param(String header, String key) {
        for (String p : header.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) {
                String v = p.substring(key.length() + 1);
                return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
