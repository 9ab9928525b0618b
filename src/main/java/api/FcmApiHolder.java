package api;

import config.AppConfig;
import retrofit2.Retrofit;

/**
 * The Retrofit instance for the push send route (API_command.sendTokenToFCM) on
 * AppConfig.fcmBaseUrl.
 */
public class FcmApiHolder extends ApiClient {
    /**
     * This hides ApiClient.retrofit, giving a second client, so the two base URLs never replace
     * each other.
     */
    public static Retrofit retrofit;

    public static void init() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(AppConfig.fcmBaseUrl)) {
            retrofit = build(AppConfig.fcmBaseUrl);
        }
    }
}
