// Stand-in for the plain HTTP hosts that the app's services call, each a loopback server of its own:
// the idiom database download (config Application/Chengyu/ChengyuDBURL, GET chengyu.db: the SQLite file),
// the attribution service (system property attribution.url, GET attribution: the install's attribution
// as JSON) and the push-token service (system property push.token.url, GET token?Token=...: "ok").
// It answers each path with the bytes it was given and records and prints every request (path and query) in order.
// sampleIdiomDatabase builds the small idiom database it serves (no idiom data ships with the app).
package standin.server;

import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceHost {
    private final HttpServer server;
    private final Map<String, byte[]> answers = new ConcurrentHashMap<>();
    /** "path?query" of each request, without the leading slash. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public ServiceHost(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public ServiceHost answer(String path, byte[] body) {
        answers.put(path, body);
        return this;
    }

    public ServiceHost answer(String path, String body) {
        return answer(path, body.getBytes(StandardCharsets.UTF_8));
    }

    public ServiceHost start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Base URL with a trailing slash, e.g. http://127.0.0.1:PORT/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/", "");
        String query = ex.getRequestURI().getRawQuery();
        requests.add(query == null ? path : path + "?" + query);
        GameServer.print("ServiceHost", ex.getRequestMethod(), query == null ? path : path + "?" + query, "");
        byte[] body = answers.get(path);
        ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    /** A small idiom database with the tables the app reads: explanation(idiom), question(id), bubble(id). */
    public static byte[] sampleIdiomDatabase(File dir) throws IOException {
        File file = new File(dir, "sample-idioms.db");
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE explanation (idiom TEXT PRIMARY KEY, pinyin TEXT, explanation TEXT)");
        db.execSQL("CREATE TABLE question (id INTEGER PRIMARY KEY, idiom TEXT, options TEXT)");
        db.execSQL("CREATE TABLE bubble (id INTEGER PRIMARY KEY, words TEXT, level INTEGER)");
        db.execSQL("INSERT INTO explanation VALUES (?, ?, ?)", new Object[]{"一心一意", "yi xin yi yi", "心思专一"});
        db.execSQL("INSERT INTO explanation VALUES (?, ?, ?)", new Object[]{"三心二意", "san xin er yi", "拿不定主意"});
        db.execSQL("INSERT INTO question VALUES (?, ?, ?)", new Object[]{7, "一心一意", "一,心,意"});
        db.execSQL("INSERT INTO bubble VALUES (?, ?, ?)", new Object[]{3, "三心二意", 2});
        db.close();
        return Files.readAllBytes(file.toPath());
    }
}
