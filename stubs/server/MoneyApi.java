// Stands in for the app's backend server (see BackendServer): gifts and diamond balances, wallet,
// coin and diamond records, rankings, recharge and VIP orders (unpaid until a test marks them
// paid), message prices, sign-in, invitations, tasks, activation and the version check.
package server;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.BackendServer.ApiError;
import server.BackendServer.Req;
import server.Store.GiftSend;
import server.Store.Record;
import server.Store.User;

import static server.Store.map;

final class MoneyApi {
    private MoneyApi() {
    }

    static void register(BackendServer s) {
        Store st = s.store;

        s.on("api/gift/get", true, r -> map("diamonds", r.user.diamonds, "gifts", catalog(s), "userGifts", bag(s, r.user)));
        s.on("api/user/package", true, r -> map("excGift", new ArrayList<>(), "gift", bag(s, r.user), "prop", props(s, r.user)));
        s.on("api/gift/more", true, r -> {
            User u = st.user(r.s("userId")) != null ? st.user(r.s("userId")) : r.user;
            List<Object> l = new ArrayList<>();
            for (Map.Entry<Long, Long> e : u.giftsReceived.entrySet()) {
                Object[] g = Store.gift(e.getKey());
                if (g != null) l.add(giftJson(s, g, (int) (long) e.getValue()));
            }
            return Store.page(l, r.i("page", 1), r.i("pageSize", 20));
        });
        s.on("api/gift/maxGifRecord", true, r -> {
            GiftSend best = null;
            long since = System.currentTimeMillis() - 86400_000L;
            for (GiftSend g : st.giftSends) if (g.time >= since && (best == null || g.value > best.value)) best = g;
            if (best == null) return null;
            User from = st.users.get(best.from), to = st.users.get(best.to);
            Object[] g = Store.gift(best.giftId);
            return map("avatarUrl", from == null ? "" : from.avatarUrl, "gifName", g[1], "image", s.staticUrl("gift/" + g[0] + ".png"),
                    "nickname", from == null ? "" : from.nickname, "num", best.num, "receivingNickname", to == null ? "" : to.nickname,
                    "receivingUserId", best.to, "type", 1, "userId", best.from);
        });
        s.on("api/gift/beckoning", true, r -> {
            User to = r.need("receivingUserId", st);
            if (to == r.user) throw new ApiError(400, "you cannot greet yourself");
            if (to.blacks.contains(r.user.id)) throw new ApiError(10008, "you cannot greet this user");
            st.hellos.add(new long[]{r.user.id, to.id, System.currentTimeMillis()});
            SocialApi.interact(st, to.id, r.user.id, SocialApi.HELLO, 0, r.user.nickname + " sent you a heartbeat");
            return map("image", s.staticUrl("gift/heart.png"), "animate", s.staticUrl("gift/heart.svga"));
        });
        s.on("api/gift/give", true, r -> balance(pushGift(s, give(st, r, r.need("receivingUserId", st), false)), r.user));
        s.on("api/gift/send", true, r -> balance(pushGift(s, give(st, r, r.need("targetUserId", st), false)), r.user));
        s.on("api/gift/giving", true, r -> balance(pushGift(s, give(st, r, r.need("receivingUserId", st), true)), r.user));
        s.on("api/guard/save", true, r -> {
            User to = r.need("guardUserId", st);
            GiftSend g = give(st, r, to, false);
            long[] guard = null;
            for (long[] x : st.guards) if (x[0] == r.user.id && x[1] == to.id) guard = x;
            if (guard == null) st.guards.add(guard = new long[]{r.user.id, to.id, System.currentTimeMillis(), 0});
            guard[3] += g.value;
            return null;
        });

        s.on("api/user/wallet", true, r -> {
            User u = r.user;
            return map("coin", String.format("%.2f", u.coin), "diamonds", u.diamonds, "extractMony", String.format("%.2f", u.coin / 10),
                    "extractUrl", "", "masterCoolIncome", "0.00", "masterHotIncome", String.format("%.2f", u.masterIncome),
                    "masterIncome", String.format("%.2f", u.masterIncome), "money", String.format("%.2f", u.coin / 10));
        });
        s.on("api/coin/detail", true, r -> records(st.coinRecords, r.user.id, -1, r, "coin"));
        s.on("api/diamonds/detail", true, r -> records(st.diamondRecords, r.user.id, -1, r, "diamonds"));
        s.on("api/invitation/getMasterCoinDetail", true, r -> records(st.masterCoinRecords, r.user.id, r.i("userId", -1), r, "coin"));
        s.on("api/user/getWealthExperience", true, r -> {
            boolean wealth = r.i("type", 1) == 1;
            long since = since(r.i("typeWealth", 0));
            Map<Long, Long> sums = new LinkedHashMap<>();
            for (GiftSend g : st.giftSends) if (g.time >= since) sums.merge(wealth ? g.from : g.to, g.value, Long::sum);
            List<Map.Entry<Long, Long>> l = new ArrayList<>(sums.entrySet());
            l.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            List<Object> out = new ArrayList<>();
            for (Map.Entry<Long, Long> e : l) {
                User u = st.users.get(e.getKey());
                if (u == null || out.size() >= 50) continue;
                out.add(map("avatarUrl", u.avatarUrl, "nickname", u.nickname, "number", out.size() + 1, "userId", u.id,
                        "charmExperience", wealth ? "0" : String.valueOf(e.getValue()), "wealthExperience", wealth ? String.valueOf(e.getValue()) : "0"));
            }
            return out;
        });

        s.on("api/recharge/get", true, r -> {
            List<Object> l = new ArrayList<>();
            for (int[] x : Store.RECHARGE) {
                l.add(map("diamonds", x[1], "giveDiamonds", x[2] + (recharged(st, r.user) ? 0 : x[1] / 10), "hot", x[0] == 2 ? 1 : 0,
                        "price", (double) x[3], "rechargeId", x[0]));
            }
            return map("diamondsBalance", r.user.diamonds, "recharge", l);
        });
        s.on("api/recharge/getFirst", true, r -> recharged(st, r.user) ? null
                : map("iosId", "", "price", (double) Store.RECHARGE[0][3], "rechargeId", Store.RECHARGE[0][0]));
        s.on("api/recharge/getUserIsRecharge", true, r -> map("diamonds", recharged(st, r.user) ? 0 : Store.RECHARGE[0][1] / 10));
        s.on("api/activity/firstRecharge", true, r -> map("activityImg", s.staticUrl("first-recharge.png"), "isFirstRecharge", !recharged(st, r.user)));
        s.on("api/meal/getV2", true, r -> {
            List<Object> l = new ArrayList<>();
            for (int[] m : Store.MEALS) l.add(map("mealId", m[0], "month", m[1], "diamonds", m[2], "originalPrice", m[3], "price", (double) m[4]));
            String until = r.user.vip() ? "VIP until " + Store.day(r.user.vipUntil) : "Not a VIP member";
            return map("vipMeal", l, "desc", until);
        });
        s.on("api/recharge/go", true, r -> {
            int payType = r.i("type", 0), serType = r.i("serType", 0);
            Store.Order o = new Store.Order();
            o.serType = serType;
            o.payType = payType;
            o.userId = r.user.id;
            String subject;
            if (serType == 1) {
                int[] x = Store.row(Store.RECHARGE, r.i("rechargeId", -1));
                if (x == null) throw new ApiError(1010, "unknown recharge option");
                o.itemId = x[0];
                o.price = x[3];
                subject = x[1] + " diamonds";
            } else if (serType == 2) {
                int[] m = Store.row(Store.MEALS, r.i("mealId", -1));
                if (m == null) throw new ApiError(1010, "unknown VIP plan");
                o.itemId = m[0];
                o.price = m[4];
                subject = "VIP " + m[1] + " month(s)";
            } else {
                throw new ApiError(1010, "unknown order kind");
            }
            if (payType != 1 && payType != 2) throw new ApiError(1011, "unsupported payment method");
            o.id = "ORD" + System.currentTimeMillis() + Store.RANDOM.nextInt(1000);
            st.orders.put(o.id, o);
            if (payType == 1) {
                String nonce = Store.randomToken();
                return map("appid", "local", "partnerid", "local", "prepayid", o.id, "noncestr", nonce,
                        "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", AccountApi.hash(r.user, o.id + nonce), "orderId", o.id);
            }
            return "out_trade_no=" + o.id + "&subject=" + subject.replace(' ', '+') + "&total_amount=" + String.format("%.2f", o.price);
        });

        s.on("api/msgPrice/get", true, r -> {
            List<Object> l = new ArrayList<>();
            for (int[] p : Store.PRICES) if (p[1] == 1) l.add(priceJson(r.user, p));
            return map("content", "Choose what others pay to message you", "msgPriceConfig", l, "userMsgPrice", userPrices(r.user));
        });
        s.on("api/msgPrice/v2get", true, r -> {
            Map<String, Object> cfg = map();
            String[] keys = {"txtPrices", "voicePrices", "videoPrices"};
            for (int t = 1; t <= 3; t++) {
                List<Object> l = new ArrayList<>();
                for (int[] p : Store.PRICES) if (p[1] == t) l.add(priceJson(r.user, p));
                cfg.put(keys[t - 1], l);
            }
            return map("isVideo", r.user.isVideo, "isVoice", r.user.isVoice, "content", "Higher prices unlock with more charm",
                    "userMsgPrice", userPrices(r.user), "msgPriceConfig", cfg);
        });
        s.on("api/msgPrice/save", true, r -> {
            int[] p = Store.row(Store.PRICES, r.i("priceConfigId", -1));
            if (p == null || (r.has("type") && r.i("type", p[1]) != p[1])) throw new ApiError(1012, "unknown price");
            if (r.user.charm < p[3]) throw new ApiError(1012, "this price needs " + p[3] + " charm");
            if (p[1] == 1) r.user.txtPriceId = p[0];
            else if (p[1] == 2) r.user.voicePriceId = p[0];
            else r.user.videoPriceId = p[0];
            return null;
        });

        s.on("signin/v2Get", true, r -> {
            int streak = streak(r.user);
            boolean today = r.user.signDays.contains(Store.day(System.currentTimeMillis()));
            List<Object> l = new ArrayList<>();
            int done = today ? (streak - 1) % 7 + 1 : streak % 7;
            for (int i = 0; i < 7; i++) {
                String when = i < done ? r.user.signDays.get(r.user.signDays.size() - done + i) : "";
                l.add(map("day", "第" + (i + 1) + "天", "img", s.staticUrl("sign/" + (i + 1) + ".png"), "name", "Diamonds",
                        "num", Store.SIGN_REWARDS[i], "isSignin", i < done, "signinTime", when));
            }
            return map("isSign", today, "signins", l);
        });
        s.on("signin/v2Go", true, r -> {
            String today = Store.day(System.currentTimeMillis());
            if (r.user.signDays.contains(today)) throw new ApiError(1013, "you have signed in today");
            int streak = streak(r.user);
            r.user.signDays.add(today);
            int reward = Store.SIGN_REWARDS[streak % 7];
            st.diamonds(r.user, reward, 3, "Sign-in day " + (streak % 7 + 1));
            return map("diamonds", reward);
        });
        s.on("api/system/isShowRanking", true, r -> map("beckoning", Math.max(0, 10 - hellosToday(st, r.user)), "isShow", true,
                "signinShow", !r.user.signDays.contains(Store.day(System.currentTimeMillis())), "talkCard", 0));
        s.on("api/timeActivity/showActivity", true, r -> map("activityContent", st.activityContent, "beginTime", Store.fmt(st.activityBegin),
                "endTime", Store.fmt(st.activityEnd), "status", st.activityBegin <= System.currentTimeMillis() && System.currentTimeMillis() < st.activityEnd));
        s.on("api/user/getNewUserRedBackage", true, r -> {
            double coin = 0, sum = 0;
            List<Object> l = new ArrayList<>();
            for (Object[] t : Store.TASKS) {
                if ((Integer) t[0] == 0) continue;   // the real-name check is no new-user task
                boolean done = st.done(r.user, (Integer) t[0]);
                sum += (Double) t[2];
                if (done) coin += (Double) t[2];
                l.add(map("isComplete", done, "name", t[1], "reward", String.valueOf(t[2]), "taskId", t[0]));
            }
            return map("coin", coin, "coinSum", sum, "content", "Finish the tasks to earn coins", "extractMoney", coin,
                    "taskComplete", coin == sum, "taskProgress", l);
        });

        s.on("api/invitation/getUserInvitation", true, r -> {
            User u = r.user;
            int apprentices = 0, grandsons = 0;
            for (User a : st.users.values()) {
                if (a.masterId == u.id) apprentices++;
                else if (a.masterId != 0 && st.users.containsKey(a.masterId) && st.users.get(a.masterId).masterId == u.id) grandsons++;
            }
            List<Object> extract = new ArrayList<>();
            for (Record t : st.masterCoinRecords) if (t.type == 9 && extract.size() < 10) extract.add(map("money", Double.parseDouble(t.amount), "nickname", t.content));
            return map("shizuCommission", 5, "activity", false, "grandsonNum", grandsons, "invitationUrl", s.baseUrl() + "invite?code=" + u.invitationCode,
                    "masterCommission", 10, "apprenticeNum", apprentices, "masterIncome", u.masterIncome,
                    "newUser", System.currentTimeMillis() - u.regTime < 7L * 86400_000 ? 1 : 0,
                    "content", "Invite friends with code " + u.invitationCode + " and earn 10% of their income", "extract", extract);
        });
        s.on("api/invitation/getUserInvitationInfo", true, r -> apprentices(st, r, r.user.id));
        s.on("api/invitation/getTuSunUser", true, r -> {
            User m = st.user(r.s("masterUserId"));
            if (m == null || m.masterId != r.user.id) throw new ApiError(403, "not your apprentice");
            return apprentices(st, r, m.id);
        });
        s.on("api/invitation/transfer", true, r -> {
            Double amount = r.d("transfer");
            if (amount == null || amount <= 0 || amount > r.user.masterIncome + 1e-9) throw new ApiError(1014, "not enough invitation income");
            r.user.masterIncome -= amount;
            st.coins(r.user, amount, 9, "Invitation income transferred");
            Record t = new Record(r.user.id, 9, r.user.nickname, String.valueOf(amount));
            st.masterCoinRecords.add(t);
            return null;
        });

        s.on("api/ad/activation", false, r -> {
            // Android 10 and later send no IMEI: the install is then known by its androidId
            String device = r.s("deviceNo").isEmpty() ? r.s("androidId") : r.s("deviceNo");
            if (device.isEmpty()) throw new ApiError(400, "no device number");
            int n = st.activations.merge(device, 1, Integer::sum);
            return map("deviceNo", device, "activations", n, "ip", r.s("ip").isEmpty() ? r.ip : r.s("ip"));
        });
        s.on("api/version/updateV2", false, r -> {
            String mine = r.s("versionNo");
            boolean newer = st.latestVersion != null && compare(st.latestVersion, mine) > 0;
            return map("downloadUrl", newer ? st.latestDownloadUrl : "", "forceUpdate", newer && st.latestForce, "isUpdate", newer,
                    "updateContent", newer ? st.latestContent : "", "versionNo", newer ? st.latestVersion : mine);
        });
    }

    /** Marks an order paid and gives what it bought (called only by BackendServer.markPaid). */
    static void pay(BackendServer s, String orderId) {
        Store st = s.store;
        Store.Order o = st.orders.get(orderId);
        if (o == null) throw new IllegalArgumentException("no such order: " + orderId);
        if (o.paid) return;
        User u = st.users.get(o.userId);
        boolean first = !recharged(st, u);
        o.paid = true;
        if (u == null) return;
        if (o.serType == 1) {
            int[] x = Store.row(Store.RECHARGE, o.itemId);
            st.diamonds(u, x[1] + x[2] + (first ? x[1] / 10 : 0), 1, "Recharge " + x[1] + " diamonds");
            st.notice(u.id, "Your recharge of " + x[1] + " diamonds has arrived.");
        } else {
            int[] m = Store.row(Store.MEALS, o.itemId);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(Math.max(u.vipUntil, System.currentTimeMillis()));
            c.add(Calendar.MONTH, m[1]);
            u.vipUntil = c.getTimeInMillis();
            if (m[1] == 12) u.nvipUntil = u.vipUntil;
            if (m[2] > 0) st.diamonds(u, m[2], 1, "VIP bonus");
            st.notice(u.id, "You are a VIP member until " + Store.day(u.vipUntil) + ".");
        }
        User master = st.users.get(u.masterId);
        if (master != null) {
            double share = o.price * 0.10;
            master.masterIncome += share;
            Record rec = new Record(master.id, 1, u.nickname + " paid " + String.format("%.2f", o.price), String.format("+%.2f", share));
            rec.from = u.id;
            st.masterCoinRecords.add(rec);
        }
    }

    /** As the real backend does, a gift goes into the pair's conversation as a gift message (ML:GiftMsg), seen by both. */
    private static GiftSend pushGift(BackendServer s, GiftSend sent) {
        BackendServer.ImPush push = BackendServer.imPush;
        Object[] g = Store.gift(sent.giftId);
        if (push != null && g != null) {
            Gson gson = new Gson();
            String extra = gson.toJson(map("name", g[1], "num", sent.num, "image", s.staticUrl("gift/" + g[0] + ".png"),
                    "animate", s.staticUrl("gift/" + g[0] + ".svga"), "type", 1));
            push.push(String.valueOf(sent.from), String.valueOf(sent.to), "ML:GiftMsg",
                    gson.toJson(map("content", "[礼物] " + g[1] + " x" + sent.num, "extra", extra)));
        }
        return sent;
    }

    /** What a gift call answers: the sender's diamonds left. */
    private static Object balance(GiftSend sent, User u) {
        return map("diamonds", u.diamonds, "value", sent.value);
    }

    static boolean recharged(Store st, User u) {
        for (Store.Order o : st.orders.values()) if (u != null && o.userId == u.id && o.paid && o.serType == 1) return true;
        return false;
    }

    private static GiftSend give(Store st, Req r, User to, boolean fromBag) {
        Object[] g = Store.gift(r.i("giftId", -1));
        int num = r.i("num", 1);
        if (g == null) throw new ApiError(1015, "unknown gift");
        if (num <= 0) throw new ApiError(400, "wrong number of gifts");
        if (to == r.user) throw new ApiError(400, "you cannot send gifts to yourself");
        if (to.blacks.contains(r.user.id)) throw new ApiError(10008, "you cannot send gifts to this user");
        long giftId = (Integer) g[0];
        int value = (Integer) g[2] * num;
        if (fromBag) {
            int have = r.user.bag.getOrDefault(giftId, 0);
            if (have < num) throw new ApiError(1016, "not enough of this gift in your bag");
            if (have == num) r.user.bag.remove(giftId);
            else r.user.bag.put(giftId, have - num);
        } else {
            if (r.user.diamonds < value) throw new ApiError(506, "not enough diamonds, please recharge");
            st.diamonds(r.user, -value, 2, "Gift " + g[1] + " x" + num + " to " + to.nickname);
            r.user.wealth += value;
        }
        GiftSend s = new GiftSend();
        s.from = r.user.id;
        s.to = to.id;
        s.giftId = giftId;
        s.num = num;
        s.value = value;
        try {
            s.statusId = Long.parseLong(r.s("userStatusId"));
        } catch (NumberFormatException ignored) {
        }
        st.giftSends.add(s);
        to.giftsReceived.merge(giftId, (long) num, Long::sum);
        to.charm += value;
        st.coins(to, value * 0.5, 1, "Gift " + g[1] + " x" + num + " from " + r.user.nickname);
        SocialApi.interact(st, to.id, r.user.id, SocialApi.GIFT, s.statusId, r.user.nickname + " sent you " + g[1] + " x" + num);
        return s;
    }

    private static List<Object> catalog(BackendServer s) {
        List<Object> l = new ArrayList<>();
        for (Object[] g : Store.GIFTS) {
            Map<String, Object> m = giftJson(s, g, 0);
            m.remove("num");
            l.add(m);
        }
        return l;
    }

    private static List<Object> bag(BackendServer s, User u) {
        List<Object> l = new ArrayList<>();
        for (Map.Entry<Long, Integer> e : u.bag.entrySet()) {
            Object[] g = Store.gift(e.getKey());
            if (g != null) l.add(giftJson(s, g, e.getValue()));
        }
        return l;
    }

    private static List<Object> props(BackendServer s, User u) {
        List<Object> l = new ArrayList<>();
        for (Map.Entry<Integer, Object[]> e : u.props.entrySet()) {
            Object[] p = e.getValue();
            l.add(map("detail", p[1], "name", p[0], "num", p[2], "propId", e.getKey(), "propImg", s.staticUrl("prop/" + e.getKey() + ".png")));
        }
        return l;
    }

    private static Map<String, Object> giftJson(BackendServer s, Object[] g, int num) {
        return map("animate", s.staticUrl("gift/" + g[0] + ".svga"), "close", "", "giftId", g[0], "image", s.staticUrl("gift/" + g[0] + ".png"),
                "name", g[1], "num", num, "price", g[2]);
    }

    private static Object records(List<Record> all, long userId, long from, Req r, String amountKey) {
        String month = r.s("selectDate");
        List<Record> l = new ArrayList<>();
        for (Record x : all) {
            if (x.userId != userId || (from >= 0 && x.from != from)) continue;
            if (!month.isEmpty() && !Store.fmt(x.time).startsWith(month)) continue;
            l.add(0, x);
        }
        List<Object> out = new ArrayList<>();
        for (Record x : Store.page(l, r.i("page", 1), r.i("pageSize", 20))) {
            out.add(map(amountKey, x.amount, "content", x.content, "createTime", Store.fmt(x.time), "type", x.type));
        }
        return out;
    }

    private static Object apprentices(Store st, Req r, long masterId) {
        List<User> l = new ArrayList<>();
        for (User a : st.users.values()) if (a.masterId == masterId) l.add(a);
        List<Object> out = new ArrayList<>();
        for (User a : Store.page(l, r.i("page", 1), r.i("pageSize", 20))) {
            double income = 0;
            for (Record x : st.masterCoinRecords) if (x.userId == masterId && x.from == a.id) income += Double.parseDouble(x.amount);
            List<Object> tusuns = new ArrayList<>();
            for (User t : st.users.values()) {
                if (t.masterId == a.id) {
                    tusuns.add(map("apprenticeUserId", t.id, "avatarUrl", t.avatarUrl, "income", 0.0, "invitationTime", Store.fmt(t.regTime), "nickname", t.nickname));
                }
            }
            out.add(map("apprenticeUserId", a.id, "avatarUrl", a.avatarUrl, "income", income, "invitationTime", Store.fmt(a.regTime),
                    "nickname", a.nickname, "tusunCount", tusuns.size(), "tusuns", tusuns));
        }
        return out;
    }

    private static Map<String, Object> priceJson(User u, int[] p) {
        int chosen = p[1] == 1 ? u.txtPriceId : p[1] == 2 ? u.voicePriceId : u.videoPriceId;
        return map("charm", p[3], "price", p[2], "priceConfigId", p[0], "status", u.charm >= p[3], "type", p[1], "selected", chosen == p[0]);
    }

    private static Map<String, Object> userPrices(User u) {
        return map("txtPrice", SocialApi.price(u, 1), "voicePrice", SocialApi.price(u, 2), "videoPrice", SocialApi.price(u, 3));
    }

    /** Days signed in a row up to yesterday or today. */
    private static int streak(User u) {
        int n = 0;
        long day = System.currentTimeMillis();
        if (!u.signDays.contains(Store.day(day))) day -= 86400_000L;
        while (u.signDays.contains(Store.day(day))) {
            n++;
            day -= 86400_000L;
        }
        return n;
    }

    private static int hellosToday(Store st, User u) {
        String today = Store.day(System.currentTimeMillis());
        int n = 0;
        for (long[] h : st.hellos) if (h[0] == u.id && Store.day(h[2]).equals(today)) n++;
        return n;
    }

    /** Start of the ranking period: 1 today, 2 this week, 3 this month, anything else all time. */
    private static long since(int period) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (period == 1) return c.getTimeInMillis();
        if (period == 2) {
            c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
            return c.getTimeInMillis();
        }
        if (period == 3) {
            c.set(Calendar.DAY_OF_MONTH, 1);
            return c.getTimeInMillis();
        }
        return 0;
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
