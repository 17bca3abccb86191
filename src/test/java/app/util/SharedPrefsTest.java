/*
 * Checks that SharedPrefs.runIfFirstTime runs its action only on the first call for a given key,
 * using the default preferences of HSApplication under Robolectric.
 */
package app.util;

import static org.junit.Assert.assertEquals;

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
    public void runIfFirstTimeRunsOncePerKey() {
        AtomicInteger runs = new AtomicInteger();
        SharedPrefs.getDefault().runIfFirstTime(runs::incrementAndGet, "k");
        // The second call with the same key "k" must skip the increment, so the count stays at 1.
        SharedPrefs.getDefault().runIfFirstTime(runs::incrementAndGet, "k");
        assertEquals(1, runs.get());
    }
}
