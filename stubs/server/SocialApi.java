// Stands in for the app's backend server (see BackendServer): finding people, user pages,
// follows, fans, friends, visitors, black list, guards, posts with likes and comments, notices,
// messages and calls.
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import server.BackendServer.ApiError;
import server.BackendServer.Req;
import server.Store.Post;
import server.Store.Record;
import server.Store.User;

import static server.Store.map;

final class SocialApi {
    private SocialApi() {
    }

    static void register(BackendServer s) {
        Store st = s.store;

        s.on("api/user/getRecommend", true, r -> cards(st, r, filter(st, r, null)));
        s.on("api/user/getNearbyUser", true, r -> {
            Double lon = r.d("lon") != null ? r.d("lon") : r.user.lon, lat = r.d("lat") != null ? r.d("lat") : r.user.lat;
            List<User> l = filter(st, r, null);
            l.sort(Comparator.comparingDouble(u -> {
                Double km = Store.km(lon, lat, u.lon, u.lat);
                return km == null ? Double.MAX_VALUE : km;
            }));
            return cards(st, r, l);
        });
        s.on("api/user/getJiaoYouUser", true, r -> cards(st, r, filter(st, r, r.d("dis"))));
        s.on("api/user/getRecommendVideo", true, r -> {
            List<User> l = new ArrayList<>();
            User first = st.user(r.s("userId"));
            if (first != null && !first.video.isEmpty()) l.add(first);
            for (User u : others(st, r.user)) if (!u.video.isEmpty() && u != first) l.add(u);
            List<Object> out = new ArrayList<>();
            for (User u : l) {
                Map<String, Object> m = st.card(u, r.user, null, null);
                m.put("likeCount", (long) u.likes.size());
                out.add(m);
            }
            return out;
        });
        s.on("api/user/getLikeMe", true, r -> {
            List<Object> l = new ArrayList<>();
            List<Map.Entry<Long, Long>> likes = new ArrayList<>(r.user.likes.entrySet());
            likes.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            for (Map.Entry<Long, Long> e : Store.page(likes, r.i("page", 1), r.i("pageSize", 20))) {
                User u = st.users.get(e.getKey());
                if (u == null) continue;
                l.add(map("age", Store.age(u), "avatarUrl", u.avatarUrl, "createTime", Store.fmt(e.getValue()), "gender", u.gender,
                        "nickname", u.nickname, "isLike", u.likes.containsKey(r.user.id), "userId", u.id));
            }
            return map("isShow", r.user.vip() || r.user.gender == 2, "likeMeUsers", l);
        });
        s.on("api/user/getSayHelloUser", true, r -> {
            List<Object> l = new ArrayList<>();
            for (User u : others(st, r.user)) {
                if (l.size() >= 9) break;
                if ((r.user.gender == 0 || u.gender != r.user.gender) && st.hellosTo(r.user.id, u.id) == 0) {
                    l.add(map("avatarUrl", u.avatarUrl, "nickname", u.nickname, "userId", u.id, "isSelect", true));
                }
            }
            return l;
        });
        s.on("api/user/sayHello", true, r -> {
            int n = 0;
            for (String id : r.s("userIdstr").replaceAll("[\\[\\]\"\\s]", "").split(",")) {
                User u = st.user(id);
                if (u == null || u == r.user || u.blacks.contains(r.user.id)) continue;
                st.hellos.add(new long[]{r.user.id, u.id, System.currentTimeMillis()});
                interact(st, u.id, r.user.id, HELLO, 0, r.user.nickname + " said hello");
                n++;
            }
            if (n == 0) throw new ApiError(400, "nobody to greet");
            return null;
        });
        s.on("api/like/operation", true, r -> {
            User u = r.need("likeUserId", st);
            if (u == r.user) throw new ApiError(400, "you cannot like yourself");
            if (u.likes.remove(r.user.id) == null) {
                u.likes.put(r.user.id, System.currentTimeMillis());
                interact(st, u.id, r.user.id, LIKE_ME, 0, r.user.nickname + " likes you");
            }
            return map("isLike", u.likes.containsKey(r.user.id));
        });
        s.on("api/user/homepage", true, r -> homepage(s, r));
        s.on("api/user/seach", true, r -> {
            String w = r.s("where").toLowerCase();
            if (w.isEmpty()) throw new ApiError(400, "please enter a nickname or ID");
            List<Object> l = new ArrayList<>();
            for (User u : others(st, r.user)) {
                if (String.valueOf(u.id).equals(w) || u.nickname.toLowerCase().contains(w)) l.add(st.card(u, r.user, null, null));
            }
            return l;
        });
        s.on("api/user/selectUserMessage", true, r -> {
            User u = r.need("toUserId", st);
            List<String> imgs = new ArrayList<>();
            for (long[] a : u.albums) imgs.add(s.fileUrl(a[0]));
            List<String> msg = new ArrayList<>();
            if (Store.age(u) > 0) msg.add(Store.age(u) + " years");
            for (String k : new String[]{"height", "occupation"}) if (!u.info.getOrDefault(k, "").isEmpty()) msg.add(u.info.get(k));
            if (!u.region.isEmpty()) msg.add(u.region);
            Set<String> common = new LinkedHashSet<>();
            for (String id : u.labelIds.split(",")) if (!id.isEmpty() && (',' + r.user.labelIds + ',').contains(',' + id + ',')) common.add(id);
            List<String> names = new ArrayList<>();
            for (String id : common) {
                try {
                    names.add(Store.LABELS[Integer.parseInt(id) - 1]);
                } catch (RuntimeException ignored) {
                }
            }
            return map("chat", u.signature, "common", String.join(", ", names), "litimgUrl", imgs, "message", msg);
        });
        s.on("api/user/getRongUser", true, r -> {
            User u = r.need("id", st);
            return map("avatarUrl", u.avatarUrl, "nickname", u.nickname, "rongCloudToken", u == r.user ? u.rongCloudToken : "");
        });
        s.on("api/user/getUserOnline", true, r -> {
            List<Object> l = new ArrayList<>();
            for (String id : r.s("userIdstr").replaceAll("[\\[\\]\"\\s]", "").split(",")) {
                User u = st.user(id);
                if (u == null) {
                    if (SYSTEM_CHATS.containsKey(id)) l.add(map("avatarUrl", "", "nickname", SYSTEM_CHATS.get(id), "online", 0, "userId", id));
                    continue;
                }
                l.add(map("avatarUrl", u.avatarUrl, "intimacy", st.intimacy(r.user.id, u.id), "kill", false, "nickname", u.nickname,
                        "nicknameColor", u.nicknameColor, "online", Store.online(u), "prortraitUrl", u.avatarUrl, "userId", u.id,
                        "newUser", System.currentTimeMillis() - u.regTime < 7L * 86400_000 ? 1 : 0));
            }
            return l;
        });
        s.on("api/home/config", false, r -> map("msgOverdue", 7, "second", 60, "customerServer", 0));
        s.on("api/home/match", true, r -> {
            if (r.user.gender == 1 && r.user.diamonds < Store.PRICES[6][2]) throw new ApiError(506, "not enough diamonds, please recharge");
            if (r.user.gender == 2 && r.user.isRealPeople != 1) throw new ApiError(403, "please pass the real-person check before matching");
            User other = null;
            for (User o : st.users.values()) if (o.matching && o.gender == 3 - r.user.gender) other = o;
            r.user.matching = other == null;
            if (other == null) return null;
            // a match ends both: the man (checked for diamonds) is told whom to call by video
            other.matching = false;
            User man = r.user.gender == 1 ? r.user : other, woman = man == r.user ? other : r.user;
            s.pushSoon("4", String.valueOf(man.id), "ML:TxtMsg", BackendServer.GSON.toJson(map("content", "",
                    "extra", BackendServer.GSON.toJson(map("type", 1, "targetUserId", String.valueOf(woman.id))))));
            return null;
        });
        s.on("api/home/matchClose", true, r -> {
            r.user.matching = false;
            return null;
        });
        s.on("api/msg/call", true, r -> {
            User caller = r.need("callUserId", st), answerer = r.need("answerUserId", st);
            if (answerer != r.user && caller != r.user) throw new ApiError(403, "not your call");
            int type = r.i("type", 3);
            int price = price(answerer, type);
            if (caller.diamonds < price) throw new ApiError(506, "the caller has not enough diamonds");
            st.calls.add(new long[]{caller.id, answerer.id, type, System.currentTimeMillis(), 0, 0});
            return null;
        });
        s.on("api/home/closeConversation", true, r -> {
            r.user.matching = false;
            for (int i = st.calls.size() - 1; i >= 0; i--) {
                long[] c = st.calls.get(i);
                if (c[4] == 0 && (c[0] == r.user.id || c[1] == r.user.id)) {
                    c[4] = System.currentTimeMillis();
                    User caller = st.users.get(c[0]), answerer = st.users.get(c[1]);
                    if (caller != null && answerer != null) {
                        long minutes = Math.max(1, (c[4] - c[3] + 59_999) / 60_000);
                        int cost = (int) Math.min(caller.diamonds, minutes * price(answerer, (int) c[2]));
                        c[5] = cost;
                        if (cost > 0) {
                            st.diamonds(caller, -cost, 2, (c[2] == 2 ? "Voice" : "Video") + " call with " + answerer.nickname);
                            st.coins(answerer, cost * 0.5, 2, (c[2] == 2 ? "Voice" : "Video") + " call with " + caller.nickname);
                            caller.wealth += cost;
                            answerer.charm += cost;
                        }
                    }
                    break;
                }
            }
            return map("disReason", r.i("disReason", 0));
        });
        s.on("api/msg/send", true, r -> {
            User to = r.need("intimacyUserId", st);
            int type = r.i("type", 1);
            if (to.blacks.contains(r.user.id)) throw new ApiError(10008, "you cannot message this user");
            if (type == 2 && to.isVoice == 0) throw new ApiError(10021, "voice calls are off for this user");
            if (type == 3 && to.isVideo == 0) throw new ApiError(10022, "video calls are off for this user");
            int price = price(to, type);
            if (r.user.diamonds < price) throw new ApiError(type == 1 ? 10009 : 10020, "not enough diamonds, please recharge");
            if (type == 1 && price > 0) {
                st.diamonds(r.user, -price, 2, "Message to " + to.nickname);
                st.coins(to, price * 0.5, 2, "Message from " + r.user.nickname);
                r.user.wealth += price;
                to.charm += price;
            }
            return null;
        });
        s.on("api/userCallRecord/selectCoinUserCall", true, r -> {
            List<long[]> mine = new ArrayList<>();
            for (long[] c : st.calls) if (c[0] == r.user.id || c[1] == r.user.id) mine.add(0, c);
            List<Object> l = new ArrayList<>();
            for (long[] c : Store.page(mine, r.i("page", 1), r.i("pageSize", 20))) {
                User o = st.users.get(c[0] == r.user.id ? c[1] : c[0]);
                if (o == null) continue;
                Map<String, Object> m = st.card(o, r.user, null, null);
                long secs = c[4] == 0 ? 0 : (c[4] - c[3]) / 1000;
                m.put("coin", c[0] == r.user.id ? -c[5] : c[5] * 0.5);
                m.put("endTime", c[4] == 0 ? "" : Store.fmt(c[4]));
                m.put("msgType", (int) c[2]);
                m.put("regTime", Store.fmt(o.regTime));
                m.put("time", String.format("%02d:%02d", secs / 60, secs % 60));
                l.add(m);
            }
            return l;
        });
        s.on("api/encounter/get", true, r -> {
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < Store.ENCOUNTERS.length; i++) l.add(map("encounterId", i + 1, "name", Store.ENCOUNTERS[i]));
            return l;
        });
        s.on("api/encounter/save", true, r -> {
            User u = r.need("userId", st);
            if (r.s("encounterIds").isEmpty()) throw new ApiError(400, "choose at least one");
            st.encounters.add(new String[]{String.valueOf(r.user.id), String.valueOf(u.id), r.s("encounterIds")});
            return null;
        });
        s.on("api/robot/pushVideo", true, r -> {
            List<User> withVideo = new ArrayList<>();
            for (User u : others(st, r.user)) if (!u.video.isEmpty()) withVideo.add(u);
            boolean recharged = false;
            for (Store.Order o : st.orders.values()) recharged |= o.userId == r.user.id && o.paid;
            Map<String, Object> m = map("isPush", !withVideo.isEmpty(), "isRecharge", recharged, "pushTime", s.pushVideoSeconds);
            if (!withVideo.isEmpty()) {
                User u = withVideo.get(Store.RANDOM.nextInt(withVideo.size()));
                m.put("userInfo", map("avatarUrl", u.avatarUrl, "cover", u.cover.isEmpty() ? u.avatarUrl : u.cover, "userId", u.id,
                        "nickname", u.nickname, "videoUrl", u.video));
            }
            return m;
        });

        s.on("api/friend/get", true, r -> {
            List<User> l = new ArrayList<>();
            String q = r.s("str").toLowerCase();
            for (User u : others(st, r.user)) if (st.isFriend(r.user, u) && u.nickname.toLowerCase().contains(q)) l.add(u);
            return cards(st, r, l);
        });
        s.on("api/userColseFriend/selectCloseFriend", true, r -> {
            List<User> l = new ArrayList<>();
            for (User u : others(st, r.user)) if (st.isFriend(r.user, u) && st.intimacy(r.user.id, u.id) > 0) l.add(u);
            l.sort((a, b) -> Long.compare(st.intimacy(r.user.id, b.id), st.intimacy(r.user.id, a.id)));
            return cards(st, r, l);
        });
        s.on("api/follow/followMe", true, r -> {
            List<User> l = new ArrayList<>();
            for (User u : others(st, r.user)) if (u.follows.contains(r.user.id)) l.add(u);
            return cards(st, r, l);
        });
        s.on("api/follow/myFollow", true, r -> {
            List<User> l = new ArrayList<>();
            for (Long id : r.user.follows) if (st.users.containsKey(id)) l.add(st.users.get(id));
            return cards(st, r, l);
        });
        s.on("api/follow/operation", true, r -> {
            User u = r.need("followUserId", st);
            if (u == r.user) throw new ApiError(400, "you cannot follow yourself");
            if (!r.user.follows.remove(u.id)) {
                if (u.blacks.contains(r.user.id)) throw new ApiError(10008, "you cannot follow this user");
                r.user.follows.add(u.id);
                interact(st, u.id, r.user.id, FOLLOW, 0, r.user.nickname + " followed you");
            }
            return map("isFollow", r.user.follows.contains(u.id));
        });
        s.on("api/friend/del", true, r -> {
            User u = r.need("friendUserId", st);
            r.user.follows.remove(u.id);
            u.follows.remove(r.user.id);
            return null;
        });
        s.on("api/visitor/selectUserVisitor", true, r -> {
            Map<Long, Long> last = new LinkedHashMap<>();
            for (int i = st.visits.size() - 1; i >= 0; i--) {
                long[] v = st.visits.get(i);
                if (v[1] == r.user.id && !last.containsKey(v[0])) last.put(v[0], v[2]);
            }
            List<User> l = new ArrayList<>();
            for (Long id : last.keySet()) if (st.users.containsKey(id)) l.add(st.users.get(id));
            List<Object> out = new ArrayList<>();
            for (User u : Store.page(l, r.i("page", 1), r.i("pageSize", 20))) {
                Map<String, Object> m = st.card(u, r.user, null, null);
                m.put("createTime", Store.fmt(last.get(u.id)));
                out.add(m);
            }
            return out;
        });
        s.on("api/guard/getIntimacy", true, r -> {
            User u = r.need("intimacyUserId", st);
            return map("intimacy", st.intimacy(r.user.id, u.id), "beckoning", st.hellosTo(r.user.id, u.id),
                    "isFriend", st.isFriend(r.user, u), "isBlock", r.user.blacks.contains(u.id));
        });
        s.on("api/guard/getGuardMeUser", true, r -> guards(st, r, false));
        s.on("api/guard/getMeGuard", true, r -> guards(st, r, true));
        s.on("api/guard/getGuardUser", true, r -> guards(st, r, r.need("userId", st), false));
        s.on("api/black/getHouse", true, r -> {
            List<Object> l = new ArrayList<>();
            for (Object[] b : st.blackHouse) {
                User u = st.users.get((Long) b[0]);
                if (u != null && (Long) b[2] > System.currentTimeMillis()) l.add(0, map("nickname", u.nickname, "userId", u.id, "killTime", Store.fmt((Long) b[2]), "reason", b[1]));
            }
            return Store.page(l, r.i("page", 1), r.i("pageSize", 20));
        });
        s.on("api/black/get", true, r -> blackList(st, r));
        s.on("api/black/cancelBlack", true, r -> {
            if (!r.user.blacks.remove((long) r.i("blackUserId", -1))) throw new ApiError(404, "not on your black list");
            return blackList(st, r);
        });
        s.on("api/black/save", true, r -> {
            User u = r.need("blackUserId", st);
            if (u == r.user) throw new ApiError(400, "you cannot block yourself");
            r.user.blacks.add(u.id);
            r.user.follows.remove(u.id);
            return null;
        });

        s.on("api/status/newGet", true, r -> posts(s, r, p -> true, null));
        s.on("api/status/friendStatus", true, r -> posts(s, r, p -> p.userId == r.user.id || r.user.follows.contains(p.userId), null));
        s.on("api/status/qualityStatus", true, r -> posts(s, r, p -> true,
                Comparator.comparingInt((Post p) -> -(p.likes.size() + p.comments.size())).thenComparingLong(p -> -p.time)));
        s.on("api/status/getStatusByUserId", true, r -> {
            long uid = st.user(r.s("userId")) != null ? st.user(r.s("userId")).id : r.user.id;
            return posts(s, r, p -> p.userId == uid, null);
        });
        s.on("api/status/nearbyStatus", true, r -> {
            Double lon = r.d("lon") != null ? r.d("lon") : r.user.lon, lat = r.d("lat") != null ? r.d("lat") : r.user.lat;
            return posts(s, r, p -> Store.km(lon, lat, p.lon, p.lat) != null,
                    Comparator.comparingDouble(p -> Store.km(lon, lat, p.lon, p.lat)));
        });
        s.on("api/status/release", true, r -> {
            Post p = new Post();
            p.id = st.id();
            p.userId = r.user.id;
            p.content = r.s("content");
            p.type = r.i("type", 0);
            p.lon = r.d("lon");
            p.lat = r.d("lat");
            for (Store.Upload up : r.files("mediaFile")) p.imgs.add(s.keep(up, r.user));
            for (Store.Upload up : r.files("coverFile")) p.cover = s.keep(up, r.user);
            for (Store.Upload up : r.files("videoFile")) p.video = s.keep(up, r.user);
            if (p.content.isEmpty() && p.imgs.isEmpty() && p.video.isEmpty()) throw new ApiError(400, "a post needs text, pictures or a video");
            st.posts.put(p.id, p);
            return map("userStatusId", p.id);
        });
        s.on("api/status/del", true, r -> {
            Post p = post(st, r);
            if (p.userId != r.user.id) throw new ApiError(403, "you can only delete your own posts");
            st.posts.remove(p.id);
            return null;
        });
        s.on("api/status/getStatusById", true, r -> {
            Post p = post(st, r);
            p.reads++;
            return postJson(s, p, r.user, true);
        });
        s.on("api/status/like", true, r -> {
            Post p = post(st, r);
            if (!p.likes.remove(r.user.id)) {
                p.likes.add(r.user.id);
                p.likeTimes.put(r.user.id, System.currentTimeMillis());
                if (p.userId != r.user.id) interact(st, p.userId, r.user.id, p.video.isEmpty() ? POST_LIKE : VIDEO_LIKE, p.id, r.user.nickname + " liked your post");
            }
            return map("isLike", p.likes.contains(r.user.id), "likeNum", p.likes.size());
        });
        s.on("api/status/comment", true, r -> {
            Post p = post(st, r);
            if (r.s("content").isEmpty()) throw new ApiError(400, "please write a comment");
            Store.Comment c = new Store.Comment();
            c.id = st.id();
            c.userId = r.user.id;
            c.content = r.s("content");
            p.comments.add(c);
            st.comments.put(c.id, c);
            if (p.userId != r.user.id) interact(st, p.userId, r.user.id, p.video.isEmpty() ? POST_COMMENT : VIDEO_COMMENT, p.id, r.user.nickname + ": " + c.content);
            return postJson(s, p, r.user, true);
        });
        s.on("api/status/commentLike", true, r -> {
            Post p = post(st, r);
            Store.Comment c = null;
            for (Store.Comment x : p.comments) if (String.valueOf(x.id).equals(r.s("statusCommentId"))) c = x;
            if (c == null) throw new ApiError(404, "comment not found");
            if (!c.likes.remove(r.user.id)) {
                c.likes.add(r.user.id);
                if (c.userId != r.user.id) interact(st, c.userId, r.user.id, COMMENT_LIKE, p.id, r.user.nickname + " liked your comment");
            }
            return map("isLike", c.likes.contains(r.user.id), "likeNum", c.likes.size());
        });
        s.on("api/status/getLike", true, r -> {
            Post p = post(st, r);
            List<Long> ids = new ArrayList<>(p.likes);
            java.util.Collections.reverse(ids);
            List<Object> l = new ArrayList<>();
            for (Long id : Store.page(ids, r.i("page", 1), r.i("pageSize", 20))) {
                User u = st.users.get(id);
                if (u != null) l.add(map("avatarUrl", u.avatarUrl, "nickname", u.nickname, "signature", u.signature, "userId", u.id));
            }
            return l;
        });
        s.on("api/status/getComment", true, r -> {
            Post p = post(st, r);
            List<Store.Comment> cs = new ArrayList<>(p.comments);
            java.util.Collections.reverse(cs);
            List<Object> l = new ArrayList<>();
            for (Store.Comment c : Store.page(cs, r.i("page", 1), r.i("pageSize", 20))) {
                User u = st.users.get(c.userId);
                l.add(map("avatarUrl", u == null ? "" : u.avatarUrl, "commentTime", Store.fmt(c.time), "content", c.content,
                        "isLike", c.likes.contains(r.user.id), "statusCommentId", c.id, "likeNum", c.likes.size(), "userId", c.userId,
                        "nickname", u == null ? "" : u.nickname));
            }
            return map("comments", l);
        });
        s.on("api/status/getLikeMeStatus", true, r -> {
            List<Object[]> likes = new ArrayList<>();
            for (Post p : st.posts.values()) {
                if (p.userId != r.user.id) continue;
                for (Long id : p.likes) if (id != r.user.id) likes.add(new Object[]{p, id, p.likeTimes.get(id)});
            }
            likes.sort((a, b) -> Long.compare((Long) b[2], (Long) a[2]));
            List<Object> l = new ArrayList<>();
            for (Object[] o : Store.page(likes, r.i("page", 1), r.i("pageSize", 20))) {
                Post p = (Post) o[0];
                User u = st.users.get((Long) o[1]);
                if (u == null) continue;
                l.add(map("avatarUrl", u.avatarUrl, "cover", p.cover, "likeTime", Store.fmt((Long) o[2]), "nickname", u.nickname,
                        "type", p.type, "userStatusId", p.id));
            }
            return l;
        });

        s.on("api/notice/official", true, r -> Store.page(st.officialNotices, r.i("page", 1), r.i("pageSize", 20)));
        s.on("api/notice/system", true, r -> {
            List<Object> l = new ArrayList<>();
            for (Record n : Store.page(mine(st.systemNotices, r.user.id), r.i("page", 1), r.i("pageSize", 20))) {
                l.add(map("content", n.content, "noticeTime", Store.fmt(n.time)));
            }
            return l;
        });
        s.on("api/notice/interactionMsg", true, r -> {
            List<Object> l = new ArrayList<>();
            for (Record n : Store.page(mine(st.interactions, r.user.id), r.i("page", 1), r.i("pageSize", 20))) {
                User u = st.users.get(n.from);
                Post p = st.posts.get(n.ref);
                l.add(map("avatarUrl", u == null ? "" : u.avatarUrl, "content", n.content, "id", (int) n.ref, "interactionTime", Store.fmt(n.time),
                        "litimgUrl", p == null ? "" : p.cover, "interactionUserId", n.from, "cover", p == null ? "" : p.cover,
                        "video", p == null ? "" : p.video, "nickname", u == null ? "" : u.nickname, "type", n.type));
            }
            return l;
        });
        s.on("api/notice/clear", true, r -> {
            st.interactions.removeIf(n -> n.userId == r.user.id);
            return null;
        });
        s.on("api/noticeBanner/selectToApp", true, r -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> b : st.banners) if (b.get("type").equals(r.i("type", 0))) l.add(b);
            return l;
        });
        s.on("api/report/save", true, r -> {
            User u = st.user(r.s("reportUserId"));
            if (u == null) throw new ApiError(404, "user not found");
            if (r.s("reason").isEmpty()) throw new ApiError(400, "please choose a reason");
            List<String> urls = new ArrayList<>();
            for (Store.Upload up : r.files("mediaFile")) urls.add(s.keep(up, r.user));
            Record rep = new Record(u.id, 0, r.s("reason") + ": " + r.s("reasonDetail") + " " + urls, "");
            rep.from = r.user.id;
            st.reports.add(rep);
            st.notice(r.user.id, "Your report about " + u.nickname + " was received.");
            return null;
        });
        s.on("api/feedback/save", true, r -> {
            if (r.s("content").isEmpty()) throw new ApiError(400, "please write your feedback");
            st.feedback.add(new Record(r.user.id, 0, r.s("content"), ""));
            return null;
        });
    }

    // interaction types as the app routes them (SystemEachActivity): 1, 2, 9 open the user, 3 to 7 the post, 8 who likes me
    /** The system conversations' ids and the names the app gives their screens (notices, official notices, the helper). */
    static final Map<String, String> SYSTEM_CHATS = Map.of("1", "系统通知", "2", "官方公告", "3", "Moliao小助手");
    static final int FOLLOW = 1, HELLO = 2, POST_LIKE = 3, POST_COMMENT = 4, COMMENT_LIKE = 5, VIDEO_LIKE = 6, VIDEO_COMMENT = 7, LIKE_ME = 8, GIFT = 9;

    static int price(User to, int type) {
        int id = type == 2 ? to.voicePriceId : type == 3 ? to.videoPriceId : to.txtPriceId;
        int[] row = Store.row(Store.PRICES, id);
        return row == null ? 0 : row[2];
    }

    static void interact(Store st, long to, long from, int type, long ref, String text) {
        Record n = new Record(to, type, text, "");
        n.from = from;
        n.ref = ref;
        st.interactions.add(n);
    }

    private static List<Record> mine(List<Record> all, long userId) {
        List<Record> l = new ArrayList<>();
        for (Record n : all) if (n.userId == userId) l.add(0, n);
        return l;
    }

    /** Completed users other than me, who have not blocked me and whom I have not blocked, most recently seen first. */
    static List<User> others(Store st, User me) {
        List<User> l = new ArrayList<>();
        for (User u : st.users.values()) {
            if (u != me && u.complete && !u.blacks.contains(me.id) && !me.blacks.contains(u.id)) l.add(u);
        }
        l.sort((a, b) -> Long.compare(b.lastSeen, a.lastSeen));
        return l;
    }

    private static List<User> filter(Store st, Req r, Double maxKm) {
        int from = r.i("beginAge", 0), to = r.i("endAge", 200), gender = r.i("gender", 0);
        Double lon = r.d("lon") != null ? r.d("lon") : r.user.lon, lat = r.d("lat") != null ? r.d("lat") : r.user.lat;
        List<User> l = new ArrayList<>();
        for (User u : others(st, r.user)) {
            int age = Store.age(u);
            if (age != 0 && (age < from || age > to)) continue;
            if ((gender == 1 || gender == 2) && u.gender != gender) continue;
            if (maxKm != null && maxKm > 0) {
                Double km = Store.km(lon, lat, u.lon, u.lat);
                if (km == null || km > maxKm) continue;
            }
            l.add(u);
        }
        return l;
    }

    private static List<Object> cards(Store st, Req r, List<User> users) {
        List<Object> l = new ArrayList<>();
        for (User u : Store.page(users, r.i("page", 1), r.i("pageSize", 20))) l.add(st.card(u, r.user, r.d("lon"), r.d("lat")));
        return l;
    }

    private static Object guards(Store st, Req r, boolean mine) {
        return guards(st, r, r.user, mine);
    }

    /** The guards that owner holds (mine) or that guard owner, page by page. */
    private static Object guards(Store st, Req r, User owner, boolean mine) {
        List<long[]> l = new ArrayList<>();
        for (long[] g : st.guards) if ((mine ? g[0] : g[1]) == owner.id) l.add(g);
        l.sort((a, b) -> Long.compare(b[3], a[3]));
        List<Object> out = new ArrayList<>();
        int index = 0;
        for (long[] g : Store.page(l, r.i("page", 1), r.i("pageSize", 20))) {
            User u = st.users.get(mine ? g[1] : g[0]);
            if (u == null) continue;
            out.add(map("avatarUrl", u.avatarUrl, "guardDay", (int) ((System.currentTimeMillis() - g[2]) / 86400_000) + 1, "index", ++index,
                    "nicknameColor", u.nicknameColor, "prortraitUrl", u.avatarUrl, "intimacy", st.intimacy(owner.id, u.id),
                    "nickname", u.nickname, "userId", u.id));
        }
        return out;
    }

    private static Object blackList(Store st, Req r) {
        List<Object> l = new ArrayList<>();
        for (Long id : Store.page(new ArrayList<>(r.user.blacks), r.i("page", 1), r.i("pageSize", 20))) {
            User u = st.users.get(id);
            if (u == null) continue;
            l.add(map("avatarUrl", u.avatarUrl, "age", Store.age(u), "gender", u.gender, "nickname", u.nickname, "blackUserId", u.id, "userId", u.id));
        }
        return l;
    }

    private static Post post(Store st, Req r) {
        try {
            Post p = st.posts.get(Long.parseLong(r.s("userStatusId")));
            if (p != null) return p;
        } catch (NumberFormatException ignored) {
        }
        throw new ApiError(404, "post not found");
    }

    private static Object posts(BackendServer s, Req r, Predicate<Post> f, Comparator<Post> order) {
        List<Post> l = new ArrayList<>();
        for (Post p : s.store.posts.values()) {
            User u = s.store.users.get(p.userId);
            if (u != null && !r.user.blacks.contains(u.id) && !u.blacks.contains(r.user.id) && f.test(p)) l.add(p);
        }
        l.sort(order != null ? order : Comparator.comparingLong((Post p) -> -p.time));
        List<Object> out = new ArrayList<>();
        for (Post p : Store.page(l, r.i("page", 1), r.i("pageSize", 20))) out.add(postJson(s, p, r.user, false));
        return out;
    }

    static Map<String, Object> postJson(BackendServer s, Post p, User viewer, boolean detail) {
        User u = s.store.users.get(p.userId);
        Map<String, Object> m = s.store.card(u, viewer, null, null);
        m.put("chatroomId", "");
        m.put("commentNum", p.comments.size());
        m.put("content", p.content);
        m.put("cover", p.cover);
        m.put("imgs", p.imgs);
        m.put("isLike", p.likes.contains(viewer.id));
        m.put("likeNum", p.likes.size());
        m.put("readNum", p.reads);
        m.put("releaseTime", Store.fmt(p.time));
        m.put("userStatusId", p.id);
        m.put("video", p.video);
        m.put("voice", p.voice);
        m.put("dis", Store.dis(Store.km(viewer.lon, viewer.lat, p.lon, p.lat)));
        return m;
    }

    private static Object homepage(BackendServer s, Req r) {
        Store st = s.store;
        User u = r.need("userId", st), me = r.user;
        if (u != me) {
            if (u.blacks.contains(me.id)) throw new ApiError(10008, "this user is not available");
            st.visits.add(new long[]{me.id, u.id, System.currentTimeMillis()});
        }
        Map<String, Object> m = st.card(u, me, r.d("lon"), r.d("lat"));
        Map<Long, long[]> gifts = new LinkedHashMap<>();   // giftId -> {num}
        for (Store.GiftSend g : st.giftSends) if (g.to == u.id) gifts.computeIfAbsent(g.giftId, k -> new long[1])[0] += g.num;
        List<Object> giftList = new ArrayList<>();
        for (Map.Entry<Long, long[]> e : gifts.entrySet()) {
            Object[] g = Store.gift(e.getKey());
            if (g != null) giftList.add(map("num", (int) e.getValue()[0], "name", g[1], "price", g[2], "giftId", g[0], "image", s.staticUrl("gift/" + g[0] + ".png")));
        }
        List<Object> statuses = new ArrayList<>();
        List<Object> guardUsers = new ArrayList<>();
        long topValue = 0;
        Object topGuard = null;
        for (long[] g : st.guards) {
            if (g[1] != u.id) continue;
            User gu = st.users.get(g[0]);
            if (gu == null) continue;
            guardUsers.add(map("avatarUrl", gu.avatarUrl, "userId", gu.id, "position", guardUsers.size() + 1));
            if (g[3] > topValue) {
                topValue = g[3];
                topGuard = map("avatarUrl", gu.avatarUrl, "userId", gu.id);
            }
        }
        for (Post p : st.posts.values()) {
            if (p.userId == u.id) statuses.add(0, map("cover", p.cover, "type", p.type, "userStatusId", p.id, "video", p.video));
        }
        List<Object> encounter = new ArrayList<>();
        for (String[] e : st.encounters) {
            if (!e[1].equals(String.valueOf(u.id))) continue;
            User from = st.user(e[0]);
            for (String id : e[2].split(",")) {
                try {
                    encounter.add(map("comment", Store.ENCOUNTERS[Integer.parseInt(id.trim()) - 1], "name", from == null ? "" : from.nickname));
                } catch (RuntimeException ignored) {
                }
            }
        }
        m.put("constellation", Store.constellation(u));
        m.put("isAuth", u.realnameAuth);
        m.put("topGuard", topGuard);
        boolean heard = u == me || u.voiceStatus == 1;   // others hear a voice only once it is passed
        m.put("voice", heard ? u.voice : "");
        m.put("second", heard ? u.voiceSecond : 0);
        m.put("voiceStatus", u.voiceStatus);
        m.put("price", price(u, 3));
        m.put("topPrice", topValue);
        m.put("wealthExper", (int) u.wealth);
        m.put("charmExper", (int) u.charm);
        m.put("albums", AccountApi.album(s, u));
        m.put("label", AccountApi.labels(u.labelIds, false));
        m.put("guardUsers", guardUsers);
        m.put("heartType", AccountApi.heartTypes(u.typeIds, false));
        m.put("videoCover", u.cover);
        m.put("medals", new ArrayList<>());
        boolean isGuard = false;
        for (long[] g : st.guards) isGuard |= g[0] == me.id && g[1] == u.id;
        m.put("isGuard", isGuard);
        m.put("statusUser", statuses);
        m.put("gifts", giftList);
        m.put("goods", new ArrayList<>());
        m.put("medal", map("wealthMedalImg", "", "charmMedalImg", "", "wealthExplain", "Wealth level " + AccountApi.level(u.wealth),
                "charmExplain", "Charm level " + AccountApi.level(u.charm)));
        m.put("familyName", "");
        m.put("userInfo", AccountApi.userInfo(u));
        m.put("encounter", encounter);
        m.put("likeCount", u.likes.size());
        return m;
    }
}
