/*
 * Shows a booking's course title, date and time, lets the member pick a seat count, and sends a
 * cancel request for that many seats. The caller must set the BookingRequest before the view is
 * created and the callback before a cancel can succeed. On a successful reply the server's message
 * is toasted, the dialog is dismissed and the callback hears onCancelled. Errors go to
 * ApiErrorHandler, and closing reports onDismissed when a callback is set.
 */
package app.booking;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bookfastpos.jumpclub.R;
import com.galdetia.doraemon.command.API_command;

import api.ApiClient;
import apierror.ApiErrorHandler;
import app.checkio.BaseDialogFragment;
import config.AppConfig;
import request.CancelBookingV3Request;
import response.CancelBookingV3Response;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks how many seats of a booking order to give back (up to its maxCancel) and cancels them
 * (cancelBooking).
 */
public class BookingCancelHelper extends BaseDialogFragment {
    private BookingRequest request;
    private BookingCancelCallback callback;

    public void setRequest(BookingRequest request) {
        this.request = request;
    }

    public void setCallback(BookingCancelCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_booking_cancel, container, false);
        ((TextView) view.findViewById(R.id.txt_content)).setText(
                request.getCourseTitle() + "\n" + request.getScheduleDate() + " " + request.getScheduleTime());
        final NumberPicker countPicker = view.findViewById(R.id.picker_count);
        countPicker.setMinValue(1);
        // The picker never has fewer than one value: a maxCancel of 3 offers 1 to 3, while 0 or
        // less still offers just 1.
        countPicker.setMaxValue(Math.max(1, request.getMaxCancel()));
        countPicker.setValue(request.getQuantity());
        view.findViewById(R.id.img_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> cancelBooking(countPicker.getValue()));
        return view;
    }

    private void cancelBooking(int quantity) {
        ApiClient.init();
        ApiClient.logRequest("BookingCancelHelper", "cancelBooking");
        ApiClient.retrofit.create(API_command.class).cancelBooking(AppConfig.brandId, request.getBookingOrderId(),
                new CancelBookingV3Request(AppConfig.memberId, quantity)).enqueue(new Callback<CancelBookingV3Response>() {
            @Override
            public void onResponse(Call<CancelBookingV3Response> call, Response<CancelBookingV3Response> response) {
                // The reply may arrive after the dialog has left its activity; without this check
                // getContext and dismiss would run on a detached fragment.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    Toast.makeText(getContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    // Dismissing first also goes through onDismiss, so the screen receives
                    // onDismissed besides onCancelled.
                    dismiss();
                    callback.onCancelled();
                } else {
                    // An unsuccessful or empty reply leaves the dialog open, so the member can
                    // retry or close it.
                    new ApiErrorHandler(getActivity(), getContext()).handleResponse(response, "cancelBooking");
                }
            }

            @Override
            public void onFailure(Call<CancelBookingV3Response> call, Throwable t) {
                if (isAdded()) {
                    new ApiErrorHandler(getActivity(), getContext()).handleFailure("cancelBooking", t);
                }
            }
        });
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) {
            callback.onDismissed();
        }
    }
}
