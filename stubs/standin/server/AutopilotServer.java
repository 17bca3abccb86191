// Stand-in for the autopilot config server (app.autopilot.util.AutopilotApi's primary/backup/observe hosts, pointed
// here by the system properties autopilot.primary.url, autopilot.backup.url, autopilot.observe.url and
// autopilot.observe.backup.url): a plain loopback HTTP server.
// POST topics (the config fetch): answers {"meta":{"code":..},"data":{"timestamp","uids","sample","topics"}} with the
// cases it keeps (set by topic(...)) for the topic ids the request lists; metaCode(...) sets the meta code (a failure
// still carries the data).
// GET files/<name>: the bytes given to file(...), whose md5 checksum file(...) returns; downloads are counted.
// POST events (the event upload): keeps each uploaded event and answers meta code 200.
// Each request is printed as one line (GameServer.print).
// It reads HTTP/1.1 off a plain ServerSocket rather than com.sun.net.httpserver, which answers 400 to the header whose
// name the app's autopilot.resource.FetchRequest hides (not an HTTP token); each connection serves one request.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class AutopilotServer {
    private static final String[] HOSTS = {"primary", "backup", "observe", "observe.backup"};
    private final ServerSocket server;
    private final Map<String, JsonObject> topics = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> downloads = new ConcurrentHashMap<>();
    private volatile int metaCode = 200;
    /** The body of every config fetch, in order. */
    public final List<JsonObject> fetches = Collections.synchronizedList(new ArrayList<JsonObject>());
    /** Every uploaded event, in order. */
    public final List<JsonObject> events = Collections.synchronizedList(new ArrayList<JsonObject>());

    public AutopilotServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public AutopilotServer start() {
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket connection = server.accept();
                    Thread serve = new Thread(() -> serve(connection), "autopilot-standin-request");
                    serve.setDaemon(true);
                    serve.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "autopilot-standin");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    /** Stops serving and drops the settings install() made. */
    public void stop() {
        for (String key : HOSTS) {
            if (url().equals(System.getProperty("autopilot." + key + ".url"))) System.clearProperty("autopilot." + key + ".url");
        }
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }

    /** Base URL with a trailing slash, e.g. http://127.0.0.1:PORT/ */
    public String url() {
        return "http://127.0.0.1:" + server.getLocalPort() + "/";
    }

    /** Points the app's autopilot hosts at this server. */
    public AutopilotServer install() {
        for (String key : HOSTS) {
            System.setProperty("autopilot." + key + ".url", url());
        }
        return this;
    }

    /** Keeps one topic case: case_id, case_type "normal" and variations {name: {type, value}}. */
    public AutopilotServer topic(String topicId, String caseId, JsonObject variations) {
        JsonObject c = new JsonObject();
        c.addProperty("case_id", caseId);
        c.addProperty("case_type", "normal");
        c.addProperty("case_lan", "");
        c.add("variations", variations);
        topics.put(topicId, c);
        return this;
    }

    /** The meta code the fetch answers (200 = success). */
    public AutopilotServer metaCode(int code) {
        metaCode = code;
        return this;
    }

    /** Serves bytes at files/NAME; returns their md5 checksum (32 lowercase hex digits). */
    public String file(String name, byte[] bytes) {
        files.put(name, bytes);
        return md5(bytes);
    }

    public int downloads(String name) {
        AtomicInteger n = downloads.get(name);
        return n == null ? 0 : n.get();
    }

    public static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(Socket connection) {
        try (Socket c = connection) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            String requestLine = line(in);
            if (requestLine == null || requestLine.split(" ").length < 2) return;
            String path = requestLine.split(" ")[1].replaceFirst("\\?.*$", "").replaceFirst("^/", "");
            int length = 0;
            for (String header = line(in); header != null && !header.isEmpty(); header = line(in)) {
                int colon = header.indexOf(':');
                if (colon > 0 && header.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                    length = Integer.parseInt(header.substring(colon + 1).trim());
                }
            }
            byte[] body = new byte[length];
            for (int read = 0, n; read < length && (n = in.read(body, read, length - read)) > 0; read += n) { }
            GameServer.print("AutopilotServer", requestLine.split(" ")[0], path, new String(body, StandardCharsets.UTF_8));
            handle(c.getOutputStream(), path, body);
        } catch (IOException | RuntimeException ignored) {
        }
    }

    private void handle(OutputStream out, String path, byte[] in) throws IOException {
        if (path.startsWith("files/")) {
            String name = path.substring("files/".length());
            byte[] body = files.get(name);
            if (body != null) downloads.computeIfAbsent(name, k -> new AtomicInteger()).incrementAndGet();
            send(out, body == null ? 404 : 200, body);
            return;
        }
        JsonObject request;
        try {
            request = JsonParser.parseString(new String(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            send(out, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject reply = new JsonObject();
        JsonObject meta = new JsonObject();
        reply.add("meta", meta);
        if (path.equals("topics")) {
            fetches.add(request);
            meta.addProperty("code", metaCode);
            // A failure still carries data: the app must go by the meta code.
            if (metaCode != 200) meta.addProperty("error_message", "stand-in failure");
            reply.add("data", fetchData(request));
        } else if (path.equals("events")) {
            for (JsonElement e : request.getAsJsonArray("events")) events.add(e.getAsJsonObject());
            meta.addProperty("code", 200);
        } else {
            send(out, 404, null);
            return;
        }
        send(out, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject fetchData(JsonObject request) {
        JsonObject data = new JsonObject();
        data.addProperty("timestamp", System.currentTimeMillis());
        JsonObject uids = new JsonObject();
        uids.addProperty("device_id", "standin-device-1");
        uids.addProperty("ap_uid", "standin-ap-1");
        data.add("uids", uids);
        JsonObject event = new JsonObject();
        event.add("app_event", new JsonObject());
        event.add("topic_event", new JsonObject());
        event.addProperty("default", true);
        JsonObject sample = new JsonObject();
        sample.add("event", event);
        data.add("sample", sample);
        JsonObject answer = new JsonObject();
        JsonArray asked = request.getAsJsonArray("topics");
        if (asked != null) {
            for (JsonElement t : asked) {
                String id = t.getAsJsonObject().get("topic_id").getAsString();
                if (topics.containsKey(id)) answer.add(id, topics.get(id));
            }
        }
        data.add("topics", answer);
        return data;
    }

    /** One line without its CR LF; null at the end of the stream. */
    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') out.write(b);
        }
        return b == -1 && out.size() == 0 ? null : new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(OutputStream out, int status, byte[] body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body;
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Length: " + bytes.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }
}
