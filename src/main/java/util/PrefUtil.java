/*
 * Stores the app's settings as strings in one private preferences file. Lists travel as Gson JSON,
 * and secrets are sealed with AES-GCM under a key held in the Android keystore. putSecret writes
 * "base64(IV):base64(ciphertext)" and getSecret splits that form apart again, so the two must
 * change together. The type argument of get and putValue is never read.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * The app's preferences. Every value is kept as a String; the type ("string", "boolean",
 * "integer") only says how the caller reads it back.
 */
public class PrefUtil {
    /**
     * Every method reads and writes this one file, so keys such as sessionId, userId and
     * member_password share one namespace.
     */
    private static final String NAME = "jumpclub";
    /**
     * Keystore alias of the AES key; a key lost or replaced under this alias makes every stored
     * secret unreadable, which getSecret reports as "".
     */
    private static final String SECRET_KEY = "jumpclub_secret";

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
        // A key never written yields an empty list, and so does the text "null", which is what
        // putList writes for a null list.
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
        // Keys other than these, such as the remembered account, stay in the file.
        SharedPreferences.Editor editor = prefs(context).edit().remove("sessionId").remove("userId");
        if (!keepPassword) {
            editor.remove("member_password");
        }
        editor.apply();
    }

    /**
     * Keeps a secret (the remembered password) encrypted with an AES key that stays in the
     * phone's keystore; an empty value is kept as it is.
     */
    public static void putSecret(Context context, String key, String value) {
        // An empty value is written as it is, and getSecret's emptiness check turns it back into
        // "".
        if (TextUtils.isEmpty(value)) {
            putValue(context, key, value, "string");
            return;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is passed, so the cipher picks a fresh one on each call; getIV fetches it
            // because decryption needs the same IV.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey());
            byte[] secret = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            putValue(context, key, Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":"
                    + Base64.encodeToString(secret, Base64.NO_WRAP), "string");
        } catch (GeneralSecurityException | IOException e) {
            AppLog.log("PrefUtil", "secret not kept: " + e);
            // On failure an empty value replaces any older secret, so getSecret never returns a
            // stale password.
            putValue(context, key, "", "string");
        }
    }

    /**
     * The secret that putSecret kept, or "" when there is none or it can no longer be read.
     */
    public static String getSecret(Context context, String key) {
        String stored = get(context, key, "string");
        if (TextUtils.isEmpty(stored) || !stored.contains(":")) {
            return "";
        }
        try {
            // Base64 output has no colons, so the split yields exactly the IV and the ciphertext.
            String[] parts = stored.split(":");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // A wrong key or altered ciphertext makes doFinal fail the 128-bit tag check instead
            // of returning garbled text.
            cipher.init(Cipher.DECRYPT_MODE, secretKey(), new GCMParameterSpec(128, Base64.decode(parts[0], Base64.NO_WRAP)));
            return new String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IOException | IllegalArgumentException e) {
            AppLog.log("PrefUtil", "secret not read: " + e);
            return "";
        }
    }

    private static SecretKey secretKey() throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // AndroidKeyStore must be loaded, with a null parameter, before its aliases can be
        // queried.
        keyStore.load(null);
        if (!keyStore.containsAlias(SECRET_KEY)) {
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            generator.init(new KeyGenParameterSpec.Builder(SECRET_KEY, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build());
            // The key is limited to GCM without padding, matching the transformation both methods
            // request.
            return generator.generateKey();
        }
        return (SecretKey) keyStore.getKey(SECRET_KEY, null);
    }
}
