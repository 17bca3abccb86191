/*
 * Computes MD5 digests as hex strings. md5OfFile opens the file and passes it to md5OfStream,
 * which feeds it in 8 KB chunks to a MessageDigest. toHexDigest then turns the digest into 32
 * lowercase hex digits.
 */
package app.autopilot.util;

import android.support.annotation.NonNull;

import app.autopilot2.AutopilotConfig;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Utilities to calculate Md5 digests
 *
 */

public class Md5Utils {

    /**
     * Calculate md5 of stream
     */
    public static String md5OfStream(InputStream stream) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");

            byte[] buf = new byte[8192];
            // Reading stops at end of stream (-1), and a zero-length read also ends it. The stream
            // is left open for the caller, and a read error makes the result "".
            for (int length = stream.read(buf); length > 0; length = stream.read(buf)) {
                md5.update(buf, 0, length);
            }

            return toHexDigest(md5);
        } catch (IOException e) {
            return "";
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Calculate md5 of a file
     */
    
    public static String md5OfFile(String path) {
        try {
            // A missing or unreadable file throws FileNotFoundException, which is caught below and
            // yields "".
            FileInputStream stream = new FileInputStream(path);

            String result = md5OfStream(stream);

            stream.close();
            return result;
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Hex representation of md5 digest
     */

    @NonNull
    public static String toHexDigest(MessageDigest digest) {
        // Signum 1 reads the 16 digest bytes as a non-negative number, so toString(16) gives at
        // most 32 digits but drops leading zeros.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        String md5 = bigInt.toString(16);

        // Only checked on debuggable apps, where reportBug reaches fail and throws.
        if (SystemUtils.isDebuggable(AutopilotConfig.getContext()) && md5.length() > 32) {
            AssertionUtils.reportBug(AutopilotConfig.getContext(), "md5's length > 32");
        }

        StringBuilder ret = new StringBuilder();

        // Pads on the left to 32 digits. For example, a digest whose first byte is 0x0a yields 31
        // digits from BigInteger, so one '0' is added.
        for (int i = 0; i < 32 - md5.length(); ++i) {
            ret.append('0');
        }

        return ret.append(md5).toString();
    }
}
