package util;

import android.content.Context;

import com.bookfastpos.jumpclub.R;
import com.facebook.drawee.backends.pipeline.Fresco;

import config.AppConfig;
import device.DeviceInfo;

public class AppSetup {
    /**
     * Once per start: the image loader, the server's address (the api_base_url setting, unless
     * already given) and the push token store.
     */
    public static void init(Context context) {
        // The guard keeps a second call from initializing Fresco again.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context.getApplicationContext());
        }
        // A URL already set wins; only null is replaced by the setting.
        if (AppConfig.apiBaseUrl == null) {
            AppConfig.apiBaseUrl = context.getString(R.string.api_base_url);
        }
        if (AppConfig.fcmBaseUrl == null) {
            AppConfig.fcmBaseUrl = context.getString(R.string.fcm_base_url);
        }
        // Unlike the steps above, this runs on every call.
        DeviceInfo.getInstance().init(context);
    }
}
