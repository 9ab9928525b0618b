/*
 * Shows the member's profile in four edit fields and saves edits back to the server. onCreateView
 * binds the fields before loadMemberInfo starts the GetMemberInformation request, and that
 * request's callback fills the fields in. The save button passes the fields' current text, as a
 * VerifyResult, to an UpdateMemberCommand whose callbacks toast the outcome. Both calls use the
 * brand and member ids from AppConfig.
 */
package member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bookfastpos.jumpclub.R;
import com.galdetia.doraemon.command.API_command;

import api.ApiClient;
import app.account.MyAccountInfoFragment;
import base.BaseFragment;
import config.AppConfig;
import request.VerifyResult;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The member's profile (GetMemberInformation): name, e-mail, birthday and mobile carrier, edited
 * and saved with UpdateMemberCommand.
 */
public class MemberInfoFragment extends BaseFragment {
    private EditText nameEdit;
    private EditText emailEdit;
    private EditText birthdayEdit;
    private EditText mobileCarrierEdit;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_info, container, false);
        view.findViewById(R.id.img_cancel).setOnClickListener(v -> getActivity().onBackPressed());
        nameEdit = view.findViewById(R.id.edit_name);
        emailEdit = view.findViewById(R.id.edit_email);
        birthdayEdit = view.findViewById(R.id.edit_birthday);
        mobileCarrierEdit = view.findViewById(R.id.edit_mobile_carrier);
        view.findViewById(R.id.btn_save).setOnClickListener(v -> saveMemberInfo());
        // This runs after the four fields are bound, because the callback writes into them.
        loadMemberInfo();
        return view;
    }

    private void loadMemberInfo() {
        ApiClient.init();
        ApiClient.logRequest("MemberInfoFragment", "GetMemberInformation");
        ApiClient.retrofit.create(API_command.class).GetMemberInformation(AppConfig.brandId, AppConfig.memberId)
                .enqueue(new Callback<MemberInfoResponse>() {
                    @Override
                    public void onResponse(Call<MemberInfoResponse> call, Response<MemberInfoResponse> response) {
                        // The reply can arrive after the fragment has left its activity, and
                        // isAdded() skips filling the fields in that case. A failed or empty reply
                        // leaves the fields as they were.
                        if (response.isSuccessful() && response.body() != null && isAdded()) {
                            nameEdit.setText(response.body().getMemberName());
                            emailEdit.setText(response.body().getEmail());
                            birthdayEdit.setText(response.body().getBirthday());
                            mobileCarrierEdit.setText(response.body().getMobileCarrier());
                        }
                    }

                    @Override
                    public void onFailure(Call<MemberInfoResponse> call, Throwable t) {
                        // A network failure is only logged, so the fields stay as inflated and the
                        // member sees no message.
                        ApiClient.logResponse("MemberInfoFragment", "Response", "GetMemberInformation", "", "", t.getMessage());
                    }
                });
    }

    private void saveMemberInfo() {
        // The command checks the network before sending, so onFailure can run at once without any
        // request being made.
        new UpdateMemberCommand(getContext()) {
            @Override
            public void onSuccess(Object results) {
                // onSuccess receives response.body() as an Object, and it is cast to
                // SetMemberInfoResponse, the type of SetMemberInformation's reply.
                Toast.makeText(getAppContext(), ((SetMemberInfoResponse) results).getMessage(), Toast.LENGTH_SHORT).show();
                // After a successful save, this sends an empty message with what = -1 to
                // MyAccountInfoFragment's reloadHandler.
                MyAccountInfoFragment.reloadHandler.sendEmptyMessage(-1);
            }

            @Override
            public void onError() {
                Toast.makeText(getAppContext(), R.string.error_server, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure() {
                Toast.makeText(getAppContext(), R.string.error_connection, Toast.LENGTH_SHORT).show();
            }
        }.execute(new VerifyResult(nameEdit.getText().toString(), emailEdit.getText().toString(),
                birthdayEdit.getText().toString(), mobileCarrierEdit.getText().toString()));
    }
}
