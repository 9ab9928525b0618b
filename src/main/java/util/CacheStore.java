package util;

import android.content.Context;

/**
 * The last replies kept for offline use, as JSON text under a key.
 */
public class CacheStore {
    /**
     * One prefs file holds every key, so renaming it drops all kept replies.
     */
    private static final String NAME = "jumpclub_cache";

    public static String read(Context context, String key) {
        // Null when the key was never put or has been cleared.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void put(Context context, String key, String json) {
        // apply writes in the background, but a read right after still sees the new text.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, json).apply();
    }

    public static void clear(Context context, String key) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}
