/*
 * Lists the member's gifts and lets each one be taken. onCreateView sets up the list with an
 * inline adapter over the shared gifts field and starts loadGifts; a successful GiftList reply
 * replaces the list's contents and refreshes the adapter. Tapping take sends GiftTake, toasts the
 * server's message and reloads the list, so the button state always comes from the server's
 * isTaken flag. Failures in either call are only logged, leaving the list as it was.
 */
package gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;
import com.galdetia.doraemon.command.API_command;
import com.galdetia.doraemon.data.response.gift.GiftListResponse;

import java.util.ArrayList;
import java.util.List;

import api.ApiClient;
import base.BaseFragment;
import config.AppConfig;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The member's gifts (GiftList): each with its end time, taken with its button (GiftTake) once.
 */
public class GiftBoxFragment extends BaseFragment {
    /**
     * One list object owned by the fragment; the adapter reads it directly, so it is filled in
     * place and never reassigned.
     */
    private final List<GiftListResponse.Gift> gifts = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gift_box, container, false);
        // The close image goes back through the activity, leaving this page the way the back key
        // would.
        view.findViewById(R.id.img_cancel).setOnClickListener(v -> getActivity().onBackPressed());
        RecyclerView list = view.findViewById(R.id.recycler_gift);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Item views carry no ViewHolder fields, so each bind looks its views up by id again.
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                return gifts.size();
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_box, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final GiftListResponse.Gift gift = gifts.get(position);
                ((TextView) holder.itemView.findViewById(R.id.txt_title)).setText(gift.getTitle());
                ((TextView) holder.itemView.findViewById(R.id.txt_description)).setText(gift.getDescription());
                ((TextView) holder.itemView.findViewById(R.id.txt_end_time)).setText(gift.getEndTime());
                Button take = holder.itemView.findViewById(R.id.btn_take);
                // The button is enabled only while the server reports the gift untaken; after a
                // successful take the reload returns isTaken true, which disables it and switches
                // the label.
                take.setEnabled(!gift.isTaken());
                take.setText(gift.isTaken() ? R.string.gift_taken : R.string.gift_take);
                take.setOnClickListener(v -> takeGift(gift));
            }
        };
        list.setAdapter(adapter);
        loadGifts();
        return view;
    }

    private void loadGifts() {
        // ApiClient.init runs here before retrofit is used; takeGift relies on this having
        // happened, since a gift can only be tapped once this load has listed it.
        ApiClient.init();
        ApiClient.logRequest("GiftBoxFragment", "GiftList");
        ApiClient.retrofit.create(API_command.class).GiftList(AppConfig.brandId).enqueue(new Callback<GiftListResponse>() {
            @Override
            public void onResponse(Call<GiftListResponse> call, Response<GiftListResponse> response) {
                // On a failed or empty reply the earlier list stays on screen, since clear runs
                // only for a usable body.
                if (response.isSuccessful() && response.body() != null) {
                    gifts.clear();
                    gifts.addAll(response.body().getGifts());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<GiftListResponse> call, Throwable t) {
                ApiClient.logResponse("GiftBoxFragment", "Response", "GiftList", "", "", t.getMessage());
            }
        });
    }

    private void takeGift(GiftListResponse.Gift gift) {
        ApiClient.logRequest("GiftBoxFragment", "GiftTake");
        // The gift is identified by its member-gift id, so the same gift type held twice is taken
        // one entry at a time.
        ApiClient.retrofit.create(API_command.class).GiftTake(AppConfig.brandId, gift.getGiftMemberId()).enqueue(new Callback<GiftTakeResponse>() {
            @Override
            public void onResponse(Call<GiftTakeResponse> call, Response<GiftTakeResponse> response) {
                // isAdded guards getContext, which is null once the fragment is detached while the
                // request was running.
                if (response.body() != null && isAdded()) {
                    Toast.makeText(getContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Reloads whether or not the body carried a message, so the list shows the
                // server's state after any answered take.
                loadGifts();
            }

            @Override
            public void onFailure(Call<GiftTakeResponse> call, Throwable t) {
                ApiClient.logResponse("GiftBoxFragment", "Response", "GiftTake", "", "", t.getMessage());
            }
        });
    }
}
