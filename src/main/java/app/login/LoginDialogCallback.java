/*
 * Lets the login dialog report a finished attempt with its success flag, or a cancel.
 */
package app.login;

public interface LoginDialogCallback {

    void onLoginFinished(boolean success);

    void onCancel();
}
