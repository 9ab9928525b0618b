/*
 * Builds the settings screen and drives four server calls through API_command: reading and writing
 * the push flag, changing the password, and deleting the account. onCreateView wires the views,
 * then loadPushSetting calls ApiClient.init and fills pushSwitch. Toggling the switch sends a
 * value only after that first reply has arrived. A password change sends both passwords hashed
 * and, on success, may update the saved password. Deletion passes through a confirmation dialog,
 * and when the server accepts it the code logs out and returns to the index tab.
 */
package setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bookfastpos.jumpclub.R;
import com.galdetia.doraemon.MainActivity;
import com.galdetia.doraemon.command.API_command;

import java.util.Arrays;
import java.util.Map;

import api.ApiClient;
import base.BaseFragment;
import config.AppConfig;
import dialog.DialogBuilder;
import member.ChangePasswordResponse;
import request.ChangePasswordRequest;
import request.PushNotificationRequest;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util.HashUtil;
import util.PrefUtil;

/**
 * The member's settings: push messages on or off (Get/SetPushNotification), a new password
 * (ChangePassword) and the deletion of the account (deleteAccount), which logs out.
 */
public class SettingsFragment extends BaseFragment {
    /**
     * Shared by onCreateView and the push callbacks. Its change listener is attached only inside
     * loadPushSetting's reply handler.
     */
    private CompoundButton pushSwitch;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        view.findViewById(R.id.img_cancel).setOnClickListener(v -> getActivity().onBackPressed());
        pushSwitch = view.findViewById(R.id.switch_push);
        final EditText oldPasswordEdit = view.findViewById(R.id.edit_old_password);
        final EditText newPasswordEdit = view.findViewById(R.id.edit_new_password);
        // The field texts are read at click time, so the latest typing is sent. Empty fields are
        // passed on unchecked.
        view.findViewById(R.id.btn_change_password).setOnClickListener(v ->
                changePassword(oldPasswordEdit.getText().toString(), newPasswordEdit.getText().toString()));
        view.findViewById(R.id.btn_delete_account).setOnClickListener(v -> confirmDeleteAccount());
        loadPushSetting();
        return view;
    }

    private void loadPushSetting() {
        // Only this request calls ApiClient.init. setPushSetting, changePassword and deleteAccount
        // use ApiClient.retrofit as it stands, and they are reached only from views built after
        // this call.
        ApiClient.init();
        ApiClient.logRequest("SettingsFragment", "GetPushNotification");
        ApiClient.retrofit.create(API_command.class).GetPushNotification(AppConfig.brandId, AppConfig.memberId).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response.isSuccessful() && response.body() instanceof Map && isAdded()) {
                    // Boolean.TRUE.equals turns a missing, null or non-boolean isPushEnabled into
                    // false, so the switch then shows off.
                    pushSwitch.setChecked(Boolean.TRUE.equals(((Map<?, ?>) response.body()).get("isPushEnabled")));
                }
                // Attached after setChecked so that showing the stored value does not send it
                // straight back. It is attached on any reply, even an unsuccessful one, but not in
                // onFailure, where the switch stays inert.
                pushSwitch.setOnCheckedChangeListener((button, checked) -> setPushSetting(checked));
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ApiClient.logResponse("SettingsFragment", "Response", "GetPushNotification", "", "", t.getMessage());
            }
        });
    }

    /**
     * The reply is only logged. The switch is not turned back if the server refuses or the call
     * fails.
     */
    private void setPushSetting(boolean enabled) {
        ApiClient.logRequest("SettingsFragment", "SetPushNotification");
        ApiClient.retrofit.create(API_command.class).SetPushNotification(AppConfig.brandId, AppConfig.memberId,
                new PushNotificationRequest(enabled)).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                ApiClient.logResponse("SettingsFragment", "Response", "SetPushNotification",
                        response.raw().request().url().toString(), String.valueOf(response.code()), String.valueOf(response.body()));
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ApiClient.logResponse("SettingsFragment", "Response", "SetPushNotification", "", "", t.getMessage());
            }
        });
    }

    private void changePassword(String oldPassword, String newPassword) {
        ApiClient.logRequest("SettingsFragment", "ChangePassword");
        // Both passwords are hashed with HashUtil.hash before they are sent.
        ApiClient.retrofit.create(API_command.class).ChangePassword(AppConfig.brandId,
                new ChangePasswordRequest(HashUtil.hash(oldPassword), HashUtil.hash(newPassword)))
                .enqueue(new Callback<ChangePasswordResponse>() {
                    @Override
                    public void onResponse(Call<ChangePasswordResponse> call, Response<ChangePasswordResponse> response) {
                        // The reply can arrive after the fragment is detached. The toasts and
                        // prefs below need its context.
                        if (!isAdded()) {
                            return;
                        }
                        if (response.isSuccessful() && response.body() != null) {
                            Toast.makeText(getContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            // The saved password is overwritten only when a non-empty one was
                            // saved before, and it is replaced with the plain new text through
                            // putSecret.
                            if (!TextUtils.isEmpty(PrefUtil.get(getContext(), "member_password", "string"))) {
                                PrefUtil.putSecret(getContext(), "member_password", newPassword);
                            }
                        } else {
                            // Any unsuccessful code or empty body shows the refused message.
                            Toast.makeText(getContext(), R.string.settings_password_refused, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ChangePasswordResponse> call, Throwable t) {
                        // The failure toast has no isAdded check and uses getAppContext.
                        Toast.makeText(getAppContext(), R.string.error_connection, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void confirmDeleteAccount() {
        final DialogBuilder dialog = new DialogBuilder();
        dialog.show(getActivity(), getString(R.string.settings_delete_account), getString(R.string.settings_delete_account_message),
                Arrays.asList(getString(R.string.default_text_cancel), getString(R.string.default_text_determine)));
        dialog.confirmButton.setOnClickListener(v -> dialog.dismiss());
        // The dialog is closed before deleteAccount starts, so it is not left open while the
        // request is pending.
        dialog.cancelButton.setOnClickListener(v -> {
            dialog.dismiss();
            deleteAccount();
        });
    }

    private void deleteAccount() {
        ApiClient.logRequest("SettingsFragment", "deleteAccount");
        // The account id comes from the member_account pref, not from AppConfig.memberId as in the
        // push calls.
        ApiClient.retrofit.create(API_command.class).deleteAccount(AppConfig.brandId, PrefUtil.get(getContext(), "member_account", "string"))
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        // An unsuccessful reply or a detached fragment leaves everything as it is,
                        // with no message.
                        if (response.isSuccessful() && isAdded()) {
                            MainActivity activity = (MainActivity) getActivity();
                            // Logs out first, then leaves this screen, then switches to the index
                            // tab.
                            activity.logout(false);
                            activity.onBackPressed();
                            activity.selectTab(MainActivity.TabType.INDEX, false);
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        // Only a failed call shows a message. An unsuccessful HTTP reply stays
                        // silent.
                        Toast.makeText(getAppContext(), R.string.error_connection, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
