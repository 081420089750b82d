package com.mirovel.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.mirovel.forum.callback.ApiUrls;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.common.FixedZone;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import static com.mirovel.server.Store.o;

/**
 * Stands in for the forum's backend: every ApiUrls endpoint of the app (a form POST whose "data" field is
 * {"params":{...}}, answered {ret, text, data}), its web pages and captcha image, the forum attachment upload,
 * and Qiniu's upload host. Replies come from an in-memory {@link Store} of what was posted to it.
 * Start it with {@link #start()} (the port of R.string.server_url) or {@link #start(int)}; stop it with {@link #stop()}.
 */
public final class ForumServer {

    /** A route's answer: the reply's data, or a {@link Fail}. */
    interface Route {
        Object answer(Req r);
    }

    /** A refused request: the reply's ret and text. */
    static final class Fail extends RuntimeException {
        final int ret;

        Fail(int ret, String text) {
            super(text);
            this.ret = ret;
        }
    }

    private static ForumServer running;
    private final HttpServer http;
    final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final Random random = new Random();
    private volatile boolean offline;

    private ForumServer(int port) throws Exception {
        store = new Store("http://127.0.0.1:" + port + "/");
        UserRoutes.register(this);
        ForumRoutes.register(this);
        PaiRoutes.register(this);
        HomeRoutes.register(this);
        ShopRoutes.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "forum-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts the stand-in on the port of the app's server setting (R.string.server_url). */
    public static ForumServer start() {
        return start(URI.create(ApiUrls.BASE_URL).getPort());
    }

    public static synchronized ForumServer start(int port) {
        stop();
        try {
            running = new ForumServer(port);
            System.getProperties().put(ForumServer.class.getName(), running.http);
        } catch (Exception e) {
            throw new IllegalStateException("forum server on port " + port, e);
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) running.http.stop(0);
        running = null;
        // the one that a test in another sandbox (another class loader, its own "running") left on the port
        Object other = System.getProperties().remove(ForumServer.class.getName());
        if (other instanceof HttpServer) ((HttpServer) other).stop(0);
    }

    /** Takes the stand-in off the network (every request answers 503) or back on, keeping what it holds. */
    public void offline(boolean off) {
        offline = off;
    }

    /** The last SMS code sent to the phone, or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            return store.sms.get(phone);
        }
    }

    /** The code of the last captcha image served, or null. */
    public String captchaCode() {
        synchronized (store) {
            return store.captcha;
        }
    }

    /** Publishes a new version of the app: the version check answers it, and its package is served at /files/app_NAME.apk. */
    public void release(String code, String name, String content, byte[] apk) {
        synchronized (store) {
            store.files.put("app_" + name + ".apk", new Object[]{apk, 0, 0});
            store.seed.put("version", o("version_code", code, "version_name", name, "url", store.base + "files/app_" + name + ".apk", "content", content));
        }
    }

    void on(String url, Route route) {
        routes.put(URI.create(url).getPath(), route);
    }

    String code(int digits) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < digits; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    // ---- HTTP

    private void handle(HttpExchange x) {
        try {
            if (offline) {
                send(x, 503, "text/plain", new byte[0]);
                return;
            }
            String path = x.getRequestURI().getPath();
            Map<String, String> form = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseQuery(x.getRequestURI().getRawQuery(), form);
            Map<String, String> query = new HashMap<>(form);
            parseBody(x, form, files);
            synchronized (store) {
                if (path.startsWith("/files/")) {
                    Object[] f = store.files.get(path.substring(7).replaceFirst("/format/jpg$", "")); // "/format/jpg": the still of a gif, as the app asks for it
                    send(x, f == null ? 404 : 200, "application/octet-stream", f == null ? new byte[0] : (byte[]) f[0]);
                } else if (path.startsWith("/img/")) {
                    send(x, 200, "image/png", png(path.hashCode() | 0xff000000, null));
                } else if (path.equals("/captcha")) {
                    store.captcha = code(4);
                    send(x, 200, "image/png", png(0xffeeeeee, store.captcha));
                } else if (path.equals("/") && !files.isEmpty()) {
                    qiniuUpload(x, form, files);
                } else if (routes.containsKey(path)) {
                    api(x, routes.get(path), form, query, files);
                } else {
                    String html = Pages.render(store, path, query);
                    send(x, html == null ? 404 : 200, "text/html; charset=utf-8", (html == null ? "" : html).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        }
    }

    private void api(HttpExchange x, Route route, Map<String, String> form, Map<String, String> query, Map<String, byte[]> files) throws Exception {
        Req r = new Req(store, form, query, files);
        JSONObject reply;
        try {
            if (r.stale && route != routes.get(URI.create(ApiUrls.UPDATE_STATUS).getPath()))
                throw new Fail(2007, "登录已失效，请重新登录");
            Object data = route.answer(r);
            reply = o("ret", 0, "text", r.text, "data", data);
        } catch (Fail f) {
            reply = o("ret", f.ret, "text", f.getMessage());
        }
        send(x, 200, "application/json; charset=utf-8", JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
    }

    /** Qiniu's form upload (POST / with token, key, file): keeps the file, answers {key, hash, w, h}. */
    private void qiniuUpload(HttpExchange x, Map<String, String> form, Map<String, byte[]> files) throws Exception {
        String key = form.get("key");
        byte[] bytes = files.values().iterator().next();
        // With no key given, Qiniu names the file by its hash. Here the name is "u" plus a new
        // upload id instead.
        if (key == null) key = "u" + store.add("upload", new JSONObject()).get("id");
        // The answer differs from Qiniu's default {key, hash}: the hash is the hex Java hash code
        // of the bytes rather than Qiniu's etag, and w and h are added.
        JSONObject reply = keep(key, bytes);
        x.getResponseHeaders().add("X-Reqid", "stand-in-" + key);
        send(x, 200, "application/json", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** Keeps an uploaded file under the key; answers its key, hash and image size. */
    JSONObject keep(String key, byte[] bytes) {
        int w = 0, h = 0;
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
            if (img != null) {
                w = img.getWidth();
                h = img.getHeight();
            }
        } catch (Exception ignored) {
        }
        store.files.put(key, new Object[]{bytes, w, h});
        return o("key", key, "hash", Integer.toHexString(java.util.Arrays.hashCode(bytes)), "w", w, "h", h);
    }

    /**
     * Issues an upload token for the bucket, and names this server as the bucket's upload host in the Qiniu
     * client's zone cache: what the client would learn from Qiniu's zone query (uc.qbox.me), which can't be had.
     */
    String uploadToken(String bucket) {
        String policy = o("scope", bucket, "deadline", Store.now() + 3600).toJSONString();
        String token = "stand-in:" + code(8) + ":" + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        try {
            Method index = Class.forName("com.qiniu.android.common.AutoZone$ZoneIndex").getDeclaredMethod("getFromToken", String.class);
            index.setAccessible(true);
            Field zones = AutoZone.class.getDeclaredField("zones");
            zones.setAccessible(true);
            @SuppressWarnings("unchecked")
            Map<Object, Object> map = (Map<Object, Object>) zones.get(AutoZone.autoZone);
            map.put(index.invoke(null, token), FixedZone.createZoneInfo(new String[]{store.base.substring(7, store.base.length() - 1)}));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return token;
    }

    private static void parseQuery(String raw, Map<String, String> into) throws Exception {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Form fields of a urlencoded or multipart body; a multipart part with a file name goes to files. */
    private static void parseBody(HttpExchange x, Map<String, String> form, Map<String, byte[]> files) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = x.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
        if (!type.startsWith("multipart/")) {
            parseQuery(new String(out.toByteArray(), StandardCharsets.UTF_8), form);
            return;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            int end = part.endsWith("\r\n") ? part.length() - 2 : part.length();
            byte[] content = part.substring(head + 4, end).getBytes(StandardCharsets.ISO_8859_1);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            if (headers.contains("filename=")) files.put(name.group(1), content);
            else form.put(name.group(1), new String(content, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws Exception {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    /** A PNG of one colour, with the digits drawn as bars when given (the captcha). */
    private static byte[] png(int argb, String digits) throws Exception {
        BufferedImage img = new BufferedImage(digits == null ? 64 : 100, digits == null ? 64 : 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(argb));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.DARK_GRAY);
        // segments a..g of each digit, as {x, y, w, h} on a 12 x 24 cell
        int[][] seg = {{2, 0, 8, 2}, {10, 2, 2, 9}, {10, 13, 2, 9}, {2, 22, 8, 2}, {0, 13, 2, 9}, {0, 2, 2, 9}, {2, 11, 8, 2}};
        String[] on = {"abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg"};
        for (int i = 0; digits != null && i < digits.length(); i++)
            for (char c : on[digits.charAt(i) - '0'].toCharArray()) {
                int[] s = seg[c - 'a'];
                g.fillRect(14 + i * 20 + s[0], 8 + s[1], s[2], s[3]);
            }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** One API request: its params, the viewer its user_id/login_token name, and the text of its reply. */
    static final class Req {
        final Map<String, String> form, query;
        final Map<String, byte[]> files;
        final JSONObject p;
        JSONObject viewer;
        boolean stale;
        String text = "成功";

        Req(Store store, Map<String, String> form, Map<String, String> query, Map<String, byte[]> files) {
            this.form = form;
            this.query = query;
            this.files = files;
            JSONObject data = form.containsKey("data") ? JSON.parseObject(form.get("data")) : null;
            JSONObject params = data == null ? null : data.getJSONObject("params");
            p = params == null ? new JSONObject() : params;
            String uid = form.get("user_id");
            if (uid != null && !uid.isEmpty() && !uid.equals("0") && !uid.equals("null")) {
                JSONObject u = store.user(uid);
                if (u != null && !u.getString("login_token").isEmpty() && u.getString("login_token").equals(form.get("login_token"))) viewer = u;
                else stale = true;
            }
        }

        JSONObject me() {
            if (viewer == null) throw new Fail(2005, "请先登录");
            return viewer;
        }

        int uid() {
            return viewer == null ? 0 : viewer.getIntValue("id");
        }

        /** The first of the keys that is given, as text ("" if none). */
        String s(String... keys) {
            for (String k : keys) {
                Object v = p.containsKey(k) ? p.get(k) : query.get(k);
                if (v != null && !"null".equals(String.valueOf(v))) return String.valueOf(v);
            }
            return "";
        }

        int i(String... keys) {
            try {
                return (int) Double.parseDouble(s(keys));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        int page() {
            return Math.max(1, i("page"));
        }

        JSONArray arr(String key) {
            Object v = p.get(key);
            if (v instanceof JSONArray) return (JSONArray) v;
            if (v instanceof String && ((String) v).startsWith("[")) return JSON.parseArray((String) v);
            return new JSONArray();
        }
    }
}
