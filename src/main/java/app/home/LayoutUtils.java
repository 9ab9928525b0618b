/*
 * A static prepare hook on a ViewGroup that makes no change to the layout.
 */
package app.home;

import android.view.ViewGroup;

public class LayoutUtils {
    // Intentionally does nothing
    public static void prepare(ViewGroup parent) {
    }
}
