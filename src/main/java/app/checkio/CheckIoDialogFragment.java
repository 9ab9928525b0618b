/*
 * Shows a bottom dialog where a member picks one of their pass cards from a horizontal list and
 * sends an entry, exit or check-in entry request for it. The static mode, set by setCheckIoMode
 * before the dialog is shown, decides which buttons onCreateView shows. onCreateView then calls
 * loadPassCardInfo, whose answer goes to bindPassCardInfo to fill the list and preselect the first
 * card; scrolling changes selectedValue and selectedType. A button press locks the controls
 * through submitCheckIo, and sendCheckIo builds the log id, clears the mode, picks the request and
 * sets pendingAction. The answer is turned into a result dialog, either by showResponseResult from
 * the response body or by mapping server error codes to local strings for showResultDialog.
 */
package app.checkio;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;
import com.google.gson.Gson;
import com.galdetia.doraemon.MainActivity;
import com.galdetia.doraemon.command.API_command;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import com.galdetia.doraemon.data.response.basic.ErrorResponse;
import app.home.HomeFragment;
import app.passcard3.PassCardAdapter;
import config.AppConfig;
import request.CheckIoRequest;
import info.EcInfoDialog;
import response.CheckInResponse;
import passcard.PasscardResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import dialog.ConfirmDialogFragment;
import dialog.DialogButton;
import api.ApiClient;
import util.ActionCallback;
import util.AppLog;
import util.DateUtils;
import util.DetailItemBinder;
import util.DrawableFactory;
import util.ErrorDialog;
import util.NetworkUtil;
import util.PrefUtil;
import util.ViewStyler;
import dialog.DialogBuilder;

/**
 * Size, position and outside-touch behaviour come from the BaseDialogFragment overrides further
 * down: half the width, full height, bottom gravity, and cancel on an outside touch.
 */
public class CheckIoDialogFragment extends BaseDialogFragment {

    /**
     * Created in onCreateView with an empty list; bindPassCardInfo replaces its items once the
     * pass-card request answers.
     */
    private PassCardAdapter pendingTicketAdapter;
    private RecyclerView pendingTicketList;
    /**
     * Stays null until bindPassCardInfo runs; afterwards its positions match the adapter's, so the
     * scroll listener can map a visible position to a card.
     */
    private ArrayList<PassCardAdapter.PassCard> pendingItems;
    /**
     * Static, so one value is shared by every instance and outlives each dialog. Values read here
     * are "", "entry", "entry_nfc", "entry_checkin_nfc", "exit" and "exit_nfc". The cancel button
     * clears it, and so does sendCheckIo after reading it.
     */
    private static String checkIoMode = "";
    private ImageView cancelButton;
    private Button entryButton;
    private Button exitButton;
    /**
     * Id sent in the request: the pass id for an unlimited card, otherwise the card's counting
     * store id. Null until a card is bound or scrolled to.
     */
    private String selectedValue;
    /**
     * "unlimited" or "time", always set together with selectedValue; every non-unlimited card is
     * sent as "time".
     */
    private String selectedType;
    /**
     * One instance is reused by every showResultDialog call, which sets its title, message and
     * buttons before showing it.
     */
    private ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();
    /**
     * Reset to "" and then set by sendCheckIo to "entry", "exit" or "entry_checkin" before the
     * request is sent; showResponseResult reads it to choose the message.
     */
    protected String pendingAction;

    /**
     * Shared by the cancel, entry and exit buttons; onCreateView attaches it only to the buttons
     * it shows.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_cancel:
                    // Clearing the mode means a later dialog opened without setCheckIoMode shows
                    // both buttons.
                    checkIoMode = "";
                    dismiss();
                    break;
                case R.id.btn_entry:
                    // Action 1 covers the plain entry modes and the empty mode;
                    // "entry_checkin_nfc" maps to action 11. Any other mode sends nothing from
                    // this button.
                    if (checkIoMode.equals("entry") || checkIoMode.equals("entry_nfc") || checkIoMode.equals("")) {
                        submitCheckIo(1);
                    } else if (checkIoMode.equals("entry_checkin_nfc")) {
                        submitCheckIo(11);
                    }
                    break;
                case R.id.btn_exit:
                    // The exit button always sends action 2, whatever the mode.
                    submitCheckIo(2);
                    break;
            }
        }
    };

    /**
     * action is 1 (entry), 2 (exit) or 11 (check-in entry); apikey goes into the request
     * unchanged. The controls are expected to be locked already by submitCheckIo.
     */
    private void sendCheckIo(int action, String apikey) {
        // Returns before the loading indicator is shown, so a missing network never leaves a
        // spinner behind, and turns the controls back on for another try.
        if (!NetworkUtil.checkNetwork(getContext(), 0)) {
            setButtonsLocked(false);
            return;
        }
        // The host is kept so that its loading indicator is hidden even when this dialog has
        // been closed (a touch outside it) before the answer.
        final MainActivity host = (MainActivity) getActivity();
        // Every later path must hide this again: onFailure does it in both of its branches, and
        // onResponse does it first.
        host.showLoading();

        // The stored member account travels as the last request field.
        String memberAccount = PrefUtil.get(getContext(), "member_account", "string");
        String startDate;
        String startDateStr = PrefUtil.get(getContext(), "passcard_startDate", "string");
        // startDate is used only by the -710013 message. A stored value shaped "YYYY-MM-DD hh:mm"
        // becomes "YYYY/MM/DD"; an empty value stays "".
        if (TextUtils.isEmpty(startDateStr))
            startDate = "";
        else
            startDate = formatDateSlash(startDateStr);

        //log
        String logEventId = "";
        // The log id comes from the action and the mode together. For example, action 1 with
        // "entry_nfc" gives "NFC_In", action 11 with "entry_checkin_nfc" gives "NFC_CHECK_N_In",
        // and action 2 with "" gives "TEST_Out". A pair not listed keeps "".
        if (action == 1 || action == 11) {
            if (checkIoMode.equals("entry"))
                logEventId = "QRCode_In";
            else if (checkIoMode.equals("entry_nfc"))
                logEventId = "NFC_In";
            else if (checkIoMode.equals("entry_checkin_nfc"))
                logEventId = "NFC_CHECK_N_In";
            else if (checkIoMode.equals("")) {
                logEventId = "TEST_In";
            }
        } else if (action == 2) {
            if (checkIoMode.equals("exit"))
                logEventId = "QRCode_Out";
            else if (checkIoMode.equals("exit_nfc"))
                logEventId = "NFC_Out";
            else if (checkIoMode.equals("")) {
                logEventId = "TEST_Out";
            }
        }

        // An effectively final copy, so the anonymous callback can log the same id with its
        // response.
        String finalLogEventId = logEventId;
        ApiClient.logRequest("CheckIODialogFragment", finalLogEventId);

        // The mode is used up by this one request. A second press in the same dialog finds "" and
        // takes the empty-mode branch in onClick, so the entry button then sends action 1.
        checkIoMode = "";

        // Re-initialised before each request, and a new service is created from the resulting
        // retrofit instance.
        ApiClient.init();
        API_command api = ApiClient.retrofit.create(API_command.class);
        Call<CheckInResponse> call = null;
        pendingAction = "";
        // All three actions use one endpoint. They differ only in the direction field ("entry" or
        // "exit") and the second-to-last field ("entry", "exit" or "entry_checkin"), which is also
        // copied to pendingAction.
        switch (action) {
            case 1:
                call = api.scanQRCodeInNOut(AppConfig.brandId,
                        new CheckIoRequest(AppConfig.memberId, selectedType, selectedValue, "entry",
                                "app", "", "", apikey, "", "entry", memberAccount));
                pendingAction = "entry";
                break;
            case 2:
                call = api.scanQRCodeInNOut(AppConfig.brandId,
                        new CheckIoRequest(AppConfig.memberId, selectedType, selectedValue, "exit",
                                "app", "", "", apikey, "", "exit", memberAccount));
                pendingAction = "exit";
                break;
            case 11:
                call = api.scanQRCodeInNOut(AppConfig.brandId,
                        new CheckIoRequest(AppConfig.memberId, selectedType, selectedValue, "entry",
                                "app", "", "", apikey, "", "entry_checkin", memberAccount));
                pendingAction = "entry_checkin";
                break;
        }

        // Retrofit on Android delivers these callbacks on the main thread, so the code below
        // touches views and fragments directly.
        call.enqueue(new Callback<CheckInResponse>() {
            // Passed to every ErrorDialog built below. onAction builds a DetailItemBinder from the
            // two tags stored on the tapped TextView; a cancel does nothing.
            private ActionCallback actionCallback = new ActionCallback() {
                @Override
                public void onAction(Object dialog, Object view) {
                    new DetailItemBinder(getContext(), (DialogBuilder) dialog,
                            ((TextView) view).getTag(R.id.tag_first),
                            ((TextView) view).getTag(R.id.tag_second));
                }

                @Override
                public void onCancel() {

                }
            };

            @Override
            public void onFailure(Call<CheckInResponse> call, Throwable t) {
                // When the fragment is no longer attached (for example after an outside-touch
                // cancel), getContext would be null, so only the host's spinner is cleared.
                if (!isAdded()) {
                    host.hideLoading();
                    return;
                }
                // This dialog closes before the error dialog opens, so the controls are not
                // unlocked on a failure.
                dismiss();
                //log
                ApiClient.logResponse("CheckIODialogFragment", "Response", finalLogEventId, "",
                        "", t.getMessage());

                AppLog.log("CheckIODialogFragment", "onFailure " + t.getMessage());

                // ErrorDialog gets kind 2 for a timeout and kind 1 for any other failure, the same
                // kind used for unmapped HTTP codes below.
                if (t instanceof SocketTimeoutException) {
                    new ErrorDialog(getContext(), actionCallback, false,
                            false, null, 2);
                } else {
                    new ErrorDialog(getContext(), actionCallback, false,
                            false, null, 1);
                }

                host.hideLoading();
            }

            @Override
            public void onResponse(Call<CheckInResponse> call, final Response<CheckInResponse> response) {
                // Hidden before the isAdded check, so the spinner clears even when this dialog has
                // already gone.
                host.hideLoading();
                if (!isAdded()) {
                    return;
                }
                // Unlocks the controls for every attached response, success or error.
                setButtonsLocked(false);
                if (response.isSuccessful()) {
                    // A successful status with an error body closes this dialog and only logs the
                    // body text; no result dialog is shown.
                    if (response.errorBody() != null) {
                        dismiss();
                        String errorContent = "";
                        try {
                            errorContent = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        //log
                        ApiClient.logResponse("CheckIODialogFragment", "Response", finalLogEventId, response.raw().request().url().toString(),
                                String.valueOf(response.code()), errorContent);
                        AppLog.log("CheckIODialogFragment", errorContent);

                    } else if (response.errorBody() == null) {
                        // showResponseResult shows the dialog and sends its own setTimeCardAction
                        // broadcast, so one success sends that broadcast three times: once there
                        // and twice in this branch.
                        showResponseResult(response.body());

                        //更新票劵列表
                        Intent intent = new Intent(HomeFragment.setTimeCardAction);
                        getContext().sendBroadcast(intent);


                        //log
                        ApiClient.logResponse("CheckIODialogFragment", "Response", finalLogEventId, response.raw().request().url().toString(),
                                String.valueOf(response.code()), "");
                        //更新票劵列表
                        Intent actIntent = new Intent(HomeFragment.setTimeCardAction);
                        getContext().sendBroadcast(actIntent);
                    }
                } else {
                    // With no error body, errorContent stays null and Gson returns null for it.
                    // The getErrorCode call then throws into the catch below, which shows the
                    // FAILED dialog.
                    if (!response.isSuccessful()) {
                        String errorContent = null;
                        if (response.errorBody() != null) {
                            try {
                                errorContent = response.errorBody().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // Unlike the branch above, the error text is not passed to the log; only
                        // the URL and status code are.
                        ApiClient.logResponse("CheckIODialogFragment", "Response", finalLogEventId, response.raw().request().url().toString(),
                                String.valueOf(response.code()), "");

                        // Only 400, 401 and 403 are parsed for a server error code. Every other
                        // status shows a kind-1 ErrorDialog, and this dialog stays open with its
                        // controls unlocked.
                        switch (response.code()) {
                            case 400:
                            case 401:
                            case 403:
                                try {
                                    Gson gson = new Gson();
                                    ErrorResponse errorResponse = gson.fromJson(errorContent, ErrorResponse.class);
                                    int errCode = errorResponse.getErrorCode();
                                    String message = errorResponse.getMessage();
                                    String title = "";

                                    // Every mapped code is shown as a "SUCCESS" dialog, whose
                                    // confirm button also closes this dialog and presses back.
                                    // Only -710018 switches to "OVERDRAFT".
                                    String dialogAct = "SUCCESS";

                                    // In every branch the server's message is replaced by a local
                                    // string, so the text from the error body is never shown.
                                    if (errCode == -710012) {
                                        title = getContext().getString(R.string.err_title_710012);
                                        message = getContext().getString(R.string.err_msg_710012);
                                        showResultDialog(dialogAct, title, message);
                                    } else if (errCode == -710013) {
                                        title = getContext().getString(R.string.err_title_710013);
                                        // The card start date read earlier, in slash form, fills
                                        // the placeholder in this message.
                                        message = String.format(getContext().getString(R.string.err_msg_710013), startDate);
                                        showResultDialog(dialogAct, title, message);
                                    } else if (errCode == -710014) {
                                        title = getContext().getString(R.string.err_title_710014);
                                        message = getContext().getString(R.string.err_msg_710014);
                                        showResultDialog(dialogAct, title, message);
                                    } else if (errCode == -710015 || errCode == -710016) {
                                        title = getContext().getString(R.string.err_title_710015);
                                        message = getContext().getString(R.string.err_msg_710015);
                                        showResultDialog(dialogAct, title, message);
                                    } else if (errCode == -710017) {
                                        title = getContext().getString(R.string.err_title_710017);
                                        message = getContext().getString(R.string.err_msg_710017);
                                        showResultDialog(dialogAct, title, message);
                                    } else if (errCode == -710018) {
                                        // The amount comes from the stored preference, not from
                                        // the response. Title and message are joined with a
                                        // newline into the message, and the title is left empty.
                                        String remainAmt = PrefUtil.get(getContext(), "passcard_remainAmt", "string");
                                        title = String.format(getContext().getString(R.string.err_title_710018), remainAmt);
                                        message = getContext().getString(R.string.err_msg_710018);
                                        dialogAct = "OVERDRAFT";
                                        showResultDialog(dialogAct, "", title + "\n" + message);
                                    } else if (errCode == -710019 || errCode == -710020) {
                                        title = getContext().getString(R.string.err_title_710019);
                                        message = getContext().getString(R.string.err_msg_710019);
                                        showResultDialog(dialogAct, title, message);
                                    } else {
                                        // Any unmapped code, including 0 when the body has no
                                        // code, gets the default texts.
                                        title = getContext().getString(R.string.err_title_default);
                                        message = getContext().getString(R.string.err_msg_default);
                                        showResultDialog(dialogAct, title, message);
                                    }
                                } catch (Exception e) {
                                    // Reached on any exception while parsing or mapping, such as a
                                    // null or malformed body, and shows the generic exception
                                    // texts.
                                    String dialogAct = "FAILED";
                                    String title = getString(R.string.custom_dialog_exception_title);
                                    String message = getString(R.string.custom_dialog_exception_context);

                                    showResultDialog(dialogAct, title, message);
                                }
                                break;
                            default:
                                new ErrorDialog(getContext(), actionCallback, false,
                                        false, null, 1);
                                break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Called once at the end of onCreateView. The result goes to bindPassCardInfo, which needs the
     * adapter that onCreateView has already built.
     */
    private void loadPassCardInfo() {

        final MainActivity host = (MainActivity) getActivity();
        host.showLoading();

        ApiClient.init();
        API_command api = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("CheckIODialogFragment", "MyWalletWithPointTypeAPI");
        api.PassCardInfo_v3(AppConfig.brandId, AppConfig.memberId).enqueue(new Callback<PasscardResponse>() {
            @Override
            public void onFailure(Call<PasscardResponse> call, Throwable t) {
                // Runs without an isAdded check and only clears the spinner; the list stays empty,
                // and selectedValue and selectedType stay null.
                AppLog.log("CheckIODialogFragment", "onFailure " + t.getMessage());
                host.hideLoading();
            }

            @Override
            public void onResponse(Call<PasscardResponse> call, Response<PasscardResponse> response) {
                // A detached fragment has no context for the bind step, so only the spinner is
                // cleared.
                if (!isAdded()) {
                    host.hideLoading();
                    return;
                }
                if (response.isSuccessful()) {
                    // A successful status with an error body is only logged; the list is not
                    // filled.
                    if (response.errorBody() != null) {
                        AppLog.log("CheckIODialogFragment", response.body().toString());
                    } else if (response.errorBody() == null) {
                        bindPassCardInfo(response.body());
                    }
                }

                host.hideLoading();
            }
        });
    }

    /**
     * Turns each pass card in the response into an adapter item, in server order, then selects the
     * first one. A null response changes nothing.
     */
    private void bindPassCardInfo(PasscardResponse response) {
        if (null == response)
            return;
        pendingItems = new ArrayList<>();
        for (PasscardResponse.PasscardInfo passcardInfo : response.getPasscardInfoList()) {
            PassCardAdapter.PassCard newItem = new PassCardAdapter.PassCard();

            // An unknown type leaves the usage type unset. Only "unlimited" is treated differently
            // from the other types further down.
            switch (passcardInfo.getType()) {
                case "unlimited":
                    newItem.setUsageType(PassCardAdapter.PassCard.UsageType.unlimited);
                    break;
                case "count":
                    newItem.setUsageType(PassCardAdapter.PassCard.UsageType.count);
                    break;
                case "time":
                    newItem.setUsageType(PassCardAdapter.PassCard.UsageType.time);
                    break;
            }


            newItem.setTitle(passcardInfo.getPasscardName());
            newItem.setPassId(passcardInfo.getPasscardId());
            newItem.setNotice(passcardInfo.getPasscardNo());


            // An unlimited card's subtitle shows its pay date, so "YYYY-MM-DD hh:mm" becomes
            // "YYYY.MM.DD", and an empty pay time leaves no subtitle. Other cards list their
            // accepted store names joined with "、", so the names A, B and C give "A、B、C", and an
            // empty store list leaves no subtitle.
            if (passcardInfo.getType().equals("unlimited")) {
                if (!TextUtils.isEmpty(passcardInfo.getPayTime()))
                    newItem.setSubtitle(String.format(getContext().getString(R.string.timecount_card_unlimited), formatDateDot(passcardInfo.getPayTime())));
            } else {
                if (passcardInfo.getAcceptStoresName().size() > 0) {
                    String storeName = "";
                    for (int i = 0; i < passcardInfo.getAcceptStoresName().size(); i++) {
                        storeName = storeName + passcardInfo.getAcceptStoresName().get(i).toString();
                        if (i != passcardInfo.getAcceptStoresName().size() - 1)
                            storeName = storeName + "、";
                    }
                    newItem.setSubtitle(String.format(getContext().getString(R.string.timecount_card_timecard), storeName));
                }
            }
            // Status and start-type hint are passed through as raw server values for the adapter
            // to render.
            newItem.setStatus(passcardInfo.getPayStatus());
            newItem.setStatusHint(passcardInfo.getStartType());
            newItem.setStartTime(passcardInfo.getStartTime());
            newItem.setEndTime(passcardInfo.getEndTime());
            newItem.setPaid(passcardInfo.hasOnlinePaymentAccessBuffer());
            newItem.setOnlinePaymentBufferDays(passcardInfo.getAccessBufferDay());
            // The item's flag takes isActive() as it stands; the adapter masks a card not started yet.
            newItem.setInactive(passcardInfo.isActive());
            newItem.setCountingPasscardStoreId(passcardInfo.getCountingPasscardStoreId());
            //剩餘金額
            newItem.setRemainingAmount(passcardInfo.getRemainAmt());
            //待命金額
            newItem.setInactiveAmount(passcardInfo.getInactiveAmt());


            // Both texts stay "" when there is no end time; otherwise they come from the parsed
            // end time, with the month and day joined by a dot.
            String unitText = "";
            String durationText = "";
            if (!TextUtils.isEmpty(passcardInfo.getEndTime())) {
                Date endTime = DateUtils.parse(passcardInfo.getEndTime(), DateUtils.INPUT_FORMAT);
                unitText = DateUtils.format(endTime, DateUtils.UNIT_FORMAT);
                durationText = DateUtils.format(endTime, DateUtils.MONTH_FORMAT) + "." + DateUtils.format(endTime, DateUtils.DAY_FORMAT);

            }
            newItem.setUnitText(unitText);
            newItem.setDurationText(durationText);


            // One style block in the response applies to every card. An empty style falls back to
            // layout C, and a name that is not a LayoutType constant makes valueOf throw.
            newItem.setLayoutType(!TextUtils.isEmpty(response.getPasscardStyleInfo().getStyle()) ?
                    PassCardAdapter.PassCard.LayoutType.valueOf(response.getPasscardStyleInfo().getStyle()) : PassCardAdapter.PassCard.LayoutType.C);
            newItem.setImageUrl(response.getPasscardStyleInfo().getPhoto() != null ? response.getPasscardStyleInfo().getPhoto().getUrl() : null);
            // Color.parseColor throws IllegalArgumentException for a null or badly formed color
            // string, so every one of these six colors must be present and valid.
            newItem.setTypeTextColor(Color.parseColor(response.getPasscardStyleInfo().getTypeTextColor()));
            newItem.setTypeBackgroundColor(Color.parseColor(response.getPasscardStyleInfo().getTypeBackgroundColor()));
            newItem.setPasscardNoColor(Color.parseColor(response.getPasscardStyleInfo().getPasscardNoColor()));
            newItem.setPasscardNameColor(Color.parseColor(response.getPasscardStyleInfo().getPasscardNameColor()));
            newItem.setPayTimeColor(Color.parseColor(response.getPasscardStyleInfo().getPayTimeColor()));
            newItem.setEndTimeColor(Color.parseColor(response.getPasscardStyleInfo().getEndTimeColor()));
            pendingItems.add(newItem);
        }

        // The list is shown before the selection is set; the two are not linked by the adapter.
        pendingTicketAdapter.updateItems(pendingItems);
        // Preselects the first card, which matches the first visible position before any scroll.
        // The assignment just below is overwritten in both branches.
        if (response.getPasscardInfoList().size() > 0) {
            selectedValue = response.getPasscardInfoList().get(0).getPasscardId();
            if (response.getPasscardInfoList().get(0).getType().equals("unlimited")) {
                selectedValue = response.getPasscardInfoList().get(0).getPasscardId();
                selectedType = "unlimited";
            } else {
                selectedValue = response.getPasscardInfoList().get(0).getCountingPasscardStoreId();
                selectedType = "time";
            }
        }
    }

    /**
     * Locks all controls so no second request can start while one is pending. sendCheckIo unlocks
     * them when there is no network or when an attached response arrives.
     */
    private void submitCheckIo(int action) {
        setButtonsLocked(true);
        // The API key is read from HomeFragment's static field at press time.
        sendCheckIo(action, HomeFragment.apiKey);
    }

    /**
     * Keeps the part before the first space and turns dashes into dots, so "YYYY-MM-DD hh:mm"
     * gives "YYYY.MM.DD".
     */
    private String formatDateDot(String date) {
        return date.split(" ")[0].replace("-", ".");
    }

    /**
     * Same as formatDateDot but with slashes, so "YYYY-MM-DD hh:mm" gives "YYYY/MM/DD".
     */
    private String formatDateSlash(String date) {
        return date.split(" ")[0].replace("-", "/");
    }

    /**
     * Keeps the first two colon-separated parts, so "hh:mm:ss" gives "hh:mm". Input without a
     * colon throws ArrayIndexOutOfBoundsException.
     */
    private String formatTimeHourMinute(String date) {
        //hh:mm to return
        String[] time = date.split(":");
        return time[0] + ":" + time[1];

    }

    /**
     * dismiss runs before the superclass clean-up whenever the view is torn down.
     */
    @Override
    public void onDestroyView() {
        dismiss();
        super.onDestroyView();

    }

    /**
     * Read by the base class as a fraction of the screen width.
     */
    @Override
    public double getWidthRatio() {
        return 0.5d;
    }

    /**
     * Read by the base class as a fraction of the screen height; 1 means full height.
     */
    @Override
    public double getHeightRatio() {
        return 1;
    }

    @Override
    public int getGravity() {
        // bottom
        return Gravity.BOTTOM;
    }

    /**
     * Allows an outside touch to close the dialog during a request; the callbacks handle that case
     * through their isAdded checks.
     */
    @Override
    public boolean isOutsideCancelable() {
        return true;
    }

    /**
     * Left empty; all view setup happens in onCreateView.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }

    /**
     * Builds the views, shows the buttons the mode allows, wires the card list and its selection
     * listener, and starts the pass-card request last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_warn_checkio, container, false);

        // An anonymous subclass forces the adapter's horizontal item layout, matching the
        // horizontal LinearLayoutManager set below.
        pendingTicketAdapter = new PassCardAdapter(getContext(), getFragmentManager(), new ArrayList<PassCardAdapter.PassCard>()) {
            @Override
            public boolean useHorizontalLayout() {
                return true;
            }
        };

        // AppConfig.themeColor must be a color string Color.parseColor accepts, or view creation
        // throws. The same color tints the cancel icon and fills the buttons.
        int themeColor = Color.parseColor(AppConfig.themeColor);

        titleView = view.findViewById(R.id.txt_title);
        cancelButton = view.findViewById(R.id.img_cancel);
        cancelButton.setOnClickListener(buttonClickListener);
        ViewStyler.setImageTint(cancelButton, themeColor);

        // The mode decides the buttons: empty shows both, entry modes show only entry, and exit
        // modes show only exit. An unknown mode leaves both button fields null, and
        // setButtonsLocked would then throw.
        if (TextUtils.isEmpty(checkIoMode)) {
            entryButton = view.findViewById(R.id.btn_entry);
            entryButton.setOnClickListener(buttonClickListener);
            // The button text uses the disable color as the first state color and the content
            // color for the other four. The background is a rounded rectangle with radius 10 built
            // from the theme color and the disabled background color.
            entryButton.setTextColor(DrawableFactory.stateColors(getContext().getResources().getColor(R.color.color_button_disable), getContext().getResources().getColor(R.color.color_button_content), getContext().getResources().getColor(R.color.color_button_content), getContext().getResources().getColor(R.color.color_button_content), getContext().getResources().getColor(R.color.color_button_content)));
            ViewStyler.setBackground(entryButton, DrawableFactory.roundRect(10, themeColor, getContext().getResources().getColor(R.color.color_disable_background)));
            exitButton = view.findViewById(R.id.btn_exit);
            exitButton.setOnClickListener(buttonClickListener);
            exitButton.setTextColor(DrawableFactory.stateColors(getContext().getResources().getColor(R.color.color_button_disable), getContext().getResources().getColor(R.color.color_button_content), getContext().getResources().getColor(R.color.color_button_content), getContext().getResources().getColor(R.color.color_button_content), getContext().getResources().getColor(R.color.color_button_content)));
            ViewStyler.setBackground(exitButton, DrawableFactory.roundRect(10, themeColor, getContext().getResources().getColor(R.color.color_disable_background)));
        } else if (checkIoMode.equals("entry") || checkIoMode.equals("entry_nfc") || checkIoMode.equals("entry_checkin_nfc")) {
            entryButton = view.findViewById(R.id.btn_entry);
            entryButton.setOnClickListener(buttonClickListener);
            entryButton.setTextColor(DrawableFactory.stateColors(getContext().getResources().getColor(R.color.color_button_disable), getContext().getResources().getColor(R.color.color_button_content), getContext().getResources().getColor(R.color.color_button_content), getContext().getResources().getColor(R.color.color_button_content), getContext().getResources().getColor(R.color.color_button_content)));
            ViewStyler.setBackground(entryButton, DrawableFactory.roundRect(10, themeColor, getContext().getResources().getColor(R.color.color_disable_background)));

            // The exit button is looked up only to be hidden, so setButtonsLocked can still toggle
            // it.
            exitButton = view.findViewById(R.id.btn_exit);
            exitButton.setVisibility(View.GONE);

        } else if (checkIoMode.equals("exit") || checkIoMode.equals("exit_nfc")) {
            // Mirrors the entry case: the entry button is hidden but kept in its field for
            // setButtonsLocked.
            entryButton = view.findViewById(R.id.btn_entry);
            entryButton.setVisibility(View.GONE);
            exitButton = view.findViewById(R.id.btn_exit);
            exitButton.setOnClickListener(buttonClickListener);
            exitButton.setTextColor(DrawableFactory.stateColors(getContext().getResources().getColor(R.color.color_button_disable), getContext().getResources().getColor(R.color.color_button_content), getContext().getResources().getColor(R.color.color_button_content), getContext().getResources().getColor(R.color.color_button_content), getContext().getResources().getColor(R.color.color_button_content)));
            ViewStyler.setBackground(exitButton, DrawableFactory.roundRect(10, themeColor, getContext().getResources().getColor(R.color.color_disable_background)));

        }

        // A horizontal list of pass cards; its first visible item is the card a request will use.
        pendingTicketList = view.findViewById(R.id.recycler_pending_ticket_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        pendingTicketList.setLayoutManager(layoutManager);
        pendingTicketList.setAdapter(pendingTicketAdapter);


        // The selection changes only when a scroll comes to rest, and it uses the first visible
        // position, which can be a card that is only partly on screen.
        pendingTicketList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    // Ignores positions with no item or beyond the bound list, for example while
                    // the list has fewer bound items than the adapter reports.
                    if (firstPosition == RecyclerView.NO_POSITION || firstPosition >= pendingItems.size()) {
                        return;
                    }
                    // Compares the enum constant's name, so only UsageType.unlimited sends the
                    // pass id; count and time cards send their counting store id as "time".
                    if (pendingItems.get(firstPosition).getUsageType().toString().equals("unlimited")) {
                        selectedValue = pendingItems.get(firstPosition).getPassId();
                        selectedType = "unlimited";
                    } else {
                        selectedValue = pendingItems.get(firstPosition).getCountingPasscardStoreId();
                        selectedType = "time";
                    }
                }
            }
        });

        // Started after the adapter is attached, so bindPassCardInfo can update it directly.
        loadPassCardInfo();
        return view;
    }

    /**
     * Every control that could start, change or cancel a request is toggled together; the list is
     * included so the selected card cannot change while a request is in flight.
     */
    private void setButtonsLocked(boolean locked) {
        pendingTicketList.setEnabled(!locked);
        cancelButton.setEnabled(!locked);
        entryButton.setEnabled(!locked);
        exitButton.setEnabled(!locked);
    }


    private TextView titleView;

    /**
     * Must be called before the dialog is shown, because onCreateView reads the mode once to
     * choose the buttons.
     */
    public static void setCheckIoMode(String mode) {
        checkIoMode = mode;
    }

    /**
     * Builds the success title and message from pendingAction and the response, shows them in a
     * SUCCESS dialog, and broadcasts setTimeCardAction. An empty pendingAction returns before any
     * dialog or broadcast.
     */
    private void showResponseResult(CheckInResponse response) {
        String message = "";
        String title = "";
        if (null != response) {
            if (TextUtils.isEmpty(pendingAction))
                return;

            // Shows at most one decimal and drops a trailing zero, so 3.0 becomes "3" and 4.56
            // becomes "4.6".
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            if (pendingAction.equals("entry")) {
                String passcardName = PrefUtil.get(getContext(), "passcard_name", "string");
                // The time must contain a colon (see formatTimeHourMinute). An unlimited card
                // names the stored pass-card name; other cards show the used count instead.
                String time = formatTimeHourMinute(response.getTime());

                title = getContext().getString(R.string.entry_success);
                if (response.getPassType().equals("unlimited")) {
                    message = String.format(getContext().getString(R.string.response_use), passcardName);
                    message += "\n" + String.format(getContext().getString(R.string.response_entry), time);
                } else {
                    message = String.format(getContext().getString(R.string.response_use), response.getUsedCount());
                    message += "\n" + String.format(getContext().getString(R.string.response_entry), time);

                }

            } else if (pendingAction.equals("exit")) {
                String time = formatTimeHourMinute(response.getTime());

                title = getContext().getString(R.string.exit_success);
                // Both exit variants show the time and the stay count; counted cards also show
                // points used and points left.
                if (response.getPassType().equals("unlimited")) {
                    message = String.format(getContext().getString(R.string.response_entry), time);
                    message += "\n" + String.format(getContext().getString(R.string.response_stay), String.valueOf(response.getStayCount()));
                } else {
                    message = String.format(getContext().getString(R.string.response_entry), time);
                    message += "\n" + String.format(getContext().getString(R.string.response_stay), String.valueOf(response.getStayCount()));
                    message += "\n" + String.format(getContext().getString(R.string.response_point), String.valueOf(decimalFormat.format(response.getPointUsed())));
                    // Points left are computed here as total minus used, so a total of 10 and 2.5
                    // used shows "2.5" used and "7.5" left.
                    message += "\n" + String.format(getContext().getString(R.string.response_remain), String.valueOf(decimalFormat.format(response.getTotalPoint() - response.getPointUsed())));
                }

            } else if (pendingAction.equals("checkin")) {
                message = getContext().getString(R.string.checkin_success);
            } else if (pendingAction.equals("entry_checkin")) {
                // Builds the same texts as the plain entry case, so a check-in entry looks the
                // same to the user.
                String passcardName = PrefUtil.get(getContext(), "passcard_name", "string");
                String time = formatTimeHourMinute(response.getTime());

                title = getContext().getString(R.string.entry_success);
                if (response.getPassType().equals("unlimited")) {
                    message = String.format(getContext().getString(R.string.response_use), passcardName);
                    message += "\n" + String.format(getContext().getString(R.string.response_entry), time);
                } else {
                    message = String.format(getContext().getString(R.string.response_use), response.getUsedCount());
                    message += "\n" + String.format(getContext().getString(R.string.response_entry), time);

                }
            }
            showResultDialog("SUCCESS", title, message);
            Intent intent = new Intent(HomeFragment.setTimeCardAction);
            getContext().sendBroadcast(intent);
        } else {
            if (TextUtils.isEmpty(pendingAction))
                return;

            if (pendingAction.equals("entry")) {
                message = getContext().getString(R.string.entry_success);
            } else if (pendingAction.equals("exit")) {
                message = getContext().getString(R.string.exit_success);
            } else if (pendingAction.equals("checkin")) {
                message = getContext().getString(R.string.checkin_success);
            } else if (pendingAction.equals("entry_checkin")) {
                title = getContext().getString(R.string.entry_success);
            }
            showResultDialog("SUCCESS", title, message);
            Intent intent = new Intent(HomeFragment.setTimeCardAction);
            getContext().sendBroadcast(intent);
        }
    }

    /**
     * type picks the buttons and their actions. A type not listed in the switch sets the title and
     * message but shows nothing.
     */
    private void showResultDialog(String type, String title, String message) {
        confirmDialog.setTitle(title);
        confirmDialog.setMessage(message);
        // Title, message and dialog type are set before the switch, so every branch shows them the
        // same way.
        confirmDialog.setType(0);

        // All three buttons are built and themed on every call, but only the ones a branch adds
        // appear.
        DialogButton otherView = new DialogButton(getString(R.string.default_text_confirm));
        otherView.setColor(Color.parseColor(AppConfig.themeColor));
        DialogButton confirmView = new DialogButton(getString(R.string.default_text_determine));
        confirmView.setColor(Color.parseColor(AppConfig.themeColor));
        DialogButton cancelView = new DialogButton(getString(R.string.default_text_cancel));
        cancelView.setColor(Color.parseColor(AppConfig.themeColor));

        switch (type) {
            case "DEFAULT":
                confirmView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.addButton("CONFIRM", confirmView);
                confirmDialog.show(getFragmentManager(), "CheckIODialogFragment");
                break;

            case "SUCCESS":
                // Confirm closes the result dialog, presses back on the activity, and then closes
                // this dialog.
                confirmView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                        getActivity().onBackPressed();
                        dismiss();
                    }
                });
                confirmDialog.addButton("CONFIRM", confirmView);
                confirmDialog.show(getFragmentManager(), "CheckIODialogFragment");
                break;
            case "FAILED":
                // Both buttons get a null listener here, so what they do is left to
                // ConfirmDialogFragment; the dismiss listener is empty.
                cancelView.setOnClickListener(null);
                confirmDialog.addButton("CANCEL", cancelView);
                confirmView.setOnClickListener(null);
                confirmDialog.addButton("CONFIRM", confirmView);
                confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                confirmDialog.show(getFragmentManager(), "CheckIODialogFragment");
                break;
            case "HINT":
                // Cancel also presses back and restores the status bar, while the relabelled other
                // button only closes the result dialog.
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                        getActivity().onBackPressed();
                        ((MainActivity) getActivity()).restoreStatusBar(true);
                    }
                });
                confirmDialog.addButton("CANCEL", cancelView);
                otherView.setText(getString(R.string.custom_dialog_retry));
                otherView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.addButton("OTHER", otherView);
                confirmDialog.show(getFragmentManager(), "CheckIODialogFragment");
                break;

            case "OVERDRAFT":
                // Confirm only closes the result dialog, so this dialog stays open for another
                // choice.
                confirmView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.addButton("CONFIRM", confirmView);

                // The history button appears only when the brand has the shop (hasEcTab). Its URL
                // includes the brand id only when a custom domain is used.
                if (AppConfig.hasEcTab) {
                    otherView.setText(getString(R.string.timecount_slect_item1));
                    otherView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            String historyUrl;
                            if (AppConfig.useCustomDomain)
                                historyUrl = AppConfig.customDomainUrl + AppConfig.brandId + AppConfig.ecPath;
                            else
                                historyUrl = AppConfig.apiBaseUrl + AppConfig.ecPath;

                            // Opens the history page in an EcInfoDialog with a toolbar, titled the
                            // same as the button, and then closes the result dialog.
                            EcInfoDialog dialog = new EcInfoDialog();
                            dialog.setTitle(getContext().getString(R.string.timecount_slect_item1));
                            dialog.setUrl(historyUrl);
                            dialog.setShowToolbar(true);
                            dialog.show(getFragmentManager(), "CheckIODialogFragment");

                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.addButton("OTHER", otherView);
                }
                confirmDialog.show(getFragmentManager(), "CheckIODialogFragment");
                break;
        }
    }
}
