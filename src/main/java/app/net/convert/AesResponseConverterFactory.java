/*
 * Retrofit converter factory for services whose responses arrive as encrypted text. Each response
 * body is read whole as a string, decrypted with AesCipher's main key and parsed into the
 * requested type by a Gson TypeAdapter. Request bodies go to JsonRequestBodyConverter with the
 * same Gson. Retrofit uses the first converter factory that returns non-null, and this one never
 * returns null, so factories registered after it are not reached.
 */
package app.net.convert;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.cyvovia.normetec.NormeTecApplication;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class AesResponseConverterFactory extends Converter.Factory {

    private final Gson gson;

    private AesResponseConverterFactory(Gson gson) {
        this.gson = gson;
    }

    /**
     * Create an instance using a default {@link Gson} instance for conversion.
     */
    public static AesResponseConverterFactory create() {
        return new AesResponseConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                          Annotation[] annotations, Retrofit retrofit) {
        // Resolved when Retrofit first builds the service method; the converter then serves every
        // response of that method.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new AesResponseBodyConverter<>(adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new JsonRequestBodyConverter<>(gson, adapter);
    }



    /**
     * 对返回结果进行 AES解密
     */
    static class AesResponseBodyConverter<T> implements Converter<ResponseBody, T> {

        private final TypeAdapter<T> adapter;

        AesResponseBodyConverter(TypeAdapter<T> adapter) {
            this.adapter = adapter;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            // string() reads the whole body into memory and closes it, so the body cannot be read
            // again.
            String defaultResponse = value.string();
            String beforeDecryptLog = "#解密前,response: " + defaultResponse;
            String response = AesCipher.getInstance().decrypt(defaultResponse);
            String afterDecryptLog = "#解密后,response: " + response;
            // The decrypted body is written at error level under tag HttpLog, only while the
            // application's adDebugMode flag is set.
            if (NormeTecApplication.adDebugMode) Log.e("HttpLog", "#解密后,response: " + response);
            return adapter.fromJson(response);
        }
    }
}
