/*
 * Sends a member's profile with SetMemberInformation and routes the outcome to one of three
 * abstract callbacks that a subclass supplies. execute checks the network first and calls
 * onFailure without any request when the check fails. Otherwise an HTTP success goes to onSuccess
 * with the reply body, any other status goes to onError, and a transport failure goes to
 * onFailure.
 */
package member;

import android.content.Context;

import com.galdetia.doraemon.command.API_command;

import api.ApiClient;
import config.AppConfig;
import request.VerifyResult;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util.NetworkUtil;

/**
 * Saves the member's profile (SetMemberInformation) and reports how it went.
 */
public abstract class UpdateMemberCommand {
    private final Context context;

    public UpdateMemberCommand(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(Object results);

    /**
     * The server refused the profile.
     */
    public abstract void onError();

    /**
     * The server could not be reached.
     */
    public abstract void onFailure();

    public void execute(VerifyResult profile) {
        if (!NetworkUtil.checkNetwork(context, 0)) {
            onFailure();
            return;
        }
        ApiClient.init();
        ApiClient.logRequest("UpdateMemberCommand", "SetMemberInformation");
        ApiClient.retrofit.create(API_command.class).SetMemberInformation(AppConfig.brandId, AppConfig.memberId, profile)
                .enqueue(new Callback<SetMemberInfoResponse>() {
                    @Override
                    public void onResponse(Call<SetMemberInfoResponse> call, Response<SetMemberInfoResponse> response) {
                        ApiClient.logResponse("UpdateMemberCommand", "Response", "SetMemberInformation",
                                response.raw().request().url().toString(), String.valueOf(response.code()), "");
                        // isSuccessful covers codes 200 to 299. The body can still be null, and
                        // onSuccess receives it as it is.
                        if (response.isSuccessful()) {
                            onSuccess(response.body());
                        } else {
                            onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<SetMemberInfoResponse> call, Throwable t) {
                        // The outer class is named here because this anonymous Callback has its
                        // own two-argument onFailure. A plain onFailure() would resolve against
                        // the Callback's method and would not compile.
                        UpdateMemberCommand.this.onFailure();
                    }
                });
    }
}
