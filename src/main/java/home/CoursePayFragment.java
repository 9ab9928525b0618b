/*
 * Builds the checkout from the payment JSON that the reservation screen stored, then sends one of
 * two booking calls. onCreateView parses that JSON once into payMethods and fills the partner
 * check boxes and the seat picker from it. showPayMethods rebuilds the radio buttons each time the
 * seat count changes, because each count has its own list of payment choices. pay() gathers the
 * checked choice, the checked partners and the count, then routes to payOnline for point type 0 or
 * to addBooking otherwise, sometimes after a confirmation dialog. Both calls end in finishCheckout
 * on success.
 */
package home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bookfastpos.jumpclub.R;
import com.galdetia.doraemon.command.API_command;
import com.galdetia.doraemon.data.response.course.ChoosePayMethodResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import account.AccountDetailFragment;
import api.ApiClient;
import apierror.ApiErrorHandler;
import base.BaseFragment;
import config.AppConfig;
import dialog.DialogBuilder;
import info.EcInfoDialog;
import request.AddBookingRequest;
import request.DepositAndBookingRequest;
import response.AddBookingResponse;
import response.DepositAndBookingResponse2;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util.PrefUtil;

/**
 * The checkout of a class: how many seats, which partners come along, and how to pay, from the
 * choices the reservation screen stored (pref recAvailablePayment). Points book at once
 * (addBooking); online payment begins at the payment provider (DepositAndBooking2) and books once
 * paid. A booking made closes the reservation screen behind this one.
 */
public class CoursePayFragment extends BaseFragment {
    /**
     * Parsed once in onCreateView; the partner boxes, the picker range and the payment buttons are
     * all built from it.
     */
    private ChoosePayMethodResponse payMethods;
    /**
     * Rebuilt by showPayMethods. Each button's tag holds its CustomPoint, which pay() reads back.
     */
    private RadioGroup payMethodGroup;
    /**
     * pay() casts each child to CheckBox, so only the boxes added in onCreateView may live in this
     * layout.
     */
    private LinearLayout partnerLayout;
    /**
     * Seat count, from 1 up to the cap set in onCreateView. Its value selects the entry of the
     * count-to-point list.
     */
    private NumberPicker countPicker;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_pay, container, false);
        view.findViewById(R.id.img_cancel).setOnClickListener(v -> getActivity().onBackPressed());
        // The pref must hold the payment JSON before this screen opens, because the lines below
        // read the parsed object directly.
        payMethods = new Gson().fromJson(PrefUtil.get(getContext(), "recAvailablePayment", "string"), ChoosePayMethodResponse.class);
        ((TextView) view.findViewById(R.id.txt_course_name)).setText(getArguments().getString("COURSE_NAME"));
        ((TextView) view.findViewById(R.id.txt_point)).setText(
                getArguments().getString("POINT_NAME") + " " + getArguments().getInt("POINT_COST"));
        payMethodGroup = view.findViewById(R.id.radio_pay_method);
        partnerLayout = view.findViewById(R.id.layout_partners);
        // The partner id goes in the tag so that pay() can collect ids from the checked boxes
        // without a second list.
        for (ChoosePayMethodResponse.Partner partner : payMethods.getPartnerList()) {
            CheckBox partnerBox = new CheckBox(getContext());
            partnerBox.setText(partner.getName());
            partnerBox.setTag(partner.getPartnerId());
            partnerLayout.addView(partnerBox);
        }
        countPicker = view.findViewById(R.id.picker_count);
        countPicker.setMinValue(1);
        // The cap is the smaller of the booking limit and the free seats, raised to 1 so the range
        // never ends below its minimum of 1. A limit of 4 with 2 free seats gives 2; both at 0
        // give 1.
        countPicker.setMaxValue(Math.max(1, Math.min(payMethods.getMaxBooking(), payMethods.getAppFreeSeat())));
        countPicker.setOnValueChangedListener((picker, oldValue, newValue) -> showPayMethods(newValue));
        // Fills the buttons for the starting count, since the listener only fires when the value
        // changes.
        showPayMethods(1);
        view.findViewById(R.id.btn_pay).setOnClickListener(v -> pay());
        return view;
    }

    /**
     * Replaces the payment buttons with the choices for count seats, read from entry count - 1 of
     * the count-to-point list (1 seat uses index 0). That list therefore needs an entry for every
     * count the picker allows.
     */
    private void showPayMethods(int count) {
        payMethodGroup.removeAllViews();
        for (ChoosePayMethodResponse.CustomPoint payMethod : payMethods.getBookingCountToPointList().get(count - 1).getCustomPointList()) {
            RadioButton button = new RadioButton(getContext());
            // The generated id lets the group check this button and lets pay() find it by the
            // checked id.
            button.setId(View.generateViewId());
            button.setText(payMethod.getPointName() + "  " + payMethod.getPointCost() + "\n" + payMethod.getDescription());
            button.setTag(payMethod);
            payMethodGroup.addView(button);
            // Checks the first button added when the group reports nothing checked, so that a
            // default choice exists.
            if (payMethodGroup.getCheckedRadioButtonId() == View.NO_ID) {
                payMethodGroup.check(button.getId());
            }
        }
    }

    /**
     * Reads the checked payment choice, the checked partners and the seat count, then picks the
     * call. Point type 0 goes to payOnline, which takes only the count and partners. Other types
     * book with points, first through the choice's alert dialog when it has one.
     */
    private void pay() {
        View checked = payMethodGroup.findViewById(payMethodGroup.getCheckedRadioButtonId());
        // Shows a message and stops when no button is checked, for example when the list for this
        // count was empty.
        if (checked == null) {
            Toast.makeText(getContext(), R.string.checkout_no_pay_method, Toast.LENGTH_SHORT).show();
            return;
        }
        final ChoosePayMethodResponse.CustomPoint payMethod = (ChoosePayMethodResponse.CustomPoint) checked.getTag();
        final List<String> partnerIds = new ArrayList<>();
        for (int i = 0; i < partnerLayout.getChildCount(); i++) {
            CheckBox partnerBox = (CheckBox) partnerLayout.getChildAt(i);
            if (partnerBox.isChecked()) {
                partnerIds.add((String) partnerBox.getTag());
            }
        }
        final int count = countPicker.getValue();
        if (payMethod.getPointType() == 0) {
            payOnline(count, partnerIds);
        } else if (payMethod.getAlertDialog() != null) {
            // On this path the booking is sent only from a dialog listener, using the values
            // captured above.
            final DialogBuilder dialog = new DialogBuilder();
            dialog.show(getActivity(), payMethod.getAlertDialog().getMessage().getTitle(), "",
                    Arrays.asList(getString(R.string.default_text_cancel), getString(R.string.default_text_determine)));
            dialog.confirmButton.setOnClickListener(v -> dialog.dismiss());
            dialog.cancelButton.setOnClickListener(v -> {
                dialog.dismiss();
                addBooking(count, payMethod, partnerIds);
            });
        } else {
            addBooking(count, payMethod, partnerIds);
        }
    }

    /**
     * Books the schedule from the SCHEDULE_ID argument for count seats, with the chosen points and
     * partners. A success shows the server's message and closes the checkout; anything else goes
     * to ApiErrorHandler.
     */
    private void addBooking(int count, ChoosePayMethodResponse.CustomPoint payMethod, List<String> partnerIds) {
        ApiClient.init();
        ApiClient.logRequest("CoursePayFragment", "addBooking");
        ApiClient.retrofit.create(API_command.class).addBooking(AppConfig.brandId, new AddBookingRequest(getArguments().getString("SCHEDULE_ID"),
                AppConfig.memberId, count, payMethod.getCustPointId(), payMethod.getAvailablePointIds(), partnerIds))
                .enqueue(new Callback<AddBookingResponse>() {
                    @Override
                    public void onResponse(Call<AddBookingResponse> call, Response<AddBookingResponse> response) {
                        // The reply can arrive after the fragment is detached, when getContext()
                        // and getActivity() would be null, so it is dropped.
                        if (!isAdded()) {
                            return;
                        }
                        if (response.isSuccessful() && response.body() != null) {
                            Toast.makeText(getContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            finishCheckout();
                        } else {
                            new ApiErrorHandler(getActivity(), getContext()).handleResponse(response, "addBooking");
                        }
                    }

                    @Override
                    public void onFailure(Call<AddBookingResponse> call, Throwable t) {
                        // Errors are only shown while attached, for the same reason as in
                        // onResponse.
                        if (isAdded()) {
                            new ApiErrorHandler(getActivity(), getContext()).handleFailure("addBooking", t);
                        }
                    }
                });
    }

    /**
     * Starts online payment for the SCHEDULE_ID argument. The reply is either an error, an
     * already-paid result, or a payment URL to open.
     */
    private void payOnline(int count, List<String> partnerIds) {
        ApiClient.init();
        ApiClient.logRequest("CoursePayFragment", "DepositAndBooking2");
        ApiClient.retrofit.create(API_command.class).DepositAndBooking2(AppConfig.brandId, getArguments().getString("SCHEDULE_ID"),
                new DepositAndBookingRequest(AppConfig.memberId, count, partnerIds)).enqueue(new Callback<DepositAndBookingResponse2>() {
            @Override
            public void onResponse(Call<DepositAndBookingResponse2> call, Response<DepositAndBookingResponse2> response) {
                if (!isAdded()) {
                    return;
                }
                if (!response.isSuccessful() || response.body() == null) {
                    new ApiErrorHandler(getActivity(), getContext()).handleResponse(response, "DepositAndBooking2");
                } else if (response.body().isPaid()) {
                    finishCheckout();
                } else {
                    // Otherwise the payment page opens in a full-screen web dialog held by this
                    // fragment's child manager, so it is removed together with this screen.
                    EcInfoDialog paymentDialog = new EcInfoDialog();
                    paymentDialog.setTitle(getString(R.string.checkout_online_payment));
                    paymentDialog.setUrl(response.body().getPaymentUrl());
                    paymentDialog.setShowToolbar(true);
                    paymentDialog.show(getChildFragmentManager(), "CoursePayFragment");
                }
            }

            @Override
            public void onFailure(Call<DepositAndBookingResponse2> call, Throwable t) {
                if (isAdded()) {
                    new ApiErrorHandler(getActivity(), getContext()).handleFailure("DepositAndBooking2", t);
                }
            }
        });
    }

    /**
     * Ends the checkout: sets the close-on-resume flag, posts message -1 to the account screen's
     * refresh handler, then pops this screen.
     */
    private void finishCheckout() {
        AppConfig.closeCourseOnResume = true;
        AccountDetailFragment.refreshHandler.sendEmptyMessage(-1);
        // The back press runs last so the flag is already set when the screen below resumes.
        getActivity().onBackPressed();
    }

}
