package com.mirovel.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirovel.server.ForumServer.Req;

import java.util.List;
import java.util.Map;

import static com.mirovel.server.Store.o;

/** The web pages of the stand-in: a thread's page (also carried by THREAD_POSTS), pai posts, search, manage pages. */
final class Pages {

    /** The page at the path, or null. */
    static String render(Store st, String path, Map<String, String> q) {
        switch (path) {
            case "/":
                StringBuilder b = new StringBuilder("<h1>" + esc(st.seed.getJSONObject("settings").getString("site_name")) + "</h1>");
                for (JSONObject t : Store.page(st.where("thread", t -> true), 1, 20)) b.append(link(st, t));
                return page("首页", b.toString());
            case "/thread":
                JSONObject t = st.get("thread", q.get("tid"));
                return t == null ? page("帖子", "<p>帖子不存在或已删除</p>") : thread(st, t, 1, false);
            case "/side":
            case "/manage/side":
                JSONObject x = st.get("side", q.get("id"));
                boolean gone = path.startsWith("/manage") && "delete".equals(q.get("do"));
                if (x != null && gone) st.t("side").remove(x);
                return page("动态", x == null || gone ? "<p>动态不存在或已删除</p>" : side(st, x, path.startsWith("/manage")));
            case "/manage/thread":
                JSONObject mt = st.get("thread", q.get("id"));
                if (mt != null && "delete".equals(q.get("do"))) st.t("thread").remove(mt);
                return mt == null || "delete".equals(q.get("do")) ? page("管理", "<p>帖子不存在或已删除</p>")
                        : page("管理", link(st, mt) + "<p><a href=\"?id=" + mt.get("id") + "&do=delete\">删除帖子</a></p>");
            case "/manage/reply":
                JSONObject rp = st.get("reply", q.get("id"));
                if (rp != null && "delete".equals(q.get("do"))) st.t("reply").remove(rp);
                return rp == null || "delete".equals(q.get("do")) ? page("管理", "<p>评论不存在或已删除</p>")
                        : page("管理", "<p>" + esc(rp.getString("content")) + "</p><p><a href=\"?id=" + rp.get("id") + "&do=delete\">删除评论</a></p>");
            case "/search":
                String kw = q.containsKey("keyword") ? q.get("keyword") : "";
                StringBuilder found = new StringBuilder("<h1>搜索：" + esc(kw) + "</h1>");
                for (JSONObject ft : st.where("thread", y -> !kw.isEmpty() && (y.getString("subject").contains(kw) || y.getString("content").contains(kw))))
                    found.append(link(st, ft));
                for (JSONObject fs : st.where("side", y -> !kw.isEmpty() && y.getString("content").contains(kw)))
                    found.append("<p><a href=\"").append(st.base).append("side?id=").append(fs.get("id")).append("\">").append(esc(fs.getString("content"))).append("</a></p>");
                return page("搜索", found.length() > 0 ? found.toString() : "<p>没有结果</p>");
            case "/topic":
                JSONObject tp = st.get("topic", q.get("id"));
                if (tp == null) return null;
                StringBuilder tb = new StringBuilder("<h1>#" + esc(tp.getString("name")) + "#</h1><p>" + esc(tp.getString("introduce")) + "</p>");
                for (JSONObject y : st.where("side", z -> z.getJSONArray("topics").contains(tp.getIntValue("id")))) tb.append(side(st, y, false));
                return page(tp.getString("name"), tb.toString());
            case "/user":
                JSONObject u = st.user(q.get("uid"));
                return u == null ? null : page(u.getString("username"), "<h1>" + esc(u.getString("username")) + "</h1><p>" + esc(u.getString("sign")) + "</p>");
            default:
                JSONObject named = path.startsWith("/page/") ? st.seed.getJSONObject("pages").getJSONObject(path.substring(6)) : null;
                return named == null ? null : page(named.getString("title"), "<h1>" + esc(named.getString("title")) + "</h1><p>" + esc(named.getString("text")) + "</p>");
        }
    }

    /** THREAD_POSTS without a signed body: the thread's page and the params PostActivity reads. */
    static Object threadData(Store st, Req r) {
        JSONObject t = st.get("thread", r.s("tid"));
        if (t == null) return o("data", page("帖子", "<p>帖子不存在或已删除</p>"), "params", o("tid", r.i("tid"), "is_delete", 1));
        t.put("hits", t.getIntValue("hits") + 1);
        JSONObject d = st.thread(t, r.viewer);
        int tid = t.getIntValue("id"), uid = r.uid(), replies = d.getIntValue("replies");
        JSONArray imgs = d.getJSONArray("imgs");
        return o("data", thread(st, t, r.page(), "1".equals(r.s("isSeeMaster"))), "params", o("fid", t.get("fid"), "tid", tid, "touid", t.get("authorid"),
                "threadTitle", t.get("subject"), "isping", st.has("like_thread", uid, tid) ? 1 : 0, "isfavor", st.has("collect_thread", uid, tid) ? 1 : 0,
                "is_delete", 0, "is_can_del", uid == t.getIntValue("authorid") || ForumRoutes.admin(st, r.viewer) ? 1 : 0,
                "sharelink", d.get("url"), "shareimg", imgs.isEmpty() ? "" : imgs.getJSONObject(0).get("url"), "sharecontent", d.get("content"),
                "replies", replies, "totalpages", Math.max(1, (replies + 9) / 10), "pingnum", d.get("pingcount")));
    }

    private static String thread(Store st, JSONObject t, int pageNo, boolean authorOnly) {
        JSONObject d = st.thread(t, null);
        StringBuilder b = new StringBuilder("<h1>" + esc(t.getString("subject")) + "</h1><p class=\"author\">" + esc(d.getString("username")) + " · "
                + d.get("postdate") + " · 浏览 " + d.get("hits") + "</p>" + options(st, t) + "<div class=\"content\">" + blocks(st, t.getString("content")) + "</div>");
        for (Object img : st.images(t.getJSONArray("aids"))) b.append("<img src=\"").append(((JSONObject) img).get("url")).append("\" width=\"100%\"/>");
        b.append("<div id=\"replies\">");
        List<JSONObject> posts = st.t("post");
        int floor = 1;
        for (JSONObject p : posts) {
            if (p.getIntValue("tid") != t.getIntValue("id")) continue;
            floor++;
            if (authorOnly && p.getIntValue("authorid") != t.getIntValue("authorid") || floor - 2 < (pageNo - 1) * 10 || floor - 2 >= pageNo * 10) continue; // 10 replies a page, as PostActivity counts pages
            JSONObject a = st.user(p.get("authorid"));
            b.append("<div class=\"post\" id=\"pid").append(p.get("id")).append("\">").append(floor).append("楼 ").append(esc(a.getString("username")))
                    .append("：").append(blocks(st, p.getString("content")));
            for (Object img : st.images(p.getJSONArray("aids"))) b.append("<img src=\"").append(((JSONObject) img).get("url")).append("\" width=\"100%\"/>");
            b.append("</div>");
        }
        // the thread page's own bridge (QfWapJsScope) is injected under the name that PostActivity gives it
        b.append("</div><p><a onclick=\"window[''].followUser(0,function(f){})\">关注楼主</a> <a onclick=\"client_reward_jump()\">打赏</a> ")
                .append("<a onclick=\"window[''].rewardList('打赏榜')\">打赏榜</a></p><script>function tell_client_params(){}function QFH5ready(){}")
                .append("function client_view_reply(){document.getElementById('replies').scrollIntoView();}")
                .append("function client_reward_jump(){window[''].reward(").append(t.getIntValue("authorid")).append(",").append(JSON.toJSONString(d.getString("username")))
                .append(",").append(JSON.toJSONString(d.getString("avatar"))).append(",'','谢谢打赏',[1,5,10,20,50],[1,5,10,20,50],1,1);}</script>");
        return page(t.getString("subject"), b.toString());
    }

    /** The classify values a thread was published with (its typeoption: [{kindid, name, select}]), a select's by the option's text. */
    static String options(Store st, JSONObject t) {
        Object raw = t.get("typeoption");
        JSONArray given = raw instanceof String && ((String) raw).startsWith("[") ? JSON.parseArray((String) raw) : new JSONArray();
        StringBuilder b = new StringBuilder();
        for (Object o : given) {
            JSONObject item = (JSONObject) o;
            String value = item.getString("select");
            if (value == null || value.isEmpty()) continue;
            for (Object type : st.get("forum", t.get("fid")).getJSONObject("sort").getJSONArray("types"))
                for (Object field : ((JSONObject) type).getJSONArray("data"))
                    if (((JSONObject) field).getIntValue("kindid") == item.getIntValue("kindid") && ((JSONObject) field).containsKey("select"))
                        for (Object option : ((JSONObject) field).getJSONArray("select"))
                            if (value.equals(((JSONObject) option).getString("optionid"))) value = ((JSONObject) option).getString("content");
            b.append("<p class=\"option\">").append(esc(item.getString("name"))).append("：").append(esc(value)).append("</p>");
        }
        return b.toString();
    }

    /** A post's content blocks: each block's text, then its images. */
    private static String blocks(Store st, String content) {
        StringBuilder b = new StringBuilder();
        for (Object o : Store.blocks(content)) {
            JSONObject block = (JSONObject) o;
            b.append("<p>").append(esc(block.getString("inputContent"))).append("</p>");
            for (Object k : block.getJSONArray("imagePath"))
                b.append("<img src=\"").append(st.url(((JSONObject) k).getString("url"))).append("\" width=\"100%\"/>");
        }
        return b.toString();
    }

    private static String side(Store st, JSONObject x, boolean manage) {
        JSONObject d = st.side(x, null);
        StringBuilder b = new StringBuilder("<p class=\"author\">" + esc(d.getString("username")) + " · " + d.get("created_at") + "</p><p>" + esc(x.getString("content")) + "</p>");
        for (Object a : x.getJSONArray("attaches")) b.append("<img src=\"").append(((JSONObject) a).get("url")).append("\" width=\"100%\"/>");
        for (JSONObject rp : st.where("reply", y -> y.getIntValue("side_id") == x.getIntValue("id")))
            b.append("<p>").append(esc(st.user(rp.get("user_id")).getString("username"))).append("：").append(esc(rp.getString("content"))).append("</p>");
        if (manage) b.append("<p><a href=\"?id=").append(x.get("id")).append("&do=delete\">删除动态</a></p>");
        return b.toString();
    }

    private static String link(Store st, JSONObject t) {
        return "<p><a href=\"" + st.base + "thread?tid=" + t.get("id") + "\">" + esc(t.getString("subject")) + "</a></p>";
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br/>");
    }
}
