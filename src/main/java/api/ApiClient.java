/*
 * Keeps one shared Retrofit instance: init builds it on first use and again whenever
 * AppConfig.apiBaseUrl no longer matches its base URL. FcmApiHolder builds its own instance
 * through the same build method. The log helpers write one AppLog line per request or reply.
 */
package api;

import android.os.Handler;
import android.os.Looper;

import config.AppConfig;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import util.AppLog;

/**
 * The Retrofit instance for API_command on AppConfig.apiBaseUrl. Each request carries the session
 * (header "sessionId") once a member has logged in; replies are delivered on the main thread.
 */
public class ApiClient {
    public static Retrofit retrofit;

    public static void init() {
        // Retrofit requires a base URL that ends in "/", so apiBaseUrl must end that way.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(AppConfig.apiBaseUrl)) {
            retrofit = build(AppConfig.apiBaseUrl);
        }
    }

    protected static Retrofit build(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder();
            // Read on every request, so a session set after the build is sent without a rebuild;
            // with no session, no header is added.
            if (AppConfig.sessionId != null) {
                request.header("sessionId", AppConfig.sessionId);
            }
            return chain.proceed(request.build());
        }).build();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static void logRequest(String tag, String api) {
        AppLog.log(tag, "Request " + api);
    }

    public static void logResponse(String tag, String kind, String api, String url, String code, String body) {
        // For example, kind "Response", api "BookingOrderList", code "200", url "u" and body ""
        // are logged as "Response BookingOrderList 200 u ".
        AppLog.log(tag, kind + " " + api + " " + code + " " + url + " " + body);
    }
}
