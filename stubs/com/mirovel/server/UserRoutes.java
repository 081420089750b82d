package com.mirovel.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.server.ForumServer.Fail;
import com.mirovel.server.ForumServer.Req;
import com.mirovel.server.ForumServer.Route;

import java.util.List;
import java.util.UUID;

import static com.mirovel.server.Store.o;

/** Accounts, codes, profiles, follows, privacy and the blacklist. */
final class UserRoutes {

    static void register(ForumServer s) {
        Store st = s.store;

        // ---- log in, register, codes
        s.on(ApiUrls.USER_LOGIN, r -> {
            String name = r.s("username", "phone"), pw = r.s("password", "code");
            JSONObject u = byName(st, name);
            if (u == null) throw new Fail(1, "用户不存在");
            if (pw.equals(u.getString("password"))) return login(st, r, u);
            if (pw.equals(st.sms.get(u.getString("phone")))) {
                u.put("reset_ok", true);
                r.text = "验证成功";
                return null;
            }
            throw new Fail(1, "密码错误");
        });
        s.on(ApiUrls.PHONE_PASSWORD_LOGIN, r -> {
            JSONObject u = st.find("user", "phone", r.s("phone"));
            if (u == null || !u.getBooleanValue("reset_ok")) throw new Fail(1, "请先验证手机号");
            u.put("password", r.s("password"));
            u.remove("reset_ok");
            st.sms.remove(u.getString("phone"));
            r.text = "密码已重置";
            return null;
        });
        s.on(ApiUrls.SMS_LOGIN, r -> {
            String phone = r.s("phone");
            checkSms(st, phone, r.s("code"));
            st.sms.remove(phone);
            JSONObject u = st.find("user", "phone", phone);
            return login(st, r, u != null ? u : create(st, "用户" + phone.substring(Math.max(0, phone.length() - 4)), UUID.randomUUID().toString(), phone, 0));
        });
        Route register = r -> {
            String phone = r.s("phone"), name = r.s("username", "nickname");
            if (!phone.isEmpty() && !st.verified.contains(phone)) checkSms(st, phone, r.s("verifyCode", "code", "sms_code"));
            if (!r.p.containsKey("username")) { // the phone step of a third-party sign-up: the account comes next
                st.sms.remove(phone);
                st.verified.add(phone);
                r.text = "验证成功";
                return null;
            }
            JSONObject u = phone.isEmpty() ? null : st.find("user", "phone", phone);
            if (u != null && !r.s("password").isEmpty()) throw new Fail(1, "该手机号已注册");
            if (u == null) {
                if (name.isEmpty()) name = "用户" + s.code(6);
                if (byName(st, name) != null) throw new Fail(1, "用户名已存在");
                String pw = r.s("password");
                u = create(st, name, pw.isEmpty() ? UUID.randomUUID().toString() : pw, phone, r.i("gender"));
            }
            String openId = r.s("openId", "openid");
            if (!openId.isEmpty()) u.put("third_" + platform(r.s("weiboType", "weibotype")), openId);
            st.sms.remove(phone);
            st.verified.remove(phone);
            r.text = "注册成功";
            return login(st, r, u);
        };
        s.on(ApiUrls.USER_REGISTER, register);
        s.on(ApiUrls.THIRD_PARTY_REGISTER, register);
        s.on(ApiUrls.CHECK_USERNAME, r -> {
            if (byName(st, r.s("username")) != null) throw new Fail(1, "用户名已存在");
            r.text = "用户名可用";
            return null;
        });
        s.on(ApiUrls.THIRD_LOGIN, r -> {
            JSONObject u = st.find("user", "third_" + platform(r.s("weiboType", "type")), r.s("openId", "openid"));
            if (u == null) throw new Fail(1008, "该账号尚未绑定");
            return login(st, r, u);
        });
        s.on(ApiUrls.CREATE_THIRD_ACCOUNT, r -> {
            JSONObject u = byName(st, r.s("username"));
            if (u == null || !r.s("password").equals(u.getString("password"))) throw new Fail(1, "用户名或密码错误");
            u.put("third_" + platform(r.s("weibotype")), r.s("openid"));
            r.text = "绑定成功";
            return null;
        });
        s.on(ApiUrls.BIND_THIRD_PARTY, r -> {
            JSONObject me = r.me();
            if (r.i("type") == 0) me.put("third_" + platform(r.s("third")), r.s("openid"));
            else me.remove("third_" + platform(r.s("third")));
            return null;
        });
        s.on(ApiUrls.BIND_STATUS, r -> {
            JSONObject me = r.me();
            return o("is_bind_qq", me.containsKey("third_1") ? 1 : 0, "is_bind_wx", me.containsKey("third_2") ? 1 : 0,
                    "is_bind_wb", me.containsKey("third_3") ? 1 : 0);
        });
        Route sendSms = r -> {
            String phone = r.s("phone");
            if (phone.isEmpty() && r.viewer != null) phone = r.viewer.getString("phone");
            if (st.seed.getJSONObject("settings").getIntValue("image_verify_open") == 1 && !r.s("code").equals(st.captcha))
                throw new Fail(1, "图片验证码错误");
            if (r.i("type") == 5 && st.find("user", "phone", phone) == null) throw new Fail(1, "该手机号未注册");
            if (phone.isEmpty()) throw new Fail(1, "请输入手机号");
            st.sms.put(phone, s.code(6));
            r.text = "验证码已发送";
            return null;
        };
        s.on(ApiUrls.SEND_SMS_CODE, r -> {
            if (r.i("type") == 0 && st.find("user", "phone", r.s("phone")) != null) throw new Fail(705, "该手机号已注册");
            return sendSms.answer(r);
        });
        s.on(ApiUrls.BIND_PHONE, sendSms);
        s.on(ApiUrls.VERIFY_CODE_BY_TYPE, sendSms);
        s.on(ApiUrls.CHECK_CODE, r -> {
            String phone = r.s("phone");
            if (phone.isEmpty()) phone = r.me().getString("phone");
            checkSms(st, phone, r.s("code"));
            st.sms.remove(phone);
            st.verified.add(phone);
            r.text = "验证成功";
            return null;
        });
        s.on(ApiUrls.UPDATE_STATUS, r -> o("login_status", r.stale ? 0 : 1));
        s.on(ApiUrls.USER_INFO, r -> {
            JSONObject u = st.user(r.s("uid"));
            JSONObject d = u == null ? new JSONObject() : st.who(u);
            d.put("open", st.seed.getJSONObject("settings").getIntValue("image_verify_open"));
            return d;
        });
        s.on(ApiUrls.COUNTRIES, r -> st.seed.getJSONArray("countries"));

        // ---- profile
        s.on(ApiUrls.LOAD_USER_INFO, r -> {
            JSONObject u = user(st, r.s("uid", "user_id"));
            int uid = u.getIntValue("id"), me = r.uid();
            JSONObject d = st.who(u);
            int given = 0; // the likes that the viewer gave the user today
            for (JSONObject like : st.where("xin", x -> x.getIntValue("uid") == me && x.getIntValue("target") == uid && x.getLongValue("time") / 86400 == Store.now() / 86400)) given += like.getIntValue("times");
            d.putAll(o("cover", String.valueOf(u.getIntValue("cover")), "fans", st.count("follow", uid),
                    "follows", st.edges("follow", uid, null).size(), "likes", likesOf(st, uid),
                    "isattention", st.has("follow", me, uid) ? 1 : 0, "is_be_followed", st.has("follow", uid, me) ? 1 : 0,
                    "in_blacklist", st.has("black", me, uid) ? 1 : 0, "in_her_blacklist", st.has("black", uid, me) ? 1 : 0,
                    "is_join", u.getIntValue("join_meet"), "left_xin_times", Math.max(0, 3 - given), "group", o("group_name", "会员", "color", "#4b8dfe"),
                    "home_page_privacy", privacy(u), "share_title", u.getString("username") + "的个人主页",
                    "share_content", u.getString("sign"), "share_url", st.base + "user?uid=" + uid, "share_pic", u.getString("avatar")));
            return d;
        });
        s.on(ApiUrls.GOLD_LEVEL, r -> {
            JSONObject u = user(st, r.s("uid"));
            JSONObject gs = st.seed.getJSONObject("settings");
            return o("uid", String.valueOf(u.get("id")), "username", u.get("username"), "gold_num", String.valueOf(u.getIntValue("gold")),
                    "gold_name", gs.get("gold_name"), "gold_url", gs.get("gold_url"), "assign_str", "签到", "assign_name", "签到",
                    "assign_url", gs.get("gold_url"), "is_assign", 0, "level_name", "新手", "level_url", "", "u_level", "1",
                    "u_level_num", "1", "u_level_name", "新手", "reward_txt", u.getString("reward_text"), "balance", money(u.getIntValue("cash")));
        });
        s.on(ApiUrls.JOIN_MEET, r -> user(st, r.s("uid")).getIntValue("join_meet"));
        s.on(ApiUrls.LOAD_USER_STATS, r -> completion(st, user(st, r.s("user_id", "uid"))));
        s.on(ApiUrls.UPDATE_PROFILE_FIELD, r -> {
            JSONObject me = r.me();
            for (String k : new String[]{"sign", "gender", "phone", "birthday", "nickname", "username"}) {
                String v = r.s(k);
                if (!v.isEmpty() || r.p.containsKey(k)) me.put(k.equals("nickname") ? "username" : k, k.equals("gender") ? (Object) r.i(k) : v);
            }
            if (!r.s("type").isEmpty()) me.put(new String[]{"", "phone", "gender", "sign", "birthday", "username"}[Math.min(5, r.i("type"))], r.s("value", "val"));
            return completion(st, me);
        });
        s.on(ApiUrls.UPDATE_AVATAR, r -> {
            JSONObject me = r.me();
            me.put("avatar", st.url(r.s("remote_avatar", "url", "avatar")));
            return o("icon", me.get("avatar"));
        });
        s.on(ApiUrls.UPDATE_COVER, r -> {
            r.me().put("cover", r.i("position", "cover"));
            return null;
        });
        s.on(ApiUrls.DEFAULT_AVATAR, r -> o("avatar_url", st.base + "img/avatar.png"));
        s.on(ApiUrls.SET_FOLLOW, r -> {
            JSONObject me = r.me();
            int to = user(st, r.s("follower_id", "uid")).getIntValue("id");
            if (to == me.getIntValue("id")) throw new Fail(1, "不能关注自己");
            boolean on = st.set("follow", me.getIntValue("id"), to, r.i("follow", "status") == 1);
            if (on) notice(st, to, 3, me, "关注了你", 0, 0);
            r.text = on ? "关注成功" : "已取消关注";
            return null;
        });
        s.on(ApiUrls.FRIENDS, r -> {
            int me = r.me().getIntValue("id");
            // type 1: whom I follow; 0: my fans
            List<JSONObject> es = r.i("type") == 1 ? st.edges("follow", me, null) : st.edges("follow", null, me);
            JSONArray out = new JSONArray();
            for (JSONObject e : Store.page(es, r.page(), 20)) {
                int other = r.i("type") == 1 ? Integer.parseInt(e.getString("target")) : e.getIntValue("uid");
                JSONObject d = st.who(st.user(other));
                d.put("is_follow", st.has("follow", me, other) ? 1 : 0);
                d.put("is_friend", st.has("follow", me, other) && st.has("follow", other, me) ? 1 : 0);
                d.put("created_at", Store.date(e.getLongValue("time")));
                out.add(d);
            }
            return out;
        });
        s.on(ApiUrls.CHAT_FRIENDS, r -> {
            int me = r.me().getIntValue("id");
            JSONArray out = new JSONArray();
            for (JSONObject e : st.edges("follow", null, me)) {
                if (e.getIntValue("id") <= r.me().getIntValue("friends_cleared")) continue;
                JSONObject d = st.who(st.user(e.get("uid")));
                d.putAll(o("id", e.get("id"), "is_follow", st.has("follow", me, e.get("uid")) ? 1 : 0, "created_at", Store.date(e.getLongValue("time"))));
                out.add(d);
            }
            return Store.page(out, r.i("last_id") / 20 + 1, 20);
        });
        s.on(ApiUrls.CLEAR_CHAT_FRIENDS, r -> {
            JSONObject me = r.me();
            for (JSONObject e : st.edges("follow", null, me.getIntValue("id"))) me.put("friends_cleared", Math.max(me.getIntValue("friends_cleared"), e.getIntValue("id")));
            return null;
        });
        Route black = r -> {
            JSONObject me = r.me();
            JSONObject other = user(st, r.s("badman_id", "uid", "user_id"));
            boolean on = st.set("black", me.getIntValue("id"), other.get("id"), r.i("type", "status") == 0);
            r.text = on ? "已加入黑名单" : "已移出黑名单";
            return null;
        };
        s.on(ApiUrls.REPORT_BADMAN, black);
        s.on(ApiUrls.BLACK_LIST, r -> {
            JSONArray out = new JSONArray();
            for (JSONObject e : Store.page(st.edges("black", r.me().getIntValue("id"), null), r.page(), 20)) {
                JSONObject u = st.user(e.get("target"));
                out.add(o("user_id", u.get("id"), "nickname", u.get("username"), "avatar", u.get("avatar")));
            }
            return out;
        });

        // ---- passwords and phone
        s.on(ApiUrls.CHANGE_PASSWORD, r -> {
            JSONObject me = r.me();
            if (!r.s("old_pwd").equals(me.getString("password"))) throw new Fail(1, "原密码错误");
            me.put("password", r.s("new_pwd"));
            r.text = "密码修改成功";
            return null;
        });
        s.on(ApiUrls.RESET_PASSWORD, r -> {
            JSONObject me = r.me();
            checkSms(st, me.getString("phone"), r.s("sms_code"));
            st.sms.remove(me.getString("phone"));
            me.put("pay_password", r.s("pwd"));
            r.text = "交易密码设置成功";
            return null;
        });
        s.on(ApiUrls.CHANGE_PHONE, r -> {
            JSONObject me = r.me();
            String phone = r.s("phone");
            checkSms(st, phone, r.s("code"));
            JSONObject other = st.find("user", "phone", phone);
            if (other != null && other != me) throw new Fail(1, "该手机号已被绑定");
            st.sms.remove(phone);
            me.put("phone", phone);
            r.text = "绑定成功";
            return null;
        });

        // ---- privacy
        s.on(ApiUrls.PRIVACY, r -> privacy(r.me()));
        s.on(ApiUrls.SET_PRIVACY, r -> {
            r.me().put(r.i("type") == 0 ? "privacy_user_list_who" : "privacy_user_list_how_long", r.i("val"));
            return o("is_success", 1);
        });
        s.on(ApiUrls.MEET_PRIVACY, r -> {
            r.me().put("privacy_privacy_status", r.i("val"));
            return o("is_success", 1);
        });

        // ---- make-friends profile
        s.on(ApiUrls.LOAD_USER_PROFILE, r -> {
            JSONObject u = user(st, r.s("user_id", "uid"));
            JSONObject w = st.who(u);
            JSONArray photos = u.containsKey("photos") ? u.getJSONArray("photos") : new JSONArray();
            JSONArray likers = new JSONArray();
            for (JSONObject e : st.edges("meet_like", null, u.get("id"))) likers.add(st.who(st.user(e.get("uid"))));
            JSONObject info = o("gender", u.getIntValue("gender") == 2 ? "女" : "男", "age", w.get("age") + "岁", "constellation", "",
                    "birthday", u.getString("birthday"));
            for (String k : EXTRAS) info.put(k, u.getString(k));
            JSONObject d = o("list", info, "photos", photos, "photos_num", photos.size(), "audio", u.containsKey("audio") ? u.get("audio") : o("url", "", "attach_time", 0),
                    "tags", u.containsKey("tags") ? u.get("tags") : new JSONArray(), "declaration", u.getString("declaration") == null ? "" : u.getString("declaration"),
                    "declaration_status", 1, "sync_avatar", u.getIntValue("sync_avatar"), "liker_count", likers.size(), "liker_list", likers,
                    "is_friend", st.has("follow", r.uid(), u.get("id")) ? 1 : 0, "join_status", u.getIntValue("join_meet"),
                    "join_status_me", r.viewer == null ? 0 : r.viewer.getIntValue("join_meet"), "review_status_me", 1,
                    "liked_times", likers.size(), "once_like", 0);
            d.putAll(privacy(u));
            int filled = 0;
            for (String k : EXTRAS) if (u.get(k) != null) filled++;
            d.put("profile_percent", o("percent_int", filled * 100 / EXTRAS.length, "percent", filled * 100 / EXTRAS.length + "%"));
            return d;
        });
        // tags_id given: the chosen tags are saved; the answer is always every tag to choose from
        s.on(ApiUrls.LOAD_TAGS, r -> {
            JSONArray all = new JSONArray();
            for (int i = 0; i < TAGS.length; i++) all.add(o("id", i + 1, "name", TAGS[i]));
            if (r.p.containsKey("tags_id")) {
                JSONArray mine = new JSONArray();
                for (String id : r.s("tags_id").split(",")) if (!id.isEmpty()) mine.add(all.get(Integer.parseInt(id) - 1));
                r.me().put("tags", mine);
            }
            return all;
        });
        s.on(ApiUrls.SAVE_EDIT_INFO, r -> {
            JSONObject me = r.me();
            JSONArray photos = me.containsKey("photos") ? me.getJSONArray("photos") : new JSONArray();
            for (String del : r.s("photo_del_ids").split(",")) photos.removeIf(p -> del.equals(((JSONObject) p).getString("id")));
            for (Object o : r.arr("photos")) {
                JSONObject p = (JSONObject) o;
                if (p.getIntValue("id") > 0) continue;
                String url = st.url(p.getString("url"));
                photos.add(o("id", st.add("photo", o("uid", me.get("id"))).get("id"), "url", url, "big_url", url,
                        "width", p.getIntValue("width"), "height", p.getIntValue("height"), "attach_time", ""));
            }
            me.put("photos", photos);
            if (r.p.containsKey("audio")) me.put("audio", r.p.get("audio"));
            if (r.p.containsKey("declaration")) me.put("declaration", r.s("declaration"));
            me.put("sync_avatar", r.i("sync_avatar"));
            me.put("join_meet", 1);
            for (String k : EXTRAS) if (!r.s(k).isEmpty()) me.put(k, r.s(k));
            if (r.i("gender") > 0) me.put("gender", r.i("gender"));
            if (r.i("birthday") != 0) me.put("birthday", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(r.i("birthday") * 1000L))); // sent as unix time
            if (r.i("sync_avatar") == 1 && !photos.isEmpty()) me.put("avatar", photos.getJSONObject(0).get("url"));
            return o("all_photos", photos, "share_txt", me.getString("username") + "的交友资料");
        });
        s.on(ApiUrls.ALBUM, r -> {
            int uid = user(st, r.s("uid")).getIntValue("id"), last = r.i("last_id");
            JSONArray out = new JSONArray();
            for (JSONObject sd : st.where("side", x -> x.getIntValue("user_id") == uid && (last == 0 || x.getIntValue("id") < last))) {
                JSONArray attaches = new JSONArray();
                for (Object a : sd.getJSONArray("attaches")) {
                    JSONObject at = ((JSONObject) a).clone();
                    at.putAll(o("content", sd.get("content"), "side_id", sd.get("id")));
                    attaches.add(at);
                }
                if (!attaches.isEmpty()) out.add(o("dateline", Store.date(sd.getLongValue("time")), "side_id", sd.get("id"), "attaches", attaches));
                if (out.size() == 10) break;
            }
            return out;
        });
    }

    static final String[] TAGS = {"开朗", "温柔", "幽默", "稳重", "文艺", "运动", "宅", "吃货", "旅行", "音乐", "电影", "摄影"};

    static final String[] EXTRAS = {"height", "weight", "education", "job", "income", "want_gender", "house", "car", "marital_status"};

    // ---- helpers

    static JSONObject byName(Store st, String name) {
        JSONObject u = st.find("user", "username", name);
        return u != null ? u : name.isEmpty() ? null : st.find("user", "phone", name);
    }

    /** The user of the id, or ret 1 "用户不存在". */
    static JSONObject user(Store st, String uid) {
        JSONObject u = st.user(uid);
        if (u == null) throw new Fail(1, "用户不存在");
        return u;
    }

    static JSONObject create(Store st, String name, String password, String phone, int gender) {
        return st.add("user", o("username", name, "password", password, "phone", phone, "gender", gender, "sign", "",
                "avatar", st.base + "img/avatar.png", "cover", 0, "gold", st.seed.getJSONObject("settings").getIntValue("register_gold"),
                "cash", st.seed.getJSONObject("settings").getIntValue("register_cash"), "join_meet", 0, "birthday", "", "email", "", "login_token", ""));
    }

    static JSONObject login(Store st, Req r, JSONObject u) {
        u.put("login_token", UUID.randomUUID().toString().replace("-", ""));
        if (r.text.equals("成功")) r.text = "登录成功";
        return st.account(u);
    }

    static void checkSms(Store st, String phone, String code) {
        if (code.isEmpty() || !code.equals(st.sms.get(phone))) throw new Fail(1, "验证码错误");
    }

    /** 1 QQ, 2 WeChat, 3 Weibo */
    static String platform(String t) {
        String s = t.toLowerCase();
        return s.contains("qq") || s.equals("1") ? "1" : s.contains("w") && !s.contains("wb") && !s.contains("weibo") || s.equals("2") ? "2" : "3";
    }

    /** How much of the profile is filled: avatar, sign, birthday, phone and gender. */
    static JSONObject completion(Store st, JSONObject u) {
        int done = 0;
        for (String k : new String[]{"avatar", "sign", "birthday", "phone", "gender"}) if (!"".equals(u.getString(k)) && u.get(k) != null) done++;
        return o("profile_done", done == 5 ? 1 : 0, "profile_percent", done * 20 + "%", "profile_url", st.base + "user?uid=" + u.get("id"));
    }

    static JSONObject privacy(JSONObject u) {
        return o("privacy_status", u.getIntValue("privacy_privacy_status"), "join_status_me", u.getIntValue("join_meet"),
                "user_list_who", u.getIntValue("privacy_user_list_who"), "user_list_how_long", u.getIntValue("privacy_user_list_how_long"));
    }

    static int likesOf(Store st, int uid) {
        int n = 0;
        for (JSONObject sd : st.where("side", x -> x.getIntValue("user_id") == uid)) n += st.count("like_side", sd.get("id"));
        return n;
    }

    static String money(int cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    /** A notice to a user: type 1 pai, 2 forum, 3 follow; belong_type 0 a like (shown as the like icon), 1 a reply. */
    static void notice(Store st, int to, int type, JSONObject from, String content, int belongType, int belongId) {
        if (to == from.getIntValue("id")) return;
        st.add("notice", o("to", to, "type", type, "from", from.get("id"), "content", content, "belong_type", belongType, "belong_id", belongId));
    }
}
