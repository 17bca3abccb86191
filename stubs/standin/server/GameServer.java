// Stand-in for the game/account server (RemoteConfig Application/BaseUrl): a plain loopback HTTP server.
// It answers every path that app.account.MainApi and app.account.GameApi name, decrypting the AES request bodies
// and encrypting its {code, message, data} replies the way app.net.convert.AesCipher expects
// (AES/CBC/PKCS5Padding, zero IV, Base64), and keeps the state later calls read back: token and user from login,
// profile, coins, checkpoint, hp, task progress and each user's anti-addiction state (real-name verification from the
// birth date in the id number, play time). The attribution (hwc/) and collector (custom_info) paths answer
// plain JSON. It prints each request as one line (print). Tests can force an error code (e.g. 50104, 50118) or an
// HTTP status on a path.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves the app's requests through one handler. The constructor reads the GET, POST, PUT, DELETE
 * and HTTP annotations of the two account interfaces, if they are on the classpath, into
 * method-and-path regexes, with each {name} part matching one path segment. It binds the port only
 * after that, and nothing is served until start() is called. A request is logged in requests
 * before it is routed. An unknown route or a forced status gets a bare status and no body. A
 * forced code replaces the answer. Otherwise answer() builds the data under the server's lock, and
 * a profile request without a token from user/v2/login gets null data, sent as 50104. The coin,
 * hp, checkpoint and task counters are shared by all users, and the user/login path takes a number
 * from the same counter as user/v2/login.
 */
public final class GameServer {
    /** The header that carries the session token (HeaderInterceptor sends it). */
    public static final String TOKEN_HEADER = "X-User-Token";

    /** One request as the server saw it: method, path (without the leading slash), headers, body as sent and decrypted. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> headers;
        public final String raw;
        public final String body;

        Request(String method, String path, Map<String, String> headers, String raw, String body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.raw = raw;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final String key;
    private final String logKey;
    /** "METHOD path-regex" for every path the two interfaces name. */
    private final Map<String, String> routes = new LinkedHashMap<>();
    private final Map<String, Integer> forcedCodes = new ConcurrentHashMap<>();
    private final Map<String, Integer> forcedStatus = new ConcurrentHashMap<>();
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    // state read back by later calls
    private final Map<String, String> tokens = new ConcurrentHashMap<>(); // token -> uid
    private int users = 0;
    public int coins = 100;
    public int checkpoint = 0;
    public int hp = 5;
    public final Map<Integer, Integer> taskTimes = new ConcurrentHashMap<>();
    /** Anti-addiction level by user: 0 for a verified adult; a user who hasn't verified, or a minor, is restricted. */
    private final Map<String, Integer> antiAddictionLevels = new ConcurrentHashMap<>();
    private final Map<String, Integer> playSeconds = new ConcurrentHashMap<>();
    private static final int RESTRICTED = 1;

    public GameServer(int port, String secretKey, String logSecretKey) throws IOException {
        this.key = secretKey;
        this.logKey = logSecretKey;
        for (String api : new String[]{"app.account.MainApi", "app.account.GameApi"}) {
            collectRoutes(api);
        }
        server = bind(port);
        server.createContext("/", this::handle);
    }

    /** The fixed port may still be held by another run on this machine for a moment: wait for it (up to a minute). */
    private static HttpServer bind(int port) throws IOException {
        for (int i = 0; ; i++) {
            try {
                return HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (java.net.BindException e) {
                if (port == 0 || i >= 600) throw e;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
    }

    public GameServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Answer the next requests to this path with this code (0 clears it). */
    public void forceCode(String path, int code) {
        if (code == 0) forcedCodes.remove(path); else forcedCodes.put(path, code);
    }

    /** Answer every request to this path with this HTTP status (0 clears it). */
    public void forceStatus(String path, int status) {
        if (status == 0) forcedStatus.remove(path); else forcedStatus.put(path, status);
    }

    public int count(String path) {
        int n = 0;
        synchronized (requests) {
            for (Request r : requests) if (r.path.equals(path)) n++;
        }
        return n;
    }

    /** The last request to this path, or null. */
    public Request last(String path) {
        Request last = null;
        synchronized (requests) {
            for (Request r : requests) if (r.path.equals(path)) last = r;
        }
        return last;
    }

    private void collectRoutes(String className) {
        Class<?> api;
        try {
            api = Class.forName(className);
        } catch (ClassNotFoundException e) {
            return;
        }
        for (Method m : api.getDeclaredMethods()) {
            for (Annotation a : m.getAnnotations()) {
                String verb = a.annotationType().getSimpleName();
                String path;
                try {
                    if (verb.equals("HTTP")) {
                        verb = (String) a.annotationType().getMethod("method").invoke(a);
                        path = (String) a.annotationType().getMethod("path").invoke(a);
                    } else if (verb.matches("GET|POST|PUT|DELETE")) {
                        path = (String) a.annotationType().getMethod("value").invoke(a);
                    } else {
                        continue;
                    }
                } catch (ReflectiveOperationException e) {
                    continue;
                }
                routes.put(verb + " " + path.replaceAll("\\{[^}]+}", "[^/]+"), path);
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().replaceFirst("^/", "");
        Map<String, String> headers = new java.util.TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            headers.put(h.getKey(), h.getValue().get(0));
        }
        String raw = read(ex.getRequestBody());
        boolean plain = path.equals("hwc/") || path.startsWith("collector/");
        boolean log = path.equals("datalog/events");
        String body = plain || raw.isEmpty() ? raw : decrypt(log ? logKey : key, raw);
        requests.add(new Request(method, path, headers, raw, body));
        print("GameServer", method, path, body);

        boolean known = false;
        for (String route : routes.keySet()) {
            if ((method + " " + path).matches(route)) known = true;
        }
        Integer status = forcedStatus.get(path);
        if (!known || status != null) {
            send(ex, status != null ? status : 404, "");
            return;
        }
        JsonObject reply = new JsonObject();
        Integer forced = forcedCodes.get(path);
        String uid = tokens.get(String.valueOf(headers.get(TOKEN_HEADER)));
        if (forced != null) {
            reply.addProperty("code", forced);
            reply.addProperty("message", "error " + forced);
        } else {
            JsonElement data = answer(method, path, body, uid);
            reply.addProperty("code", data == null ? 50104 : 0);
            reply.addProperty("message", data == null ? "session expired" : "ok");
            reply.add("data", data);
        }
        String text = reply.toString();
        send(ex, 200, plain ? text : encrypt(log ? logKey : key, text));
    }

    /** Prints a request as one line, "SERVER METHOD /path body", a long body cut to its first and last 200 characters. */
    static void print(String server, String method, String path, String body) {
        String shown = body.length() <= 400 ? body : body.substring(0, 200) + " … " + body.substring(body.length() - 200);
        System.out.println((server + " " + method + " /" + path + " " + shown).trim().replace('\n', ' '));
    }

    private synchronized JsonElement answer(String method, String path, String body, String uid) {
        JsonObject d = new JsonObject();
        JsonObject in = parse(body);
        switch (path) {
            case "user/v2/login": {
                String newUid = "u" + (++users);
                String token = "t" + users + "-" + Long.toHexString(System.nanoTime());
                tokens.put(token, newUid);
                d.addProperty("token", token);
                JsonObject info = versions();
                info.addProperty("uid", newUid);
                info.addProperty("name", "player" + users);
                d.add("user_info", info);
                return d;
            }
            case "user/login":
                d.addProperty("user_id", "push-" + (++users));
                return d;
            case "user/profile":
                if (uid == null) {
                    return null; // unknown token: answered as session expired (50104)
                }
                d.addProperty("user_id", uid);
                d.addProperty("total_coin_value", coins);
                d.addProperty("history_coin_value", 0);
                d.addProperty("checkpoint", checkpoint);
                d.addProperty("hp", hp);
                d.addProperty("invite_code", "C" + uid);
                d.addProperty("guess_checkpoint", 0);
                d.addProperty("is_invited", 0);
                d.addProperty("my_inviter", "");
                d.addProperty("invite_way", 0);
                d.addProperty("created", "2026-01-01");
                d.addProperty("wx_id", "");
                for (Map.Entry<String, JsonElement> e : versions().entrySet()) d.add(e.getKey(), e.getValue());
                return d;
            case "user/change_config_version":
                d.add("user_info", versions());
                return d;
            case "time":
                long now = System.currentTimeMillis();
                d.addProperty("timestamp", now / 1000);
                d.addProperty("timestamp_nano", now * 1000000L);
                return d;
            case "config":
                d.addProperty("config_version", "1");
                JsonObject idiom = new JsonObject();
                idiom.add("client", new JsonObject());
                d.add("idiom", idiom);
                return d;
            case "user_status":
                d.addProperty("coin_value", coins);
                d.addProperty("hp_value", hp);
                return d;
            case "game_status":
                d.addProperty("withdraw_signin_days", 0);
                d.addProperty("redpack_total_coins", 0);
                return d;
            case "anti_addiction/status":
                return antiAddiction(d, uid);
            case "anti_addiction/verify": {
                String name = in.has("identity_name") ? in.get("identity_name").getAsString().trim() : "";
                LocalDate birth = birthDate(in.has("identity_number") ? in.get("identity_number").getAsString() : "");
                if (name.isEmpty() || birth == null) {
                    d.addProperty("error", "invalid identity");
                    return d;
                }
                boolean adult = !birth.plusYears(18).isAfter(LocalDate.now());
                antiAddictionLevels.put(user(uid), adult ? 0 : RESTRICTED);
                return antiAddiction(d, uid);
            }
            case "anti_addiction/play_time":
                playSeconds.merge(user(uid), in.has("duration") ? in.get("duration").getAsInt() : 0, Integer::sum);
                return antiAddiction(d, uid);
            case "wallet/cash/history":
                d.add("withdraw_record", new JsonArray());
                return d;
            case "game/start":
                hp = Math.max(0, hp - 1);
                d.addProperty("hp", hp);
                return d;
            case "game/rewarded_hp":
                d.addProperty("hp", ++hp);
                return d;
            case "question":
                checkpoint++;
                coins += 10;
                d.addProperty("is_ok", true);
                d.addProperty("checkpoint", checkpoint);
                JsonObject reward = new JsonObject();
                reward.addProperty("total_coin", coins);
                d.add("reward", reward);
                return d;
            case "tasks":
                JsonArray tasks = new JsonArray();
                for (Map.Entry<Integer, Integer> t : taskTimes.entrySet()) {
                    JsonObject task = new JsonObject();
                    task.addProperty("task_id", t.getKey());
                    task.addProperty("times", t.getValue());
                    tasks.add(task);
                }
                d.add("tasks", tasks);
                return d;
            default:
                if (path.matches("tasks/\\d+/process")) {
                    int id = Integer.parseInt(path.split("/")[1]);
                    int add = in.has("add_times") ? in.get("add_times").getAsInt() : 1;
                    taskTimes.merge(id, add, Integer::sum);
                    d.addProperty("task_id", id);
                    d.addProperty("times", taskTimes.get(id));
                }
                return d;
        }
    }

    /** The user's anti-addiction level in the data object. */
    private JsonObject antiAddiction(JsonObject d, String uid) {
        JsonObject level = new JsonObject();
        level.addProperty("anti_addiction_level", antiAddictionLevels.getOrDefault(user(uid), RESTRICTED));
        d.add("anti_addiction", level);
        return d;
    }

    /** A request without a known token counts as one user, as the coin, hp and task paths don't check it either. */
    private static String user(String uid) {
        return uid == null ? "" : uid;
    }

    /**
     * The birth date in an 18-character resident id number, or null when it isn't one: 17 digits (the birth date
     * yyyyMMdd at 7-14) and the ISO 7064 MOD 11-2 check character.
     */
    private static LocalDate birthDate(String id) {
        if (!id.matches("\\d{17}[0-9X]")) return null;
        int sum = 0;
        // weight 2^(17 - i) mod 11: 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        if (id.charAt(17) != "10X98765432".charAt(sum % 11)) return null;
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14),
                    DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            return birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private JsonObject versions() {
        JsonObject v = new JsonObject();
        v.addProperty("config_change_status", 0);
        v.addProperty("config_version", 1);
        v.addProperty("withdraw_version", 0);
        return v;
    }

    private static JsonObject parse(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(new byte[16]));
        return c;
    }

    public static String encrypt(String key, String text) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Undoes encrypt; also takes line-wrapped Base64 (the event-log body). Unreadable text comes back as is. */
    public static String decrypt(String key, String text) {
        try {
            byte[] in = Base64.getMimeDecoder().decode(text);
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return text;
        }
    }
}
