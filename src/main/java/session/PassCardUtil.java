package session;

import com.galdetia.doraemon.MainActivity;

import util.PrefUtil;

public class PassCardUtil {
    /**
     * The pass card last chosen on a QR screen (pref "passcard_id").
     */
    public static String getSelectedPassId() {
        // Reads with the app context held by MainActivity, not with a caller's context.
        return PrefUtil.get(MainActivity.appContext, "passcard_id", "string");
    }
}
