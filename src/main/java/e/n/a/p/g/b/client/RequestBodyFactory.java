/*
 * Wraps a JSON string as an OkHttp request body labelled application/json in UTF-8, either
 * encrypted with the shared AesCipher or sent as given.
 */
package e.n.a.p.g.b.client;

import app.net.convert.AesCipher;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestBodyFactory {

    /**
     * If encryption yields null, the body is empty rather than the call failing.
     * createEncryptedJsonBody below performs the same steps.
     */
    public static RequestBody createJsonBody(String json) {
        AesCipher aesCipher = AesCipher.getInstance();
        String encrypted = aesCipher.encrypt(json);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encrypted == null ? "" : encrypted);
    }

    public static RequestBody createEncryptedJsonBody(String json) {
        AesCipher aesCipher = AesCipher.getInstance();
        String encrypted = aesCipher.encrypt(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encrypted == null ? "" : encrypted);
        return body;
    }

    public static RequestBody createPlainJsonBody(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }
}
