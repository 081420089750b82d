package com.mirovel.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.server.ForumServer.Fail;
import com.mirovel.server.ForumServer.Req;
import com.mirovel.server.ForumServer.Route;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.mirovel.server.Store.o;
import static com.mirovel.server.UserRoutes.money;

/** Rewards, the wallet and its ledger (cash in cents, gold), addresses and areas, orders and their payment. */
final class ShopRoutes {

    static final float[] STEPS = {1, 2, 5, 10, 20};

    static void register(ForumServer s) {
        Store st = s.store;

        // ---- rewards: rewardtype 1 in gold, 2 in cash; targettype 1 a thread, 2 a pai post, 3 a web page
        s.on(ApiUrls.SEND_REWARD, r -> {
            JSONObject me = r.me(), to = UserRoutes.user(st, r.s("touid"));
            if (to == me) throw new Fail(1, "不能打赏自己");
            float amount = Float.parseFloat(r.s("gold").isEmpty() ? "0" : r.s("gold"));
            if (amount <= 0) throw new Fail(1, "请选择打赏金额");
            boolean gold = r.i("rewardtype") == 1;
            int units = gold ? Math.round(amount) : Math.round(amount * 100);
            JSONObject rec = o("from", me.get("id"), "to", to.get("id"), "rewardtype", r.i("rewardtype"), "targettype", r.i("targettype"),
                    "targetid", r.i("targetid"), "targetlink", r.s("targetlink"), "targetsource", r.i("targetsource"), "gold", gold ? units : 0,
                    "cash", gold ? 0 : units, "desc", r.s("desc"));
            if (!gold) {   // cash: a pending order that PayActivity pays; the reward counts once it is paid (PAY_ORDER)
                JSONObject ord = st.add("order", o("uid", me.get("id"), "title", "打赏", "price", units, "paid", 0, "status", "open", "desc", r.s("desc"),
                        "goods", new JSONArray(), "reward", rec));
                ord.put("order_id", ord.getString("id"));   // PayActivity passes the order on as an int
                return o("gold", 0, "cash", ord.get("id"));
            }
            move(st, me, to, true, units, "打赏", r.s("desc"));
            st.add("reward", rec);
            r.text = "打赏成功";
            return o("gold", me.getIntValue("gold"), "cash", 0);
        });
        s.on(ApiUrls.REWARD_RECORDS, r -> {
            List<JSONObject> rs = st.where("reward", w -> w.getIntValue("targetid") == r.i("id") && w.getIntValue("targettype") == r.i("type"));
            return o("gold", rewarders(st, rs, "gold", r), "cash", rewarders(st, rs, "cash", r));
        });
        s.on(ApiUrls.USER_REWARDS, r -> {
            JSONObject u = UserRoutes.user(st, r.s("uid"));
            JSONObject w = st.who(u);
            int open = st.seed.getJSONObject("settings").getIntValue("open_reward");
            return o("user", o("username", w.get("username"), "avatar", w.get("avatar"), "gender", w.get("gender"), "lv", w.get("lv"),
                    "lv_name", w.get("lv_name"), "default_desc", u.getString("reward_text") == null ? "谢谢打赏" : u.getString("reward_text"),
                    "default_placeholder_desc", "说点什么吧"), "reward", o("cash", o("is_open", open, "step", STEPS), "gold", o("is_open", open, "step", STEPS)));
        });
        s.on(ApiUrls.REWARD_TEXT, r -> {
            r.me().put("reward_text", r.s("text"));
            return null;
        });

        // ---- wallet
        s.on(ApiUrls.WITHDRAW_INFO, r -> {
            JSONObject me = r.me();
            return o("nickname", me.containsKey("third_2") ? me.get("username") : "", "phone", me.getString("phone") == null || me.getString("phone").isEmpty() ? 0 : 1,
                    "pwd", me.containsKey("pay_password") ? 1 : 0,
                    "tips", "提现将在1-3个工作日内到账", "min", "1.00", "max", "5000.00", "fee", "0", "fee_min", "0", "fee_max", "0",
                    "balance", money(me.getIntValue("cash")));
        });
        Route withdraw = r -> {
            JSONObject me = r.me();
            int cents = Math.round(Float.parseFloat(r.s("amt", "amount").isEmpty() ? "0" : r.s("amt", "amount")) * 100);
            if (cents <= 0) throw new Fail(1, "请输入提现金额");
            if (!r.s("key").equals(me.getString("pay_password"))) throw new Fail(1, "支付密码错误");
            move(st, me, null, false, cents, "提现", "提现到微信");
            r.text = "提现申请已提交";
            return null;
        };
        s.on(ApiUrls.WITHDRAW, withdraw);
        s.on(ApiUrls.GIFTS, r -> {
            JSONArray out = new JSONArray();
            for (JSONObject w : Store.page(st.where("reward", x -> x.getIntValue("to") == r.me().getIntValue("id")), r.page(), 20)) {
                JSONObject from = st.user(w.get("from"));
                out.add(o("title", w.getIntValue("gold") > 0 ? w.get("gold") + "金币" : money(w.getIntValue("cash")) + "元", "cover", from.get("avatar"),
                        "date", Store.date(w.getLongValue("time")), "from", from.get("username"), "url", w.get("targetlink")));
            }
            return out;
        });
        s.on(ApiUrls.REWARD_BALANCE, r -> {
            int me = r.me().getIntValue("id");
            String unit = r.i("type") == 2 ? "gold" : "cash";
            JSONArray out = new JSONArray();
            for (JSONObject w : Store.page(st.where("reward", x -> x.getIntValue("to") == me && x.getIntValue(unit) > 0), r.page(), 20)) {
                JSONObject other = st.who(st.user(w.get("from")));
                out.add(o("amount", w.getIntValue("gold") > 0 ? w.get("gold") + "金币" : money(w.getIntValue("cash")), "avatar", other.get("avatar"),
                        "date", Store.date(w.getLongValue("time")), "desc", w.get("desc"), "username", other.get("username"), "vip", other.get("vip"),
                        "sourceid", w.get("targetid"), "sourcelink", w.get("targetlink"), "sourcetype", w.get("targettype")));
            }
            return out;
        });
        s.on(ApiUrls.ASSET_BALANCE, r -> {
            int me = r.me().getIntValue("id");
            boolean gold = r.i("type") == 1;
            JSONArray out = new JSONArray();
            for (JSONObject l : Store.page(st.where("ledger", x -> x.getIntValue("uid") == me && x.getBooleanValue("gold") == gold), r.page(), 20))
                out.add(o("id", l.get("id"), "title", l.get("title"), "amount", amount(l), "balance", gold ? l.getString("balance") : money(l.getIntValue("balance")),
                        "date", Store.date(l.getLongValue("time")), "order_id", l.get("order_id"), "tips", l.get("note")));
            return out;
        });
        s.on(ApiUrls.ASSET_DETAIL, r -> {
            JSONObject l = st.get("ledger", r.s("id"));
            if (l == null || l.getIntValue("uid") != r.me().getIntValue("id")) throw new Fail(1, "记录不存在");
            return o("account_balance", l.getBooleanValue("gold") ? l.getString("balance") : money(l.getIntValue("balance")), "amount", amount(l),
                    "date", Store.date(l.getLongValue("time")), "note", l.get("note"), "out_trade_no", "", "pay_type", "余额",
                    "trade_no", "T" + l.get("id"), "type", l.getIntValue("amount") > 0 ? "收入" : "支出", "type2", l.get("title"));
        });
        s.on(ApiUrls.WALLET_INFO, r -> {
            JSONObject me = r.me();
            return o("balance", money(me.getIntValue("cash")), "gold", String.valueOf(me.getIntValue("gold")),
                    "gold_name", st.seed.getJSONObject("settings").get("gold_name"), "cash", 1, "gift", 1, "tips", "零钱可用于打赏、购物和提现");
        });

        // ---- addresses and areas
        s.on(ApiUrls.ADDRESS_LIST, r -> addresses(st, r.me()));
        s.on(ApiUrls.ADD_ADDRESS, r -> {
            JSONObject a = st.add("address", o("uid", r.me().get("id")));
            return saveAddress(st, r, a);
        });
        s.on(ApiUrls.UPDATE_ADDRESS, r -> saveAddress(st, r, address(st, r)));
        s.on(ApiUrls.DELETE_ADDRESS, r -> {
            st.t("address").remove(address(st, r));
            r.text = "删除成功";
            return null;
        });
        s.on(ApiUrls.SET_DEFAULT_ADDRESS, r -> {
            JSONObject a = address(st, r);
            for (JSONObject x : st.t("address")) if (x.get("uid").equals(a.get("uid"))) x.put("is_default", 0);
            a.put("is_default", 1);
            r.text = "设置成功";
            return null;
        });
        s.on(ApiUrls.PROVINCES, r -> areas(st, 0));
        s.on(ApiUrls.CITIES, r -> areas(st, r.i("id")));
        s.on(ApiUrls.AREAS, r -> areas(st, r.i("id")));

        // ---- orders: created by the web pages, paid from the balance or handed to the Alipay / WeChat Pay SDKs
        s.on(ApiUrls.CREATE_ORDER, r -> order(st, r, r.i("type"), r.s("item"), Math.max(1, r.i("send_type")), r.s("address")));
        s.on(ApiUrls.SUBMIT_RAW_JSON, r -> {
            JSONObject j = r.p.get("json") instanceof JSONObject ? r.p.getJSONObject("json") : JSON.parseObject(r.s("json"));
            return order(st, r, j.getIntValue("goods_id"), j.getString("goods_name"), Math.max(1, j.getIntValue("order_num")), j.getString("order_desc"));
        });
        s.on(ApiUrls.CHECK_ORDER_PAYMENT, r -> {
            JSONObject me = r.me(), ord = orderOf(st, r);
            JSONArray addr = new JSONArray();
            for (Object o : addresses(st, me)) {
                JSONObject a = (JSONObject) o;
                addr.add(o("aid", a.get("aid"), "realname", a.get("name"), "mobile", a.get("mobile"),
                        "content", a.getString("province") + a.getString("city") + a.getString("area") + a.getString("detail")));
            }
            int send = ord.containsKey("reward") ? 0 : addr.isEmpty() ? 3 : 2;   // 0 nothing to send, 2 by post, 3 no address yet
            return o("send_type", send, "send_type_str", send == 0 ? "" : "快递", "has_msg", 1, "msg_string", "留言", "goods", new JSONArray(ord.getJSONArray("goods")),
                    "address", addr, "pay_types", new JSONArray(java.util.Collections.singletonList(o("ali", 1, "wx", 1, "balance", 1, "default_type", 1))),
                    "pay_account", new JSONArray(java.util.Collections.singletonList(o("balance", money(ord.getIntValue("price")), "balance_account", money(me.getIntValue("cash")),
                            "gold", String.valueOf(me.getIntValue("gold")), "gold_account", "金币", "balance_enough", me.getIntValue("cash") >= ord.getIntValue("price") ? 1 : 0))),
                    "total_price", money(ord.getIntValue("price")), "has_pay", st.seed.getJSONObject("settings").getIntValue("open_pay"),
                    "has_pay_password", me.containsKey("pay_password") ? 1 : 0);
        });
        s.on(ApiUrls.PAY_ORDER, r -> {
            JSONObject me = r.me(), ord = orderOf(st, r);
            if (ord.getIntValue("paid") == 1) throw new Fail(1, "订单已支付");
            if (!"open".equals(ord.getString("status"))) throw new Fail(1, "订单已关闭");
            ord.putAll(o("address_id", r.i("address_id"), "msg", r.s("msg"), "pay_type", r.i("pay_type")));
            int type = r.i("pay_type");
            // The WeChat Pay request here is built locally: partnerid and sign are fixed strings
            // and prepayid is only "wx" plus the order number. The real WeChat Pay app flow
            // instead takes prepayid from WeChat's unified order API and needs a sign computed
            // over these fields with the merchant key.
            if (type == 4)
                return o("self", 0, "wx", o("appid", st.seed.getJSONObject("settings").get("wx_appid"), "partnerid", "stand-in", "prepayid", "wx" + ord.get("order_id"),
                        "packageValue", "Sign=WXPay", "noncestr", s.code(16), "timestamp", String.valueOf(Store.now()), "sign", "stand-in"));
            // The Alipay order string carries only the trade number, total and subject, with no
            // sign or sign_type. Alipay's app payment SDK expects an order string signed with the
            // merchant key.
            if (type == 8)
                return o("self", 0, "ali", "out_trade_no=" + ord.get("order_id") + "&total_fee=" + money(ord.getIntValue("price")) + "&subject=" + ord.get("title"));
            if (!r.s("password").equals(me.getString("pay_password"))) throw new Fail(1, "支付密码错误");
            JSONObject rec = ord.getJSONObject("reward");
            move(st, me, rec == null ? null : st.user(rec.get("to")), false, ord.getIntValue("price"), "购买" + ord.getString("title"), "订单" + ord.get("order_id"));
            st.where("ledger", l -> l.getIntValue("uid") == me.getIntValue("id")).get(0).put("order_id", ord.get("id"));
            if (rec != null) st.add("reward", rec);
            ord.put("paid", 1);
            r.text = "支付成功";
            return o("self", 1);
        });
        s.on(ApiUrls.CONFIRM_ORDER_RESULT, r -> r.i("result") == 1 ? null : close(orderOf(st, r), r));   // a paid order waits for the pay platform's notice
        s.on(ApiUrls.CLOSE_ORDER, r -> close(orderOf(st, r), r));
    }

    // ---- helpers

    /** Moves gold or cash (cents) from a user to another (or out of the site when to is null), writing the ledger. */
    static void move(Store st, JSONObject from, JSONObject to, boolean gold, int units, String title, String note) {
        String key = gold ? "gold" : "cash";
        if (from.getIntValue(key) < units) throw new Fail(1, gold ? "金币不足" : "余额不足");
        from.put(key, from.getIntValue(key) - units);
        st.add("ledger", o("uid", from.get("id"), "gold", gold, "amount", -units, "balance", from.getIntValue(key), "title", title, "note", note));
        if (to == null) return;
        to.put(key, to.getIntValue(key) + units);
        st.add("ledger", o("uid", to.get("id"), "gold", gold, "amount", units, "balance", to.getIntValue(key), "title", "收到" + title, "note", note));
    }

    private static String amount(JSONObject l) {
        int a = l.getIntValue("amount");
        return (a > 0 ? "+" : "-") + (l.getBooleanValue("gold") ? String.valueOf(Math.abs(a)) : money(Math.abs(a)));
    }

    private static JSONArray rewarders(Store st, List<JSONObject> rs, String unit, Req r) {
        Map<Integer, Integer> sums = new LinkedHashMap<>();
        for (JSONObject w : rs) if (w.getIntValue(unit) > 0) sums.merge(w.getIntValue("from"), w.getIntValue(unit), Integer::sum);
        JSONArray out = new JSONArray();
        int floor = 0;
        for (Map.Entry<Integer, Integer> e : sums.entrySet()) {
            JSONObject d = st.who(st.user(e.getKey()));
            d.putAll(o("floor", ++floor, "followed", st.has("follow", r.uid(), e.getKey()) ? 1 : 0,
                    "amount", unit.equals("gold") ? String.valueOf(e.getValue()) : money(e.getValue())));
            out.add(d);
        }
        return out;
    }

    /** Who rewarded a target the most (the reward rank). */
    static JSONArray rank(Store st, String type, String id) {
        Map<Integer, Integer> sums = new LinkedHashMap<>();
        for (JSONObject w : st.where("reward", x -> x.getString("targettype").equals(type) && x.getString("targetid").equals(id)))
            sums.merge(w.getIntValue("from"), w.getIntValue("gold") + w.getIntValue("cash"), Integer::sum);
        JSONArray out = new JSONArray();
        sums.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> {
            JSONObject d = st.who(st.user(e.getKey()));
            d.putAll(o("amount", String.valueOf(e.getValue()), "floor", out.size() + 1));
            out.add(d);
        });
        return out;
    }

    private static JSONArray addresses(Store st, JSONObject me) {
        JSONArray out = new JSONArray();
        for (JSONObject a : st.where("address", x -> x.getIntValue("uid") == me.getIntValue("id"))) {
            JSONObject d = a.clone();
            d.put("aid", a.get("id"));
            out.add(d);
        }
        return out;
    }

    private static JSONObject address(Store st, Req r) {
        JSONObject a = st.get("address", r.s("aid"));
        if (a == null || a.getIntValue("uid") != r.me().getIntValue("id")) throw new Fail(1, "地址不存在");
        return a;
    }

    private static Object saveAddress(Store st, Req r, JSONObject a) {
        if (r.s("name").isEmpty() || r.s("mobile").isEmpty()) throw new Fail(1, "请填写收货人和手机号");
        if (r.i("is_default") == 1) for (JSONObject x : st.t("address")) if (x.get("uid").equals(a.get("uid"))) x.put("is_default", 0);
        for (String k : new String[]{"name", "mobile", "province", "city", "area", "detail"}) a.put(k, r.s(k));
        a.put("is_default", r.i("is_default"));
        r.text = "保存成功";
        return o("aid", a.get("id"));
    }

    private static JSONArray areas(Store st, int parent) {
        JSONArray out = new JSONArray();
        for (Object o : st.seed.getJSONArray("areas")) if (((JSONObject) o).getIntValue("parent") == parent) out.add(o);
        return out;
    }

    private static Object order(Store st, Req r, int goodsId, String title, int num, String desc) {
        JSONObject me = r.me();
        JSONObject goods = null;
        for (Object o : st.seed.getJSONArray("goods")) if (((JSONObject) o).getIntValue("id") == goodsId) goods = (JSONObject) o;
        int price = (goods == null ? 100 : goods.getIntValue("price")) * num;
        String name = goods != null ? goods.getString("title") : title;
        JSONObject ord = st.add("order", o("uid", me.get("id"), "title", name, "price", price, "paid", 0, "status", "open", "desc", desc,
                "goods", new JSONArray(java.util.Collections.singletonList(o("title", name, "price", money(price / num), "num", num,
                        "cover", goods == null ? "" : goods.get("cover"), "subtitle", desc, "get_expire", "")))));
        ord.put("order_id", "Q" + ord.get("id"));
        return o("order_id", ord.get("id"));
    }

    private static JSONObject orderOf(Store st, Req r) {
        JSONObject o = st.get("order", r.s("order_id", "orderId", "id"));
        if (o == null || o.getIntValue("uid") != r.me().getIntValue("id")) throw new Fail(1, "订单不存在");
        return o;
    }

    private static Object close(JSONObject ord, Req r) {
        if (ord.getIntValue("paid") == 1) throw new Fail(1, "订单已支付");
        ord.put("status", "closed");
        r.text = "订单已取消";
        return null;
    }
}
