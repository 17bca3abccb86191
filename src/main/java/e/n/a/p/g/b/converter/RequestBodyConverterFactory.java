/*
 * Returns no request body converter for any type and keeps the default null response converter.
 * Its place ahead of other converter factories in a Retrofit builder therefore leaves all encoding
 * and decoding to the factories after it.
 */
package e.n.a.p.g.b.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

import okhttp3.RequestBody;

public class RequestBodyConverterFactory extends Converter.Factory {

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        for (Annotation annotation : parameterAnnotations) {
        }

        // no converter is provided; other factories handle the body
        return null;
    }
}
