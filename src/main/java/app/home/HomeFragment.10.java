package app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galdetia.doraemon.command.API_command;

import java.io.IOException;

import adapter.HomeAdapter;
import api.ApiClient;
import base.BaseFragment;
import config.AppConfig;
import device.DeviceInfo;
import member.MemberInfoResponse;
import passcard.UserPasscardList;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util.AppLog;
import util.CacheStore;
import util.ErrorDialog;
import util.PrefUtil;

/**
 * Fragment for the home screen. Member and pass-card data are fetched asynchronously here, and
 * screen updates are driven by integer codes posted to messageHandler.
 */
public class HomeFragment extends BaseFragment {

    private static Bitmap bitmap;
    public static String entryBarcodeAction = "newpos.starwars.actEntryBarcode";
    public static String checkInByNfcAction = "newpos.starwars.actCheckInByNFC";
    private Context context;
    private BroadcastReceiver broadcastReceiver;
    private ImageView qrImage;
    private ImageView badgeImage, arrowImage, bannerImage2;
    private TextView activeDaysNum;
    private LinearLayout checkInLayout;
    /**
     * This handler is static and is replaced on every onCreate, so any poster reaches only the
     * most recently created instance. It may be null before the first onCreate.
     */
    public static Handler messageHandler;
    private HomeAdapter cardAdapter;
    private TextView bannerDateText, bannerTimeText, bannerPriceText, bannerTitleText, bannerSubText,
            bannerStatusIcon;
    private ImageView badgeImage3;
    private LinearLayout contentLayout;

    /**
     * Fetches the logged-in member's profile using AppConfig.token and AppConfig.memberId and
     * stores the carrier, name and birthday in preferences. Only 400, 401 and 403 responses pass
     * the server's error text to the dialog. Every other failure gets a generic dialog.
     */
    public void loadMemberInformation() {
        ApiClient.init();
        API_command service = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("FragmentHome", "GetMemberInformationAPI");
        Call<MemberInfoResponse> call = service.GetMemberInformation(AppConfig.token, AppConfig.memberId);
        call.enqueue(new Callback<MemberInfoResponse>() {
            @Override
            public void onResponse(Call<MemberInfoResponse> call, Response<MemberInfoResponse> response) {
                // An unsuccessful response is handled before the error body is read, because the
                // body can only be consumed once.
                if (!response.isSuccessful()) {
                    String errorMessage = "";
                    if (response.errorBody() != null) {
                        try {
                            // string() consumes the error body. Reading it a second time would
                            // fail or return nothing.
                            errorMessage = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    ApiClient.logResponse("FragmentHome", "Response", "GetMemberInformationAPI", response.raw().request().url().toString(), String.valueOf(response.code()), errorMessage);
                    if (response.code() == 400 || response.code() == 401 || response.code() == 403) {
                        // Passing true together with errorMessage lets the dialog show the
                        // server's text for auth and request errors.
                        ErrorDialog errorDialog = new ErrorDialog(context, cardAdapterListener, true, response.isSuccessful(), errorMessage, 0);
                    } else {
                        ErrorDialog errorDialog = new ErrorDialog(context, cardAdapterListener, false, false, null, 0);
                    }
                } else if (response.errorBody() != null) {
                    String errorMessage = "";
                    try {
                        errorMessage = response.errorBody().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    ApiClient.logResponse("FragmentHome", "Response", "GetMemberInformationAPI", response.raw().request().url().toString(), String.valueOf(response.code()), errorMessage);
                    AppLog.log("FragmentHome", errorMessage);
                } else {
                    String returnJson = "";
                    // A null body on success saves nothing, and the logged JSON stays an empty
                    // string.
                    if (response.body() != null) {
                        try {
                            Gson gson = new Gson();
                            returnJson = gson.toJson(response.body());
                            String MobileCarrier = response.body().getMobileCarrier();
                            // When AppConfig.showCarrier is off, the carrier is stored as an empty
                            // string. This overwrites any earlier value, so a stale carrier is
                            // never left in preferences.
                            if (AppConfig.showCarrier) {
                                PrefUtil.putValue(getAppContext(), "userinfo_mobileCarrier", MobileCarrier, "string");
                            } else {
                                PrefUtil.putValue(getAppContext(), "userinfo_mobileCarrier", "", "string");
                            }

                            String membername = response.body().getMemberName();
                            PrefUtil.putValue(getAppContext(), "member_name", membername, "string");

                            String membernameBirthday = response.body().getBirthday();
                            PrefUtil.putValue(getAppContext(), "member_birthday", membernameBirthday, "string");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    ApiClient.logResponse("FragmentHome", "Response", "GetMemberInformationAPI", response.raw().request().url().toString(), String.valueOf(response.code()), returnJson);
                }
            }

            @Override
            public void onFailure(Call<MemberInfoResponse> call, Throwable t) {
                ApiClient.logResponse("FragmentHome", "Response", "GetMemberInformationAPI", "", "", t.getMessage());
                AppLog.log("FragmentHome", "onFailure " + t.getMessage());
                // A network failure always shows the generic error dialog, with no server message.
                ErrorDialog errorDialog = new ErrorDialog(context, cardAdapterListener, false, false, null, 0);
            }
        });
    }

    /**
     * Fetches the pass cards currently in use and passes a non-null body to updateTimeCard.
     * Failures are only logged here, and unlike loadMemberInformation no dialog is shown.
     */
    public void loadPasscardUsing() {
        ApiClient.init();
        API_command service = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("FragmentHome", "API_getPasscardUsing");
        Call<UserPasscardList> call = service.getPasscardUsing(AppConfig.token, AppConfig.memberId);
        call.enqueue(new Callback<UserPasscardList>() {
            @Override
            public void onResponse(Call<UserPasscardList> call, Response<UserPasscardList> response) {
                if (!response.isSuccessful()) {
                    String errorMessage = "";
                    if (response.errorBody() != null) {
                        try {
                            errorMessage = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    ApiClient.logResponse("FragmentHome", "Response", "API_getPasscardUsing", response.raw().request().url().toString(), String.valueOf(response.code()), errorMessage);
                } else if (response.errorBody() != null) {
                    String errorMessage = "";
                    try {
                        errorMessage = response.errorBody().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    ApiClient.logResponse("FragmentHome", "Response", "API_getPasscardUsing", response.raw().request().url().toString(), String.valueOf(response.code()), errorMessage);
                    AppLog.log("FragmentHome", errorMessage);
                } else {
                    String returnJson = "";
                    if (response.body() != null) {
                        try {
                            Gson gson = new Gson();
                            returnJson = gson.toJson(response.body());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ApiClient.logResponse("FragmentHome", "Response", "API_getPasscardUsing", response.raw().request().url().toString(), String.valueOf(response.code()), returnJson);
                        // updateTimeCard runs only when the body is non-null. A null body on
                        // success leaves the card view unchanged.
                        updateTimeCard(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<UserPasscardList> call, Throwable t) {
                // A network failure is silent to the user. Only the log records it.
                ApiClient.logResponse("FragmentHome", "Response", "API_getPasscardUsing", "", "", t.getMessage());
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The Context is kept here so the Retrofit callbacks can build ErrorDialog. Those
        // callbacks may run after the fragment has detached.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceInfo.getInstance().collect();

        // The handler is bound to the main looper, so every message, from any thread, touches
        // views on the UI thread.
        messageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    // The codes dispatch as follows: 100 opens the gift popup, 200 and 201 set the
                    // new-message flag off and on, 202 clicks the QR image, -1 runs a full reload
                    // after login, 301 checks the cover reminder, and 1001 refreshes the logo.
                    case 100 -> loadGiftPopup();
                    case 200 -> {
                        // The flag is persisted before the views are touched, so it is saved even
                        // when the views are not yet created.
                        PrefUtil.putValue(getAppContext(), "new_Message", "false", "boolean");
                        switch (AppConfig.homeStyle) {
                            case 1, 2, 3 -> {
                                // For memberType 1, 2 and 3, badgeImage3 is dereferenced without a
                                // null check. It must therefore be set before code 200 or 201
                                // arrives for these types.
                                badgeImage3.setVisibility(View.GONE);
                                // qrImage may not exist yet, so it is null-checked in every
                                // branch.
                                if (qrImage != null) {
                                    qrImage.setActivated(false);
                                }
                            }
                            default -> {
                                if (qrImage != null) {
                                    qrImage.setActivated(false);
                                }
                            }
                        }
                    }
                    case 201 -> {
                        PrefUtil.putValue(getAppContext(), "new_Message", "true", "boolean");
                        switch (AppConfig.homeStyle) {
                            case 1, 2, 3 -> {
                                badgeImage3.setVisibility(View.VISIBLE);
                                if (qrImage != null) {
                                    qrImage.setActivated(true);
                                }
                            }
                            default -> {
                                if (qrImage != null) {
                                    qrImage.setActivated(true);
                                }
                            }
                        }
                    }
                    case 202 -> {
                        if (qrImage != null) {
                            qrImage.performClick();
                        }
                    }
                    case -1 -> {
                        // Theme data is cleared after the base settings load, and before the home
                        // and banner reloads, so those reloads do not reuse the cached theme.
                        loadBaseSetting();
                        CacheStore.clear(getAppContext(), "THEME_DATA");
                        loadHomeAfterLogin();
                        loadBannerPictures();
                        // The population lists are emptied before loadPopulation refills them,
                        // which avoids duplicate entries.
                        clearPopulationLists();
                        loadPromoteInfo();
                        loadPopulation();
                        updatePnId();
                        // member data is only fetched when a member is logged in
                        if (!TextUtils.isEmpty(AppConfig.memberId)) {
                            loadMemberInformation();
                            loadPasscardUsing();
                        }
                    }
                    case 301 -> {
                        checkCoverRemind();
                    }
                    case 1001 -> refreshLogoImage();
                }
            }
        };
    }

}
