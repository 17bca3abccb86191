/*
 * Runs the app inside Robolectric as an interactive host driven by text commands. run starts local
 * HTTP servers on ports taken from the bundled config, boots the application and launcher, then
 * executes each input line and calls settle. A list of ActivityControllers serves as the back
 * stack: launchStarted pushes activities the app starts, and top pops finished ones. settle
 * advances the main looper with real time, prints new toasts and counts messages sent to
 * UnityPlayer. On exit the data folder and granted permissions are saved so a later --again start
 * resumes from them.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.QueuedWork;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import standin.calendar.DeviceCalendar;
import standin.server.AutopilotServer;
import standin.server.GameServer;
import standin.server.ServiceHost;

/**
 * The start: plays the Android host and the Unity engine. It starts the server stand-ins on the loopback ports
 * of the shipped config, boots the app from the manifest, creates, starts and resumes the launcher, then reads
 * lines from standard input:
 * <pre>
 *   NativeAPI.method arg...          a static method of NativeAPI
 *   UnityHttpSupport.method arg...   a method of UnityHttpSupport.instance
 *   click VIEW_ID                    a tap on the view with that id in the top window (a showing dialog, else the
 *                                    top activity)
 *   type VIEW_ID TEXT                the text of that text view in the top window, as typed (its text watchers run)
 *   grant                            the user grants the permissions the top activity asked for
 *   back                             the user presses Back (on the dialog when one is showing)
 *   background / foreground          the user leaves the app and comes back
 *   screenshot FILE.png              the top window as a PNG
 *   wait SECONDS                     the main looper runs that long (e.g. the background time that ends a session)
 *   push BODY                        the system hands the launcher a tapped notification's intent, BODY its body extra
 *   quit
 * </pre>
 * Arguments are separated by spaces; "double quotes" keep spaces. After each line it runs the main looper until
 * the app is quiet and prints the return value; each message the app sends to Unity prints as
 * {@code NativeCallback.<method>: <message>}, each toast the app shows as {@code toast: <text>}.
 * When it ends it keeps the app data (shared preferences, files, databases) in target/start/app-data and the granted
 * permissions; started with --again, the app starts with them, as a relaunch on a device does.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnityHost {
    private static final String LAUNCHER = "com.cyvovia.normetec.unity.support.UnitySupportPlayerActivity";
    private static final String PACKAGE = "com.happy.quiz.cn";
    /**
     * This is the back stack, bottom first. Index 0 is the launcher, which top never pops, so push
     * always reaches it.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * This is how many UnityPlayer messages settle has already counted, and a change in that count
     * restarts the quiet timer.
     */
    private int seen;
    /**
     * This is the index of the next toast to print from Robolectric's shown-toast list, which
     * keeps growing across commands, so each toast prints once.
     */
    private int toasts;
    /**
     * run sets this to the config's Application object before port reads it.
     */
    private JsonObject config;

    public static void main(String[] args) {
        // the Android host's VM name: Retrofit delivers callbacks on the main looper only under it
        System.setProperty("java.vm.name", "Dalvik");
        // JUnitCore passes no arguments to the test, so the flag travels as a system property that
        // run reads with Boolean.getBoolean.
        System.setProperty("start.again", String.valueOf(Arrays.asList(args).contains("--again")));
        Result result = new JUnitCore().run(UnityHost.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // The exit status is 0 only when the test method finished without throwing.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        File dir = new File("target/start");
        dir.mkdirs();
        // Robolectric makes the app's data folder, <package>-dataDir in its temp directory, when it creates the
        // application (lazily, on first use): a relaunch finds there what the last run left
        Path appData = dir.toPath().resolve("app-data");
        Path granted = dir.toPath().resolve("granted-permissions");
        boolean again = Boolean.getBoolean("start.again");
        if (again) {
            if (Files.isDirectory(appData)) {
                // The copy happens before getApplication below creates the app, so the app starts
                // on the restored files.
                copyTree(appData, RuntimeEnvironment.getTempDirectory().createIfNotExists(PACKAGE + "-dataDir"));
            } else {
                System.out.println("(no app data of an earlier run: a first start)");
            }
        }
        // the shipped config, read as the files stand, before the app exists
        config = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("src/main/assets/config.json")),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("Application");
        String key = config.get("SecretKey").getAsString();
        String logKey = config.get("SecretKeyESLog").getAsString();
        // Both game URLs get a server with the same two keys, each on the explicit port of its URL
        // in the config.
        new GameServer(port("BaseUrl"), key, logKey).start();
        new GameServer(port("ESOfficialUrl"), key, logKey).start();
        new ServiceHost(port("Chengyu", "ChengyuDBURL"))
                .answer("chengyu.db", ServiceHost.sampleIdiomDatabase(dir)).start();
        // hosts the code names itself: settings point them at this machine
        new AutopilotServer(18082).start().install();
        // These use fixed ports, and their URLs are published as system properties before the
        // application is created.
        ServiceHost push = new ServiceHost(18083).answer("token", "ok").start();
        System.setProperty("push.token.url", push.url() + "token");
        ServiceHost attribution = new ServiceHost(18084).answer("attribution", "{\"media_source\":\"organic\"}").start();
        System.setProperty("attribution.url", attribution.url());
        System.setProperty("collector.url", "http://127.0.0.1:" + port("BaseUrl") + "/");

        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted before providers and the launcher are built, so the app's
        // first checks already see them.
        if (again && Files.exists(granted)) {
            shadowOf(app).grantPermissions(Files.readAllLines(granted).toArray(new String[0]));
        }
        installProviders(app);
        // setup creates, starts, resumes and shows the launcher, which becomes index 0 of the
        // stack.
        stack.add(Robolectric.buildActivity(Class.forName(LAUNCHER).asSubclass(Activity.class)).setup());
        settle();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Blank lines and lines whose first word starts with # are skipped, and quit or the end of
        // input goes on to saving.
        for (String line; (line = in.readLine()) != null; ) {
            List<String> words = split(line.trim());
            if (words.isEmpty() || words.get(0).startsWith("#")) continue;
            if (words.get(0).equals("quit")) break;
            try {
                Object out = run(words);
                // settle runs before the result line, so toasts and messages caused by the command
                // print first.
                settle();
                if (out != null) System.out.println(words.get(0) + " -> " + out);
            } catch (Throwable t) {
                // Reflective calls wrap the app's exception in InvocationTargetException, so the
                // cause is printed when there is one.
                System.out.println(words.get(0) + " failed: " + (t.getCause() != null ? t.getCause() : t));
            }
            System.out.flush();
        }
        QueuedWork.waitToFinish(); // the preferences the app saved with apply()
        // copyTree empties the target first, so files deleted during this run do not remain from
        // an earlier save.
        copyTree(Paths.get(app.getApplicationInfo().dataDir), appData);
        // the permissions the user granted, which the device keeps apart from the app data
        List<String> kept = new ArrayList<>();
        PackageInfo info = app.getPackageManager().getPackageInfo(PACKAGE, PackageManager.GET_PERMISSIONS);
        // Only requested permissions that are granted now are written, one per line, for
        // grantPermissions on the next --again start.
        for (String p : info.requestedPermissions) {
            if (app.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED) kept.add(p);
        }
        Files.write(granted, kept);
    }

    /** Makes {@code to} a copy of the folder {@code from}. */
    private static void copyTree(Path from, Path to) throws IOException {
        if (Files.exists(to)) {
            try (Stream<Path> old = Files.walk(to)) {
                // Reverse sorted order removes a folder's contents before the folder, since a path
                // sorts after its parent.
                old.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk yields the start folder first; it relativizes to the empty string, so the
            // copy creates to itself before anything goes into it. Files.copy throws when a target
            // already exists, which the deletion above prevents.
            for (Path p : (Iterable<Path>) files::iterator) Files.copy(p, to.resolve(from.relativize(p).toString()));
        }
    }

    /**
     * All names but the last are walked as nested objects, and the last is parsed as a URI. For
     * example, port("Chengyu", "ChengyuDBURL") reads Application.Chengyu.ChengyuDBURL, and
     * URI.getPort gives -1 when the URL has no port.
     */
    private int port(String... path) {
        JsonObject o = config;
        for (int i = 0; i < path.length - 1; i++) o = o.getAsJsonObject(path[i]);
        return java.net.URI.create(o.get(path[path.length - 1]).getAsString()).getPort();
    }

    private Object run(List<String> words) throws Exception {
        String cmd = words.get(0);
        List<String> args = words.subList(1, words.size());
        // top runs first so that finished activities are popped before the window is chosen; a
        // showing dialog of the top activity takes precedence for view lookup and screenshots.
        Activity top = top();
        Dialog dialog = dialog(top);
        View window = dialog != null ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView();
        switch (cmd) {
            case "click":
            case "type":
                // The word is resolved as an id resource name in the app's package, the name used
                // in layouts, not a number.
                int id = top.getResources().getIdentifier(args.get(0), "id", top.getPackageName());
                View v = window.findViewById(id);
                if (v == null) {
                    return "no view " + args.get(0) + " in " + (dialog != null ? dialog : top).getClass().getSimpleName();
                }
                if (cmd.equals("type")) {
                    ((TextView) v).setText(args.get(1));
                    return null;
                }
                if (!v.isShown()) return args.get(0) + " is not shown";
                if (!v.isEnabled()) return args.get(0) + " is disabled";
                v.performClick();
                return null;
            case "grant":
                ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
                if (request == null) return "nothing asked";
                // Every permission of the last request is granted at once, then the activity is
                // told that all were granted.
                shadowOf(top.getApplication()).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                return null;
            case "back":
                if (dialog == null) {
                    top.onBackPressed();
                    return null;
                }
                // A dialog gets a down and up pair, since Dialog handles Back on the key-up event.
                dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                return null;
            case "background":
                // Only the top activity is paused and stopped, and foreground restarts and resumes
                // that same one.
                stack.get(stack.size() - 1).pause().stop();
                return null;
            case "foreground":
                stack.get(stack.size() - 1).restart().resume();
                return null;
            case "push":
                Intent tapped = new Intent(top, Class.forName(LAUNCHER)).putExtra("body", args.get(0));
                // The intent always goes to the launcher at index 0 through onNewIntent, whichever
                // activity is on top.
                stack.get(0).newIntent(tapped);
                return null;
            case "wait":
                // Seconds become milliseconds: wait 5 runs the looper at least 5000 ms, then up to
                // ten seconds more until quiet.
                settle(Long.parseLong(args.get(0)) * 1000);
                return null;
            case "screenshot":
                // Zero-size windows get a 1×1 bitmap, because createBitmap rejects a zero width or
                // height.
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()),
                        Bitmap.Config.ARGB_8888);
                window.draw(new Canvas(bitmap));
                try (OutputStream os = new FileOutputStream(args.get(0))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                }
                return args.get(0);
            default:
                // The command splits at the first dot into a class of the support package and a
                // method name.
                int dot = cmd.indexOf('.');
                if (dot < 0) return "unknown command " + cmd;
                Class<?> cls = Class.forName("com.cyvovia.normetec.unity.support." + cmd.substring(0, dot));
                Object target = null;
                try {
                    Field instance = cls.getField("instance");
                    target = instance.get(null);
                } catch (NoSuchFieldException ignored) {
                }
                // target stays null when the class has no public instance field, and then only
                // static methods can match.
                return invoke(cls, target, cmd.substring(dot + 1), args);
        }
    }

    private static Object invoke(Class<?> cls, Object target, String name, List<String> args) throws Exception {
        // The first public method with this name and argument count whose parameters all convert
        // is taken. Instance methods are skipped when there is no target.
        for (Method m : cls.getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.size()) continue;
            if (target == null && !Modifier.isStatic(m.getModifiers())) continue;
            Object[] values = new Object[args.size()];
            try {
                for (int i = 0; i < values.length; i++) values[i] = convert(m.getParameterTypes()[i], args.get(i));
            } catch (IllegalArgumentException e) {
                // A failed parse, including a NumberFormatException (an IllegalArgumentException),
                // moves on to the next method of that name.
                continue;
            }
            Object out = m.invoke(Modifier.isStatic(m.getModifiers()) ? null : target, values);
            // Void methods give null, which run does not print; other results print through
            // String.valueOf, so a null result prints as null.
            return m.getReturnType() == void.class ? null : String.valueOf(out);
        }
        return "no method " + name + " with " + args.size() + " arguments";
    }

    /**
     * Only strings, the four numeric types and booleans convert, and any other parameter type
     * throws, so such methods are never picked.
     */
    private static Object convert(Class<?> type, String s) {
        if (type == String.class) return s;
        if (type == int.class || type == Integer.class) return Integer.parseInt(s);
        if (type == long.class || type == Long.class) return Long.parseLong(s);
        if (type == float.class || type == Float.class) return Float.parseFloat(s);
        if (type == double.class || type == Double.class) return Double.parseDouble(s);
        if (type == boolean.class || type == Boolean.class) {
            // Booleans must be exactly true or false, because Boolean.parseBoolean would read any
            // other word as false.
            if (!s.equals("true") && !s.equals("false")) throw new IllegalArgumentException(s);
            return Boolean.parseBoolean(s);
        }
        throw new IllegalArgumentException(type.getName());
    }

    /**
     * Spaces outside quotes end a word, and runs of them make no empty words. Quotes toggle
     * without being kept, and a backslash inside quotes keeps the next character. any records that
     * quotes were seen, so type name "" gives three words, the last empty.
     */
    private static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder w = new StringBuilder();
        boolean quoted = false, any = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '\\' && quoted && i + 1 < line.length()) {
                w.append(line.charAt(++i));
            } else if (c == '"') {
                quoted = !quoted;
                any = true;
            } else if (c == ' ' && !quoted) {
                if (any || w.length() > 0) words.add(w.toString());
                w.setLength(0);
                any = false;
            } else {
                w.append(c);
            }
        }
        if (any || w.length() > 0) words.add(w.toString());
        return words;
    }

    /** Android's part: an activity that finished is stopped and destroyed, and the one below it comes back. */
    private Activity top() {
        // The walk runs from the top down to index 1, so the launcher is never removed. Only when
        // the removed activity was the top one does the new top restart and resume.
        for (int i = stack.size() - 1; i > 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                stack.remove(i).pause().stop().destroy();
                if (i == stack.size()) stack.get(i - 1).restart().resume();
            }
        }
        return stack.get(stack.size() - 1).get();
    }

    /** The dialog (a window of its own) showing over the top activity, the latest shown first; null without one. */
    private static Dialog dialog(Activity top) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context owner = dialogs.get(i).getContext();
            // A dialog's context may be a wrapper, so base contexts are unwrapped until an
            // activity appears.
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            // Only a dialog that is still showing and owned by this activity counts.
            if (owner == top && dialogs.get(i).isShowing()) return dialogs.get(i);
        }
        return null;
    }

    /**
     * Android's part: the manifest's content providers exist from the start (Robolectric makes them on first use),
     * and so does the device's calendar.
     */
    private static void installProviders(Context app) throws Exception {
        // DeviceCalendar serves the calendar authority and is registered before the app's own
        // providers.
        Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
        for (ProviderInfo provider : info.providers) {
            try {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                        .create(provider);
            } catch (Throwable t) {
                // A provider that fails to build is logged and skipped, so the others and the
                // launcher still start.
                System.err.println("provider " + provider.name + ": " + t);
            }
        }
    }

    /** Android's part: an activity that the app starts is created, started and resumed. */
    private void launchStarted() throws ClassNotFoundException {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Permission requests are left for the grant command, which reads them from the
            // activity.
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) continue;
            if (intent.getComponent() == null) {
                System.out.println("(started " + intent + ")");
                continue;
            }
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The current top is paused and stopped before the new activity is set up over it.
            stack.get(stack.size() - 1).pause().stop();
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        }
    }

    private void settle() throws Exception {
        settle(0);
    }

    /**
     * Runs the main looper, its clock moving with real time, for the given time and then until nothing new has
     * reached Unity for a second and nothing is due on the main looper within the next second, or for three seconds
     * while something keeps coming due (a blinking cursor); ten seconds more at most. Prints each new toast.
     */
    private void settle(long atLeast) throws Exception {
        long start = System.currentTimeMillis();
        long quietSince = start;
        long end = start + atLeast + 10000;
        long last = quietSince;
        while (System.currentTimeMillis() < end) {
            long now = System.currentTimeMillis();
            // The looper's clock advances by the real time since the last round, so delayed tasks
            // come due on wall-clock time.
            shadowOf(Looper.getMainLooper()).idleFor(now - last, TimeUnit.MILLISECONDS);
            last = now;
            launchStarted();
            top();
            List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            for (; toasts < shown.size(); toasts++) System.out.println("toast: " + text(shown.get(toasts)));
            int n = UnityPlayer.getMessages().size();
            if (n != seen) {
                seen = n;
                quietSince = now;
            }
            Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
            // getNextScheduledTaskTime is zero when nothing is queued; otherwise busy means a task
            // comes due within a second of the looper's uptime.
            boolean busy = next.toMillis() != 0 && next.toMillis() - SystemClock.uptimeMillis() < 1000;
            // With atLeast 0 and nothing queued, the loop stops one second after the last new
            // Unity message. With a task due every 500 ms it stops after three quiet seconds, and
            // end stops it after atLeast plus 10 s in any case.
            if (now - start >= atLeast && ((!busy && now - quietSince >= 1000) || now - quietSince >= 3000)) break;
            Thread.sleep(20);
        }
    }

    /** A toast's text: its view's message (the app's own toast layout), else the text Robolectric keeps for it. */
    private static String text(Toast toast) throws ReflectiveOperationException {
        if (toast.getView() != null) {
            // A toast with a view is read from its android.R.id.message TextView.
            return String.valueOf(((TextView) toast.getView().findViewById(android.R.id.message)).getText());
        }
        // Otherwise the private text field is read by reflection from this toast's ShadowToast.
        Field text = ShadowToast.class.getDeclaredField("text");
        text.setAccessible(true);
        return String.valueOf(text.get(Shadow.extract(toast)));
    }
}
