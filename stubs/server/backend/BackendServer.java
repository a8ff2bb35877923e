// Stand-in for the parking backend that SeverUrl and UserTransactionFunction talk to (JDK HttpServer, state in memory).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    public static final Map<String, Function<Map<String, String>, String>> routes = new ConcurrentHashMap<>();
    private static final String SEED = "stubs/server/backend/seed.json";
    private static final Random RND = new Random();
    private static final Gson GSON = new Gson();
    private static HttpServer server;
    private static String base = "http://127.0.0.1:18765/";
    private static JsonObject db;
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Set<String> captchas = new HashSet<>();
    private static final Map<String, byte[]> files = new HashMap<>();
    private static long seq;

    /** A refused request: becomes {"code":code,"msg":msg}. */
    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static synchronized void start(int port) {
        if (server != null) return;
        base = "http://127.0.0.1:" + port + "/";
        reset();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", BackendServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public static synchronized void reset() {
        try {
            String txt = new String(Files.readAllBytes(Paths.get(SEED)), UTF_8);
            db = JsonParser.parseString(txt.replace("~/", base)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        long now = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> sec : db.entrySet())
            if (sec.getValue().isJsonArray())
                for (JsonElement e : sec.getValue().getAsJsonArray()) expand(e.getAsJsonObject(), now);
        tokens.clear();
        captchas.clear();
        files.clear();
        seq = 10000;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
        start(port);
        System.out.println(base);
    }

    /** Seed keys "name@min|iso" hold minutes from now, "name@day|int" days from today. */
    private static void expand(JsonObject o, long now) {
        for (String k : new ArrayList<>(o.keySet())) {
            int i = k.indexOf('@');
            if (i < 0) continue;
            long v = o.remove(k).getAsLong();
            String key = k.substring(0, i), kind = k.substring(i + 1);
            if (kind.equals("min")) o.addProperty(key, fmt("yyyyMMddHHmmss", now + v * 60000));
            else if (kind.equals("iso")) o.addProperty(key, fmt("yyyy-MM-dd'T'HH:mm:ss.SSS", now + v * 60000));
            else if (kind.equals("day")) o.addProperty(key, fmt("yyyyMMdd", now + v * 86400000L));
            else o.addProperty(key, Integer.parseInt(fmt("yyyyMMdd", now + v * 86400000L)));
        }
    }

    // ---------------------------------------------------------------- HTTP

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            if ("GET".equals(ex.getRequestMethod())) {
                get(ex, path, q);
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String reply;
            synchronized (BackendServer.class) {
                Map<String, String> p = new HashMap<>(q);
                if (ct.startsWith("multipart/")) multipart(body, ct, p);
                else p.putAll(form(new String(body, UTF_8)));
                p.put("ACCESS_TOKEN", q.getOrDefault("ACCESS_TOKEN", ""));
                Function<Map<String, String>, String> h = routes.get(path);
                int i = path.lastIndexOf('/');
                if (h == null && i > 0 && (h = routes.get(path.substring(0, i))) != null) p.put("pathId", path.substring(i + 1));
                reply = h == null ? err(404, "接口不存在") : h.apply(p);
            }
            send(ex, 200, "application/json;charset=utf-8", reply.getBytes(UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=utf-8", err(500, "服务器异常").getBytes(UTF_8));
        }
    }

    private static void get(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        byte[] b;
        String type = "text/html;charset=utf-8";
        synchronized (BackendServer.class) {
            JsonObject pages = db.getAsJsonObject("pages");
            if (path.equals("declare/law.html")) b = s(pages, "law").getBytes(UTF_8);
            else if (path.equals("park_weixin/activity/regist.do"))
                b = String.format(s(pages, "invite"), q.getOrDefault("inviteCustid", "").replaceAll("[<>&\"']", "")).getBytes(UTF_8);
            else if (path.startsWith("img/") && path.endsWith(".png")) {
                b = png(null, 160, 120, new Color(0x305080 ^ (path.hashCode() & 0x3F3F3F)));
                type = "image/png";
            } else if (path.startsWith("apk/")) {
                b = ("PK\3\4 stand-in apk " + path).getBytes(UTF_8);
                type = "application/vnd.android.package-archive";
            } else {
                b = files.get(path);
                type = path.endsWith(".png") ? "image/png" : path.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
            }
        }
        if (b == null) send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
        else send(ex, 200, type, b);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i < 0) m.put(URLDecoder.decode(kv, UTF_8), "");
            else m.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }

    /** Text parts become fields; a file part is stored under upload/ and its field holds that path. */
    private static void multipart(byte[] body, String ct, Map<String, String> p) {
        String b = "--" + ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        String s = new String(body, ISO_8859_1);
        for (int i = s.indexOf(b); i >= 0; ) {
            int h = s.indexOf("\r\n\r\n", i), next = h < 0 ? -1 : s.indexOf("\r\n" + b, h);
            if (next < 0) break;
            String head = s.substring(i, h), name = attr(head, "name"), fn = attr(head, "filename");
            byte[] val = s.substring(h + 4, next).getBytes(ISO_8859_1);
            if (fn != null) {
                int dot = fn.lastIndexOf('.');
                String key = "upload/" + (seq++) + (dot >= 0 ? fn.substring(dot).toLowerCase() : "");
                files.put(key, val);
                p.put(name, key);
            } else if (name != null) p.put(name, new String(val, UTF_8));
            i = next + 2;
        }
    }

    private static String attr(String head, String a) {
        Matcher m = Pattern.compile("\\b" + a + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    // ---------------------------------------------------------------- helpers

    private static String ok(Object data) {
        JsonObject o = obj("code", 200, "msg", "成功");
        o.add("data", GSON.toJsonTree(data));
        return o.toString();
    }

    private static String err(int code, String msg) {
        return obj("code", code, "msg", msg).toString();
    }

    private static Function<Map<String, String>, String> guard(Function<Map<String, String>, String> f) {
        return p -> {
            try {
                return f.apply(p);
            } catch (Fail e) {
                return err(e.code, e.getMessage());
            }
        };
    }

    private static void api(String path, Function<Map<String, String>, Object> h) {
        routes.put(path, guard(p -> ok(h.apply(p))));
    }

    /** A UserTransactionFunction method: fly-park/app/name, data always an array. */
    private static void utf(String name, Function<Map<String, String>, JsonArray> h) {
        api("fly-park/app/" + name, h::apply);
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else o.addProperty((String) kv[i], v == null ? "" : v.toString());
        }
        return o;
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src.has(k)) o.add(k, src.get(k));
        return o;
    }

    private static JsonArray arr(JsonObject... items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return a;
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String g(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v.trim();
    }

    private static int i(String v) {
        return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
    }

    private static double d(String v) {
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    private static BigDecimal m(String v) {
        return v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
    }

    private static String ms(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static List<JsonObject> list(String k) {
        List<JsonObject> l = new ArrayList<>();
        if (db.has(k)) for (JsonElement e : db.getAsJsonArray(k)) l.add(e.getAsJsonObject());
        return l;
    }

    private static List<JsonObject> mine(String k, JsonObject user) {
        List<JsonObject> l = list(k);
        l.removeIf(o -> !s(o, "cust_id").equals(s(user, "cust_id")));
        return l;
    }

    private static JsonObject find(String k, String field, String v) {
        for (JsonObject o : list(k)) if (s(o, field).equalsIgnoreCase(v)) return o;
        return null;
    }

    private static JsonObject add(String k, JsonObject o) {
        if (!db.has(k)) db.add(k, new JsonArray());
        db.getAsJsonArray(k).add(o);
        return o;
    }

    private static String nextId() {
        return String.valueOf(seq++);
    }

    private static long id(JsonObject o) {
        return Long.parseLong(s(o, "id"));
    }

    /** Cursor paging: id descending; page > 0 keeps ids <= page; at most size items (size <= 0: all). */
    private static JsonArray page(List<JsonObject> l, Map<String, String> p, String pageKey, String sizeKey) {
        int k = i(g(p, pageKey)), n = i(g(p, sizeKey));
        l.sort(Comparator.comparingLong(o -> -id(o)));
        JsonArray a = new JsonArray();
        for (JsonObject o : l) if ((k <= 0 || id(o) <= k) && (n <= 0 || a.size() < n)) a.add(o);
        return a;
    }

    private static String fmt(String pattern, long ms) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    private static String now() {
        return fmt("yyyyMMddHHmmss", System.currentTimeMillis());
    }

    private static String today() {
        return fmt("yyyyMMdd", System.currentTimeMillis());
    }

    private static long minutes(String from, String to) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
            return Math.max(0, (f.parse(to).getTime() - f.parse(from).getTime()) / 60000);
        } catch (ParseException e) {
            throw new Fail(400, "时间格式不正确");
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** An image: solid background, and when text is given its digits in seven-segment strokes. */
    private static byte[] png(String text, int w, int h, Color bg) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D gr = img.createGraphics();
        gr.setColor(bg);
        gr.fillRect(0, 0, w, h);
        int[] seg = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        for (int c = 0; text != null && c < text.length(); c++) {
            int x = 10 + c * 24 + RND.nextInt(4), y = 6 + RND.nextInt(6), cw = 16, ch = 26, t = 3;
            int bits = seg[text.charAt(c) - '0'];
            gr.setColor(new Color(RND.nextInt(120), RND.nextInt(120), 60 + RND.nextInt(120)));
            int[][] r = {{x, y, cw, t}, {x + cw - t, y, t, ch / 2}, {x + cw - t, y + ch / 2, t, ch / 2}, {x, y + ch - t, cw, t},
                    {x, y + ch / 2, t, ch / 2}, {x, y, t, ch / 2}, {x, y + ch / 2 - 1, cw, t}};
            for (int k = 0; k < 7; k++) if ((bits >> k & 1) == 1) gr.fillRect(r[k][0], r[k][1], r[k][2], r[k][3]);
        }
        for (int k = 0; text != null && k < 4; k++) {
            gr.setColor(new Color(RND.nextInt(0xFFFFFF)));
            gr.drawLine(RND.nextInt(w), RND.nextInt(h), RND.nextInt(w), RND.nextInt(h));
        }
        gr.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- domain

    private static JsonObject user(Map<String, String> p) {
        String id = tokens.get(g(p, "ACCESS_TOKEN"));
        JsonObject u = id == null ? null : find("users", "cust_id", id);
        if (u == null) throw new Fail(401, "请先登录");
        return u;
    }

    private static JsonObject userView(JsonObject u) {
        return pick(u, "cust_id", "mobile", "nikename", "gender", "region_name", "region_code", "photokey");
    }

    private static void checkCaptcha(Map<String, String> p) {
        if (!captchas.contains(g(p, "captchaCode"))) throw new Fail(400, "验证码不正确");
    }

    private static JsonArray bound(JsonObject u) {
        return arr(obj("cust_id", s(u, "cust_id")));
    }

    private static JsonObject park(JsonObject rec) {
        return find("parks", "id", s(rec, "park_id"));
    }

    private static boolean hasCard(String car, JsonObject park) {
        for (JsonObject c : list("cards"))
            if (s(c, "car_id").equalsIgnoreCase(car) && s(c, "park_id").equals(s(park, "id")) && "1".equals(s(c, "car_state"))
                    && s(c, "end_date").compareTo(today()) >= 0) return true;
        return false;
    }

    /** Hourly rate per started hour; the first 15 minutes are free. */
    private static String fee(JsonObject park, long min) {
        return ms(min <= 15 ? BigDecimal.ZERO : m(s(park, "price")).multiply(BigDecimal.valueOf((min + 59) / 60)));
    }

    private static JsonObject openRecord(String car, String parkCode) {
        for (JsonObject r : list("records"))
            if (s(r, "outtime").isEmpty() && s(r, "car_id").equalsIgnoreCase(car)
                    && (parkCode.isEmpty() || s(park(r), "park_code").equals(parkCode))) return r;
        return null;
    }

    /** ParkingParkModel of an open record. */
    private static JsonObject inView(JsonObject r) {
        JsonObject k = park(r);
        return obj("id", s(r, "id"), "serialno", s(r, "serialno"), "parkname", s(k, "name"), "park_code", s(k, "park_code"),
                "region_code", s(k, "region_code"), "car_id", s(r, "car_id"), "cartype", hasCard(s(r, "car_id"), k) ? "3" : s(r, "cartype"),
                "intime", s(r, "intime"), "inphoto", base + "img/in_" + s(r, "id") + ".png", "berth", s(r, "berth"));
    }

    /** ParkHistoryModel of a finished record. */
    private static JsonObject histView(JsonObject r) {
        return obj("id", s(r, "id"), "serialno", s(r, "serialno"), "parkname", s(park(r), "name"), "car_id", s(r, "car_id"),
                "intime", s(r, "intime"), "outtime", s(r, "outtime"), "parktime", minutes(s(r, "intime"), s(r, "outtime")),
                "chargeamt", s(r, "chargeamt"), "payflag", s(r, "payflag"), "inphoto", base + "img/in_" + s(r, "id") + ".png",
                "outphoto", base + "img/out_" + s(r, "id") + ".png");
    }

    /** "1" unused, "2" used, "3" expired (an unused coupon past its edate counts as expired). */
    private static String status(JsonObject c) {
        String st = s(c, "status");
        return "1".equals(st) && s(c, "edate").compareTo(today()) < 0 ? "3" : st;
    }

    private static JsonObject newCoupon(String custId, String value, String name, String reg) {
        String id = nextId();
        return add("coupons", obj("id", id, "cust_id", custId, "couponcode", "CP" + id, "coupons_value", value, "coupons_name", name,
                "status", "1", "edate", fmt("yyyyMMdd", System.currentTimeMillis() + 30 * 86400000L), "reg", reg));
    }

    private static boolean between(String t, String from, String to) {
        String a = from.replaceAll("\\D", ""), b = to.replaceAll("\\D", "");
        return (a.isEmpty() || t.compareTo(a) >= 0) && (b.isEmpty() || t.compareTo((b + "99999999999999").substring(0, 14)) <= 0);
    }

    private static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static final String[] BILLING = {"mpay_app/api/app/vipAppPayNew", "mpay_app/api/app/WeiXinAppService/WeiXinAppPay",
            "mpay_app/api/app/AlipayService/AlipayApp", "mpay_app/api/app/WeiXinAppService/WeiXinAppParkingPay",
            "mpay_app/api/app/AlipayService/AlipayParkingApp", "mpay_app/api/app/WeiXinAppService/WeiXinEscapeRepay",
            "mpay_app/api/app/AlipayService/AlipayEscapeRepay"};

    static {
        System.setProperty("java.awt.headless", "true");

        // --- accounts
        utf("getGraphicVerificationCode", p -> {
            String code = String.format("%04d", RND.nextInt(10000));
            captchas.add(code);
            String img = Base64.getEncoder().encodeToString(png(code, 120, 40, new Color(0xEEF2F7)));
            return arr(obj("code", img, "key", md5(md5(code) + "mobilefly")));
        });
        utf("login", p -> {
            checkCaptcha(p);
            JsonObject u = find("users", "mobile", g(p, "phone"));
            String pwd = g(p, "pwd").isEmpty() ? g(p, "pwdMd5") : md5(g(p, "pwd"));
            if (u == null || !s(u, "pwd").equalsIgnoreCase(pwd)) throw new Fail(400, "手机号或密码错误");
            String t = UUID.randomUUID().toString().replace("-", "");
            tokens.put(t, s(u, "cust_id"));
            JsonObject v = userView(u);
            v.addProperty("session", t);
            return arr(v);
        });
        utf("register", p -> {
            checkCaptcha(p);
            String phone = g(p, "phone");
            if (!phone.matches("1\\d{10}")) throw new Fail(400, "请输入正确的手机号");
            if (g(p, "pwd").isEmpty()) throw new Fail(400, "请输入密码");
            if (find("users", "mobile", phone) != null) throw new Fail(400, "该手机号已注册");
            String id = nextId();
            JsonObject u = add("users", obj("cust_id", id, "mobile", phone, "pwd", md5(g(p, "pwd")), "nikename", "", "gender", "",
                    "region_name", "", "region_code", "", "photokey", "", "balance", "0.00", "other", "0.00"));
            for (JsonObject c : list("reg_coupons")) newCoupon(id, s(c, "coupons_value"), s(c, "coupons_name"), "1");
            return arr(userView(u));
        });
        utf("resetPassword", p -> {
            checkCaptcha(p);
            JsonObject u = find("users", "mobile", g(p, "phone"));
            if (u == null) throw new Fail(400, "该手机号未注册");
            if (g(p, "pwd").isEmpty()) throw new Fail(400, "请输入密码");
            u.addProperty("pwd", md5(g(p, "pwd")));
            tokens.values().removeIf(s(u, "cust_id")::equals);
            return bound(u);
        });
        utf("queryPersonalInfo", p -> arr(userView(user(p))));
        utf("modifyPersonalInfo", p -> {
            JsonObject u = user(p);
            for (String k : new String[]{"nikename", "gender", "photokey", "region_code"}) if (p.containsKey(k)) u.addProperty(k, g(p, k));
            String region = s(db.getAsJsonObject("regions"), g(p, "region_code"));
            if (!region.isEmpty()) u.addProperty("region_name", region);
            return bound(u);
        });
        utf("accessCustomerAssets", p -> {
            JsonObject u = user(p);
            return arr(obj("assets_type", "1", "fundbal", s(u, "balance")), obj("assets_type", "4", "fundbal", s(u, "other")));
        });
        routes.put("fly-park/tAcctCustLoginInfo/acctCustOff", guard(p -> {
            JsonObject u = user(p);
            if (!s(u, "cust_id").equals(g(p, "pathId"))) throw new Fail(403, "无权注销该账户");
            if (m(s(u, "balance")).signum() > 0) return obj("code", 200, "message", "FAIL", "msg", "账户有余额").toString();
            db.getAsJsonArray("users").remove(u);
            for (JsonObject b : mine("bindcars", u)) db.getAsJsonArray("bindcars").remove(b);
            tokens.values().removeIf(s(u, "cust_id")::equals);
            return obj("code", 200, "message", "SUCCESS").toString();
        }));

        // --- parks and parking
        utf("getCurrentTime", p -> arr(obj("date_time", now())));
        utf("queryAllParking", p -> {
            List<JsonObject> l = list("parks");
            l.removeIf(k -> !s(k, "name").contains(g(p, "name")));
            return page(l, p, "kPage", "kPageSize");
        });
        utf("queryParksByRegion", p -> {
            double lat = d(g(p, "lat")) / 1e6, lng = d(g(p, "lng")) / 1e6, dist = d(g(p, "distance"));
            String st = g(p, "subtype"), pt = g(p, "ptype"), kw = g(p, "keyword");
            List<JsonObject> l = list("parks");
            l.removeIf(k -> !st.isEmpty() && !"0".equals(st) && !st.equals(s(k, "subtype"))
                    || !pt.isEmpty() && !"0".equals(pt) && !pt.equals(s(k, "ptype"))
                    || !s(k, "name").contains(kw) && !s(k, "address").contains(kw)
                    || meters(lat, lng, d(s(k, "lat")) / 1e6, d(s(k, "lng")) / 1e6) > dist);
            return page(l, p, "page", "pageSize");
        });
        api("fly-park/carFees/queryIn", p -> {
            String car = g(p, "carId"), berth = g(p, "berthNo");
            if (car.isEmpty() && berth.isEmpty()) throw new Fail(400, "请输入车牌号或泊位号");
            JsonArray a = new JsonArray();
            for (JsonObject r : list("records"))
                if (s(r, "outtime").isEmpty() && (car.isEmpty() ? s(r, "berth").equalsIgnoreCase(berth) : s(r, "car_id").equalsIgnoreCase(car)))
                    a.add(inView(r));
            return a;
        });
        utf("calcParkingAmt", p -> {
            JsonObject r = openRecord(g(p, "car_id"), g(p, "park_code"));
            JsonObject k = r != null ? park(r) : find("parks", "park_code", g(p, "park_code"));
            String in = r != null ? s(r, "intime") : g(p, "intime");
            if (k == null || in.isEmpty()) throw new Fail(400, "未找到停车记录");
            long min = minutes(in, now());
            boolean card = hasCard(g(p, "car_id"), k); // a card car parks free
            return arr(obj("cartype", card ? "3" : g(p, "cartype"), "parkamt", card ? "0.00" : fee(k, min),
                    "paidamt", r == null ? "0.00" : ms(m(s(r, "paidamt"))), "park_time", String.valueOf(min)));
        });
        // Largest unused coupon not above the amount, else the smallest one (which then covers the whole fee).
        utf("getBestCoupon", p -> {
            JsonObject u = user(p), best = null;
            BigDecimal amt = m(g(p, "amt")).movePointLeft(2);
            if (amt.signum() <= 0) return new JsonArray();
            for (JsonObject c : mine("coupons", u)) {
                if (!"1".equals(status(c))) continue;
                BigDecimal v = m(s(c, "coupons_value")), b = best == null ? null : m(s(best, "coupons_value"));
                boolean fits = v.compareTo(amt) <= 0, bFits = b != null && b.compareTo(amt) <= 0;
                if (b == null || fits && (!bFits || v.compareTo(b) > 0) || !fits && !bFits && v.compareTo(b) < 0) best = c;
            }
            return best == null ? new JsonArray() : arr(pick(best, "couponcode", "coupons_value"));
        });
        utf("payForParkingFeeByBalance", p -> {
            JsonObject u = user(p), r = find("records", "serialno", g(p, "serialno")), coupon = null;
            if (r == null || !s(r, "outtime").isEmpty()) throw new Fail(400, "停车记录不存在或已缴费");
            BigDecimal pay = m(g(p, "payamt")), discount = BigDecimal.ZERO;
            if (!g(p, "couponcode").isEmpty()) {
                coupon = find("coupons", "couponcode", g(p, "couponcode"));
                if (coupon == null || !s(coupon, "cust_id").equals(s(u, "cust_id")) || !"1".equals(status(coupon)))
                    throw new Fail(400, "优惠券不可用");
                discount = m(g(p, "discount")).min(m(s(coupon, "coupons_value")));
            }
            BigDecimal bal = m(s(u, "balance"));
            if (pay.compareTo(bal) > 0) throw new Fail(500, "余额不足");
            u.addProperty("balance", ms(bal.subtract(pay)));
            if (coupon != null) coupon.addProperty("status", "2");
            JsonObject k = park(r);
            String now = now(), paid = ms(m(s(r, "paidamt")).add(pay).add(discount)), oid = nextId();
            r.addProperty("paidamt", paid);
            r.addProperty("chargeamt", paid);
            r.addProperty("payflag", "1");
            r.addProperty("outtime", now);
            add("orders", obj("id", oid, "cust_id", s(u, "cust_id"), "cust_name", s(k, "name"), "usingobj", s(r, "car_id"),
                    "recvtime", now, "sendtime", s(r, "intime"), "eleccouponAmt", ms(discount), "ordertime", now,
                    "order_number", "P" + now + oid, "trade_amt", ms(pay), "taitouType", "1"));
            add("bills", obj("id", nextId(), "cust_id", s(u, "cust_id"), "cust_name", s(k, "name"), "trade_obj_id", oid,
                    "trade_obj_type", "2", "trans_datetime", now, "trade_amt", ms(pay.negate()), "back_flag", "1", "digital_code", "02050515"));
            return bound(u);
        });
        api("fly-park/tParkVisitHistory/query", p -> {
            List<JsonObject> l = mine("visitors", user(p));
            l.sort(Comparator.comparingLong(o -> -id(o)));
            int n = i(g(p, "pageSize")) > 0 ? i(g(p, "pageSize")) : 10, from = (Math.max(1, i(g(p, "pageNum"))) - 1) * n;
            JsonArray a = new JsonArray();
            for (int k = from; k < Math.min(l.size(), from + n); k++) a.add(l.get(k));
            JsonObject o = obj("total", l.size(), "current", from / n + 1);
            o.add("records", a);
            return o;
        });

        // --- money: coupons, cards, bills, invoices
        utf("getCouponLists", p -> {
            String st = g(p, "status");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : mine("coupons", user(p))) {
                if (!st.isEmpty() && !st.equals(status(c))) continue;
                JsonObject v = pick(c, "id", "couponcode", "coupons_value", "coupons_name", "edate");
                v.addProperty("status", status(c));
                l.add(v);
            }
            for (JsonObject v : l) v.addProperty("total_record", l.size());
            return page(l, p, "kPage", "kPageSize");
        });
        // Identified by the custId field (called right after registering, maybe before a login).
        utf("queryRegisterGetCoupons", p -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : list("coupons"))
                if (s(c, "cust_id").equals(g(p, "custId")) && "1".equals(s(c, "reg"))) {
                    c.addProperty("reg", "2");
                    a.add(pick(c, "coupons_value", "coupons_name", "edate"));
                }
            return a;
        });
        utf("getMemberList", p -> {
            List<JsonObject> l = mine("cards", user(p));
            l.removeIf(c -> !g(p, "carId").isEmpty() && !s(c, "car_id").equalsIgnoreCase(g(p, "carId")));
            return page(l, p, "", "");
        });
        utf("queryAccountCapitalSerial", p -> {
            List<JsonObject> l = mine("bills", user(p));
            l.removeIf(b -> !between(s(b, "trans_datetime"), g(p, "startTime"), g(p, "endTime")));
            return page(l, p, "kPage", "kPageSize");
        });
        utf("quireRechargeRecord", p -> {
            List<JsonObject> l = mine("recharges", user(p));
            l.removeIf(r -> !s(r, "id").equals(g(p, "trade_obj_id")));
            return page(l, p, "", "");
        });
        utf("queryOrderListInfoByCust", p -> {
            List<JsonObject> l = mine("orders", user(p));
            l.removeIf(r -> !s(r, "id").equals(g(p, "trade_obj_id")));
            return page(l, p, "", "");
        });
        utf("submitErrorInfo", p -> {
            JsonObject u = user(p), bill = null;
            for (JsonObject b : mine("bills", u))
                if (s(b, "trade_obj_id").equals(g(p, "trade_obj_id"))
                        && (g(p, "trade_obj_type").isEmpty() || s(b, "trade_obj_type").equals(g(p, "trade_obj_type")))) bill = b;
            if (bill == null) throw new Fail(400, "账单不存在");
            if ("2".equals(s(bill, "back_flag"))) throw new Fail(400, "该账单反馈正在处理中");
            bill.addProperty("back_flag", "2");
            add("bill_errors", obj("id", nextId(), "cust_id", s(u, "cust_id"), "bill_id", s(bill, "id"), "errtype", g(p, "errtype"),
                    "text", g(p, "text"), "addtime", now()));
            return bound(u);
        });
        api("fly-park/invoice/getRecord", p -> {
            List<JsonObject> l = mine("orders", user(p));
            l.sort(Comparator.comparingLong(o -> -id(o)));
            JsonArray a = new JsonArray();
            for (JsonObject o : l)
                if (s(o, "invoiced").isEmpty() && !s(o, "taitouType").isEmpty() && m(s(o, "trade_amt")).signum() > 0)
                    a.add(obj("orderNumber", s(o, "order_number"), "tradeAmt", s(o, "trade_amt"), "taitouType", s(o, "taitouType"),
                            "tradeTime", s(o, "ordertime")));
            return a;
        });
        api("fly-park/invoice/open", p -> {
            JsonObject u = user(p), o = null;
            for (JsonObject x : mine("orders", u)) if (s(x, "order_number").equals(g(p, "orderNumber"))) o = x;
            if (o == null || !s(o, "invoiced").isEmpty() || s(o, "taitouType").isEmpty() || m(s(o, "trade_amt")).signum() <= 0) throw new Fail(400, "该订单不可开票");
            if (g(p, "companyName").isEmpty()) throw new Fail(400, "请填写发票抬头");
            o.addProperty("invoiced", "1");
            JsonObject inv = pick(o, "cust_id");
            for (Map.Entry<String, String> e : p.entrySet()) if (!e.getKey().equals("ACCESS_TOKEN")) inv.addProperty(e.getKey(), e.getValue());
            add("invoices", inv);
            return obj("orderNumber", s(o, "order_number"));
        });

        // --- lists of the user
        utf("queryParkCollect", p -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : mine("collects", user(p))) {
                JsonObject k = find("parks", "id", s(c, "parkId"));
                if (k == null || !g(p, "parkId").isEmpty() && !g(p, "parkId").equals(s(k, "id")) || !s(k, "name").contains(g(p, "name"))) continue;
                JsonObject v = pick(k, "name", "address", "lat", "lng", "free_num", "capacity_num");
                v.addProperty("id", s(c, "id"));
                v.addProperty("parkId", s(k, "id"));
                l.add(v);
            }
            return page(l, p, "kPage", "kPageSize");
        });
        utf("queryMessage", p -> {
            String id = s(user(p), "cust_id");
            List<JsonObject> l = list("messages");
            l.removeIf(x -> !s(x, "cust_id").isEmpty() && !s(x, "cust_id").equals(id));
            return page(l, p, "kPage", "kPageSize");
        });
        utf("queryParkHistory", p -> {
            Set<String> cars = new HashSet<>();
            for (JsonObject b : mine("bindcars", user(p))) cars.add(s(b, "car_id").toUpperCase());
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject r : list("records"))
                if (!s(r, "outtime").isEmpty() && cars.contains(s(r, "car_id").toUpperCase())
                        && (g(p, "carid").isEmpty() || s(r, "car_id").equalsIgnoreCase(g(p, "carid")))
                        && (g(p, "payflag").isEmpty() || s(r, "payflag").equals(g(p, "payflag")))
                        && between(s(r, "intime"), g(p, "s_time"), g(p, "e_time"))) l.add(histView(r));
            return page(l, p, "kPage", "kPageSize");
        });
        utf("queryBindCars", p -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : mine("bindcars", user(p))) l.add(pick(b, "id", "car_id", "car_type", "car_color"));
            return page(l, p, "", "");
        });
        utf("bindCar", p -> {
            JsonObject u = user(p);
            String car = g(p, "carno").toUpperCase();
            if (car.length() < 7) throw new Fail(400, "请输入正确的车牌号");
            JsonObject b = find("bindcars", "car_id", car);
            if (b != null && s(b, "cust_id").equals(s(u, "cust_id"))) throw new Fail(400, "该车牌已绑定");
            if (b != null) throw new Fail(300, "该车牌已被其他账户绑定");
            add("bindcars", obj("id", nextId(), "cust_id", s(u, "cust_id"), "car_id", car, "car_type", g(p, "cartype"), "car_color", g(p, "carcolor")));
            return bound(u);
        });
        utf("submitFeedback", p -> {
            JsonObject u = user(p);
            if (g(p, "content").isEmpty()) throw new Fail(400, "请输入反馈内容");
            add("feedbacks", obj("id", nextId(), "cust_id", s(u, "cust_id"), "content", g(p, "content"), "addtime", now()));
            return bound(u);
        });
        api("fly-park/tAcctCarFeedback/insert", p -> {
            JsonObject u = user(p);
            if (g(p, "carno").isEmpty() || g(p, "licenseImg").isEmpty()) throw new Fail(400, "请填写车牌并上传行驶证照片");
            JsonObject a = obj("id", nextId(), "cust_id", s(u, "cust_id"), "addtime", now());
            for (String k : new String[]{"carno", "cartype", "type", "userName", "licenseImg"}) a.addProperty(k, g(p, k));
            add("appeals", a);
            return new JsonArray();
        });

        // --- home: adverts, red packets, app version, uploads
        utf("getBanner", p -> page(list("adverts"), p, "", ""));
        utf("queryRedPkgRain", p -> page(list("redpkgs"), p, "", ""));
        utf("getRedPkgRain", p -> {
            JsonObject u = user(p);
            int day = Integer.parseInt(today());
            List<JsonObject> l = list("redpkgs");
            l.removeIf(r -> r.get("sdate").getAsInt() > day || r.get("edate").getAsInt() < day);
            if (l.isEmpty()) throw new Fail(400, "当前没有红包活动");
            int n = RND.nextInt(l.size() + 1);
            String v = n == l.size() ? "" : s(l.get(n), "coupons_value");
            if (!v.isEmpty()) newCoupon(s(u, "cust_id"), v, "红包抵扣券", "");
            return arr(obj("coupons_value", v));
        });
        api("fly-park/verManage/getLastVersion", p -> db.getAsJsonObject("app"));
        api("fly-park/oosFile/uploadFileToOos", p -> {
            if (!files.containsKey(g(p, "file"))) throw new Fail(400, "请选择要上传的文件");
            return obj("url", base + g(p, "file"));
        });

        // Payment channels: a billing service that never reports paid (a test may replace a route).
        for (String b : BILLING)
            routes.put(b, p -> {
                JsonObject o = obj("code", 200, "msg", "支付未完成"), d = obj("orderNo", "PAY" + now() + RND.nextInt(10000));
                d.addProperty("paid", false);
                o.add("data", d);
                return o.toString();
            });
    }
}
