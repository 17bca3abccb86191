/*
 * Checks that the device id is made on the first fetch, written to the framework store, and kept
 * after the device's ANDROID_ID changes and DeviceIds.refresh() runs. Clearing the static deviceId
 * field lets the test act like a new process. A second test checks that parsed version codes keep
 * their order.
 */
package app.util.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.tormerio.app.framework.HSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import appframework.libs.commons.utils.GeneralStore;
import deviceinfo.AppVersion;
import deviceinfo.DeviceIdentifier;

/** The device id is made once (first source that answers), stored, and stays when the sources change. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HSApplication.class)
public class DeviceIdsTest {

    /**
     * Starts the asynchronous fetch with a callback that writes into a one-element array. It then
     * idles the main looper and sleeps 10 ms, for at most 500 rounds, which gives about 5 s. It
     * returns null if no answer came in that time.
     */
    private static String fetch() throws InterruptedException {
        String[] id = new String[1];
        DeviceIds.fetchDeviceId(null, s -> id[0] = s);
        for (int i = 0; i < 500 && id[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return id[0];
    }

    @Test
    public void idIsMadeOnceStoredAndKept() throws Exception {
        // a fresh process: nothing in memory (earlier tests in this JVM made one for their own app)
        ReflectionHelpers.setStaticField(DeviceIdentifier.class, "deviceId", null);
        // The first fetch must return a non-empty id, and the store must hold that same id under
        // its unique-id key.
        String id = fetch();
        assertFalse(id == null || id.isEmpty());
        assertEquals(id, GeneralStore.getInstance(HSApplication.getContext(), "framework_application")
                .getString("hs.app.application.uniqueId", ""));

        // Changing a source and calling refresh must not make a new id: the stored one is still
        // returned by both the asynchronous and the direct getter.
        Settings.Secure.putString(HSApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID, "changed");
        DeviceIds.refresh();
        assertEquals(id, fetch());
        assertEquals(id, DeviceIds.getDeviceId());
    }

    @Test
    public void versionCodesOfMajorVersionsThreeAndUpKeepTheirOrder() {
        // 3.4.5 gives 3,004,005,000, with major, minor and patch each in its own group of three
        // digits. So 3.0.0 is greater than 2.9.9.
        assertTrue(AppVersion.parseVersionCode("3.0.0") > AppVersion.parseVersionCode("2.9.9"));
        assertEquals(3004005000L, AppVersion.parseVersionCode("3.4.5"));
    }
}
