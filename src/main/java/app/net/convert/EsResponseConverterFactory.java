/*
 * Converter factory for services whose responses are text encrypted under AesCipher's second key.
 * Response bodies are read whole and passed to decryptLog, and the resulting JSON is parsed by a
 * Gson TypeAdapter for the requested type. Request bodies go through JsonRequestBodyConverter.
 * Because it returns a converter for every type, any converter factory added to Retrofit after it
 * is never consulted.
 */
package app.net.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class EsResponseConverterFactory extends Converter.Factory {

    private final Gson gson;

    private EsResponseConverterFactory(Gson gson) {
        this.gson = gson;
    }

    /**
     * Create an instance using a default {@link Gson} instance for conversion.
     */
    public static EsResponseConverterFactory create() {
        return new EsResponseConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new EsResponseBodyConverter<>(adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new JsonRequestBodyConverter<>(gson, adapter);
    }



    /**
     * 对返回结果进行 解密处理
     */
    static class EsResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        private final TypeAdapter<T> adapter;

        EsResponseBodyConverter(TypeAdapter<T> adapter) {
            this.adapter = adapter;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            // Consumes and closes the body; it cannot be read twice.
            String defaultResponse = value.string();
            String beforeDecryptLog = "##ES解密前,response: " + defaultResponse;
            // decryptLog returns null when the text is not valid Base64 or does not decrypt under
            // the log key; that null is handed to fromJson unchanged.
            String response = AesCipher.getInstance().decryptLog(defaultResponse);
            String afterDecryptLog = "##ES解密后,response: " + response;
            return adapter.fromJson(response);
        }
    }
}
