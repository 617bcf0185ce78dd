// Stands in for the app's backend server (local replacement, see BackendServer): the in-memory
// state of users, sessions, posts, gifts, money records and orders, and the shapes they are sent in.
package server;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the server's whole state in memory on one instance: users, sessions keyed by token, posts,
 * records and orders, with user ids counted up from 100001 by newUser and other ids from the
 * shared id() counter. login swaps a user's old token for a new random 32-hex-digit one, so only
 * the latest token maps to that user. card shapes a user for lists and adds the viewer-relative
 * fields only when a viewer is given. reward pays a finished task once per user, tracked in
 * rewarded, as coins for gender 2 and diamonds otherwise, and each change made through diamonds or
 * coins also appends a Record.
 */
final class Store {
    static final SecureRandom RANDOM = new SecureRandom();

    static final class User {
        long id;
        String mobile, password, wxOpenid, qqOpenid, deviceNo, channel;
        boolean complete;
        String token, rongCloudToken;
        String nickname = "", avatarUrl = "", birth = "", signature = "", region = "", cover = "", video = "", voice = "";
        int gender, voiceSecond, voiceStatus, nicknameColor = -1, isPush = 1, isVoice = 1, isVideo = 1, isRealPeople, lookRegion;
        String realname = "", idNo = "";
        boolean realnameAuth;
        final Map<String, String> info = new LinkedHashMap<>();   // height, education, ... travel
        String labelIds = "", typeIds = "";
        Double lon, lat;
        int diamonds;
        double coin;                 // earned from gifts received
        long charm, wealth;          // experience: diamonds received / spent
        long vipUntil, nvipUntil;   // nvip: annual VIP, from a paid 12-month meal
        int txtPriceId, voicePriceId, videoPriceId;
        String invitationCode;
        long masterId;
        double masterIncome;
        long regTime = System.currentTimeMillis(), lastSeen = System.currentTimeMillis();
        final List<long[]> albums = new ArrayList<>();          // {mediaId}
        final Set<Long> follows = new LinkedHashSet<>(), blacks = new LinkedHashSet<>();
        final Map<Long, Long> likes = new LinkedHashMap<>();      // who liked this user -> when
        final Map<Long, Integer> bag = new LinkedHashMap<>();   // giftId -> count
        final Map<Integer, Object[]> props = new LinkedHashMap<>();   // propId -> {name, detail, count}
        final Map<Long, Long> giftsReceived = new LinkedHashMap<>();
        final List<String> signDays = new ArrayList<>();
        final Set<Integer> rewarded = new LinkedHashSet<>();   // task ids whose reward was paid
        boolean matching;

        boolean vip() { return vipUntil > System.currentTimeMillis(); }

        boolean nvip() { return nvipUntil > System.currentTimeMillis(); }
    }

    static final class Post {
        long id, userId, time = System.currentTimeMillis();
        String content = "", video = "", cover = "", voice = "";
        int type;
        Double lon, lat;
        int reads;
        final List<String> imgs = new ArrayList<>();
        final Set<Long> likes = new LinkedHashSet<>();
        final Map<Long, Long> likeTimes = new HashMap<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static final class Comment {
        long id, userId, time = System.currentTimeMillis();
        String content;
        final Set<Long> likes = new LinkedHashSet<>();
    }

    static final class Record {   // a line of a money record, a notice or an interaction
        long userId, from, ref, time = System.currentTimeMillis();
        int type;
        String content, amount;
        Record(long userId, int type, String content, String amount) { this.userId = userId; this.type = type; this.content = content; this.amount = amount; }
    }

    static final class GiftSend {
        long from, to, giftId, statusId, time = System.currentTimeMillis();
        int num;
        long value;
    }

    static final class Order {
        String id;
        long userId;
        int serType, itemId, payType;
        double price;
        boolean paid;
    }

    static final class Upload {
        final String name, type;
        final byte[] bytes;
        Upload(String name, String type, byte[] bytes) { this.name = name; this.type = type; this.bytes = bytes; }
    }

    // gift catalog: id, name, price (diamonds)
    static final Object[][] GIFTS = {{1, "Rose", 1}, {2, "Heart", 9}, {3, "Kiss", 19}, {4, "Cake", 66}, {5, "Ring", 199},
            {6, "Car", 520}, {7, "Yacht", 1314}, {8, "Castle", 3344}};
    // recharge options: id, diamonds, bonus, price (CNY)
    static final int[][] RECHARGE = {{1, 60, 0, 6}, {2, 300, 10, 30}, {3, 980, 50, 98}, {4, 2980, 200, 298}, {5, 5180, 500, 518}};
    // VIP meals: id, months, bonus diamonds, original price, price
    static final int[][] MEALS = {{1, 1, 30, 45, 30}, {2, 3, 120, 135, 78}, {3, 12, 600, 540, 228}};
    // message price configs: id, type (1 text, 2 voice, 3 video), price, charm needed
    static final int[][] PRICES = {{1, 1, 0, 0}, {2, 1, 2, 100}, {3, 1, 5, 1000}, {4, 2, 20, 0}, {5, 2, 40, 500},
            {6, 2, 60, 2000}, {7, 3, 40, 0}, {8, 3, 80, 500}, {9, 3, 120, 2000}};
    static final int[] SIGN_REWARDS = {5, 10, 15, 20, 25, 30, 50};
    static final String[] ENCOUNTERS = {"Nice smile", "Great voice", "Good taste in music", "Kind", "Funny", "Well dressed"};
    static final String[] LABELS = {"Sunny", "Gentle", "Humorous", "Homebody", "Traveller", "Foodie", "Sporty", "Bookworm"};
    static final String[] HEART_TYPES = {"Caring", "Cheerful", "Mature", "Witty", "Artistic", "Lively"};   // typeId = index + 1
    static final String[][] HOBBIES = {{"exercise", "Running", "Swimming", "Yoga", "Basketball"}, {"music", "Pop", "Rock", "Jazz", "Classical"},
            {"food", "Hotpot", "Sushi", "Noodles", "BBQ"}, {"movie", "Comedy", "Sci-fi", "Romance", "Thriller"},
            {"bookCartoon", "Novels", "Comics", "History", "Poetry"}, {"travel", "Beach", "Mountains", "Old towns", "Deserts"}};
    // task rewards: task id (as the app's task pages number them; 0 the real-name check), name, yuan; paid once,
    // a man in diamonds and a woman in coins, 10 to the yuan
    static final Object[][] TASKS = {{2, "Complete your profile", 0.5}, {10, "Upload photos", 0.5}, {8, "Record your voice", 0.5},
            {1, "Real-person verification", 1.0}, {20, "Bind your phone", 0.5}, {0, "Real-name verification", 2.0}};
    // medals: id, class (1 wealth, 2 charm), name, level that earns it
    static final Object[][] MEDALS = {{1, 1, "Bronze patron", 1}, {2, 1, "Silver patron", 3}, {3, 1, "Gold patron", 6},
            {4, 2, "Rising star", 1}, {5, 2, "Charmer", 3}, {6, 2, "Idol", 6}};
    static final String[] INFO_KEYS = {"height", "weight", "education", "emotion", "yearIncome", "occupation", "school", "hometown",
            "juzhu", "house", "car", "exercise", "music", "food", "movie", "bookCartoon", "travel"};

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, User> sessions = new HashMap<>();
    final Map<String, String[]> smsCodes = new HashMap<>();   // mobile -> {code, expiry millis}
    final Map<Long, Post> posts = new LinkedHashMap<>();
    final Map<Long, Comment> comments = new HashMap<>();
    final Map<Long, Upload> uploads = new HashMap<>();
    final List<Record> diamondRecords = new ArrayList<>(), coinRecords = new ArrayList<>(), masterCoinRecords = new ArrayList<>();
    final List<Record> systemNotices = new ArrayList<>(), interactions = new ArrayList<>(), reports = new ArrayList<>(), feedback = new ArrayList<>();
    final List<GiftSend> giftSends = new ArrayList<>();
    final List<long[]> visits = new ArrayList<>();          // {visitor, visited, time}
    final List<long[]> calls = new ArrayList<>();           // {caller, answerer, type, start, end, cost}
    final List<long[]> guards = new ArrayList<>();          // {guard, guarded, since, value}
    final List<Map<String, Object>> banners = new ArrayList<>();   // promotion banners set by the operator, each with its "type"
    final List<String[]> encounters = new ArrayList<>();    // {from, to, ids}
    final List<long[]> hellos = new ArrayList<>();          // {from, to, time}
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Integer> activations = new HashMap<>();
    final Map<Long, Long> mediaOwner = new HashMap<>();
    long nextUserId = 100001, nextId = 1;
    String latestVersion = null, latestDownloadUrl = "", latestContent = "";
    boolean latestForce;
    // set by the platform's staff: the black house {userId, reason, until}, official notices, the time-limited activity
    final List<Object[]> blackHouse = new ArrayList<>();
    final List<Map<String, Object>> officialNotices = new ArrayList<>();
    String activityContent = "";
    long activityBegin, activityEnd;
    // the platform's contact details and the pages it serves under the base URL
    String email = "service@127.0.0.1", qqGroup = "100200300";
    static final Map<String, String> PAGES = new HashMap<>();

    static {
        PAGES.put("h5/user_agreement.html", "<html><body><h1>User agreement</h1><p>Be kind to each other; no fraud, no abuse.</p></body></html>");
        PAGES.put("h5/privacy.html", "<html><body><h1>Privacy policy</h1><p>Your data stays on this server and is used only to run the app.</p></body></html>");
    }

    long id() { return nextId++; }

    /** An id list as the app sends it ("[2,4,5,6]" or "2,4,5,6") as "2,4,5,6". */
    static String ids(String s) { return s.replaceAll("[\\[\\]\"\\s]", ""); }

    static String now() { return fmt(System.currentTimeMillis()); }

    static String fmt(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)); }

    static String day(long t) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t)); }

    static String randomToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) sb.append("0123456789abcdef".charAt(RANDOM.nextInt(16)));
        return sb.toString();
    }

    User newUser() {
        User u = new User();
        u.id = nextUserId++;
        u.invitationCode = Long.toString(u.id, 36).toUpperCase();
        u.txtPriceId = 1;
        u.voicePriceId = 4;
        u.videoPriceId = 7;
        users.put(u.id, u);
        return u;
    }

    User login(User u) {
        if (u.token != null) sessions.remove(u.token);
        u.token = randomToken();
        sessions.put(u.token, u);
        u.lastSeen = System.currentTimeMillis();
        return u;
    }

    User find(String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (User u : users.values()) {
            String v = field.equals("mobile") ? u.mobile : field.equals("wx") ? u.wxOpenid : u.qqOpenid;
            if (value.equals(v)) return u;
        }
        return null;
    }

    User user(String id) {
        try {
            return id == null ? null : users.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Checks and uses up the last code sent to this mobile. */
    boolean useCode(String mobile, String code) {
        String[] c = mobile == null ? null : smsCodes.get(mobile);
        if (c == null || code == null || !c[0].equals(code.trim()) || Long.parseLong(c[1]) < System.currentTimeMillis()) return false;
        smsCodes.remove(mobile);
        return true;
    }

    static int age(User u) {
        try {
            Calendar b = Calendar.getInstance();
            b.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(u.birth));
            Calendar n = Calendar.getInstance();
            int a = n.get(Calendar.YEAR) - b.get(Calendar.YEAR);
            if (n.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) a--;
            return Math.max(a, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    static String constellation(User u) {
        String[] names = {"Capricorn", "Aquarius", "Pisces", "Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo", "Libra", "Scorpio", "Sagittarius"};
        int[] starts = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        try {
            String[] p = u.birth.split("-");
            int m = Integer.parseInt(p[1]), d = Integer.parseInt(p[2].substring(0, 2));
            return names[d < starts[m - 1] ? (m - 1) % 12 : m % 12];
        } catch (Exception e) {
            return "";
        }
    }

    /** Distance in km between two users' last places, or null when either is unknown. */
    static Double km(Double lon1, Double lat1, Double lon2, Double lat2) {
        if (lon1 == null || lat1 == null || lon2 == null || lat2 == null) return null;
        double r = Math.PI / 180, dLat = (lat2 - lat1) * r, dLon = (lon2 - lon1) * r;
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String dis(Double km) { return km == null ? "" : String.format("%.2fkm", km); }

    static int online(User u) { return System.currentTimeMillis() - u.lastSeen < 10 * 60_000 ? 1 : 0; }

    boolean isFriend(User a, User b) { return a.follows.contains(b.id) && b.follows.contains(a.id); }

    /** Intimacy between two users: the diamond value of the gifts they sent each other. */
    long intimacy(long a, long b) {
        long sum = 0;
        for (GiftSend g : giftSends) if ((g.from == a && g.to == b) || (g.from == b && g.to == a)) sum += g.value;
        return sum;
    }

    /** The fields every user list of the app reads, under all the names the lists use. */
    Map<String, Object> card(User u, User viewer, Double lon, Double lat) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.id);
        m.put("userIds", String.valueOf(u.id));
        m.put("ids", String.valueOf(u.id));
        m.put("nickname", u.nickname);
        m.put("avatarUrl", u.avatarUrl);
        m.put("prortraitUrl", u.avatarUrl);
        m.put("litimgUrl", u.avatarUrl);
        m.put("cover", u.cover.isEmpty() ? u.avatarUrl : u.cover);
        m.put("gender", u.gender);
        m.put("age", age(u));
        m.put("signature", u.signature);
        m.put("region", u.region);
        m.put("height", u.info.getOrDefault("height", ""));
        m.put("occupation", u.info.getOrDefault("occupation", ""));
        m.put("isVip", u.vip() ? 1 : 0);
        m.put("isNvip", u.nvip() ? 1 : 0);
        m.put("newUser", System.currentTimeMillis() - u.regTime < 7L * 86400_000 ? 1 : 0);
        m.put("online", online(u));
        m.put("nicknameColor", u.nicknameColor);
        m.put("isRealPeople", u.isRealPeople);
        m.put("isRealname", u.realnameAuth);
        m.put("video", u.video);
        if (viewer != null) {
            m.put("dis", dis(km(lon != null ? lon : viewer.lon, lat != null ? lat : viewer.lat, u.lon, u.lat)));
            m.put("isFollow", viewer.follows.contains(u.id));
            m.put("isFriend", isFriend(viewer, u));
            m.put("isBlock", viewer.blacks.contains(u.id));
            m.put("isLike", u.likes.containsKey(viewer.id));
            m.put("isHeart", u.likes.containsKey(viewer.id));
            m.put("intimacy", intimacy(viewer.id, u.id));
            m.put("beckoning", hellosTo(viewer.id, u.id) > 0 ? 1 : 0);
        }
        return m;
    }

    int hellosTo(long from, long to) {
        int n = 0;
        for (long[] h : hellos) if (h[0] == from && h[1] == to) n++;
        return n;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        if (size <= 0) size = 20;
        if (page <= 0) page = 1;
        int from = (page - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Object[] gift(long id) {
        for (Object[] g : GIFTS) if (((Integer) g[0]) == id) return g;
        return null;
    }

    static int[] row(int[][] table, int id) {
        for (int[] r : table) if (r[0] == id) return r;
        return null;
    }

    void notice(long userId, String text) { systemNotices.add(new Record(userId, 0, text, "")); }

    void diamonds(User u, int delta, int type, String why) {
        u.diamonds += delta;
        diamondRecords.add(new Record(u.id, type, why, String.valueOf(delta)));   // the app signs all but spending (type 2)
    }

    boolean done(User u, int task) {
        switch (task) {
            case 2: return !u.avatarUrl.isEmpty() && !u.signature.isEmpty();
            case 10: return !u.albums.isEmpty();
            case 8: return !u.voice.isEmpty();
            case 1: return u.isRealPeople == 1;
            case 20: return u.mobile != null;
            default: return u.realnameAuth;
        }
    }

    /** A task's reward as the app shows it: a man's in diamonds, a woman's in yuan. */
    static double amount(User u, int task) {
        for (Object[] t : TASKS) if ((Integer) t[0] == task) return (Double) t[2] * (u.gender == 2 ? 1 : 10);
        return 0;
    }

    /** Pays a finished task's reward the first time; answers what was paid (as amount), else 0. */
    double reward(User u, int task) {
        if (!done(u, task) || !u.rewarded.add(task)) return 0;
        double a = amount(u, task);
        for (Object[] t : TASKS) {
            if ((Integer) t[0] != task) continue;
            if (u.gender == 2) coins(u, a * 10, 4, (String) t[1]);
            else diamonds(u, (int) a, 4, (String) t[1]);
        }
        return a;
    }

    void coins(User u, double delta, int type, String why) {
        u.coin += delta;
        coinRecords.add(new Record(u.id, type, why, String.format("%s%.2f", delta > 0 ? "+" : "", delta)));
    }
}
