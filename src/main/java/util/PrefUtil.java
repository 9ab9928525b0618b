package util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The app's preferences. Every value is kept as a String; the type ("string", "boolean",
 * "integer") only says how the caller reads it back.
 */
public class PrefUtil {
    private static final String NAME = "jumpclub";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null for a key that was never written.
     */
    public static String get(Context context, String key, String type) {
        return prefs(context).getString(key, null);
    }

    public static void putValue(Context context, String key, String value, String type) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static ArrayList<String> getStringList(Context context, String key) {
        String json = get(context, key, "string");
        ArrayList<String> list = json == null ? null : new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public static void putList(Context context, String key, ArrayList<String> list) {
        putValue(context, key, new Gson().toJson(list), "string");
    }

    /**
     * Ends the session; the account stays, and the password too when keepPassword is set.
     */
    public static void clearLogin(Context context, boolean keepPassword) {
        SharedPreferences.Editor editor = prefs(context).edit().remove("sessionId").remove("userId");
        if (!keepPassword) {
            editor.remove("member_password");
        }
        editor.apply();
    }
}
