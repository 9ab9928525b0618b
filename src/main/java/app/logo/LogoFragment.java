/*
 * Runs the startup work behind the logo screen as a chain of three asynchronous requests: version
 * check, then brand base settings, then theme info, each started from the previous one's callback.
 * onCreateView resets the stored theme id and starts the chain. Results are copied into static
 * AppConfig fields and saved through PrefUtil, and restoreSession reloads session values from
 * preferences between the second and third request. The chain ends with onBackPressed on the host
 * activity, or with the host finishing when the version dialog sends the user to the store.
 */
package app.logo;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bookfastpos.jumpclub.R;
import com.google.gson.Gson;
import com.galdetia.doraemon.MainActivity;
import com.galdetia.doraemon.command.API_command;
import com.galdetia.doraemon.data.response.theme.ThemeInfoResponse;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import response.BaseSettingResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import api.ApiClient;

import util.AppLog;
import util.CacheStore;
import util.DateUtils;
import util.NetworkUtil;
import util.PrefUtil;

import base.BaseFragment;
import config.AppConfig;
import config.VersionResponse;
import dialog.DialogBuilder;

/**
 * Keeps no fields of its own; the requests hand data to each other only through AppConfig statics
 * and preferences, so the order of the chain decides which values a later step sees.
 */
public class LogoFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_logo, container, false);

        // Resetting the theme id to 0 before any request means that if the theme request later
        // fails or returns an error body, the stored id stays 0 rather than keeping the previous
        // launch's theme.
        PrefUtil.putValue(getAppContext(),"THEME_themeId","0","integer");
        // Only starts the chain; the view is returned at once and the requests finish later on
        // their callbacks.
        checkVersion();
        return view;
    }

    private void checkVersion() {
        // Without a network the screen is popped right away and none of the three requests run, so
        // AppConfig keeps whatever values it already held.
        boolean isNetworkAvailable = NetworkUtil.checkNetwork(getAppContext(), 0);
        if (!isNetworkAvailable) {
            getHostActivity().onBackPressed();
            return;
        }

        // ApiClient.init is called before every request in this class, and each request reads
        // ApiClient.retrofit only after it.
        ApiClient.init();
        API_command api_command = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("FragmentLogo", "CheckVersionAPI");
        // The brand id, the platform name and a fixed app version string are sent; the server
        // decides whether that version is the latest and whether an update is forced.
        Call<VersionResponse> call = api_command.CheckVersion(AppConfig.brandId, "android", "3.7.0");
        call.enqueue(new Callback<VersionResponse>() {

            @Override
            public void onResponse(Call<VersionResponse> call, final Response<VersionResponse> response) {

                if (response.isSuccessful()) {
                    if (response.errorBody() == null) {
                        String result = "";
                        if (response.body() != null) {
                            try {
                                // Serialising the body only feeds the log line below; if it
                                // throws, the log gets an empty string and the flow carries on.
                                result = new Gson().toJson(response.body());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ApiClient.logResponse("FragmentLogo", "Response", "CheckVersionAPI", response.raw().request().url().toString(), String.valueOf(response.code()), result);
                        // Only an outdated version shows the dialog; a current version goes
                        // straight on to base settings.
                        if (!response.body().isLatestVersion()) {
                            final DialogBuilder dialog = new DialogBuilder();
                            ArrayList<String> buttonList = new ArrayList<>();
                            // A forced update offers a single button, while an optional one offers
                            // a "later" and a "now" button, in that order.
                            if (response.body().isForceUpdate()) {
                                buttonList.add(getString(R.string.upgrade_confirm));
                            } else {
                                buttonList.add(getString(R.string.upgrade_later));
                                buttonList.add(getString(R.string.upgrade_now));
                            }

                            String title = getString(R.string.upgrade_title);
                            String message = getString(R.string.upgrade_context);

                            dialog.show(getHostActivity(), title, message, buttonList);
                            // With a forced update this button opens the store and finishes the
                            // host, so the chain stops here; otherwise it continues with
                            // loadBaseSetting as if the version were current.
                            dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (response.body().isForceUpdate()) {
                                        String appPackageName = getHostActivity().getPackageName();
                                        try {
                                            // The store app link is tried first; if no activity
                                            // can handle it, ActivityNotFoundException makes the
                                            // code fall back to the web store page for the same
                                            // package name.
                                            getHostActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                        } catch (android.content.ActivityNotFoundException anfe) {
                                            getHostActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                        }
                                        getHostActivity().finish();
                                    } else {
                                        loadBaseSetting();
                                    }
                                    dialog.dismiss();
                                }
                            });
                            // Whatever the update type, this button always sends the user to the
                            // store and finishes the host activity, so base settings and theme are
                            // never loaded on this path.
                            dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String appPackageName = getHostActivity().getPackageName();
                                    try {
                                        getHostActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                    } catch (android.content.ActivityNotFoundException anfe) {
                                        getHostActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                    }
                                    getHostActivity().finish();
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            loadBaseSetting();
                        }
                    } else if (response.errorBody() != null) {
                        String errorMell = "";
                        try {
                            errorMell = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        ApiClient.logResponse("FragmentLogo", "Response", "CheckVersionAPI", response.raw().request().url().toString(), String.valueOf(response.code()), errorMell);
                        // An error body does not block startup; it is logged and the chain goes on
                        // to base settings.
                        loadBaseSetting();
                    }
                } else {
                    String errorMell = "";
                    if (response.errorBody() != null) {
                        try {
                            errorMell = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    ApiClient.logResponse("FragmentLogo", "Response", "CheckVersionAPI", response.raw().request().url().toString(), String.valueOf(response.code()), errorMell);
                    Log.d("FragmentLogo", "Not Successful: ");
                    // Any HTTP error from the version check is logged and ignored, and the app
                    // continues with base settings.
                    loadBaseSetting();
                }
            }

            @Override
            public void onFailure(Call<VersionResponse> call, Throwable t) {
                ApiClient.logResponse("FragmentLogo", "Response", "CheckVersionAPI", "", "", t.getMessage());
                AppLog.log("FragmentLogo", "onFailure " + t.getMessage());
                // A network or parsing failure is treated like a current version, so startup never
                // waits on the version service.
                loadBaseSetting();
            }
        });

    }

    private void loadBaseSetting() {
        ApiClient.init();
        API_command api_command = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("FragmentLogo", "BaseSettingAPI");
        Call<BaseSettingResponse> call = api_command.BaseSetting(AppConfig.brandId);
        call.enqueue(new Callback<BaseSettingResponse>() {
            // One formatter is created per loadBaseSetting call and used only inside this
            // callback, to read the EC update times below.
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
            @Override
            public void onResponse(Call<BaseSettingResponse> call, Response<BaseSettingResponse> response) {
                if (response.isSuccessful()) {
                    String result = "";
                    if (response.body() != null) {
                        try {
                            result = new Gson().toJson(response.body());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    ApiClient.logResponse("FragmentLogo", "Response", "BaseSettingAPI", response.raw().request().url().toString(), String.valueOf(response.code()), result);

                    // These statics are set only on a successful response; on an HTTP error or
                    // failure they keep their earlier values, and only schedule days is then
                    // refilled by restoreSession.
                    AppConfig.currentStoreNumber = response.body().getCurrentStoreNumber();
                    AppConfig.scheduleDisplayDays = response.body().getAppScheduleDisplayDays();
                    AppConfig.isMultiStore = response.body().isMultiStore();
                    AppConfig.isAppCanRegister = response.body().isAppCanRegister();
                    AppConfig.hasPrivateCoachModule = response.body().hasPrivateCoachModule();
                    AppConfig.hasQRCodeSignInModule = response.body().hasQRCodeSignInModule();
                    AppConfig.hasEcTab = response.body().hasECModule();
                    AppConfig.ecUrl = response.body().getEcUrl();
                    AppConfig.isRechargeEnabled = response.body().isRechargeEnabled();
                    AppConfig.isLoginEnabled = response.body().isLoginEnabled();
                    String refundTerms = response.body().getRefundTerms();
                    String serviceTerms = response.body().getServiceTerms();

                    // The refund and service terms are written to preferences only, with no
                    // AppConfig copy.
                    PrefUtil.putValue(getAppContext(), "newpos_refundTerms", refundTerms, "string");
                    PrefUtil.putValue(getAppContext(), "newpos_serviceTerms", serviceTerms, "string");

                    // The stored time is read here, before it is overwritten at the end of this
                    // branch, so the comparison below is always against the value saved by the
                    // previous launch.
                    String oldEcUpdateTime = PrefUtil.get(getAppContext(),"ecUpdateTime","string");

                    AppConfig.ecUpdateTime = oldEcUpdateTime;
                    
                    // An empty server time means no update is needed; a server time with no stored
                    // time means one is; when both exist, the answer comes from DateUtils.isNewer
                    // with the two strings and the yyyy/MM/dd HH:mm:ss format.
                    if (TextUtils.isEmpty(response.body().getEcUpdateTime())) {
                        AppConfig.ecUpdateNeeded = false;
                    } else if (TextUtils.isEmpty(oldEcUpdateTime)) {
                        AppConfig.ecUpdateNeeded = true;
                    } else {
                        AppConfig.ecUpdateNeeded = DateUtils.isNewer(response.body().getEcUpdateTime(), oldEcUpdateTime, dateFormat);
                    }
                    // From here on AppConfig holds the server's time, replacing the stored value
                    // copied in a few lines earlier, and this is what gets saved for the next
                    // comparison.
                    AppConfig.ecUpdateTime = response.body().getEcUpdateTime();

                    AppConfig.backgroundColor1 = response.body().getBaseBackgroundColor();
                    // An empty colour falls back to opaque white, as Home does.
                    if (TextUtils.isEmpty(AppConfig.backgroundColor1)) {
                        AppConfig.backgroundColor1 = "#FFFFFFFF";
                    }

                    // Saved after the white fallback is applied, so the stored colour is never
                    // empty.
                    PrefUtil.putValue(getAppContext(), "THEME_baseBackgroundColor1", AppConfig.backgroundColor1,"string");

                    Window window = getHostActivity().getWindow();
                    // The window must draw the system bar backgrounds for setStatusBarColor to
                    // take effect.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    // The status bar colour is chosen from AppConfig.homeStyle, which at this point
                    // still holds whatever theme was set before, because loadThemeInfo only runs
                    // after this callback finishes; a theme change shows up here only on the next
                    // launch.
                    switch (AppConfig.homeStyle){
                        case 1:
                        case 2:
                            // Theme ids 1 and 2 use the fixed layout background colour resource,
                            // and every other id uses the server's base background colour.
                            window.setStatusBarColor(getResources().getColor(R.color.color_layout_background));
                            break;
                        default:
                            // Color.parseColor throws IllegalArgumentException on a string it
                            // cannot parse, so a non-empty base background colour from the server
                            // must be a valid one.
                            window.setStatusBarColor(Color.parseColor(AppConfig.backgroundColor1));
                    }

                    // Numbers and booleans are stored as text through String.valueOf; for example
                    // a multi-store brand is saved as "true" and a schedule of 14 days as "14".
                    PrefUtil.putValue(getAppContext(), "currentStoreNumber", String.valueOf(AppConfig.currentStoreNumber),"string");
                    PrefUtil.putValue(getAppContext(), "appScheduleDisplayDays", String.valueOf(AppConfig.scheduleDisplayDays), "string");
                    PrefUtil.putValue(getAppContext(), "isMultiStore", String.valueOf(AppConfig.isMultiStore), "string");
                    PrefUtil.putValue(getAppContext(), "isAppCanRegister", String.valueOf(AppConfig.isAppCanRegister), "string");
                    PrefUtil.putValue(getAppContext(), "hasPrivateCoachModule", String.valueOf(AppConfig.hasPrivateCoachModule), "string");
                    PrefUtil.putValue(getAppContext(), "hasQRCodeSignInModule", String.valueOf(AppConfig.hasQRCodeSignInModule), "string");
                    PrefUtil.putValue(getAppContext(), "hasECModule", String.valueOf(AppConfig.hasEcTab), "string");
                    PrefUtil.putValue(getAppContext(), "ecURL", String.valueOf(AppConfig.ecUrl), "string");
                    // A missing time is stored empty, so the next launch counts any time as new.
                    PrefUtil.putValue(getAppContext(), "ecUpdateTime", AppConfig.ecUpdateTime == null ? "" : AppConfig.ecUpdateTime, "string");

                    // The charging settings list is turned into one JSON string and kept both in
                    // preferences and in AppConfig, so readers must parse it back themselves.
                    String value = new Gson().toJson(response.body().getStoreChargingSettingList());
                    PrefUtil.putValue(getAppContext(), "storeChargingSettingList", value, "string");
                    AppConfig.storeChargingSettings = value;
                } else {
                    String errorMell = "";
                    if (response.errorBody() != null) {
                        try {
                            errorMell = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    ApiClient.logResponse("FragmentLogo", "Response", "BaseSettingAPI", response.raw().request().url().toString(), String.valueOf(response.code()), errorMell);
                }
                // restoreSession runs after the writes above, so on success it reads back the
                // schedule days just stored, and on an HTTP error it falls back to the previous
                // launch's stored value or 21.
                restoreSession();
                // Theme info is requested only once base settings have settled, whatever their
                // outcome.
                loadThemeInfo();
            }

            @Override
            public void onFailure(Call<BaseSettingResponse> call, Throwable t) {
                ApiClient.logResponse("FragmentLogo", "Response", "BaseSettingAPI", "", "", t.getMessage());
                // A failed base settings request still goes on to session restore and the theme
                // request, so startup always reaches the end of the chain.
                restoreSession();
                loadThemeInfo();
            }
        });
    }

    private void loadThemeInfo() {
        ApiClient.init();
        API_command apiCommand = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("FragmentLogo", "getThemeInfo");
        Call<ThemeInfoResponse> call = apiCommand.getThemeInfo(AppConfig.brandId);
        call.enqueue(new Callback<ThemeInfoResponse>() {
            @Override
            public void onResponse(Call<ThemeInfoResponse> call, Response<ThemeInfoResponse> response) {
                if (response.isSuccessful()) {
                    if (response.errorBody() == null) {
                        String result = "";
                        if (response.body() != null) {
                            try {
                                result = new Gson().toJson(response.body());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ApiClient.logResponse("FragmentLogo", "Response", "getThemeInfo", response.raw().request().url().toString(), String.valueOf(response.code()), result);

                        // A successful response without a body resets the theme prefs to the
                        // defaults and leaves the screen here, and the return keeps onBackPressed
                        // at the end of the method from running a second time.
                        if (response.body() == null) {
                            PrefUtil.putValue(getAppContext(), "THEME_themeId", "0", "integer");
                            PrefUtil.putValue(getAppContext(),"THEME_themeName","","string");
                            PrefUtil.putValue(getAppContext(), "THEME_baseBackgroundColor2", "#FFFFFFFF" ,"string");
                            PrefUtil.putValue(getAppContext(), "THEME_isTabbarTextVisible", "","boolean");
                            getHostActivity().onBackPressed();
                            return;
                        }

                        // The theme id becomes AppConfig.homeStyle, the value that base settings
                        // read for the status bar colour on the next launch.
                        AppConfig.homeStyle = response.body().getThemeId();
                        AppConfig.themeName = response.body().getThemeName();
                        AppConfig.backgroundColor2 = response.body().getBaseBackgroundColor2();

                        // An empty colour falls back to opaque white, which the write below stores.
                        if (TextUtils.isEmpty(AppConfig.backgroundColor2)) {
                            AppConfig.backgroundColor2 = "#FFFFFFFF";
                        }

                        // Assumes the theme body always carries a navigation object, since its
                        // method is called without a null check.
                        AppConfig.tabTextVisible = response.body().getNavigation().getNavigationIconWithTitle();

                        // The theme id is passed as text with an "integer" type tag, matching the
                        // reset done in onCreateView.
                        PrefUtil.putValue(getAppContext(), "THEME_themeId", String.valueOf(AppConfig.homeStyle),"integer");
                        PrefUtil.putValue(getAppContext(),"THEME_themeName",AppConfig.themeName,"string");
                        PrefUtil.putValue(getAppContext(), "THEME_baseBackgroundColor2", AppConfig.backgroundColor2,"string");
                        PrefUtil.putValue(getAppContext(), "THEME_isTabbarTextVisible", String.valueOf(AppConfig.tabTextVisible),"boolean");

                        // The whole theme response is also cached as one JSON string under
                        // THEME_DATA.
                        CacheStore.put(getAppContext(), "THEME_DATA", new Gson().toJson(response.body()));
                        // Two empty messages, 900 then 901, go to the main activity's UI handler
                        // only after the prefs and cache above are written.
                        MainActivity.uiHandler.sendEmptyMessage(900);
                        MainActivity.uiHandler.sendEmptyMessage(901);
                    } else if (response.errorBody() != null) {
                        String errorMell = "";
                        try {
                            errorMell = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        ApiClient.logResponse("FragmentLogo", "Response", "getThemeInfo", response.raw().request().url().toString(), String.valueOf(response.code()), errorMell);
                        // An error body inside a successful response is logged but leaves the
                        // theme prefs alone, so they keep the id 0 set in onCreateView.
                        AppLog.log("FragmentLogo", errorMell);
                    }
                } else if (!response.isSuccessful()) {
                    String errorMell = "";
                    if (response.errorBody() != null) {
                        try {
                            errorMell = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    ApiClient.logResponse("FragmentLogo", "Response", "getThemeInfo", response.raw().request().url().toString(), String.valueOf(response.code()), errorMell);
                    // Every HTTP error resets the theme prefs to the defaults below.
                    PrefUtil.putValue(getAppContext(), "THEME_themeId", "0", "integer");
                    PrefUtil.putValue(getAppContext(),"THEME_themeName","","string");
                    PrefUtil.putValue(getAppContext(), "THEME_baseBackgroundColor2", "#FFFFFFFF","string");
                    PrefUtil.putValue(getAppContext(), "THEME_isTabbarTextVisible", "","boolean");
                }
                // Every onResponse path that reaches this point leaves the logo screen, whether
                // the theme loaded or not.
                getHostActivity().onBackPressed();
            }

            @Override
            public void onFailure(Call<ThemeInfoResponse> call, Throwable t) {
                ApiClient.logResponse("FragmentLogo", "Response", "getThemeInfo", "", "", t.getMessage());
                // A failed theme request leaves the screen without touching the theme prefs, so
                // the id stays at the 0 written in onCreateView.
                getHostActivity().onBackPressed();
            }
        });
    }

    /**
     * Copies the saved session and member ids into AppConfig and reloads the schedule days; it is
     * called from both base settings callbacks just before the theme request.
     */
    public void restoreSession() {
        AppConfig.sessionId = PrefUtil.get(getAppContext(), "sessionId", "string");
        AppConfig.memberId = PrefUtil.get(getAppContext(), "userId","string");
        if (PrefUtil.get(getAppContext(), "appScheduleDisplayDays", "string") != null) {
            // The stored text must be a decimal integer, because Integer.valueOf throws
            // NumberFormatException on anything else.
            AppConfig.scheduleDisplayDays = Integer.valueOf(PrefUtil.get(getAppContext(), "appScheduleDisplayDays", "string"));
        } else {
            // With nothing stored, for example on a first launch whose base settings request
            // failed, the schedule shows 21 days.
            AppConfig.scheduleDisplayDays = 21;
        }
        // The booking order id is cleared on every start, so no order id survives from an earlier
        // session.
        PrefUtil.putValue(getAppContext(), "mBookingOrderID", "","string");
    }
}
