/*
 * Checks that EventLogger delivers a broadcast only to the listener registered under the posted
 * id, passing along the same EventData instance. It also checks that the application posts its
 * config-load-finished event once, even when onCreate is called again. Delivery goes through the
 * main looper, so each test idles it before asserting.
 */
package app.eventbus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tormerio.app.framework.HSApplication;

import app.eventdata.EventData;
import appframework.libs.commons.notification.EventBroadcaster;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HSApplication.class)
public class EventLoggerTest {
    /**
     * Collects the delivered ids in order; JUnit creates a new test instance for each method, so
     * every test starts with an empty list.
     */
    private final List<String> received = new ArrayList<>();

    @Test
    public void registeredListenerReceivesPostedEventWithItsData() {
        EventData data = new EventData();
        // d == data compares identity, so a copied EventData would be recorded as false.
        EventLogger.register("token", (id, d) -> received.add(id + "=" + (d == data)));
        EventLogger.register("other", (id, d) -> received.add(id));
        new EventBroadcaster().sendEvent("token", data);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[token=true]", received.toString());
    }

    @Test
    public void configLoadFinishedIsPostedOnceThoughOnCreateRunsTwice() {
        EventLogger.register(HSApplication.EVENT_CONFIG_LOAD_FINISHED, (id, data) -> received.add(id));
        // Robolectric already ran onCreate when it set up the application; this second call must
        // not post the event again.
        RuntimeEnvironment.getApplication().onCreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
    }
}
