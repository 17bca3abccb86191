// Stand-in for an internal part of the Adcaffe ad service SDK (renamed internal.ads.sdk in the tree): only what the tree calls; no network.
package internal.ads.sdk.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Signs a bid request: SHA-256 (hex) of timestamp, source id and app bundle. */
public final class AdSigner {

    private AdSigner() {
    }

    public static String sign(String ts, String sourceId, String bundle) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((ts + "|" + sourceId + "|" + bundle).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
