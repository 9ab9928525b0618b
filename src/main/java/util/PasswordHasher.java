package util;

/**
 * A password leaves the phone only as its hash.
 */
public class PasswordHasher {
    public static String hash(String password) {
        return HashUtil.hash(password);
    }
}
