/*
 * Drives a three-step registration on top of BaseStepDialog. Each step's callback builds one API
 * call and hands it to send together with the number of the step after it, so a success moves the
 * dialog forward and the third success finishes. On view creation it shows the e-mail field and
 * fetches the brand's user-info constraints, caching the e-mail-required flag as a string pref
 * that the password step reads back. At the end the phone and e-mail are saved to prefs and passed
 * to the RegisterCallback, which must be set before any step completes.
 */
package register;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bookfastpos.jumpclub.R;
import com.galdetia.doraemon.command.API_command;

import apierror.ApiErrorHandler;
import api.ApiClient;
import app.step.BaseStepDialog;
import config.AppConfig;
import config.UserInfoConstraintsResponse;
import dialer.PhoneDialer;
import request.RegisterCheckRequest;
import request.RegisterPasswdRequest;
import request.RegisterPhoneRequest;
import request.VerifyResult;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util.NetworkUtil;
import util.HashUtil;
import util.PrefUtil;

/**
 * Registration in three steps: the phone (RegisterPhone sends a code), the code (RegisterCheck),
 * then the password and e-mail (RegisterPasswd). The brand's constraints say whether the e-mail is
 * required (pref "isIsEmailRequired").
 */
public class RegisterAccountDialog extends BaseStepDialog {
    private RegisterCallback callback;
    private EditText emailInput;

    public void setCallback(RegisterCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.step_register_title);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emailInput = view.findViewById(R.id.edittext_email);
        // The e-mail field is made visible here. Its text is read again both when the password is
        // confirmed and when the last step succeeds.
        emailInput.setVisibility(View.VISIBLE);
        // init runs before retrofit is used. The step methods below create their calls without
        // calling init themselves.
        ApiClient.init();
        ApiClient.retrofit.create(API_command.class).UserInfoConstrains(AppConfig.brandId).enqueue(new Callback<UserInfoConstraintsResponse>() {
            @Override
            public void onResponse(Call<UserInfoConstraintsResponse> call, Response<UserInfoConstraintsResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Stored as the text "true" or "false". If this request fails, the password
                    // step uses whatever value the pref already held.
                    PrefUtil.putValue(getContext(), "isIsEmailRequired", String.valueOf(response.body().isEmailRequired()), "string");
                }
            }

            @Override
            public void onFailure(Call<UserInfoConstraintsResponse> call, Throwable t) {
            }
        });
    }

    @Override
    public void onCodeRequested(String phone, boolean isResend) {
        // Passes 1 as the next step, so a successful code request calls goToStep(1).
        send(ApiClient.retrofit.create(API_command.class).RegisterPhone(AppConfig.brandId, new RegisterPhoneRequest(phone)), 1);
    }

    @Override
    public void onCodeSubmitted(String code) {
        // Sends the phone from the first step together with the entered code; success calls
        // goToStep(2).
        send(ApiClient.retrofit.create(API_command.class).RegisterCheck(AppConfig.brandId, new RegisterCheckRequest(getPhone(), code)), 2);
    }

    @Override
    public void onResetConfirmed(String password) {
        String email = emailInput.getText().toString().trim();
        // Boolean.parseBoolean treats null and any text other than "true" as false, so without a
        // cached "true" an empty e-mail passes.
        if (email.isEmpty() && Boolean.parseBoolean(PrefUtil.get(getContext(), "isIsEmailRequired", "string"))) {
            Toast.makeText(getContext(), getString(R.string.step_register_email_required), Toast.LENGTH_SHORT).show();
            return;
        }
        // The password is hashed with HashUtil before it is sent, along with the phone and the
        // verification code kept by the base dialog. Passing 3 marks this as the last step.
        send(ApiClient.retrofit.create(API_command.class).RegisterPasswd(AppConfig.brandId,
                new RegisterPasswdRequest(getPhone(), HashUtil.hash(password), getVerifyCode())), 3);
    }

    @Override
    public void onCancel() {
        dismiss();
    }

    /**
     * Sends one step's request; on success goes to the next step, or after the last one hands the
     * new account to the callback.
     */
    private <T> void send(Call<T> call, final int nextStep) {
        // With no network nothing is sent, and the loading indicator is never shown.
        if (!NetworkUtil.checkNetwork(getContext(), 1)) {
            return;
        }
        showLoading();
        // The tag names the step that follows, for example "RegisterStep2" for the code check.
        ApiClient.logRequest("RegisterAccountDialog", "RegisterStep" + nextStep);
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                hideLoading();
                // Server errors go to ApiErrorHandler, and the action it reports decides the
                // outcome. GOTO closes the dialog and asks for member verification. DETAILS closes
                // it and flags a reload in AppConfig. CALL dials the service phone and keeps the
                // dialog open.
                if (!response.isSuccessful()) {
                    new ApiErrorHandler(getContext(), requireContext()) {
                        @Override
                        public void onAction(String action, String value) {
                            switch (action) {
                                case "GOTO":
                                    dismiss();
                                    callback.onVerifyMember();
                                    break;
                                case "DETAILS":
                                    dismiss();
                                    AppConfig.reloadRequired = true;
                                    callback.onReloadRequired();
                                    break;
                                case "CALL":
                                    PhoneDialer.getInstance().dial(getChildFragmentManager(), AppConfig.servicePhone);
                                    break;
                            }
                        }
                    }.handleResponse(response, "RegisterStep" + nextStep);
                } else if (nextStep < 3) {
                    // Steps one and two only advance the dialog; nothing is stored yet.
                    goToStep(nextStep);
                } else {
                    // Last step: saves the phone and e-mail to prefs, where VerifyEmailDialog
                    // reads "verify_email", then closes and reports the result.
                    String email = emailInput.getText().toString().trim();
                    PrefUtil.putValue(getContext(), "verify_phone", getPhone(), "string");
                    PrefUtil.putValue(getContext(), "verify_email", email, "string");
                    dismiss();
                    // An empty e-mail is sent as null, and the other profile fields are left null.
                    callback.onVerifyResult(new VerifyResult(null, email.isEmpty() ? null : email, null, null));
                    // onVerifyResult runs before onRegistered, so the profile is already held when
                    // the login with these credentials starts.
                    callback.onRegistered(getPhone(), getPassword());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // A transport failure hides the loading indicator and reports the error through
                // the handler. The step stays where it was, and any action the handler reports is
                // ignored.
                hideLoading();
                new ApiErrorHandler(getContext(), requireContext()) {
                    @Override
                    public void onAction(String action, String value) {
                    }
                }.handleFailure(call.request().method(), t);
            }
        });
    }
}
