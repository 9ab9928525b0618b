/*
 * Shows a dialog with a preset title and, once the server answers, the name and content of one
 * pass card's project. onCreateView inflates the layout and asks the API for
 * MyPasscardProjectContent using the brand and member from AppConfig and the stored passcardId.
 * The reply fills the two text views asynchronously. setTitle and setPasscardId must be called
 * before the dialog is shown, because both are read only in onCreateView.
 */
package banner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bookfastpos.jumpclub.R;
import com.galdetia.doraemon.command.API_command;

import api.ApiClient;
import app.checkio.BaseDialogFragment;
import config.AppConfig;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import wallet.PasscardProjectContent;

/**
 * A pass card's banner: what the card holds (MyPasscardProjectContent), under the dialog's title.
 */
public class BannerDialog extends BaseDialogFragment {
    private String title;
    private String passcardId;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPasscardId(String passcardId) {
        this.passcardId = passcardId;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_content, container, false);
        ((TextView) view.findViewById(R.id.txt_title)).setText(title);
        final TextView nameView = view.findViewById(R.id.txt_name);
        final TextView contentView = view.findViewById(R.id.txt_content);
        view.findViewById(R.id.img_cancel).setOnClickListener(v -> dismiss());
        // Retrofit's enqueue runs the request off the main thread, and on Android it delivers
        // callbacks on the main thread, so the views can be set directly.
        ApiClient.init();
        ApiClient.logRequest("BannerDialog", "MyPasscardProjectContent");
        ApiClient.retrofit.create(API_command.class).MyPasscardProjectContent(AppConfig.brandId, AppConfig.memberId, passcardId)
                .enqueue(new Callback<PasscardProjectContent>() {
                    @Override
                    public void onResponse(Call<PasscardProjectContent> call, Response<PasscardProjectContent> response) {
                        // An error status or an empty body leaves the name and content as
                        // inflated; only a network or parsing failure shows the connection error.
                        if (response.isSuccessful() && response.body() != null) {
                            nameView.setText(response.body().getName());
                            contentView.setText(response.body().getContent());
                        }
                    }

                    @Override
                    public void onFailure(Call<PasscardProjectContent> call, Throwable t) {
                        contentView.setText(R.string.error_connection);
                    }
                });
        return view;
    }
}
