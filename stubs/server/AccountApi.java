// Stands in for the app's backend server (see BackendServer): accounts and sessions (SMS codes,
// passwords, WeChat/QQ openids, first-login profile), own profile, album, voice, settings and
// real-name checks.
package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.BackendServer.ApiError;
import server.BackendServer.Req;
import server.Store.User;

import static server.Store.map;

final class AccountApi {
    private AccountApi() {
    }

    static void register(BackendServer s) {
        Store st = s.store;

        s.on("api/login/sendMsg", false, r -> {
            String mobile = r.s("mobile");
            if (!mobile.matches("\\+?\\d{5,15}")) throw new ApiError(400, "invalid mobile number");
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 6; i++) code.append(Store.RANDOM.nextInt(10));
            st.smsCodes.put(mobile, new String[]{code.toString(), String.valueOf(System.currentTimeMillis() + 5 * 60_000)});
            // This stub sends no text message: the six-digit code is only printed to standard
            // output and kept for five minutes. The backend it imitates has the code texted to the
            // number.
            System.out.println("SMS code for " + mobile + ": " + code);
            System.out.flush();
            return null;
        });
        s.on("api/login/mobileLogin", false, r -> {
            String mobile = r.s("mobile");
            if (!st.useCode(mobile, r.s("yzmCode"))) throw new ApiError(1001, "wrong or expired verification code");
            User u = st.find("mobile", mobile);
            if (u == null) {
                u = st.newUser();
                u.mobile = mobile;
            }
            return loginData(st, device(st.login(u), r));
        });
        s.on("api/login/mpLogin", false, r -> {
            User u = st.find("mobile", r.s("mobile"));
            if (u == null || u.password == null || !u.password.equals(hash(u, r.s("password")))) {
                throw new ApiError(1002, "wrong mobile number or password");
            }
            return loginData(st, st.login(u));
        });
        s.on("api/login/wxLogin", false, r -> openidLogin(st, r, "wx", r.s("wxOpenid")));
        s.on("api/login/qqLogin", false, r -> openidLogin(st, r, "qq", r.s("qqOpenid")));
        s.on("api/user/firstUpdate", false, r -> {
            User u = r.user;
            if (u == null) {
                for (String[] key : new String[][]{{"mobile", "mobile"}, {"wx", "wxOpenid"}, {"qq", "qqOpenid"}}) {
                    User c = st.find(key[0], r.s(key[1]));
                    if (c != null && !c.complete) u = c;
                }
            }
            if (u == null) throw new ApiError(401, "please log in");
            if (u.complete) return loginData(st, u);
            int gender = r.i("gender", 0);
            if (gender != 1 && gender != 2) throw new ApiError(1003, "please choose a gender");
            if (r.s("nickname").isEmpty()) throw new ApiError(1003, "please enter a nickname");
            u.gender = gender;
            u.nickname = r.s("nickname");
            u.avatarUrl = r.s("avatarUrl");
            u.birth = r.s("birth");
            u.typeIds = Store.ids(r.s("typeIds"));
            u.signature = r.s("signature");
            device(u, r);
            User master = null;
            for (User m : st.users.values()) if (m != u && m.invitationCode.equalsIgnoreCase(r.s("invitationCode"))) master = m;
            if (master != null) u.masterId = master.id;
            u.rongCloudToken = u.id + "@" + Store.randomToken();
            u.complete = true;
            u.regTime = System.currentTimeMillis();
            st.notice(u.id, "Welcome! Your profile is complete.");
            Map<String, Object> m = loginData(st, st.login(u));
            if (gender == 2) {   // the sign-up award, in this first complete login's answer only: a woman's 5 yuan in coins (regCoin in fen)
                st.coins(u, 50, 4, "Sign-up award");
                m.put("regCoin", 500);
            } else {   // a man's 3 roses, into his bag
                u.bag.merge(1L, 3, Integer::sum);
                m.put("regJiangli", Arrays.asList(map("name", Store.gift(1)[1], "num", 3, "propId", 1, "propImg", s.staticUrl("gift/1.png"))));
            }
            return m;
        });
        s.on("api/login/uploadHead", false, r -> upload(s, r, "headImgFile", r.user));
        s.on("api/login/upload", true, r -> upload(s, r, "mediaFile", r.user));
        s.on("api/user/bindWechat", true, r -> bind(st, r.user, "wx", r.s("wxOpenid")));
        s.on("api/user/bindQQ", true, r -> bind(st, r.user, "qq", r.s("qqOpenid")));
        s.on("api/user/solution", true, r -> {
            int type = r.i("type", 0);
            User u = r.user;
            if (type == 1) u.wxOpenid = null;
            else if (type == 2) u.qqOpenid = null;
            else throw new ApiError(400, "unknown platform");
            return null;
        });
        s.on("api/user/bindPhone", true, r -> {
            String mobile = r.s("mobile");
            User other = st.find("mobile", mobile);
            if (other != null && other != r.user) throw new ApiError(1004, "this number is bound to another account");
            if (!st.useCode(mobile, r.s("yzmCode"))) throw new ApiError(1001, "wrong or expired verification code");
            r.user.mobile = mobile;
            return map("taskName", "Bind phone", "taskReward", st.reward(r.user, 20));
        });
        s.on("api/user/resetpwd", false, r -> setPassword(st, r, st.find("mobile", r.s("mobile")), true));
        s.on("api/user/updatepwd", true, r -> setPassword(st, r, r.user, false));
        s.on("api/user/checkYzmCode", true, r -> {
            if (!st.useCode(r.user.mobile, r.s("yzmCode"))) throw new ApiError(1001, "wrong or expired verification code");
            return null;
        });
        s.on("api/user/cancellation", true, r -> {
            User u = r.user;
            st.users.remove(u.id);
            st.sessions.remove(u.token);
            for (User o : st.users.values()) {
                o.follows.remove(u.id);
                o.blacks.remove(u.id);
                o.likes.remove(u.id);
            }
            st.posts.values().removeIf(p -> p.userId == u.id);
            return null;
        });
        s.on("api/user/updatelbs", true, r -> {
            Double lon = r.d("lon"), lat = r.d("lat");
            if (lon == null || lat == null) throw new ApiError(400, "no location");
            r.user.lon = lon;
            r.user.lat = lat;
            if (!r.s("region").isEmpty()) r.user.region = r.s("region");
            return null;
        });
        s.on("api/user/getUserAuth", true, r -> map("idNo", mask(r.user.idNo), "isRealPeople", r.user.isRealPeople,
                "realPeople", String.valueOf(r.user.isRealPeople), "realname", r.user.realname, "realnameAuth", r.user.realnameAuth,
                "realnameDiamonds", String.valueOf(Store.amount(r.user, 0)).replaceAll("\\.0$", "")));
        s.on("api/hoyyb/selectAll", true, r -> {
            Map<String, Object> m = map();
            for (int c = 0; c < Store.HOBBIES.length; c++) {
                List<Object> l = new ArrayList<>();
                List<String> mine = Arrays.asList(r.user.info.getOrDefault(Store.HOBBIES[c][0], "").split(","));
                for (int j = 1; j < Store.HOBBIES[c].length; j++) {
                    l.add(map("hoyybName", Store.HOBBIES[c][j], "id", (c + 1) * 100 + j, "select", mine.contains(String.valueOf((c + 1) * 100 + j)), "type", c + 1));
                }
                m.put(Store.HOBBIES[c][0], l);
            }
            return m;
        });
        s.on("api/user/uploadVoice", true, r -> {
            List<Store.Upload> f = r.files("mediaFile");
            if (f.isEmpty()) throw new ApiError(400, "no file");
            String url = s.keep(f.get(0), r.user);
            r.user.voice = url;
            r.user.voiceSecond = r.i("second", 0);
            r.user.voiceStatus = 0;   // under review until the staff pass or refuse it (BackendServer.reviewVoice)
            return map("mediaId", BackendServer.fileId(url), "status", 0, "taskName", "Record voice", "taskReward", st.reward(r.user, 8), "voiceUrl", url);
        });
        s.on("api/user/uploadAlbum", true, r -> {
            List<Store.Upload> f = r.files("mediaFile");
            if (f.isEmpty()) throw new ApiError(400, "no file");
            for (Store.Upload up : f) r.user.albums.add(new long[]{BackendServer.fileId(s.keep(up, r.user))});
            return map("taskName", "Upload photos", "taskReward", st.reward(r.user, 10));
        });
        s.on("api/user/getAlbum", true, r -> album(s, r.user));
        s.on("api/user/delAlbum", true, r -> {
            long id = r.i("mediaId", -1);
            if (!r.user.albums.removeIf(a -> a[0] == id)) throw new ApiError(404, "no such photo");
            st.uploads.remove(id);
            return null;
        });
        s.on("api/user/main", true, r -> main(s, r.user));
        s.on("api/user/level", true, r -> {
            User u = r.user;
            int cl = level(u.charm), wl = level(u.wealth);
            return map("nickname", u.nickname, "avatarUrl", u.avatarUrl, "charmLevel", cl, "charmExperience", u.charm,
                    "charmNextLevel", cl + 1, "charmNextLevelEx", threshold(cl + 1), "charmExplain", "Charm grows with the diamonds of gifts received",
                    "wealthLevel", wl, "wealthExperience", u.wealth, "wealthNextLevel", wl + 1, "wealthNextLevelEx", threshold(wl + 1),
                    "wealthExplain", "Wealth grows with the diamonds spent", "achievement", map("charm", medals(s, 2, cl), "wealth", medals(s, 1, wl)),
                    "honor", new ArrayList<>());
        });
        s.on("api/user/update", true, r -> {
            User u = r.user;
            for (String k : new String[]{"avatarUrl", "video", "nickname", "signature", "birth", "region", "cover"}) {
                if (r.has(k)) {
                    String v = r.s(k);
                    switch (k) {
                        case "avatarUrl": u.avatarUrl = v; break;
                        case "video": u.video = v; break;
                        case "nickname":
                            if (v.isEmpty()) throw new ApiError(1003, "please enter a nickname");
                            u.nickname = v;
                            break;
                        case "signature": u.signature = v; break;
                        case "birth": u.birth = v; break;
                        case "region": u.region = v; break;
                        default: u.cover = v;
                    }
                }
            }
            if (r.has("labelIds")) u.labelIds = Store.ids(r.s("labelIds"));
            if (r.has("typeIds")) u.typeIds = Store.ids(r.s("typeIds"));
            for (String k : Store.INFO_KEYS) if (r.has(k)) u.info.put(k, r.s(k));
            return map("taskName", "Complete profile", "taskReward", st.reward(u, 2));
        });
        s.on("api/user/randomNickname", false, r -> {
            String[] b = r.i("gender", 1) == 2 ? new String[]{"Lily", "Rose", "Daisy", "Luna", "Mia", "Iris", "Ivy", "Cleo"}
                    : new String[]{"Tiger", "Leo", "Max", "Jack", "Sam", "Ray", "Finn", "Kai"};
            List<String> l = new ArrayList<>();
            while (l.size() < 10) {
                // at most 7 characters, the app's nickname limit
                String n = b[Store.RANDOM.nextInt(b.length)] + Store.RANDOM.nextInt(100);
                if (!l.contains(n)) l.add(n);
            }
            return l;
        });
        s.on("api/user/isOpen", true, r -> {
            if (r.has("isPush")) r.user.isPush = r.i("isPush", 1) == 1 ? 1 : 0;
            if (r.has("isVoice")) r.user.isVoice = r.i("isVoice", 1) == 1 ? 1 : 0;
            if (r.has("isVideo")) r.user.isVideo = r.i("isVideo", 1) == 1 ? 1 : 0;
            return null;
        });
        s.on("api/user/getIsOpen", true, r -> map("isPush", r.user.isPush));
        s.on("api/user/selectUserLookRegion", true, r -> map("lookRegion", r.user.lookRegion));
        s.on("api/user/updateUserLookRegion", true, r -> {
            r.user.lookRegion = r.i("lookRegion", 0) == 1 ? 1 : 0;
            return null;
        });
        s.on("api/user/updateNicknameColor", true, r -> {
            if (!r.user.vip()) throw new ApiError(1005, "nickname colours are for VIP members");
            r.user.nicknameColor = r.i("nicknameColor", 0);
            return null;
        });
        s.on("api/user/getFaceId", true, r -> {
            if (r.s("realname").isEmpty() || !r.s("identityCard").matches("\\d{17}[\\dXx]")) {
                throw new ApiError(1006, "please enter your real name and a valid ID number");
            }
            r.user.realname = r.s("realname");
            r.user.idNo = r.s("identityCard");
            return faceId(r.user);
        });
        s.on("api/user/getFaceIdToContrast", true, r -> faceId(r.user));
        s.on("api/user/contrastCallback", true, r -> {
            r.user.isRealPeople = r.i("isRealPeople", 0) == 1 ? 1 : 0;
            return null;
        });
        s.on("api/user/realnameAuthCallbackvv4", true, r -> {
            User u = r.user;
            if (r.i("isRealPeople", 0) != 1) throw new ApiError(1006, "face verification failed");
            if (r.s("realname").isEmpty() || !r.s("idNo").matches("\\d{17}[\\dXx]")) throw new ApiError(1006, "please enter your real name and a valid ID number");
            u.realname = r.s("realname");
            u.idNo = r.s("idNo");
            u.realnameAuth = true;
            u.isRealPeople = 1;
            return map("taskName", "Real-name verification", "taskReward", st.reward(u, 0), "idNo", mask(u.idNo), "realname", u.realname);
        });
        s.on("api/user/peopleRaCallbackvv4", true, r -> {
            if (r.i("isRealPeople", 0) != 1) throw new ApiError(1006, "face verification failed");
            r.user.isRealPeople = 1;
            return map("taskName", "Real-person verification", "taskReward", st.reward(r.user, 1));
        });
    }

    static Map<String, Object> loginData(Store st, User u) {
        return map("avatarUrl", u.avatarUrl, "first", !u.complete, "gender", u.gender, "id", u.id, "nickname", u.nickname,
                "regCoin", 0, "rongCloudToken", u.complete ? u.rongCloudToken : "", "token", u.token, "maxRegister", 3,
                "total", String.valueOf(st.users.size()));
    }

    private static User device(User u, Req r) {
        if (!r.s("deviceNo").isEmpty()) u.deviceNo = r.s("deviceNo");
        if (!r.s("channel").isEmpty()) u.channel = r.s("channel");
        return u;
    }

    private static Object openidLogin(Store st, Req r, String kind, String openid) {
        if (openid.isEmpty()) throw new ApiError(400, "no openid");
        User u = st.find(kind, openid);
        if (u == null) {
            u = st.newUser();
            if (kind.equals("wx")) u.wxOpenid = openid;
            else u.qqOpenid = openid;
        }
        return loginData(st, device(st.login(u), r));
    }

    private static Object bind(Store st, User u, String kind, String openid) {
        if (openid.isEmpty()) throw new ApiError(400, "no openid");
        User other = st.find(kind, openid);
        if (other != null && other != u) throw new ApiError(1004, "this account is bound to another user");
        if (kind.equals("wx")) u.wxOpenid = openid;
        else u.qqOpenid = openid;
        return null;
    }

    private static Object setPassword(Store st, Req r, User u, boolean login) {
        if (u == null) throw new ApiError(1007, "no account with this mobile number");
        if (!r.s("mobile").isEmpty() && !r.s("mobile").equals(u.mobile)) throw new ApiError(1007, "this is not the account's mobile number");
        if (!st.useCode(u.mobile, r.s("yzmCode"))) throw new ApiError(1001, "wrong or expired verification code");
        if (r.s("password").length() < 6) throw new ApiError(1008, "the password needs at least 6 characters");
        u.password = hash(u, r.s("password"));
        return loginData(st, login ? st.login(u) : u);
    }

    static String hash(User u, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((u.id + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object upload(BackendServer s, Req r, String part, User owner) {
        List<Store.Upload> f = r.files(part);
        if (f.isEmpty() && !r.files.isEmpty()) f = r.files.values().iterator().next();
        if (f.isEmpty()) throw new ApiError(400, "no file");
        String url = s.keep(f.get(0), owner);
        return map("avatarUrl", url, "mediaId", BackendServer.fileId(url));
    }

    static List<Object> album(BackendServer s, User u) {
        List<Object> l = new ArrayList<>();
        for (long[] a : u.albums) {
            String url = s.fileUrl(a[0]);
            l.add(map("original", url, "litimg", url, "pro", 0, "mediaId", a[0]));   // pro 0: stored (the app marks its own pending uploads 1)
        }
        return l;
    }

    static String mask(String idNo) {
        return idNo == null || idNo.length() < 8 ? "" : idNo.substring(0, 3) + "***********" + idNo.substring(idNo.length() - 4);
    }

    static int threshold(int level) {
        return level <= 0 ? 0 : 100 * level * level;
    }

    static int level(long experience) {
        int l = 0;
        while (experience >= threshold(l + 1)) l++;
        return l;
    }

    /** The medals of a class (1 wealth, 2 charm), earned up to the given level. */
    private static List<Object> medals(BackendServer s, int kind, int level) {
        List<Object> l = new ArrayList<>();
        for (Object[] m : Store.MEDALS) {
            if ((Integer) m[1] != kind) continue;
            String img = s.staticUrl("medal/" + m[0] + ".png");
            l.add(map("classId", kind, "medalId", m[0], "medalName", m[2], "bigImg", img, "bigGrayImg", s.staticUrl("medal/" + m[0] + "-gray.png"),
                    "middleImg", img, "medalDesc", "Reach level " + m[3], "isGet", level >= (Integer) m[3], "sortNum", m[0]));
        }
        return l;
    }

    private static Object faceId(User u) {
        // Every value here is made up locally: the tokens are random, appid is "local", and
        // licence and sign are empty. This stub asks no face-verification service, unlike the
        // backend it imitates, which gets signed values from that service.
        return map("appid", "local", "bizSeqNo", Store.randomToken(), "faceId", Store.randomToken(), "licence", "",
                "nonce", Store.randomToken(), "orderNo", "face" + u.id + "-" + System.currentTimeMillis(), "sign", "",
                "success", true, "transactionTime", Store.now(), "version", "1.0.0");
    }

    static List<Object> labels(String ids, boolean withSelect) {
        List<Object> l = new ArrayList<>();
        List<String> mine = Arrays.asList(ids.split(","));
        for (int i = 0; i < Store.LABELS.length; i++) {
            boolean sel = mine.contains(String.valueOf(i + 1));
            if (withSelect) l.add(map("isSelect", sel, "labelId", i + 1, "name", Store.LABELS[i]));
            else if (sel) l.add(map("labelId", i + 1, "name", Store.LABELS[i]));
        }
        return l;
    }

    /** The heart types: all of them, or those of the ids. */
    static List<Object> heartTypes(String ids, boolean all) {
        List<Object> l = new ArrayList<>();
        List<String> mine = Arrays.asList(ids.split(","));
        for (int i = 0; i < Store.HEART_TYPES.length; i++) {
            if (all || mine.contains(String.valueOf(i + 1))) l.add(map("name", Store.HEART_TYPES[i], "typeId", i + 1));
        }
        return l;
    }

    static List<Object> hobbies(User u, String category) {
        List<Object> l = new ArrayList<>();
        for (int c = 0; c < Store.HOBBIES.length; c++) {
            if (!Store.HOBBIES[c][0].equals(category)) continue;
            List<String> mine = Arrays.asList(u.info.getOrDefault(category, "").split(","));
            for (int j = 1; j < Store.HOBBIES[c].length; j++) {
                if (mine.contains(String.valueOf((c + 1) * 100 + j))) l.add(map("hoyybName", Store.HOBBIES[c][j], "id", (c + 1) * 100 + j, "select", true, "type", c + 1));
            }
        }
        return l;
    }

    static Map<String, Object> userInfo(User u) {
        Map<String, Object> m = map();
        for (String k : Store.INFO_KEYS) {
            boolean hobby = false;
            for (String[] h : Store.HOBBIES) hobby |= h[0].equals(k);
            m.put(k, hobby ? hobbies(u, k) : u.info.getOrDefault(k, ""));
        }
        return m;
    }

    private static Object main(BackendServer s, User u) {
        Store st = s.store;
        int fans = 0;
        for (User o : st.users.values()) if (o.follows.contains(u.id)) fans++;
        Map<String, Object> m = map("nicknameColor", u.nicknameColor, "age", Store.age(u), "albums", album(s, u), "avatarUrl", u.avatarUrl,
                "bindMobile", u.mobile != null, "bindQq", u.qqOpenid != null, "bindWechat", u.wxOpenid != null, "birth", u.birth,
                "charmExperience", u.charm, "charmLevel", level(u.charm), "cover", u.cover, "fansCount", fans, "followCount", u.follows.size(),
                "gender", u.gender, "idNo", mask(u.idNo), "invitationUrl", s.baseUrl() + "invite?code=" + u.invitationCode,
                "isNvip", u.nvip() ? 1 : 0, "isRealPeople", u.isRealPeople, "isVip", u.vip() ? 1 : 0, "label", labels(u.labelIds, true),
                "userLabels", labels(u.labelIds, false), "mobile", u.mobile == null ? "" : u.mobile, "nickname", u.nickname,
                "prortraitUrl", u.avatarUrl, "realPeople", u.isRealPeople, "realname", u.realname, "realnameAuth", u.realnameAuth,
                "realnameDiamonds", (int) Store.amount(u, 0), "redPackageShow", System.currentTimeMillis() - u.regTime < 7L * 86400_000, "region", u.region,
                "role", 0, "second", u.voiceSecond, "signature", u.signature, "userId", u.id, "video", u.video, "voice", u.voice,
                "voiceStatus", u.voiceStatus, "wealthExperience", u.wealth, "wealthLevel", level(u.wealth),
                "heartType", heartTypes("", true), "userHeartType", heartTypes(u.typeIds, false), "gongyue", "", "taskUrl", s.baseUrl() + "h5/task.html?token=", "ballImage", u.gender == 1 && u.isRealPeople != 1 ? 1 : 0);
        Map<String, Object> info = userInfo(u);
        m.put("contact", map("email", st.email, "privacyAgreement", s.baseUrl() + "h5/privacy.html", "problem", "", "qqGroup", st.qqGroup,
                "userAgreement", s.baseUrl() + "h5/user_agreement.html", "userInfo", info, "version", ""));
        return m;
    }
}
