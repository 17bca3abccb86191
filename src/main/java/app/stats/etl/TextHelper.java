package app.stats.etl;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Text helpers: a transport-safe form of a text, and a file name for a key.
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
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * A file name made of the MD5 hex digest of the key, so any key maps to a valid name.
     */
    public static String toFileName(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b & 0xff));
            }
            return name.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(key).replaceAll("[^A-Za-z0-9._-]", "_");
        }
    }
}
