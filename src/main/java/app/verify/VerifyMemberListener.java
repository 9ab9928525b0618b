/*
 * Callback for VerifyMemberDialogFragment; adds back-to-register to ForgetPasswordCallback.
 */
package app.verify;

import app.step.ForgetPasswordCallback;

public interface VerifyMemberListener extends ForgetPasswordCallback {
    void onBackToRegister();
}
