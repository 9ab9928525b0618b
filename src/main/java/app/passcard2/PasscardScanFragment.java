/*
 * Turns a scanned code into a check-in, entry or exit request and shows the server's answer in a
 * dialog. A subclass passes each decoded string to sendScanResult, which posts it to a handler
 * that routes it by the dataType read from the fragment arguments in onAttach. submitScan then
 * builds the request from those arguments and stored preferences and enqueues it. It records the
 * request kind in scanAction, which showScanResult reads to word the success text, while errors
 * map to dialogs by error code. Dialog buttons call back into the subclass through restartScan and
 * onScanFinished.
 */
package app.passcard2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bookfastpos.jumpclub.R;
import com.google.gson.Gson;
import com.galdetia.doraemon.MainActivity;
import com.galdetia.doraemon.command.API_command;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import com.galdetia.doraemon.data.response.basic.ErrorResponse;
import app.home.HomeFragment;

import config.AppConfig;

import request.CheckInRequest;
import request.CheckIoRequest;

import info.EcInfoDialog;

import response.CheckInResponse;


import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import dialog.ConfirmDialogFragment;
import dialog.DialogButton;

import api.ApiClient;

import capacity.StoreIdResponse;

import util.ActionCallback;
import util.AppLog;
import util.DetailItemBinder;
import util.ErrorDialog;
import util.NetworkUtil;
import util.PrefUtil;

import base.BaseFragment;

import dialog.DialogBuilder;

/**
 * Subclasses own the actual scanning and must call sendScanResult with each decoded value; they
 * decide what restartScan and onScanFinished do when the user retries or closes a result.
 */
public abstract class PasscardScanFragment extends BaseFragment {

    /**
     * Selects the handler branch for every scan: 0 sends the code as a check-in, 1 expects an
     * entry_ or exit_ prefixed code, and any other value only shows the invalid code hint.
     */
    protected int dataType;
    protected String dataId;
    /**
     * Starts at 1, but onAttach overwrites it whenever a bundle exists, so a bundle without
     * DATA_COUNT leaves it at 0 from Bundle.getInt.
     */
    protected int dataCount = 1;
    /**
     * Optional list sent with check-ins; null and empty both go out as a null list in the request.
     */
    private ArrayList<String> checkIds;
    /**
     * Set by submitScan to "checkin", "entry" or "exit" before the call is enqueued, and read by
     * showScanResult when the response arrives; it is reset to an empty string on every submit, so
     * only the latest request's kind is kept.
     */
    protected String scanAction;

    /**
     * Holds the dialog last built by showResultDialog; the button listeners dismiss through this
     * field, so they act on whichever dialog was built most recently.
     */
    private ConfirmDialogFragment resultDialog;

    /**
     * Bound to the looper of the thread that creates the fragment, so sendScanResult may be called
     * from another thread while submitScan and the dialogs still run on that looper.
     */
    private Handler messageHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A null value, or the very "2" literal object compared by identity with !=,
                    // shows the past QR code failure, whose dismissal restarts the scan; anything
                    // else is sent as the pass id.
                    if (msg.obj != null && msg.obj != "2") {
                        String passcardId = msg.obj.toString();
                        submitScan(0, passcardId);
                    } else {
                        showResultDialog("FAILED", getString(R.string.custom_dialog_passcard_past_qrcode_title),
                                getString(R.string.custom_dialog_passcard_past_qrcode_context));
                    }
                    break;
                case 1:
                    if (msg.obj != null) {
                        // A code like "entry_M001" splits into ["entry", "M001"]; a code with
                        // nothing after its prefix, like an empty code, gets the invalid QR code
                        // hint.
                        String[] array = msg.obj.toString().split("_");
                        // Only the text before the first underscore picks the direction and only
                        // the text between the first and second underscore is sent, so "exit_A_B"
                        // sends "A".
                        if (array.length > 1 && array[0].equals("entry")) {
                            submitScan(1, array[1]);

                            // Entry scans also look up the member's latest store in a separate
                            // call; the two requests run independently and neither waits for the
                            // other.
                            fetchCurrentStoreId(array[1]);
                        } else if (array.length > 1 && array[0].equals("exit")) {
                            submitScan(2, array[1]);
                        } else {
                            showResultDialog("HINT", getString(R.string.custom_dialog_passcard_error_qrcode_title),
                                    getString(R.string.custom_dialog_passcard_error_qrcode_context));
                        }
                    }
                    break;
                default:
                    showResultDialog("HINT", getString(R.string.custom_dialog_passcard_error_qrcode_title),
                            getString(R.string.custom_dialog_passcard_error_qrcode_context));
                    break;
            }
        }
    };

    //獲取當前場館ID
    private void fetchCurrentStoreId(String memberId) {
        //最近一次入場store_id = 當前store_id
        ApiClient.init();
        // Asks the server for the store of the member's most recent entry and saves it under the
        // store_LatestEntryID preference; every other outcome is only logged, so a failed lookup
        // leaves the previously stored value in place.
        API_command apiService = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("QRScannerFragment", "getCurrentStoreID");
        Call<StoreIdResponse> call = apiService.getCurrentStoreID(
                AppConfig.brandId
                , memberId);

        call.enqueue(new Callback<StoreIdResponse>() {
            @Override
            public void onResponse(Call<StoreIdResponse> call, Response<StoreIdResponse> response) {
                // The callback may land after the fragment is gone; returning here keeps
                // getContext from being used for preferences while detached.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    // A successful status carrying an error body is only logged, and nothing is
                    // stored.
                    if (response.errorBody() != null) {
                        String errorText = "";
                        try {
                            errorText = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        ApiClient.logResponse("QRScannerFragment", "Response", "getCurrentStoreID",
                                response.raw().request().url().toString(), String.valueOf(response.code()),errorText);

                        AppLog.log("QRScannerFragment", errorText);

                    } else if (response.body() == null) {
                        AppLog.log("QRScannerFragment", "response.body() == null");
                    } else {// 使用 Gson 將從服務端獲取的物件數據轉換為 JSON 字符串
                        String jsonString = "";
                        if (response.body() != null) {
                            try {
                                jsonString = new Gson().toJson(response.body());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        ApiClient.logResponse("QRScannerFragment", "Response", "getCurrentStoreID",
                                response.raw().request().url().toString(), String.valueOf(response.code()),jsonString);

                        StoreIdResponse responseBody = response.body();
                        String storeId = responseBody.getStoreId();
                        // Storing the id is the only effect of the lookup; nothing is shown to the
                        // user.
                        PrefUtil.putValue(getContext(), "store_LatestEntryID", storeId, "string");
                    }
                } else {
                    String errorText = "";
                    if (response.errorBody() != null) {
                        try {
                            errorText = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    ApiClient.logResponse("QRScannerFragment", "Response", "getCurrentStoreID",
                            response.raw().request().url().toString(), String.valueOf(response.code()),errorText);

                    AppLog.log("QRScannerFragment", response.message());
                }
            }

            @Override
            public void onFailure(Call<StoreIdResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                // Lookup failures are only logged; no dialog appears and the loading indicator is
                // not touched.
                ApiClient.logResponse("QRScannerFragment", "Response", "getCurrentStoreID","","",t.getMessage());
            }
        });
    }

    /**
     * Sends one scan: action 0 is a check-in with passId as the pass card id plus dataId,
     * dataCount and checkIds, while 1 and 2 send an entry or exit with the code after the prefix,
     * the stored pass card type and number, and the logged-in account. The loading indicator shown
     * here is hidden in each branch of the callbacks.
     */
    private void submitScan(final int action, String passId) {
        Context context = getContext();
        // Falls back to the application context when the fragment is detached, so the scan is
        // still sent.
        if (getContext() == null) {
            context = MainActivity.appContext;
        }

        // Without a connection nothing is sent and no loading indicator appears.
        if (!NetworkUtil.checkNetwork(context, 0))
            return;
        //顯示讀取UI
        final MainActivity host = (MainActivity) context;
        host.showLoading();

        //掃碼傳送訊息

        //入場資訊
        //入場卡類型
        String passcardType = PrefUtil.get(context, "passcard_type", "string");
        //入場卡卡號
        String passcardNo = PrefUtil.get(context, "passcard_id", "string");
        //票卡名稱
        String passcardName = PrefUtil.get(context, "passcard_name", "string");

        //開始時間
        String startDate = PrefUtil.get(context, "passcard_startDate", "string");

        // Only the date part of a stored start time is kept, with dashes turned into slashes; it
        // is used later only to fill the -710013 message.
        startDate = TextUtils.isEmpty(startDate) ? "" : formatDate(startDate);

        //會員編號
        String memberId = PrefUtil.get(context, "member_account", "string");

        String tag = "";
        // The tag names the request in the request log and in every response log line of this
        // call.
        switch (action) {
            case 0:
                tag = "QRCode_CheckIn";
                break;
            case 1:
                tag = "QRCode_In";
                break;
            case 2:
                tag = "QRCode_Out";
                break;
            default:
                tag = "QRCodeCheckAPI";
                break;
        }

        ApiClient.logRequest("QRScannerFragment", tag);
        ApiClient.init();
        API_command apiService = ApiClient.retrofit.create(API_command.class);
        Call<CheckInResponse> call = null;
        // Cleared before the switch, so a request kind not set below leaves showScanResult with an
        // empty action.
        scanAction = "";

        switch (action) {
            case 0:
                // A null and an empty list both send null, so the server sees no ids rather than
                // an empty list.
                if (checkIds == null || checkIds.size() == 0) {
                    call = apiService.QRCodeCheckIn(
                            //Brand id
                            AppConfig.brandId
                            , new CheckInRequest(passId, dataId, dataCount, null));
                } else {
                    call = apiService.QRCodeCheckIn(
                            //Brand id
                            AppConfig.brandId
                            , new CheckInRequest(passId, dataId, dataCount, checkIds));
                }
                scanAction = "checkin";
                break;
            case 1:
                // Entry and exit differ only in their two direction strings; AppConfig.memberId
                // and the stored member_account are both sent.
                call = apiService.scanQRCodeInNOut(
                        //Brand id
                        AppConfig.brandId,
                        //Body
                        new CheckIoRequest(AppConfig.memberId, passcardType, passcardNo, "entry",
                                "app", "", "", passId, "", "entry", memberId));

                scanAction = "entry";
                break;
            case 2:
                call = apiService.scanQRCodeInNOut(
                        //Brand id
                        AppConfig.brandId,
                        //Body
                        new CheckIoRequest(AppConfig.memberId, passcardType, passcardNo, "exit",
                                "app", "", "", passId, "", "exit", memberId));

                scanAction = "exit";
                break;
            default:
                call = apiService.QRCodeCheckIn(
                        //Brand id
                        AppConfig.brandId
                        , new CheckInRequest(passId, dataId, dataCount, checkIds));
                break;
        }

        //調用API後執行response
        final String finalTag = tag;
        // Copies for the anonymous callback, which can only capture effectively final locals.
        final String finalStartDate = startDate;
        // Retrofit delivers these callbacks later on the main thread, so the host captured above
        // is used to hide loading even when the fragment is detached.
        call.enqueue(new Callback<CheckInResponse>() {
            @Override
            public void onResponse(Call<CheckInResponse> call, Response<CheckInResponse> response) {
                // With the screen gone only the loading indicator is put away.
                if (!isAdded()) {
                    host.hideLoading();
                    return;
                }
                //若成功
                if (response.isSuccessful()) {
                    ((MainActivity) getActivity()).hideLoading();

                    // An error body on a success status is logged as an error and no dialog is
                    // shown.
                    if (response.errorBody() != null) {
                        String errorBodyString = "";
                        try {
                            errorBodyString = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        ApiClient.logResponse("QRScannerFragment", "Response", finalTag,
                                response.raw().request().url().toString(), String.valueOf(response.code()), errorBodyString);

                        AppLog.error("QRScannerFragment", errorBodyString);

                    } else if (response.errorBody() == null) {
                        String jsonString = "";
                        if (response.body() != null) {
                            try {
                                jsonString = new Gson().toJson(response.body());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        ApiClient.logResponse("QRScannerFragment", "Response", finalTag,
                                response.raw().request().url().toString(), String.valueOf(response.code()), jsonString);

                        // A success with an empty body still reaches showScanResult, which has a
                        // separate branch for a null body.
                        showScanResult(response.body());
                    }

                } else if (!response.isSuccessful()) {
                    // Stays null when there is no error body; Gson then returns null and reading
                    // the error code throws, which lands in the generic exception dialog.
                    String errorBodyString = null;

                    if (response.errorBody() != null) {
                        try {
                            errorBodyString = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    ApiClient.logResponse("QRScannerFragment", "Response", finalTag,
                            response.raw().request().url().toString(),
                            String.valueOf(response.code()), "");

                    ((MainActivity) getActivity()).hideLoading();

                    // Only 400, 401 and 403 are parsed for an error code; any other failing status
                    // opens the generic API error dialog with kind 1.
                    if (response.code() == 400 || response.code() == 401 || response.code() == 403) {
                        try {
                            Gson gson = new Gson();
                            ErrorResponse errorResponse = gson.fromJson(errorBodyString, ErrorResponse.class);

                            int errorCode = errorResponse.getErrorCode();
                            String message = errorResponse.getMessage();

                            String title = "";
                            String detail = "";


                            // Every recognised code shows its own title and message with the
                            // SUCCESS dialog type, so confirming goes back and calls
                            // onScanFinished just like a real success; pairs such as -710015 and
                            // -710016 share one text.
                            if (errorCode == -710012) {
                                title = getContext().getString(R.string.err_title_710012);
                                detail = getContext().getString(R.string.err_msg_710012);

                                showResultDialog("SUCCESS", title, detail);
                            } else if (errorCode == -710013) {
                                title = getContext().getString(R.string.err_title_710013);
                                detail = getContext().getString(R.string.err_msg_710013);

                                // The message holds a format slot filled with the start date built
                                // before the call; an empty stored date leaves the slot empty.
                                detail = String.format(detail, finalStartDate);

                                showResultDialog("SUCCESS", title, detail);
                            } else if (errorCode == -710014) {
                                title = getContext().getString(R.string.err_title_710014);
                                detail = getContext().getString(R.string.err_msg_710014);

                                showResultDialog("SUCCESS", title, detail);
                            } else if (errorCode == -710015 || errorCode == -710016) {
                                title = getContext().getString(R.string.err_title_710015);
                                detail = getContext().getString(R.string.err_msg_710015);

                                showResultDialog("SUCCESS", title, detail);
                            } else if (errorCode == -710017) {
                                title = getContext().getString(R.string.err_title_710017);
                                detail = getContext().getString(R.string.err_msg_710017);

                                showResultDialog("SUCCESS", title, detail);
                            } else if (errorCode == -710018) {
                                // The amount comes from the stored passcard_remainAmt preference,
                                // not from the response, and is formatted into the title; title
                                // and detail then go out together as one message under an empty
                                // dialog title.
                                String costAmount = PrefUtil.get(getContext(), "passcard_remainAmt", "string");

                                title = getContext().getString(R.string.err_title_710018);
                                title = String.format(title, costAmount);
                                detail = getContext().getString(R.string.err_msg_710018);

                                showResultDialog("OVERDRAFT", "", title + "\n" + detail);
                            } else if (errorCode == -710019 || errorCode == -710020) {
                                title = getContext().getString(R.string.err_title_710019);
                                detail = getContext().getString(R.string.err_msg_710019);

                                showResultDialog("SUCCESS", title, detail);
                            } else {
                                title = getContext().getString(R.string.err_title_default);
                                detail = getContext().getString(R.string.err_msg_default);

                                showResultDialog("SUCCESS", title, detail);
                            }
                        } catch (Exception e) {
                            // Reached when the body is missing, is not JSON, or lacks the fields
                            // read above; the FAILED dialog restarts the scan when dismissed.
                            String title = getString(R.string.custom_dialog_exception_title);
                            String content = getString(R.string.custom_dialog_exception_context);
                            String tag = "FAILED";

                            showResultDialog(tag, title, content);
                        }
                    } else {
                        // Kind 1 is the same value used below for a network failure that is not a
                        // timeout.
                        new ErrorDialog(getContext(), actionCallback, false, false, null, 1);
                    }
                }
            }

            @Override
            public void onFailure(Call<CheckInResponse> call, Throwable t) {
                if (!isAdded()) {
                    host.hideLoading();
                    return;
                }
                ApiClient.logResponse("QRScannerFragment", "Response", finalTag, "", "", t.getMessage());
                AppLog.error("QRScannerFragment", "onFailure " + t.getMessage());

                // A timeout gets ErrorDialog kind 2 and every other failure kind 1; unlike
                // onResponse, loading is hidden after the dialog is created.
                if (t instanceof SocketTimeoutException) {
                    new ErrorDialog(getContext(), actionCallback, false, false, null, 2);
                } else {
                    //API Error
                    new ErrorDialog(getContext(), actionCallback, false, false, null, 1);
                }
                ((MainActivity) getActivity()).hideLoading();
            }

            // Handed to every ErrorDialog of this call; onAction reads the two tags from the
            // tapped TextView and binds them into the dialog through DetailItemBinder, and
            // onCancel does nothing.
            private ActionCallback actionCallback = new ActionCallback() {
                @Override
                public void onAction(Object dialogObject, Object view) {
                    DialogBuilder dialog = (DialogBuilder) dialogObject;
                    TextView textView = (TextView) view;

                    new DetailItemBinder(getContext(), dialog, textView.getTag(R.id.tag_first), textView.getTag(R.id.tag_second));
                }

                @Override
                public void onCancel() {

                }
            };
        });
    }

    /**
     * Keeps hours and minutes, so "08:30:15" becomes "08:30"; a value without a colon throws
     * ArrayIndexOutOfBoundsException.
     */
    private String formatTime(String time) {
        String[] array = time.split(":");
        return array[0] + ":" + array[1];
    }

    /**
     * Keeps the part before the first space and swaps dashes for slashes, so yyyy-MM-dd HH:mm:ss
     * becomes yyyy/MM/dd.
     */
    private String formatDate(String time) {
        String[] array = time.split(" ");
        time = array[0].replace("-", "/");
        return time;
    }

    /**
     * Builds the success text from the response and scanAction; a null body shows only a short
     * fixed text, and an empty scanAction shows no dialog and sends no broadcast.
     */
    private void showScanResult(CheckInResponse responseBody) {
        String title = "";
        String message = "";
        if (responseBody != null) {
            if (!TextUtils.isEmpty(scanAction)) {
                // "#.#" keeps at most one decimal and drops a trailing zero, so 12.0 prints as
                // "12" and 7.5 as "7.5".
                final DecimalFormat decimalFormat = new DecimalFormat("#.#");

                if (scanAction.equals("entry")) {
                    String passcardName = PrefUtil.get(getContext(), "passcard_name", "string");
                    String time = formatTime(responseBody.getTime());
                    title = getContext().getString(R.string.entry_success);
                    // For unlimited passes the use line shows the stored card name; for others it
                    // shows the used count from the response.
                    if (responseBody.getPassType().equals("unlimited")) {
                        passcardName = String.format(getContext().getString(R.string.response_use), passcardName);
                        time = String.format(getContext().getString(R.string.response_entry), time);
                        message = passcardName + "\n" + time;
                    } else {
                        String unlimited = String.format(getContext().getString(R.string.response_use), responseBody.getUsedCount());
                        time = String.format(getContext().getString(R.string.response_entry), time);
                        message = unlimited + "\n" + time;
                    }
                } else if (scanAction.equals("exit")) {
                    String time = formatTime(responseBody.getTime());
                    title = getContext().getString(R.string.exit_success);
                    if (responseBody.getPassType().equals("unlimited")) {
                        time = String.format(getContext().getString(R.string.response_entry), time);
                        // Both pass types report the stay count; only passes other than unlimited
                        // add point lines.
                        String stay = String.format(getContext().getString(R.string.response_stay), String.valueOf(responseBody.getStayCount()));
                        message = time + "\n" + stay;
                    } else {
                        time = String.format(getContext().getString(R.string.response_entry), time);
                        String stay = String.format(getContext().getString(R.string.response_stay), String.valueOf(responseBody.getStayCount()));
                        String point = String.format(getContext().getString(R.string.response_point), String.valueOf(decimalFormat.format(responseBody.getPointUsed())));
                        // The remaining points are derived here as total minus used, so a total of
                        // 10 with 2.5 used prints "7.5".
                        String remain = String.format(getContext().getString(R.string.response_remain), String.valueOf(decimalFormat.format(responseBody.getTotalPoint() - responseBody.getPointUsed())));
                        message = time + "\n" + stay + "\n" + point + "\n" + remain;
                    }
                } else if (scanAction.equals("checkin")) {
                    message = getContext().getString(R.string.checkin_success);
                }

                showResultDialog("SUCCESS", title, message);

                // The HomeFragment.setTimeCardAction broadcast goes out right after the dialog is
                // shown, before the user confirms it.
                getContext().sendBroadcast(new Intent(HomeFragment.setTimeCardAction));
            }
        } else {
            if (!TextUtils.isEmpty(scanAction)) {
                if (scanAction.equals("entry")) {
                    message = getContext().getString(R.string.entry_success);
                } else if (scanAction.equals("exit")) {
                    message = getContext().getString(R.string.exit_success);
                } else if (scanAction.equals("checkin")) {
                    message = getContext().getString(R.string.checkin_success);
                } else if (scanAction.equals("entry_checkin")) {
                    title = getContext().getString(R.string.entry_success);
                    message = "";
                }

                showResultDialog("SUCCESS", title, message);

                getContext().sendBroadcast(new Intent(HomeFragment.setTimeCardAction));
            }
        }
    }

    /**
     * Each result gets a fresh dialog, so no button or dismiss listener of an earlier one stays.
     */
    private void showResultDialog(String type, String title, String message) {
        resultDialog = new ConfirmDialogFragment();
        resultDialog.setTitle(title);
        resultDialog.setMessage(message);
        resultDialog.setType(0);

        //OK 按鈕
        DialogButton otherButton = new DialogButton(getString(R.string.default_text_confirm));
        // All three buttons share the colour parsed from AppConfig.themeColor; Color.parseColor
        // throws IllegalArgumentException on a malformed value.
        otherButton.setColor(Color.parseColor(AppConfig.themeColor));

        DialogButton confirmButton = new DialogButton(getString(R.string.default_text_determine));
        confirmButton.setColor(Color.parseColor(AppConfig.themeColor));

        DialogButton cancelButton = new DialogButton(getString(R.string.default_text_cancel));
        cancelButton.setColor(Color.parseColor(AppConfig.themeColor));

        // Only the buttons added in the chosen case appear; a type outside these cases builds the
        // dialog but never shows it.
        switch (type) {
            case "SUCCESS":
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed first, then the activity goes back, and only
                        // then is the subclass told the scan is finished.
                        resultDialog.dismiss();
                        getActivity().onBackPressed();
                        onScanFinished();
                    }
                });
                resultDialog.addButton("CONFIRM", confirmButton);
                resultDialog.show(getChildFragmentManager(), "QRScannerFragment");
                break;

            case "HINT":
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resultDialog.dismiss();
                        // Cancel leaves the screen and restores the status bar, while retry stays
                        // on it and restarts scanning.
                        getActivity().onBackPressed();

                        ((MainActivity) getActivity()).restoreStatusBar(Boolean.TRUE);
                    }
                });
                resultDialog.addButton("CANCEL", cancelButton);

                otherButton.setText(getString(R.string.custom_dialog_retry));
                otherButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        resultDialog.dismiss();
                        restartScan();
                    }
                });
                resultDialog.addButton("OTHER", otherButton);

                resultDialog.show(getChildFragmentManager(), "QRScannerFragment");
                break;

            case "DEFAULT":
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resultDialog.dismiss();
                        restartScan();
                    }
                });
                resultDialog.addButton("CONFIRM", confirmButton);
                resultDialog.show(getChildFragmentManager(), "QRScannerFragment");
                break;

            // The confirm button only closes the dialog, so the scan is neither restarted nor
            // finished from here.
            case "OVERDRAFT":
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resultDialog.dismiss();
                    }
                });
                resultDialog.addButton("CONFIRM", confirmButton);

                // The extra button appears only when AppConfig.hasEcTab is set; it opens the ec
                // page in an EcInfoDialog and then closes the result dialog.
                if (AppConfig.hasEcTab) {
                    otherButton.setText(getString(R.string.timecount_slect_item1));
                    otherButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String ecUrl = "";
                            // With a custom domain the brand id sits between the domain and the
                            // ec path; otherwise the default host and the ec path are used.
                            if (AppConfig.useCustomDomain)
                                ecUrl = AppConfig.customDomainUrl + AppConfig.brandId + AppConfig.ecPath;
                            else
                                ecUrl = AppConfig.apiBaseUrl + AppConfig.ecPath;

                            EcInfoDialog dialog = new EcInfoDialog();
                            dialog.setTitle(getContext().getString(R.string.timecount_slect_item1));
                            dialog.setUrl(ecUrl);
                            dialog.setShowToolbar(true);
                            dialog.show(getChildFragmentManager(), "QRScannerFragment");

                            resultDialog.dismiss();
                        }
                    });
                    resultDialog.addButton("OTHER", otherButton);
                }

                resultDialog.show(getChildFragmentManager(), "QRScannerFragment");
                break;

            case "FAILED":
                // Both buttons are added with no listener of their own; the dismiss listener set
                // below restarts the scan once the dialog closes.
                cancelButton.setOnClickListener(null);
                resultDialog.addButton("CANCEL", cancelButton);

                confirmButton.setOnClickListener(null);
                resultDialog.addButton("CONFIRM", confirmButton);

                //dialog dismiss callback
                resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        restartScan();
                    }
                });

                resultDialog.show(getChildFragmentManager(), "QRScannerFragment");
                break;
        }
    }

    /**
     * Both lifecycle overrides only call through to BaseFragment.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Arguments are read on attach, before any scan can be handled; without a bundle every
        // field keeps its initial value, so dataType stays 0 and scans go out as check-ins.
        Bundle bundle = getArguments();
        if (bundle != null) {
            dataType = bundle.getInt("DATA_TYPE");
            dataId = bundle.getString("DATA_ID");
            dataCount = bundle.getInt("DATA_COUNT");
            checkIds = bundle.getStringArrayList("DATA_CHECK_IDs");
        }
    }

    /**
     * The message's what is the current dataType, so the branch is fixed by the arguments rather
     * than by the scanned text; the message is queued, not handled inline.
     */
    protected void sendScanResult(String serialNumber) {
        Message message = new Message();
        message.what = dataType;
        message.obj = serialNumber;
        messageHandler.sendMessage(message);
    }

    /**
     * Called by retry in the HINT dialog, by confirm in the DEFAULT dialog and after a FAILED
     * dialog closes.
     */
    protected abstract void restartScan();

    /**
     * Called from the SUCCESS dialog's confirm button after the back press.
     */
    protected abstract void onScanFinished();
}
