/*
 * Shows one ticket in a dialog. The title and owner lines come from setters called before the
 * dialog opens, while the name and content come from MyTicketProjectContent for ticketId.
 * setTitle, setTicketId and setDetails must run before onCreateView, which reads the fields once.
 * The values live only in plain fields, so a dialog rebuilt without these calls has them unset.
 * The reply writes into views captured in onCreateView. On failure, the content line shows the
 * connection error.
 */
package ticket;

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
import wallet.TicketProjectContent;

/**
 * A ticket's detail (MyTicketProjectContent) and, for a shared ticket, its owners: the primary
 * owner first, the others under it.
 */
public class TicketDetailDialog extends BaseDialogFragment {
    private String title;
    private String ticketId;
    private boolean shared;
    private String primaryOwner;
    private String otherOwners;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public void setDetails(boolean shared, String primaryOwner, String otherOwners) {
        this.shared = shared;
        this.primaryOwner = primaryOwner;
        this.otherOwners = otherOwners;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ticket_detail, container, false);
        ((TextView) view.findViewById(R.id.txt_title)).setText(title);
        final TextView nameView = view.findViewById(R.id.txt_name);
        final TextView contentView = view.findViewById(R.id.txt_content);
        // shared decides only whether the owners block is visible. Both owner texts are set into
        // their views either way.
        view.findViewById(R.id.layout_owners).setVisibility(shared ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.txt_primary_owner)).setText(primaryOwner);
        ((TextView) view.findViewById(R.id.txt_other_owners)).setText(otherOwners);
        view.findViewById(R.id.img_cancel).setOnClickListener(v -> dismiss());
        ApiClient.init();
        ApiClient.logRequest("TicketDetailDialog", "MyTicketProjectContent");
        // ticketId is read here at creation, together with AppConfig.brandId and memberId. A later
        // setTicketId call does not change this request.
        ApiClient.retrofit.create(API_command.class).MyTicketProjectContent(AppConfig.brandId, AppConfig.memberId, ticketId)
                .enqueue(new Callback<TicketProjectContent>() {
                    @Override
                    public void onResponse(Call<TicketProjectContent> call, Response<TicketProjectContent> response) {
                        // An unsuccessful code or an empty body leaves the name and content as
                        // inflated.
                        if (response.isSuccessful() && response.body() != null) {
                            nameView.setText(response.body().getName());
                            contentView.setText(response.body().getContent());
                        }
                    }

                    @Override
                    public void onFailure(Call<TicketProjectContent> call, Throwable t) {
                        // Only the content line shows the error, and the name line stays as
                        // inflated.
                        contentView.setText(R.string.error_connection);
                    }
                });
        return view;
    }
}
