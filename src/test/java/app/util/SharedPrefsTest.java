package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tormerio.app.framework.HSApplication;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HSApplication.class)
public class SharedPrefsTest {

    @Test
    public void eachTypeRoundTripsThroughANewInstance() {
        SharedPrefs.getDefault().putString("s", "v");
        SharedPrefs.getDefault().putInt("i", 7);
        SharedPrefs.getDefault().putLong("l", 1L << 40);
        SharedPrefs.getDefault().putBoolean("b", true);
        SharedPrefs prefs = SharedPrefs.getDefault();
        assertEquals("v", prefs.getString("s", ""));
        assertEquals(7, prefs.getInt("i", 0));
        assertEquals(1L << 40, prefs.getLong("l", 0));
        assertTrue(prefs.getBoolean("b", false));
        assertEquals("d", prefs.getString("missing", "d"));
        assertFalse(SharedPrefs.getInstance("other").getBoolean("b", false));
    }

    @Test
    public void runIfFirstTimeRunsOncePerKey() {
        AtomicInteger runs = new AtomicInteger();
        SharedPrefs.getDefault().runIfFirstTime(runs::incrementAndGet, "k");
        SharedPrefs.getDefault().runIfFirstTime(runs::incrementAndGet, "k");
        assertEquals(1, runs.get());
    }
}
