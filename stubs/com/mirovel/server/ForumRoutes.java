/*
 * Registers the forum endpoints on a ForumServer, each as a Route lambda that reads request params
 * through Req, reads or changes the shared Store, and returns the reply's data or throws Fail with
 * a ret code and text. Lists come from filtering Store tables with where, sorting on negated
 * counters or times so the largest comes first, cutting pages of 20 with Store.page, and shaping
 * each record through the forum, friend and threads helpers. Likes, collections and forum follows
 * are stored as Store edges through set and has. Routes needing a signed-in user call Req.me, and
 * success texts go into Req.text.
 */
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

import static com.mirovel.server.Store.o;

/** Forums, threads and their replies, collections, the forum attachment upload and the upload token. */
final class ForumRoutes {

    static void register(ForumServer s) {
        Store st = s.store;

        Route forumList = r -> {
            JSONArray hot = new JSONArray();
            for (JSONObject f : st.t("forum")) if (f.getIntValue("hot") == 1) hot.add(forum(st, f, r));
            return o("forums", hot, "allforum", o("fid", 0, "name", "全部版块", "logo", st.base + "img/allforum.png", "url", "", "is_skip", 0, "default_order", 0));
        };
        s.on(ApiUrls.FORUM_LIST, forumList);
        s.on(ApiUrls.FORUM_PAGE, r -> {
            List<JSONObject> ts = st.where("thread", t -> true);
            // order: hits, lastpost, or postdate (the newest first)
            if (r.s("order").equals("hits")) ts.sort(Comparator.comparingInt(t -> -t.getIntValue("hits")));
            if (r.s("order").equals("lastpost")) ts.sort(Comparator.comparingLong(t -> -t.getLongValue("last")));
            return threads(st, Store.page(ts, r.page(), 20), r);
        });
        s.on(ApiUrls.FORUM_GROUPS, r -> {
            JSONArray groups = new JSONArray();
            for (JSONObject g : st.t("forum")) {
                if (g.getIntValue("fup") != 0) continue;
                JSONArray subs = new JSONArray();
                for (JSONObject f : st.t("forum")) if (f.getIntValue("fup") == g.getIntValue("id")) subs.add(forum(st, f, r));
                groups.add(o("fid", g.get("id"), "name", g.get("name"), "showextra", 1, "subforum", subs));
            }
            return o("forums", groups);
        });
        s.on(ApiUrls.SUB_FORUMS, r -> {
            JSONArray subs = new JSONArray();
            for (JSONObject f : st.t("forum")) if (f.getIntValue("fup") == r.i("fid")) subs.add(forum(st, f, r));
            return subs;
        });
        s.on(ApiUrls.FORUM_INFO, r -> {
            JSONObject f = forumOf(st, r.s("fid"));
            JSONArray masters = new JSONArray(), active = new JSONArray();
            for (Object uid : f.getJSONArray("masters")) masters.add(friend(st, st.user(uid), r));
            List<Object> seen = new ArrayList<>();
            for (JSONObject t : st.where("thread", t -> t.getIntValue("fid") == f.getIntValue("id")))
                if (!seen.contains(t.get("authorid")) && seen.add(t.get("authorid"))) active.add(friend(st, st.user(t.get("authorid")), r));
            return o("forum", forum(st, f, r), "master", masters, "activeuser", active);
        });
        s.on(ApiUrls.FORUM_DETAIL, r -> {
            JSONObject f = forumOf(st, r.s("fid"));
            return o("type", f.get("type"), "sort", f.get("sort"));
        });
        s.on(ApiUrls.COLLECT_FORUM, r -> {
            boolean on = st.set("favor_forum", r.me().getIntValue("id"), forumOf(st, r.s("fid")).get("id"), r.i("iscollect") == 1);
            r.text = on ? "关注成功" : "已取消关注";
            return null;
        });
        s.on(ApiUrls.THREAD_LIST, r -> {
            JSONObject f = forumOf(st, r.s("fid"));
            int fid = f.getIntValue("id"), typeid = r.i("typeid"), order = r.i("ordertype");
            List<JSONObject> ts = st.where("thread", t -> t.getIntValue("fid") == fid && (typeid <= 0 || t.getIntValue("typeid") == typeid)
                    && (r.i("digest") != 1 || t.getIntValue("digest") == 1) && sorted(st, t, r.s("sortinfo")));
            // ordertype 0: the latest reply first (ForumListLatestReplyFragment); 1: the latest published (ForumListLatestPublishFragment)
            if (order == 0) ts.sort(Comparator.comparingLong(t -> -t.getLongValue("last")));
            if (order == 2) ts.sort(Comparator.comparingInt(t -> -t.getIntValue("hits")));
            JSONArray topped = new JSONArray(), head = new JSONArray();
            head.add(forum(st, f, r));
            for (JSONObject t : ts)
                if (t.getIntValue("topped") == 1) topped.add(o("tid", t.get("id"), "subject", t.get("subject"),
                        "author", st.user(t.get("authorid")).get("username"), "postdate", Store.date(t.getLongValue("time")), "views", t.getIntValue("hits")));
            return o("show_type", 0, "top_limit", 3, "default_order", f.getIntValue("default_order"), "type", f.get("type"),
                    "is_sort", f.getIntValue("is_sort"), "sort", f.getJSONObject("sort").getJSONArray("types"), "topped", topped,
                    "forum", head, "thread", threads(st, Store.page(ts, r.page(), 20), r));
        });
        s.on(ApiUrls.PUBLISH_THREAD, r -> {
            JSONObject me = r.me();
            JSONObject f = forumOf(st, r.s("fid"));
            if (r.s("title").trim().isEmpty() && f.getIntValue("title_must") == 1) throw new Fail(1, "请输入标题");
            JSONObject t = st.add("thread", o("fid", f.get("id"), "authorid", me.get("id"), "subject", r.s("title"), "content", r.s("content"),
                    "aids", aids(r), "typeid", r.i("typeid"), "sortid", r.i("sortid"), "typeoption", r.p.get("typeoption"),
                    "hits", 0, "last", Store.now()));
            r.text = "发帖成功";
            return o("tid", t.get("id"));
        });
        s.on(ApiUrls.REPLY_POST, r -> r.p.containsKey("side_id") ? PaiRoutes.reply(st, r) : replyThread(st, r));
        s.on(ApiUrls.LIKE_THREAD, r -> {
            JSONObject me = r.me();
            JSONObject t = threadOf(st, r.s("tid"));
            if (st.has("like_thread", me.getIntValue("id"), t.get("id"))) throw new Fail(1, "已经赞过了");
            st.set("like_thread", me.getIntValue("id"), t.get("id"), true);
            UserRoutes.notice(st, t.getIntValue("authorid"), 2, me, "赞了你的帖子", 0, t.getIntValue("id"));
            r.text = "点赞成功";
            return null;
        });
        s.on(ApiUrls.COLLECT_THREAD, r -> {
            boolean on = st.set("collect_thread", r.me().getIntValue("id"), threadOf(st, r.s("tid")).get("id"), r.i("iscollect", "is_collect") == 1);
            r.text = on ? "收藏成功" : "已取消收藏";
            return null;
        });
        s.on(ApiUrls.DELETE_THREAD, r -> {
            JSONObject me = r.me(), t = threadOf(st, r.s("tid"));
            if (t.getIntValue("authorid") != me.getIntValue("id") && !admin(st, me)) throw new Fail(1, "没有删除权限");
            st.t("thread").remove(t);
            r.text = "删除成功";
            return null;
        });
        s.on(ApiUrls.THREAD_POSTS, r -> {
            if (!r.form.containsKey("data")) return Pages.threadData(st, r);
            JSONArray out = new JSONArray();
            for (JSONObject e : Store.page(st.edges("like_thread", null, r.s("tid")), r.page(), 20)) out.add(st.who(st.user(e.get("uid"))));
            return out;
        });
        s.on(ApiUrls.COLLECTIONS, r -> {
            int me = r.me().getIntValue("id");
            JSONArray all = new JSONArray();
            for (JSONObject e : st.where("edge", e -> e.getIntValue("uid") == me && e.getString("kind").startsWith("collect_"))) {
                boolean isThread = e.getString("kind").equals("collect_thread");
                JSONObject rec = st.get(isThread ? "thread" : "side", e.get("target"));
                if (rec == null) continue;
                JSONObject d = isThread ? st.thread(rec, r.viewer) : st.side(rec, r.viewer);
                d.putAll(o("source", isThread ? 0 : 1, "face", d.get("avatar"), "subject", isThread ? d.get("subject") : d.get("content"),
                        "hits", String.valueOf(d.get(isThread ? "hits" : "view_num")), "degest", 0, "isfriend", 0, "tags", new JSONArray(),
                        "imgs", isThread ? d.get("imgs") : new JSONArray(), "replies", isThread ? d.get("replies") : d.get("reply_num")));
                d.put("tid", rec.get("id"));
                all.add(d);
            }
            int lastThread = r.i("last_post_id"), lastSide = r.i("last_side_id"), from = 0;
            for (int i = 0; i < all.size(); i++) {
                JSONObject d = all.getJSONObject(i);
                if (d.getIntValue("tid") == (d.getIntValue("source") == 0 ? lastThread : lastSide)) from = i + 1;
            }
            return new JSONArray(all.subList(from, Math.min(all.size(), from + 20)));
        });
        s.on(ApiUrls.DELETE_COLLECTION, r -> {
            st.set(r.i("source") == 0 ? "collect_thread" : "collect_side", r.me().getIntValue("id"), r.s("tid"), false);
            r.text = "已取消收藏";
            return null;
        });
        s.on(ApiUrls.TYPE_ITEMS, r -> o("list", ShopRoutes.rank(st, r.s("type"), r.s("id"))));
        s.on(ApiUrls.UPLOAD_TOKEN, r -> o("upload_token", s.uploadToken(r.s("bucket").isEmpty() ? "forum" : r.s("bucket"))));
        s.on(ApiUrls.UPLOAD_ATTACHMENT_URL, r -> {
            JSONObject u = st.find("user", "login_token", r.form.get("token"));
            if (u == null) throw new Fail(2005, "请先登录");
            if (r.files.isEmpty()) throw new Fail(1, "没有文件");
            String key = "attachment/" + st.add("upload", new JSONObject()).get("id") + ".jpg";
            JSONObject kept = s.keep(key, r.files.values().iterator().next());
            JSONObject a = st.add("attachment", o("uid", u.get("id"), "url", st.url(key), "width", kept.get("w"), "height", kept.get("h")));
            return o("aid", a.get("id"), "url", a.get("url"));
        });
    }

    // ---- helpers

    static JSONObject forumOf(Store st, String fid) {
        JSONObject f = st.get("forum", fid);
        if (f == null) throw new Fail(1, "版块不存在");
        return f;
    }

    static JSONObject threadOf(Store st, String tid) {
        JSONObject t = st.get("thread", tid);
        if (t == null) throw new Fail(1, "帖子不存在或已删除");
        return t;
    }

    /** THREAD_LIST's sortinfo, the filter popup's choice {"kindid":"option text"}: whether the thread was published with each. */
    static boolean sorted(Store st, JSONObject t, String sortinfo) {
        if (!sortinfo.startsWith("{")) return true;
        String given = Pages.options(st, t);
        for (Object value : com.alibaba.fastjson.JSON.parseObject(sortinfo).values()) if (!given.contains("：" + value + "</p>")) return false;
        return true;
    }

    static boolean admin(Store st, JSONObject u) {
        return u != null && st.seed.getJSONObject("settings").getIntValue("admin_uid") == u.getIntValue("id");
    }

    static JSONObject forum(Store st, JSONObject f, Req r) {
        int fid = f.getIntValue("id");
        return o("fid", fid, "name", f.get("name"), "logo", f.get("logo"), "descrip", f.get("descrip"), "url", "", "is_skip", 0,
                "default_order", f.getIntValue("default_order"), "is_sort", f.getIntValue("is_sort"), "type", f.get("type"),
                "favors", st.count("favor_forum", fid), "isfavor", st.has("favor_forum", r.uid(), fid) ? 1 : 0,
                "todayposts", st.where("thread", t -> t.getIntValue("fid") == fid).size());
    }

    static JSONObject friend(Store st, JSONObject u, Req r) {
        JSONObject d = st.who(u);
        d.put("friend", st.has("follow", r.uid(), u.get("id")) ? 1 : 0);
        return d;
    }

    static JSONArray threads(Store st, List<JSONObject> ts, Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject t : ts) out.add(st.thread(t, r.viewer));
        return out;
    }

    /** The attachment ids of a post: flashatt (or attachments) items, each an aid or {aid}. */
    static JSONArray aids(Req r) {
        JSONArray out = new JSONArray();
        JSONArray in = r.arr("flashatt");
        if (in.isEmpty()) in = r.arr("attachments");
        for (Object o : in) out.add(o instanceof JSONObject ? ((JSONObject) o).getIntValue("aid") : Integer.valueOf(String.valueOf(o)));
        return out;
    }

    static Object replyThread(Store st, Req r) {
        JSONObject me = r.me(), t = threadOf(st, r.s("tid"));
        int tid = t.getIntValue("id");
        if (r.s("content").trim().isEmpty()) throw new Fail(1, "请输入回复内容");
        JSONObject p = st.add("post", o("tid", tid, "authorid", me.get("id"), "content", r.s("content"), "quote", r.i("pid"),
                "touid", r.i("touid", "quoteuid"), "aids", aids(r), "position", st.where("post", x -> x.getIntValue("tid") == tid).size() + 2));
        t.put("last", Store.now());
        UserRoutes.notice(st, t.getIntValue("authorid"), 2, me, "回复了你的帖子：" + r.s("content"), 1, tid);
        r.text = "回复成功";
        return o("tid", tid, "pid", p.get("id"));
    }
}
