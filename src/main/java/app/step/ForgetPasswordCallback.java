package app.step;

/**
 * What a three-step dialog (forgot password, verify member) tells the login dialog.
 */
public interface ForgetPasswordCallback {
    /**
     * The account is ready: its phone and its new password.
     */
    void onCompleted(String account, String password);

    /**
     * The dialog closed; AppConfig.reloadRequired says whether the app should show its stores.
     */
    void onReloadRequired();
}
