/*
 * Drives a three-step password recovery flow inside a step dialog. Step 0 sends a phone number to
 * request a verification code, step 1 checks that code, and step 2 submits a new password. Each
 * step callback from the base dialog starts one asynchronous Retrofit request. Only a successful
 * response with no error body moves the flow on: through goToStep for the first two steps, and for
 * the last step by closing the dialog and reporting through the callback field. Phone, code and
 * password are always read back through the base dialog's getters, and analytics events are
 * recorded for step titles, buttons and closing.
 */
package app.forgetpassword;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import app.step.BaseStepDialog;
import app.step.ForgetPasswordCallback;

import com.bookfastpos.jumpclub.R;
import com.google.gson.Gson;
import com.galdetia.doraemon.command.API_command;

import java.io.IOException;

import request.ForgetPasswordCheckRequest;
import request.ForgetPasswordPhoneRequest;
import request.ForgetPasswordResetRequest;

import account.ApiResponse;

import analytics.Analytics;
import analytics.AnalyticsEvent;

import dialer.PhoneDialer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import dialog.ConfirmDialogFragment;
import dialog.DialogButton;

import api.ApiClient;

import apierror.ApiErrorHandler;

import util.AppLog;
import util.NetworkUtil;
import util.HashUtil;

import config.AppConfig;

/**
 * Step indexes 0, 1 and 2 stand for the phone, verification code and new password steps;
 * getCurrentStep, goToStep and the loading helpers are inherited from BaseStepDialog.
 */
public class ForgetPasswordDialog extends BaseStepDialog {

    /**
     * Optional receiver of the outcome. It may stay null, and every use below checks for null
     * first, so the dialog still runs without it but then reports nothing outward.
     */
    private ForgetPasswordCallback callback;

    public void setCallback(ForgetPasswordCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String getTitle() {
        return  getString(R.string.step_forget_password_title);
    }

    /**
     * Each call records that step's analytics event as a side effect, so asking for a step's title
     * more than once records the event more than once.
     */
    @Override
    protected String getStepTitle(int step) {
        // Only step 0 gets its own title. Steps 1 and 2 record an event and fall through to the
        // base title, and indexes outside 0 to 2 record nothing and also get the base title.
        switch (step){
            case 0:
                Analytics.getInstance().getTracker().track(AnalyticsEvent.ForgotPasswordStep1);
                return getString(R.string.step_forget_password_phone_title);
            case 1:
                Analytics.getInstance().getTracker().track(AnalyticsEvent.ForgotPasswordStep2);
                break;
            case 2:
                Analytics.getInstance().getTracker().track(AnalyticsEvent.ForgotPasswordStep3);
                break;
        }
        return super.getStepTitle(step);
    }

    /**
     * The first send and a resend use the same request; isResend only chooses which analytics
     * event is recorded. requestPhoneCode reads the number through getPhone() rather than from the
     * phone argument.
     */
    @Override
    public void onCodeRequested(String phone, boolean isResend) {
        if(!isResend){
            Analytics.getInstance().getTracker().track(AnalyticsEvent.ForgotPasswordStep1_NextBtn);
        }else{
            // resend
            Analytics.getInstance().getTracker().track(AnalyticsEvent.ForgotPasswordStep2_ResendBtn);
        }
        requestPhoneCode();
    }

    /**
     * checkVerifyCode reads the code back through getVerifyCode(), so the code argument is not
     * passed on from here.
     */
    @Override
    public void onCodeSubmitted(String code) {
        Analytics.getInstance().getTracker().track(AnalyticsEvent.ForgotPasswordStep2_NextBtn);
        checkVerifyCode();
    }

    /**
     * resetPassword reads the password through getPassword(), not from the newPassword argument.
     */
    @Override
    public void onResetConfirmed(String newPassword) {
        Analytics.getInstance().getTracker().track(AnalyticsEvent.ForgotPasswordStep3_OkBtn);
        resetPassword();
    }

    /**
     * Records a close event for the current step, then asks the user to confirm instead of closing
     * at once. The dialog itself only closes if the user confirms.
     */
    @Override
    public void onCancel() {
        switch (getCurrentStep()){
            case 0:
                Analytics.getInstance().getTracker().track(AnalyticsEvent.ForgotPasswordStep1_Close);
                break;
            case 1:
                Analytics.getInstance().getTracker().track(AnalyticsEvent.ForgotPasswordStep2_Close);
                break;
            case 2:
                Analytics.getInstance().getTracker().track(AnalyticsEvent.ForgotPasswordStep3_Close);
                break;
        }
        showCancelDialog();
    }

    /**
     * Both buttons dismiss the confirmation first. The "CANCEL" key leaves the flow open where it
     * was, and the "CONFIRM" key ends it. Color.parseColor throws IllegalArgumentException if
     * AppConfig.themeColor is not a colour string it accepts, such as "#RRGGBB".
     */
    private void showCancelDialog() {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setMessage(getString(R.string.step_forget_password_dialog_subtitle));
        DialogButton cancelBtn = new DialogButton(getContext().getString(R.string.step_forget_password_dialog_cancel), 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The step is read when the button is clicked, not when the confirmation was
                // built.
                switch (getCurrentStep()){
                    case 0:
                        Analytics.getInstance().getTracker().track(AnalyticsEvent.ForgotPasswordStep1_CloseNo);
                        break;
                    case 1:
                        Analytics.getInstance().getTracker().track(AnalyticsEvent.ForgotPasswordStep2_CloseNo);
                        break;
                    case 2:
                        Analytics.getInstance().getTracker().track(AnalyticsEvent.ForgotPasswordStep3_CloseNo);
                        break;
                }
            }
        });
        cancelBtn.setColor(Color.parseColor(AppConfig.themeColor));
        dialog.addButton("CANCEL", cancelBtn);
        DialogButton okBtn = new DialogButton(getContext().getString(R.string.default_text_determine), 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                switch (getCurrentStep()){
                    case 0:
                        Analytics.getInstance().getTracker().track(AnalyticsEvent.ForgotPasswordStep1_CloseYes);
                        break;
                    case 1:
                        Analytics.getInstance().getTracker().track(AnalyticsEvent.ForgotPasswordStep2_CloseYes);
                        break;
                    case 2:
                        Analytics.getInstance().getTracker().track(AnalyticsEvent.ForgotPasswordStep3_CloseYes);
                        break;
                }
                // The reload request goes out before this dialog dismisses itself.
                if(callback != null){
                    callback.onReloadRequired();
                }
                dismiss();
            }
        });
        okBtn.setColor(Color.parseColor(AppConfig.themeColor));
        dialog.addButton("CONFIRM", okBtn);
        dialog.show(getChildFragmentManager(), "ForgetPasswordDialogFragment");
    }

    private void requestPhoneCode() {
        // Without a network the method returns before showLoading, so no loading state is left to
        // hide.
        if (!NetworkUtil.checkNetwork(getContext(), 1)) {
            return;
        }
        showLoading();

        // ApiClient.retrofit is read right after init, so init must come first.
        ApiClient.init();
        API_command apiCommand = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("ForgetPasswordDialogFragment", "ForgetPasswordPhoneAPI");
        Call<ApiResponse> call = apiCommand.ForgetPasswordPhone(AppConfig.brandId, new ForgetPasswordPhoneRequest(getPhone()));
        // enqueue runs the request asynchronously, and Retrofit on Android delivers these
        // callbacks on the main thread, where the UI calls below are made.
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Stays empty when nothing can be read, so the response log then records an empty
                // string.
                String body = "";
                // isSuccessful is true for HTTP codes 200 to 299. For example, 200 takes this
                // branch and 400 takes the ApiErrorHandler branch.
                if (response.isSuccessful()) {
                    // With an error body present the response is only logged. The step does not
                    // advance, no message is shown, and only hideLoading follows.
                    if (response.errorBody() != null) {
                        try {
                            body = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        ApiClient.logResponse("ForgetPasswordDialogFragment", "Response", "ForgetPasswordPhoneAPI", response.raw().request().url().toString(), String.valueOf(response.code()), body);
                        AppLog.log("ForgetPasswordDialogFragment", body);
                    } else if (response.errorBody() == null) {
                        if (response.body() != null) {
                            try {
                                // The parsed body is turned back into JSON only for the log. If
                                // that fails, the stack trace is printed and body stays empty.
                                body = new Gson().toJson(response.body());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ApiClient.logResponse("ForgetPasswordDialogFragment", "Response", "ForgetPasswordPhoneAPI", response.raw().request().url().toString(), String.valueOf(response.code()), body);

                        AppLog.log("ForgetPasswordDialogFragment", "onResponse " + response.isSuccessful());
                        // A successful response with no body still moves on to step 1.
                        if (response.body() != null) {
                            AppLog.log("ForgetPasswordDialogFragment", response.body().getMessage());
                            AppLog.log("ForgetPasswordDialogFragment", response.body().getCode());
                        }
                        goToStep(1);
                    }
                } else {
                    // A non-2xx code goes to ApiErrorHandler, tagged with this API's name so its
                    // handling and logging can tell the requests apart.
                    if (!response.isSuccessful()) {
                        new ApiErrorHandler(getContext(), requireContext()) {
                            @Override
                            public void onAction(String method, String baseUrl) {
                                // Only this request reacts to handler actions. "DETAILS" closes
                                // the dialog and sets AppConfig.reloadRequired, but the flag is set,
                                // and onReloadRequired called, only when a callback is present. "CALL"
                                // dials AppConfig.servicePhone. Any other action is ignored.
                                switch (method) {
                                    case "DETAILS":
                                        ForgetPasswordDialog.this.dismiss();
                                        if(ForgetPasswordDialog.this.callback != null){
                                            AppConfig.reloadRequired = true;
                                            ForgetPasswordDialog.this.callback.onReloadRequired();
                                        }
                                        break;
                                    case "CALL":
                                        PhoneDialer.getInstance().dial(ForgetPasswordDialog.this.getChildFragmentManager(), AppConfig.servicePhone);
                                        break;
                                }
                            }
                        }.handleResponse(response, "ForgetPasswordPhoneAPI");
                    }
                }
                // Runs after every branch above, including the logged-only error-body branch, so
                // loading always ends once a response arrives.
                hideLoading();
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Reached when no HTTP response exists at all, such as a dropped connection. The
                // URL and status code are therefore logged as empty strings and only the
                // throwable's message is kept.
                ApiClient.logResponse("ForgetPasswordDialogFragment", "Response", "ForgetPasswordPhoneAPI", "", "", t.getMessage());
                AppLog.log("ForgetPasswordDialogFragment", "onFailure " + t.getMessage());
                // The empty onAction means any action the handler offers does nothing for this
                // request.
                new ApiErrorHandler(getContext(), requireContext()) {
                    @Override
                    public void onAction(String method, String baseUrl) {
                    }
                }.handleFailure(call.request().method(), t);
                hideLoading();
            }
        });
    }

    /**
     * The response type is Object, so any JSON shape is accepted. Only the status code and whether
     * there is an error body decide the outcome.
     */
    private void checkVerifyCode() {
        if (!NetworkUtil.checkNetwork(getContext(), 1)) {
            return;
        }
        showLoading();

        ApiClient.init();
        API_command apiCommand = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("ForgetPasswordDialogFragment", "ForgetPasswordCheckAPI");
        // The request pairs the phone number with the code entered in step 1, so the phone step
        // must already have run.
        Call<Object> call = apiCommand.ForgetPasswordCheck(AppConfig.brandId, new ForgetPasswordCheckRequest(getPhone(), getVerifyCode()));
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                String body = "";
                if (response.isSuccessful()) {
                    if (response.errorBody() != null) {
                        try {
                            body = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        ApiClient.logResponse("ForgetPasswordDialogFragment", "Response", "ForgetPasswordCheckAPI", response.raw().request().url().toString(), String.valueOf(response.code()), body);
                        AppLog.log("ForgetPasswordDialogFragment", body);
                    } else if (response.errorBody() == null) {
                        if (response.body() != null) {
                            try {
                                body = new Gson().toJson(response.body());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ApiClient.logResponse("ForgetPasswordDialogFragment", "Response", "ForgetPasswordCheckAPI", response.raw().request().url().toString(), String.valueOf(response.code()), body);
                        // The success toast is shown before moving to step 2. A failed check
                        // leaves the user on step 1 to try again.
                        Toast.makeText(getContext(), getString(R.string.step_verify_success), Toast.LENGTH_SHORT).show();
                        goToStep(2);
                    }
                } else {
                    if (!response.isSuccessful()) {
                        new ApiErrorHandler(getContext(), requireContext()) {
                            @Override
                            public void onAction(String method, String baseUrl) {
                            }
                        }.handleResponse(response, "ForgetPasswordCheckAPI");
                    }
                }
                hideLoading();
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ApiClient.logResponse("ForgetPasswordDialogFragment", "Response", "ForgetPasswordCheckAPI", "", "", t.getMessage());
                AppLog.log("ForgetPasswordDialogFragment", "onFailure " + t.getMessage());
                new ApiErrorHandler(getContext(), requireContext()) {
                    @Override
                    public void onAction(String method, String baseUrl) {
                    }
                }.handleFailure(call.request().method(), t);
                hideLoading();
            }
        });
    }

    /**
     * The new password is hashed by HashUtil before it goes into the request. The phone and
     * verify code are sent again along with it.
     */
    private void resetPassword() {
        // The same network check as the other requests: with no connection the method returns
        // without showing loading.
        if (!NetworkUtil.checkNetwork(getContext(), 1)) {
            return;
        }
        showLoading();
        ApiClient.init();
        API_command apiCommand = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("ForgetPasswordDialogFragment", "ForgetPasswordPasswdAPI");
        // The request carries the phone, the hashed password and the code in that order. Only the
        // hash of getPassword() is sent, never the plain text.
        Call<Object> call = apiCommand.ForgetPasswordPasswd(AppConfig.brandId, new ForgetPasswordResetRequest(getPhone(), HashUtil.hash(getPassword()), getVerifyCode()));
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                String body = "";
                if (response.isSuccessful()) {
                    if (response.errorBody() != null) {
                        try {
                            body = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        ApiClient.logResponse("ForgetPasswordDialogFragment", "Response", "ForgetPasswordPasswdAPI", response.raw().request().url().toString(), String.valueOf(response.code()), body);
                        AppLog.log("ForgetPasswordDialogFragment", body);
                    } else if (response.errorBody() == null) {
                        if (response.body() != null) {
                            try {
                                body = new Gson().toJson(response.body());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ApiClient.logResponse("ForgetPasswordDialogFragment", "Response", "ForgetPasswordPasswdAPI", response.raw().request().url().toString(), String.valueOf(response.code()), body);

                        // Success closes the dialog first, then shows the toast and reports. The
                        // callback receives the plain password from getPassword(), not the hash
                        // sent to the server, together with the same phone number.
                        dismiss();
                        Toast.makeText(getContext(), getString(R.string.step_forget_password_success), Toast.LENGTH_SHORT).show();
                        if(callback != null){
                            callback.onCompleted(getPhone(), getPassword());
                        }
                    }
                } else {
                    // A non-2xx code leaves the user on step 2 with the handler's message, and the
                    // entered password stays for another try.
                    if (!response.isSuccessful()) {
                        new ApiErrorHandler(getContext(), requireContext()) {
                            @Override
                            public void onAction(String method, String baseUrl) {
                            }
                        }.handleResponse(response, "ForgetPasswordPasswdAPI");
                    }
                }
                // hideLoading still runs after dismiss on the success path, as it does on every
                // other response path.
                hideLoading();
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ApiClient.logResponse("ForgetPasswordDialogFragment", "Response", "ForgetPasswordPasswdAPI", "", "", t.getMessage());
                AppLog.log("ForgetPasswordDialogFragment", "onFailure " + t.getMessage());
                new ApiErrorHandler(getContext(), requireContext()) {
                    @Override
                    public void onAction(String method, String baseUrl) {
                    }
                }.handleFailure(call.request().method(), t);
                // As in the other two requests, loading ends after the failure has been logged and
                // handed to the handler.
                hideLoading();
            }
        });
    }
}
