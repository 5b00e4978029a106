// Stand-in for the app's backend servers: the endpoints. It answers the paths the app's API interfaces declare
// (com.lorvevia.ergedd.api.*API, the old form API, the statistics click log), whatever host they were sent to,
// from the catalog (stubs/server/data.json) and from what it keeps in memory: accounts made by phone + SMS code,
// their tokens, points, orders (unpaid until a test marks one paid), block lists, play records, comments,
// uploads and every report it was sent. Answers use the app's envelope com.lorvevia.ergedd.api.ApiResponse
// (success, code, message, data, next, timestamp, expiration), or RecordResponse (status, message, record) on
// the old API.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static server.Catalog.b;
import static server.Catalog.children;
import static server.Catalog.i;
import static server.Catalog.m;
import static server.Catalog.s;

final class Backend {

    /** How long a sent SMS code stays good. */
    static final long CODE_LIFETIME_MS = 5 * 60 * 1000L;

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final AtomicInteger ids = new AtomicInteger(100000);
    volatile Catalog catalog;

    // ---- what the stand-in keeps (in memory only) ----
    static final class Account {
        String uid;
        String mobile;
        String nickname;
        long vipEnd;          // ms; VIP only while in the future, set only by LocalServer.setVip / a paid order
        int points;
        int coins;
        Map<String, Object> baby;
        final List<Map<String, Object>> pointRecords = new ArrayList<>();
        final List<Map<String, Object>> exchanges = new ArrayList<>();
        final Map<String, String> tasksDone = new HashMap<>();   // task id -> day its points were given
        final Map<String, String> seen = new HashMap<>();        // event (play_record, share) -> day it last happened

        boolean isVip() {
            return vipEnd > System.currentTimeMillis();
        }
    }

    static final class Order {
        String orderid;
        String uid;
        String kind;          // "vip" (wallet payment), "media" (album/playlist), "goods" (store)
        String productid;
        String productname;
        String amount;
        int dur;              // VIP days the order gives once paid
        String dataType;
        int dataId;
        boolean paid;
        long created;
        long paidAt;
    }

    final Map<String, Account> accounts = new ConcurrentHashMap<>();       // uid -> account
    final Map<String, String> accessTokens = new ConcurrentHashMap<>();    // token -> uid
    final Map<String, String> refreshTokens = new ConcurrentHashMap<>();   // token -> uid
    final Map<String, Long> tokenExpiry = new ConcurrentHashMap<>();       // token -> exp (seconds)
    final Map<String, String> deviceAccounts = new ConcurrentHashMap<>();  // device key -> uid signed in there
    final Map<String, Object[]> retiredRefresh = new ConcurrentHashMap<>(); // used refresh token -> {ms, tokens issued}
    /** A test's access-token lifetime in seconds in place of the data's (LocalServer.setTokenLifetime), or null. */
    volatile Long accessLifetime;
    /** The key the stand-in signs its tokens with, new at each start. */
    private final byte[] tokenSecret = new byte[32];
    final Map<String, String[]> sentCodes = new ConcurrentHashMap<>();     // mobile -> {code, sent ms, sms token}
    final Map<String, Order> orders = new ConcurrentHashMap<>();
    final Map<String, Map<String, Object>> devices = new ConcurrentHashMap<>();  // device key -> device
    final Map<String, List<String>> blocks = new ConcurrentHashMap<>();    // user/device -> blocked album ids
    final Map<Integer, List<Map<String, Object>>> comments = new ConcurrentHashMap<>();
    final Map<String, List<Map<String, Object>>> uploads = new ConcurrentHashMap<>();
    // the running activity (festival dialog items) and the publicity picture: none unless a test sets them
    final List<Map<String, Object>> activityItems = Collections.synchronizedList(new ArrayList<>());
    volatile String publicityImage = "";
    // album id -> the content warning (alert / toast) its security_tags carry: none unless a test sets one
    final Map<Integer, Map<String, Object>> securityTags = new ConcurrentHashMap<>();
    // online settings a test put in place of the data's (LocalServer.setSetting)
    final Map<String, com.google.gson.JsonElement> settingOverrides = new ConcurrentHashMap<>();
    final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    final List<String> reports = Collections.synchronizedList(new ArrayList<>());
    final List<String> playRecords = Collections.synchronizedList(new ArrayList<>());

    Backend(Catalog catalog) {
        this.catalog = catalog;
        new java.security.SecureRandom().nextBytes(tokenSecret);
        register();
    }

    // ---- request / answer ----
    static final class Req {
        String method;
        String path;
        String endpoint;
        final Map<String, String> params = new LinkedHashMap<>();
        final List<String> pathParams = new ArrayList<>();
        Map<String, List<String>> headers;
        byte[] body = new byte[0];

        String p(String k) {
            String v = params.get(k);
            return v == null ? "" : v;
        }

        int n(String k, int def) {
            try {
                return Integer.parseInt(p(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String at(int index) {
            return pathParams.get(index);
        }

        int atInt(int index) {
            try {
                return Integer.parseInt(pathParams.get(index));
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return "";
        }
    }

    static final class Out {
        final int status;
        final String type;
        final byte[] body;

        Out(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    interface Handler {
        Out on(Req r);
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.handler = handler;
        }

        boolean match(Req r) {
            if (!method.equals("*") && !method.equals(r.method)) {
                return false;
            }
            String[] got = r.endpoint.split("/");
            if (got.length != parts.length) {
                return false;
            }
            List<String> found = new ArrayList<>();
            for (int k = 0; k < parts.length; k++) {
                if (parts[k].startsWith("{")) {
                    found.add(got[k]);
                } else if (!parts[k].equals(got[k])) {
                    return false;
                }
            }
            r.pathParams.clear();
            r.pathParams.addAll(found);
            return true;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    private void get(String pattern, Handler h) {
        routes.add(new Route("GET", pattern, h));
    }

    private void post(String pattern, Handler h) {
        routes.add(new Route("POST", pattern, h));
    }

    private void any(String pattern, Handler h) {
        routes.add(new Route("*", pattern, h));
    }

    Out json(Object o) {
        return new Out(200, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    Out envelope(boolean success, String code, String message, Object data, int next) {
        return json(m("success", success, "code", code, "message", message, "data", data, "next", next,
                "timestamp", System.currentTimeMillis() / 1000, "expiration", 0));
    }

    Out ok(Object data) {
        return envelope(true, "0", "success", data, 0);
    }

    Out ok(Object data, String message) {
        return envelope(true, "0", message, data, 0);
    }

    Out fail(String code, String message) {
        return envelope(false, code, message, null, 0);
    }

    /** One page of a list; next is the offset of the following page, 0 when there is none. */
    Out page(List<?> all, int offset, int limit) {
        if (limit <= 0) {
            limit = 20;
        }
        offset = Math.max(0, offset);
        int end = Math.min(all.size(), offset + limit);
        List<?> part = offset >= all.size() ? new ArrayList<>() : all.subList(offset, end);
        return envelope(true, "0", "success", new ArrayList<>(part), end < all.size() ? end : 0);
    }

    /** The old API's RecordResponse. */
    Out record(Object record) {
        return json(m("status", 200, "message", "success", "record", record));
    }

    Out recordFail(String message) {
        return json(m("status", 400, "message", message));
    }

    // ---- who is asking ----

    /** The signed-in account, from the token in the Sid header ("<token_type> <token>"). */
    Account who(Req r) {
        String sid = r.header("Sid").trim();
        int space = sid.lastIndexOf(' ');
        String token = space >= 0 ? sid.substring(space + 1) : sid;
        String uid = token.isEmpty() || !live(token) ? null : accessTokens.get(token);
        return uid == null ? null : accounts.get(uid);
    }

    /** Key of the per-user stores: the account, else the uid sent, else the device. */
    String owner(Req r) {
        Account a = who(r);
        if (a != null) {
            return a.uid;
        }
        if (!r.p("uid").isEmpty() && !"0".equals(r.p("uid"))) {
            return r.p("uid");
        }
        return "device:" + r.header("Device-Key");
    }

    /** Device ids the stand-in gave out, by device key: decimal numbers, as the app sends did as an int. */
    final Map<String, String> dids = new ConcurrentHashMap<>();

    String didOf(String deviceKey) {
        return dids.computeIfAbsent(deviceKey == null ? "" : deviceKey, k -> String.valueOf(ids.incrementAndGet()));
    }

    /** Who played: the signed-in account, else the account last signed in on the sending device. */
    Account watcher(Req r) {
        Account a = who(r);
        String uid = a == null ? deviceAccounts.get(r.header("Device-Key")) : a.uid;
        return uid == null ? null : accounts.get(uid);
    }

    Account accountOf(Req r) {
        Account a = who(r);
        if (a == null && !r.p("uid").isEmpty()) {
            a = accounts.get(r.p("uid"));
        }
        return a;
    }

    Map<String, Object> userJson(Account a, boolean withTokens) {
        boolean vip = a.isVip();
        long vipDays = vip ? (a.vipEnd - System.currentTimeMillis()) / (24 * 3600 * 1000L) + 1 : 0;
        Map<String, Object> user = m("id", a.uid, "uid", a.uid, "username", a.mobile, "nickname", a.nickname,
                "avatar_url", catalog.media("img", "avatar-" + a.uid + ".png"),
                "mobile", mask(a.mobile), "mobile_bind", a.mobile == null ? "0" : "1", "wechat_bind", 0,
                "is_vip", vip ? "1" : "0", "is_svip", "0", "is_contract", "0",
                "vip_day", String.valueOf(vipDays), "vip_endtime", vip ? String.valueOf(a.vipEnd / 1000) : "",
                "first_vip", Catalog.s(freeVip(), "first_vip"), "first_vip_msg", Catalog.s(freeVip(), "message"),
                "time", String.valueOf(System.currentTimeMillis() / 1000),
                "baby", a.baby, "point_data", m("user_point", String.valueOf(a.points), "daily", new ArrayList<>()));
        if (withTokens) {
            user.put("sid", issueTokens(a));
        }
        return user;
    }

    private static String mask(String mobile) {
        if (mobile == null || mobile.length() < 7) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    /** The free-VIP offer of data.json "free_vip" (the user's first_vip code and its message). */
    JsonObject freeVip() {
        JsonObject o = catalog.root.getAsJsonObject("free_vip");
        return o == null ? new JsonObject() : o;
    }

    /**
     * A new access and refresh token, each of three dot-separated parts: a header, a base64 JSON payload with the
     * account's uid and its expiry "exp" (seconds; lifetimes from data.json "tokens"), and an HMAC-SHA256 signature
     * with the stand-in's own key.
     */
    Map<String, Object> issueTokens(Account a) {
        JsonObject life = catalog.root.getAsJsonObject("tokens");
        long now = System.currentTimeMillis() / 1000;
        Long override = accessLifetime;
        String access = signedToken(a.uid, "access", now + (override != null ? override : Catalog.i(life, "access_seconds")));
        String refresh = signedToken(a.uid, "refresh", now + Catalog.i(life, "refresh_seconds"));
        accessTokens.put(access, a.uid);
        refreshTokens.put(refresh, a.uid);
        return m("access_token", access, "token_type", "Bearer", "refresh_token", refresh);
    }

    private String signedToken(String uid, String use, long exp) {
        java.util.Base64.Encoder b64 = java.util.Base64.getUrlEncoder().withoutPadding();
        String header = b64.encodeToString(gson.toJson(m("alg", "HS256", "typ", "JWT")).getBytes(StandardCharsets.UTF_8));
        String payload = b64.encodeToString(gson.toJson(m("uid", uid, "use", use, "iat", System.currentTimeMillis() / 1000,
                "exp", exp, "jti", token())).getBytes(StandardCharsets.UTF_8));
        String body = header + "." + payload;
        String token = body + "." + b64.encodeToString(hmac(body));
        tokenExpiry.put(token, exp);
        return token;
    }

    private byte[] hmac(String text) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(tokenSecret, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A token this stand-in signed, not yet expired. */
    boolean live(String token) {
        int dot = token.lastIndexOf('.');
        Long exp = tokenExpiry.get(token);
        return dot > 0 && exp != null && exp > System.currentTimeMillis() / 1000
                && java.security.MessageDigest.isEqual(hmac(token.substring(0, dot)),
                java.util.Base64.getUrlDecoder().decode(token.substring(dot + 1)));
    }

    private String token() {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < 32; k++) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    static String now() {
        return now(System.currentTimeMillis());
    }

    static String now(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(ms));
    }

    void report(Req r) {
        reports.add(r.endpoint + " " + new TreeMapString(r.params));
    }

    /** Parameters printed in key order, so recorded reports read the same every time. */
    private static final class TreeMapString {
        final Map<String, String> params;

        TreeMapString(Map<String, String> params) {
            this.params = new java.util.TreeMap<>(params);
        }

        @Override
        public String toString() {
            return params.toString();
        }
    }

    // ---- entry ----

    void handle(HttpExchange ex) throws IOException {
        Out out;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getRawPath();
            r.headers = ex.getRequestHeaders();
            parse(ex.getRequestURI().getRawQuery(), r.params);
            r.body = readAll(ex.getRequestBody());
            String type = r.header("Content-Type");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(r.body, StandardCharsets.UTF_8), r.params);
            }
            requests.add(r.method + " " + ex.getRequestURI());
            if (r.path.startsWith("/media/")) {
                out = media(r.path);
            } else {
                r.endpoint = endpoint(decode(r.path));
                out = dispatch(r);
            }
        } catch (RuntimeException e) {
            out = envelope(false, "500", "stand-in server error: " + e, null, 0);
            out = new Out(500, out.type, out.body);
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        if (ex.getRequestURI().getPath().endsWith("/upload")) {
            // the file upload answers as a Qiniu upload server does: with its request id
            ex.getResponseHeaders().set("X-Reqid", "local-" + ids.incrementAndGet());
        }
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(out.status, -1);
        } else {
            ex.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out.body);
            }
        }
        ex.close();
    }

    /** /media/...: a track's lyrics and a picture book's pages from the data, else the plain files of Media. */
    Out media(String path) {
        String[] parts = path.split("/");
        if (parts.length == 4 && "lrc".equals(parts[2]) && parts[3].endsWith(".lrc")) {
            String lrc = catalog.lrc(intOf(parts[3].substring(0, parts[3].length() - 4)));
            return lrc == null ? new Out(404, "text/plain", "no such lyrics".getBytes(StandardCharsets.UTF_8))
                    : new Out(200, "text/plain; charset=utf-8", lrc.getBytes(StandardCharsets.UTF_8));
        }
        if (parts.length == 4 && "audiobook".equals(parts[2]) && parts[3].startsWith("audiobook-") && parts[3].endsWith(".zip")) {
            int id = intOf(parts[3].substring("audiobook-".length(), parts[3].length() - 4));
            return catalog.book(id) == null ? new Out(404, "text/plain", "no such book".getBytes(StandardCharsets.UTF_8))
                    : new Out(200, "application/zip", Media.audioBook(catalog.bookPages(id)));
        }
        return Media.serve(path);
    }

    private static int intOf(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * The endpoint path without the base path of the adapter that sent it: /api/v1/ (main), /api/ (media,
     * points, test hosts), /user/ (user host); the old API and tbs hosts have none.
     */
    static String endpoint(String path) {
        if (path.equals("/api") || path.equals("/api/")) {
            return "api";
        }
        for (String prefix : new String[]{"/api/v1/", "/api/", "/user/"}) {
            if (path.startsWith(prefix)) {
                String rest = trim(path.substring(prefix.length()));
                // VideoAPI's "v1/..." paths, sent through the /api/v1/ base as well as through /api/
                return rest.startsWith("v1/") ? rest.substring(3) : rest;
            }
        }
        return trim(path);
    }

    private static String trim(String p) {
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    Out dispatch(Req r) {
        for (Route route : routes) {
            if (route.match(r)) {
                return route.handler.on(r);
            }
        }
        Out o = envelope(false, "404", "no such endpoint on the stand-in server: " + r.endpoint, null, 0);
        return new Out(404, o.type, o.body);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.put(k, v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    // ---- the endpoints ----

    private void register() {
        registerCatalog();
        registerAudioBooksSearch();
        registerUser();
        registerPay();
        registerPoints();
        registerDeviceConfigAds();
        registerOldApi();
    }

    /** A related-list item (play/video/rec): the video of the album, with its picture and source. */
    private Map<String, Object> relatedItem(JsonObject o, JsonObject a) {
        return m("album_id", String.valueOf(i(a, "id")), "video_id", String.valueOf(i(o, "id")),
                "icon", catalog.media("img", "video-" + i(o, "id") + ".png"),
                "video", m("id", i(o, "id"), "name", s(o, "name"), "image", catalog.media("img", "video-" + i(o, "id") + ".png"),
                        "resource", catalog.media("video", i(o, "id") + ".mp4")));
    }

    private List<Object> albumsWhere(java.util.function.Predicate<JsonObject> which) {
        List<Object> out = new ArrayList<>();
        for (JsonObject a : catalog.list("albums")) {
            if (which.test(a)) {
                out.add(catalog.albumJson(a));
            }
        }
        return out;
    }

    private List<Object> videosOf(JsonObject a) {
        List<Object> out = new ArrayList<>();
        for (JsonObject v : children(a, "videos")) {
            out.add(catalog.videoJson(v, a));
        }
        return out;
    }

    private List<Object> allVideos(String keyword) {
        List<Object> out = new ArrayList<>();
        for (JsonObject a : catalog.list("albums")) {
            for (JsonObject v : children(a, "videos")) {
                if (keyword == null || Catalog.matches(keyword, v, "name", "singer")) {
                    out.add(catalog.videoJson(v, a));
                }
            }
        }
        return out;
    }

    private List<Object> allAudios(String keyword) {
        List<Object> out = new ArrayList<>();
        for (JsonObject p : catalog.list("audio_playlists")) {
            for (JsonObject a : children(p, "audios")) {
                if (keyword == null || Catalog.matches(keyword, a, "name", "singer")) {
                    out.add(catalog.audioJson(a, p));
                }
            }
        }
        return out;
    }

    private List<Object> searchAlbums(String keyword) {
        return albumsWhere(a -> Catalog.matches(keyword, a, "name", "description", "publisher_name"));
    }

    /** The items of a home_items list that carry a video. */
    @SuppressWarnings("unchecked")
    private static List<Object> videoItems(List<Object> items) {
        List<Object> out = new ArrayList<>();
        for (Object o : items) {
            if (((Map<String, Object>) o).get("video") != null) {
                out.add(o);
            }
        }
        return out;
    }

    /** home_items: the home albums as album items, then the videos of the recommended albums as video items. */
    private List<Object> homeItems() {
        List<Object> out = new ArrayList<>();
        for (JsonObject a : catalog.list("albums")) {
            if (b(a, "home")) {
                Map<String, Object> album = catalog.albumJson(a);
                out.add(m("id", i(a, "id"), "name", s(a, "name"), "image_ver", album.get("image_ver"),
                        "video_count", String.valueOf(children(a, "videos").size()), "url", s(a, "jump_url"), "jumpType", i(a, "jump_type"),
                        "album", album));
            }
        }
        for (JsonObject a : catalog.list("albums")) {
            if (b(a, "recommend")) {
                for (JsonObject v : children(a, "videos")) {
                    Map<String, Object> video = catalog.videoJson(v, a);
                    out.add(m("id", i(v, "id"), "name", s(v, "name"), "image_ver", video.get("image"),
                            "url", s(v, "jump_url"), "jumpType", i(v, "jump_type"), "video", video, "item", video));
                }
            }
        }
        return out;
    }

    /** An album's 简介 page: its name and description from the data, in plain HTML. */
    private Out introduce(JsonObject a) {
        if (a == null) {
            return new Out(404, "text/plain", "no such album".getBytes(StandardCharsets.UTF_8));
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(s(a, "name")) + "</title></head><body><h1>"
                + html(s(a, "name")) + "</h1><p>" + html(s(a, "description")) + "</p></body></html>";
        return new Out(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private Out album(Req r, int id) {
        JsonObject a = catalog.album(id);
        if (a == null) {
            return fail("404", "album not found");
        }
        Map<String, Object> json = catalog.albumJson(a);
        json.put("videoModels", videosOf(a));
        return ok(json);
    }

    private void registerCatalog() {
        get("album_categories", r -> {
            List<Object> all = new ArrayList<>();
            for (JsonObject c : catalog.list("album_categories")) {
                all.add(catalog.categoryJson(c));
            }
            return page(all, r.n("offset", 0), r.n("limit", 20));
        });
        get("album_categories/{id}/albums", r -> page(albumsWhere(a -> i(a, "album_category_id") == r.atInt(0)),
                r.n("offset", 0), r.n("limit", 20)));
        get("albums/home_recommended", r -> page(albumsWhere(a -> b(a, "recommend")), r.n("offset", 0), r.n("limit", 20)));
        get("albums/home/recommended", r -> {
            List<Object> items = albumsWhere(a -> b(a, "recommend"));
            if (r.n("type", 0) == 108) {
                // the song page's album park: the recommended albums, then the data's other park items (its 更多 entry)
                for (JsonObject p : catalog.list("song_park_items")) {
                    items.add(m("id", 0, "name", s(p, "index_name"), "indexName", s(p, "index_name"), "targetType", i(p, "target_type"),
                            "icon_url", catalog.media("img", "park-" + i(p, "target_type") + ".png")));
                }
            }
            return page(items, r.n("offset", 0), r.n("limit", 20));
        });
        get("albums/charged", r -> page(albumsWhere(a -> i(a, "free") == 0), r.n("offset", 0), r.n("limit", 20)));
        get("albums/all", r -> page(albumsWhere(a -> true), r.n("offset", 0), r.n("limit", 20)));
        get("albums/search", r -> page(searchAlbums(r.p("keyword")), r.n("offset", 0), r.n("limit", 20)));
        get("albums/{id}", r -> album(r, r.atInt(0)));
        get("albums/{id}/videos", r -> {
            JsonObject a = catalog.album(r.atInt(0));
            return a == null ? fail("404", "album not found") : page(videosOf(a), r.n("offset", 0), r.n("limit", 20));
        });
        get("albums/{id}/security_tags", r -> {
            JsonObject a = catalog.album(r.atInt(0));
            if (a == null) {
                return fail("404", "album not found");
            }
            Map<String, Object> tags = m("albumId", i(a, "id"), "album_name", s(a, "name"));
            tags.putAll(securityTags.getOrDefault(i(a, "id"), Collections.emptyMap()));
            return ok(tags);
        });
        post("albums/{id}/comments", r -> {
            Account a = who(r);
            if (a == null) {
                return fail("-1", "please sign in");
            }
            List<Map<String, Object>> list = comments.computeIfAbsent(r.atInt(0), k -> Collections.synchronizedList(new ArrayList<>()));
            Map<String, Object> c = m("score", r.n("score", 0), "description", r.p("description"), "uid", a.uid, "created_at", now());
            list.removeIf(x -> a.uid.equals(x.get("uid")));
            list.add(0, c);
            return ok(c);
        });
        get("albums/{id}/comments/mine", r -> {
            Account a = who(r);
            for (Map<String, Object> c : comments.getOrDefault(r.atInt(0), new ArrayList<>())) {
                if (a != null && a.uid.equals(c.get("uid"))) {
                    return ok(c);
                }
            }
            return ok(null);
        });
        get("albums/{id}/comments", r -> page(new ArrayList<>(comments.getOrDefault(r.atInt(0), new ArrayList<>())),
                r.n("offset", 0), r.n("limit", 20)));

        // type 201 is the home autoplay feed (HomeAudioVideoFragment), 108 and 208 the song page (SongAlbumFragment),
        // whose rows each show a video: video items only
        get("home_items", r -> page(java.util.Arrays.asList(201, 108, 208).contains(r.n("type", 0)) ? videoItems(homeItems()) : homeItems(),
                r.n("offset", 0), r.n("limit", 20)));
        get("recommend/home-choices", r -> {
            int limit = r.n("limit", 20) <= 0 ? 20 : r.n("limit", 20);
            return page(homeItems(), (Math.max(1, r.n("page", 1)) - 1) * limit, limit);
        });
        Handler homeRecommend = r -> {
            List<Object> p1 = new ArrayList<>();
            List<Object> p2 = new ArrayList<>();
            List<Object> p3 = new ArrayList<>();
            for (JsonObject a : catalog.list("albums")) {
                if (b(a, "recommend")) {
                    p1.add(catalog.recommendItemJson(a));
                }
                if (b(a, "home")) {
                    p2.add(catalog.recommendItemJson(a));
                }
                p3.add(catalog.recommendItemJson(a));
            }
            return ok(m("p1", p1, "p2", p2, "p3", p3));
        };
        get("index/albums", homeRecommend);
        get("v2/home_choice/p3", r -> {
            List<Object> p3 = new ArrayList<>();
            for (JsonObject a : catalog.list("albums")) {
                p3.add(catalog.recommendItemJson(a));
            }
            return ok(p3);
        });
        get("home_brands/{id}", r -> {
            JsonObject a = catalog.album(r.atInt(0));
            if (a == null) {
                return fail("404", "brand not found");
            }
            return ok(m("album_id", i(a, "id"), "image", catalog.media("img", "brand-" + i(a, "id") + ".png"),
                    "bg_image", catalog.media("img", "brand-" + i(a, "id") + "-bg.png"), "logo", catalog.media("img", "brand-" + i(a, "id") + "-logo.png"),
                    "description", s(a, "description"), "color", m("global_bg_color", "#FFF4D6"),
                    "albums", Collections.singletonList(catalog.albumJson(a))));
        });
        get("history_home_brands", r -> ok(new ArrayList<>()));
        // the 简介 pages (ExpandWebView: the page address + the id): a video album's, an audio playlist's, a picture-book album's
        get("video_album/introduce/{id}", r -> introduce(catalog.album(r.atInt(0))));
        get("album/introduce/{id}", r -> introduce(catalog.playlist(r.atInt(0))));
        get("book_album/introduce/{id}", r -> introduce(catalog.collect(r.atInt(0))));

        get("videos/all", r -> page(allVideos(null), r.n("offset", 0), r.n("limit", 20)));
        get("videos/search", r -> page(allVideos(r.p("keyword")), r.n("offset", 0), r.n("limit", 20)));
        get("videos/iqiyi_token", r -> fail("-1", "no third-party player token on the stand-in server"));
        get("videos/{id}", r -> {
            JsonObject[] v = catalog.video(r.atInt(0));
            return v == null ? fail("404", "video not found") : ok(catalog.videoJson(v[0], v[1]));
        });
        get("videos/{id}/play_info", r -> {
            JsonObject[] v = catalog.video(r.atInt(0));
            if (v == null) {
                return fail("404", "video not found");
            }
            return ok(m("sections", Collections.singletonList(m("url", catalog.media("video", i(v[0], "id") + ".mp4"),
                    "md5", Media.md5("video"), "duration", i(v[0], "duration"))), "mark", "", "headers", new ArrayList<>()));
        });
        get("videos/{id}/album", r -> {
            JsonObject[] v = catalog.video(r.atInt(0));
            return v == null ? fail("404", "video not found") : album(r, i(v[1], "id"));
        });
        get("play/video/rec/{id}", r -> {
            JsonObject[] v = catalog.video(r.atInt(0));
            JsonObject album = catalog.album(r.atInt(0));
            List<Object> out = new ArrayList<>();
            if (v != null) {
                for (JsonObject o : children(v[1], "videos")) {
                    if (i(o, "id") != i(v[0], "id")) {
                        out.add(relatedItem(o, v[1]));
                    }
                }
            } else if (album != null) {
                // the player sends its album's id: the videos of the other albums of that album's category
                for (JsonObject a : catalog.list("albums")) {
                    if (i(a, "id") != i(album, "id") && i(a, "album_category_id") == i(album, "album_category_id")) {
                        for (JsonObject o : children(a, "videos")) {
                            out.add(relatedItem(o, a));
                        }
                    }
                }
            }
            return ok(out);
        });
        post("reports", r -> {
            report(r);
            return ok(m("data_type", r.p("data_type"), "data_id", r.n("data_id", 0), "type", r.n("type", 0)));
        });

        // block list of albums per user (media host)
        post("album/block/list", r -> {
            List<Object> list = new ArrayList<>();
            for (String id : blocks.getOrDefault(owner(r), new ArrayList<>())) {
                JsonObject a = catalog.album(Integer.parseInt(id));
                Map<String, Object> row = a == null ? m("id", id) : catalog.albumJson(a);
                row.put("id", id);
                list.add(row);
            }
            return ok(m("list", list));
        });
        post("album/block/new", r -> {
            List<String> list = blocks.computeIfAbsent(owner(r), k -> Collections.synchronizedList(new ArrayList<>()));
            if (catalog.album(r.n("aid", -1)) == null) {
                return fail("404", "album not found");
            }
            if (!list.contains(r.p("aid"))) {
                list.add(r.p("aid"));
            }
            return ok(m("list", new ArrayList<>(list)));
        });
        post("album/block/del", r -> {
            List<String> list = blocks.computeIfAbsent(owner(r), k -> Collections.synchronizedList(new ArrayList<>()));
            for (String id : r.p("aids").split(",")) {
                list.remove(id.trim());
            }
            return ok(m("list", new ArrayList<>(list)));
        });
        post("album/block/check", r -> ok(m("is_block", blocks.getOrDefault(owner(r), new ArrayList<>()).contains(r.p("aid")))));
    }

    private void registerAudioBooksSearch() {
        get("audios/{id}", r -> {
            JsonObject[] a = catalog.audio(r.atInt(0));
            return a == null ? fail("404", "audio not found") : ok(catalog.audioJson(a[0], a[1]));
        });
        get("audio_categories", r -> {
            int type = r.n("type", 0);
            List<Object> out = new ArrayList<>();
            for (JsonObject c : catalog.list("audio_categories")) {
                if (type == 0 || i(c, "type") == type) {
                    out.add(catalog.audioCategoryJson(c, r.n("playlist_limit", 0)));
                }
            }
            return ok(out);
        });
        get("audio_categories/{id}/playlists", r -> page(playlistsWhere(p -> i(p, "category_id") == r.atInt(0)),
                r.n("offset", 0), r.n("limit", 20)));
        get("audio_categories/{id}/recommend", r -> ok(playlistsWhere(p -> i(p, "category_id") == r.atInt(0) && i(p, "excellent") == 1)));
        get("audio_playlists/all", r -> page(playlistsWhere(p -> true), r.n("offset", 0), r.n("limit", 20)));
        get("audio_playlists/charged", r -> page(playlistsWhere(p -> i(p, "free") == 0), r.n("offset", 0), r.n("limit", 20)));
        get("audio_playlists/excellent", r -> ok(playlistsWhere(p -> i(p, "excellent") == 1)));
        get("audio_playlists/{id}", r -> {
            JsonObject p = catalog.playlist(r.atInt(0));
            return p == null ? fail("404", "playlist not found") : ok(catalog.playlistJson(p));
        });
        get("home_audios", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject p : catalog.list("audio_playlists")) {
                List<JsonObject> as = children(p, "audios");
                if (!as.isEmpty()) {
                    out.add(m("audio", catalog.audioJson(as.get(0), p), "playlist", catalog.playlistJson(p)));
                }
            }
            return ok(out);
        });

        get("mini-games", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject g : catalog.list("games")) {
                out.add(m("id", s(g, "id"), "name", s(g, "name"), "version", s(g, "version"),
                        "url", catalog.media("game", "game-" + s(g, "id") + ".zip"), "md5", Media.md5("game")));
            }
            return ok(out);
        });
        get("book_categories", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject c : catalog.list("book_categories")) {
                if (r.n("type", 0) == 0 || i(c, "type") == r.n("type", 0)) {
                    out.add(m("id", i(c, "id"), "name", s(c, "name")));
                }
            }
            return ok(out);
        });
        get("book_categories/{id}/collects", r -> page(collectsWhere(c -> i(c, "category_id") == r.atInt(0)), r.n("offset", 0), r.n("limit", 20)));
        get("collects/all", r -> page(collectsWhere(c -> true), r.n("offset", 0), r.n("limit", 20)));
        get("collects/{id}/books", r -> {
            JsonObject c = catalog.collect(r.atInt(0));
            if (c == null) {
                return fail("404", "collect not found");
            }
            List<Object> out = new ArrayList<>();
            for (JsonObject bk : children(c, "books")) {
                out.add(catalog.bookJson(bk, c));
            }
            return page(out, r.n("offset", 0), r.n("limit", 20));
        });
        get("books/{id}", r -> {
            JsonObject[] bk = catalog.book(r.atInt(0));
            return bk == null ? fail("404", "book not found") : ok(catalog.bookJson(bk[0], bk[1]));
        });
        get("picture-books", r -> {
            List<Object> all = new ArrayList<>();
            for (JsonObject c : catalog.list("collects")) {
                for (JsonObject bk : children(c, "books")) {
                    // data.AudioBookModel: the book's pages come as one zip (a picture and a sound per page)
                    Map<String, Object> book = catalog.bookJson(bk, c);
                    book.put("image", catalog.media("img", "book-" + i(bk, "id") + "-ver.png"));
                    book.put("zip_url", catalog.media("audiobook", "audiobook-" + i(bk, "id") + ".zip"));
                    book.put("zip_md5", Media.md5(Media.audioBook(catalog.bookPages(i(bk, "id")))));
                    all.add(book);
                }
            }
            int page = Math.max(1, r.n("page", 1));
            int from = Math.min(all.size(), (page - 1) * 20);
            return ok(m("page", page, "list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + 20)))));
        });

        // search: filters the catalog by the keyword
        get("searches", r -> {
            String kw = r.p("keyword");
            String type = r.p("data_type");
            List<Object> hits = type.startsWith("audio") ? allAudios(kw) : type.startsWith("video") ? allVideos(kw) : searchAlbums(kw);
            return page(hits, r.n("offset", 0), r.n("limit", 20));
        });
        get("searches/more", r -> {
            String kw = r.p("keyword");
            String type = r.p("data_type");
            List<Object> hits = type.startsWith("audio") ? allAudios(kw) : type.startsWith("video") ? allVideos(kw) : searchAlbums(kw);
            return page(hits, r.n("offset", 0), r.n("limit", 20));
        });
        get("searches/v2", r -> {
            String kw = r.p("keyword");
            return ok(m("albums", searchAlbums(kw), "videos", allVideos(kw), "audios", allAudios(kw),
                    "request_id", r.p("request_id")));
        });
        get("searches/suggest", r -> {
            String kw = r.p("keyword");
            List<Object> out = new ArrayList<>();
            int limit = r.n("limit", 10);
            for (JsonObject a : catalog.list("albums")) {
                if (Catalog.matches(kw, a, "name") && out.size() < limit) {
                    out.add(m("suggestion", s(a, "name"), "requestId", "", "searchType", 1));
                }
                for (JsonObject v : children(a, "videos")) {
                    if (Catalog.matches(kw, v, "name") && out.size() < limit) {
                        out.add(m("suggestion", s(v, "name"), "requestId", "", "searchType", 2));
                    }
                }
            }
            return ok(m("requestId", "", "suggestions", out));
        });
    }

    private List<Object> playlistsWhere(java.util.function.Predicate<JsonObject> which) {
        List<Object> out = new ArrayList<>();
        for (JsonObject p : catalog.list("audio_playlists")) {
            if (which.test(p)) {
                out.add(catalog.playlistJson(p));
            }
        }
        return out;
    }

    private List<Object> collectsWhere(java.util.function.Predicate<JsonObject> which) {
        List<Object> out = new ArrayList<>();
        for (JsonObject c : catalog.list("collects")) {
            if (which.test(c)) {
                out.add(catalog.collectJson(c));
            }
        }
        return out;
    }

    // ---- accounts: phone + SMS code, tokens ----

    Account accountForMobile(String mobile) {
        for (Account a : accounts.values()) {
            if (mobile.equals(a.mobile)) {
                return a;
            }
        }
        Account a = new Account();
        a.uid = String.valueOf(ids.incrementAndGet());
        a.mobile = mobile;
        a.nickname = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        accounts.put(a.uid, a);
        return a;
    }

    /** -6: wrong code, -7: code expired (the codes the app's login screen knows). */
    private Out checkCode(String mobile, String code) {
        String[] sent = sentCodes.get(mobile);
        if (sent == null || code == null || !sent[0].equals(code.trim())) {
            return fail("-6", "verification code is wrong");
        }
        if (System.currentTimeMillis() - Long.parseLong(sent[1]) > CODE_LIFETIME_MS) {
            sentCodes.remove(mobile);
            return fail("-7", "verification code has expired");
        }
        sentCodes.remove(mobile);
        return null;
    }

    /** The answer to a number that is not a mobile: data.json "invalid_mobile" (its failure code and message). */
    private Out invalidMobile() {
        JsonObject o = catalog.root.getAsJsonObject("invalid_mobile");
        return fail(s(o, "code"), s(o, "message"));
    }

    private static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /** "Sends" a new SMS code to the number (kept in sentCodes, with the token handed out beside it). */
    private void sendCode(String mobile, String smsToken) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        sentCodes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis()), smsToken});
    }

    private void registerUser() {
        post("user/sys/verify_code", r -> {
            String mobile = r.p("mobile");
            if (!isMobile(mobile)) {
                return invalidMobile();
            }
            sendCode(mobile, "");
            return ok(null, "sent");
        });
        // the older bind screen (DeviceAPI on the main host): "sms" answers an sms_token that "users/bind" takes
        // back with the code
        post("sms", r -> {
            String mobile = r.p("mobile");
            if (!isMobile(mobile)) {
                return invalidMobile();
            }
            String smsToken = token();
            sendCode(mobile, smsToken);
            return ok(smsToken, "sent");
        });
        post("users/bind", r -> {
            Account a = who(r);
            if (a == null) {
                return fail("-101", "not signed in");
            }
            String[] sent = sentCodes.get(r.p("mobile"));
            if (sent == null || !sent[2].equals(r.p("sms_token"))) {
                return fail("-6", "verification code is wrong");
            }
            Out bad = checkCode(r.p("mobile"), r.p("code"));
            if (bad != null) {
                return bad;
            }
            a.mobile = r.p("mobile");
            return ok(userJson(a, false));
        });
        // no WeChat account is ever bound on the stand-in
        get("users/{id}/wechats", r -> ok(new ArrayList<>()));
        post("user/center/mobile_login", r -> {
            String mobile = r.p("mobile");
            Out bad = checkCode(mobile, r.p("verify"));
            if (bad != null) {
                return bad;
            }
            Account signedIn = accountForMobile(mobile);
            deviceAccounts.put(r.header("Device-Key"), signedIn.uid);
            return ok(userJson(signedIn, true));
        });
        post("user/center/bind", r -> {
            Account a = who(r);
            if (a == null) {
                return fail("-101", "not signed in");
            }
            Out bad = checkCode(r.p("mobile"), r.p("verify"));
            if (bad != null) {
                return bad;
            }
            a.mobile = r.p("mobile");
            return ok(null);
        });
        get("user/sys/refresh_token", r -> {
            String sid = r.header("Sid").trim();
            String token = sid.substring(sid.lastIndexOf(' ') + 1);
            synchronized (refreshTokens) {
                // a refresh token is retired once used; a second use within the grace time (data "tokens") gets
                // the same new tokens, as the app may refresh from two screens at once
                Object[] retired = retiredRefresh.get(token);
                JsonObject life = catalog.root.getAsJsonObject("tokens");
                if (retired != null && System.currentTimeMillis() - (Long) retired[0] < Catalog.i(life, "refresh_grace_seconds") * 1000L) {
                    return ok(m("sid", retired[1]));
                }
                String uid = token.isEmpty() || !live(token) ? null : refreshTokens.remove(token);
                if (uid == null || !accounts.containsKey(uid)) {
                    return fail("-102", "refresh token is not valid");
                }
                Map<String, Object> renewed = issueTokens(accounts.get(uid));
                retiredRefresh.put(token, new Object[]{System.currentTimeMillis(), renewed});
                return ok(m("sid", renewed));
            }
        });
        Handler signedInUser = r -> {
            Account a = who(r);
            return a == null ? fail("-101", "not signed in") : ok(userJson(a, false));
        };
        get("users", signedInUser);
        post("user/center/index", signedInUser);
        post("user/center/set", signedInUser);
        post("user/sys/deviceinfo", r -> {
            Account a = who(r);
            return ok(a == null ? m("did", didOf(r.header("Device-Key")), "is_vip", "0") : userJson(a, false));
        });
        post("mine/logout", r -> {
            Account a = who(r);
            if (a != null) {
                accessTokens.values().removeIf(a.uid::equals);
                refreshTokens.values().removeIf(a.uid::equals);
                deviceAccounts.values().removeIf(a.uid::equals);
            }
            return ok(null);
        });
        post("user/center/last_login_info", r -> ok(m("type", who(r) == null ? "" : "mobile")));
        Handler noThirdParty = r -> fail("-1", "only phone + SMS code sign-in is served by the stand-in server");
        post("user/center/register", noThirdParty);
        post("mine/login_by_third_party_account", noThirdParty);
        post("user/center/mobile_login_key", noThirdParty);
        post("user/center/bind_wechat", noThirdParty);
        get("wechat/access_token", noThirdParty);
        post("user/center/baby", r -> {
            Account a = who(r);
            if (a == null) {
                return fail("-101", "not signed in");
            }
            // "0" (or none) asks for a new baby, which gets a fresh id
            String babyId = r.p("babyid").isEmpty() || "0".equals(r.p("babyid")) ? String.valueOf(ids.incrementAndGet()) : r.p("babyid");
            a.baby = m("babyid", babyId, "uid", a.uid,
                    "nickname", r.p("nickname"), "gender", r.p("gender"), "birthday", r.p("birthday"));
            return ok(m("babyid", a.baby.get("babyid")));
        });
        get("check/new/user", r -> {
            Account a = who(r);
            return ok(m("is_new", a == null || a.pointRecords.isEmpty() && a.exchanges.isEmpty()));
        });
        // the welfare campaign of data.json "vip_welfare" (null there: no campaign running)
        post("user/sys/welfare", r -> ok(catalog.root.get("vip_welfare")));
        post("user/sys/active", r -> ok(m("title", "", "date", today(), "is_voice", 0, "item", new ArrayList<>(activityItems))));
        // redeem codes give nothing here: VIP is set only by a test's own call (LocalServer.setVip / setOrderPaid)
        Handler noCode = r -> fail("-1", "redeem code is not valid");
        post("user/sys/usecode", noCode);
        post("user/wallet/codevip", noCode);
        post("user/wallet/get_vip", noCode);
        post("user/sys/remove", r -> {
            Account a = who(r);
            if (a == null) {
                return json(m("success", false));
            }
            accounts.remove(a.uid);
            accessTokens.values().removeIf(a.uid::equals);
            refreshTokens.values().removeIf(a.uid::equals);
            return json(m("success", true));
        });
        // the VIP price options of data.json "vip_prices", and the free-VIP bar of the video tab ("free_vip" "bottom"),
        // which a VIP is not offered
        post("user/wallet/index", r -> {
            Account a = who(r);
            return ok(m("price", catalog.root.get("vip_prices"), "bottom", a != null && a.isVip() ? new ArrayList<>() : Catalog.array(freeVip().get("bottom"))));
        });
        // the delivery address data.json "users" gives the account's mobile; empty fields for one it gives none
        post("user/addr/show", r -> {
            Account a = accountOf(r);
            for (JsonObject u : catalog.list("users")) {
                if (a != null && s(u, "mobile").equals(a.mobile) && u.has("address")) {
                    return ok(u.get("address"));
                }
            }
            return ok(m("name", "", "address", "", "phone", ""));
        });
    }

    // ---- orders: created unpaid; only LocalServer.setOrderPaid (a test's own call) pays one ----

    private Order newOrder(Req r, String kind) {
        Order o = new Order();
        o.orderid = "SO" + System.currentTimeMillis() + ids.incrementAndGet();
        o.uid = owner(r);
        o.kind = kind;
        o.created = System.currentTimeMillis();
        orders.put(o.orderid, o);
        return o;
    }

    private Map<String, Object> wxOrder(Order o) {
        // The appid, partnerid, prepayid and sign fields come back empty, so the order handed to
        // the app is not one the WeChat SDK can take a payment for. A real WeChat Pay app order
        // carries all four, next to the fixed "Sign=WXPay" package value that this answer does
        // fill in. Only noncestr and timestamp are filled with working values, taken from a fresh
        // random token and from the order's creation time in seconds.
        return m("orderid", o.orderid, "appid", "", "partnerid", "", "prepayid", "", "noncestr", token().substring(0, 16),
                "packagevalue", "Sign=WXPay", "timestamp", String.valueOf(o.created / 1000), "sign", "",
                "goods_id", o.productid, "entrust", "0", "is_gift", false);
    }

    private Map<String, Object> orderResult(Order o) {
        Map<String, Object> row = m("uid", o.uid, "data_id", o.dataId, "data_type", o.dataType, "status", o.paid ? "1" : "0",
                "app", "ergedd", "updated_at", now(), "orderid", o.orderid);
        if ("album".equals(o.dataType) || "0".equals(o.dataType)) {
            JsonObject a = catalog.album(o.dataId);
            if (a != null) {
                row.put("data", catalog.albumJson(a));
            }
        } else {
            JsonObject p = catalog.playlist(o.dataId);
            if (p != null) {
                row.put("data", catalog.playlistJson(p));
            }
        }
        return row;
    }

    /** A VIP order's amount (sent in fen) in yuan, as the records show it: "1800" gives "18", "990" gives "9.9". */
    private static String yuan(String fen) {
        try {
            return new java.math.BigDecimal(fen).movePointLeft(2).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return fen;
        }
    }

    private void registerPay() {
        post("user/wallet/payment", r -> {
            if (who(r) == null) {
                return fail("-101", "not signed in");
            }
            Order o = newOrder(r, "vip");
            o.productid = r.p("productid");
            o.productname = r.p("productname");
            o.amount = r.p("amount");
            o.dur = r.n("dur", 0);
            return ok(wxOrder(o));
        });
        post("user/wallet/orders", r -> {
            String owner = owner(r);
            List<Object> out = new ArrayList<>();
            for (Order o : orders.values()) {
                if (owner.equals(o.uid)) {
                    // the app's record (com.lorvevia.ergedd.data.Record); times as text
                    out.add(m("order_id", o.orderid, "name", o.productname, "money", "vip".equals(o.kind) ? yuan(o.amount) : o.amount, "pay_type", "wxpay",
                            "pay_time", o.paid ? now(o.paidAt) : "", "validity", o.dur + "天",
                            "end_time", o.paid ? now(o.paidAt + o.dur * 24L * 3600 * 1000) : "", "status", o.paid ? "1" : "0"));
                }
            }
            int p = Math.max(1, r.n("p", 1));
            int size = r.n("r", 20) <= 0 ? 20 : r.n("r", 20);
            int from = Math.min(out.size(), (p - 1) * size);
            return ok(new ArrayList<>(out.subList(from, Math.min(out.size(), from + size))));
        });
        post("user/wallet/query", r -> {
            Order o = orders.get(r.p("orderid"));
            if (o == null) {
                return fail("404", "order not found");
            }
            Account a = accounts.get(o.uid);
            // times in seconds, as the app reads them
            return ok(m("amount", o.amount, "productname", o.productname, "status", o.paid ? "1" : "0",
                    "vip_statime", o.paid ? String.valueOf(o.paidAt / 1000) : "",
                    "vip_endtime", o.paid && a != null && a.isVip() ? String.valueOf(a.vipEnd / 1000) : ""));
        });
        post("user/buy_media", r -> {
            if (who(r) == null) {
                return fail("-101", "not signed in");
            }
            Order o = newOrder(r, "media");
            o.dataType = r.p("data_type");
            o.dataId = r.n("data_id", 0);
            o.amount = r.p("money");
            o.productid = String.valueOf(o.dataId);
            return ok(wxOrder(o));
        });
        get("user/query_media/{orderid}", r -> {
            Order o = orders.get(r.at(0));
            return o == null ? fail("404", "order not found") : ok(orderResult(o));
        });
        get("user/my_media", r -> {
            String owner = owner(r);
            List<Object> out = new ArrayList<>();
            for (Order o : orders.values()) {
                if ("media".equals(o.kind) && o.paid && owner.equals(o.uid)) {
                    out.add(orderResult(o));
                }
            }
            return ok(out);
        });
        post("store/wallet/order", r -> {
            Order o = newOrder(r, "goods");
            o.productid = r.p("goods_id");
            o.amount = "0";
            return ok(wxOrder(o));
        });
        post("vip/check/order", r -> {
            Order o = orders.get(r.p("order_id"));
            return o == null ? fail("404", "order not found") : ok(m("status", o.paid ? 1 : 0));
        });
        post("vip/get/right/id", r -> {
            Order o = orders.get(r.p("order_id"));
            if (o == null || !o.paid) {
                return fail("-1", "order is not paid");
            }
            return ok(m("id", o.orderid, "right_id", o.productid));
        });
        post("vip/my/rights", r -> ok(m("list", new ArrayList<>())));
        post("vip/recommend/rights", r -> {
            List<Object> promotions = promotions();
            return ok(m("right_list", new ArrayList<>(), "promotion", promotions.isEmpty() ? null : promotions.get(0)));
        });
        post("vip/recommend/v2/rights", r -> ok(m("promotion", promotions())));
    }

    /** The VIP page's promotions of data.json "vip_promotions", each with its click target. */
    private List<Object> promotions() {
        List<Object> out = new ArrayList<>();
        for (JsonObject p : catalog.list("vip_promotions")) {
            out.add(m("id", i(p, "id"), "image", catalog.media("img", "promotion-" + i(p, "id") + ".png"),
                    "click_url", s(p, "click_url"), "target_type", i(p, "target_type"), "landscape_style", i(p, "landscape_style")));
        }
        return out;
    }

    /**
     * The ad list of a position (data.json "ads"): one entry per ad SDK each item names ("sdk", a key of "ad_sdks").
     * An SDK's entry carries the item's own fields and one sdk_config (the SDK's type and ids, the item's "config");
     * a custom ad (no sdk_type) carries its picture instead.
     */
    private List<Object> ads(String position) {
        List<Object> out = new ArrayList<>();
        JsonObject all = catalog.root.getAsJsonObject("ads");
        JsonObject sdks = catalog.root.getAsJsonObject("ad_sdks");
        if (all == null || sdks == null || !all.has(position)) {
            return out;
        }
        int k = 0;
        for (com.google.gson.JsonElement e : Catalog.array(all.get(position))) {
            JsonObject item = e.getAsJsonObject();
            JsonObject sdk = sdks.getAsJsonObject(s(item, "sdk"));
            if (sdk == null) {
                continue;
            }
            k++;
            JsonObject union = item.deepCopy();
            union.remove("sdk");
            union.remove("config");
            union.remove("image");
            union.addProperty("ads_category", i(sdk, "ads_category"));
            if (!union.has("stuff_id")) {
                union.addProperty("stuff_id", position + "0" + k);
            }
            if (sdk.has("sdk_type")) {
                JsonObject config = new JsonObject();
                for (Map.Entry<String, com.google.gson.JsonElement> f : sdk.entrySet()) {
                    if (!"ads_category".equals(f.getKey())) {
                        config.add(f.getKey(), f.getValue());
                    }
                }
                JsonObject extra = item.getAsJsonObject("config");
                if (extra != null) {
                    for (Map.Entry<String, com.google.gson.JsonElement> f : extra.entrySet()) {
                        config.add(f.getKey(), f.getValue());
                    }
                }
                if (!config.has("ads_id")) {
                    config.addProperty("ads_id", position + "_" + s(item, "sdk") + "_" + k);
                }
                com.google.gson.JsonArray list = new com.google.gson.JsonArray();
                list.add(config);
                union.add("sdk_config", list);
            } else {
                union.addProperty("source_url", catalog.media("img", s(item, "image").isEmpty() ? "ad-" + position + "-" + k + ".png" : s(item, "image")));
            }
            out.add(union);
        }
        return out;
    }

    // ---- points (integral), coins, welfare ----

    private Map<String, Object> task(String id) {
        for (JsonObject t : catalog.list("tasks")) {
            if (s(t, "id").equals(id) || s(t, "action").equals(id)) {
                return m("id", s(t, "id"), "action", s(t, "action"), "title", s(t, "title"), "point", i(t, "point"),
                        "done_by", s(t, "done_by"));
            }
        }
        return null;
    }

    /**
     * Whether the account did the task today: its data "done_by" names the event the server must have seen today
     * ("play_record": a play record arrived, "share": a share was reported); "daily" is there to take once a day.
     */
    private boolean happened(Account a, Map<String, Object> t) {
        String by = (String) t.get("done_by");
        return "daily".equals(by) || !by.isEmpty() && today().equals(a.seen.get(by));
    }

    /** Records that the account's event happened today (it makes the tasks done by it claimable). */
    private void seen(Account a, String event) {
        if (a != null) {
            synchronized (a) {
                a.seen.put(event, today());
            }
        }
    }

    /**
     * Adds a task's points once a day, once it happened; the points earned, or -1 when it is unknown, not done or its
     * points were already given today.
     */
    private int doTask(Account a, String id) {
        Map<String, Object> t = task(id);
        if (t == null || !happened(a, t) || today().equals(a.tasksDone.get((String) t.get("id")))) {
            return -1;
        }
        int point = (Integer) t.get("point");
        a.tasksDone.put((String) t.get("id"), today());
        a.points += point;
        a.pointRecords.add(0, m("user_id", Integer.parseInt(a.uid), "task_id", Integer.parseInt((String) t.get("id")), "record_type", 1,
                "title", t.get("title"), "point", point, "icon", "", "created_at", now()));
        return point;
    }

    private List<Object> goods() {
        List<Object> out = new ArrayList<>();
        for (JsonObject g : catalog.list("store_goods")) {
            out.add(m("id", i(g, "id"), "category", 1, "title", s(g, "name"), "name", s(g, "name"), "point", i(g, "point"),
                    "price", 0, "vip_price", 0, "type", 1, "limit", 0, "dur", 0, "pay_type", i(g, "pay_type"), "stock_status", i(g, "stock_status"),
                    "target_type", i(g, "target_type"), "click_url", s(g, "click_url"),
                    "image", catalog.media("img", "goods-" + i(g, "id") + ".png")));
        }
        return out;
    }

    private void registerPoints() {
        post("user/task/list", r -> {
            Account a = accountOf(r);
            if (a == null) {
                return fail("-101", "not signed in");
            }
            List<Object> tasks = new ArrayList<>();
            for (JsonObject t : catalog.list("tasks")) {
                tasks.add(m("id", s(t, "id"), "action", s(t, "action"), "title", s(t, "title"), "point", i(t, "point"),
                        "done", today().equals(a.tasksDone.get(s(t, "id")))));
            }
            return ok(m("user_point", a.points, "tasks", tasks));
        });
        post("user/task/done", r -> {
            Account a = accountOf(r);
            if (a == null) {
                return fail("-101", "not signed in");
            }
            int got = doTask(a, r.p("task_id").isEmpty() ? r.p("action") : r.p("task_id"));
            return got < 0 ? fail("-1", "task not done, or its points already taken today") : ok(m("add_point", String.valueOf(got)));
        });
        post("user/task/oneClickDone", r -> {
            Account a = accountOf(r);
            if (a == null) {
                return fail("-101", "not signed in");
            }
            int sum = 0;
            for (String id : r.p("tasks").split(",")) {
                sum += Math.max(0, doTask(a, id.trim()));
            }
            return ok(m("add_point", String.valueOf(sum)));
        });
        post("user/task/record", r -> {
            Account a = accountOf(r);
            if (a == null) {
                return fail("-101", "not signed in");
            }
            int limit = r.n("limit", 20) <= 0 ? 20 : r.n("limit", 20);
            int page = Math.max(1, r.n("page", 1));
            // type 1: points earned, 2: points spent, else all
            int type = r.n("type", 0);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> rec : a.pointRecords) {
                if (type != 1 && type != 2 || Integer.valueOf(type).equals(rec.get("record_type"))) {
                    all.add(rec);
                }
            }
            int from = Math.min(all.size(), (page - 1) * limit);
            return ok(m("all_page", (all.size() + limit - 1) / limit, "list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)))));
        });
        post("store/list", r -> ok(goods()));
        post("store/v2/list", r -> ok(goods()));
        post("store/v3/list", r -> ok(m("goods_list", goods(), "gift_list", new ArrayList<>())));
        post("user/point/exchange", r -> {
            Account a = accountOf(r);
            if (a == null) {
                return fail("-101", "not signed in");
            }
            JsonObject g = catalog.find("store_goods", r.n("goods_id", -1));
            if (g == null) {
                return fail("404", "goods not found");
            }
            if (i(g, "stock_status") != 0) {
                return fail("-1", "sold out");
            }
            if (a.points < i(g, "point")) {
                return fail("-1", "not enough points");
            }
            a.points -= i(g, "point");
            a.pointRecords.add(0, m("user_id", Integer.parseInt(a.uid), "task_id", 0, "record_type", 2, "title", s(g, "name"),
                    "point", i(g, "point"), "icon", "", "created_at", now()));
            a.exchanges.add(0, m("time", System.currentTimeMillis() / 1000, "pay_type", 0, "name", s(g, "name"), "title", s(g, "name")));
            return ok(m("goods_id", i(g, "id"), "user_point", a.points));
        });
        post("store/exchange/list", r -> {
            Account a = accountOf(r);
            return ok(Collections.singletonList(m("awards_open", 0, "exchange_list", a == null ? new ArrayList<>() : a.exchanges)));
        });
        post("store/v2/exchange/list", r -> {
            Account a = accountOf(r);
            return ok(m("awards_open", 0, "exchange_list", a == null ? new ArrayList<>() : a.exchanges));
        });
        post("user/share", r -> {
            Account a = accountOf(r);
            if (a == null) {
                return fail("-101", "not signed in");
            }
            seen(a, "share");
            return ok(m("user_point", a.points));
        });
        post("coin/record", r -> {
            Account a = accountOf(r);
            return ok(m("now_coin", a == null ? 0 : a.coins, "record", new ArrayList<>()));
        });
        post("coin/find", r -> {
            Account a = accountOf(r);
            return ok(m("coin", a == null ? 0 : a.coins, "random", 0));
        });
        post("coin/receive", r -> {
            Account a = accountOf(r);
            return a == null ? fail("-101", "not signed in") : ok(m("coin", a.coins, "random", 0));
        });
        post("coin/checkConfirm", r -> ok(m("need_confirm", false, "point", 0)));
        post("coin/bind", r -> accountOf(r) == null ? fail("-101", "not signed in") : ok(null));
        post("coin/allocate", r -> accountOf(r) == null ? fail("-101", "not signed in") : ok(null));
        post("coin/activity", r -> ok(m("coin", 0)));
        post("activity/getActivity", r -> ok(m("img", publicityImage)));
        post("activity/getRight", r -> ok(m("id", 0, "right_id", 0)));
    }

    // ---- devices, statistics, config, ads, location ----

    private void registerDeviceConfigAds() {
        post("devices", r -> {
            String key = r.p("device_key").isEmpty() ? r.header("Device-Key") : r.p("device_key");
            Map<String, Object> d = devices.computeIfAbsent(key, k -> m("device_key", k));
            for (String f : new String[]{"brand", "cpu_arch", "api_key", "model", "osc", "osv", "version"}) {
                if (!r.p(f).isEmpty()) {
                    d.put(f, r.p(f));
                }
            }
            if (r.params.containsKey("birthday") || r.params.containsKey("gender")) {
                // bindUserInfo: same path, with the child's birthday and gender; it reads no data (Void)
                d.put("birthday_text", r.p("birthday"));
                d.put("gender", r.n("gender", 0));
                return ok(null);
            }
            Map<String, Object> out = new LinkedHashMap<>(d);
            out.put("ip", "127.0.0.1");
            out.put("server_time", System.currentTimeMillis() / 1000);
            out.put("grayscale", new ArrayList<>());
            return ok(out);
        });
        post("user/sys/device", r -> ok(m("did", didOf(r.header("Device-Key")))));
        post("user/sys/midevice", r -> {
            report(r);
            return ok(null);
        });
        Handler recordPlays = r -> {
            playRecords.add(r.endpoint + " " + r.p("records"));
            if (r.endpoint.startsWith("videos/")) {
                seen(watcher(r), "play_record");
            }
            return ok(null);
        };
        post("videos/play_records", recordPlays);
        post("audios/play_records", recordPlays);
        Handler recordReport = r -> {
            report(r);
            return ok(null);
        };
        post("stat/log", recordReport);
        post("stat/batch_log", recordReport);
        post("stat/{kind}", recordReport);   // stat/stay_duration, stat/distribution and the like
        any("click.html", recordReport);
        any("conv/app/{id}/conv", recordReport);
        get("deeplink/client/report", r -> {
            report(r);
            return ok("");
        });
        get("normal/client/report/v2", r -> {
            report(r);
            return ok(null);
        });
        post("ads/close", r -> {
            report(r);
            return ok("");
        });
        post("ads/volume/click", recordReport);
        post("ads/volume/show", recordReport);
        // uploads of the user's own media: a token, then the stored list
        get("user/medias/upload_token", r -> ok(m("token", "local-" + token())));
        any("upload", r -> {
            report(r);
            return ok(m("key", "upload-" + ids.incrementAndGet(), "size", r.body.length));
        });
        get("user/medias", r -> page(new ArrayList<>(uploads.getOrDefault(owner(r), new ArrayList<>())), r.n("offset", 0), r.n("limit", 20)));
        post("user/medias/store", r -> {
            Map<String, Object> u = m("id", ids.incrementAndGet(), "name", r.p("name"), "type", r.n("type", 0),
                    "image", r.p("image"), "resource", r.p("resource"), "checked", false);
            uploads.computeIfAbsent(owner(r), k -> Collections.synchronizedList(new ArrayList<>())).add(0, u);
            return ok(u);
        });
        post("user/medias/batch_delete", r -> {
            List<Map<String, Object>> list = uploads.getOrDefault(owner(r), new ArrayList<>());
            List<String> gone = new ArrayList<>();
            for (String id : r.p("ids").split(",")) {
                if (list.removeIf(u -> String.valueOf(u.get("id")).equals(id.trim()))) {
                    gone.add(id.trim());
                }
            }
            return ok(m("ids", gone));
        });

        get("app_configs", r -> {
            JsonObject configs = catalog.root.getAsJsonObject("app_configs");
            String types = r.p("types");
            List<Object> out = new ArrayList<>();
            if (types.contains("banner")) {
                for (JsonObject bn : catalog.list("banners")) {
                    out.add(catalog.bannerJson(bn));
                }
            }
            JsonObject settings = catalog.root.getAsJsonObject("app_settings");
            for (String type : types.split(",")) {
                com.google.gson.JsonElement setting = settingOverrides.containsKey(type.trim()) ? settingOverrides.get(type.trim())
                        : settings != null ? settings.get(type.trim()) : null;
                if (setting != null) {
                    // an online setting (AppSettings.refreshConfigs): an item of its key and value
                    JsonObject item = new JsonObject();
                    item.add(type.trim(), setting);
                    out.add(item);
                }
                if (configs != null && configs.has(type.trim())) {
                    for (com.google.gson.JsonElement e : Catalog.array(configs.get(type.trim()))) {
                        out.add(e);
                    }
                }
            }
            return ok(out);
        });
        get("ads/app/config", r -> ok(catalog.root.get("ad_configs")));
        get("ads/serving", r -> ok(new ArrayList<>()));
        get("ads/get/{position}/v4", r -> ok(ads(r.at(0))));
        get("ads/get/{position}/v5", r -> ok(ads(r.at(0))));
        get("ads/randBaiduKeyword", r -> ok(m("imp", "")));
        get("abtest", r -> ok(m("iden", "", "stage", "", "simple", "")));
        get("abtest/v4", r -> ok(new JsonObject()));
        get("api", r -> {
            // tbs host: one payload per app id (data.json "tbs_apps"); an unknown id gets an empty list
            JsonObject apps = catalog.root.getAsJsonObject("tbs_apps");
            return ok(apps != null && apps.has(r.p("app")) ? apps.get(r.p("app")) : new ArrayList<>());
        });
        get("position/check", r -> ok(m("is_oversea", 0, "area_code", r.p("areacode"), "res", 0)));
        get("ip/check/overseas", r -> ok(m("is_oversea", 0, "area_code", "", "res", 0)));
        get("ip/get", r -> ok(m("ip", "127.0.0.1")));
        get("magnets", r -> envelope(true, "0", "success", catalog.root.get("magnets"), 0));
        get("check/adsense/user", r -> ok(m("is_adsense", 0)));
        get("view/remind", r -> ok(new ArrayList<>()));
    }

    // ---- the old form API (RecordResponse) ----

    private void registerOldApi() {
        post("getUpgrade", r -> {
            // data.json "upgrade": the latest version; a client whose version code ("code") is older is told to
            // upgrade ("force": whether it must)
            JsonObject u = catalog.root.getAsJsonObject("upgrade");
            boolean older = u != null && r.n("code", 0) < i(u, "version");
            return record(older ? m("upgrade", b(u, "force"), "upgrade_url", catalog.media("apk", s(u, "apk")), "upgrade_version", i(u, "version"),
                    "notes", s(u, "notes")) : m("upgrade", false, "upgrade_url", "", "upgrade_version", 0));
        });
        post("getRefererKey", r -> record(m("refererKey", "http://127.0.0.1/")));
        post("getAudioByPlaylistId", r -> {
            JsonObject p = catalog.playlist(r.n("apid", -1));
            if (p == null) {
                return recordFail("playlist not found");
            }
            List<Object> all = new ArrayList<>();
            for (JsonObject a : children(p, "audios")) {
                all.add(catalog.audioJson(a, p));
            }
            return record(m("audios", slice(all, r.n("offset", 0), r.n("limit", 20))));
        });
        post("searchAudio", r -> {
            List<Object> hits = allAudios(r.p("keyword"));
            return record(hits.isEmpty() ? m() : m("audios", slice(hits, r.n("offset", 0), r.n("limit", 20))));
        });
        post("getAudioSearchKeyword", r -> record(m("keywords", hotWords("audio", r))));
        post("getVideoSearchKeyword", r -> record(m("keywords", hotWords("video", r))));
        // used through Volley (api.ServerApi)
        post("getVideoByPlaylistId", r -> {
            JsonObject a = catalog.album(r.n("vpid", -1));
            return a == null ? recordFail("playlist not found") : record(m("videos", slice(videosOf(a), r.n("offset", 0), r.n("limit", 20))));
        });
        post("getVideoCategory", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject c : catalog.list("album_categories")) {
                out.add(catalog.categoryJson(c));
            }
            return record(m("categories", out));
        });
        post("getVideoPlaylistByCategoryId", r -> record(m("playlists", slice(albumsWhere(a -> i(a, "album_category_id") == r.n("vcid", -1)),
                r.n("offset", 0), r.n("limit", 20)))));
        post("getHaveAdvertisement", r -> record(m("advertisement", false)));
        post("getAdvertisementSetting", r -> record(m("adsetting", m("baidu_banner_show_limit", 0, "baidu_banner_click_time_span", 0,
                "baidu_banner_show_start_seconds", 0))));
        post("getBootAppPromotion", r -> record(m("promotions", new ArrayList<>())));
        post("bindDevice", r -> record(m("device_key", r.header("Device-Key"))));
        post("uploadPlayRecord", r -> {
            playRecords.add(r.endpoint + " " + r.params);
            seen(watcher(r), "play_record");
            return record(null);
        });
        post("uploadPlayRecordAudio", r -> {
            playRecords.add(r.endpoint + " " + r.params);
            return record(null);
        });
        post("batchUploadVideosPlayCounts", r -> {
            playRecords.add(r.endpoint + " " + r.params);
            return record(null);
        });
        post("batchUploadAudiosPlayCounts", r -> {
            playRecords.add(r.endpoint + " " + r.params);
            return record(null);
        });
    }

    /** A page of data.json "hot_words" of that kind; the offset wraps round the list (换一换 asks 0, 9, 18, ...). */
    private List<Object> hotWords(String kind, Req r) {
        List<?> all = gson.fromJson(catalog.root.getAsJsonObject("hot_words").get(kind), List.class);
        return slice(all, all.isEmpty() ? 0 : Math.max(0, r.n("offset", 0)) % all.size(), r.n("limit", 20));
    }

    private static List<Object> slice(List<?> all, int offset, int limit) {
        if (limit <= 0) {
            limit = 20;
        }
        offset = Math.max(0, Math.min(offset, all.size()));
        return new ArrayList<>(all.subList(offset, Math.min(all.size(), offset + limit)));
    }
}
