/*
 * Shows a read-only ticket list: onCreateView sets up an empty TicketAdapter and starts
 * loadTickets. The MyWalletInvalid reply, requested for AppConfig.brandId and AppConfig.memberId,
 * is converted item by item into TicketAdapter.TicketInfo and handed to the adapter. Tapping a row
 * opens TicketDetailDialog for that ticket id as a child dialog, and the cancel image goes back.
 */
package account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;
import com.galdetia.doraemon.command.API_command;
import com.galdetia.doraemon.data.response.my.MyWalletInvalidResponse;

import java.util.ArrayList;

import api.ApiClient;
import app.passcard3.TicketAdapter;
import base.BaseFragment;
import config.AppConfig;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ticket.TicketDetailDialog;

/**
 * The member's tickets that are used up, expired or voided (MyWalletInvalid); a row opens its
 * detail.
 */
public class VoidedTicketFragment extends BaseFragment {
    private TicketAdapter ticketAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voided_ticket, container, false);
        // Uses the activity's back handling, so this screen closes the way the system back key
        // would close it.
        view.findViewById(R.id.img_cancel).setOnClickListener(v -> getActivity().onBackPressed());
        // Anonymous subclass that holds the click handling while TicketAdapter draws the rows; it
        // starts empty until the reply arrives.
        ticketAdapter = new TicketAdapter(new ArrayList<>()) {
            @Override
            public void onTicketClick(int position, String ticketId, boolean isTerm) {
                TicketDetailDialog ticketDetailDialog = new TicketDetailDialog();
                ticketDetailDialog.setTitle(getString(R.string.fragment_program_ticket_title));
                ticketDetailDialog.setTicketId(ticketId);
                // The child fragment manager ties the dialog to this fragment rather than to the
                // activity.
                ticketDetailDialog.show(getChildFragmentManager(), "VoidedTicketFragment");
            }
        };
        RecyclerView ticketList = view.findViewById(R.id.recycler_ticket_list);
        ticketList.setLayoutManager(new LinearLayoutManager(getContext()));
        ticketList.setAdapter(ticketAdapter);
        loadTickets();
        return view;
    }

    private void loadTickets() {
        ApiClient.init();
        ApiClient.logRequest("VoidedTicketFragment", "MyWalletInvalid");
        // Unlike the bookings page, no session check runs first; the request carries whatever
        // memberId AppConfig holds.
        ApiClient.retrofit.create(API_command.class).MyWalletInvalid(AppConfig.brandId, AppConfig.memberId)
                .enqueue(new Callback<ArrayList<MyWalletInvalidResponse>>() {
                    @Override
                    public void onResponse(Call<ArrayList<MyWalletInvalidResponse>> call, Response<ArrayList<MyWalletInvalidResponse>> response) {
                        // Replies arrive on the main thread; a failed or empty reply, or one that
                        // comes after the fragment was removed, leaves the list as it was.
                        if (!response.isSuccessful() || response.body() == null || !isAdded()) {
                            return;
                        }
                        ArrayList<TicketAdapter.TicketInfo> tickets = new ArrayList<>();
                        for (MyWalletInvalidResponse item : response.body()) {
                            TicketAdapter.TicketInfo ticketInfo = new TicketAdapter.TicketInfo();
                            ticketInfo.setTicketId(item.getTicketId());
                            ticketInfo.setName(item.getName());
                            ticketInfo.setDescription(item.getDescription());
                            ticketInfo.setTime(item.getTime());
                            ticketInfo.setStatus(item.getStatus());
                            // Every row is marked disabled here, whatever status the server sent.
                            ticketInfo.setEnabled(false);
                            tickets.add(ticketInfo);
                        }
                        // The whole list is replaced at once; an empty reply array gives an empty
                        // list.
                        ticketAdapter.setTickets(tickets);
                    }

                    @Override
                    public void onFailure(Call<ArrayList<MyWalletInvalidResponse>> call, Throwable t) {
                        // A failure is only logged, and the member sees no message.
                        ApiClient.logResponse("VoidedTicketFragment", "Response", "MyWalletInvalid", "", "", t.getMessage());
                    }
                });
    }
}
