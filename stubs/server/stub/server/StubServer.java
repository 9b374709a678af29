package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's backend server (the real one can't be had): a small HTTP server on 127.0.0.1
 * (JDK com.sun.net.httpserver + Gson) that answers the endpoints of app/network/AppApiService.kt.
 * Every reply is the envelope {"Code","Message","Data","Counts"}; Code 0 is success. The data live in
 * memory, seeded from stubs/server/seed.json (system property xs.stub.seed), and requests change them.
 * JSON keys are the bean property names; each object key that starts with a capital also goes out
 * under its camelCase forms (UserID -> userID, IDCard -> idCard, CPLL -> cpll), so renamed Kotlin
 * properties still read (off with -Dxs.stub.aliases=false). Request keys are read case-insensitively.
 * Seed keys starting with "_" are private (never sent); "@d+N" / "@d-N HH:mm" are dates relative to today.
 */
public final class StubServer {
    /** One endpoint: reads the request and returns the envelope's Data, or throws {@link Fail}. */
    interface Handler { Object handle(Req r) throws Exception; }

    /** A refused request: the envelope carries this Code, message and optional Data. */
    @SuppressWarnings("serial")
    static final class Fail extends RuntimeException {
        final int code; final Object data;
        Fail(int code, String msg, Object data) { super(msg, null, false, false); this.code = code; this.data = data; }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final boolean ALIASES = !"false".equals(System.getProperty("xs.stub.aliases"));
    private static final String KEY = "gkd.xs.ps.data.k";
    private static final Map<String, String> SMS = new ConcurrentHashMap<>();
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern REL_DATE = Pattern.compile("@d([+-]\\d+)(?: (\\d\\d:\\d\\d))?");
    private static final Random RANDOM = new Random();

    final JsonObject db;
    final Map<String, Handler> routes = new HashMap<>();
    final Map<String, JsonObject> sessions = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private final HttpServer http;

    private StubServer(int port, JsonObject seed) throws IOException {
        db = seed;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        Account.register(this);
        Home.register(this);
        Papers.register(this);
        Consult.register(this);
        Work.register(this);
        Circles.register(this);
        Events.register(this);
        Training.register(this);
        Materials.register(this);
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = a free port) with a fresh copy of the seed data. */
    public static StubServer start(int port) {
        try {
            String seed = new String(Files.readAllBytes(Paths.get(System.getProperty("xs.stub.seed", "stubs/server/seed.json"))), UTF_8);
            StubServer s = new StubServer(port, dates(JsonParser.parseString(seed)).getAsJsonObject());
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server: " + e, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** Test hook: the last SMS code issued by User/PostSendSMS for this phone number (null if none). */
    public static String lastSmsCode(String phone) { return SMS.get(phone); }

    public static void main(String[] a) {
        StubServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8019);
        System.out.println("Stand-in backend listening on " + s.base());
    }

    String base() { return "http://127.0.0.1:" + port(); }

    void on(String path, Handler h) { routes.put(norm(path), h); }

    private static String norm(String p) { return p.replaceAll("^/+|/+$", "").toLowerCase(); }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        byte[] in = ex.getRequestBody().readAllBytes();
        String path = norm(ex.getRequestURI().toString().replaceAll("[?#].*", ""));
        JsonObject env;
        synchronized (db) {
            if (path.startsWith("upload/") || path.startsWith("report/") || path.startsWith("cert/")) {
                byte[] file = file(path);
                send(ex, file == null ? 404 : 200, path.startsWith("report/") ? "text/html;charset=utf-8" : "application/octet-stream", file == null ? new byte[0] : file);
                return;
            }
            try {
                Req r = new Req(this, ex, in);
                Matcher m = Pattern.compile("article/list/(-?\\d+)/json").matcher(path);
                if (m.matches()) { r.param = m.group(1); path = "article/list/json"; }
                Handler h = routes.get(path);
                if (h == null) throw new Fail(404, "接口不存在：" + path, null);
                String basic = ex.getRequestHeaders().getFirst("Basic");
                if (basic != null && !basic.isEmpty() && decode(basic) == null) throw new Fail(1, "请求校验失败", null);
                Object data = h.handle(r);
                JsonElement d = data == null ? JsonNull.INSTANCE : j(data);
                env = o("Code", 0, "Message", r.msg, "Data", d, "Counts", r.counts >= 0 ? r.counts : d.isJsonArray() ? d.getAsJsonArray().size() : 0);
            } catch (Fail f) {
                env = o("Code", f.code, "Message", f.getMessage(), "Data", f.data == null ? null : j(f.data), "Counts", 0);
            } catch (Exception e) {
                env = o("Code", 500, "Message", "服务器内部错误：" + e, "Counts", 0);
            }
        }
        send(ex, 200, "application/json;charset=utf-8", GSON.toJson(out(env)).getBytes(UTF_8));
    }

    /** GET files: uploads, test reports (HTML) and certificates (PNG). */
    private byte[] file(String path) {
        String id = path.substring(path.indexOf('/') + 1);
        if (path.startsWith("upload/")) return uploads.get(id);
        if (path.startsWith("report/")) { String html = Papers.report(this, id); return html == null ? null : html.getBytes(UTF_8); }
        try {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(480, 320, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(new java.awt.Color(0xFFF8E7)); g.fillRect(0, 0, 480, 320);
            g.setColor(new java.awt.Color(0xC8A040)); g.setStroke(new java.awt.BasicStroke(12)); g.drawRect(16, 16, 448, 288);
            java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", b);
            return b.toByteArray();
        } catch (Throwable e) { return null; }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    /** One request: the JSON body (or the text fields of a multipart body), uploaded files and the caller. */
    static final class Req {
        final StubServer s;
        final JsonObject b = new JsonObject();
        final Map<String, List<String>> files = new HashMap<>();
        final String token;
        String msg = "操作成功", param;
        int counts = -1;

        Req(StubServer s, HttpExchange ex, byte[] in) {
            this.s = s;
            String t = ex.getRequestHeaders().getFirst("token");
            token = t != null && !t.isEmpty() ? t : ex.getRequestHeaders().getFirst("Authorization");
            String raw = new String(in, ISO_8859_1);
            if (raw.startsWith("--")) multipart(raw);
            else if (!raw.isBlank()) {
                JsonElement e = JsonParser.parseString(new String(in, UTF_8));
                if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(en -> b.add(en.getKey(), en.getValue()));
            }
        }

        private void multipart(String raw) {
            String boundary = raw.substring(0, raw.indexOf("\r\n"));
            for (String part : raw.split(Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
                if (!name.find()) continue;
                String val = part.substring(h + 4);
                byte[] bytes = (val.endsWith("\r\n") ? val.substring(0, val.length() - 2) : val).getBytes(ISO_8859_1);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, h));
                if (file.find()) {
                    String id = (s.uploads.size() + 1) + "-" + file.group(1).replaceAll("[^\\w.]", "_").toLowerCase();
                    s.uploads.put(id, bytes);
                    files.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(s.base() + "/upload/" + id);
                } else b.addProperty(name.group(1), new String(bytes, UTF_8));
            }
        }

        String s(String k) { return StubServer.s(b, k); }
        int i(String k) { return StubServer.i(b, k); }
        boolean has(String k) { return get(b, k) != null; }
        JsonArray a(String k) { JsonElement e = get(b, k); return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray(); }
        List<String> files(String k) { return files.getOrDefault(k, List.of()); }
        /** Required non-empty text field. */
        String need(String k, String msg) { String v = s(k).trim(); check(!v.isEmpty(), msg); return v; }

        /** The caller: the user of the token header's session, else the user named by the body's idKey. */
        JsonObject user(String idKey) {
            JsonObject ss = token == null ? null : s.sessions.get(token);
            return ss != null ? s.user(StubServer.s(ss, "UserID")) : s.user(s(idKey));
        }
        JsonObject me() { return me("UserID"); }
        JsonObject me(String idKey) {
            JsonObject u = user(idKey);
            if (u == null) throw new Fail(1, "登录已失效，请重新登录", null);
            return u;
        }
        String uid() { return StubServer.s(me(), "UserID"); }
        /** The caller's role: the one chosen at login, else the account's first role. */
        String role() {
            JsonObject ss = token == null ? null : s.sessions.get(token);
            if (ss != null) return StubServer.s(ss, "RoleID");
            JsonObject u = me();
            return StubServer.s(u.getAsJsonArray("_roles").get(0).getAsJsonObject(), "roleID");
        }
        boolean counsellor() { return "1059".equals(role()); }
        void needCounsellor() { check(counsellor(), "仅咨询师可进行此操作"); }

        /** One page of rows; Counts becomes the number of all rows. base = the index of the first page. */
        JsonArray page(List<JsonObject> rows, String idxKey, String sizeKey, int base) { return page(rows, b, idxKey, sizeKey, base); }
        JsonArray page(List<JsonObject> rows, JsonObject src, String idxKey, String sizeKey, int base) {
            counts = rows.size();
            int size = StubServer.i(src, sizeKey), idx = get(src, idxKey) != null ? StubServer.i(src, idxKey) - base : 0;
            if (size <= 0) return arr(rows);
            int from = Math.min(rows.size(), Math.max(0, idx) * size);
            return arr(rows.subList(from, Math.min(rows.size(), from + size)));
        }
        JsonArray page(List<JsonObject> rows) { return page(rows, "pageIndex", "pageSize", 0); }
    }

    // ---------------------------------------------------------------- store

    JsonArray t(String table) {
        JsonElement e = db.get(table);
        if (e == null) db.add(table, e = new JsonArray());
        return e.getAsJsonArray();
    }
    List<JsonObject> rows(String table, Predicate<JsonObject> p) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : t(table)) if (p.test(e.getAsJsonObject())) l.add(e.getAsJsonObject());
        return l;
    }
    JsonObject one(String table, Predicate<JsonObject> p) { List<JsonObject> l = rows(table, p); return l.isEmpty() ? null : l.get(0); }
    JsonObject one(String table, String k, Object v) { String sv = String.valueOf(v); return sv.isEmpty() ? null : one(table, x -> s(x, k).equals(sv)); }
    JsonObject need(String table, String k, Object v, String msg) { JsonObject x = one(table, k, v); check(x != null, msg); return x; }
    int next(String table, String k) { int n = 0; for (JsonElement e : t(table)) n = Math.max(n, i(e.getAsJsonObject(), k)); return n + 1; }
    JsonObject add(String table, JsonObject row) { t(table).add(row); return row; }
    void remove(String table, Predicate<JsonObject> p) { JsonArray a = t(table); for (int n = a.size() - 1; n >= 0; n--) if (p.test(a.get(n).getAsJsonObject())) a.remove(n); }
    JsonObject cfg() { return db.getAsJsonObject("config"); }
    JsonObject user(String id) { return one("users", "UserID", id); }
    String name(String uid) { JsonObject u = user(uid); return u == null ? "" : s(u, "RealName"); }
    String photo(String uid) { JsonObject u = user(uid); return u == null ? "" : s(u, "ZHeadPhotoURL"); }
    boolean hasRole(JsonObject u, String role) { for (JsonElement e : u.getAsJsonArray("_roles")) if (s(e.getAsJsonObject(), "roleID").equals(role)) return true; return false; }
    /** A dictionary entry as GetDictionaryListResponse (empty object if unknown). */
    JsonObject dict(String code, String key) {
        JsonObject d = one("dicts", x -> s(x, "dicTypCode").equals(code) && (s(x, "dicKey").equals(key) || s(x, "cDicValue").equals(key)));
        return d == null ? new JsonObject() : d;
    }
    /** Adds points to a user's ledger (mine/points). */
    void points(String uid, String model, String modelCn, String what, int n) {
        add("points", o("id", next("points", "id"), "userID", uid, "model", model, "modelCn", modelCn, "name", what, "points", n, "time", now()));
    }
    /** Sends a system notification (MessageBean) to a user. */
    void notify(String uid, String title, String text) {
        add("messages", o("MessageID", next("messages", "MessageID"), "UserID", uid, "SendID", "", "MsgTitle", title, "Message", text, "MsgType", 1, "AppType", 1, "MsgState", 0, "SendTime", now(), "ReadTime", ""));
    }

    // ---------------------------------------------------------------- JSON helpers

    static JsonElement get(JsonObject o, String k) {
        if (o == null) return null;
        JsonElement e = o.get(k);
        if (e == null) for (Map.Entry<String, JsonElement> en : o.entrySet()) if (en.getKey().equalsIgnoreCase(k)) { e = en.getValue(); break; }
        return e == null || e.isJsonNull() ? null : e;
    }
    static String s(JsonObject o, String k) { JsonElement e = get(o, k); return e == null ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString(); }
    static int i(JsonObject o, String k) {
        try { String v = s(o, k); return v.isEmpty() ? 0 : (int) Double.parseDouble(v); } catch (NumberFormatException x) { return 0; }
    }
    static boolean bool(JsonObject o, String k) { String v = s(o, k); return v.equals("true") || v.equals("1"); }
    static boolean eq(JsonObject o, String k, Object v) { return s(o, k).equals(String.valueOf(v)); }
    static boolean like(String hay, String needle) { return needle == null || needle.isEmpty() || hay.contains(needle); }
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n < kv.length; n += 2) o.add((String) kv[n], j(kv[n + 1]));
        return o;
    }
    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) { JsonArray a = new JsonArray(); for (Object x : (Collection<?>) v) a.add(j(x)); return a; }
        return GSON.toJsonTree(v);
    }
    static JsonArray arr(Collection<?> c) { return j(c).getAsJsonArray(); }
    static List<JsonObject> list(JsonElement a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null && a.isJsonArray()) for (JsonElement e : a.getAsJsonArray()) l.add(e.getAsJsonObject());
        return l;
    }
    static List<String> strings(JsonElement a) {
        List<String> l = new ArrayList<>();
        if (a != null && a.isJsonArray()) for (JsonElement e : a.getAsJsonArray()) l.add(e.getAsString());
        return l;
    }
    /** A copy of the listed keys (space separated) of src. */
    static JsonObject pick(JsonObject src, String keys) {
        JsonObject o = new JsonObject();
        for (String k : keys.split(" ")) { JsonElement e = get(src, k); if (e != null) o.add(k, e.deepCopy()); }
        return o;
    }
    /** Rows sorted by a text key, newest (largest) first. */
    static List<JsonObject> desc(List<JsonObject> l, String k) { l.sort((x, y) -> s(y, k).compareTo(s(x, k))); return l; }

    /** The reply as sent: private keys dropped, nulls dropped, camelCase aliases added. */
    static JsonElement out(JsonElement e) {
        if (e == null || e.isJsonNull()) return JsonNull.INSTANCE;
        if (e.isJsonArray()) { JsonArray a = new JsonArray(); for (JsonElement x : e.getAsJsonArray()) a.add(out(x)); return a; }
        if (!e.isJsonObject()) return e;
        JsonObject r = new JsonObject();
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet())
            if (!en.getKey().startsWith("_") && !en.getValue().isJsonNull()) r.add(en.getKey(), out(en.getValue()));
        if (ALIASES) for (Map.Entry<String, JsonElement> en : new ArrayList<>(r.entrySet())) for (String a : aliases(en.getKey())) if (!r.has(a)) r.add(a, en.getValue());
        return r;
    }
    private static List<String> aliases(String k) {
        if (k.isEmpty() || !Character.isUpperCase(k.charAt(0))) return List.of();
        int n = 0;
        while (n < k.length() && Character.isUpperCase(k.charAt(n))) n++;
        String first = Character.toLowerCase(k.charAt(0)) + k.substring(1);
        String smart = n == k.length() ? k.toLowerCase() : n > 1 ? k.substring(0, n - 1).toLowerCase() + k.substring(n - 1) : first;
        return List.of(first, smart);
    }
    private static JsonElement dates(JsonElement e) {
        if (e.isJsonArray()) { JsonArray a = e.getAsJsonArray(); for (int n = 0; n < a.size(); n++) a.set(n, dates(a.get(n))); }
        else if (e.isJsonObject()) for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(dates(en.getValue()));
        else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = REL_DATE.matcher(e.getAsString());
            if (m.matches()) return new JsonPrimitive(day(Integer.parseInt(m.group(1))) + (m.group(2) == null ? "" : " " + m.group(2) + ":00"));
        }
        return e;
    }

    // ---------------------------------------------------------------- dates, codes, crypto

    static String today() { return LocalDate.now().format(DAY); }
    static String day(int offset) { return LocalDate.now().plusDays(offset).format(DAY); }
    static String now() { return LocalDateTime.now().format(TIME); }
    static String at(int minutesFromNow) { return LocalDateTime.now().plusMinutes(minutesFromNow).format(TIME); }
    static String token() { return UUID.randomUUID().toString().replace("-", ""); }
    static String digits(int n) { StringBuilder b = new StringBuilder(); while (b.length() < n) b.append(RANDOM.nextInt(10)); return b.toString(); }
    static void check(boolean ok, String msg) { if (!ok) throw new Fail(1, msg, null); }
    static void sms(String phone, String code) { SMS.put(phone, code); }
    static boolean smsOk(String phone, String code) { return !code.isEmpty() && code.equals(SMS.get(phone)); }
    static void smsUsed(String phone) { SMS.remove(phone); }

    /** The protocol encoding (app: DataUtils.encode / AESCrypt.encrypt): Base64 of AES/ECB/PKCS5Padding. */
    static String encode(String s) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(c.doFinal(s.getBytes(UTF_8)));
        } catch (Exception e) { throw new IllegalStateException(e); }
    }
    /** The inverse of {@link #encode}; null when s is not such a text. */
    static String decode(String s) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(UTF_8), "AES"));
            return new String(c.doFinal(Base64.getDecoder().decode(s)), UTF_8);
        } catch (Exception e) { return null; }
    }
    /** Data as the app's DataUtils.decode reads it: the encoded JSON of the bean. */
    static String sealed(JsonObject bean) { return encode(GSON.toJson(out(bean))); }

    static String joined(JsonArray a) { return strings(a).stream().collect(Collectors.joining(",")); }
}
