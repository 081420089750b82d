package com.mirovel.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The forum server stand-in's memory: tables of JSON records (users, threads, pai posts, edges ...), seeded from
 * seed.json, and the projections that shape them as the app's entity classes read them.
 */
final class Store {

    final String base;
    final JSONObject seed;
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, Integer> ids = new HashMap<>();
    /** uploaded files by key: bytes, width, height */
    final Map<String, Object[]> files = new HashMap<>();
    /** latest SMS code by phone */
    final Map<String, String> sms = new HashMap<>();
    /** phones whose SMS code was checked, until they register */
    final Set<String> verified = new HashSet<>();
    String captcha;

    Store(String base) {
        this.base = base;
        this.seed = JSON.parseObject(readSeed().replace("{base}", base));
        for (String table : new String[]{"user", "forum", "topic", "column", "edge", "thread", "side"}) {
            JSONArray rows = seed.getJSONArray(table);
            for (int i = 0; rows != null && i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                t(table).add(row);
                ids.put(table, Math.max(ids.containsKey(table) ? ids.get(table) : 0, row.getIntValue("id")));
            }
        }
    }

    private static String readSeed() {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream("com/mirovel/server/seed.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    // ---- tables

    List<JSONObject> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /** Inserts the record under the table's next id (field "id"). */
    JSONObject add(String table, JSONObject rec) {
        int id = (ids.containsKey(table) ? ids.get(table) : 0) + 1;
        ids.put(table, id);
        rec.put("id", id);
        rec.putIfAbsent("time", now());
        t(table).add(rec);
        return rec;
    }

    JSONObject get(String table, Object id) {
        return find(table, "id", id);
    }

    JSONObject find(String table, String key, Object val) {
        if (val == null) return null;
        for (JSONObject r : t(table)) if (String.valueOf(val).equals(r.getString(key))) return r;
        return null;
    }

    /** Matching records, newest first. */
    List<JSONObject> where(String table, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : t(table)) if (p.test(r)) out.add(r);
        Collections.reverse(out);
        return out;
    }

    // ---- edges: follow, like, collect, favor, black ... (kind, uid, target)

    boolean has(String kind, int uid, Object target) {
        return edge(kind, uid, target) != null;
    }

    private JSONObject edge(String kind, int uid, Object target) {
        for (JSONObject e : t("edge"))
            if (e.getString("kind").equals(kind) && e.getIntValue("uid") == uid && e.getString("target").equals(String.valueOf(target)))
                return e;
        return null;
    }

    /** Sets or clears the edge; on == null flips it. Returns the new state. */
    boolean set(String kind, int uid, Object target, Boolean on) {
        JSONObject e = edge(kind, uid, target);
        boolean want = on == null ? e == null : on;
        if (want && e == null) add("edge", o("kind", kind, "uid", uid, "target", String.valueOf(target)));
        if (!want && e != null) t("edge").remove(e);
        return want;
    }

    int count(String kind, Object target) {
        return edges(kind, null, target).size();
    }

    /** Edges of a kind from uid (or to target), newest first. */
    List<JSONObject> edges(String kind, Integer uid, Object target) {
        return where("edge", e -> e.getString("kind").equals(kind) && (uid == null || e.getIntValue("uid") == uid)
                && (target == null || e.getString("target").equals(String.valueOf(target))));
    }

    // ---- users

    JSONObject user(Object uid) {
        return get("user", uid);
    }

    /** Every name under which the entities read a user. */
    JSONObject who(JSONObject u) {
        if (u == null) return new JSONObject();
        String name = u.getString("username"), avatar = u.getString("avatar");
        int uid = u.getIntValue("id"), gender = u.getIntValue("gender"), vip = u.getIntValue("vipid");
        return o("id", uid, "uid", uid, "user_id", uid, "authorid", uid, "username", name, "user_name", name, "nickname", name,
                "author", name, "avatar", avatar, "user_icon", avatar, "user_avatar", avatar, "icon", avatar, "face", avatar,
                "faceurl", avatar, "gender", gender, "user_gender", gender, "vip", vip, "vipid", vip, "user_vip", vip,
                "sign", u.getString("sign"), "user_sign_message", u.getString("sign"), "lv", 1, "u_level", "1",
                "u_level_num", "1", "lv_name", "新手", "u_level_name", "新手", "level_name", "新手", "group_name", "会员",
                "group_color", "#4b8dfe", "is_join_meet", u.getIntValue("join_meet"), "age", age(u),
                "height", u.getIntValue("height"), "constellation", "", "distance", "1km");
    }

    /** The UserDataEntity that the app saves after a login. */
    JSONObject account(JSONObject u) {
        JSONObject d = who(u);
        d.remove("id");
        d.putAll(o("cover", u.getIntValue("cover"), "phone", u.getString("phone"), "birthday", u.getString("birthday"),
                "email", u.getString("email"), "level", "1", "easemob", u.getString("password"),
                "follows", edges("follow", u.getIntValue("id"), null).size(), "fans", count("follow", u.getIntValue("id")),
                "bbscookiename", "bbs_token", "bbscookievalue", u.getString("login_token"), "allowpush", 1,
                "login_token", u.getString("login_token"), "bbstoken", u.getString("login_token"),
                "third_app_token", "stand-in", "has_received", where("notice", n -> n.getIntValue("to") == u.getIntValue("id") && n.getIntValue("read") == 0).size(),
                "money", u.getIntValue("cash"), "rvrc", u.getIntValue("gold"), "rename_card", "0", "country", "中国", "intelcode", "86"));
        return d;
    }

    private static int age(JSONObject u) {
        String b = u.getString("birthday");
        if (b == null || b.length() < 4) return 0;
        return Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(b.substring(0, 4));
    }

    // ---- forum threads

    JSONObject thread(JSONObject t, JSONObject viewer) {
        JSONObject f = get("forum", t.get("fid")), a = user(t.get("authorid"));
        int tid = t.getIntValue("id");
        JSONArray imgs = images(t.getJSONArray("aids"));
        StringBuilder text = new StringBuilder();
        for (Object b : blocks(t.getString("content"))) {
            JSONObject block = (JSONObject) b;
            text.append(text.length() > 0 ? "\n" : "").append(block.getString("inputContent"));
            for (Object k : block.getJSONArray("imagePath")) {
                JSONObject key = (JSONObject) k;
                imgs.add(o("aid", 0, "attachurl", url(key.getString("url")), "url", url(key.getString("url")), "big_url", url(key.getString("url")),
                        "width", key.get("width"), "height", key.get("height")));
            }
        }
        JSONObject d = who(a);
        d.putAll(o("tid", tid, "id", tid, "fid", t.get("fid"), "fname", f == null ? "" : f.getString("name"),
                "forumname", f == null ? "" : f.getString("name"), "subject", t.getString("subject"), "title", t.getString("subject"),
                "content", text.toString(), "hits", t.getIntValue("hits"), "views", t.getIntValue("hits"),
                "replies", where("post", p -> p.getIntValue("tid") == tid).size(), "pingcount", count("like_thread", tid),
                "postdate", date(t.getLongValue("time")), "dateline", date(t.getLongValue("time")),
                "lastdate", date(t.getLongValue("last")), "lastpost", date(t.getLongValue("last")),
                "attnum", String.valueOf(imgs.size()), "imgs", imgs, "authoricon", d.get("avatar"), "show_ad", 0,
                "threadtype", 0, "digest", t.getIntValue("digest"), "topped", t.getIntValue("topped"),
                "is_liked", viewer != null && has("like_thread", viewer.getIntValue("id"), tid) ? 1 : 0,
                "url", base + "thread?tid=" + tid));
        return d;
    }

    /** A post's content as the app sends it, a JSON list of blocks {inputContent, imagePath: [{url (the upload key), width, height}]}; or plain text, as one block. */
    static JSONArray blocks(String content) {
        if (content != null && content.startsWith("[")) {
            JSONArray list = JSON.parseArray(content);
            for (Object b : list) ((JSONObject) b).putIfAbsent("imagePath", new JSONArray());
            return list;
        }
        JSONArray one = new JSONArray();
        one.add(o("inputContent", content == null ? "" : content, "imagePath", new JSONArray()));
        return one;
    }

    /** Attachment images of a thread: each aid's upload. */
    JSONArray images(JSONArray aids) {
        JSONArray out = new JSONArray();
        for (int i = 0; aids != null && i < aids.size(); i++) {
            JSONObject a = get("attachment", aids.get(i));
            if (a != null) out.add(o("aid", a.get("id"), "attachurl", a.get("url"), "url", a.get("url"), "big_url", a.get("url"),
                    "width", a.get("width"), "height", a.get("height")));
        }
        return out;
    }

    // ---- pai posts ("sides")

    JSONObject side(JSONObject s, JSONObject viewer) {
        int id = s.getIntValue("id"), me = viewer == null ? 0 : viewer.getIntValue("id");
        JSONObject d = who(user(s.get("user_id")));
        JSONArray likes = new JSONArray();
        for (JSONObject e : edges("like_side", null, id)) {
            JSONObject w = who(user(e.get("uid")));
            likes.add(o("user_id", w.get("uid"), "user_name", w.get("username"), "avatar", w.get("avatar")));
        }
        List<JSONObject> rs = where("reply", r -> r.getIntValue("side_id") == id);
        JSONArray replies = new JSONArray();
        for (JSONObject r : rs.subList(0, Math.min(3, rs.size()))) replies.add(reply(r));
        JSONArray tags = new JSONArray();
        for (Object tid : s.getJSONArray("topics")) {
            JSONObject t = get("topic", tid);
            if (t != null) tags.add(o("id", t.get("id"), "name", t.get("name")));
        }
        JSONArray attaches = s.getJSONArray("attaches");
        String cover = attaches.isEmpty() ? "" : attaches.getJSONObject(0).getString("url");
        d.putAll(o("id", id, "side_id", id, "content", s.getString("content"), "address", s.getString("address"),
                "attaches", attaches, "video", s.get("video"), "module_from", s.getIntValue("module_from"),
                "share_url", base + "side?id=" + id, "share_img", cover, "is_liked", has("like_side", me, id) ? 1 : 0,
                "is_collected", has("collect_side", me, id) ? 1 : 0, "is_followed", has("follow", me, s.get("user_id")) ? 1 : 0,
                "created_at", date(s.getLongValue("time")), "dateline", date(s.getLongValue("time")),
                "like_num", likes.size(), "reply_num", rs.size(), "replies_count", rs.size(),
                "view_num", String.valueOf(s.getIntValue("views")), "likes", likes, "replies", replies, "tags", tags,
                "is_ad", 0, "show_ad", 0, "side_type", s.get("video") == null ? 1 : 2, "near_distance", "1km"));
        return d;
    }

    /** A pai post as a card of a hot grid: its cover is an object. */
    JSONObject card(JSONObject s, JSONObject viewer) {
        JSONObject d = side(s, viewer);
        JSONArray a = s.getJSONArray("attaches");
        JSONObject first = a.isEmpty() ? new JSONObject() : a.getJSONObject(0);
        JSONObject v = s.getJSONObject("video");
        d.put("cover", o("url", first.get("url"), "width", first.get("width"), "height", first.get("height"),
                "attach_time", v == null ? "" : v.getString("time_length")));
        return d;
    }

    JSONObject reply(JSONObject r) {
        JSONObject d = who(user(r.get("user_id")));
        JSONObject to = user(r.get("reply_user_id"));
        d.putAll(o("id", r.get("id"), "side_id", r.get("side_id"), "content", r.get("content"),
                "reply_user_id", r.getIntValue("reply_user_id"), "reply_nickname", to == null ? "" : to.get("username"),
                "reply_position", 0, "created_at", date(r.getLongValue("time")), "isMock", 0, "is_reward", 0, "reward_type", 0));
        return d;
    }

    JSONObject topic(JSONObject t, JSONObject viewer) {
        int id = t.getIntValue("id");
        int joined = where("side", s -> s.getJSONArray("topics").contains(id)).size();
        return o("id", id, "name", t.get("name"), "icon", t.get("icon"), "banner", t.get("banner"), "introduce", t.get("introduce"),
                "num_str", joined + "人参与", "num_str_short", String.valueOf(joined), "join_img_numStr", joined + "张图片",
                "join_user_count", String.valueOf(joined), "is_followed", viewer != null && has("follow_topic", viewer.getIntValue("id"), id) ? 1 : 0,
                "share_url", base + "topic?id=" + id, "share_introduce", t.get("introduce"), "banner_w", 750, "banner_h", 300,
                "owner", o("id", String.valueOf(t.getIntValue("user_id")), "icon", t.get("icon")), "join_user", new JSONArray(),
                "type", 1, "tag_id", id, "tag_name", t.get("name"));
    }

    /** The URL under which an uploaded key (or a URL already) is served. */
    String url(String key) {
        if (key == null || key.isEmpty() || key.startsWith("http")) return key;
        return base + "files/" + key;
    }

    // ---- helpers

    static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String date(long sec) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(sec * 1000));
    }

    /** One page (from 1) of a list. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, page - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
