package e.n.a.p.g.b.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import m.f_2;
import m.s;

import okhttp3.RequestBody;

public class RequestBodyConverterFactory extends f_2.a {

    @Override
    public f_2<?, RequestBody> a(Type type, Annotation[] methodAnnotations, Annotation[] parameterAnnotations, s retrofit) {
        for (Annotation annotation : parameterAnnotations) {
        }

        // no converter is provided; other factories handle the body
        return null;
    }
}
