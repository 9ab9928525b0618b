/*
 * Drives the step views for a subclass that does the server work. onCreateView finds the views and
 * shows step 0. Next calls onCodeRequested, onCodeSubmitted or onResetConfirmed according to the
 * current step, and Resend always calls onCodeRequested with isResend true. The subclass moves on
 * with goToStep and can wrap its calls with showLoading and hideLoading.
 */
package app.step;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bookfastpos.jumpclub.R;

import app.checkio.BaseDialogFragment;

/**
 * A full-screen dialog in three steps: 0 the phone number (a code is sent to it), 1 the code
 * (with resend), 2 the password. A step's button reports to the subclass, which calls goToStep once
 * the server has accepted it.
 */
public abstract class BaseStepDialog extends BaseDialogFragment {
    /**
     * Starts at 0 and changes only through goToStep.
     */
    private int currentStep;
    private View[] stepLayouts;
    private TextView stepTitleView;
    private EditText phoneInput, codeInput, passwordInput;
    private View loadingView;

    protected abstract String getTitle();

    public abstract void onCodeRequested(String phone, boolean isResend);

    public abstract void onCodeSubmitted(String code);

    public abstract void onResetConfirmed(String password);

    /**
     * The close button.
     */
    public abstract void onCancel();

    protected String getStepTitle(int step) {
        switch (step) {
            case 1:
                // Reads the phone field when the step is entered; the title is not refreshed after
                // that.
                return getString(R.string.step_code_title, getPhone());
            case 2:
                return getString(R.string.step_password_title);
            default:
                return getString(R.string.step_phone_title);
        }
    }

    /**
     * Same hint for every step; a subclass can override it per step, since goToStep passes the
     * step.
     */
    protected String getPhoneHint(int step) {
        return getString(R.string.step_phone_hint);
    }

    @Override
    public double getWidthRatio() {
        // With both ratios at 1, BaseDialogFragment sizes the window to the full display width and
        // height.
        return 1;
    }

    @Override
    public double getHeightRatio() {
        return 1;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_step, container, false);
        ((TextView) view.findViewById(R.id.txt_title)).setText(getTitle());
        stepTitleView = view.findViewById(R.id.txt_step_title);
        stepLayouts = new View[]{view.findViewById(R.id.layout_step_phone), view.findViewById(R.id.layout_step_code),
                view.findViewById(R.id.layout_step_password)};
        phoneInput = view.findViewById(R.id.edittext_phone);
        codeInput = view.findViewById(R.id.edittext_code);
        passwordInput = view.findViewById(R.id.edittext_password);
        loadingView = view.findViewById(R.id.progress_loading);
        view.findViewById(R.id.img_cancel).setOnClickListener(v -> onCancel());
        view.findViewById(R.id.btn_resend).setOnClickListener(v -> onCodeRequested(getPhone(), true));
        view.findViewById(R.id.btn_next).setOnClickListener(v -> {
            switch (currentStep) {
                case 0:
                    onCodeRequested(getPhone(), false);
                    break;
                case 1:
                    onCodeSubmitted(getVerifyCode());
                    break;
                // Any step other than 0 or 1 counts as the password step.
                default:
                    onResetConfirmed(getPassword());
                    break;
            }
        });
        // goToStep needs the views found above, so it can only be called once the view exists;
        // called earlier, stepLayouts is still null.
        goToStep(0);
        return view;
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public void goToStep(int step) {
        currentStep = step;
        for (int i = 0; i < stepLayouts.length; i++) {
            // A step outside 0 to 2 hides all three layouts, while its title falls back to the
            // phone step's.
            stepLayouts[i].setVisibility(i == step ? View.VISIBLE : View.GONE);
        }
        phoneInput.setHint(getPhoneHint(step));
        stepTitleView.setText(getStepTitle(step));
    }

    public String getPhone() {
        return phoneInput.getText().toString().trim();
    }

    public String getVerifyCode() {
        return codeInput.getText().toString().trim();
    }

    public String getPassword() {
        // Unlike the phone and code, the password is not trimmed, so leading or trailing spaces
        // are kept.
        return passwordInput.getText().toString();
    }

    public void showLoading() {
        // Only changes the progress view's visibility.
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }
}
