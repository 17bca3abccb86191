/*
 * Holds one shared AES cipher and two lazily built keys read from remote configuration, and
 * converts strings to Base64 ciphertext and back. The main key serves encrypt and decrypt; the
 * second key serves encryptLog and decryptLog, which use Android's default Base64 flags instead of
 * NO_WRAP. Every public method is synchronized on the singleton and runs initCipher first. It then
 * re-initializes the cipher for its own mode and key before doFinal, and returns null when
 * anything inside its try block throws.
 */
package app.net.convert;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.ad.sdk.remote.RemoteConfig;

public class AesCipher {

    private static class InstanceHolder {
        private static final AesCipher INSTANCE = new AesCipher();

        private InstanceHolder() {
        }

        private static AesCipher getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Lazy holder idiom: the instance is created on the first call.
     */
    public static AesCipher getInstance() {
        return AesCipher.InstanceHolder.getInstance();
    }

    // one Cipher serves OkHttp's threads and the event logger's: the methods below take turns with it
    private Cipher cipher;

    /**
     * Built once from secretKeyString and kept for the life of the singleton; later configuration
     * changes are not picked up.
     */
    private SecretKeySpec secretKey;

    private String secretKeyString = null;

    private SecretKeySpec logSecretKey;

    private String logSecretKeyString = null;

    /**
     * 初始化 Cipher 及两个密钥（密钥从配置读取）
     */
    @SuppressLint("GetInstance")
    private void initCipher() {
        try {
            if (cipher == null) {
                // CBC with the zero IV that every init below passes (the provider default "AES" is ECB, which takes no IV)
                cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            }
        } catch (Exception e) {
            cipher = null;
        }
        // AES accepts only 16, 24 or 32 key bytes. Any other length makes cipher.init throw, so
        // every call using that key returns null.
        if (secretKey == null) {
            if (TextUtils.isEmpty(secretKeyString)) {
                secretKeyString = RemoteConfig.getString("Application", "SecretKey");
            }
            secretKey = new SecretKeySpec(secretKeyString.getBytes(), "AES");
        }
        if (logSecretKey == null) {
            if (TextUtils.isEmpty(logSecretKeyString)) {
                logSecretKeyString = RemoteConfig.getString("Application", "SecretKeyESLog");
            }
            logSecretKey = new SecretKeySpec(logSecretKeyString.getBytes(), "AES");
        }
    }

    /**
     * 解析加密结果
     */
    public synchronized String decrypt(String encryptedValue) {
        initCipher();
        try {
            byte[] encrypted1 = Base64.decode(encryptedValue.getBytes(), Base64.NO_WRAP);

            // init must come before every doFinal, because the other methods leave the shared
            // cipher in their own mode and key.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(new byte[cipher.getBlockSize()]));
            byte[] original = cipher.doFinal(encrypted1);
            return new String(original, Charset.forName("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * ES 解析加密结果
     */
    public synchronized String decryptLog(String encryptedValue) {
        initCipher();
        try {
            byte[] encrypted1 = Base64.decode(encryptedValue.getBytes(), 0);
            cipher.init(Cipher.DECRYPT_MODE, logSecretKey, new IvParameterSpec(new byte[cipher.getBlockSize()]));

            byte[] original = cipher.doFinal(encrypted1);
            return new String(original, Charset.forName("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 加密结果
     */
    public synchronized String encrypt(String value) {
        initCipher();
        try {
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(new byte[cipher.getBlockSize()]));
            // PKCS5 padding rounds up to whole 16-byte blocks: a 5-byte value gives 16 bytes and a
            // 16-byte value gives 32. Base64 then turns 16 bytes into 24 characters and 32 bytes
            // into 44.
            byte[] encrypted = cipher.doFinal(value.getBytes());
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * ES 加密结果
     */
    public synchronized String encryptLog(String value) {
        initCipher();
        try {
            cipher.init(Cipher.ENCRYPT_MODE, logSecretKey, new IvParameterSpec(new byte[cipher.getBlockSize()]));
            byte[] encrypted = cipher.doFinal(value.getBytes());
            // Flag 0 is Base64.DEFAULT, which breaks output into 76-character lines with a
            // trailing newline, unlike encrypt.
            return Base64.encodeToString(encrypted, 0);
        } catch (Exception e) {
            return null;
        }
    }
}
