/*
 * Loads the member's booking orders from BookingOrderList into a list whose rows show course, date
 * with time, and status. onCreate installs the static refreshHandler, and onCreateView builds the
 * list and runs the first load. Each later -1 message to that handler reloads the same list in
 * place. Between onResume and onPause, a broadcast with ACTION_TAB_LAYOUT_READY reapplies the
 * list's bottom padding from AppConfig.tabBarHeight.
 */
package account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;
import com.galdetia.doraemon.MainActivity;
import com.galdetia.doraemon.command.API_command;
import com.galdetia.doraemon.data.response.course.BookingOrderInfoResponse;
import com.galdetia.doraemon.data.response.my.BookingOrderListResponse;

import java.util.ArrayList;
import java.util.List;

import api.ApiClient;
import base.BaseFragment;
import config.AppConfig;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util.PrefUtil;

/**
 * The member's bookings (BookingOrderList), the second page of the MY tab; a row opens its booking
 * record. refreshHandler message -1 reloads it.
 */
public class AccountDetailFragment extends BaseFragment {
    /**
     * Action of the broadcast that makes this page read AppConfig.tabBarHeight again as its list's
     * bottom padding.
     */
    public static final String ACTION_TAB_LAYOUT_READY = "newpos.starwars.actUpdatePageHeight_AccountDetail";
    /** Replaced in onCreate; until then it drops the messages. */
    public static Handler refreshHandler = new Handler(Looper.getMainLooper());

    /**
     * One instance kept for the fragment's life and read by the adapter, so a reload clears and
     * refills it in place instead of replacing it.
     */
    private final List<BookingOrderInfoResponse> bookings = new ArrayList<>();
    private RecyclerView list;
    private TextView emptyText;

    /**
     * Delivered only while resumed, which is after onCreateView has set list, so list is not null
     * here; reading tabBarHeight at delivery picks up a value set after the view was built.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            list.setPadding(0, 0, 0, AppConfig.tabBarHeight);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each onCreate replaces the static handler, so messages reach the newest instance; before
        // onCreateView list is null and a -1 is ignored, because loadBookings would then have no
        // views to fill.
        refreshHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == -1 && list != null) {
                    loadBookings();
                }
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_detail, container, false);
        emptyText = view.findViewById(R.id.txt_empty);
        list = view.findViewById(R.id.recycler_booking);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The same padding the broadcast receiver applies again later.
        list.setPadding(0, 0, 0, AppConfig.tabBarHeight);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                return bookings.size();
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_booking_order, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Final so the click lambda keeps this row's booking; date and time are joined by
                // one space, so date D and time T show as "D T".
                final BookingOrderInfoResponse booking = bookings.get(position);
                ((TextView) holder.itemView.findViewById(R.id.txt_course_name)).setText(booking.getCourseName());
                ((TextView) holder.itemView.findViewById(R.id.txt_schedule_time)).setText(booking.getScheduleDate() + " " + booking.getScheduleTime());
                ((TextView) holder.itemView.findViewById(R.id.txt_status)).setText(booking.getStatus());
                // The host must be MainActivity, or a tap throws ClassCastException.
                holder.itemView.setOnClickListener(v -> ((MainActivity) getActivity()).showBookingRecord(booking.getBookingOrderId()));
            }
        });
        // The first load runs only once the list and its adapter exist, since the callback writes
        // into both.
        loadBookings();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause: unregistering a receiver that is not registered throws
        // IllegalArgumentException, so both calls must stay in these matching lifecycle methods.
        requireContext().registerReceiver(receiver, new IntentFilter(ACTION_TAB_LAYOUT_READY));
    }

    @Override
    public void onPause() {
        super.onPause();
        requireContext().unregisterReceiver(receiver);
    }

    private void loadBookings() {
        // With no stored sessionId no request is sent, and the list keeps whatever it showed
        // before.
        if (PrefUtil.get(getContext(), "sessionId", "string") == null) {
            return;
        }
        // Rebuilds the shared Retrofit instance only when it is missing or AppConfig.apiBaseUrl
        // has changed.
        ApiClient.init();
        ApiClient.logRequest("AccountDetailFragment", "BookingOrderList");
        ApiClient.retrofit.create(API_command.class).BookingOrderList(AppConfig.brandId).enqueue(new Callback<BookingOrderListResponse>() {
            @Override
            public void onResponse(Call<BookingOrderListResponse> call, Response<BookingOrderListResponse> response) {
                ApiClient.logResponse("AccountDetailFragment", "Response", "BookingOrderList",
                        response.raw().request().url().toString(), String.valueOf(response.code()), "");
                // Runs on the main thread, where ApiClient posts replies; isAdded keeps a reply
                // that arrives after the fragment was removed from touching its views, and an
                // unsuccessful or empty reply changes nothing.
                if (response.isSuccessful() && response.body() != null && isAdded()) {
                    bookings.clear();
                    bookings.addAll(response.body().getBookingOrders());
                    list.getAdapter().notifyDataSetChanged();
                    // The empty text shows only when the reply held no bookings.
                    emptyText.setVisibility(bookings.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(Call<BookingOrderListResponse> call, Throwable t) {
                // A failed request is only logged; the list and the empty text stay as they were.
                ApiClient.logResponse("AccountDetailFragment", "Response", "BookingOrderList", "", "", t.getMessage());
            }
        });
    }
}
