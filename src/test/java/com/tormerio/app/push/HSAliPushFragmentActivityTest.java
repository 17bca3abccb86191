/*
 * Feeds push click bodies to a test subclass of HSAliPushFragmentActivity through the body extra
 * and records what reaches onNotification. Landing keeps the three arguments in fields; open
 * builds the intent and runs only create. Type 1 with an ext string must give a one-entry map.
 * Type 1 without ext, and type 2, must give an empty map. Type 3, or a body with no type, must
 * leave title null, meaning onNotification was never called.
 */
package com.tormerio.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.tormerio.app.framework.HSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A push click's body reaches onNotification: type 1 with its ext as extras, type 2 with none, others dropped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HSApplication.class)
public class HSAliPushFragmentActivityTest {

    public static class Landing extends HSAliPushFragmentActivity {
        /**
         * These stay null unless onNotification ran, which the dropped cases rely on.
         */
        String title;
        String text;
        Map<String, String> extras;

        @Override
        public void onNotification(String title, String text, Map<String, String> extras) {
            this.title = title;
            this.text = text;
            this.extras = extras;
        }
    }

    private static Landing open(String body) {
        Intent intent = new Intent(HSApplication.getContext(), Landing.class).putExtra("body", body);
        return Robolectric.buildActivity(Landing.class, intent).create().get();
    }

    @Test
    public void clickBodyReachesOnNotification() {
        // ext is a JSON string nested inside the JSON body, hence the double escaping. It must
        // decode to the single entry k to v.
        Landing landing = open("{\"title\":\"t\",\"content\":\"c\",\"type\":\"1\",\"ext\":\"{\\\"k\\\":\\\"v\\\"}\"}");
        assertEquals("t", landing.title);
        assertEquals("c", landing.text);
        assertEquals(Collections.singletonMap("k", "v"), landing.extras);

        assertEquals(new HashMap<String, String>(), open("{\"title\":\"t\",\"content\":\"c\",\"type\":\"2\"}").extras);
        assertNull(open("{\"title\":\"t\",\"content\":\"c\",\"type\":\"3\"}").title);
    }

    @Test
    public void typeOneWithoutExtHasNoExtrasAndNoTypeIsDropped() {
        assertEquals(new HashMap<String, String>(), open("{\"title\":\"t\",\"content\":\"c\",\"type\":\"1\"}").extras);
        assertNull(open("{\"title\":\"t\",\"content\":\"c\"}").title);
    }
}
