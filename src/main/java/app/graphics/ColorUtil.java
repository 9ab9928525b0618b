package app.graphics;

import androidx.core.graphics.ColorUtils;

public class ColorUtil {
    /**
     * The colour with its alpha replaced (0..255).
     */
    public static int adjustAlpha(int color, int alpha) {
        // Replaces only the alpha: adjustAlpha(0xFFFF0000, 128) gives 0x80FF0000, half-transparent
        // red.
        return ColorUtils.setAlphaComponent(color, alpha);
    }
}
