package util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * The window's brightness, 0..255, so a code on screen can be read by a gate.
 */
public class ScreenBrightness {
    public static int getBrightness(Context context) {
        // The system brightness, 0..255, or 128 when the setting cannot be read.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
    }

    public static void setBrightness(Activity activity, int brightness) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // The window expects a fraction: 255 gives 1.0 and 128 about 0.5. A negative result means
        // the window has no override and follows the system setting.
        params.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(params);
    }
}
