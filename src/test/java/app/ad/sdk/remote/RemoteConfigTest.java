/*
 * Reads values from the config asset through RemoteConfig's path lookups. Present keys return
 * their stored values, and missing ones return the given default, an empty string or false.
 */
package app.ad.sdk.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tormerio.app.framework.HSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The shipped config asset, loaded by the app's start (HSApplication.onCreate), read by path with defaults. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HSApplication.class)
public class RemoteConfigTest {

    @Test
    public void readsNestedValuesAndDefaultsFromShippedConfig() {
        assertEquals("http://127.0.0.1:18085/chengyu.db",
                RemoteConfig.getStringWithDefault("", "Application", "Chengyu", "ChengyuDBURL"));
        // The stored 200 wins over the default 1, while the missing key on the next line falls
        // back to its default 7.
        assertEquals(200, RemoteConfig.getInt(1, "Application", "AD", "MaxShowTimes"));
        assertEquals(7, RemoteConfig.getInt(7, "Application", "AD", "NoSuchKey"));
        assertEquals("", RemoteConfig.getString("Application", "NoSuchKey"));
        assertTrue(RemoteConfig.exists("Application", "CrossPromotion"));
        assertFalse(RemoteConfig.getBoolean(false, "Application", "NoSuchSwitch"));
    }
}
