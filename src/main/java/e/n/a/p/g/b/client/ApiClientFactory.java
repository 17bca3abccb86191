/*
 * Builds the Retrofit instances and OkHttp clients used to reach the backends, each pairing a base
 * URL with call adapter factories, converter factories and a client. Most builders use
 * createHttpClient, whose chain adds default headers and retries 5xx responses; in the
 * application's adDebugMode it also logs bodies and parses query parameters. createPlainRetrofit
 * and createCacheRetrofit use bare clients with only a connect timeout instead. Every call creates
 * fresh objects, so callers never share a client, connection pool or Retrofit.
 */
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

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import app.ad.sdk.remote.RemoteConfig;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClientFactory {

    public static Retrofit createCollectorRetrofit() {
        final Gson gson = new GsonBuilder().create();
        Retrofit.Builder builder = new Retrofit.Builder();
        // the two hard-coded hosts can be pointed elsewhere by a system property
        builder.baseUrl(System.getProperty("collector.url", "https://stats.example/"));
        builder.addCallAdapterFactory(LoggingCallAdapterFactory.getInstance());
        // Retrofit asks converter factories in the order they were added and takes the first
        // non-null converter. RequestBodyConverterFactory declines every type, so request bodies
        // fall through to Gson, which accepts any type and so has to stay last.
        builder.addConverterFactory(new RequestBodyConverterFactory());
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        builder.client(createHttpClient());
        return builder.build();
    }

    public static Retrofit createBasilRetrofit() {
        final Gson gson = new GsonBuilder().create();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(System.getProperty("attribution.url", "https://api.example/"));
        builder.addCallAdapterFactory(CallbackCallAdapterFactory.getInstance());
        // Call adapter factories are also tried in order, so CallbackCallAdapterFactory gets the
        // first chance, and ExecutorCallAdapterFactory answers only for methods that return
        // ExecutorCall.
        builder.addCallAdapterFactory(ExecutorCallAdapterFactory.getInstance());
        builder.addConverterFactory(new RequestBodyConverterFactory());
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        builder.client(createHttpClient());
        return builder.build();
    }



    /**
     * The log adapter registered here reads the debug flag on every message. The interceptor
     * choice below reads it once, at build time, so a client built with the flag off gets no
     * logging or query interceptors even if the flag is turned on later.
     */
    public static OkHttpClient createHttpClient() {
        PrettyFormatStrategy.Builder formatBuilder = PrettyFormatStrategy.newBuilder();
        formatBuilder.tag("HttpLog");
        formatBuilder.methodCount(1);
        formatBuilder.showThreadInfo(true);
        PrettyFormatStrategy c = formatBuilder.build();

        Logger.addLogAdapter(new AndroidLogAdapter(c) {
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                return NormeTecApplication.adDebugMode;
            }
        });

        // Logger::d fits HttpLoggingInterceptor.Logger's single log(String) method, so each
        // finished log text goes to the pretty printer tagged HttpLog.
        HttpLoggingInterceptor.Logger logger = Logger::d;
        LoggingInterceptor httpLogging = new LoggingInterceptor(logger);
        httpLogging.setLevel(HttpLoggingInterceptor.Level.BODY);
        HeaderInterceptor headerInterceptor = new HeaderInterceptor();
        // Application interceptors run in the order added. HeaderInterceptor rewrites the headers
        // once, then RetryInterceptor re-sends that already rewritten request up to 10 extra
        // times, 1000 ms apart.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(headerInterceptor).addInterceptor(new RetryInterceptor(10, 1000))
                .connectTimeout(15, TimeUnit.SECONDS);
        if (NormeTecApplication.adDebugMode) {
            // As a network interceptor it sees each request as it goes onto the wire, including
            // every retry attempt.
            builder.addNetworkInterceptor(httpLogging);
            // Added after RetryInterceptor, so it runs inside the retry loop, once per attempt.
            builder.addInterceptor(new QueryParamInterceptor());
        }
        return builder.build();
    }

    public static Retrofit createAdRetrofit() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(ServerUrls.baseUrl);
        builder.addCallAdapterFactory(CallbackCallAdapterFactory.getInstance());
        builder.addCallAdapterFactory(ExecutorCallAdapterFactory.getInstance());
        builder.addConverterFactory(new RequestBodyConverterFactory());
        // Responses from this Retrofit go through AesResponseConverterFactory instead of Gson.
        builder.addConverterFactory(AesResponseConverterFactory.create());
        builder.client(createHttpClient());
        return builder.build();
    }


    public static Retrofit createPlainRetrofit() {
        PrettyFormatStrategy.Builder formatBuilder = PrettyFormatStrategy.newBuilder();
        formatBuilder.tag("HttpLog");
        formatBuilder.methodCount(1);
        formatBuilder.showThreadInfo(true);
        PrettyFormatStrategy c = formatBuilder.build();

        Logger.addLogAdapter(new AndroidLogAdapter(c) {
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                // Reporting every priority as not loggable means this adapter prints nothing.
                return false;
            }
        });
        // This client has none of the header, retry or logging interceptors, only a 15-second
        // connect timeout.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        Retrofit.Builder builder2 = new Retrofit.Builder();
        builder2.baseUrl(ServerUrls.esOfficialUrl);
        builder2.addCallAdapterFactory(CallbackCallAdapterFactory.getInstance());
        builder2.addConverterFactory(EsResponseConverterFactory.create());
        builder2.client(client);
        return builder2.build();
    }
    public static OkHttpClient createBasicHttpClient() {

        PrettyFormatStrategy.Builder formatBuilder = PrettyFormatStrategy.newBuilder();
        formatBuilder.tag("HttpLog");
        formatBuilder.methodCount(1);
        formatBuilder.showThreadInfo(true);
        PrettyFormatStrategy c = formatBuilder.build();

        Logger.addLogAdapter(new AndroidLogAdapter(c) {
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                return NormeTecApplication.adDebugMode;
            }
        });

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS);
        return builder.build();
    }

    public static Retrofit createCacheRetrofit() {
        // The base URL is resolved by RemoteConfig.getStringWithDefault, given ServerUrls.baseUrl
        // and an empty key array. Retrofit rejects a result that is not a valid HTTP URL or whose
        // path does not end in '/'.
        String url = RemoteConfig.getStringWithDefault(ServerUrls.baseUrl, new String[]{});
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(url);
        builder.addCallAdapterFactory(CallbackCallAdapterFactory.getInstance());
        builder.addCallAdapterFactory(ExecutorCallAdapterFactory.getInstance());
        builder.addConverterFactory(new RequestBodyConverterFactory());
        builder.addConverterFactory(PushResponseConverterFactory.create());
        // createBasicHttpClient has no interceptors, so these calls carry no added headers and are
        // not retried.
        builder.client(createBasicHttpClient());
        return builder.build();
    }
}
