/*
 * Parses one JSON string into a nested map with JsonMapParser and reads values from it through
 * ConfigParser by a path of keys, with a default where the getter takes one. A missing key, a path
 * that runs into a list, a list read as a map and a null map all return the default or null
 * instead of throwing.
 */
package app.stats.etl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** Typed reads by key path through a parsed config map, with missing keys and wrong types. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigParserTest {
    private final Map<String, ?> map = JsonMapParser.parse(
            "{\"ad\":{\"slot\":{\"count\":5,\"on\":\"true\",\"cpm\":1.5},\"ids\":[\"a\",\"b\"]}}");

    @Test
    public void readsPathsAndFallsBackOnMissingKeys() {
        assertEquals(5, ConfigParser.getInt(map, -1, "ad", "slot", "count"));
        assertEquals(-1, ConfigParser.getInt(map, -1, "ad", "missing", "count"));
        // getString turns the number 5 into "5" instead of falling back to the default.
        assertEquals("5", ConfigParser.getString(map, "d", "ad", "slot", "count"));
        // ids holds a list, so the key "count" cannot be followed inside it and the default "d"
        // comes back.
        assertEquals("d", ConfigParser.getString(map, "d", "ad", "ids", "count"));
        // The string "true" is read as the boolean true.
        assertTrue(ConfigParser.getBoolean(map, false, "ad", "slot", "on"));
        assertEquals(1.5f, ConfigParser.getFloat(map, 0f, "ad", "slot", "cpm"), 0f);
        assertEquals(2, ConfigParser.getList(map, "ad", "ids").size());
        // ids holds a list, so asking for a map at that path returns null.
        assertNull(ConfigParser.getMap(map, "ad", "ids"));
        assertNull(ConfigParser.getList(null, "ad", "ids"));
    }
}
