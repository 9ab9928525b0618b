package register;

import request.VerifyResult;

/**
 * What the registration dialog tells the login dialog.
 */
public interface RegisterCallback {
    /**
     * The new account: its phone and password.
     */
    void onRegistered(String account, String password);

    /**
     * Called after the dialog has closed. AppConfig.reloadRequired is already true by then.
     */
    void onReloadRequired();

    /**
     * The phone belongs to a member who has no app account yet.
     */
    void onVerifyMember();

    /**
     * The profile given at registration, to be saved once the member is logged in.
     */
    void onVerifyResult(VerifyResult result);
}
