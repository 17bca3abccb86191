/*
 * Drives the SDK end to end under Robolectric against a local AutopilotServer. Each test first
 * sets the server's replies, then starts the SDK through AutopilotTestEnv and opens an activity to
 * begin a session. It then checks the fetches, downloads and events the server recorded, along
 * with values read back through the config reader. The server is created on port 0 and installed
 * before each test and stopped after it. The session helpers call drain so that asynchronous SDK
 * work has finished before any assertion.
 */
package app.autopilot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.autopilot.util.ContentResolverUtils;
import net.vallara.autopilot.core.AutopilotProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import standin.server.AutopilotServer;

/** Remote fetch, resource preload and event upload, through the engine as the app starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteConfigJobsTest {
    /**
     * The topic every test serves and reads; its common_config_version key shows which variation
     * is active.
     */
    private static final String TOPIC = "topic-game-config";
    private Application ctx;
    private AutopilotServer server;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        server = new AutopilotServer(0).start().install();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Creating and resuming an activity brings the app to the foreground and starts a session;
     * drain lets the work this queues finish.
     */
    private ActivityController<Activity> startSession() throws Exception {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        AutopilotTestEnv.drain();
        return activity;
    }

    /** The session ends (and its events upload) once the app stayed in the background for the configured 10 s. */
    private static void endSession(ActivityController<Activity> activity) throws Exception {
        activity.pause().stop();
        AutopilotTestEnv.drain();
        // Robolectric's main looper runs on paused time, so the background timeout fires only when
        // the clock is advanced; 11 s is one second past the 10 s limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        AutopilotTestEnv.drain();
    }

    private static JsonObject json(String s) {
        return JsonParser.parseString(s).getAsJsonObject();
    }

    /**
     * The reader's default is "0", so "0" means no value was served; the tests expect "1" when no
     * fetched variation has applied.
     */
    private String version() {
        return Autopilot.getInstance().getConfigReader(TOPIC).getString("common_config_version", "0");
    }

    @Test
    public void sessionStartFetchChangesVariation() throws Exception {
        // The fetch at SDK start fails with 500, so the only successful fetch is the one the
        // session start makes after the server switches to 200.
        server.metaCode(500);
        AutopilotTestEnv.start(ctx);
        server.metaCode(200).topic(TOPIC, "case-game-2", json("{\"common_config_version\":{\"type\":\"string\",\"value\":\"2\"}}"));
        startSession();
        // Earlier entries include the failed start-up fetch, so only the most recent one is
        // checked for event code 1002 and the topic.
        JsonObject last = server.fetches.get(server.fetches.size() - 1);
        assertEquals(1002, last.get("event_code").getAsInt());
        assertTrue(last.toString(), last.get("topics").toString().contains(TOPIC));
        assertEquals("2", version());
        boolean finished = false;
        // The SDK must also announce the finished fetch as a broadcast whose EXTRA_UPDATE_TOPICS
        // lists the topic; any one matching intent among all those sent is enough.
        for (Intent i : shadowOf(ctx).getBroadcastIntents()) {
            finished |= "net.vallara.autopilot.CONFIG_FETCH_FINISHED".equals(i.getAction())
                    && Arrays.asList(i.getStringArrayExtra("EXTRA_UPDATE_TOPICS")).contains(TOPIC);
        }
        assertTrue(finished);
    }

    @Test
    public void failedFetchKeepsOldValues() throws Exception {
        // The served variation would set the version to 2, but every meta request fails with 503,
        // so the version must stay at 1.
        server.metaCode(503).topic(TOPIC, "case-game-2", json("{\"common_config_version\":{\"type\":\"string\",\"value\":\"2\"}}"));
        AutopilotTestEnv.start(ctx);
        startSession();
        // Fetches were attempted more than once, and none of those failures replaced the old
        // value.
        assertTrue(server.fetches.size() >= 2);
        assertEquals("1", version());
    }

    @Test
    public void replyWithoutMetaFallsBackToBackupServer() throws Exception {
        // the primary host answers 200 with a body that has no "meta"
        server.file("topics", "{}".getBytes("UTF-8"));
        // Sends the primary endpoint to the files path, which returns the "{}" body registered
        // above; version 2 can then only come from the fallback reaching the server's regular
        // topic reply.
        System.setProperty("autopilot.primary.url", server.url() + "files/");
        server.topic(TOPIC, "case-game-2", json("{\"common_config_version\":{\"type\":\"string\",\"value\":\"2\"}}"));
        AutopilotTestEnv.start(ctx);
        startSession();
        server.install();
        assertEquals("2", version());
    }

    @Test
    public void emptyServedValuesGiveDefault() throws Exception {
        // An empty "values" array, instead of a single "value", must leave the reader on its
        // default "0".
        server.topic(TOPIC, "case-game-2", json("{\"common_config_version\":{\"type\":\"string\",\"values\":[]}}"));
        AutopilotTestEnv.start(ctx);
        startSession();
        assertEquals("0", version());
    }

    @Test
    public void resourceVariationDownloadsOnceFoundByChecksum() throws Exception {
        byte[] png = "banner-bytes".getBytes("UTF-8");
        // file() registers the bytes under a name and returns the checksum that the stored copy is
        // expected to be named after.
        String checksum = server.file("banner.png", png);
        server.topic(TOPIC, "case-game-res", json("{\"banner\":{\"type\":\"url\",\"value\":\"" + server.url()
                + "files/banner.png\",\"checksum\":\"" + checksum + "\"}}"));
        AutopilotTestEnv.start(ctx);
        startSession();
        Bundle extras = new Bundle();
        extras.putString("EXTRA_KEY_TOPIC_ID", TOPIC);
        // The preload is requested twice through the content provider; the second call must find
        // the file by its checksum and not download it again.
        for (int i = 0; i < 2; i++) {
            ContentResolverUtils.callProvider(ctx, AutopilotProvider.getContentUri(ctx), "CALL_PRELOAD_RESOURCE", null, extras);
            AutopilotTestEnv.drain();
        }
        assertEquals(1, server.downloads("banner.png"));
        String path = Autopilot.getInstance().getConfigReader(TOPIC).getFileLocation("banner").getFilePath();
        // The local file is named as the checksum plus the URL's .png extension and holds exactly
        // the served bytes.
        assertEquals(checksum + ".png", new File(path).getName());
        assertArrayEquals(png, Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void storedEventsUploadOnce() throws Exception {
        AutopilotTestEnv.start(ctx);
        ActivityController<Activity> activity = startSession();
        // Logged during the first session, so it is stored and then uploaded when that session
        // ends.
        Autopilot.getInstance().getTracker().logEvent("level_complete");
        AutopilotTestEnv.drain();
        endSession(activity);
        // A second full session ends with another upload; the stored event must not be sent again,
        // so its count stays at 1.
        endSession(startSession());
        int sent = 0;
        for (JsonObject e : server.events) {
            if ("level_complete".equals(e.get("name").getAsString())) sent++;
        }
        assertEquals(1, sent);
    }
}
