package app.home;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.bookfastpos.jumpclub.R;
import com.google.gson.Gson;
import com.galdetia.doraemon.MainActivity;
import com.galdetia.doraemon.command.API_command;
import com.galdetia.doraemon.data.response.BannerPictureResponse;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;

import dialog.DialogBuilder;
import api.ApiClient;
import banner.BannerAdapter;
import banner.BannerItem;
import banner.PageIndicatorAdapter;
import base.BaseFragment;
import util.ActionCallback;
import util.AppLog;
import util.DetailItemBinder;
import util.ErrorDialog;
import util.NetworkUtil;
import util.PrefUtil;
import config.AppConfig;
import dialog.NfcHintDialog;
import com.galdetia.doraemon.data.response.basic.ErrorResponse;
import model.HomeModel;
import capacity.StoreNoticeResponse;
import device.DeviceInfo;
import request.CheckInRequest;
import request.CheckIoRequest;
import request.PnIdRequest;
import response.CheckInResponse;
import welrino.PassCardPnId;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends BaseFragment {

    private RecyclerView bannerList, bannerList2;
    private BannerAdapter bannerAdapter;
    private PageIndicatorAdapter bannerDots;
    private HomeModel homeModel;

    public static int pageCounter = 0;
    protected String actionType;
    private int retryCount = 0;

    private LinearLayout.LayoutParams collapsedParams, expandedParams, checkLayoutParams;

    public static String entryBarcodeAction = "newpos.starwars.actEntryBarcode";
    public static String setTimeCardAction = "newpos.starwars.actSetTimeCardInfo";
    private ArrayList<String> extraCodes;
    protected int defaultCheckInMode = 1;
    public static String nfcCardNo = "";
    public static String beaconUuid = "0549E9F7-6548-4185-A3FA-C3CAC0399265";

    public static String apiKey = "YOUR_API_KEY";

    private LinearLayout contentLayout2nd, contentLayout, entryLayout;
    private TextView bookingBadge, activeDaysNum, bannerSubText, bannerTitleText, statusText;
    private ImageView iconImage, qrImage;
    ImageView statusImage;
    private ViewGroup contentContainer;
    private Context context;

    public static boolean dataLoaded = false;
    public static boolean bannerLoaded = false;
    public static boolean autoOpenPending = false;

    /**
     * Sends one check-in or gate request for nCheckInMode 0, 1, 2 or 11. Any other mode leaves
     * call null, so call.enqueue throws a NullPointerException. Returns before showing the loading
     * view when the network check fails, so no hideLoading is needed on that path.
     */
    private void checkIn(int nCheckInMode, String sCode, String pnId, String sMsg) {

        if (!NetworkUtil.checkNetwork(getContext(), 0))
            return;

        ((MainActivity) getActivity()).showLoading();

        // Call Api
        // ==================================================================================
        String cardId = HomeFragment.nfcCardNo;
        String accountId = PrefUtil.get(getContext(), "member_account", "string");
        String pass_card_start_date = PrefUtil.get(getContext(), "passcard_startDate", "string");
        String pass_card_start_date_format;

        if (TextUtils.isEmpty(pass_card_start_date)) {
            pass_card_start_date_format = "";
        } else {
            pass_card_start_date_format = formatDateSlash(pass_card_start_date);
        }

        String sUserActionMode = "";
        if (nCheckInMode == 0) {
            sUserActionMode = "NFC_CheckIn";
        } else if (nCheckInMode == 1) {
            sUserActionMode = "NFC_In";
        } else if (nCheckInMode == 2) {
            sUserActionMode = "NFC_Out";
        } else if (nCheckInMode == 11) {
            sUserActionMode = "NFC_In_CheckIn";
        }

        // The label is copied into a final local so the anonymous callback can use it in its
        // response logs.
        final String s = sUserActionMode;
        ApiClient.logRequest("FragmentHome", sUserActionMode);

        ApiClient.init();
        API_command api = ApiClient.retrofit.create(API_command.class);
        Call<CheckInResponse> call = null;

        // Reset before the mode branches, so a mode outside 0, 1, 2 and 11 leaves actionType empty
        // instead of keeping the previous request's value.
        actionType = "";

        // 0: check in, 1: entry, 2: exit, 11: entry with check in
        if (nCheckInMode == 0) {
            // An empty extra-code list is sent as null, so the request carries the same value
            // whether the list was never set or was left empty.
            if (extraCodes == null || extraCodes.size() == 0) {
                call = api.QRCodeCheckIn(AppConfig.token, new CheckInRequest(sCode, cardId, defaultCheckInMode, null));
            } else {
                call = api.QRCodeCheckIn(AppConfig.token, new CheckInRequest(sCode, cardId, defaultCheckInMode, extraCodes));
            }
            actionType = "checkin";
        } else if (nCheckInMode == 1) {
            // Modes 1, 2 and 11 share one endpoint and differ only in the direction and action
            // strings. Mode 11 sends "entry" as its direction and "entry_checkin" as its action.
            call = api.scanQRCodeInNOut(AppConfig.token, new CheckIoRequest(AppConfig.memberId, sMsg, pnId, "entry", "app", "", "", sCode, "", "entry", accountId));
            actionType = "entry";
        } else if (nCheckInMode == 2) {
            call = api.scanQRCodeInNOut(AppConfig.token, new CheckIoRequest(AppConfig.memberId, sMsg, pnId, "exit", "app", "", "", sCode, "", "exit", accountId));
            actionType = "exit";
        } else if (nCheckInMode == 11) {
            call = api.scanQRCodeInNOut(AppConfig.token, new CheckIoRequest(AppConfig.memberId, sMsg, pnId, "entry", "app", "", "", sCode, "", "entry_checkin", accountId));
            actionType = "entry_checkin";
        }

        // Every branch of both callbacks calls hideLoading, so the loading view shown above always
        // gets dismissed once the request settles.
        call.enqueue(new Callback<CheckInResponse>() {
            private ActionCallback actionCallback = new ActionCallback() {
                @Override
                public void onAction(Object o1, Object o2) {
                    DialogAction action = (DialogAction) o1;
                    View view;
                    new BookingListErrorDialog(getContext(), action, (view = (TextView) o2).getTag(R.id.tag_first),
                            view.getTag(R.id.tag_second));
                }

                @Override
                public void onCancel() {
                }
            };

            @Override
            public void onResponse(Call<CheckInResponse> call, final Response<CheckInResponse> j) {
                // 清掉剛刷過的 NfcCardNo
                HomeFragment.nfcCardNo = "";

                if (j.isSuccessful()) {

                    ((MainActivity) getActivity()).hideLoading();

                    String errorBody = "";
                    if (j.errorBody() != null) {
                        try {
                            errorBody = j.errorBody().string();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        ApiClient.logResponse("FragmentHome", "Response", s, j.raw().request().url().toString(), String.valueOf(j.code()), errorBody);
                        AppLog.log("FragmentHome", errorBody);
                    } else {
                        // This always holds inside the else, so the broadcast and delayed result
                        // run on every successful response that has no error body.
                        if (j.errorBody() == null) {
                            // The same broadcast is sent twice: once here and once after the
                            // delayed result is scheduled.
                            Intent intent = new Intent(setTimeCardAction);
                            HomeFragment.this.getContext().sendBroadcast(intent);

                            ApiClient.logResponse("FragmentHome", "Response", s, j.raw().request().url().toString(), String.valueOf(j.code()), "");

                            // Show the result after a short delay
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs 500 ms later on the thread that created the Handler.
                                    // The response body is captured by the final parameter j, so
                                    // it is still available when the runnable runs.
                                    showResult(j.body());
                                }
                            }, 500);

                            Intent intent2 = new Intent(setTimeCardAction);
                            HomeFragment.this.getContext().sendBroadcast(intent2);
                        }
                    }

                    return;

                } else if (!j.isSuccessful()) {
                    // Stays null if there is no error body or reading it fails. Gson then parses
                    // null to null, errorResponse.getErrorCode throws, and the catch shows the
                    // generic exception dialog.
                    String bodyError = null;
                    if (j.errorBody() != null) {
                        try {
                            bodyError = j.errorBody().string();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                    ApiClient.logResponse("FragmentHome", "Response", s, j.raw().request().url().toString(), String.valueOf(j.code()), "");
                    ((MainActivity) getActivity()).hideLoading();
                    // Only 400, 401 and 403 are expected to carry a parseable error code. Every
                    // other failing status shows the generic ErrorDialog of type 1.
                    if (j.code() != 400 && j.code() != 401 && j.code() != 403) {
                        new ErrorDialog(getContext(), actionCallback, false, false, null, 1);
                        return;
                    }
                    try {
                        // Any parse or null problem in this block falls to the catch below, which
                        // shows a FAILED dialog instead of crashing the callback.
                        ErrorResponse errorResponse = new Gson().fromJson(bodyError, ErrorResponse.class);
                        int nError = errorResponse.getErrorCode();
                        errorResponse.getMessage();

                        // Known server error codes are negative and map to their own string
                        // resources. Codes -710015 and -710016 share one message, and so do
                        // -710019 and -710020. Unknown codes get the default texts. Apart from
                        // -710018, these pass "SUCCESS" as the dialog kind even though they are
                        // errors.
                        if (nError == -710012) {
                            String sTitle = getContext().getString(R.string.err_title_710012);
                            String sDesc = getContext().getString(R.string.err_msg_710012);
                            showMessageDialog("SUCCESS", sTitle, sDesc);
                        } else if (nError == -710013) {
                            String sTitle = getContext().getString(R.string.err_title_710013);
                            // Inserts the pass-card start date, already reformatted by
                            // formatDateSlash. It is an empty string when no start date was
                            // stored.
                            String sDesc = String.format(getContext().getString(R.string.err_msg_710013), pass_card_start_date_format);
                            showMessageDialog("SUCCESS", sTitle, sDesc);
                        } else if (nError == -710014) {
                            String sTitle = getContext().getString(R.string.err_title_710014);
                            String sDesc = getContext().getString(R.string.err_msg_710014);
                            showMessageDialog("SUCCESS", sTitle, sDesc);
                        } else if (nError == -710015 ||
                                nError == -710016
                        ) {
                            String sTitle = getContext().getString(R.string.err_title_710015);
                            String sDesc = getContext().getString(R.string.err_msg_710015);
                            showMessageDialog("SUCCESS", sTitle, sDesc);
                        } else if (nError == -710017) {
                            String sTitle = getContext().getString(R.string.err_title_710017);
                            String sDesc = getContext().getString(R.string.err_msg_710017);
                            showMessageDialog("SUCCESS", sTitle, sDesc);
                        } else if (nError == -710018) {
                            // The stored remaining amount goes into the title. For -710018 the
                            // title and description are joined into the body and the title slot is
                            // left empty.
                            String currentBalance = PrefUtil.get(getContext(), "passcard_remainAmt", "string");
                            String sTitle = String.format(getContext().getString(R.string.err_title_710018), currentBalance);
                            String sDesc = getContext().getString(R.string.err_msg_710018);
                            showMessageDialog("OVERDRAFT", "", sTitle + "\n" + sDesc);
                        } else if (nError == -710019
                                || nError == -710020
                        ) {
                            String sTitle = getContext().getString(R.string.err_title_710019);
                            String sDesc = getContext().getString(R.string.err_msg_710019);
                            showMessageDialog("SUCCESS", sTitle, sDesc);
                        } else {
                            String sTitle = getContext().getString(R.string.err_title_default);
                            String sDesc = getContext().getString(R.string.err_msg_default);
                            showMessageDialog("SUCCESS", sTitle, sDesc);
                        }
                        return;
                    } catch (Exception ex1) {
                        showMessageDialog("FAILED", getString(R.string.custom_dialog_exception_title), getString(R.string.custom_dialog_exception_context));
                        return;
                    }
                }
            }

            @Override
            public void onFailure(Call<CheckInResponse> call, Throwable t) {
                ApiClient.logResponse("FragmentHome", "Response", s, "", "", t.getMessage());
                AppLog.log("FragmentHome", "onFailure " + t.getMessage());
                // A timeout shows ErrorDialog type 2; any other failure shows type 1.
                if (t instanceof SocketTimeoutException) {
                    new ErrorDialog(getContext(), actionCallback, false, false, null, 2);
                } else {
                    new ErrorDialog(getContext(), actionCallback, false, false, null, 1);
                }
                ((MainActivity) getActivity()).hideLoading();
            }
        });
    }

    /**
     * Month is 1-based and nothing is zero-padded, for example "3_7_5" for March 7 at minute 5.
     * The key repeats for the same minute on the same day of any year and any hour.
     */
    public static String buildTimestampKey() {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DATE);
        int minute = calendar.get(Calendar.MINUTE);
        return String.valueOf(month) + "_" + String.valueOf(date) + "_" + String.valueOf(minute);
    }

    private void checkStoreNotice() {
        ApiClient.init();
        API_command api = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("FragmentHome","CheckCurrentPopulation");
        api.CheckStoreNotice(AppConfig.token).enqueue(new Callback<StoreNoticeResponse>() {
            @Override
            public void onResponse(Call<StoreNoticeResponse> call, Response<StoreNoticeResponse> j) {
                String errorBody = "";
                // Resets the flag before every response is handled, so a failed or empty response
                // leaves the admission notice turned off. This write uses the cached context
                // field, while the writes below use getContext().
                PrefUtil.putValue(context, "storeNotice_isAdmissionNoticeEnabled", "false", "boolean");
                if (j.isSuccessful()) {
                    if (j.errorBody() != null) {
                        try {
                            errorBody = j.errorBody().string();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        ApiClient.logResponse("FragmentHome", "Response", "CheckCurrentPopulation", j.raw().request().url().toString(), String.valueOf(j.code()), errorBody);
                        AppLog.log("FragmentHome", errorBody);
                    } else {

                        if (j.body() == null) {
                            AppLog.log("FragmentHome", "response.body() == null");
                        } else {
                            if (j.body() != null) {
                                try {
                                    errorBody = new Gson().toJson(j.body());
                                } catch (Exception ex1) {
                                    ex1.printStackTrace();
                                }
                            }
                            ApiClient.logResponse("FragmentHome", "Response", "CheckCurrentPopulation", j.raw().request().url().toString(), String.valueOf(j.code()), errorBody);
                            boolean isNeedShow = j.body().isAdmissionNoticeEnabled();
                            String title = j.body().getTitle();
                            // This local shadows the context field and holds the notice text, not
                            // an Android Context.
                            String context = j.body().getContent();

                            PrefUtil.putValue(getContext(), "storeNotice_isAdmissionNoticeEnabled", String.valueOf(isNeedShow), "boolean");
                            PrefUtil.putValue(getContext(), "storeNotice_Title", title, "string");
                            PrefUtil.putValue(getContext(), "storeNotice_Content", context, "string");
                        }
                    }
                } else {
                    if (j.errorBody() != null) {
                        try {
                            errorBody = j.errorBody().string();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                    ApiClient.logResponse("FragmentHome", "Response", "CheckCurrentPopulation", j.raw().request().url().toString(), String.valueOf(j.code()), errorBody);
                    AppLog.log("FragmentHome", j.message().toString());
                }
                // Runs for every response, successful or not, but not in onFailure. After a
                // network failure the view is not refreshed and the reset flag above is not
                // written.
                refreshPopulationView();
            }

            @Override
            public void onFailure(Call<StoreNoticeResponse> call, Throwable t) {
                ApiClient.logResponse("FragmentHome", "Response", "CheckCurrentPopulation", "", "", t.getMessage());
            }
        });
    }

    /**
     * Returns local time as yyyy/MM/dd HH:mm, for example "2024/03/07 09:05". Each part below 10
     * gets a leading zero.
     */
    public static String formatCurrentDateTime() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        String monthStr = String.valueOf(month);
        if (Integer.valueOf(monthStr) < 10)
            monthStr = "0" + monthStr;

        String dayStr = String.valueOf(day);
        if (Integer.valueOf(dayStr) < 10)
            dayStr = "0" + dayStr;

        String hourStr = String.valueOf(hour);
        if (Integer.valueOf(hourStr) < 10)
            hourStr = "0" + hourStr;

        String minuteStr = String.valueOf(minute);
        if (Integer.valueOf(minuteStr) < 10)
            minuteStr = "0" + minuteStr;

        String time = String.valueOf(year) + "/" + monthStr + "/" + dayStr + " "
                + hourStr + ":" + minuteStr;
        return time;
    }

    /**
     * Sends the current push token to the server. The result is only logged and never shown to the
     * user.
     */
    private void updatePnId() {
        String pnId = PushManager.getInstance().getToken();

        ApiClient.init();
        API_command api = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("FragmentHome","updatePnId");
        Call<PassCardPnId> call = api.UserInfoPnId(AppConfig.token, new PnIdRequest(pnId));
        call.enqueue(new Callback<PassCardPnId>() {
            @Override
            public void onFailure(Call<PassCardPnId> call, Throwable t) {
                ApiClient.logResponse("FragmentHome", "Response", "updatePnId", "", "", t.getMessage());
                AppLog.log("FragmentHome", "onFailure " + t.getMessage());
            }

            @Override
            public void onResponse(Call<PassCardPnId> call,
                                   Response<PassCardPnId> j) {
                String errorBody = "";
                if (j.isSuccessful()) {

                    if (j.errorBody() != null) {
                        try {
                            errorBody = j.errorBody().string();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        ApiClient.logResponse("FragmentHome", "Response", "updatePnId", j.raw().request().url().toString(), String.valueOf(j.code()), errorBody);
                        AppLog.log("FragmentHome", errorBody);
                    } else {

                        if (j.body() == null) {
                            AppLog.log("FragmentHome", "response.body() == null");
                        } else {
                            if (j.body() != null) {
                                try {
                                    errorBody = new Gson().toJson(j.body());
                                } catch (Exception ex1) {
                                    ex1.printStackTrace();
                                }
                            }
                            ApiClient.logResponse("FragmentHome", "Response", "updatePnId", j.raw().request().url().toString(), String.valueOf(j.code()), errorBody);
                            AppLog.log("FragmentHome","Update PnId Success !! ");
                        }
                    }
                } else if (!j.isSuccessful()) {
                    if (j.errorBody() != null) {
                        try {
                            errorBody = j.errorBody().string();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                    ApiClient.logResponse("FragmentHome", "Response", "updatePnId", j.raw().request().url().toString(), String.valueOf(j.code()), errorBody);
                    if (j.code() == 400 || j.code() == 401 || j.code() == 403) {
                        AppLog.log("FragmentHome", "onFailure code = " + j.code());
                    } else {
                        AppLog.log("FragmentHome", "onFailure code = " + j.code());
                    }
                } else {
                    AppLog.log("FragmentHome", j.body().toString());
                }
            }
        });
    }

    /**
     * All three use width 0 with a weight, so inside a horizontal LinearLayout the width is shared
     * by weight: 9, 7.5 or 0 parts of the space.
     */
    private void initLayoutParams() {
        collapsedParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 9f);
        expandedParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 7.5f);
        checkLayoutParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 0f);
    }

    private void loadBannerPictures() {
        ApiClient.init();
        API_command api = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("FragmentHome","BannerPictureAPI");
        api.BannerPicture(AppConfig.token).enqueue(new Callback<BannerPictureResponse>() {
            @Override
            public void onResponse(Call<BannerPictureResponse> call, Response<BannerPictureResponse> j) {
                String errorBody = "";
                if (j.isSuccessful()) {
                    if (j.errorBody() != null) {
                        try {
                            errorBody = j.errorBody().string();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        ApiClient.logResponse("FragmentHome", "Response", "BannerPictureAPI", j.raw().request().url().toString(), String.valueOf(j.code()), errorBody);
                        AppLog.log("FragmentHome", errorBody);
                    } else {
                        if (j.errorBody() == null) {
                            if (j.body() != null) {

                                try {
                                    errorBody = new Gson().toJson(j.body());
                                } catch (Exception ex1) {
                                    ex1.printStackTrace();
                                }
                            }
                            ApiClient.logResponse("FragmentHome", "Response", "BannerPictureAPI", j.raw().request().url().toString(), String.valueOf(j.code()), errorBody);

                            applyBannerTheme();
                            ArrayList<BannerItem> bannerData = new ArrayList<>();
                            // Assumes a non-null slideshow list and that every item has a photo. A
                            // null in either throws inside the callback.
                            for (BannerPictureResponse.SlideshowBean item : j.body().getSlideshow()) {
                                BannerItem data = new BannerItem();
                                data.setImageUrl(item.getPhoto().getImageUrl());
                                data.setThumbUrl(item.getPhoto().getThumbUrl());
                                data.setLinkUrl(item.getLinkURL());
                                bannerData.add(data);
                            }
                            // The dot count and both lists' visibility follow the item count. An
                            // empty slideshow hides both lists.
                            bannerDots.setCount(bannerData.size());
                            bannerList.setVisibility(bannerData.isEmpty() ? View.GONE : View.VISIBLE);
                            bannerList2.setVisibility(bannerData.isEmpty() ? View.GONE : View.VISIBLE);
                            bannerAdapter.setItems(bannerData);
                            // interval is given in seconds
                            bannerAdapter.setAutoScrollInterval(j.body().getInterval() * 1000);
                        }
                    }
                } else {
                    // A failed response has a null body in Retrofit, so the error body is normally
                    // what gets logged.
                    if (j.body() != null) {
                        try {
                            errorBody = new Gson().toJson(j.body());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (j.errorBody() != null) {
                        try {
                            errorBody = j.errorBody().string();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                    ApiClient.logResponse("FragmentHome", "Response", "BannerPictureAPI", j.raw().request().url().toString(), String.valueOf(j.code()), errorBody);
                }
            }

            @Override
            public void onFailure(Call<BannerPictureResponse> call, Throwable t) {
                ApiClient.logResponse("FragmentHome", "Response", "BannerPictureAPI", "", "", t.getMessage());
                AppLog.log("FragmentHome", "onFailure " + t.getMessage());
            }
        });
    }

    private void openNfcSettings(NfcHintDialog dialog, View view) {
        // Opens the system NFC settings screen, then closes the hint dialog.
        startActivity(new Intent("android.settings.NFC_SETTINGS"));
        dialog.dismiss();
    }

    private static void closeDialog(NfcHintDialog dialog, View view) {
        dialog.dismiss();
    }

}
