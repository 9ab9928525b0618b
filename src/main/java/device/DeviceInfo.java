package device;

import android.content.Context;

import util.PrefUtil;

/**
 * This phone's push token, as the messaging service hands it over (pref "pnId").
 */
public class DeviceInfo {
    private static final DeviceInfo instance = new DeviceInfo();
    private Context context;
    private String pushToken;

    public static DeviceInfo getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Reads the token kept from an earlier run.
     */
    public void collect() {
        // Reads the stored token only when none is in memory and init has given a context. Before
        // init nothing is read.
        if (pushToken == null && context != null) {
            pushToken = PrefUtil.get(context, "pnId", "string");
        }
    }

    public void setPushToken(String token) {
        pushToken = token;
        // Before init the token is kept only in memory and is lost with the process.
        if (context != null) {
            PrefUtil.putValue(context, "pnId", token, "string");
        }
    }

    public String getToken() {
        collect();
        // Never null: an empty string when no token is known.
        return pushToken == null ? "" : pushToken;
    }
}
