package com.mirovel.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.server.ForumServer.Fail;
import com.mirovel.server.ForumServer.Req;
import com.mirovel.server.ForumServer.Route;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.mirovel.server.Store.o;

/** Site settings, the home columns and feeds, discovery, weather, chat and messages, my lists, and the event log. */
final class HomeRoutes {

    static void register(ForumServer s) {
        Store st = s.store;

        // ---- settings
        s.on(ApiUrls.BASE_SETTING, r -> {
            JSONObject d = st.seed.getJSONObject("settings").clone();
            d.put("is_admin", ForumRoutes.admin(st, r.viewer) ? "1" : "0");
            d.put("is_login", r.viewer == null ? 0 : 1);
            return d;
        });
        s.on(ApiUrls.SPLASH_CONFIG, r -> st.seed.get("start_ad"));
        s.on(ApiUrls.CHECK_VERSION, r -> {
            JSONObject v = st.seed.getJSONObject("version");
            if (r.i("version_code_pack") >= v.getIntValue("version_code")) throw new Fail(10001, "当前已是最新版本");
            return v;
        });
        s.on(ApiUrls.TAB_LIST, r -> {
            JSONArray topped = new JSONArray(), recommend = new JSONArray(), others = new JSONArray();
            for (JSONObject c : st.t("column"))
                (c.getIntValue("is_top") == 1 ? topped : c.getIntValue("is_recommend") == 1 ? recommend : others).add(c);
            return o("is_open", 1, "topped", topped, "recommend", recommend, "others", others);
        });

        // ---- home feeds
        s.on(ApiUrls.NEARBY_FEED, r -> {
            JSONObject d = st.seed.getJSONObject("home").clone();
            d.put("list", flow(st, Store.page(posts(st, 0), r.page(), 20)));
            d.put("last_time", Store.now());
            try {
                d.put("weather", weather(st, r.s("city")));
            } catch (Fail unknown) { // a city it doesn't know: the feed without weather
            }
            // the headlines: the most read threads
            List<JSONObject> ts = st.where("thread", t -> true);
            ts.sort(Comparator.comparingInt(t -> -t.getIntValue("hits")));
            JSONArray heads = new JSONArray();
            for (JSONObject t : Store.page(ts, 1, 5))
                heads.add(o("id", t.get("id"), "name", t.get("subject"), "type", 1, "to_id", String.valueOf(t.get("id")), "to_type", 1,
                        "url", st.base + "thread?tid=" + t.get("id")));
            d.put("toutiao", o("toutiao_set", d.getJSONObject("toutiao").get("toutiao_set"), "toutiao_list", heads));
            return d;
        });
        s.on(ApiUrls.TAB_FEED_PAGED, r -> {
            JSONArray list = new JSONArray();
            for (JSONObject p : Store.page(posts(st, 0), r.page(), 20)) {
                boolean thread = p.containsKey("fid");
                JSONObject d = thread ? st.thread(p, r.viewer) : st.side(p, r.viewer);
                JSONArray attaches = new JSONArray();
                for (Object a : thread ? d.getJSONArray("imgs") : d.getJSONArray("attaches"))
                    attaches.add(o("attachurl", ((JSONObject) a).getString("url"), "width", ((JSONObject) a).getString("width"), "height", ((JSONObject) a).getString("height")));
                String id = String.valueOf(p.get("id"));
                list.add(o("type", thread ? "1" : "2", "from_id", id, "from_name", d.getString("username"), "target_id", id,
                        "url", thread ? d.get("url") : d.get("share_url"), "title", thread ? d.get("subject") : d.get("content"),
                        "cover", attaches.isEmpty() ? "" : attaches.getJSONObject(0).get("attachurl"), "source_id", id,
                        "source", thread ? d.get("fname") : "", "attaches_num", String.valueOf(attaches.size()),
                        "likes_num", String.valueOf(thread ? d.get("pingcount") : d.get("like_num")), "views_num", String.valueOf(thread ? d.get("hits") : d.get("view_num")),
                        "replies_num", String.valueOf(thread ? d.get("replies") : d.get("reply_num")), "post_num", "0", "person_num", "0", "reason", "",
                        "author_id", d.getString("uid"), "author", d.getString("username"), "gender", d.getString("gender"), "vip_id", "0", "vipid", "0",
                        "avatar", d.getString("avatar"), "push_at", Store.date(p.getLongValue("time")), "push_num", "0", "title_type", "0",
                        "description", thread ? d.getString("content") : "", "sort", "0", "threadtype", "0", "isfriend", "0", "show_type", "1",
                        "to_type", thread ? "2" : "3", "attaches", attaches));
            }
            List<JSONObject> ts = st.t("thread"), ss = st.t("side");
            return o("list", list, "last_post_id", ts.isEmpty() ? 0 : ts.get(ts.size() - 1).get("id"),
                    "last_side_id", ss.isEmpty() ? 0 : ss.get(ss.size() - 1).get("id"), "update_num", 0, "has_unread_hot", 0);
        });
        s.on(ApiUrls.HOME_ACTIVITIES, r -> new JSONArray(Store.page(st.seed.getJSONArray("activities"), r.page(), 20)));
        s.on(ApiUrls.HOME_HOT, r -> {
            // one digest a day: the day's most read thread as the header, the rest below it
            Map<String, List<JSONObject>> days = new LinkedHashMap<>();
            for (JSONObject t : st.where("thread", t -> true)) days.computeIfAbsent(Store.date(t.getLongValue("time")).substring(0, 10), k -> new ArrayList<>()).add(t);
            JSONArray out = new JSONArray();
            for (Map.Entry<String, List<JSONObject>> day : days.entrySet()) {
                List<JSONObject> ts = day.getValue();
                ts.sort(Comparator.comparingInt(t -> -t.getIntValue("hits")));
                JSONArray body = new JSONArray();
                for (JSONObject t : ts.subList(1, ts.size())) body.add(hot(st, t));
                out.add(o("pushtime", day.getKey(), "items", o("header", hot(st, ts.get(0)), "body", body)));
            }
            return new JSONArray(Store.page(out, r.page(), 10));
        });
        Route special = r -> {
            // by special id (sid), else by the special of the column (tab_id)
            String key = r.s("sid", "tab_id");
            JSONObject c = st.find("column", "col_id", key), sp = null;
            for (Object o : st.seed.getJSONArray("specials")) if (((JSONObject) o).getString("id").equals(key)) sp = (JSONObject) o;
            for (Object o : st.seed.getJSONArray("specials"))
                if (sp == null && c != null && ((JSONObject) o).getString("id").equals(c.getString("col_extra"))) sp = (JSONObject) o;
            if (sp == null) throw new Fail(1, "专题不存在");
            JSONArray tags = sp.getJSONArray("tag");
            int fid = tags.getJSONObject(0).getIntValue("fid");
            for (Object t : tags) if (((JSONObject) t).getIntValue("tag_id") == r.i("tag_id")) fid = ((JSONObject) t).getIntValue("fid");
            return o("info", sp.get("info"), "tag", tags, "list", flow(st, Store.page(posts(st, fid), r.page(), 20)), "last_time", Store.now(),
                    "share", o("title", sp.getJSONObject("info").get("name"), "url", st.base, "desc", sp.getJSONObject("info").get("desc"),
                            "img", sp.getJSONObject("info").get("cover")));
        };
        s.on(ApiUrls.SID_TAB_THREADS, special);
        s.on(ApiUrls.TAB_THREADS, r -> {
            JSONObject c = st.find("column", "col_id", r.s("tab_id"));
            int type = c == null ? 7 : c.getIntValue("col_type");
            String extra = c == null ? "" : c.getString("col_extra");
            switch (type) {
                case 2:
                    return o("list", flow(st, Store.page(posts(st, 0), r.page(), 20)), "last_time", Store.now(), "page", r.page(), "position", 0);
                case 3: {
                    JSONObject f = ForumRoutes.forumOf(st, extra);
                    return o("forum", o("fid", f.get("id"), "fname", f.get("name"), "logo", f.get("logo"), "descrip", f.get("descrip")),
                            "threads", ForumRoutes.threads(st, Store.page(st.where("thread", t -> t.getIntValue("fid") == f.getIntValue("id")), r.page(), 20), r));
                }
                case 4: {
                    JSONObject t = st.get("topic", extra);
                    if (t == null) throw new Fail(404, "话题不存在");
                    JSONArray cards = new JSONArray();
                    for (JSONObject x : Store.page(st.where("side", y -> y.getJSONArray("topics").contains(t.getIntValue("id"))), r.page(), 20)) cards.add(st.card(x, r.viewer));
                    return o("topic", st.topic(t, r.viewer), "list", cards);
                }
                case 5: {
                    JSONArray cards = new JSONArray();
                    for (JSONObject x : Store.page(st.where("side", y -> true), r.page(), 20)) cards.add(st.card(x, r.viewer));
                    return cards;
                }
                case 6: {
                    List<JSONObject> ts = st.where("thread", t -> true);
                    ts.sort(Comparator.comparingInt(t -> -t.getIntValue("hits")));
                    return ForumRoutes.threads(st, Store.page(ts, r.page(), 20), r);
                }
                case 7:
                    return special.answer(r);
                default:
                    return new JSONArray(Store.page(st.seed.getJSONArray("activities"), r.page(), 20));
            }
        });
        Route record = r -> {
            st.add("event", o("path", r.p, "uid", r.uid()));
            return null;
        };
        for (String url : new String[]{ApiUrls.SAVE_TAB_LINK, ApiUrls.UPDATE_TAB_LINK, ApiUrls.AD_CLICK, ApiUrls.REPORT_CHANNEL, ApiUrls.FOLLOW_ACTION, ApiUrls.SHARE})
            s.on(url, record);
        s.on(ApiUrls.REPORT, r -> {
            st.add("report", o("uid", r.me().get("id"), "params", r.p));
            r.text = "举报成功，我们会尽快处理";
            return null;
        });
        s.on(ApiUrls.MY_LIST, r -> st.seed.getJSONArray("discover"));

        // ---- weather
        s.on(ApiUrls.WEATHER_NOW, r -> o("weather", weather(st, r.s("name"))));
        s.on(ApiUrls.WEATHER_CITIES, r -> {
            JSONArray out = new JSONArray();
            for (Object c : st.seed.getJSONArray("cities")) if (((JSONObject) c).getString("city_name").contains(r.s("name"))) out.add(c);
            return out;
        });
        s.on(ApiUrls.WEATHER_DAYS, r -> city(st, r.s("name")).get("days"));
        s.on(ApiUrls.WEATHER_DETAIL, r -> city(st, r.s("name")).get("detail"));

        // ---- chat and messages
        s.on(ApiUrls.CONTACTS, r -> {
            int me = r.me().getIntValue("id");
            Map<String, JSONArray> letters = new LinkedHashMap<>();
            for (JSONObject e : st.edges("follow", me, null)) {
                JSONObject u = st.user(e.get("target"));
                if (u == null) continue;
                char c = Character.toUpperCase(u.getString("username").charAt(0));
                String letter = c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
                letters.computeIfAbsent(letter, k -> new JSONArray()).add(o("user_id", u.get("id"), "avatar", u.get("avatar"), "nickname", u.get("username"),
                        "is_friend", st.has("follow", u.getIntValue("id"), me) ? 1 : 0));
            }
            JSONArray list = new JSONArray();
            for (Map.Entry<String, JSONArray> l : letters.entrySet()) list.add(o("letter", l.getKey(), "list", l.getValue()));
            return o("fixed", st.seed.getJSONArray("contacts_fixed"), "list", list);
        });
        s.on(ApiUrls.SEND_MESSAGE, r -> {
            JSONObject from = UserRoutes.user(st, r.s("fromId")), to = UserRoutes.user(st, r.s("uid"));
            return o("id", message(st, from, to, r.s("content")).get("id"));
        });
        s.on(ApiUrls.PRIVATE_MESSAGES, r -> {
            int me = r.me().getIntValue("id");
            Map<Integer, JSONObject> last = new LinkedHashMap<>();
            for (JSONObject m : st.where("message", m -> m.getIntValue("from") == me || m.getIntValue("to") == me))
                last.putIfAbsent(m.getIntValue("from") == me ? m.getIntValue("to") : m.getIntValue("from"), m);
            JSONArray out = new JSONArray();
            for (Map.Entry<Integer, JSONObject> e : last.entrySet()) {
                JSONObject u = st.user(e.getKey());
                out.add(o("plid", e.getKey(), "touid", e.getKey(), "tousername", u.get("username"), "icon", u.get("avatar"),
                        "lastsummary", e.getValue().get("content"), "friendlyDate", Store.date(e.getValue().getLongValue("time"))));
            }
            return new JSONArray(Store.page(out, r.page(), 20));
        });
        s.on(ApiUrls.PRIVATE_MESSAGE_HISTORY, r -> {
            int me = r.me().getIntValue("id"), other = r.i("plid");
            JSONArray out = new JSONArray();
            for (JSONObject m : Store.page(st.where("message", m -> m.getIntValue("from") == me && m.getIntValue("to") == other
                    || m.getIntValue("from") == other && m.getIntValue("to") == me), r.page(), 20))
                out.add(o("id", m.get("id"), "authorid", m.get("from"), "icon", st.user(m.get("from")).get("avatar"),
                        "message", m.get("content"), "friendlyDate", Store.date(m.getLongValue("time"))));
            return out;
        });
        s.on(ApiUrls.NOTICE_SETTINGS, r -> {
            JSONObject me = r.me();
            JSONArray out = new JSONArray();
            for (Object o : st.seed.getJSONArray("notice_items")) {
                JSONObject it = ((JSONObject) o).clone();
                it.put("ignore_notice", me.getIntValue("ignore_" + it.getString("item")));
                out.add(it);
            }
            return out;
        });
        s.on(ApiUrls.SET_IGNORE_ITEM, r -> {
            r.me().put("ignore_" + r.s("item"), r.i("is_ignore"));
            return null;
        });
        s.on(ApiUrls.NOTICES, r -> {
            int me = r.me().getIntValue("id"), type = r.i("type");
            List<JSONObject> ns = st.where("notice", n -> n.getIntValue("to") == me && n.getIntValue("type") == type);
            JSONArray out = new JSONArray();
            int from = r.i("offset");
            for (JSONObject n : ns.subList(Math.min(from, ns.size()), Math.min(from + 20, ns.size()))) {
                n.put("read", 1);
                JSONObject u = st.user(n.get("from"));
                JSONObject x = st.get(n.getIntValue("type") == 2 ? "thread" : "side", n.get("belong_id"));
                JSONArray a = x == null || !x.containsKey("attaches") ? new JSONArray() : x.getJSONArray("attaches");
                out.add(o("mid", n.get("id"), "friend_id", n.get("from"), "friend_name", u.get("username"), "friend_icon", u.get("avatar"),
                        "content", n.get("content"), "time", Store.date(n.getLongValue("time")), "cover", a.isEmpty() ? "" : a.getJSONObject(0).get("url"),
                        "belong_id", String.valueOf(n.get("belong_id")), "belong_type", String.valueOf(n.get("belong_type")), "reply_username", u.get("username"),
                        "title", x == null ? "" : x.get("subject")));
            }
            return out;
        });
        s.on(ApiUrls.DELETE_NOTICES, r -> {
            int me = r.me().getIntValue("id"), type = r.i("type"), upTo = r.i("id");
            st.t("notice").removeIf(n -> n.getIntValue("to") == me && n.getIntValue("type") == type && n.getIntValue("id") <= upTo);
            return null;
        });

        // ---- my lists
        s.on(ApiUrls.MY_THREADS, r -> ForumRoutes.threads(st, Store.page(st.where("thread", t -> t.getIntValue("authorid") == r.me().getIntValue("id")), r.page(), 20), r));
        s.on(ApiUrls.MY_THREAD_REPLIES, r -> {
            int me = r.me().getIntValue("id");
            List<JSONObject> ts = new ArrayList<>();
            for (JSONObject p : st.where("post", p -> p.getIntValue("authorid") == me)) {
                JSONObject t = st.get("thread", p.get("tid"));
                if (t != null && !ts.contains(t)) ts.add(t);
            }
            return ForumRoutes.threads(st, Store.page(ts, r.page(), 20), r);
        });
        s.on(ApiUrls.MY_SIDES, r -> {
            int uid = r.i("po_uid") > 0 ? r.i("po_uid") : r.me().getIntValue("id");
            JSONArray out = new JSONArray();
            for (JSONObject x : Store.page(st.where("side", y -> y.getIntValue("user_id") == uid), r.page(), 20)) {
                JSONObject d = st.side(x, r.viewer);
                d.putAll(o("images", x.get("attaches"), "imgstr", x.getJSONArray("attaches").size() + "张", "url", d.get("share_url"),
                        "dateline", String.valueOf(x.getLongValue("time"))));
                out.add(d);
            }
            return out;
        });
        s.on(ApiUrls.MY_SIDE_REPLIES, r -> {
            int me = r.me().getIntValue("id");
            JSONArray out = new JSONArray();
            for (JSONObject rp : Store.page(st.where("reply", y -> y.getIntValue("user_id") == me), r.page(), 20)) {
                JSONObject d = st.reply(rp);
                JSONObject x = st.get("side", rp.get("side_id"));
                JSONArray a = x == null ? new JSONArray() : x.getJSONArray("attaches");
                d.putAll(o("dateline", d.get("created_at"), "tags", new JSONArray(), "url", x == null ? "" : st.side(x, r.viewer).get("share_url"),
                        "image", o("url", a.isEmpty() ? "" : a.getJSONObject(0).get("url"))));
                out.add(d);
            }
            return out;
        });
        s.on(ApiUrls.USER_DYNAMICS, r -> {
            int uid = UserRoutes.user(st, r.s("uid")).getIntValue("id");
            List<JSONObject> all = new ArrayList<>();
            all.addAll(st.t("thread"));
            all.addAll(st.t("side"));
            all.removeIf(p -> (p.containsKey("fid") ? p.getIntValue("authorid") : p.getIntValue("user_id")) != uid);
            all.sort(Comparator.comparingLong(p -> -p.getLongValue("time")));
            JSONArray out = new JSONArray();
            Calendar cal = Calendar.getInstance();
            int thisYear = cal.get(Calendar.YEAR);
            for (JSONObject p : Store.page(all, r.page(), 20)) {
                boolean thread = p.containsKey("fid");
                JSONObject d = thread ? st.thread(p, r.viewer) : st.side(p, r.viewer);
                cal.setTimeInMillis(p.getLongValue("time") * 1000);
                d.putAll(o("source", thread ? 0 : 1, "tid", p.get("id"), "subject", thread ? d.get("subject") : "", "date_year", String.valueOf(cal.get(Calendar.YEAR)),
                        "date_month", (cal.get(Calendar.MONTH) + 1) + "月", "date_day", String.valueOf(cal.get(Calendar.DAY_OF_MONTH)),
                        "show_year", cal.get(Calendar.YEAR) == thisYear ? "" : cal.get(Calendar.YEAR) + "年", "hits", thread ? d.get("hits") : d.get("view_num"),
                        "pingcount", thread ? d.get("pingcount") : d.get("like_num"), "attaches", thread ? d.get("imgs") : d.get("attaches"),
                        "url", thread ? d.get("url") : d.get("share_url")));
                out.add(d);
            }
            return out;
        });
    }

    // ---- helpers

    /** Threads (of the forum, or all) and pai posts, newest first. */
    static List<JSONObject> posts(Store st, int fid) {
        List<JSONObject> all = new ArrayList<>(st.where("thread", t -> fid == 0 || t.getIntValue("fid") == fid));
        if (fid == 0) all.addAll(st.t("side"));
        all.sort(Comparator.comparingLong(p -> -p.getLongValue("time")));
        return all;
    }

    /** Threads and pai posts as info-flow items (to_type 1 thread, 5 pai post; show_mode 0 text, 1 one image, 4 three images). */
    static JSONArray flow(Store st, List<JSONObject> ps) {
        JSONArray out = new JSONArray();
        for (JSONObject p : ps) {
            boolean thread = p.containsKey("fid");
            JSONObject d = thread ? st.thread(p, null) : st.side(p, null);
            JSONArray attaches = new JSONArray();
            for (Object a : thread ? d.getJSONArray("imgs") : d.getJSONArray("attaches")) {
                JSONObject at = (JSONObject) a;
                attaches.add(o("url", at.get("url"), "width", at.getIntValue("width"), "height", at.getIntValue("height")));
            }
            out.add(o("show_mode", attaches.size() >= 3 ? 4 : attaches.isEmpty() ? 0 : 1, "tag_color", "", "tag_text", thread ? d.get("fname") : "拍拍",
                    "title", thread ? d.get("subject") : d.get("content"), "author", d.get("username"), "attaches", attaches, "attach_num", attaches.size(),
                    "to_type", thread ? 1 : 5, "to_id", p.get("id"), "to_url", thread ? d.get("url") : d.get("share_url"), "is_skip", 0, "direct_url", "",
                    "camera_icon", 0, "play_button", p.get("video") == null ? 0 : 1, "time_text", Store.date(p.getLongValue("time")), "time_color", "",
                    "title_tips", 0, "video_time", "", "view_num", String.valueOf(thread ? d.get("hits") : d.get("view_num")), "desc", "",
                    "advert_id", 0, "uqid", (thread ? 0 : 1000000) + p.getIntValue("id")));
        }
        return out;
    }

    private static JSONObject hot(Store st, JSONObject t) {
        JSONArray imgs = st.images(t.getJSONArray("aids"));
        return o("type", 1, "dataid", t.get("id"), "new_title", t.get("subject"), "url", st.base + "thread?tid=" + t.get("id"),
                "cover", imgs.isEmpty() ? "" : imgs.getJSONObject(0).get("url"));
    }

    /** The seeded city of the name, or ret 1 "没有找到相关城市". */
    private static JSONObject city(Store st, String name) {
        for (Object c : st.seed.getJSONArray("cities"))
            if (!name.isEmpty() && (name.contains(((JSONObject) c).getString("city_name")) || ((JSONObject) c).getString("city_name").contains(name)))
                return (JSONObject) c;
        throw new Fail(1, "没有找到相关城市");
    }

    private static JSONObject weather(Store st, String name) {
        JSONObject c = city(st, name);
        JSONObject d = c.getJSONObject("detail");
        return o("weather", d.get("weather"), "weather_code", d.get("weather_code"), "weather_type", 0, "city_name", c.get("city_name"),
                "temperature", d.get("temperature"), "city", c.get("city_name"), "district", "");
    }

    /** A private message, kept for the message lists. */
    static JSONObject message(Store st, JSONObject from, JSONObject to, String content) {
        return st.add("message", o("from", from.get("id"), "to", to.get("id"), "content", content));
    }
}
