/*
 * Exercises the Autopilot jobs end to end after AutopilotTestEnv.start brings the SDK up for each
 * test. The cases cover per-topic config readers, the local config bootstrap tables, event
 * logging, settings and audience properties, session start and end, a popup topic, and account
 * login through the provider. Queued SDK work is run with AutopilotTestEnv.drain before results
 * are read. Checks go either through the service manager's modules or straight to the SQLite files
 * through rows().
 */
package app.autopilot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import app.account.service.ModuleLocator;
import app.account.service.ServiceManager;
import app.autopilot.util.ContentResolverUtils;
import app.userproperty.UserPropertyStore;
import h.a.f.r.s.k.b.session.SessionService;
import net.vallara.autopilot.core.AutopilotProvider;
import net.vallara.autopilot.rtot.TestAlertActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The SDK jobs, each through Autopilot and the real provider, started as the app starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutopilotJobsTest {
    private Application ctx;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        AutopilotTestEnv.start(ctx);
    }

    private ServiceManager engine() {
        return AutopilotProvider.getServiceManager(ctx);
    }

    /**
     * Opens the database file read-only and returns the first column of each row as a string,
     * closing both cursor and database even when the query fails.
     */
    private List<String> rows(String db, String sql) {
        List<String> out = new ArrayList<>();
        SQLiteDatabase d = SQLiteDatabase.openDatabase(ctx.getDatabasePath(db).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = d.rawQuery(sql, null)) {
            while (c.moveToNext()) out.add(c.getString(0));
        } finally {
            d.close();
        }
        return out;
    }

    @Test
    public void topicVariationsOrDefaults() {
        // The stored 3.0 wins over the default 1.0, while an unknown topic returns each default as
        // given.
        ConfigReader guess = Autopilot.getInstance().getConfigReader("topic-7r49d817r");
        assertEquals(3.0, guess.getDouble("reward_first_start", 1.0), 0);
        ConfigReader game = Autopilot.getInstance().getConfigReader("topic-game-config");
        assertEquals("1", game.getString("common_config_version", "0"));
        assertTrue(game.getBoolean("common_change_toggle", false));
        assertEquals(7.0, Autopilot.getInstance().getConfigReader("topic-unknown").getDouble("x", 7.0), 0);
        assertFalse(Autopilot.getInstance().getConfigReader("topic-unknown").getBoolean("x", false));
    }

    @Test
    public void localConfigBootstrapFillsCaseTables() {
        // Four topics in the meta table and four default cases show the bootstrap ran; the
        // interstitial topic got one local case.
        assertEquals(4, rows("AutoPilotConfig.db", "SELECT TOPIC_ID FROM TOPIC_META").size());
        assertEquals(4, rows("AutoPilotConfig.db", "SELECT TOPIC_ID FROM DEFAULT_TOPIC_CASE").size());
        assertEquals("[case-interstitial-local-a]", rows("AutoPilotConfig.db",
                "SELECT CASE_ID FROM LOCAL_LIFE_TIMETOPIC_CASE WHERE TOPIC_ID='topic-interstitial'").toString());
        // the local test set's case is served over the topic's default case
        assertEquals(8000.0, Autopilot.getInstance().getConfigReader("topic-interstitial").getDouble("interval", 0), 0);
    }

    @Test
    public void appAndTopicEventsLandInEventTables() throws Exception {
        // One configured and one unconfigured event are logged, plus a topic fetch that must leave
        // reward_shown under that topic's id.
        Autopilot.getInstance().getTracker().logEvent("level_complete");
        Autopilot.getInstance().getTracker().logEvent("not_configured_event");
        Autopilot.getInstance().getConfigReader("topic-7r49d817r").fetch("reward_shown");
        // Event writes are queued, so drain runs them before the tables are read.
        AutopilotTestEnv.drain();
        // Both event tables are read, since an event may be in either the new-user table or the
        // main one.
        String events = rows("AutoPilot.db", "SELECT EVENT_JSON FROM TABLE_NEW_USER_EVENTS UNION ALL SELECT EVENT_JSON FROM TABLE_EVENTS").toString();
        assertTrue(events, events.contains("\"name\":\"level_complete\""));
        assertTrue(events, events.contains("\"tp_id\":\"topic-7r49d817r\""));
        assertTrue(events, events.contains("\"name\":\"reward_shown\""));
        // The unconfigured event is dropped, and no stored event may carry a zero timestamp.
        assertFalse(events, events.contains("not_configured_event"));
        assertFalse(events, events.contains("\"ts\":0,"));
    }

    @Test
    public void customerIdGdprAndAudienceApply() throws Exception {
        // init sets the customer user id, and the editor then records GDPR consent, which the
        // device info keeps as status 1.
        Autopilot.getInstance().createSettings().init(ctx, "user-42");
        SdkSettings.Editor gdpr = Autopilot.getInstance().createSettings().edit();
        gdpr.setGdprConsent(true);
        gdpr.apply();
        // Audience values go into the default service's user property store and appear in its
        // JSON.
        SettingsStore.Editor audience = Autopilot.getInstance().getSettingsStore().edit();
        audience.putString("user_source", "scan");
        audience.putInt("main_level", 5);
        audience.apply();
        AutopilotTestEnv.drain();
        h.a.f.r.s.k.b.autopilot.AutopilotConfig props = engine().getServiceRegistry().getModule(h.a.f.r.s.k.b.autopilot.AutopilotConfig.class);
        assertEquals("user-42", props.getDeviceInfo().getCustomerUserId());
        assertEquals(1, props.getDeviceInfo().getGdprConsentStatus());
        String audienceJson = engine().getDefaultService().getModule(UserPropertyStore.class).getUserProperties().toString();
        assertTrue(audienceJson, audienceJson.contains("\"user_source\":\"scan\""));
        assertTrue(audienceJson, audienceJson.contains("\"main_level\":5"));
    }

    @Test
    public void sessionStartAndEndReachSessionService() throws Exception {
        SessionService sessions = engine().getServiceRegistry().getModule(SessionService.class);
        // setup() takes the activity through create, start and resume, which starts a session.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        AutopilotTestEnv.drain();
        assertTrue(sessions.isSessionActive());
        assertNotNull(sessions.getSessionId());
        // Moving to the background keeps the session active until the idle below passes the
        // timeout.
        activity.pause().stop();
        AutopilotTestEnv.drain();
        assertTrue(sessions.isSessionActive());
        // the session ends once the app stayed in the background for the configured 10 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        AutopilotTestEnv.drain();
        assertFalse(sessions.isSessionActive());
    }

    @Test
    public void popupTopicOccasionShowsTopic() throws Exception {
        // The provider call asks for the popup topic. The test expects the alert activity to start
        // with the topic id as an extra and a show event to be stored.
        ContentResolverUtils.callProvider(ctx, AutopilotProvider.getContentUri(ctx), "CALL_ACTION_SHOW_RTOT_ALTER", null, null);
        AutopilotTestEnv.drain();
        Intent shown = shadowOf(ctx).getNextStartedActivity();
        assertEquals(TestAlertActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("topic-rtot-notice", shown.getStringExtra(TestAlertActivity.EXTRA_TOPIC_ID));
        String events = rows("AutoPilot.db", "SELECT EVENT_JSON FROM TABLE_NEW_USER_EVENTS").toString();
        assertTrue(events, events.contains("\"name\":\"show\""));
        // shown once only
        ContentResolverUtils.callProvider(ctx, AutopilotProvider.getContentUri(ctx), "CALL_ACTION_SHOW_RTOT_ALTER", null, null);
        AutopilotTestEnv.drain();
        assertEquals(null, shadowOf(ctx).getNextStartedActivity());
    }

    @Test
    public void accountLoginBuildsItsModulesAndTwiceIsRefused() {
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("EXTRA_KEY_ACCOUNT_ID", "u1");
        // The first login of account u1 returns the result key with a null value and builds that
        // account's modules, including its user property store.
        android.os.Bundle res = ContentResolverUtils.callProvider(ctx, AutopilotProvider.getContentUri(ctx), "CALL_ACTION_ACCOUNT_LOGIN", null, extras);
        assertTrue(res.containsKey("EXTRA_KEY_LOGIN_RESULT"));
        assertEquals(null, res.getString("EXTRA_KEY_LOGIN_RESULT"));
        assertNotNull(engine().getService(app.account.service.Scope.forName("u1")).getModule(UserPropertyStore.class));
        // A second login with the same id is refused, with ACCOUNT_ALREADY_LOGIN as the result.
        res = ContentResolverUtils.callProvider(ctx, AutopilotProvider.getContentUri(ctx), "CALL_ACTION_ACCOUNT_LOGIN", null, extras);
        assertEquals("ACCOUNT_ALREADY_LOGIN", res.getString("EXTRA_KEY_LOGIN_RESULT"));
    }
}
