package com.mirovel.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.server.ForumServer.Fail;
import com.mirovel.server.ForumServer.Req;
import com.mirovel.server.ForumServer.Route;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.mirovel.server.Store.o;

/** Pai posts ("sides"), their replies and likes, topics, make-friends (meet) and the pai messages. */
final class PaiRoutes {

    static void register(ForumServer s) {
        Store st = s.store;

        // ---- feeds
        s.on(ApiUrls.SECTION_POSTS, r -> {
            int last = r.i("id"); // the id of the last post shown, 0 for the newest
            JSONObject d = o("list", sides(st, Store.page(st.where("side", x -> last == 0 || x.getIntValue("id") < last), 1, 20), r));
            if (r.page() > 1) return d;
            JSONArray topics = new JSONArray(), bar = new JSONArray(), users = new JSONArray();
            for (JSONObject t : hotTopics(st)) topics.add(st.topic(t, r.viewer));
            for (JSONObject x : Store.page(st.where("side", y -> !y.getJSONArray("attaches").isEmpty()), 1, 5)) {
                JSONObject sd = st.side(x, r.viewer);
                sd.put("cover", x.getJSONArray("attaches").getJSONObject(0).get("url"));
                bar.add(sd);
            }
            for (JSONObject u : Store.page(st.where("user", u -> true), 1, 8)) users.add(st.who(u));
            d.putAll(o("top_ad", st.seed.getJSONArray("pai_ads"), "topics", topics, "close_topics_cover", false, "bar", bar,
                    "hot_bar", bar.isEmpty() ? 0 : 1, "users", users));
            return d;
        });
        s.on(ApiUrls.FOLLOWED_POSTS, r -> {
            int me = r.me().getIntValue("id"), last = r.i("last_id");
            List<Object> follows = new ArrayList<>();
            for (JSONObject e : st.edges("follow", me, null)) follows.add(e.getIntValue("target"));
            List<JSONObject> list = st.where("side", x -> follows.contains(x.getIntValue("user_id")) && (last == 0 || x.getIntValue("id") < last));
            JSONArray care = new JSONArray();
            for (JSONObject u : Store.page(st.where("user", u -> u.getIntValue("id") != me && !follows.contains(u.getIntValue("id"))), Math.max(1, r.i("care_page")), 10))
                care.add(active(st, u, r, x -> true));
            return o("have_follows", follows.isEmpty() ? 0 : 1, "list", sides(st, list.subList(0, Math.min(20, list.size())), r), "list_care", care);
        });
        s.on(ApiUrls.NEARBY_POSTS, r -> {
            double lat = num(r.s("latitude")), lng = num(r.s("longitude"));
            List<JSONObject> list = st.where("side", x -> x.containsKey("lat") && num(x.getString("lat")) != 0);
            list.sort(Comparator.comparingDouble(x -> dist(lat, lng, num(x.getString("lat")), num(x.getString("lng")))));
            JSONArray out = new JSONArray();
            for (JSONObject x : Store.page(list, r.page(), 20)) {
                JSONObject d = st.side(x, r.viewer);
                d.put("near_distance", km(dist(lat, lng, num(x.getString("lat")), num(x.getString("lng")))));
                out.add(d);
            }
            return out;
        });
        s.on(ApiUrls.SQUARE_POSTS, r -> {
            int last = r.i("id");
            List<JSONObject> list = st.where("side", x -> last == 0 || x.getIntValue("id") < last);
            return sides(st, list.subList(0, Math.min(20, list.size())), r);
        });
        s.on(ApiUrls.TYPED_POSTS, r -> {
            long since = Store.now() - (r.i("type") == 2 ? 30 : 7) * 86400L;
            List<JSONObject> list = st.where("side", x -> x.getLongValue("time") >= since);
            list.sort(Comparator.comparingInt(x -> -st.count("like_side", x.get("id"))));
            JSONArray out = new JSONArray();
            for (JSONObject x : Store.page(list, r.page(), 20)) out.add(st.card(x, r.viewer));
            return out;
        });
        s.on(ApiUrls.FILTERED_POSTS, r -> {
            long since = r.i("type", "cat") == 1 ? Store.now() - 86400L : 0;
            List<JSONObject> us = st.where("user", u -> !st.where("side", x -> x.getIntValue("user_id") == u.getIntValue("id") && x.getLongValue("time") >= since).isEmpty());
            JSONArray out = new JSONArray();
            for (JSONObject u : Store.page(us, r.page(), 20)) out.add(active(st, u, r, x -> x.getLongValue("time") >= since));
            return out;
        });

        // ---- one pai post
        s.on(ApiUrls.PUBLISH_POST, r -> {
            JSONObject me = r.me();
            String content = r.s("content");
            JSONArray attaches = new JSONArray();
            for (Object o : r.arr("attaches")) {
                JSONObject a = (JSONObject) o;
                String url = st.url(a.getString("url"));
                int w = a.containsKey("w") ? a.getIntValue("w") : a.getIntValue("width"), h = a.containsKey("h") ? a.getIntValue("h") : a.getIntValue("height");
                attaches.add(o("url", url, "big_url", url, "width", w, "height", h, "w", w, "h", h));
            }
            JSONObject video = r.p.get("video") instanceof JSONObject ? r.p.getJSONObject("video") : null;
            if (video != null) video.putAll(o("url", st.url(video.getString("url")), "width", video.get("w"), "height", video.get("h")));
            if (content.trim().isEmpty() && attaches.isEmpty()) throw new Fail(1, "请输入内容");
            JSONArray topics = new JSONArray();
            Matcher m = Pattern.compile("#([^#]{1,62})#").matcher(content);
            while (m.find()) {
                JSONObject t = st.find("topic", "name", m.group(1));
                if (t == null) t = st.add("topic", o("name", m.group(1), "icon", st.base + "img/topic.png", "banner", st.base + "img/banner.png",
                        "introduce", "", "user_id", me.get("id")));
                if (!topics.contains(t.getIntValue("id"))) topics.add(t.getIntValue("id"));
            }
            JSONObject x = st.add("side", o("user_id", me.get("id"), "content", content, "attaches", attaches, "video", video,
                    "address", r.s("address"), "lat", r.s("latitude", "lat"), "lng", r.s("longitude", "lng"), "topics", topics,
                    "module_from", r.i("module_from"), "views", 0));
            r.text = "发布成功";
            JSONObject d = st.side(x, me);
            return o("id", x.get("id"), "share_url", d.get("share_url"), "share_img", d.get("share_img"));
        });
        s.on(ApiUrls.REPLIES, r -> {
            JSONObject x = sideOf(st, r.s("id"));
            int id = x.getIntValue("id");
            if (r.page() == 1) x.put("views", x.getIntValue("views") + 1);
            JSONObject side = st.side(x, r.viewer);
            side.put("group", o("group_name", side.get("group_name"), "color", side.get("group_color")));
            JSONArray replies = new JSONArray();
            for (JSONObject rp : Store.page(st.where("reply", y -> y.getIntValue("side_id") == id), r.page(), 20)) replies.add(st.reply(rp));
            List<JSONObject> rewards = st.where("reward", w -> w.getIntValue("targettype") == 2 && w.getIntValue("targetid") == id);
            JSONArray rewarders = new JSONArray();
            double total = 0;
            for (JSONObject w : rewards) {
                total += w.getIntValue("gold") + w.getIntValue("cash") / 100.0;
                rewarders.add(o("user_id", w.get("from"), "avatar", st.user(w.get("from")).get("avatar")));
            }
            JSONObject gs = st.seed.getJSONObject("settings");
            return o("side", side, "replies", replies, "replies_count", side.get("reply_num"), "show_reward_block", gs.getIntValue("open_reward"),
                    "reward_block", o("show_mode", 1, "open_reword_block", gs.getIntValue("open_reward"), "show_cash_block", 0, "show_gold_block", 1,
                            "gold_total_num", total, "rewarder_total_num", rewards.size(), "reward_unit", gs.get("gold_name"),
                            "reward_total", String.valueOf(total), "reward_txt", "打赏", "default_reply", "谢谢打赏",
                            "step", ShopRoutes.STEPS, "step_cash", ShopRoutes.STEPS, "user_list", rewarders));
        });
        s.on(ApiUrls.DELETE_SIDE, r -> {
            JSONObject me = r.me(), x = sideOf(st, r.s("side_id"));
            if (x.getIntValue("user_id") != me.getIntValue("id") && !ForumRoutes.admin(st, me)) throw new Fail(1, "没有删除权限");
            st.t("side").remove(x);
            r.text = "删除成功";
            return null;
        });
        s.on(ApiUrls.DELETE_SIDE_REPLY, r -> {
            JSONObject me = r.me(), rp = st.get("reply", r.s("id"));
            if (rp == null) throw new Fail(1, "回复不存在");
            JSONObject x = st.get("side", rp.get("side_id"));
            if (rp.getIntValue("user_id") != me.getIntValue("id") && (x == null || x.getIntValue("user_id") != me.getIntValue("id")) && !ForumRoutes.admin(st, me))
                throw new Fail(1, "没有删除权限");
            st.t("reply").remove(rp);
            r.text = "删除成功";
            return null;
        });
        s.on(ApiUrls.LIKE_SIDE, r -> {
            JSONObject x = sideOf(st, r.s("side_id"));
            boolean on = st.set("like_side", r.me().getIntValue("id"), x.get("id"), null);
            r.text = on ? "点赞成功" : "已取消点赞";
            return o("like_num", st.count("like_side", x.get("id")), "is_liked", on ? 1 : 0);
        });
        s.on(ApiUrls.COLLECT_SIDE, r -> {
            boolean on = st.set("collect_side", r.me().getIntValue("id"), sideOf(st, r.s("side_id")).get("id"), null);
            r.text = on ? "收藏成功" : "已取消收藏";
            return o("is_collected", on ? 1 : 0);
        });
        s.on(ApiUrls.SIDE_LIKERS, r -> {
            JSONArray out = new JSONArray();
            for (JSONObject e : Store.page(st.edges("like_side", null, r.s("side_id")), r.page(), 20)) out.add(st.who(st.user(e.get("uid"))));
            return out;
        });

        // ---- topics
        s.on(ApiUrls.HOT_POSTS, r -> topics(st, Store.page(hotTopics(st), r.page(), 20), r));
        s.on(ApiUrls.PAGE_LIST, r -> topics(st, Store.page(st.where("topic", t -> true), r.page(), 20), r));
        Route search = r -> topics(st, Store.page(st.where("topic", t -> t.getString("name").contains(r.s("keyword"))), r.page(), 20), r);
        s.on(ApiUrls.SEARCH_POSTS, search);
        s.on(ApiUrls.SEARCH_BY_KEYWORD, search);
        // the make-friends banner (the publish screen's hot topics are HOT_POSTS)
        s.on(ApiUrls.RECOMMEND_CATEGORIES, r -> st.seed.getJSONObject("home").getJSONArray("top_ad"));
        s.on(ApiUrls.FEED_PAGE, r -> {
            List<JSONObject> recent = new ArrayList<>();
            for (JSONObject x : st.where("side", y -> y.getIntValue("user_id") == r.uid()))
                for (Object tid : x.getJSONArray("topics")) if (!recent.contains(st.get("topic", tid))) recent.add(st.get("topic", tid));
            return o("hot", topics(st, Store.page(hotTopics(st), r.page(), 20), r), "recently", topics(st, Store.page(recent, 1, 10), r));
        });
        s.on(ApiUrls.RECOMMENDED, r -> {
            int me = r.me().getIntValue("id");
            List<JSONObject> followed = new ArrayList<>();
            for (JSONObject e : st.edges("follow_topic", me, null)) followed.add(st.get("topic", e.get("target")));
            JSONArray follows = topics(st, followed, r);
            for (Object t : follows) ((JSONObject) t).put("type", 2); // 1 created, 2 followed
            return o("my_created_topics", topics(st, st.where("topic", t -> t.getIntValue("user_id") == me), r), "my_followed_topics", follows);
        });
        s.on(ApiUrls.TOPIC_POSTS, r -> {
            JSONObject t = r.i("topic_id") > 0 ? st.get("topic", r.s("topic_id")) : st.find("topic", "name", r.s("topic_name"));
            if (t == null) throw new Fail(404, "话题不存在");
            int id = t.getIntValue("id");
            JSONObject topic = st.topic(t, r.viewer);
            JSONArray joined = new JSONArray();
            for (JSONObject x : st.where("side", y -> y.getJSONArray("topics").contains(id)))
                if (joined.size() < 6) joined.add(o("id", x.get("user_id"), "avatar", st.user(x.get("user_id")).get("avatar")));
            topic.put("join_user", joined);
            return o("topic", topic, "list", sides(st, Store.page(st.where("side", y -> y.getJSONArray("topics").contains(id)), r.page(), 20), r));
        });
        s.on(ApiUrls.TOPIC_BY_PLATFORM, r -> {
            int id = r.i("topic_id");
            List<JSONObject> list = st.where("side", y -> y.getJSONArray("topics").contains(id));
            list.sort(Comparator.comparingInt(x -> -st.count("like_side", x.get("id"))));
            JSONArray out = new JSONArray();
            for (JSONObject x : Store.page(list, r.page(), 20)) out.add(st.card(x, r.viewer));
            return out;
        });
        s.on(ApiUrls.TOPIC_USERS, r -> {
            int id = r.i("topic_id");
            List<Object> seen = new ArrayList<>();
            JSONArray out = new JSONArray();
            for (JSONObject x : st.where("side", y -> y.getJSONArray("topics").contains(id)))
                if (!seen.contains(x.get("user_id")) && seen.add(x.get("user_id"))) out.add(st.who(st.user(x.get("user_id"))));
            return new JSONArray(Store.page(out, r.page(), 20));
        });
        s.on(ApiUrls.FOLLOW_TOPIC, r -> {
            JSONObject t = st.get("topic", r.s("topic_id"));
            if (t == null) throw new Fail(404, "话题不存在");
            boolean on = st.set("follow_topic", r.me().getIntValue("id"), t.get("id"), null);
            r.text = on ? "关注成功" : "已取消关注";
            return null;
        });

        // ---- make friends
        Route nearby = r -> {
            JSONObject me = r.viewer;
            double lat = num(r.s("latitude")), lng = num(r.s("longitude"));
            if (me != null && lat != 0) me.putAll(o("lat", lat, "lng", lng, "located", Store.now()));
            int gender = r.i("gender");
            List<JSONObject> near = st.where("user", u -> u.getDoubleValue("lat") != 0 && u != me && (gender == 0 || u.getIntValue("gender") == gender));
            near.sort(Comparator.comparingDouble(u -> dist(lat, lng, u.getDoubleValue("lat"), u.getDoubleValue("lng"))));
            if (!r.p.containsKey("page")) return o("number", near.size(), "txt", "附近有" + near.size() + "人");
            JSONArray out = new JSONArray();
            for (JSONObject u : Store.page(near, r.page(), 20)) {
                JSONObject d = st.who(u);
                d.putAll(o("near_distance", km(dist(lat, lng, u.getDoubleValue("lat"), u.getDoubleValue("lng"))),
                        "near_last_time", Store.date(u.getLongValue("located")), "latitude", u.get("lat"), "longitude", u.get("lng")));
                out.add(d);
            }
            return out;
        };
        s.on(ApiUrls.NEARBY_USERS, nearby);
        s.on(ApiUrls.NEARBY_USERS_FILTERED, nearby);
        s.on(ApiUrls.CLEAR_LOCATION, r -> {
            JSONObject me = r.me();
            me.remove("lat");
            me.remove("lng");
            r.text = "位置信息已清除";
            return new JSONArray();
        });
        s.on(ApiUrls.USER_LIST, r -> {
            JSONObject me = r.me();
            int uid = me.getIntValue("id");
            List<JSONObject> cards = st.where("user", u -> u.getIntValue("join_meet") == 1 && u.getIntValue("id") != uid
                    && !st.has("meet_like", uid, u.get("id")) && !st.has("meet_skip", uid, u.get("id")));
            JSONArray list = new JSONArray();
            for (JSONObject u : cards.subList(0, Math.min(10, cards.size()))) {
                JSONObject d = st.who(u);
                d.put("like_times_total", st.count("meet_like", u.get("id")));
                list.add(d);
            }
            return o("list", list, "have_more", cards.size() > 10 ? 1 : 0, "is_full", me.getIntValue("join_meet"), "last_time", 86400 - Store.now() % 86400,
                    "meet_allow", me.getIntValue("join_meet"));
        });
        s.on(ApiUrls.USER_ACTION, r -> {
            JSONObject me = r.me(), u = UserRoutes.user(st, r.s("user_id"));
            int uid = me.getIntValue("id");
            // the meet cards (position 1, 2 after "again") send type 0 for like and 1 for skip; a profile's heart (position 0) sends 1
            boolean like = r.i("type") == (r.i("position") == 0 ? 1 : 0), before = st.has("meet_like", uid, u.get("id"));
            st.set(like ? "meet_like" : "meet_skip", uid, u.get("id"), true);
            if (like) st.add("xin", o("uid", uid, "target", u.get("id"), "times", r.i("times"))); // each like given, for the daily limit
            boolean both = like && st.has("meet_like", u.getIntValue("id"), uid);
            JSONObject w = st.who(u);
            return o("uid", u.get("id"), "user_icon", w.get("avatar"), "age", w.get("age"), "height", w.get("height"), "distance", w.get("distance"),
                    "is_join", me.getIntValue("join_meet"), "like_yet", both ? 1 : 0, "is_like_both", both && before ? 1 : 0, "like_name", u.get("username"));
        });
        s.on(ApiUrls.USER_FEED, r -> {
            int gender = r.i("gender");
            JSONArray out = new JSONArray();
            for (JSONObject u : Store.page(st.where("user", u -> u.getIntValue("join_meet") == 1 && u.getIntValue("id") != r.uid()
                    && (gender == 0 || u.getIntValue("gender") == gender)), r.page(), 20)) {
                JSONObject d = st.who(u);
                d.putAll(o("have_audio", u.get("audio") == null ? 0 : 1, "hot_tag", 0, "like_times_total", st.count("meet_like", u.get("id")),
                        "updated_at", u.getLongValue("time")));
                out.add(d);
            }
            return out;
        });
        s.on(ApiUrls.GREETINGS, r -> st.seed.getJSONArray("hi"));
        s.on(ApiUrls.SAY_HI, r -> {
            JSONObject me = r.me(), to = UserRoutes.user(st, r.s("uid"));
            String text = "你好";
            for (Object h : st.seed.getJSONArray("hi"))
                if (((JSONObject) h).getString("id").equals(r.s("notifytext_id", "type"))) text = ((JSONObject) h).getString("text");
            JSONObject msg = HomeRoutes.message(st, me, to, text);
            JSONObject w = st.who(to), mw = st.who(me);
            return o("id", msg.get("id"), "uid", to.get("id"), "to_uid", to.get("id"), "username", w.get("username"), "nickname", w.get("username"),
                    "avatar", w.get("avatar"), "text", text, "content", text, "msg", text, "from_uid", me.get("id"),
                    "age", mw.get("age"), "height", mw.get("height"), "distance", mw.get("distance"), "image", mw.get("avatar"));
        });
        s.on(ApiUrls.LIKES, r -> {
            int me = r.me().getIntValue("id"), type = r.i("type");
            List<Object> ids = new ArrayList<>();
            for (JSONObject e : st.edges("meet_like", null, me)) if (type == 0) ids.add(e.getIntValue("uid"));
            for (JSONObject e : st.edges("meet_like", me, null)) {
                int other = e.getIntValue("target");
                if (type == 1 || type == 2 && st.has("meet_like", other, me)) ids.add(other);
            }
            return likers(st, Store.page(ids, r.page(), 20));
        });
        // the likers of a user (uid)
        s.on(ApiUrls.USER_LIKERS, r -> {
            List<Object> ids = new ArrayList<>();
            for (JSONObject e : st.edges("meet_like", null, UserRoutes.user(st, r.s("uid")).get("id"))) ids.add(e.getIntValue("uid"));
            return likers(st, Store.page(ids, r.page(), 20));
        });

        // ---- pai messages: likes (0), replies (1) and @ (2) on my posts, as derived from the store
        s.on(ApiUrls.MESSAGES_BY_TYPE, r -> {
            JSONObject me = r.me();
            int last = r.i("last_id");
            JSONArray out = new JSONArray();
            for (JSONObject m : messages(st, me, r.s("type")))
                if ((last == 0 || m.getIntValue("id") < last) && out.size() < 20) out.add(m);
            return out;
        });
        s.on(ApiUrls.CLEAR_MESSAGES, r -> {
            JSONObject me = r.me();
            JSONArray hidden = me.containsKey("hidden") ? me.getJSONArray("hidden") : new JSONArray();
            for (JSONObject m : messages(st, me, r.s("type"))) hidden.add(r.s("type") + ":" + m.get("id"));
            me.put("hidden", hidden);
            return null;
        });
    }

    // ---- helpers

    static JSONObject sideOf(Store st, String id) {
        JSONObject x = st.get("side", id);
        if (x == null) throw new Fail(1202, "该动态已删除");
        return x;
    }

    static JSONArray sides(Store st, List<JSONObject> xs, Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject x : xs) out.add(st.side(x, r.viewer));
        return out;
    }

    static JSONArray topics(Store st, List<JSONObject> ts, Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject t : ts) if (t != null) out.add(st.topic(t, r.viewer));
        return out;
    }

    /** Topics, the most joined first. */
    static List<JSONObject> hotTopics(Store st) {
        List<JSONObject> ts = new ArrayList<>(st.t("topic"));
        ts.sort(Comparator.comparingInt(t -> -st.where("side", x -> x.getJSONArray("topics").contains(t.getIntValue("id"))).size()));
        return ts;
    }

    /** A user with the images of their pai posts that pass the filter (the active-user lists). */
    static JSONObject active(Store st, JSONObject u, Req r, Predicate<JSONObject> which) {
        JSONObject d = st.who(u);
        JSONArray img = new JSONArray();
        List<JSONObject> xs = st.where("side", x -> x.getIntValue("user_id") == u.getIntValue("id") && which.test(x));
        for (JSONObject x : xs)
            for (Object a : x.getJSONArray("attaches")) if (img.size() < 3) img.add(((JSONObject) a).get("url"));
        d.putAll(o("img", img, "is_followed", st.has("follow", r.uid(), u.get("id")) ? 1 : 0, "num_str", "发布了" + xs.size() + "条动态"));
        return d;
    }

    static JSONArray likers(Store st, List<Object> ids) {
        JSONArray out = new JSONArray();
        for (Object id : ids) {
            JSONObject d = st.who(st.user(id));
            d.putAll(o("like_person_num", st.count("meet_like", id), "u_level_gender", d.get("gender")));
            out.add(d);
        }
        return out;
    }

    /** A reply to a pai post (REPLY_POST with side_id). */
    static Object reply(Store st, Req r) {
        JSONObject me = r.me(), x = sideOf(st, r.s("side_id"));
        if (r.s("content").trim().isEmpty()) throw new Fail(1, "请输入回复内容");
        JSONObject to = st.get("reply", r.s("reply_id"));
        JSONObject rp = st.add("reply", o("side_id", x.get("id"), "user_id", me.get("id"), "content", r.s("content"),
                "reply_id", r.i("reply_id"), "reply_user_id", to == null ? 0 : to.getIntValue("user_id")));
        UserRoutes.notice(st, x.getIntValue("user_id"), 1, me, "评论了你的动态：" + r.s("content"), 1, x.getIntValue("id"));
        r.text = "评论成功";
        return o("id", rp.get("id"));
    }

    /** The likes (type 0), replies (1) or mentions (2) that reached the user's pai posts, newest first. */
    static List<JSONObject> messages(Store st, JSONObject me, String type) {
        int uid = me.getIntValue("id");
        String name = "@" + me.getString("username");
        JSONArray hidden = me.containsKey("hidden") ? me.getJSONArray("hidden") : new JSONArray();
        List<JSONObject> out = new ArrayList<>();
        if (type.equals("0")) {
            for (JSONObject e : st.where("edge", e -> e.getString("kind").equals("like_side"))) {
                JSONObject x = st.get("side", e.get("target"));
                if (x != null && x.getIntValue("user_id") == uid && e.getIntValue("uid") != uid)
                    out.add(message(st, e.getIntValue("id"), st.user(e.get("uid")), x, "", "赞了你的动态", 0));
            }
        } else {
            for (JSONObject rp : st.where("reply", y -> true)) {
                JSONObject x = st.get("side", rp.get("side_id"));
                boolean mine = x != null && (type.equals("1") ? rp.getIntValue("user_id") != uid && (x.getIntValue("user_id") == uid || rp.getIntValue("reply_user_id") == uid)
                        : rp.getString("content").contains(name));
                if (mine) out.add(message(st, rp.getIntValue("id"), st.user(rp.get("user_id")), x, rp.getString("content"), "", rp.getIntValue("id")));
            }
            if (type.equals("2"))
                for (JSONObject x : st.where("side", y -> y.getString("content").contains(name)))
                    out.add(message(st, -x.getIntValue("id"), st.user(x.get("user_id")), x, x.getString("content"), "", 0));
        }
        out.removeIf(m -> hidden.contains(type + ":" + m.get("id")));
        return out;
    }

    private static JSONObject message(Store st, int id, JSONObject from, JSONObject x, String content, String like, int replyId) {
        JSONObject w = st.who(from);
        JSONArray a = x.getJSONArray("attaches");
        return o("id", id, "user_id", w.get("uid"), "user_name", w.get("username"), "user_icon", w.get("avatar"), "user_vip", w.get("vip"),
                "content", content, "like_str", like, "created_at", Store.date(x.getLongValue("time")), "from_id", x.get("id"), "from_type", 0,
                "img", a.isEmpty() ? "" : a.getJSONObject(0).get("url"), "img_text", x.get("content"), "reply_id", replyId);
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Kilometres between two points. */
    static double dist(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String km(double d) {
        return d < 1 ? (int) (d * 1000) + "m" : String.format("%.1fkm", d);
    }
}
