/*
 * Runs a three-step member verification in a step dialog. Step 0 sends the phone to VerifyPhone,
 * step 1 sends phone and code to VerifyCheck, and step 2 sends phone, hashed password and code to
 * VerifyPasswd. Each step callback records an analytics event and starts its request. The three
 * requests share one pattern: network check, loading indicator, a Retrofit service from ApiClient,
 * request and response logging, and ApiErrorHandler for HTTP errors and transport failures. A 2xx
 * reply moves the dialog forward with goToStep, and the last one dismisses it and reports to the
 * optional listener. Cancelling opens a confirm dialog instead of closing at once.
 */
package app.verify;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import app.step.BaseStepDialog;

import com.bookfastpos.jumpclub.R;
import com.google.gson.Gson;
import com.galdetia.doraemon.command.API_command;

import config.AppConfig;

import java.io.IOException;

import request.VerifyCheckRequest;
import request.VerifyPasswdRequest;
import request.VerifyPhoneRequest;

import account.VerifyPhoneResponse;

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

public class VerifyMemberDialogFragment extends BaseStepDialog {
    /**
     * Receives the completion, reload and back-to-register notices. It may stay null: every use
     * checks it first, so the dialog still works without one.
     */
    private VerifyMemberListener listener;

    /**
     * Checks the entered code for the entered phone. A 2xx reply toasts and advances to step 2. A
     * non-2xx reply or a transport failure goes to an ApiErrorHandler whose onAction ignores every
     * action.
     */
    private void requestVerifyCheck() {
        // Returns before showLoading, so a missing network leaves no loading state to undo.
        if (!NetworkUtil.checkNetwork(getActivity(), Toast.LENGTH_LONG)) {
            return;
        }

        showLoading();
        // init runs before the static retrofit field is read, because the service is created from
        // that field.
        ApiClient.init();
        API_command service = ApiClient.retrofit.create(API_command.class);

        // The same name labels the request log, the response log and the error handler's report
        // for this call.
        String apiName = "VerifyCheckAPI";
        ApiClient.logRequest("VerifyMemberDialogFragment", apiName);

        // Phone and code are read from the base dialog's current input at send time, not stored in
        // this class.
        Call<Object> call = service.VerifyCheck(AppConfig.brandId, new VerifyCheckRequest(getPhone(), getVerifyCode()));
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response.isSuccessful()) {
                    if (response.errorBody() != null){
                        String responseString = "";
                        try {
                            responseString = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        ApiClient.logResponse("VerifyMemberDialogFragment", "Response", apiName, response.raw().request().url().toString(), String.valueOf(response.code()), responseString);
                        AppLog.log("VerifyMemberDialogFragment", responseString);
                    } else if (response.errorBody() == null){
                        String res = "";
                        // The body is turned into JSON only for the response log. A null body or a
                        // Gson failure leaves an empty string logged, and the step still advances.
                        if (response.body() != null) {
                            try {
                                res = new Gson().toJson(response.body());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ApiClient.logResponse("VerifyMemberDialogFragment", "Response", apiName, response.raw().request().url().toString(), String.valueOf(response.code()), res);
                        Toast.makeText(getActivity(), getString(R.string.step_verify_success), Toast.LENGTH_SHORT).show();
                        // Step 2 is reached only here, after the server accepts the code.
                        goToStep(2);
                    }
                } if (!response.isSuccessful()){
                    // Non-2xx replies are handed to the error handler. Its onAction override does
                    // nothing here, so no follow-up action changes this dialog.
                    ApiErrorHandler errorHandler = new ApiErrorHandler(getActivity(), getContext()) {
                        @Override
                        public void onAction(String action, String code) {}
                    };
                    errorHandler.handleResponse(response, apiName);
                }

                // Runs after whichever branch handled the reply, so loading is cleared on success
                // and on HTTP errors alike.
                hideLoading();
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // A transport failure has no URL or status code to log, so those fields are logged
                // as empty strings. The handler gets the request's HTTP method together with the
                // throwable.
                ApiClient.logResponse("VerifyMemberDialogFragment", "Response", apiName, "", "", t.getMessage());
                AppLog.log("VerifyMemberDialogFragment", "onFailure "+t.getMessage());

                ApiErrorHandler errorHandler = new ApiErrorHandler(getActivity(), getContext()){
                    @Override
                    public void onAction(String action, String code) {
                    }
                };
                errorHandler.handleFailure(call.request().method(), t);

                hideLoading();
            }
        });
    }

    /**
     * Sets the password as the last step. On a 2xx reply it dismisses the dialog, toasts, and
     * reports completion to the listener. Other replies and failures go to an ApiErrorHandler that
     * ignores follow-up actions.
     */
    private void requestVerifyPasswd() {
        if (!NetworkUtil.checkNetwork(getActivity(), Toast.LENGTH_LONG)) {
            return;
        }

        showLoading();
        ApiClient.init();
        API_command service = ApiClient.retrofit.create(API_command.class);

        String apiName = "VerifyPasswdAPI";
        ApiClient.logRequest("VerifyMemberDialogFragment", apiName);

        // Only the hash of the password goes into the request body.
        Call<Object> call = service.VerifyPasswd(AppConfig.brandId, new VerifyPasswdRequest(getPhone(), HashUtil.hash(getPassword()), getVerifyCode()));
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response.isSuccessful()) {
                    if (response.errorBody() != null){
                        ApiErrorHandler errorHandler = new ApiErrorHandler(getActivity(), getContext()) {
                            @Override
                            public void onAction(String action, String code) {}
                        };
                        errorHandler.handleResponse(response, apiName);
                    } else if (response.errorBody() == null){
                        String res = "";
                        if (response.body() != null) {
                            try {
                                res = new Gson().toJson(response.body());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ApiClient.logResponse("VerifyMemberDialogFragment", "Response", apiName, response.raw().request().url().toString(), String.valueOf(response.code()), res);
                        // The dialog is dismissed before the toast and the listener call, so
                        // completion always closes it, even when no listener is set.
                        dismiss();
                        Toast.makeText(getActivity(), getString(R.string.step_verify_member_success), Toast.LENGTH_SHORT).show();
                        if (listener != null) {
                            // This is the only path that reports completion. The listener gets the
                            // phone and the plain password from getPassword, not the hash that was
                            // sent.
                            listener.onCompleted(getPhone(), getPassword());
                        }
                    }
                } if (!response.isSuccessful()){
                    ApiErrorHandler errorHandler = new ApiErrorHandler(getActivity(), getContext()) {
                        @Override
                        public void onAction(String action, String code) {}
                    };
                    errorHandler.handleResponse(response, apiName);
                }

                hideLoading();
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ApiClient.logResponse("VerifyMemberDialogFragment", "Response", apiName, "", "", t.getMessage());
                AppLog.log("VerifyMemberDialogFragment", "onFailure "+t.getMessage());

                ApiErrorHandler errorHandler = new ApiErrorHandler(getActivity(), getContext()){
                    @Override
                    public void onAction(String action, String code) {
                    }
                };
                errorHandler.handleFailure(call.request().method(), t);

                hideLoading();
            }
        });
    }

    /**
     * Asks the server about the entered phone, and a 2xx reply advances to step 1 for code entry.
     * Unlike the other two requests, its error handler acts on the follow-up the user picks.
     */
    private void requestVerifyPhone() {
        if (!NetworkUtil.checkNetwork(getActivity(), Toast.LENGTH_LONG)) {
            return;
        }

        showLoading();
        ApiClient.init();
        API_command service = ApiClient.retrofit.create(API_command.class);

        String apiName = "VerifyPhoneAPI";
        ApiClient.logRequest("VerifyMemberDialogFragment", apiName);

        // This is the one typed call of the three, so body() exposes getMessage and getCode for
        // logging.
        Call<VerifyPhoneResponse> call = service.VerifyPhone(AppConfig.brandId, new VerifyPhoneRequest(getPhone()));
        call.enqueue(new Callback<VerifyPhoneResponse>() {
            @Override
            public void onResponse(Call<VerifyPhoneResponse> call, Response<VerifyPhoneResponse> response) {
                if (response.isSuccessful()) {
                    if (response.errorBody() != null){
                        String responseString = "";
                        try {
                            responseString = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        ApiClient.logResponse("VerifyMemberDialogFragment", "Response", apiName, response.raw().request().url().toString(), String.valueOf(response.code()), responseString);
                        AppLog.log("VerifyMemberDialogFragment", responseString);
                    } else if (response.errorBody() == null){
                        String res = "";
                        if (response.body() != null) {
                            try {
                                res = new Gson().toJson(response.body());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ApiClient.logResponse("VerifyMemberDialogFragment", "Response", apiName, response.raw().request().url().toString(), String.valueOf(response.code()), res);
                        AppLog.log("VerifyMemberDialogFragment", "onResponse " + response.isSuccessful());
                        // A successful response with no body still moves on to step 1.
                        if (response.body() != null) {
                            AppLog.log("VerifyMemberDialogFragment", response.body().getMessage());
                            AppLog.log("VerifyMemberDialogFragment", response.body().getCode());
                        }
                        // The body's message and code are only logged; they do not choose the
                        // step. Step 1 is reached only from this success path.
                        goToStep(1);
                    }
                } if (!response.isSuccessful()){
                    ApiErrorHandler errorHandler = new ApiErrorHandler(getActivity(), getContext()) {
                        // Follow-up action chosen by the user on the error message
                        @Override
                        public void onAction(String action, String code) {
                            // Actions are matched as exact strings. Any action other than DETAILS,
                            // CALL or GOTO falls to default and does nothing.
                            switch (action) {
                                case "DETAILS":
                                    // The dialog closes even with no listener. In that case
                                    // AppConfig.reloadRequired keeps its previous value.
                                    dismiss();
                                    if (listener != null) {
                                        // reloadRequired is set only when a listener exists, right
                                        // before it is told verification is finished.
                                        AppConfig.reloadRequired = true;
                                        listener.onReloadRequired();
                                    }
                                    break;
                                case "CALL":
                                    // CALL leaves this dialog open and dials
                                    // AppConfig.servicePhone, passing this fragment's child
                                    // fragment manager.
                                    PhoneDialer.getInstance().dial(getChildFragmentManager(), AppConfig.servicePhone);
                                    break;
                                case "GOTO":
                                    // Only the BACK_REGISTER code notifies the listener. Any other
                                    // GOTO code, or a null listener, still closes the dialog.
                                    if (code.equals("BACK_REGISTER")) {
                                        if(listener != null) {
                                            listener.onBackToRegister();
                                        }
                                    }
                                    dismiss();
                                    break;
                                default:
                                    break;
                            }
                        }
                    };
                    errorHandler.handleResponse(response, apiName);
                }

                hideLoading();
            }

            @Override
            public void onFailure(Call<VerifyPhoneResponse> call, Throwable t) {
                ApiClient.logResponse("VerifyMemberDialogFragment", "Response", apiName, "", "", t.getMessage());
                AppLog.log("VerifyMemberDialogFragment", "onFailure "+t.getMessage());

                ApiErrorHandler errorHandler = new ApiErrorHandler(getActivity(), getContext()){
                    @Override
                    public void onAction(String action, String code) {
                    }
                };
                errorHandler.handleFailure(call.request().method(), t);

                hideLoading();
            }
        });
    }

    /**
     * Asks the user to confirm leaving. Both buttons dismiss the confirm dialog and record an
     * event for the current step; steps outside 0 to 2 record nothing. Only confirm also notifies
     * the listener and dismisses this dialog, while cancel keeps the flow where it was.
     */
    private void showCloseDialog() {
        final ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setMessage(getString(R.string.step_verify_member_dialog_subtitle));

        DialogButton cancelBtn = new DialogButton(getActivity().getString(R.string.step_verify_member_dialog_cancel), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The step is read when the button is tapped, not when the confirm dialog was
                // built.
                switch (getCurrentStep()) {
                    case 0:
                        Analytics.getInstance().getTracker().track(AnalyticsEvent.LoginVerifyStep1_CloseNo);
                        break;
                    case 1:
                        Analytics.getInstance().getTracker().track(AnalyticsEvent.LoginVerifyStep2_CloseNo);
                        break;
                    case 2:
                        Analytics.getInstance().getTracker().track(AnalyticsEvent.LoginVerifyStep3_CloseNo);
                        break;
                }
            }
        });
        // AppConfig.themeColor must be a string Color.parseColor accepts, such as "#RRGGBB", or
        // this throws IllegalArgumentException.
        cancelBtn.setColor(Color.parseColor(AppConfig.themeColor));
        dialog.addButton("CANCEL", cancelBtn);

        DialogButton confirmBtn = new DialogButton(getActivity().getString(R.string.step_verify_member_dialog_confirm), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                switch (getCurrentStep()) {
                    case 0:
                        Analytics.getInstance().getTracker().track(AnalyticsEvent.LoginVerifyStep1_CloseYes);
                        break;
                    case 1:
                        Analytics.getInstance().getTracker().track(AnalyticsEvent.LoginVerifyStep2_CloseYes);
                        break;
                    case 2:
                        Analytics.getInstance().getTracker().track(AnalyticsEvent.LoginVerifyStep3_CloseYes);
                        break;
                }
                // Confirming the close reports onReloadRequired, which acts only when the DETAILS
                // action asked for a reload, so an abandoned flow just closes.
                if (listener != null) {
                    // The listener is told before this dialog's own dismiss is called.
                    listener.onReloadRequired();
                }
                dismiss();
            }
        });
        confirmBtn.setColor(Color.parseColor(AppConfig.themeColor));
        dialog.addButton("CONFIRM", confirmBtn);

        // Shown through this fragment's FragmentManager, not the child manager used for the
        // dialer.
        dialog.show(getFragmentManager(), "VerifyMemberDialogFragment");
    }

    /**
     * Set this before the user can finish a step. Notices raised while it is null are dropped, and
     * the dialog still dismisses.
     */
    public void setListener(VerifyMemberListener listener) {
        this.listener = listener;
    }

    @Override
    protected String getPhoneHint(int stepIndex) {
        // Only step 0 gets this dialog's own hint; other steps keep the base class hint.
        if (stepIndex == 0) {
            return getString(R.string.step_verify_member_phone_hint);
        }
        return super.getPhoneHint(stepIndex);
    }

    @Override
    public void onCodeRequested(String phoneNumber, boolean forResending) {
        // A first send and a resend both go through requestVerifyPhone. Only the tracked event
        // differs: step-1 next for a first send, step-2 resend for a resend.
        if (!forResending) {
            Analytics.getInstance().getTracker().track(AnalyticsEvent.LoginVerifyStep1_NextBtn);
        } else {
            Analytics.getInstance().getTracker().track(AnalyticsEvent.LoginVerifyStep2_ResendBtn);
        }
        requestVerifyPhone();
    }

    @Override
    public void onCodeSubmitted(String verifyCode) {
        // Tracks the step-2 next tap and sends the code. Moving to step 2 waits for the server's
        // 2xx.
        Analytics.getInstance().getTracker().track(AnalyticsEvent.LoginVerifyStep2_NextBtn);
        requestVerifyCheck();
    }

    @Override
    public void onResetConfirmed(String password) {
        // Tracks the final OK tap, then sends the hashed password. Completion is reported only
        // after the server's 2xx.
        Analytics.getInstance().getTracker().track(AnalyticsEvent.LoginVerifyStep3_OKBtn_Profile);
        requestVerifyPasswd();
    }

    @Override
    public void onCancel() {
        // Cancelling does not close at once. It records the step the user left from, then asks for
        // confirmation.
        switch (getCurrentStep()) {
            case 0:
                Analytics.getInstance().getTracker().track(AnalyticsEvent.LoginVerifyStep1_Close);
                break;
            case 1:
                Analytics.getInstance().getTracker().track(AnalyticsEvent.LoginVerifyStep2_Close);
                break;
            case 2:
                Analytics.getInstance().getTracker().track(AnalyticsEvent.LoginVerifyStep3_Close);
                break;
        }
        showCloseDialog();
    }

    @Override
    protected String getStepTitle(int stepIndex) {
        // Records a step-view event each time a title is requested, so the event count follows how
        // often the base class asks for titles. Only step 0 gets its own title; steps 1 and 2 fall
        // through to the base class title.
        switch (stepIndex) {
            case 0:
                Analytics.getInstance().getTracker().track(AnalyticsEvent.LoginVerifyStep1);
                return getString(R.string.step_verify_member_phone_title);
            case 1:
                Analytics.getInstance().getTracker().track(AnalyticsEvent.LoginVerifyStep2);
                break;
            case 2:
                Analytics.getInstance().getTracker().track(AnalyticsEvent.LoginVerifyStep3);
                break;
        }
        return super.getStepTitle(stepIndex);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.step_verify_member_title);
    }
}
