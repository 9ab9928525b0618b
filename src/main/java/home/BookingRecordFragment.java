/*
 * Loads one booking order by the id in the BOOKING_ORDER_ID argument and fills the record page
 * from it. loadBooking sends BookingOrderInfo and, on a successful reply while the fragment is
 * still added, showBooking writes the texts and wires the check-in and cancel buttons from that
 * same reply. A completed cancel reloads the order and messages AccountDetailFragment's refresh
 * handler, so this page and the account page both show the new state.
 */
package home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bookfastpos.jumpclub.R;
import com.galdetia.doraemon.MainActivity;
import com.galdetia.doraemon.command.API_command;
import com.galdetia.doraemon.data.response.course.BookingOrderInfoResponse;

import account.AccountDetailFragment;
import api.ApiClient;
import app.booking.BookingCancelCallback;
import app.booking.BookingCancelHelper;
import app.booking.BookingRequest;
import base.BaseFragment;
import config.AppConfig;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One booking order of the member (BookingOrderInfo, argument BOOKING_ORDER_ID): its class, seats
 * and status, its check-in by scanning the class's code on the day, and its cancel while it may
 * still be cancelled.
 */
public class BookingRecordFragment extends BaseFragment {
    /**
     * Kept as a field because showBooking runs later from the network callback and must find its
     * views in this layout.
     */
    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_booking_record, container, false);
        view.findViewById(R.id.img_cancel).setOnClickListener(v -> getActivity().onBackPressed());
        loadBooking();
        return view;
    }

    private void loadBooking() {
        ApiClient.init();
        ApiClient.logRequest("BookingRecordFragment", "BookingOrderInfo");
        // The arguments must hold BOOKING_ORDER_ID; with no arguments bundle at all, getArguments
        // returns null and this line throws.
        ApiClient.retrofit.create(API_command.class).BookingOrderInfo(AppConfig.brandId, getArguments().getString("BOOKING_ORDER_ID"))
                .enqueue(new Callback<BookingOrderInfoResponse>() {
                    @Override
                    public void onResponse(Call<BookingOrderInfoResponse> call, Response<BookingOrderInfoResponse> response) {
                        ApiClient.logResponse("BookingRecordFragment", "Response", "BookingOrderInfo",
                                response.raw().request().url().toString(), String.valueOf(response.code()), "");
                        // isAdded guards showBooking, which calls getString and getActivity; a
                        // reply that arrives after the page closed is dropped.
                        if (response.isSuccessful() && response.body() != null && isAdded()) {
                            showBooking(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<BookingOrderInfoResponse> call, Throwable t) {
                        ApiClient.logResponse("BookingRecordFragment", "Response", "BookingOrderInfo", "", "", t.getMessage());
                    }
                });
    }

    private void showBooking(final BookingOrderInfoResponse booking) {
        ((TextView) view.findViewById(R.id.txt_course_name)).setText(booking.getCourseName());
        ((TextView) view.findViewById(R.id.txt_teacher_name)).setText(booking.getTeacherName());
        ((TextView) view.findViewById(R.id.txt_store_name)).setText(booking.getStoreName());
        ((TextView) view.findViewById(R.id.txt_schedule_time)).setText(booking.getScheduleDate() + " " + booking.getScheduleTime());
        ((TextView) view.findViewById(R.id.txt_booking_count)).setText(getString(R.string.booking_record_count, booking.getBookingCount()));
        ((TextView) view.findViewById(R.id.txt_status)).setText(booking.getStatus());
        View checkInButton = view.findViewById(R.id.btn_check_in);
        // Both buttons are shown only when the server's flags allow the action, so the client
        // never decides check-in or cancel rules itself.
        checkInButton.setVisibility(booking.isCheckInAvailable() ? View.VISIBLE : View.GONE);
        // The cast means this page must run inside MainActivity; the order id and its seat count
        // go to the scanner.
        checkInButton.setOnClickListener(v -> ((MainActivity) getActivity()).showQRControlForData(
                booking.getBookingOrderId(), booking.getBookingCount(), null, false, false));
        View cancelButton = view.findViewById(R.id.btn_cancel_booking);
        cancelButton.setVisibility(booking.isCancelable() ? View.VISIBLE : View.GONE);
        cancelButton.setOnClickListener(v -> {
            // The cancel request is rebuilt from the loaded order: quantity is fixed at 1 and
            // maxCancel equals bookingCount, e.g. 3 for a three-seat order.
            BookingRequest request = new BookingRequest(booking.getBookingOrderId());
            request.setPointType(booking.getPointType());
            request.setCourseTitle(booking.getCourseName());
            request.setScheduleDate(booking.getScheduleDate());
            request.setScheduleTime(booking.getScheduleTime());
            request.setQuantity(1);
            request.setBookingCount(booking.getBookingCount());
            request.setMaxCancel(booking.getBookingCount());
            // A new helper per tap, so each cancel attempt starts from the order as last loaded.
            BookingCancelHelper cancelHelper = new BookingCancelHelper();
            cancelHelper.setRequest(request);
            cancelHelper.setCallback(new BookingCancelCallback() {
                @Override
                public void onCancelled() {
                    // Reloading fetches the order again, so status and button visibility follow
                    // the server after the cancel.
                    loadBooking();
                    // The account page's static handler gets an empty message with what set to -1,
                    // and only when a cancel completed.
                    AccountDetailFragment.refreshHandler.sendEmptyMessage(-1);
                }

                // Closing the helper without cancelling changes nothing, so there is no reload and
                // no refresh message.
                @Override
                public void onDismissed() {
                }
            });
            cancelHelper.show(getChildFragmentManager(), "BookingRecordFragment");
        });
    }
}
