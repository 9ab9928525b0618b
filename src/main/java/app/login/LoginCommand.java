/*
 * Sends a login request to the server and, on a 2xx response, stores the returned member identity
 * in AppConfig's static fields and in preferences, then posts a message to several other screens'
 * static handlers. Subclasses supply three hooks: login calls onLoginStarted once the network
 * check passes, then onLoginSucceeded or onLoginFailed from the asynchronous Retrofit callback.
 * Error responses and transport failures open an ErrorDialog whose action callback can still
 * report success when AppConfig.reloadRequired is set. The Context given to the constructor is
 * used for the network check, preferences, the toast and dialogs, including after the response
 * arrives.
 */
package app.login;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.widget.TextView;
import android.widget.Toast;

import com.bookfastpos.jumpclub.R;
import com.google.gson.Gson;
import com.galdetia.doraemon.command.API_command;

import account.AccountDetailFragment;
import app.account.MyAccountInfoFragment;
import analytics.Analytics;
import analytics.AnalyticsEvent;
import api.ApiClient;
import config.AppConfig;
import device.DeviceInfo;
import app.home.HomeFragment;
import home.MainFragment;
import request.LoginRequest;
import account.LoginResponse;
import dialog.DialogBuilder;
import util.ActionCallback;
import util.AppLog;
import util.DetailItemBinder;
import util.ErrorDialog;
import util.NetworkUtil;
import util.HashUtil;
import util.PrefUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The only per-instance state is the context and the error callback, so one instance can run login
 * more than once.
 */
public abstract class LoginCommand {

    /**
     * Used in every later step, including inside the asynchronous response callback and the
     * ErrorDialog action.
     */
    private Context context;

    public LoginCommand(Context context) {
        this.context = context;
    }

    /**
     * Called once the network check has passed, before the request is built.
     */
    public abstract void onLoginStarted();

    /**
     * Called after a 2xx response has been stored, and also from the error dialog action when
     * AppConfig.reloadRequired is true.
     */
    public abstract void onLoginSucceeded();

    /**
     * Called after an HTTP error response or a transport failure, right after its ErrorDialog is
     * created.
     */
    public abstract void onLoginFailed();

    //region API
    public void login(final String account, final String password, final boolean isChecked) {
        // 檢查網路狀態
        if (!NetworkUtil.checkNetwork(context, 0)) {
            // No hook is called when the network check fails.
            return;
        }

        onLoginStarted();

        // Tag for every ApiClient and AppLog entry of this request.
        String className = "Login_Command";
        // Device identifier from the platform settings, sent as part of the request.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // init runs before ApiClient.retrofit is read, because the service is created from that
        // static field.
        ApiClient.init();
        API_command service = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest(className, "LoginAPI");
        // The password is sent only as HashUtil.hash output; the raw value is kept only for the
        // remember-password preference below. The version text is a fixed literal, sent with the
        // OS release and device model from Build.
        LoginRequest request = new LoginRequest(
                account,
                HashUtil.hash(password),
                androidId,
                DeviceInfo.getInstance().getToken(),
                "3.7.0",
                "android",
                Build.VERSION.RELEASE,
                Build.MODEL);
        Call<LoginResponse> call = service.Login(AppConfig.brandId, request);
        // enqueue returns at once; Retrofit on Android delivers onResponse and onFailure on the
        // main thread, which the toast and dialogs below need.
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response.isSuccessful()) {
                    String strResponse = "";
                    if (response.errorBody() != null) {
                        try {
                            strResponse = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        ApiClient.logResponse(className, "Response", "LoginAPI", response.raw().request().url().toString(),
                                String.valueOf(response.code()), strResponse);

                        AppLog.log(className, strResponse);
                    } else {
                        // The body is turned back into JSON with Gson only to write it to the
                        // response log.
                        if (response.body() != null) {
                            try {
                                strResponse = new Gson().toJson(response.body());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ApiClient.logResponse(className, "Response", "LoginAPI", response.raw().request().url().toString(),
                                String.valueOf(response.code()), strResponse);

                        // The success event is tracked only on this path.
                        Analytics.getInstance().getTracker().track(AnalyticsEvent.Login_StartNow_OK);

                        // Session values go to AppConfig's static fields for the running process
                        // and to preferences for later launches; the same account text is saved
                        // under both phone_number and member_account.
                        AppConfig.memberId = response.body().getUserId();
                        AppConfig.sessionId = response.body().getSessionId();
                        AppConfig.memberToken = response.body().getMemberToken();
                        AppConfig.memberStatus = response.body().getMemberState();

                        PrefUtil.putValue(context, "userId", response.body().getUserId(), "string");
                        PrefUtil.putValue(context, "sessionId", response.body().getSessionId(), "string");
                        PrefUtil.putValue(context, "phone_number", account, "string");
                        PrefUtil.putValue(context, "member_account", account, "string");
                        // With the box unchecked an empty string overwrites any saved password, so
                        // an earlier remembered password does not outlive a login without
                        // remember; LoginDialogFragment.onResume reads it back only when
                        // remember_pwd is true.
                        PrefUtil.putSecret(context, "member_password", isChecked ? password : "");
                        // Stored as the text true or false, which Boolean.valueOf turns back into
                        // the checkbox state.
                        PrefUtil.putValue(context, "remember_pwd", String.valueOf(isChecked), "boolean");

                        // Posts an empty message with what set to -1 to the static handlers of
                        // four screens.
                        HomeFragment.messageHandler.sendEmptyMessage(-1);
                        MainFragment.handler.sendEmptyMessage(-1);
                        MyAccountInfoFragment.reloadHandler.sendEmptyMessage(-1);

                        AccountDetailFragment.refreshHandler.sendEmptyMessage(-1);

                        Toast.makeText(context, context.getResources().getString(R.string.login_success_msg), Toast.LENGTH_SHORT).show();
                        onLoginSucceeded();
                    }
                } else {
                    if (!response.isSuccessful()) {
                        String strResponse = "";
                        if (response.errorBody() != null) {
                            try {
                                strResponse = response.errorBody().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        ApiClient.logResponse(className, "Response", "LoginAPI", response.raw().request().url().toString(),
                                String.valueOf(response.code()), strResponse);

                        // For 400, 401 or 403 the server's error text goes to ErrorDialog with the
                        // true flag; any other code, such as 500, gets a dialog with no text.
                        if (response.code() == 400 || response.code() == 401 || response.code() == 403) {
                            new ErrorDialog(context, errorCallback, true, response.isSuccessful(), strResponse, 0);
                        } else {
                            new ErrorDialog(context, errorCallback, false, false, null, 0);
                        }

                        // onLoginFailed runs right after the dialog is created, not after it is
                        // closed.
                        onLoginFailed();
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // No HTTP response exists here, so URL and status code are logged as empty
                // strings.
                ApiClient.logResponse(className, "Response", "LoginAPI", "", "", t.getMessage());
                AppLog.log(className, "onFailure " + t.getMessage());

                // A SocketTimeoutException picks dialog type 2; any other throwable, such as a
                // refused connection, picks 1.
                if (t instanceof SocketTimeoutException) {
                    // "should be a timeout"
                    new ErrorDialog(context, errorCallback, false, false, null, 2);
                } else {
                    new ErrorDialog(context, errorCallback, false, false, null, 1);
                }

                onLoginFailed();
            }
        });
    }
    //endregion

    //region Error Callback
    private ActionCallback errorCallback = new ActionCallback() {

        // Nothing happens on cancel; onLoginFailed has already been called.
        @Override
        public void onCancel() {

        }

        // Runs when the ErrorDialog action is taken; the arguments are cast to DialogBuilder and
        // TextView, so any other types throw ClassCastException.
        @Override
        public void onAction(Object dialogObject, Object view) {
            DialogBuilder dialog = (DialogBuilder) dialogObject;
            TextView validateLink = (TextView) view;

            // The two tags stored on the tapped view go to DetailItemBinder together with the
            // dialog.
            new DetailItemBinder(context, dialog, validateLink.getTag(R.id.tag_first), validateLink.getTag(R.id.tag_second));
            // 需要重新載入時視同登入完成
            if (AppConfig.reloadRequired) {
                // LoginCommand.this reaches the outer instance's hook, so for one login a caller
                // can receive onLoginFailed and later onLoginSucceeded.
                LoginCommand.this.onLoginSucceeded();
            }
        }
    };
    //endregion
}
