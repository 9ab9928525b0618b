package app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.bookfastpos.jumpclub.R;
import com.google.gson.Gson;
import com.galdetia.doraemon.MainActivity;
import com.galdetia.doraemon.command.API_command;
import com.galdetia.doraemon.data.response.course.InfoPromoteResponse;
import com.galdetia.doraemon.utils.MovableFloatingActionButton;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import adapter.HomeAdapter;
import config.AppConfig;
import request.FcmTokenRequest;
import request.UserInfoRequest;

import api.ApiClient;
import api.FcmApiHolder;
import capacity.StoreInfo;
import util.AppLog;
import util.ErrorDialog;
import util.PrefUtil;
import base.BaseFragment;

public class HomeFragment extends BaseFragment {
    public static String closeNfcAction = "newpos.starwars.actCloseNFC";
    public static String refreshMainPopulationAction = "newpos.starwars.actRefreshMainPagePopulationData";
    public static String updateHomeHeightAction = "newpos.starwars.actUpdatePageHeight_Home";
    public static String changePageToCourseInfoAction = "newpos.starwars.actChangePageToCourseInfo";
    public static String entryCourseInfoAction = "newpos.starwars.actEntryCourseInfo";
    public static String entryBarcodeAction = "newpos.starwars.actEntryBarcode";
    public static String setTimeCardAction = "newpos.starwars.actSetTimeCardInfo";
    public static String entryByNfcAction = "newpos.starwars.actEntryByNFC";
    public static String exitByNfcAction = "newpos.starwars.actExitByNFC";
    public static String searchUserInfoByNfcAction = "newpos.starwars.actSearchUserInfoByNFC";
    public static String checkInByNfcAction = "newpos.starwars.actCheckInByNFC";
    public static String checkInAction = "newpos.starwars.actCheckIn";
    public static String entryCheckInByNfcAction = "newpos.starwars.actEntryCheckInByNFC";
    public static boolean admissionNoticeShown = false;
    public static String passCardInfoAction = "newpos.starwars.actPassCardInfos";
    public static String nfcAction = "";
    public static String currentClassName = "";
    public static String nfcCardNo = "";
    public static String apiKey = "dObRplRKm1";
    private LinearLayout contentLayout;
    private LinearLayout barcodeLayout;
    private LinearLayout entryLayout;
    private LinearLayout entryInfoLinear;
    private LinearLayout checkInLayout;
    private LinearLayout pageLayout;
    private LinearLayout bottomSlot;
    private LinearLayout centerSlot;
    private LinearLayout activeDaysZone;
    private LinearLayout checkAllItem;
    private TextView nameText;
    private TextView bannerSubText;
    private TextView cityText;
    private TextView passText;
    private TextView entryInfoText;
    ImageView iconImage;
    private TextView bannerTitleText;
    private TextView bannerDateText;
    private TextView bannerTimeText;
    private TextView bannerPriceText;
    private TextView bannerCountText;
    private ImageView activeDaysIv;
    private TextView activeDaysTv;
    private TextView activeDaysNum;
    private ImageView avatarImage;
    private ImageView statusIcon;
    private TextView checkInText;
    View dividerView;
    ImageView badgeImage;
    private Context context;
    private BroadcastReceiver nfcReceiver;

    public static Handler messageHandler;
    private static Bitmap bitmap;
    private static MovableFloatingActionButton floatingButton;
    private HomeAdapter cardAdapter;
    // 場域列表
    private ArrayList<String> storeIds = new ArrayList<>();
    private ArrayList<String> storeNames = new ArrayList<>();
    private ArrayList<String> capacityLimitEnabledFlags = new ArrayList<>();
    private ArrayList<String> countNowList = new ArrayList<>();
    private ArrayList<String> capacityLimits = new ArrayList<>();
    private ArrayList<String> brandNames = new ArrayList<>();
    private ArrayList<String> brandCodes = new ArrayList<>();
    private ArrayList<String> focusFlags = new ArrayList<>();

    // Formats milliseconds as HH:mm
    private static String formatDuration(long millis) {
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;

        StringBuilder sb = new StringBuilder();
        if (hours > 0)
            if (hours >= 10)
                sb.append(hours);
            else
                sb.append("0" + hours);
        else
            sb.append("00");
        sb.append(":");
        if (minutes > 0)
            if (minutes >= 10)
                sb.append(minutes);
            else
                sb.append("0" + minutes);
        else
            sb.append("00");

        return sb.toString();
    }

    private void loadPromoteInfo() {
        // instance the api
        ApiClient.init();
        API_command apiCommand = ApiClient.retrofit.create(API_command.class);

        ApiClient.logRequest("FragmentHome", "InfoPromoteAPI");

        retrofit2.Call<ArrayList<InfoPromoteResponse.DataBean>> call = apiCommand
                .getPromoteInfo(AppConfig.token);
        call.enqueue(new retrofit2.Callback<ArrayList<InfoPromoteResponse.DataBean>>() {
            @Override
            public void onResponse(
                    retrofit2.Call<ArrayList<InfoPromoteResponse.DataBean>> call,
                    retrofit2.Response<ArrayList<InfoPromoteResponse.DataBean>> response) {
                String str;
                if (response.isSuccessful()) {
                    // A successful response normally has no error body. This branch only logs it,
                    // and the promote list is not shown.
                    if (response.errorBody() != null) {
                        try {
                            str = response.errorBody().string();
                        } catch (IOException e) {
                            str = "";
                            e.printStackTrace();
                        }
                        ApiClient.logResponse("FragmentHome", "Response", "InfoPromoteAPI",
                                response.raw().request().url().toString(), String.valueOf(response.code()), str);
                        AppLog.log("FragmentHome", str);
                    } else if (response.errorBody() == null) {
                        str = "";
                        try {
                            if (response.body() != null) {
                                Gson gson = new Gson();
                                str = gson.toJson(response.body());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ApiClient.logResponse("FragmentHome", "Response", "InfoPromoteAPI",
                                response.raw().request().url().toString(), String.valueOf(response.code()), str);
                        // The body may be null here, and it is passed on as is.
                        showPromoteList(response.body());
                    }
                } else if (!response.isSuccessful()) {
                    // 取得error message
                    String error;
                    if (response.errorBody() != null) {
                        try {
                            error = response.errorBody().string();
                        } catch (IOException e) {
                            error = "";
                            e.printStackTrace();
                        }
                    } else
                        error = "";
                    // get response erro code
                    int errorCode = response.code();
                    ApiClient.logResponse("FragmentHome", "Response", "InfoPromoteAPI",
                            response.raw().request().url().toString(), String.valueOf(errorCode), error);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ArrayList<InfoPromoteResponse.DataBean>> call,
                                  Throwable t) {
                ApiClient.logResponse("FragmentHome", "Response", "InfoPromoteAPI", "", "", t.getMessage());
                AppLog.log("FragmentHome", "onFailure " + t.getMessage());
            }
        });
    }

    private void registerBroadcastReceiver2() {
        // Guard against registering twice. A second registration would deliver every broadcast
        // twice and would leak the first receiver.
        if (nfcReceiver != null)
            return;

        AppLog.log("FragmentHome", "registerBroadcastReceiver()");
        nfcReceiver = new BroadcastReceiver() {
            public void onReceive(Context paramAnonymousContext, Intent paramAnonymousIntent) {
                AppLog.log("FragmentHome", "[Receive MSG] : " + paramAnonymousIntent.getAction());
                if (paramAnonymousIntent.getAction().equals(passCardInfoAction)) {
                    loadWallet();
                } else if (paramAnonymousIntent.getAction().equals(refreshMainPopulationAction)) {
                    // The focus list is reloaded from preferences before refreshing, so the view
                    // uses the saved flags and not the in-memory copy.
                    focusFlags = PrefUtil.getStringList(getContext(), "listFocus");
                    refreshPopulationView();
                } else if (paramAnonymousIntent.getAction().equals(updateHomeHeightAction)) {
                    int layoutMode = AppConfig.homeStyle;
                    if (layoutMode == 1 || layoutMode == 2 || layoutMode == 3) {
                        RelativeLayout.LayoutParams pageLp = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, AppConfig.tabBarHeight / 1);
                        pageLayout.setLayoutParams(pageLp);
                    }
                } else if (paramAnonymousIntent.getAction().equals(changePageToCourseInfoAction)) {
                    // This cast assumes the host is MainActivity. If the fragment is detached,
                    // getActivity() returns null and the next line throws.
                    MainActivity act = (MainActivity) getActivity();
                    act.showCourseTab();
                } else if (paramAnonymousIntent.getAction().equals(entryCourseInfoAction)) {
                    AppConfig.bookingPending = Boolean.FALSE;
                    String str_bookingOrderID = PrefUtil.get(getContext(), "mBookingOrderID", "string");
                    MainActivity act = (MainActivity) getActivity();
                    act.showBookingRecord(str_bookingOrderID);
                } else if (paramAnonymousIntent.getAction().equals(entryBarcodeAction)) {
                    clearSessionData();
                    checkAdmissionNotice();
                } else if (paramAnonymousIntent.getAction().equals(setTimeCardAction)) {
                    loadPasscardUsing();
                } else if (paramAnonymousIntent.getAction().equals(entryByNfcAction)) {

                    String str_gateID = paramAnonymousIntent.getStringExtra("gateID");
                    if (!TextUtils.isEmpty(str_gateID)) {
                        // Each gate action stores the gate id in apiKey and the mode in nfcAction
                        // before loadWallet runs. loadWallet reads these static fields, so they
                        // must be set first.
                        admissionNoticeShown = true;
                        nfcAction = "entry_nfc";
                        apiKey = str_gateID;
                        loadWallet();
                    }
                } else if (paramAnonymousIntent.getAction().equals(exitByNfcAction)) {
                    String str_gateID = paramAnonymousIntent.getStringExtra("gateID");
                    if (!TextUtils.isEmpty(str_gateID)) {
                        admissionNoticeShown = true;
                        nfcAction = "exit_nfc";
                        apiKey = str_gateID;
                        loadWallet();
                    }
                } else if (paramAnonymousIntent.getAction().equals(checkInByNfcAction)) {
                    String str_storeID = paramAnonymousIntent.getStringExtra("storeID");
                    if (!TextUtils.isEmpty(str_storeID)) {
                        // An empty nfcCardNo means no card number is held yet, so a booking for
                        // today must exist before check-in is attempted. When a card number is
                        // present, check-in goes ahead directly.
                        if (TextUtils.isEmpty(nfcCardNo)) {

                            boolean todayAvailable = hasBookingToday();
                            if (todayAvailable) {
                                admissionNoticeShown = true;
                                nfcAction = "checkin";
                                currentClassName = str_storeID;

                                String int_sessionID = PrefUtil.get(getContext(), "sessionId", "string");
                                // Check-in runs only when a session id has been saved. With a null
                                // value nothing happens and no message is shown.
                                if (!(int_sessionID==null)) {
                                    // nfcCardNo was already found empty above and is not set in
                                    // between, so on this thread the checkInWithSession branch is
                                    // the one taken.
                                    if (TextUtils.isEmpty(nfcCardNo)) {
                                        checkInWithSession();
                                    } else {
                                        checkIn(0, currentClassName, "", "");
                                    }
                                }

                            } else {
                                Toast.makeText(getContext(), getString(R.string.today_no_booking), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            admissionNoticeShown = true;
                            nfcAction = "checkin";
                            currentClassName = str_storeID;
                            checkIn(0, str_storeID, "", "");
                        }

                    }
                } else if (paramAnonymousIntent.getAction().equals(checkInAction)) {
                    checkIn(0, currentClassName, "", "");
                } else if (paramAnonymousIntent.getAction().equals(searchUserInfoByNfcAction)) {
                    // The toast is shown before storeID is checked, so it still appears when the
                    // lookup is skipped.
                    Toast.makeText(getContext(), getString(R.string.request_find_user), Toast.LENGTH_SHORT).show();
                    String str_storeID = paramAnonymousIntent.getStringExtra("storeID");
                    if (!TextUtils.isEmpty(str_storeID)) {
                        currentClassName = str_storeID;
                        fetchFcmToken();
                    }
                } else if (paramAnonymousIntent.getAction().equals(entryCheckInByNfcAction)) {
                    String str_gateID = paramAnonymousIntent.getStringExtra("gateID");
                    String str_storeID = paramAnonymousIntent.getStringExtra("storeID");
                    if (!TextUtils.isEmpty(str_gateID)) {
                        admissionNoticeShown = true;
                        nfcAction = "entry_checkin_nfc";
                        apiKey = str_gateID;
                        // storeID is not checked here, so currentClassName may become null or
                        // empty while the gate id is still accepted.
                        currentClassName = str_storeID;
                        loadWallet();
                    }
                } else if (paramAnonymousIntent.getAction().equals(closeNfcAction)) {
                    AppConfig.nfcClosed = true;
                }
            }
        };
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(passCardInfoAction);
        localIntentFilter.addAction(refreshMainPopulationAction);
        localIntentFilter.addAction(updateHomeHeightAction);
        localIntentFilter.addAction(changePageToCourseInfoAction);
        localIntentFilter.addAction(entryCourseInfoAction);
        localIntentFilter.addAction(entryBarcodeAction);
        localIntentFilter.addAction(setTimeCardAction);
        localIntentFilter.addAction(entryByNfcAction);
        localIntentFilter.addAction(exitByNfcAction);
        localIntentFilter.addAction(checkInByNfcAction);
        localIntentFilter.addAction(checkInAction);
        localIntentFilter.addAction(searchUserInfoByNfcAction);
        localIntentFilter.addAction(entryCheckInByNfcAction);
        localIntentFilter.addAction(closeNfcAction);
        // From Android 13, a receiver registered at run time must state whether it is exported.
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching these actions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(nfcReceiver, localIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(nfcReceiver, localIntentFilter);
        }
    }

    private void fetchFcmToken() {
        // instance the api
        ApiClient.init();
        API_command apiCommand = ApiClient.retrofit.create(API_command.class);

        ApiClient.logRequest("FragmentHome", "getFCMToken");

        retrofit2.Call<ArrayList> call = apiCommand.getRangerToken(AppConfig.token);
        call.enqueue(new retrofit2.Callback<ArrayList>() {
            @Override
            public void onResponse(retrofit2.Call<ArrayList> call,
                                   retrofit2.Response<ArrayList> response) {
                String str;
                if (response.isSuccessful()) {
                    if (response.errorBody() != null) {
                        try {
                            str = response.errorBody().string();
                        } catch (IOException e) {
                            str = "";
                            e.printStackTrace();
                        }
                        ApiClient.logResponse("FragmentHome", "Response", "getFCMToken",
                                response.raw().request().url().toString(), String.valueOf(response.code()), str);
                        AppLog.log("FragmentHome", str);
                    } else if (response.errorBody() == null) {
                        str = "";
                        try {
                            if (response.body() != null) {
                                Gson gson = new Gson();
                                str = gson.toJson(response.body());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ApiClient.logResponse("FragmentHome", "Response", "getFCMToken",
                                response.raw().request().url().toString(), String.valueOf(response.code()), str);
                        // The token list is handed on only on success with no error body. Errors
                        // and failures are only logged.
                        handleFcmToken(response.body());
                    }
                } else if (!response.isSuccessful()) {
                    // 取得error message
                    String error;
                    if (response.errorBody() != null) {
                        try {
                            error = response.errorBody().string();
                        } catch (IOException e) {
                            error = "";
                            e.printStackTrace();
                        }
                    } else
                        error = "";
                    // get response erro code
                    int errorCode = response.code();
                    ApiClient.logResponse("FragmentHome", "Response", "getFCMToken",
                            response.raw().request().url().toString(), String.valueOf(errorCode), error);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ArrayList> call,
                                  Throwable t) {
                ApiClient.logResponse("FragmentHome", "Response", "getFCMToken", "", "", t.getMessage());
                AppLog.log("FragmentHome", "onFailure " + t.getMessage());
            }
        });
    }

    private void hideCardLayouts() {
        bottomSlot.setVisibility(View.GONE);
        checkInLayout.setVisibility(View.GONE);
        entryLayout.setVisibility(View.GONE);
        entryInfoLinear.setVisibility(View.GONE);
        centerSlot.setVisibility(View.GONE);
        barcodeLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
    }

    private void loadGiftPopup() {
        // instance the api
        ApiClient.init();
        API_command apiCommand = ApiClient.retrofit.create(API_command.class);

        ApiClient.logRequest("FragmentHome", "GiftAPI");

        apiCommand.GiftPopup(AppConfig.token).enqueue(new GiftPopupCallback(this, "GiftAPI"));

    }

    private void hideGiftViews() {
        bottomSlot.setVisibility(View.GONE);
        activeDaysTv.setVisibility(View.GONE);
        bannerTitleText.setVisibility(View.GONE);
        bannerSubText.setVisibility(View.GONE);
        bannerDateText.setVisibility(View.GONE);
        bannerTimeText.setVisibility(View.GONE);
        bannerPriceText.setVisibility(View.GONE);
    }

    final void markGiftPopupRead() {
        // instance the api
        ApiClient.init();
        API_command apiCommand = ApiClient.retrofit.create(API_command.class);

        ApiClient.logRequest("FragmentHome", "GiftAPI");

        retrofit2.Call<Object> rspData = apiCommand.GiftPopupRead(AppConfig.token);
        rspData.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call,
                                   retrofit2.Response<Object> response) {
                String str;
                if (response.isSuccessful()) {
                    if (response.errorBody() != null) {
                        try {
                            str = response.errorBody().string();
                        } catch (IOException e) {
                            str = "";
                            e.printStackTrace();
                        }
                        ApiClient.logResponse("FragmentHome", "Response", "GiftAPI",
                                response.raw().request().url().toString(), String.valueOf(response.code()), str);
                        AppLog.log("FragmentHome", str);
                    } else {
                        str = "";
                        try {
                            if (response.body() != null) {
                                Gson gson = new Gson();
                                str = gson.toJson(response.body());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ApiClient.logResponse("FragmentHome", "Response", "GiftAPI",
                                response.raw().request().url().toString(), String.valueOf(response.code()), str);
                    }
                } else if (!response.isSuccessful()) {
                    // 取得error message
                    String error;
                    if (response.errorBody() != null) {
                        try {
                            error = response.errorBody().string();
                        } catch (IOException e) {
                            error = "";
                            e.printStackTrace();
                        }
                    } else
                        error = "";
                    // get response erro code
                    int errorCode = response.code();
                    ApiClient.logResponse("FragmentHome", "Response", "GiftAPI",
                            response.raw().request().url().toString(), String.valueOf(errorCode), error);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                ApiClient.logResponse("FragmentHome", "Response", "GiftAPI", "", "", t.getMessage());
                AppLog.log("FragmentHome", "onFailure " + t.getMessage());
                // Only a network failure shows an error dialog. HTTP errors are just logged.
                new ErrorDialog(getContext(), cardAdapterListener, false,
                        false, null, 0);
            }
        });
    }


    /**
     * ========================== 儲存場域資訊列表 ===============================
     */
    private void saveStoreList(ArrayList<StoreInfo> info) {

        // The lists are cleared before they are refilled so that every list keeps the same length
        // and index i refers to the same store in all of them. Readers of the saved lists depend
        // on that alignment.
        clearPopulationLists();

        if (info != null) {
            String tmpstr = PrefUtil.get(getContext(), "store_focusID", "string");
            for (int i = 0; i < info.size(); i++) {
                String storeID = info.get(i).getStoreId();
                String storeName = info.get(i).getStoreName();
                Boolean storeCapacityLimitEnabled = info.get(i).getCapacityLimitEnabled();
                int storeCapacityLimit = info.get(i).getCapacityLimit();
                int total = info.get(i).getTotal();
                int orangeSigline = info.get(i).getOrangeThreshold();
                int redSigline = info.get(i).getRedThreshold();

                storeIds.add(storeID);
                storeNames.add(storeName);
                capacityLimitEnabledFlags.add(String.valueOf(storeCapacityLimitEnabled));
                capacityLimits.add(String.valueOf(storeCapacityLimit));
                countNowList.add(String.valueOf(total));
                // The orange threshold is stored in brandCodes and the red threshold in
                // brandNames, whatever the field names say. They are saved under
                // listOrangeThreshold and listRedThreshold below.
                brandCodes.add(String.valueOf(orangeSigline));
                brandNames.add(String.valueOf(redSigline));
                // store_focusID is read once, before the loop, and compared by equals, so at most
                // the stores whose id matches it get "1". storeID must not be null or this throws.
                if (storeID.equals(tmpstr))
                    focusFlags.add("1");
                else
                    focusFlags.add("0");
            }
            // The lists are written only when info is non-null. With a null info the in-memory
            // lists stay empty, but the saved lists keep their earlier contents.
            PrefUtil.putList(getContext(), "listStoreId", storeIds);
            PrefUtil.putList(getContext(), "listStoreName", storeNames);
            PrefUtil.putList(getContext(), "listCapacityLimitEnabled", capacityLimitEnabledFlags);
            PrefUtil.putList(getContext(), "listCapacityLimit", capacityLimits);
            PrefUtil.putList(getContext(), "listTotal", countNowList);
            PrefUtil.putList(getContext(), "listOrangeThreshold", brandCodes);
            PrefUtil.putList(getContext(), "listRedThreshold", brandNames);
            PrefUtil.putList(getContext(), "listFocus", focusFlags);
        }
    }

    private void sendTokenToFcm(String token, String time) {

        // Drops the first character of the token. An empty token throws here, and a one-character
        // token leaves an empty string.
        String finalToken = token.substring(1, token.length());
        String mBrandID = currentClassName;
        String mMobile = PrefUtil.get(context, "member_account", "string");
        String mUsername = PrefUtil.get(context, "member_name", "string");
        String string = "";
        if (TextUtils.isEmpty(mMobile))
            string = "";
        else
            string = "+886" + mMobile.substring(1, 10);

        if (!TextUtils.isEmpty(mUsername))
            string = string + " " + mUsername;

        final String uploadTime = time;
        AppLog.log("FragmentHome", "    [FCM] sendTime : " + uploadTime);

        FcmApiHolder.init();
        API_command apiCommand = FcmApiHolder.retrofit.create(API_command.class);

        FcmApiHolder.logRequest("FragmentHome", "sendTokenToFCM");


        retrofit2.Call<Object> rspData = apiCommand.sendTokenToFCM(
                new FcmTokenRequest(finalToken,
                        new UserInfoRequest(mBrandID, "", "app_userinfo", "查  詢", string, uploadTime, uploadTime)));
        rspData.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call,
                                   retrofit2.Response<Object> response) {
                String str;
                if (response.isSuccessful()) {
                    if (response.errorBody() != null) {
                        try {
                            str = response.errorBody().string();
                        } catch (IOException e) {
                            str = "";
                            e.printStackTrace();
                        }
                        AppLog.log("FragmentHome", str);
                    } else {
                        str = "";
                        try {
                            if (response.body() != null) {
                                Gson gson = new Gson();
                                str = gson.toJson(response.body());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    FcmApiHolder.logResponse("FragmentHome", "Response", "sendTokenToFCM",
                            response.raw().request().url().toString(), String.valueOf(response.code()), str);
                } else if (!response.isSuccessful()) {
                    // 取得error message
                    String error;
                    if (response.errorBody() != null) {
                        try {
                            error = response.errorBody().string();
                        } catch (IOException e) {
                            error = "";
                            e.printStackTrace();
                        }
                    } else
                        error = "";
                    // get response erro code
                    int errorCode = response.code();
                    FcmApiHolder.logResponse("FragmentHome", "Response", "sendTokenToFCM",
                            response.raw().request().url().toString(), String.valueOf(errorCode), error);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                FcmApiHolder.logResponse("FragmentHome", "Response", "sendTokenToFCM", "", "", t.getMessage());
                AppLog.log("FragmentHome", "onFailure " + t.getMessage());
            }
        });
    }

    /**
     * This assumes floatingButton has already been assigned. Calling it before then throws
     * NullPointerException.
     */
    public static void hideFloatingButton() {
        floatingButton.setVisibility(View.GONE);
    }

    /**
     * The download runs on its own thread to keep network I/O off the main thread. The result goes
     * into the static bitmap, and message 1001 tells messageHandler to use it. A failure is only
     * logged, and no message is sent.
     */
    public static void loadUrlBitmap(final URL url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URLConnection conn = url.openConnection();
                    conn.connect();
                    InputStream in = conn.getInputStream();
                    // decodeStream returns null for data it cannot decode. Message 1001 is still
                    // sent in that case.
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // messageHandler must be set before this runs, or the thread throws. That
                    // exception is caught and logged, so the caller never hears about it.
                    messageHandler.sendEmptyMessage(1001);
                } catch (Exception e) {
                    AppLog.error("FragmentHome", "GetURLBitmap exception : " + e.getMessage());
                }
            }
        }).start();
    }
}
