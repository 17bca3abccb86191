/*
 * Stateless; the only helper returns null for a null text.
 */
package app.stats.etl;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Text helpers: a transport-safe form of a text.
 */
public final class TextHelper {

    private TextHelper() {
    }

    /**
     * URL-safe Base64 of the UTF-8 text, on one line.
     */
    public static String encodeText(String text) {
        if (text == null) {
            return null;
        }
        // URL_SAFE uses '-' and '_' in place of '+' and '/' but keeps the '=' padding, and NO_WRAP
        // leaves out line breaks. For example, "hi" becomes "aGk=".
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
