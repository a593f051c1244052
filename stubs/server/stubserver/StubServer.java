/*
 * Stand-in for the charging platform's server that both generations of the app call (accounts and
 * SMS codes, stations and piles, charging orders, balance and recharge, refunds, cars, favourites,
 * reviews, messages, app updates and generation B's station database file). The real server
 * commands the charging piles and is not rebuilt; this is a plain replacement that lets the app's
 * code run: one process, state in memory, seeded from seed.json beside this file. Every answer is
 * computed from the requests it got. The "SMS gateway" is this process's console.
 *
 * Generation A: POST JSON (or form) to <base>/<path>.htm with the paths of retrofit/IChargerRequest
 * (no common prefix). Answer {"header":{"code","info"},"result":"<JSON text>"}: result is a JSON
 * string holding JSON text (or a bare order id), as TextResponse.getResult() hands it on. Codes:
 * 255 ok, 252 log in again, 253 recharge, 254 pending, 0 no / refused.
 * Generation B: GET or POST form to /admin, /evadmin, /happyevadmin, /chargeradmin paths. Answer
 * {"header":{"code","info"},"body":<JSON>}. Codes: 1 ok, -2 logged in elsewhere, -3 not enough
 * balance, -5 no update, 0 refused.
 *
 * Start: StubServer.start(0) in a test (127.0.0.1, free port), or main(args) with args[0] = port.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    // ---------------------------------------------------------------- seed and state

    static final class Seed {
        Settings settings;
        List<String> placeTypes;
        Map<String, List<Price>> pricePlans;
        List<Station> stations;
    }

    static final class Settings {
        double minStartBalance, batteryKWh, startSoc;
        int apkServerVersion;
        String apkFile, stationFileVersion;
    }

    static final class Price {
        String start, end;
        double elec, service;

        int from() { return minutes(start); }
        int to() { return minutes(end); }
        double total() { return elec + service; }
    }

    static final class Station {
        String id, name, address, city, place, operator, phone, open, close, plan;
        double lat, lng, parking;
        int owner;
        List<Pile> piles;
        transient List<Price> prices;
        transient List<Review> reviews;
    }

    static final class Pile {
        String sn, pn, type;
        double power;
        boolean online;
        List<String> guns;
        transient String id, code;
        transient Station st;
        transient List<Gun> ports;

        boolean dc() { return "DC".equals(type); }
    }

    static final class Gun {
        String id;
        int num;
        boolean taken;  // occupied by a car the platform has no order for (seed "busy")
        Order order;
        Pile pile;

        boolean free() { return pile.online && !taken && order == null; }
    }

    static final class User {
        String id, phone, username, pwd, payPwd, token, openid, invitecode;
        String nickname = "", sex = "", mail = "", location = "", photo = "", inviteperson = "";
        double balance, bonus;
        long birthday, regdate, logindate;
        final List<Map<String, Object>> trades = new ArrayList<>(), bonusTrades = new ArrayList<>();
        final List<Map<String, Object>> cars = new ArrayList<>();
        final List<Msg> msgs = new ArrayList<>();
        final Set<String> favs = new LinkedHashSet<>();
    }

    static final class Order {
        String id;
        User u;
        Gun gun;
        long start, end, settled, evaltime;
        double kwh, fee, soc, balanceAfter, bonus;
        int status = 1, score;  // 1 charging, 3 finished, 4 reviewed
        String content = "";
        final List<Trade> trades = new ArrayList<>();
    }

    static final class Trade {
        Price price;
        long from, to;
        double kwh;
    }

    static final class Recharge {
        String id, paytype;
        User u;
        double fee, balanceAfter;
        boolean paid;
        long created, paidAt;
    }

    static final class Refund {
        String arid, reason, realname, bankname, branch, cardno;
        User u;
        int status;  // 0 waiting, 1 accepted, 2 cancelled by user, 3 settled, 4 cancelled by back office
        double fee;
        long apply, handle, finish;
    }

    static final class Msg {
        String id, title, content;
        int type, read;  // type 1 system, 2 account and charging
        boolean deleted;
        long time;
    }

    static final class Review {
        String id;
        User u;
        Order o;
        int score;
        String content;
        long time;
    }

    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final Set<String> B_PREFIXES = new LinkedHashSet<>(List.of("admin", "evadmin", "happyevadmin", "chargeradmin"));

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Seed seed;
    private final Map<String, Station> stations = new LinkedHashMap<>();
    private final Map<String, Pile> piles = new HashMap<>();
    private final Map<String, Gun> guns = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, Object[]> smsCodes = new HashMap<>();  // phone -> {code, time}
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Recharge> recharges = new LinkedHashMap<>();
    private final List<Refund> refunds = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, H> routes = new HashMap<>();
    private long clockOffset;
    private int seq;

    private HttpServer http;
    private ExecutorService executor;

    // ---------------------------------------------------------------- start, stop, test hooks

    /** Starts on 127.0.0.1:port (0 = a free port). */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.executor);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server: " + s.baseUrl());
    }

    /** The last SMS code sent to this phone (what the user reads on the handset), or null. */
    public synchronized String lastSmsCode(String phone) {
        Object[] c = smsCodes.get(phone);
        return c == null ? null : (String) c[0];
    }

    /** The newest unpaid recharge order of this phone's account (what the payment page shows). */
    public synchronized String pendingRecharge(String phone) {
        String found = null;
        for (Recharge c : recharges.values()) {
            if (!c.paid && phone.equals(c.u.phone)) found = c.id;
        }
        return found;
    }

    /** The payment provider's confirmation: marks the order paid and credits the balance. */
    public synchronized boolean markRechargePaid(String orderId) {
        Recharge c = recharges.get(orderId);
        if (c == null || c.paid) return false;
        c.paid = true;
        c.paidAt = now();
        c.u.balance = r2(c.u.balance + c.fee);
        c.balanceAfter = c.u.balance;
        ledger(c.u, 1, "账户充值", c.fee);
        msg(c.u, 2, "充值成功", String.format(Locale.US, "充值%.2f元已到账，当前余额%.2f元", c.fee, c.u.balance));
        return true;
    }

    /** Funds an account (a payment made at a counter); the phone or the user id names it. */
    public synchronized void setBalance(String phoneOrUserid, double amount) {
        User u = find(phoneOrUserid);
        if (u == null) throw new IllegalArgumentException("no user " + phoneOrUserid);
        double diff = r2(amount - u.balance);
        u.balance = r2(amount);
        ledger(u, 1, "线下充值", diff);
    }

    /** Puts a new release of the app on the update server (generation A's and B's update checks). */
    public synchronized void setApkServerVersion(int versionCode) {
        seed.settings.apkServerVersion = versionCode;
    }

    /** Lets time pass on the server's clock (charging progresses, orders stop when full or broke). */
    public synchronized void advanceTime(long millis) {
        clockOffset += millis;
        tick();
    }

    // ---------------------------------------------------------------- HTTP plumbing

    interface H {
        Object run(Req r);
    }

    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int kind;  // NO, RELOGIN, RECHARGE, PENDING, NOUPDATE

        Fail(int kind, String info) {
            super(info, null, false, false);
            this.kind = kind;
        }
    }

    static final int NO = 0, RELOGIN = 1, RECHARGE = 2, PENDING = 3, NOUPDATE = 4;
    static final int[] A_CODES = {0, 0xFC, 0xFD, 0xFE, 0};
    static final int[] B_CODES = {0, -2, -3, 0, -5};

    static Fail no(String info) { return new Fail(NO, info); }

    static final class Req {
        String route, base, info = "成功";
        boolean b;
        final Map<String, String> p = new HashMap<>();
        byte[] file;
        String fileName = "";

        String s(String... keys) {
            for (String k : keys) {
                String v = p.get(k);
                if (v != null && !v.trim().isEmpty()) return v.trim();
            }
            return "";
        }

        boolean has(String k) { return p.containsKey(k); }

        int i(String k, int def) {
            try { return (int) Double.parseDouble(s(k)); } catch (NumberFormatException e) { return def; }
        }

        double d(String k, double def) {
            try { return Double.parseDouble(s(k)); } catch (NumberFormatException e) { return def; }
        }
    }

    private void serve(HttpExchange x) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Req r = parse(x);
            synchronized (this) {
                tick();
                if (r.route.startsWith("files/") || r.route.equals("happyevadmin/station/pilenet.sqlite")) {
                    out = r.route.startsWith("files/") ? files.get(r.route.substring(6)) : resource("pilenet.sqlite");
                    type = "application/octet-stream";
                    if (out == null) {
                        status = 404;
                        out = new byte[0];
                    }
                } else if (r.route.startsWith("msg/")) {
                    out = messagePage(r.route.substring(4)).getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                } else {
                    H h = routes.get(r.route);
                    if (h == null) {
                        System.out.println("[stub server] no route " + x.getRequestURI());
                        status = 404;
                    }
                    out = h == null ? "{}".getBytes(StandardCharsets.UTF_8) : answer(h, r);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(out);
        }
    }

    private byte[] answer(H h, Req r) {
        Object res = null;
        int kind = -1;
        String info;
        try {
            res = h.run(r);
            info = r.info;
        } catch (Fail f) {
            kind = f.kind;
            info = f.getMessage();
        }
        JsonObject head = new JsonObject();
        JsonObject all = new JsonObject();
        head.addProperty("code", r.b ? (kind < 0 ? 1 : B_CODES[kind]) : (kind < 0 ? 0xFF : A_CODES[kind]));
        head.addProperty("info", info);
        all.add("header", head);
        if (r.b) {
            if (res != null) all.add("body", gson.toJsonTree(res));
        } else {
            all.addProperty("result", res == null ? "" : res instanceof String ? (String) res : gson.toJson(res));
        }
        return gson.toJson(all).getBytes(StandardCharsets.UTF_8);
    }

    private Req parse(HttpExchange x) throws IOException {
        Req r = new Req();
        String route = x.getRequestURI().getPath().replaceAll("^/+", "");
        r.route = route.endsWith(".htm") ? route.substring(0, route.length() - 4) : route;
        r.b = B_PREFIXES.contains(r.route.split("/")[0]);
        String host = x.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
        form(x.getRequestURI().getRawQuery(), r.p);
        byte[] body = readAll(x.getRequestBody());
        String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
        if (r.route.startsWith("chargeradmin/") && (ct.contains("json") || ct.contains("multipart/"))) { r.b = false; r.route = r.route.substring(13); }  // generation A's Retrofit base is <server>/chargeradmin/ (JSON posts and its avatar upload)
        if (ct.contains("multipart/")) {
            multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+).*", "$1"), r);
        } else if (ct.contains("json") || (body.length > 0 && body[0] == '{')) {
            JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                    JsonElement v = f.getValue();
                    if (!v.isJsonNull()) r.p.put(f.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } else {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        }
        form(r.p.remove("filter"), r.p);  // A's station filter: query text "&key=value..." (FilterFormate)
        return r;
    }

    static void form(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (kv.isEmpty()) continue;
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            into.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** Text parts become parameters; the part with a filename becomes the uploaded file. */
    static void multipart(byte[] body, String boundary, Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String data = part.substring(split + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                r.fileName = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                r.file = data.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                r.p.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A file beside this class: on the class path, else under -Dstubserver.dir (default stubs/server/stubserver). */
    static byte[] resource(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            if (in != null) return readAll(in);
        } catch (IOException ignored) {
        }
        try (InputStream in = new FileInputStream(new File(System.getProperty("stubserver.dir", "stubs/server/stubserver"), name))) {
            return readAll(in);
        } catch (IOException e) {
            throw new IllegalStateException("stub server: cannot read " + name, e);
        }
    }

    // ---------------------------------------------------------------- small helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return map;
    }

    static double r2(double v) { return Math.round(v * 100) / 100.0; }

    static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static <T> List<T> page(List<T> all, int offset, int length) {
        int from = Math.max(0, Math.min(offset, all.size()));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(0, length))));
    }

    /** Generation A pages by row offset and length; generation B by page index and pagesize. */
    static <T> List<T> pageA(List<T> all, Req r) { return page(all, r.i("offset", 0), r.i("length", r.i("pagesize", 20))); }

    static <T> List<T> pageB(List<T> all, Req r) {
        int size = r.i("pagesize", 20);
        return page(all, r.i("offset", 0) * size, size);
    }

    static <T> List<T> newestFirst(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    long now() { return System.currentTimeMillis() + clockOffset; }

    String id(String prefix) {
        return prefix + DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(Instant.ofEpochMilli(now()).atZone(ZONE))
                + String.format("%04d", ++seq);
    }

    static String hhmm(long t) { return DateTimeFormatter.ofPattern("HH:mm").format(Instant.ofEpochMilli(t).atZone(ZONE)); }

    void on(String route, H h) { routes.put(route, h); }

    // ---------------------------------------------------------------- seed loading and routes

    StubServer() {
        seed = gson.fromJson(new InputStreamReader(new java.io.ByteArrayInputStream(resource("seed.json")), StandardCharsets.UTF_8), Seed.class);
        for (Station s : seed.stations) {
            s.prices = seed.pricePlans.get(s.plan);
            s.reviews = new ArrayList<>();
            stations.put(s.id, s);
            for (Pile p : s.piles) {
                p.st = s;
                p.id = s.id + "-" + p.pn;
                p.code = md5(p.sn);
                p.ports = new ArrayList<>();
                piles.put(p.id, p);
                for (int i = 0; i < p.guns.size(); i++) {
                    Gun g = new Gun();
                    g.pile = p;
                    g.num = i + 1;
                    g.id = p.id + "-" + g.num;
                    g.taken = "busy".equals(p.guns.get(i));
                    p.ports.add(g);
                    guns.put(g.id, g);
                }
            }
        }
        accountRoutes();
        stationRoutes();
        chargingRoutes();
        moneyRoutes();
        otherRoutes();
    }

    // ---------------------------------------------------------------- accounts

    User find(String phoneOrId) {
        for (User u : users) {
            if (phoneOrId.equals(u.phone) || phoneOrId.equals(u.id) || phoneOrId.equals(u.username)) return u;
        }
        return null;
    }

    User byPhone(String phone) {
        for (User u : users) if (!phone.isEmpty() && phone.equals(u.phone)) return u;
        return null;
    }

    /** The caller's account from its token; a user id or phone sent beside it must match. */
    User auth(Req r) {
        User u = byToken.get(r.s("token"));
        if (u == null) {
            User named = find(r.s("userid", "userId", "phone"));
            throw new Fail(RELOGIN, named != null && !r.s("token").isEmpty() ? "当前帐号在其它设备上登录，请重新登录" : "登录已失效，请重新登录");
        }
        String uid = r.s("userid", "userId");
        if (!uid.isEmpty() && !uid.equals(u.id)) throw new Fail(RELOGIN, "登录已失效，请重新登录");
        return u;
    }

    /** Generation B's message calls carry only the user id. */
    User byUserid(Req r) {
        for (User u : users) if (u.id.equals(r.s("userid"))) return u;
        throw new Fail(RELOGIN, "请先登录");
    }

    String issueToken(User u) {
        if (u.token != null) byToken.remove(u.token);
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.logindate = now();
        byToken.put(u.token, u);
        return u.token;
    }

    void sendSms(Req r) {
        String phone = r.s("phone");
        String purpose = r.s("action", "remark");
        if (!phone.matches("1\\d{10}")) throw no("请输入正确的手机号码");
        boolean known = byPhone(phone) != null;
        if (known && List.of("register", "registerUser", "bindNewPhone").contains(purpose)) throw no("该手机号已注册");
        if (!known && List.of("resetLoginpwd", "forgetPwd", "modifyPaypwd", "modifyPwd", "unbindPhone").contains(purpose)) {
            throw no("该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, new Object[]{code, now()});
        System.out.println("[SMS " + phone + "] 验证码 " + code + "（" + purpose + "），10分钟内有效");
        r.info = "验证码已发送";
    }

    void checkSms(String phone, String code) {
        Object[] c = smsCodes.get(phone);
        if (c == null || !c[0].equals(code) || now() - (Long) c[1] > 600_000) throw no("验证码错误或已失效");
        smsCodes.remove(phone);
    }

    User register(String phone, String pwd, String code, String inviter) {
        if (!phone.matches("1\\d{10}")) throw no("请输入正确的手机号码");
        if (byPhone(phone) != null) throw no("该手机号已注册");
        if (pwd.isEmpty()) throw no("请设置登录密码");
        if (!inviter.isEmpty()) inviterOf(inviter, null);
        checkSms(phone, code);
        User u = newUser();
        u.phone = phone;
        u.username = phone;
        u.pwd = pwd;
        if (!inviter.isEmpty()) setInviter(u, inviter);
        issueToken(u);
        return u;
    }

    User newUser() {
        User u = new User();
        u.id = String.valueOf(10001 + users.size());
        u.invitecode = md5(u.id).substring(0, 6).toUpperCase(Locale.ROOT);
        u.regdate = now();
        users.add(u);
        msg(u, 1, "欢迎使用", "注册成功，扫描充电桩上的二维码即可开始充电。");
        return u;
    }

    User inviterOf(String inviter, User self) {
        for (User o : users) {
            if (o != self && (inviter.equalsIgnoreCase(o.invitecode) || inviter.equals(o.phone))) return o;
        }
        throw no("推荐人不存在");
    }

    void setInviter(User u, String inviter) {
        if (!u.inviteperson.isEmpty()) throw no("已填写过推荐人");
        inviterOf(inviter, u);
        u.inviteperson = inviter;
    }

    User login(String account, String pwd) {
        User u = find(account);
        if (u == null || u.pwd == null) throw no("用户不存在");
        if (!u.pwd.equalsIgnoreCase(pwd)) throw no("密码错误");
        issueToken(u);
        return u;
    }

    User thirdParty(String key) {
        for (User u : users) if (key.equals(u.openid)) {
            issueToken(u);
            return u;
        }
        User u = newUser();
        u.openid = key;
        u.username = "u" + u.id;
        u.phone = "";
        issueToken(u);
        return u;
    }

    Map<String, Object> userA(User u) {
        return m("userid", u.id, "token", u.token, "username", u.username, "phone", u.phone,
                "accstatus", u.balance < 0 ? 1 : 0, "virtalcardid", "VC" + u.id, "realbonus", r2(u.bonus),
                "realbalance", r2(u.balance), "invitecode", u.invitecode, "inviteperson", u.inviteperson, "photo", u.photo,
                "nickname", u.nickname, "sex", u.sex, "birthday", u.birthday, "mail", u.mail, "location", u.location);
    }

    Map<String, Object> userB(User u) {
        return m("userid", u.id, "phone", u.phone, "alias", u.id, "nickname", u.nickname, "logindate", u.logindate,
                "grouplevel", 1, "balance", r2(u.balance), "couponbalance", 0, "active", 1, "token", u.token,
                "photo", u.photo, "sex", u.sex, "initPayPwd", u.payPwd == null, "email", u.mail, "regdate", u.regdate,
                "groupname", "普通用户", "groupstatus", 1);
    }

    void editProfile(User u, Req r, String mailKey) {
        if (r.has("nickname")) u.nickname = r.s("nickname");
        if (r.has("sex")) u.sex = r.s("sex");
        if (r.has(mailKey)) u.mail = r.s(mailKey);
        if (r.has("location")) u.location = r.s("location");
        if (r.has("birthday")) u.birthday = (long) r.d("birthday", 0);
        if (r.has("photo")) u.photo = r.s("photo");
    }

    String saveFile(Req r, String name, byte[] data) {
        files.put(name, data);
        return r.base + "files/" + name;
    }

    void accountRoutes() {
        // generation A
        on("utils/getAuthcode", r -> { sendSms(r); return null; });
        on("account/register", r -> userA(register(r.s("phone"), r.s("password"), r.s("authcode"), r.s("inviteperson"))));
        on("account/cdlogin", r -> userA(login(r.s("account", "phone", "username"), r.s("password"))));
        on("account/tpuLogin", r -> userA(thirdParty(r.s("type") + ":" + r.s("openid"))));
        on("account/weChatLoginByAccessToken", r -> userA(thirdParty("wx:" + r.s("code", "openid"))));
        on("account/queryCCUInfo", r -> userA(auth(r)));
        on("account/modifyCCUInfo", r -> {
            User u = auth(r);
            editProfile(u, r, "mail");
            return userA(u);
        });
        on("account/inputInviteperson", r -> {
            User u = auth(r);
            setInviter(u, r.s("inviteperson"));
            return userA(u);
        });
        on("account/resetCCULoginpwd", r -> {
            User u = byPhone(r.s("phone"));
            if (u == null) throw no("该手机号未注册");
            checkSms(u.phone, r.s("authcode"));
            u.pwd = r.s("newpassword", "password");
            return null;
        });
        on("account/modifyCCULoginpwd", r -> {
            User u = auth(r);
            if (!r.s("oldpassword").equalsIgnoreCase(u.pwd)) throw no("原密码错误");
            u.pwd = r.s("newpassword", "password");
            return null;
        });
        on("account/bindNewCCUPhone", r -> {
            User u = auth(r);
            if (byPhone(r.s("phone")) != null) throw no("该手机号已注册");
            checkSms(r.s("phone"), r.s("authcode"));
            u.phone = r.s("phone");
            return userA(u);
        });
        on("account/unbindCCUPhone", r -> {
            User u = auth(r);
            if (u.phone.isEmpty()) throw no("未绑定手机");
            checkSms(u.phone, r.s("authcode"));
            u.phone = "";
            return userA(u);
        });
        on("utils/uploadUserFile", r -> {
            User u = auth(r);
            if (r.file == null) throw no("没有上传文件");
            String ext = r.fileName.contains(".") ? r.fileName.substring(r.fileName.lastIndexOf('.')) : ".jpg";
            return m("fileurl", saveFile(r, "avatar_" + u.id + "_" + (++seq) + ext, r.file));
        });
        // generation B
        H sms = r -> { sendSms(r); return null; };
        on("admin/account/getRegAuthcode", sms);
        on("evadmin/account/getRegAuthcode", sms);
        on("happyevadmin/account/getRegAuthcode", sms);
        on("evadmin/account/phoneIsRegisterCheck", r -> {
            if (byPhone(r.s("phone")) != null) throw no("该手机号已注册");
            return null;
        });
        on("evadmin/account/register", r -> userB(register(r.s("phone"), r.s("pwd"), r.s("authcode"), "")));
        on("admin/account/login", r -> userB(login(r.s("phone"), r.s("pwd"))));
        on("admin/account/forgetLoginPwd", r -> {
            User u = byPhone(r.s("phone"));
            if (u == null) throw no("该手机号未注册");
            checkSms(u.phone, r.s("authcode"));
            u.pwd = r.s("newpwd");
            return null;
        });
        on("happyevadmin/account/modifyPayPwd", r -> {
            User u = auth(r);
            if (!u.phone.equals(r.s("phone"))) throw no("手机号与当前账号不符");
            checkSms(u.phone, r.s("authcode"));
            u.payPwd = r.s("newpaypwd");
            return null;
        });
        on("happyevadmin/account/updateInitPayPwd", r -> {
            User u = auth(r);
            if (u.payPwd != null) throw no("支付密码已设置");
            u.payPwd = r.s("paypwd");
            return null;
        });
        on("happyevadmin/account/modifyLoginPwd", r -> {
            User u = auth(r);
            if (!r.s("oldpwd").equalsIgnoreCase(u.pwd)) throw no("原密码错误");
            u.pwd = r.s("newpwd");
            return null;
        });
        on("happyevadmin/account/queryCCUInfo", r -> userB(auth(r)));
        on("happyevadmin/account/modifyCCUInfo", r -> {
            User u = auth(r);
            String photo = r.s("photo");
            r.p.remove("photo");
            editProfile(u, r, "email");
            if (!photo.isEmpty()) {
                byte[] jpg = Base64.getMimeDecoder().decode(photo.replaceAll("\\.jpg$", ""));
                u.photo = saveFile(r, "avatar_" + u.id + "_" + (++seq) + ".jpg", jpg);
            }
            return null;
        });
    }

    // ---------------------------------------------------------------- stations and piles

    Price priceAt(Station s, long t) {
        ZonedDateTime z = Instant.ofEpochMilli(t).atZone(ZONE);
        int minute = z.getHour() * 60 + z.getMinute();
        for (Price p : s.prices) if (p.from() <= minute && minute < p.to()) return p;
        return s.prices.get(s.prices.size() - 1);
    }

    long segmentEnd(Price p, long t) {
        long dayStart = Instant.ofEpochMilli(t).atZone(ZONE).toLocalDate().atStartOfDay(ZONE).toInstant().toEpochMilli();
        long end = dayStart + p.to() * 60_000L;
        return end > t ? end : t + 60_000L;
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    double distance(Station s, Req r) {
        double lat = r.d("lat", r.d("latitude", Double.NaN)), lng = r.d("lng", r.d("longitude", Double.NaN));
        return Double.isNaN(lat) || Double.isNaN(lng) ? 0 : r2(km(lat, lng, s.lat, s.lng));
    }

    int score(Station s) {
        double sum = 0;
        for (Review v : s.reviews) sum += v.score;
        return s.reviews.isEmpty() ? 0 : (int) Math.round(sum / s.reviews.size());
    }

    Map<String, Object> stationA(Station s, Req r) {
        int fp = 0, fg = 0, ff = 0, sp = 0, sg = 0, sf = 0;
        boolean online = false;
        for (Pile p : s.piles) {
            online |= p.online;
            if (p.dc()) fp++; else sp++;
            boolean free = false;
            for (Gun g : p.ports) {
                free |= g.free();
                if (p.dc()) fg++; else sg++;
            }
            if (free) { if (p.dc()) ff++; else sf++; }
        }
        double peak = 0, valley = Double.MAX_VALUE;
        for (Price p : s.prices) {
            peak = Math.max(peak, p.total());
            valley = Math.min(valley, p.total());
        }
        return m("stationid", s.id, "stationname", s.name, "stationaddress", s.address, "stationscore", score(s),
                "fastpipenum", fp, "freefastpipe", ff, "fastpipeconfgun", fg, "slowpipenum", sp, "freeslowpipe", sf,
                "slowpipeconfgun", sg, "chargingprice", r2(priceAt(s, now()).total()), "parkingprice", s.parking,
                "opentime", s.open + "-" + s.close, "longitude", s.lng, "latitude", s.lat, "distance", distance(s, r),
                "stationphturl", "", "adphturl", "", "powerprop", fp > 0 ? (sp > 0 ? "快充;慢充" : "快充") : "慢充",
                "slaveprop", s.owner == 1 ? "自营" : "第三方", "placeprop", s.place, "openstatus", 0,
                "stationoperator", s.operator, "stationoperatorid", "OP" + s.owner, "stationstatus", online ? 1 : 0,
                "evaluatenum", s.reviews.size(), "peakprice", r2(peak), "valleyprice", r2(valley), "servicephone", s.phone);
    }

    /** Stations matching the request's conditions, nearest first when a position is given. */
    List<Map<String, Object>> stationList(Req r, List<Station> from) {
        String kw = r.s("keyword", "keywords", "key");
        String city = r.s("citycode", "adcode", "city");
        String place = r.s("placeprop", "stationType");
        double radius = r.d("distance", 0);
        String[] rect = r.s("rect").split(";");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Station s : from) {
            Map<String, Object> v = stationA(s, r);
            if (!kw.isEmpty() && !s.name.contains(kw) && !s.address.contains(kw)) continue;
            if (!city.isEmpty() && !s.city.startsWith(city)) continue;
            if (!place.isEmpty() && !List.of(place.split(";")).contains(s.place)) continue;
            if (radius > 0 && (double) v.get("distance") > radius) continue;
            if (rect.length == 4 && (s.lng < Double.parseDouble(rect[0]) || s.lat < Double.parseDouble(rect[1])
                    || s.lng > Double.parseDouble(rect[2]) || s.lat > Double.parseDouble(rect[3]))) continue;
            if (!filterMatches(r, v)) continue;
            out.add(v);
        }
        out.sort(Comparator.comparingDouble(v -> (double) v.get("distance")));
        return pageA(out, r);
    }

    /** Filter keys named after a station field ("powerprop=快充;慢充" …) keep the stations whose field is listed. */
    static boolean filterMatches(Req r, Map<String, Object> v) {
        for (String k : new String[]{"powerprop", "slaveprop", "stationoperator", "openstatus"}) {
            String want = r.s(k);
            if (want.isEmpty()) continue;
            boolean hit = false;
            for (String w : want.split(";")) hit |= String.valueOf(v.get(k)).contains(w);
            if (!hit) return false;
        }
        return true;
    }

    Map<String, Object> pipeA(Pile p) {
        Price now = priceAt(p.st, now());
        boolean anyFree = false, anyBusy = false;
        List<Map<String, Object>> ports = new ArrayList<>();
        for (Gun g : p.ports) {
            anyFree |= g.free();
            anyBusy |= !g.free();
            ports.add(m("portid", g.id, "pipeid", p.id, "portstatus", !p.online ? 0 : g.free() ? 1 : 2,
                    "portchargestatus", g.free() ? 0 : 1, "power", p.power, "adaptertype", p.dc() ? "GB/T直流" : "GB/T交流",
                    "gundes", (char) ('A' + g.num - 1) + "枪", "currentsoc", g.order == null ? 0 : (int) g.order.soc, "portnum", g.num));
        }
        return m("cpid", p.id, "cpname", p.pn, "stationid", p.st.id, "pipesn", p.sn, "pipepn", p.pn, "pipetype", p.dc() ? "直流" : "交流",
                "power", p.power, "currentprice", r2(now.total()), "chargingable", anyFree ? 1 : 0,
                "pipestatus", !p.online ? 0 : anyFree ? 1 : anyBusy ? 2 : 1, "portcount", p.ports.size(),
                "chargeMode", p.dc() ? 1 : 2, "agreementid", 1, "opentime", p.st.open, "closetime", p.st.close,
                "stationoperator", p.st.operator, "portlist", ports, "pricelist", priceList(p.st));
    }

    static List<Map<String, Object>> priceList(Station s) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Price p : s.prices) out.add(m("starttime", p.start, "endtime", p.end, "chargingprice", p.elec, "serviceprice", p.service));
        return out;
    }

    /** The scan answer: {pipeinfo, portlist, pricelist}. */
    Map<String, Object> scanAnswer(Pile p) {
        if (p == null) throw no("无效的充电桩编码");
        Map<String, Object> pipe = pipeA(p);
        return m("pipeinfo", pipe, "portlist", pipe.get("portlist"), "pricelist", pipe.get("pricelist"));
    }

    Pile pileBy(String codeOrSn) {
        for (Pile p : piles.values()) if (p.code.equalsIgnoreCase(codeOrSn) || p.sn.equals(codeOrSn)) return p;
        return null;
    }

    Station station(Req r) {
        Station s = stations.get(r.s("stationid"));
        if (s == null) throw no("充电站不存在");
        return s;
    }

    void stationRoutes() {
        List<Station> all = new ArrayList<>(stations.values());
        on("station/queryStationsByLatAndLog", r -> stationList(r, all));
        on("station/queryStationsByRect", r -> stationList(r, all));
        on("station/queryStationsByMuiltiConditions", r -> stationList(r, all));
        on("station/queryStationsByKeywords", r -> stationList(r, all));
        on("station/queryStationType", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (int i = 0; i < seed.placeTypes.size(); i++) out.add(m("cstid", String.valueOf(i + 1), "stationType", seed.placeTypes.get(i), "photo", ""));
            return out;
        });
        on("station/queryPipeList", r -> {
            auth(r);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Pile p : station(r).piles) out.add(pipeA(p));
            return out;
        });
        on("station/queryStationEvaluates", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Review v : newestFirst(station(r).reviews)) {
                out.add(m("evalid", v.id, "stationid", v.o.gun.pile.st.id, "userid", v.u.id,
                        "nickname", v.u.nickname.isEmpty() ? v.u.username : v.u.nickname, "photo", v.u.photo,
                        "score", v.score, "content", v.content, "evaltime", v.time));
            }
            return pageA(out, r);
        });
        on("station/checkUserFavoriteStation", r -> {
            if (!auth(r).favs.contains(station(r).id)) throw no("未收藏");
            return null;
        });
        on("station/operateFavoriteStations", r -> {
            User u = auth(r);
            String id = station(r).id;
            if (r.i("operate", r.i("type", 1)) == 1) u.favs.add(id); else u.favs.remove(id);
            r.info = u.favs.contains(id) ? "收藏成功" : "已取消收藏";
            return null;
        });
        on("station/queryFavoriteStationList", r -> {
            List<Station> favs = new ArrayList<>();
            for (String id : auth(r).favs) favs.add(stations.get(id));
            return stationList(r, favs);
        });
        // generation B
        on("happyevadmin/stake/queryStakeByStationid", r -> {
            if (!byToken.containsKey(r.s("token"))) throw new Fail(RELOGIN, "请先登录");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Pile p : station(r).piles) {
                boolean free = false;
                for (Gun g : p.ports) free |= g.free();
                Price now = priceAt(p.st, now());
                out.add(m("cpid", p.id, "cpname", p.pn, "power", p.power, "type", p.dc() ? "DC" : "AC", "enable", p.online ? 1 : 0,
                        "md5", p.code, "status", !p.online ? -1 : free ? 0 : 2, "electricPrice", now.elec,
                        "servicePrice", now.service, "adapterInter", p.dc() ? "GB/T直流" : "GB/T交流"));
            }
            return page(out, r.i("offset", 0), r.i("length", 20));
        });
        on("admin/station/queryStationsByRect", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            String type = r.s("type");
            for (Map<String, Object> v : stationList(r, all)) {
                Station s = stations.get((String) v.get("stationid"));
                if (!type.isEmpty() && !type.equals(s.place)) continue;
                int total = 0, idle = 0;
                for (Pile p : s.piles) {
                    total++;
                    for (Gun g : p.ports) if (g.free()) { idle++; break; }
                }
                out.add(m("stationid", s.id, "stationName", s.name, "chargeStakeNum", total, "idleStakeNum", idle,
                        "address", s.address, "longitude", String.valueOf(s.lng), "latitude", String.valueOf(s.lat),
                        "chargeprice", String.format(Locale.US, "%.2f", v.get("valleyprice")) + "~" + String.format(Locale.US, "%.2f", v.get("peakprice")),
                        "parkingprice", s.parking, "type", s.place, "adimg", ""));
            }
            return out;
        });
        on("happyevadmin/station/queryStationFile", r -> {
            if (seed.settings.stationFileVersion.equals(r.s("version"))) throw new Fail(NOUPDATE, "站点数据已是最新");
            return m("url", r.base + "happyevadmin/station/pilenet.sqlite", "version", seed.settings.stationFileVersion);
        });
    }

    // ---------------------------------------------------------------- charging

    /** Balance not yet spoken for by the user's running orders. */
    double avail(User u) {
        double a = u.balance;
        for (Order o : orders.values()) if (o.u == u && o.status == 1) a -= o.fee;
        return a;
    }

    Order start(User u, Gun g) {
        if (g == null) throw no("充电枪不存在");
        if (!g.pile.online) throw no("充电桩离线");
        if (!g.free()) throw no("充电枪正在使用中");
        if (avail(u) < seed.settings.minStartBalance) {
            throw new Fail(RECHARGE, String.format(Locale.US, "账户余额不足%.2f元，请先充值", seed.settings.minStartBalance));
        }
        Order o = new Order();
        o.id = id("CO");
        o.u = u;
        o.gun = g;
        o.start = o.settled = now();
        o.soc = seed.settings.startSoc;
        g.order = o;
        orders.put(o.id, o);
        return o;
    }

    void tick() {
        long t = now();
        for (Order o : new ArrayList<>(orders.values())) if (o.status == 1) settle(o, t);
    }

    /** Moves a running order up to time t: energy at the pile's power, billed by the price segment of each moment. */
    void settle(Order o, long t) {
        double kw = o.gun.pile.power, cap = seed.settings.batteryKWh;
        while (o.status == 1 && o.settled < t) {
            Price p = priceAt(o.gun.pile.st, o.settled);
            long e = Math.min(t, segmentEnd(p, o.settled));
            double kwh = kw * (e - o.settled) / 3.6e6;
            double room = (100 - o.soc) / 100 * cap, money = avail(o.u);
            boolean stop = false;
            if (kwh >= room - 1e-9) { kwh = room; stop = true; }
            if (kwh * p.total() >= money) { kwh = Math.max(0, money / p.total()); stop = true; }
            if (stop) e = o.settled + (long) (kwh / kw * 3.6e6);
            Trade last = o.trades.isEmpty() ? null : o.trades.get(o.trades.size() - 1);
            if (last == null || last.price != p) {
                last = new Trade();
                last.price = p;
                last.from = o.settled;
                o.trades.add(last);
            }
            last.to = e;
            last.kwh += kwh;
            o.kwh += kwh;
            o.fee += kwh * p.total();
            o.soc = Math.min(100, o.soc + kwh / cap * 100);
            o.settled = e;
            if (stop) finish(o, o.soc >= 100 ? "电池已充满" : "余额不足");
        }
    }

    /** Stops the order and bills the balance. */
    void finish(Order o, String why) {
        User u = o.u;
        double fee = r2(o.fee);
        o.end = o.settled;
        o.status = 3;
        o.gun.order = null;
        u.balance = r2(u.balance - fee);
        o.balanceAfter = u.balance;
        ledger(u, 2, "充电消费", -fee);
        o.bonus = Math.floor(fee);
        if (o.bonus > 0) {
            u.bonus += o.bonus;
            u.bonusTrades.add(m("bonustitle", "充电奖励", "tradetype", 0, "bonustime", o.end, "bonusnum", o.bonus, "bonusbalance", u.bonus));
        }
        msg(u, 2, "充电结束", String.format(Locale.US, "%s：订单%s已结束，充电%.2f度，消费%.2f元，余额%.2f元。",
                why, o.id, o.kwh, fee, u.balance));
    }

    Order order(Req r, User u) {
        Order o = orders.get(r.s("chargeorderid", "chagorderid", "orderid"));
        if (o == null || o.u != u) throw no("订单不存在");
        return o;
    }

    Order lastOrder(User u, boolean running) {
        Order last = null;
        for (Order o : orders.values()) if (o.u == u && (!running || o.status == 1)) last = o;
        return last;
    }

    List<Map<String, Object>> tradesA(Order o) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Trade t : o.trades) {
            out.add(m("starttime", hhmm(t.from), "endtime", hhmm(t.to), "chargingprice", r2(t.price.total()),
                    "power", r2(t.kwh), "fee", r2(t.kwh * t.price.total())));
        }
        return out;
    }

    Map<String, Object> orderA(Order o) {
        Pile p = o.gun.pile;
        Price now = priceAt(p.st, o.status == 1 ? now() : o.end);
        long end = o.status == 1 ? o.settled : o.end;
        return m("chagorderid", o.id, "stationid", p.st.id, "stationname", p.st.name, "pipesn", p.sn, "pipepn", p.pn,
                "chargingtime", (int) ((end - o.start) / 1000), "totalfee", r2(o.fee), "totalpower", r2(o.kwh),
                "usedbonus", 0, "realsoc", r2(o.soc), "isshowsoc", p.dc() ? 1 : 0, "orderStatus", o.status,
                "currentPrice", now.elec, "servicePrice", now.service, "totalElec", r2(o.kwh), "usedCoupon", 0,
                "getbonus", o.bonus, "realbonus", 0, "realprice", r2(now.total()), "ordertype", 0, "startDate", o.start,
                "endDate", o.status == 1 ? 0 : o.end, "currentBalance", o.status == 1 ? r2(avail(o.u)) : o.balanceAfter,
                "pipemodel", p.dc() ? 1 : 2, "cardid", "VC" + o.u.id, "score", o.score, "content", o.content,
                "evaltime", o.evaltime, "tradelist", tradesA(o));
    }

    Map<String, Object> orderB(Order o) {
        Pile p = o.gun.pile;
        Price now = priceAt(p.st, o.status == 1 ? now() : o.end);
        return m("orderid", o.id, "cpid", p.id, "sn", p.sn, "stationname", p.st.name, "stationaddr", p.st.address,
                "basedPrice", now.elec, "servicePrice", now.service, "totalPower", r2(o.kwh), "totalPayment", r2(o.fee),
                "balance", o.status == 1 ? r2(avail(o.u)) : o.balanceAfter, "orderDate", o.start, "startDate", o.start,
                "endDate", o.status == 1 ? o.settled : o.end, "currentSoc", (int) o.soc, "orderType", 0);
    }

    void chargingRoutes() {
        on("charging/scanPipeCode", r -> { auth(r); return scanAnswer(pileBy(r.s("code"))); });
        on("charging/inputPipesn", r -> { auth(r); return scanAnswer(pileBy(r.s("pipesn"))); });
        on("charging/startCharging", r -> m("orderid", start(auth(r), guns.get(r.s("portid"))).id));
        on("charging/continueCharging", r -> {
            User u = auth(r);
            Order last = r.s("chargeorderid", "orderid").isEmpty() ? lastOrder(u, false) : order(r, u);
            if (last == null) throw no("没有可继续的充电订单");
            if (last.status == 1) throw no("订单正在充电中");
            return m("orderid", start(u, last.gun).id);
        });
        on("charging/cycleQueryChagorderInfo", r -> {
            Order o = order(r, auth(r));
            Map<String, Object> a = orderA(o);
            return m("chargeOrder", a, "tradelist", a.get("tradelist"));
        });
        on("charging/stopCharging", r -> {
            Order o = order(r, auth(r));
            if (o.status != 1) throw no("订单已结束");
            settle(o, now());
            if (o.status == 1) finish(o, "已停止充电");
            r.info = "充电已停止";
            return m("chargeOrder", orderA(o));
        });
        on("charging/queryChargingOrder", r -> {
            User u = auth(r);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Order o : newestFirst(new ArrayList<>(orders.values()))) if (o.u == u && o.status == 1) out.add(orderA(o));
            return pageA(out, r);
        });
        on("charging/queryChagorderList", r -> {
            User u = auth(r);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Order o : newestFirst(new ArrayList<>(orders.values()))) if (o.u == u) out.add(orderA(o));
            return pageA(out, r);
        });
        on("charging/queryChargeOrderByid", r -> orderA(order(r, auth(r))));
        on("charging/evaluateChagorder", r -> {
            User u = auth(r);
            Order o = order(r, u);
            if (o.status == 1) throw no("订单尚未结束");
            if (o.status == 4) throw no("订单已评价");
            int score = r.i("score", 0);
            if (score < 1 || score > 5) throw no("请选择评分");
            Review v = new Review();
            v.id = id("EV");
            v.u = u;
            v.o = o;
            v.score = o.score = score;
            v.content = o.content = r.s("content");
            v.time = o.evaltime = now();
            o.status = 4;
            o.gun.pile.st.reviews.add(v);
            r.info = "评价成功";
            return null;
        });
        // generation B
        on("happyevadmin/charge/scanCode", r -> {
            User u = auth(r);
            Pile p = pileBy(r.s("md5"));
            if (p == null) throw no("无效的二维码");
            if (freeGun(p) == null) throw no(p.online ? "充电桩正在使用中" : "充电桩离线");
            if (avail(u) < seed.settings.minStartBalance) throw new Fail(RECHARGE, "账户余额不足，请先充值");
            return pipeA(p);
        });
        on("happyevadmin/charge/createChargingOrder", r -> {
            User u = auth(r);
            Pile p = pileBy(r.s("md5"));
            if (p == null) throw no("无效的二维码");
            if (u.payPwd == null) throw no("请先设置支付密码");
            if (!u.payPwd.equalsIgnoreCase(r.s("paypwd"))) throw no("支付密码错误");
            Gun g = freeGun(p);
            if (g == null) throw no(p.online ? "充电桩正在使用中" : "充电桩离线");
            return orderB(start(u, g));
        });
        on("admin/charge/pollingQueryChargeOrder", r -> {
            Order o = lastOrder(auth(r), true);
            if (o == null) throw no("当前没有充电订单");
            return orderB(o);
        });
        on("admin/charge/completeChargingOrder", r -> {
            Order o = lastOrder(auth(r), true);
            if (o == null) throw no("当前没有充电订单");
            finish(o, "已停止充电");
            return orderB(o);
        });
        on("evadmin/charge/queryChargeRecord", r -> {
            User u = auth(r);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Order o : newestFirst(new ArrayList<>(orders.values()))) if (o.u == u && o.status != 1) out.add(orderB(o));
            return pageB(out, r);
        });
    }

    Gun freeGun(Pile p) {
        for (Gun g : p.ports) if (g.free()) return g;
        return null;
    }

    // ---------------------------------------------------------------- balance, recharge, refunds

    /** Books a balance trade; callers change the balance first, so tradebalance is the balance after it. */
    void ledger(User u, int type, String title, double money) {
        u.trades.add(m("tradeid", id("TR"), "tradetype", type, "tradetitle", title, "tradetime", now(),
                "trademoney", r2(money), "tradebalance", r2(u.balance)));
    }

    Recharge newRecharge(User u, double fee, String paytype) {
        if (!(fee > 0) || fee > 999999.99) throw no("请输入正确的充值金额");
        Recharge c = new Recharge();
        c.id = id("RC");
        c.u = u;
        c.fee = r2(fee);
        c.paytype = paytype;
        c.created = now();
        recharges.put(c.id, c);
        return c;
    }

    Recharge recharge(Req r, User u) {
        Recharge c = recharges.get(r.s("rechagorderid", "orderid"));
        if (c == null || c.u != u) throw no("充值订单不存在");
        return c;
    }

    /** What the payment SDK is handed: the order and its amount. */
    static String alipayOrder(Recharge c) {
        // The order string has only partner, out_trade_no, subject and total_fee, with no sign or
        // sign_type, whereas Alipay's mobile SDK takes an order string that the merchant has
        // signed and whose sign and sign_type fields are appended.
        return "partner=\"stub\"&out_trade_no=\"" + c.id + "\"&subject=\"账户充值\"&total_fee=\""
                + String.format(Locale.US, "%.2f", c.fee) + "\"";
    }

    Map<String, Object> wxParams(Recharge c) {
        String nonce = md5(c.id + c.created).substring(0, 16);
        String ts = String.valueOf(c.created / 1000);
        // The appId, partnerId and prepayId are fixed or made from the order id. The sign is an
        // upper-case MD5 of the order id, nonce and timestamp. WeChat Pay's app payment sign is
        // instead an upper-case MD5 over all the request fields, sorted by name, with the merchant
        // key appended.
        return m("rechagorderid", c.id, "appId", "stubwxapp", "partnerId", "stubpartner", "prepayId", "wx" + c.id,
                "pack", "Sign=WXPay", "nonceStr", nonce, "timeStamp", ts, "sign", md5(c.id + nonce + ts).toUpperCase(Locale.ROOT));
    }

    Map<String, Object> refundA(Refund f) {
        return m("arid", f.arid, "userid", f.u.id, "arstatus", f.status, "refundfee", f.fee, "arinfo", f.reason,
                "realname", f.realname, "bankname", f.bankname, "openingBranch", f.branch, "cardno", f.cardno,
                "applyTime", f.apply, "handleTime", f.handle, "finishTime", f.finish);
    }

    Refund openRefund(User u) {
        for (Refund f : refunds) if (f.u == u && (f.status == 0 || f.status == 1)) return f;
        return null;
    }

    void moneyRoutes() {
        on("account/queryCCUBalance", r -> {
            User u = auth(r);
            return m("realbalance", r2(u.balance), "tradelist", pageA(newestFirst(u.trades), r));
        });
        on("account/queryCCUBonuspoint", r -> {
            User u = auth(r);
            return m("bonusamount", u.bonus, "bonuslist", pageA(newestFirst(u.bonusTrades), r));
        });
        on("recharge/requestRechargeParams", r -> {
            User u = auth(r);
            int type = r.i("paytype", 0);
            if (type != 0 && type != 1) throw no("不支持的支付方式");
            Recharge c = newRecharge(u, r.d("rechagfee", r.d("amount", r.d("fee", 0))), type == 0 ? "支付宝" : "微信支付");
            return type == 0 ? m("paytype", 0, "rechagorderid", c.id, "alipayurl", alipayOrder(c))
                    : m("paytype", 1, "rechargeParam", wxParams(c));
        });
        on("recharge/queryRechagorderInfo", r -> {
            Recharge c = recharge(r, auth(r));
            if (!c.paid) throw new Fail(PENDING, "等待支付结果");
            return m("rechagorderid", c.id, "balance", c.balanceAfter, "rechagfee", c.fee, "gmtPayment", c.paidAt, "paytype", c.paytype);
        });
        on("recharge/queryRechargeRecord", r -> {
            User u = auth(r);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Recharge c : newestFirst(new ArrayList<>(recharges.values()))) {
                if (c.u == u) {
                    out.add(m("rechagorderid", c.id, "rechagfee", c.fee, "paytype", c.paytype, "rechagstatus", c.paid ? 1 : 0,
                            "createtime", c.created, "gmtPayment", c.paidAt));
                }
            }
            return pageA(out, r);
        });
        on("refund/queryUserRefundInfo", r -> {
            User u = auth(r);
            Refund f = openRefund(u);
            if (f != null) return m("refundable", 0, "refundApply", refundA(f));
            return m("refundable", 1, "userinfo", m("mobile", u.phone, "username", u.nickname.isEmpty() ? u.username : u.nickname,
                    "lockstatus", 0, "balance", r2(u.balance)));
        });
        on("refund/applyRefund", r -> {
            User u = auth(r);
            if (openRefund(u) != null) throw no("已有未完成的退款申请");
            if (lastOrder(u, true) != null) throw no("充电中不能申请退款");
            if (u.balance <= 0) throw no("账户余额为0，无需退款");
            if (r.s("realname").isEmpty() || r.s("cardno").isEmpty()) throw no("请填写收款账户");
            Refund f = new Refund();
            f.arid = id("AR");
            f.u = u;
            f.fee = r2(u.balance);
            f.reason = r.s("arinfo");
            f.realname = r.s("realname");
            f.bankname = r.s("bankname");
            f.branch = r.s("openingBranch");
            f.cardno = r.s("cardno");
            f.apply = now();
            refunds.add(f);
            u.balance = 0;
            ledger(u, 3, "退款申请", -f.fee);
            msg(u, 2, "退款申请已提交", String.format(Locale.US, "退款%.2f元将退至%s（%s）", f.fee, f.bankname, f.cardno));
            return m("refundApply", refundA(f));
        });
        on("refund/cancleApplyRefund", r -> {
            User u = auth(r);
            for (Refund f : refunds) {
                if (f.u == u && f.arid.equals(r.s("arid"))) {
                    if (f.status != 0) throw no("退款申请已受理，不能取消");
                    f.status = 2;
                    f.finish = now();
                    u.balance = r2(u.balance + f.fee);
                    ledger(u, 4, "退款取消", f.fee);
                    r.info = "退款申请已取消";
                    return null;
                }
            }
            throw no("退款申请不存在");
        });
        on("refund/queryRefundRecord", r -> {
            User u = auth(r);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Refund f : newestFirst(refunds)) if (f.u == u) out.add(refundA(f));
            return pageA(out, r);
        });
        // generation B
        on("admin/coin/preCreateRechagOrder", r -> {
            User u = auth(r);
            String type = r.s("paytype");
            if (!type.equals("alipay") && !type.equals("wxpay")) throw no("不支持的支付方式");
            Recharge c = newRecharge(u, r.d("fee", 0), type);
            Map<String, Object> body = type.equals("wxpay") ? wxParams(c) : m("alipayurl", alipayOrder(c));
            body.put("type", type);
            body.put("orderid", c.id);
            return body;
        });
        on("admin/coin/queryLastRechagOrder", r -> {
            Recharge c = recharge(r, auth(r));
            if (!c.paid) throw no("订单尚未支付");
            return m("orderid", c.id, "fee", c.fee, "balance", String.format(Locale.US, "%.2f", c.balanceAfter));
        });
        on("evadmin/coin/queryRechargeRecord", r -> {
            User u = auth(r);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Recharge c : newestFirst(new ArrayList<>(recharges.values()))) {
                if (c.u == u && c.paid) {
                    out.add(m("recid", c.id, "tradeNo", c.id, "totalfee", c.fee, "createTime", c.paidAt,
                            "paymentType", c.paytype, "recorderDesc", "账户充值"));
                }
            }
            return pageB(out, r);
        });
    }

    // ---------------------------------------------------------------- cars, messages, updates

    void msg(User u, int type, String title, String content) {
        Msg g = new Msg();
        g.id = id("MS");
        g.type = type;
        g.title = title;
        g.content = content;
        g.time = now();
        u.msgs.add(g);
    }

    Msg message(User u, String id) {
        for (Msg g : u.msgs) if (g.id.equals(id) && !g.deleted) return g;
        throw no("消息不存在");
    }

    String messagePage(String name) {
        String id = name.replaceAll("\\.html$", "");
        for (User u : users) for (Msg g : u.msgs) {
            if (g.id.equals(id)) return "<html><body><h3>" + g.title + "</h3><p>" + g.content + "</p></body></html>";
        }
        return "<html><body>消息不存在</body></html>";
    }

    List<Msg> visibleMsgs(User u, int type) {
        List<Msg> out = new ArrayList<>();
        for (Msg g : newestFirst(u.msgs)) if (!g.deleted && (type == 3 || type == 0 || g.type == type)) out.add(g);
        return out;
    }

    void otherRoutes() {
        on("car/bindCar", r -> {
            User u = auth(r);
            if (r.s("platenum").isEmpty() || r.s("carbrand").isEmpty()) throw no("请填写车辆信息");
            for (Map<String, Object> c : u.cars) if (r.s("platenum").equals(c.get("platenum"))) throw no("该车牌已登记");
            u.cars.add(m("carid", id("CAR"), "carvin", r.s("carvin"), "platenum", r.s("platenum"), "carbrand", r.s("carbrand"),
                    "carmodel", r.s("carmodel"), "engine_num", ""));
            r.info = "车辆登记成功";
            return null;
        });
        on("car/queryBindCarinfo", r -> auth(r).cars);
        on("usermsg/queryUsermsgList", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Msg g : visibleMsgs(auth(r), r.i("msgtype", 3))) {
                out.add(m("msgid", g.id, "msgtype", g.type, "title", g.title, "content", g.content, "createtime", g.time, "isread", g.read));
            }
            return pageA(out, r);
        });
        on("usermsg/markUsermsgIsread", r -> { message(auth(r), r.s("msgid")).read = 1; return null; });
        on("usermsg/markAllUsermsgIsread", r -> { for (Msg g : auth(r).msgs) g.read = 1; return null; });
        on("usermsg/markUsermsgIsdelete", r -> { message(auth(r), r.s("msgid")).deleted = true; return null; });
        on("usermsg/markAllUsermsgIsdelete", r -> { for (Msg g : auth(r).msgs) g.deleted = true; return null; });
        H update = r -> m("apkfileUrl", r.base + seed.settings.apkFile, "apkServerVersion", seed.settings.apkServerVersion);
        on("updates/checkAndroidVersion", update);
        // generation B
        on("chargeradmin/updates/checkAndroidVersion", update);
        on("evadmin/ev/registerEV", r -> {
            User u = auth(r);
            Map<String, Object> car = u.cars.isEmpty() ? m("carid", id("CAR"), "carmodel", "") : u.cars.get(u.cars.size() - 1);
            if (u.cars.isEmpty()) u.cars.add(car);
            car.put("carbrand", r.s("model_type"));
            car.put("carvin", r.s("frame_num"));
            car.put("platenum", r.s("licence_num"));
            car.put("engine_num", r.s("engine_num"));
            return null;
        });
        on("evadmin/ev/queryRegEV", r -> {
            User u = auth(r);
            Map<String, Object> car = u.cars.isEmpty() ? m() : u.cars.get(u.cars.size() - 1);
            return m("model_type", car.get("carbrand"), "frame_num", car.get("carvin"), "licence_num", car.get("platenum"),
                    "engine_num", car.get("engine_num"));
        });
        on("happyevadmin/usermsg/getUserMsgList", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Msg g : visibleMsgs(byUserid(r), 3)) {
                out.add(m("msgid", g.id, "title", g.title, "content", g.content, "createTime", g.time, "isread", g.read,
                        "isdelete", g.deleted ? 1 : 0, "msgurl", r.base + "msg/" + g.id + ".html"));
            }
            return pageB(out, r);
        });
        on("happyevadmin/usermsg/deleteUsermsg", r -> { message(byUserid(r), r.s("msgid")).deleted = true; return null; });
        on("happyevadmin/usermsg/readUsermsg", r -> { message(byUserid(r), r.s("msgid")).read = 1; return null; });
    }
}
