package e.n.a.p.g.b.client;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cyvovia.normetec.NormeTecApplication;

import app.account.ServerUrls;
import e.n.a.p.g.b.adapter.ExecutorCallAdapterFactory;
import app.net.call.CallbackCallAdapterFactory;
import app.net.call.LoggingCallAdapterFactory;
import app.net.convert.AesResponseConverterFactory;
import app.net.convert.EsResponseConverterFactory;
import app.net.convert.PushResponseConverterFactory;
import e.n.a.p.g.b.converter.RequestBodyConverterFactory;
import e.n.a.p.g.b.interceptor.HeaderInterceptor;
import e.n.a.p.g.b.interceptor.RetryInterceptor;
import e.n.a.p.g.b.logging.LoggingInterceptor;
import e.n.a.p.g.b.params.QueryParamInterceptor;

import e.p.a.f_2;
import e.p.a.h_2;

import java.util.concurrent.TimeUnit;

import m.s;

import okhttp3.OkHttpClient;

public final class ApiClientFactory {

    public static s createCollectorRetrofit() {
        final Gson gson = new GsonBuilder().create();
        s.b builder = new s.b();
        builder.a("http://stats.example/");
        builder.a(LoggingCallAdapterFactory.getInstance());
        builder.a(new RequestBodyConverterFactory());
        builder.a(m.x.a.a.a(gson));
        builder.a(createHttpClient());
        return builder.a();
    }

    public static s createBasilRetrofit() {
        final Gson gson = new GsonBuilder().create();
        s.b builder = new s.b();
        builder.a("https://api.example/");
        builder.a(CallbackCallAdapterFactory.getInstance());
        builder.a(ExecutorCallAdapterFactory.getInstance());
        builder.a(new RequestBodyConverterFactory());
        builder.a(m.x.a.a.a(gson));
        builder.a(createHttpClient());
        return builder.a();
    }



    public static OkHttpClient createHttpClient() {
        h_2.b formatBuilder = h_2.a();
        formatBuilder.a("HttpLog");
        formatBuilder.a(1);
        formatBuilder.a(true);
        h_2 c = formatBuilder.a();

        f_2.a(new e.p.a.a(c) {
            @Override
            public boolean a(int priority, @Nullable String tag) {
                return NormeTecApplication.isInitialized;
            }
        });

        i.b.a.b logger = f_2::a;
        LoggingInterceptor httpLogging = new LoggingInterceptor(logger);
        httpLogging.setLevel(i.b.a.a_2.BODY);
        HeaderInterceptor headerInterceptor = new HeaderInterceptor();
        OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(headerInterceptor).addInterceptor(new RetryInterceptor(10, 1000))
                .connectTimeout(15, TimeUnit.SECONDS);
        if (NormeTecApplication.isInitialized) {
            builder.addNetworkInterceptor(httpLogging);
            builder.addInterceptor(new QueryParamInterceptor());
        }
        OkHttpClient client = builder.build();
        return client;
    }

    public static s createAdRetrofit() {
        s.b builder = new s.b();
        builder.a(ServerUrls.baseUrl);
        builder.a(CallbackCallAdapterFactory.getInstance());
        builder.a(ExecutorCallAdapterFactory.getInstance());
        builder.a(new RequestBodyConverterFactory());
        builder.a(AesResponseConverterFactory.create());
        builder.a(createHttpClient());
        return builder.a();
    }


    public static s createPlainRetrofit() {
        h_2.b formatBuilder = h_2.a();
        formatBuilder.a("HttpLog");
        formatBuilder.a(1);
        formatBuilder.a(true);
        h_2 c = formatBuilder.a();

        f_2.a(new e.p.a.a(c) {
            @Override
            public boolean a(int priority, @Nullable String tag) {
                return false;
            }
        });
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        s.b builder2 = new s.b();
        builder2.a(ServerUrls.esOfficialUrl);
        builder2.a(CallbackCallAdapterFactory.getInstance());
        builder2.a(EsResponseConverterFactory.create());
        builder2.a(client);
        return builder2.a();
    }
    public static OkHttpClient createBasicHttpClient() {

        h_2.b formatBuilder = h_2.a();
        formatBuilder.a("HttpLog");
        formatBuilder.a(1);
        formatBuilder.a(true);
        h_2 c = formatBuilder.a();

        f_2.a(new e.p.a.a(c) {
            @Override
            public boolean a(int priority, @Nullable String tag) {
                return NormeTecApplication.isInitialized;
            }
        });

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        return client;
    }

    public static s createCacheRetrofit() {
        String url = h.a.g.c.a.a(ServerUrls.baseUrl, new String[]{});
        s.b builder = new s.b();
        builder.a(url);
        builder.a(CallbackCallAdapterFactory.getInstance());
        builder.a(ExecutorCallAdapterFactory.getInstance());
        builder.a(new RequestBodyConverterFactory());
        builder.a(PushResponseConverterFactory.create());
        builder.a(createBasicHttpClient());
        return builder.a();
    }
}
