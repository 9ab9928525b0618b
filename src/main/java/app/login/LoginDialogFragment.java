/*
 * Shows the full-screen login form and drives sign-in through LoginCommand, locking every control
 * while a request runs and reporting the result to a LoginDialogCallback. Forgotten-password,
 * member-verification and registration child dialogs are created once with the click listener and
 * reused; their callbacks can fill the account and password fields and press the start button in
 * code, so every login goes through the same start-button branch. Registration can leave a
 * VerifyResult that is sent with UpdateMemberCommand only after a successful login, and when an
 * email was required the static verifyEmailPending flag then triggers a verification email
 * request. Credentials remembered by LoginCommand are restored in onResume.
 */
package app.login;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bookfastpos.jumpclub.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.galdetia.doraemon.MainActivity;
import com.galdetia.doraemon.command.API_command;

import java.io.IOException;

import analytics.Analytics;
import analytics.AnalyticsEvent;
import api.ApiClient;
import app.checkio.BaseDialogFragment;
import config.AppConfig;
import member.UpdateMemberCommand;
import request.EmailVerifyRequest;
import request.VerifyResult;
import util.AppLog;
import util.DrawableFactory;
import util.HashUtil;
import util.PrefUtil;
import util.ViewStyler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.step.ForgetPasswordCallback;
import app.forgetpassword.ForgetPasswordDialog;
import register.RegisterAccountDialog;
import register.RegisterCallback;
import register.VerifyEmailDialog;
import app.verify.VerifyMemberDialogFragment;
import app.verify.VerifyMemberListener;

/**
 * The host activity must be MainActivity: the reload callbacks cast getActivity() to it.
 */
public class LoginDialogFragment extends BaseDialogFragment {

    /**
     * Static, so it outlives a single dialog instance: set when the email dialog closes, cleared
     * and acted on only when UpdateMemberCommand succeeds after a login; if no update runs or it
     * fails, the flag stays true for a later successful update.
     */
    private static boolean verifyEmailPending = false;

    //region Fields
    private FloatingActionButton cancelButton;
    /**
     * Views are looked up in onViewCreated; every method below that touches them assumes that has
     * run.
     */
    private TextView forgotPasswordView, certifyMemberView;
    private Button createAccountButton, startButton;
    private TextInputEditText accountInput, passwordInput;
    private CheckBox rememberCheckBox;
    //endregion

    private LoginDialogCallback dialogCallback;

    //region TextWatcher
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: a 7-character account keeps the button disabled whatever the password; 8
            // characters plus any password enables it. Both fields are read on every change
            // because this one watcher is attached to both.
            if (accountInput.getText().length() >= 8 && passwordInput.getText().length() >= 1) {
                startButton.setEnabled(true);
            } else {
                startButton.setEnabled(false);
            }
        }
    };
    //endregion

    //region ClickListener
    private View.OnClickListener clickListener = new View.OnClickListener() {

        // The same instances are shown again on each click, and their callbacks are replaced each
        // time.
        final ForgetPasswordDialog forgetPasswordDialog = new ForgetPasswordDialog();
        final VerifyMemberDialogFragment verifyMemberDialog = new VerifyMemberDialogFragment();
        final RegisterAccountDialog registerDialog = new RegisterAccountDialog();

        // Set by the registration dialog's onVerifyResult and sent after the next successful
        // login; every UpdateMemberCommand outcome resets it to null.
        private VerifyResult verifyResult;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_cancel:
                    Analytics.getInstance().getTracker().track(AnalyticsEvent.Login_Close);
                    dismiss();
                    if (dialogCallback != null) {
                        dialogCallback.onCancel();
                    }
                    break;
                case R.id.txt_forgot_password:
                    Analytics.getInstance().getTracker().track(AnalyticsEvent.Login_ForgotPassword);
                    Analytics.getInstance().getTracker().track(AnalyticsEvent.ForgotPasswordStep1);
                    // 忘記密碼
                    forgetPasswordDialog.setCallback(new ForgetPasswordCallback() {

                        // Nothing is filled in after a password reset.
                        @Override
                        public void onCompleted(String account, String password) {
                        }

                        @Override
                        public void onReloadRequired() {
                            // Acts only while the global reloadRequired flag is set, and clears it
                            // first so a second callback does nothing; the tab switch runs only
                            // when a dialogCallback is set.
                            if (AppConfig.reloadRequired) {
                                AppConfig.reloadRequired = false;
                                // 關閉登入並回到介紹頁
                                dismiss();

                                if (dialogCallback != null) {
                                    dialogCallback.onCancel();
                                    ((MainActivity) getActivity()).selectTabWithRefresh(MainActivity.TabType.INTRODUCTION, 2);
                                }
                            }
                        }
                    });
                    forgetPasswordDialog.show(getChildFragmentManager(), "VerifyMemberDialogFragment");
                    break;
                case R.id.btn_certification_member:
                    Analytics.getInstance().getTracker().track(AnalyticsEvent.Login_Member);
                    Analytics.getInstance().getTracker().track(AnalyticsEvent.LoginVerifyStep1);
                    // 無法登入會員
                    verifyMemberDialog.setListener(new VerifyMemberListener() {
                        @Override
                        public void onBackToRegister() {
                            // Goes to registration by running the create-account click branch.
                            createAccountButton.performClick();
                        }

                        @Override
                        public void onCompleted(String account, String password) {
                            accountInput.setText(account);
                            passwordInput.setText(password);
                            // Runs the start-button branch with the filled fields; performClick
                            // calls the listener even if the button is disabled.
                            startButton.performClick();
                        }

                        @Override
                        public void onReloadRequired() {
                            // Same reload handling as in the forgotten-password flow.
                            if (AppConfig.reloadRequired) {
                                AppConfig.reloadRequired = false;
                                // 關閉登入並回到介紹頁
                                dismiss();

                                if (dialogCallback != null) {
                                    dialogCallback.onCancel();
                                    ((MainActivity) getActivity()).selectTabWithRefresh(MainActivity.TabType.INTRODUCTION, 2);
                                }
                            }
                        }
                    });
                    verifyMemberDialog.show(getChildFragmentManager(), "VerifyMemberDialogFragment");
                    break;
                case R.id.btn_create_account:
                    Analytics.getInstance().getTracker().track(AnalyticsEvent.Login_SignUp);
                    Analytics.getInstance().getTracker().track(AnalyticsEvent.SignUpStep1);
                    // 註冊帳號
                    registerDialog.setCallback(new RegisterCallback() {
                        @Override
                        public void onRegistered(String account, String password) {
                            // The preference is read as text, so only true in any letter case
                            // makes email required; any other value means not required.
                            boolean isRequired = Boolean.valueOf(PrefUtil.get(getContext(), "isIsEmailRequired", "string"));
                            if (isRequired) {
                                // 如果為True Email 是必填
                                // 就開Dialog要求用戶輸入EmailDialog
                                showVerifyEmailDialog(account, password);
                            } else {
                                // 不是必填就直接登入
                                setControlsLocked(true);
                                // Setting the text fires the watcher, which may enable the start
                                // button again after the lock; the start branch then locks
                                // everything once more.
                                accountInput.setText(account);
                                passwordInput.setText(password);
                                startButton.performClick();
                            }
                        }

                        @Override
                        public void onReloadRequired() {
                            // Same reload handling as the other two child dialogs.
                            if (AppConfig.reloadRequired) {
                                AppConfig.reloadRequired = false;
                                // 關閉登入並回到介紹頁
                                dismiss();

                                if (dialogCallback != null) {
                                    dialogCallback.onCancel();
                                    ((MainActivity) getActivity()).selectTabWithRefresh(MainActivity.TabType.INTRODUCTION, 2);
                                }
                            }
                        }

                        @Override
                        public void onVerifyMember() {
                            // Switches to member verification by running that view's click branch.
                            certifyMemberView.performClick();
                        }

                        @Override
                        public void onVerifyResult(VerifyResult result) {
                            // Only kept here; the start branch sends it after login succeeds.
                            verifyResult = result;
                        }
                    });
                    registerDialog.show(getChildFragmentManager(), "RegisterAccountDialogFragment");
                    break;
                case R.id.btn_start_use:
                    Analytics.getInstance().getTracker().track(AnalyticsEvent.Login_StartNow);
                    // Stays locked until onLoginFailed or the delayed step in onLoginSucceeded
                    // unlocks; onLoginStarted is left empty because locking already happens here.
                    setControlsLocked(true);
                    // API
                    LoginCommand command = new LoginCommand(getContext()) {

                        @Override
                        public void onLoginFailed() {
                            // Unlocks so the user can try again, then reports false.
                            setControlsLocked(false);
                            if (dialogCallback != null) {
                                dialogCallback.onLoginFinished(false);
                            }
                        }

                        @Override
                        public void onLoginSucceeded() {
                            // 註冊時留下的資料，登入成功後送出
                            if (verifyResult != null) {
                                // The update is started but not awaited: the dialog is still
                                // dismissed after 200 ms whatever it does, and its success is
                                // where a pending verification email is sent.
                                new UpdateMemberCommand(getContext()) {
                                    @Override
                                    public void onFailure() {
                                        verifyResult = null;
                                    }

                                    @Override
                                    public void onSuccess(Object results) {
                                        verifyResult = null;

                                        // Example: with email required, closing the email dialog
                                        // sets the flag; after login the member update succeeds,
                                        // the flag is cleared and sendVerifyEmail runs once.
                                        if (verifyEmailPending) {
                                            verifyEmailPending = false;
                                            sendVerifyEmail();
                                        }
                                    }

                                    @Override
                                    public void onError() {
                                        verifyResult = null;
                                    }
                                }.execute(verifyResult);
                            }

                            // Handler() binds to the current thread's looper, the main thread in
                            // this Retrofit callback; after 200 ms the controls unlock, success is
                            // reported and the dialog is dismissed, in that order.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    setControlsLocked(false);

                                    if (dialogCallback != null) {
                                        dialogCallback.onLoginFinished(true);
                                    }

                                    dismiss();
                                }
                            }, 200);
                        }

                        @Override
                        public void onLoginStarted() {
                        }
                    };
                    // The fields are read at click time, so text filled in by the child dialogs is
                    // what gets sent.
                    command.login(accountInput.getText().toString(), passwordInput.getText().toString(), rememberCheckBox.isChecked());
                    break;
            }
        }
    };
    //endregion

    //region OnCheckedChangeListener
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only tracks the toggle; LoginCommand reads the checkbox at login time. setChecked in
            // onResume also lands here when the stored value differs from the current state.
            Analytics.getInstance().getTracker().track(AnalyticsEvent.Login_RememberMe);
        }
    };
    //endregion

    //region Override
    @Override
    public void onResume() {
        // Runs on every resume, so both fields are reset from preferences each time, replacing any
        // text typed before.
        super.onResume();

        // 上一次記住密碼記錄
        rememberCheckBox.setChecked(Boolean.valueOf(PrefUtil.get(getContext(), "remember_pwd", "boolean")));
        // 若有記住 => 顯示上一次登入的帳號密碼
        accountInput.setText(rememberCheckBox.isChecked() ?
                PrefUtil.get(getContext(), "member_account", "string") : "");
        // 若有記住 => 顯示上一次登入的帳號密碼
        passwordInput.setText(rememberCheckBox.isChecked() ?
                PrefUtil.getSecret(getContext(), "member_password") : "");
        // 控制是否需要顯示註冊按鈕
        createAccountButton.setVisibility(AppConfig.isAppCanRegister ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Color.parseColor throws IllegalArgumentException when AppConfig.themeColor is not a
        // parsable colour, before any view is wired.
        int primaryColor = Color.parseColor(AppConfig.themeColor);

        cancelButton = view.findViewById(R.id.img_cancel);
        cancelButton.setOnClickListener(clickListener);
        ViewStyler.setImageTint(cancelButton, primaryColor);

        accountInput = view.findViewById(R.id.edittext_account);
        accountInput.addTextChangedListener(textWatcher);
        passwordInput = view.findViewById(R.id.edittext_password);
        passwordInput.addTextChangedListener(textWatcher);

        rememberCheckBox = view.findViewById(R.id.chk_remember_pwd);
        rememberCheckBox.setOnCheckedChangeListener(checkedListener);

        // 記住密碼染成主題色
        androidx.core.widget.CompoundButtonCompat.setButtonTintList(rememberCheckBox, new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{}},
                new int[]{
                        primaryColor,
                        primaryColor}));

        forgotPasswordView = view.findViewById(R.id.txt_forgot_password);
        forgotPasswordView.setOnClickListener(clickListener);
        forgotPasswordView.setTextColor(primaryColor);

        startButton = view.findViewById(R.id.btn_start_use);
        startButton.setOnClickListener(clickListener);

        // The disable colour goes first, then the button content colour fills the other four
        // arguments of stateColors.
        startButton.setTextColor(DrawableFactory.stateColors(
                getContext().getResources().getColor(R.color.color_button_disable),
                getContext().getResources().getColor(R.color.color_button_content),
                getContext().getResources().getColor(R.color.color_button_content),
                getContext().getResources().getColor(R.color.color_button_content),
                getContext().getResources().getColor(R.color.color_button_content)));

        ViewStyler.setBackground(startButton, DrawableFactory.roundRect(10,
                primaryColor, getContext().getResources().getColor(R.color.color_disable_background)));

        createAccountButton = view.findViewById(R.id.btn_create_account);
        createAccountButton.setOnClickListener(clickListener);

        createAccountButton.setTextColor(DrawableFactory.stateColors(
                getContext().getResources().getColor(R.color.color_button_disable),
                primaryColor,
                primaryColor,
                primaryColor,
                primaryColor));

        // Create-account and certify-member share this outlined style with text and stroke in the
        // theme colour.
        ViewStyler.setBackground(createAccountButton, DrawableFactory.createStrokeDrawable(10,
                2, primaryColor, getContext().getResources().getColor(R.color.color_disable_background)));

        certifyMemberView = view.findViewById(R.id.btn_certification_member);
        certifyMemberView.setOnClickListener(clickListener);

        certifyMemberView.setTextColor(DrawableFactory.stateColors(
                getContext().getResources().getColor(R.color.color_button_disable),
                primaryColor,
                primaryColor,
                primaryColor,
                primaryColor));

        ViewStyler.setBackground(certifyMemberView, DrawableFactory.createStrokeDrawable(10,
                2, primaryColor, getContext().getResources().getColor(R.color.color_disable_background)));
    }
    //endregion

    public void setDialogCallback(LoginDialogCallback callback) {
        // May stay null; every use checks for null before calling it.
        this.dialogCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A Login event is tracked each time the view is inflated.
        Analytics.getInstance().getTracker().track(AnalyticsEvent.Login);
        return inflater.inflate(R.layout.dialog_fragment_login, container, false);
    }

    /**
     * Toggles all eight controls together; called with true before each login start and with false
     * from the login outcome hooks.
     */
    private void setControlsLocked(boolean locked) {
        cancelButton.setEnabled(!locked);
        forgotPasswordView.setEnabled(!locked);
        certifyMemberView.setEnabled(!locked);
        rememberCheckBox.setEnabled(!locked);
        accountInput.setEnabled(!locked);
        passwordInput.setEnabled(!locked);
        startButton.setEnabled(!locked);
        createAccountButton.setEnabled(!locked);
    }

    private void sendVerifyEmail() {
        // 以企業代碼、手機號碼與 Email 組成驗證碼
        AppLog.log(LoginDialogFragment.class.getSimpleName(), "Send Verify Email ~ ");
        // Reads through MainActivity.appContext instead of the fragment, so this does not need the
        // fragment to still be attached.
        String email = PrefUtil.get(MainActivity.appContext, "verify_email", "string");
        // Drops the first character and keeps the next nine: a stored 0912345678 becomes
        // 886912345678. A stored value shorter than ten characters makes substring throw
        // StringIndexOutOfBoundsException.
        String phoneNumber = "886" + PrefUtil.get(MainActivity.appContext, "verify_phone", "string").substring(1, 10);
        // The hashed text joins brand id, converted phone number and email with underscores, as
        // brandId_886912345678_email.
        String verifyHash = HashUtil.hash(AppConfig.brandId + "_" + phoneNumber + "_" + email);
        EmailVerifyRequest request = new EmailVerifyRequest(verifyHash, phoneNumber);
        postEmailVerify(request);
    }

    //region API
    private void postEmailVerify(EmailVerifyRequest request) {
        String className = LoginDialogFragment.class.getSimpleName();

        ApiClient.init();
        API_command service = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest(className, "emailVerifyAPI");
        // Whatever the outcome, only the log is written; nothing is shown and nothing is retried.
        Call<Object> call = service.sendEmailToVerify(AppConfig.brandId, request);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response.isSuccessful()) {
                    String strResponse = "";
                    if (response.errorBody() != null) {
                        try {
                            strResponse = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        AppLog.log(className, strResponse);
                    } else if (response.body() != null) {
                        try {
                            strResponse = new Gson().toJson(response.body());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    ApiClient.logResponse(className, "Response", "emailVerifyAPI",
                            response.raw().request().url().toString(),
                            String.valueOf(response.code()), strResponse);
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

                        ApiClient.logResponse(className, "Response", "emailVerifyAPI",
                                response.raw().request().url().toString(),
                                String.valueOf(response.code()), strResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // No response exists, so URL and code are logged as empty strings.
                ApiClient.logResponse(className, "Response", "emailVerifyAPI", "", "", t.getMessage());
                AppLog.log(className, "onFailure " + t.getMessage());
            }
        });
    }
    //endregion

    public void showVerifyEmailDialog(final String emailAccount, final String emailPassword) {
        BaseDialogFragment dialog = new VerifyEmailDialog();

        // The listener runs however the email dialog closes, so a login is attempted after it in
        // every case.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setControlsLocked(true);

                // Set before the click so the success path of that login sees it.
                verifyEmailPending = true;
                accountInput.setText(emailAccount);
                passwordInput.setText(emailPassword);
                startButton.performClick();
            }
        });
        dialog.show(getChildFragmentManager(), "LoginDialogFragment");
    }

    /**
     * Back cancels the dialog as its close button does.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (dialogCallback != null) {
            dialogCallback.onCancel();
        }
    }

    //region 實作
    @Override
    public double getWidthRatio() {
        return 1.0;
    }

    @Override
    public double getHeightRatio() {
        return 1.0;
    }

    @Override
    public boolean isOutsideCancelable() {
        return true;
    }
    //endregion
}
