package util;

import android.content.res.ColorStateList;

public class TextColors {
    /**
     * Text colours for a tab: the first three for selected, pressed and focused, the last for the
     * rest.
     */
    public static ColorStateList create(int selected, int pressed, int focused, int normal) {
        // The first matching state set wins, so a tab that is both selected and pressed takes the
        // selected colour. The empty set is the fallback and must stay last.
        return new ColorStateList(new int[][]{
                {android.R.attr.state_selected}, {android.R.attr.state_pressed}, {android.R.attr.state_focused}, {}},
                new int[]{selected, pressed, focused, normal});
    }
}
