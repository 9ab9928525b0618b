package app.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.galdetia.doraemon.MainActivity;
import com.galdetia.doraemon.command.API_command;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.account.MyAccountInfoFragment;
import adapter.AdBannerAdapter;
import banner.BannerItem;
import adapter.CourseAdapter;
import adapter.MenuAdapter;
import adapter.ShortcutAdapter;
import base.BaseFragment;
import cards.HomeAdapter;
import config.AppConfig;
import api.ApiClient;
import passcard.PasscardResponse;
import population.PopulationFragment;
import response.BaseSettingResponse;
import response.HomeAfterLoginResponse;
import retrofit2.Call;
import retrofit2.Response;
import capacity.StoreInfo;

import util.AppLog;
import util.CacheStore;
import util.PrefUtil;
import util.ViewStyler;

/**
 * Home screen fragment. It fires the home API calls and reshows its views from their callbacks.
 * Which views exist depends on AppConfig.homeStyle and pageWidth, so view fields may be null for
 * some themes.
 */
public class HomeFragment extends BaseFragment {

    private Context context;

    /**
     * Broadcast action sent when fresh store data arrives while PopulationFragment is showing, so
     * that screen can reload.
     */
    public static String refreshAction = "newpos.starwars.actRefreshPopulationData";

    /******************* 首頁主題 *******************/
    LinearLayout bottomLayout;
    private ConstraintLayout bookingContainer;
    private LinearLayout contentLayout;
    FrameLayout containerLayout;
    private TextView bookingHint, bookingBadge, bookingTitleView, activeDaysNum, recentCounter, adTitleView;
    private SimpleDraweeView avatarImage;
    private ImageView badgeImage, activeDaysIcon;

    ImageView avatarImage2;

    private LinearLayout activeDaysZone, checkInLayout;
    private RecyclerView bookingList, adsRecycler, customShortcutRecycler;
    private AdBannerAdapter adBannerView;

    /******************* 首頁主題 *******************/

    private ViewGroup loggedInView;
    private ViewGroup contentContainer;

    private ImageView qrImage, arrowImage;
    private TextView bannerPriceText;

    private int pageWidth;

    private HomeAdapter cardAdapter;
    private MenuAdapter shortcutAdapter;
    private ShortcutAdapter customShortcutAdapter;
    private CourseAdapter courseAdapter;

    private List<CourseAdapter.Course> allCourses;

    private int bookingCount;

    public static String currentClassName = "";
    public static String nfcCardNo = "";

    public static String beaconUuid = "0549E9F7-6548-4185-A3FA-C3CAC0399265";
    public static String beaconMajor = "8069";
    public static String beaconMinor = "6831";


    /**
     * Static, so the value lives as long as the process and is shared by every HomeFragment
     * instance.
     */
    public static boolean dataLoaded = false;


    /**
     * Fetches brand-wide settings, caches the passcard module flags, and rebuilds the shortcut and
     * ad areas. The login-dependent menu mode is set even when the response is not successful.
     */
    private void loadBaseSetting ()
    {
        ApiClient.init ();
        API_command middleman = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("FragmentHome", "BaseSettingImmediateAPI"  );
        middleman.BaseSettingImmediate(AppConfig.token).enqueue(new retrofit2.Callback<BaseSettingResponse>() {
            @Override
            public void onResponse(Call<BaseSettingResponse> call, Response<BaseSettingResponse> response) {

                if(response.isSuccessful())
                {
                    String body = "";
                    if (response.body() != null) {
                        try {
                            body = new Gson().toJson(response.body());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    String url = response.raw().request().url().toString();
                    ApiClient.logResponse("FragmentHome", "Response", "BaseSettingImmediateAPI", url, String.valueOf(response.code()), body);

                    // On a successful response with an empty body, these reads throw a
                    // NullPointerException. The Gson logging above guards against a null body, but
                    // these lines do not.
                    AppConfig.hasPasscardModule = response.body().hasPasscardModule ();
                    AppConfig.hasPasscardTimeModule = response.body().hasPasscardTimeModule ();
                    AppConfig.hasPasscardCountModule = response.body().hasPasscardCountModule ();
                    AppConfig.hasPasscardPackageModule = response.body().hasPasscardPackageModule ();
                    AppConfig.usePasscardQRPassive = response.body().usePasscardQRPassive ();

                    if (avatarImage2 != null) {
                        avatarImage2.setVisibility(response.body().hideHeaderIcon () ? View.GONE : View.VISIBLE);
                    }

                    // The flags are stored as the strings "true" or "false", not as booleans.
                    // Readers must parse them to get the value back.
                    PrefUtil.putValue (getContext(), "hasPasscardModule", String.valueOf (AppConfig.hasPasscardModule), "string");
                    PrefUtil.putValue (getContext(), "hasPasscardTimeModule", String.valueOf (AppConfig.hasPasscardTimeModule), "string");
                    PrefUtil.putValue (getContext(), "hasPasscardCountModule", String.valueOf (AppConfig.hasPasscardCountModule), "string");
                    PrefUtil.putValue (getContext(), "hasPasscardPackageModule", String.valueOf (AppConfig.hasPasscardPackageModule), "string");
                    PrefUtil.putValue (getContext(), "usePasscardQRPassive", String.valueOf (AppConfig.usePasscardQRPassive), "string");

                    // A stored session means a user is logged in. The account page is told to
                    // reload so it picks up the new module flags.
                    if (PrefUtil.get(getContext(), "sessionId", "string") != null) {
                        MyAccountInfoFragment.reloadHandler.sendEmptyMessage (-1);
                    }

                    /**************** 處理捷徑顯示 ****************/
                    ArrayList<ShortcutAdapter.Shortcut> items = new ArrayList<> ();

                    // Shortcuts keep the server order here. The sort value is only copied onto
                    // each item.
                    for (BaseSettingResponse.ShortcutInfo item:response.body ().getShortcuts ())
                    {
                        ShortcutAdapter.Shortcut.Action action;
                        try {
                            // An action name that is unknown or null makes valueOf throw. It falls
                            // back to non, so one bad entry does not drop the whole list.
                            action = ShortcutAdapter.Shortcut.Action.valueOf(item.getAction());
                        } catch (Exception ge) {
                            action = ShortcutAdapter.Shortcut.Action.non;
                        }

                        ShortcutAdapter.Shortcut shortcut = new ShortcutAdapter.Shortcut(action);
                        shortcut.setTitle (item.getTitle());
                        shortcut.setIcon (item.getIcon());
                        shortcut.setLink (item.getLink());
                        shortcut.setColor (item.getColor());
                        shortcut.setSort (item.getSort());
                        items.add(shortcut);
                    }

                    // Themes 1 to 3 have no custom shortcut row, and customShortcutAdapter is only
                    // used by the other themes.
                    switch (AppConfig.homeStyle) {
                        case 1:
                        case 2:
                        case 3:
                            break;
                        default:

                            // Update shortcut list content
                            customShortcutAdapter.setItems(items);

                            // An empty list hides the row completely instead of leaving a blank
                            // strip.
                            int customShortcutVisibility = items.isEmpty() ? View.GONE : View.VISIBLE;

                            customShortcutRecycler.setVisibility (customShortcutVisibility);
                            break;
                    }

                    updateTopBarVisibility ();

                    /**************** 處理廣告顯示 ****************/
                    if (PrefUtil.get(getContext(), "sessionId", "string") == null) {
                        AdBannerAdapter.Banner.DisplayMode displayMode;
                        try {
                            // The same fallback as for shortcuts: an unknown or null display mode
                            // becomes non.
                            displayMode = AdBannerAdapter.Banner.DisplayMode.valueOf(response.body ().getAdDisplayMode ());
                        } catch (Exception ge) {
                            displayMode = AdBannerAdapter.Banner.DisplayMode.non;
                        }

                        // The theme is applied before setBanner, so the banner binds with the
                        // current ad styling.
                        applyAdTheme ();

                        adBannerView.setBanner (new AdBannerAdapter.Banner (
                                displayMode
                                , response.body ().getAdTitle ()
                                , response.body ().getAdImage ()
                                , response.body ().getAdLink ()
                        ));

                        // An ad with no image hides the list, even when a title or link is
                        // present.
                        adsRecycler.setVisibility (TextUtils.isEmpty (response.body ().getAdImage ()) ? View.GONE : View.VISIBLE);
                    }
                    else {
                        // Only theme 2 has a separate ad title view that needs hiding.
                        if (AppConfig.homeStyle == 2) {
                            adTitleView.setVisibility (View.GONE);
                        }
                        adsRecycler.setVisibility (View.GONE);
                    }

                    /**************** 廣告資料 ****************/
                    List<BannerItem> _items = new ArrayList<> ();

                    // The list is built from the banners but not handed to any view here.
                    for (BaseSettingResponse.BannerInfo item:response.body ().getBanners ())
                    {
                        BannerItem _item = new BannerItem (item);
                        _items.add (_item);
                    }
                }

                // This runs for every HTTP result, including error codes, so the menu always
                // matches the login state.
                String session = PrefUtil.get(MainActivity.appContext, "sessionId", "string");

                if (session != null) {
                    // Themes 1 to 3 have no shortcut menu or logged-in panel. For them, the fields
                    // used below may not be set up.
                    switch (AppConfig.homeStyle) {
                        case 1:
                        case 2:
                        case 3:
                            break;
                        default:
                            shortcutAdapter.setMode (MenuAdapter.MenuItem.Mode.MY);
                            loggedInView.setVisibility (View.VISIBLE);
                            break;
                    }
                }
                else {
                    switch (AppConfig.homeStyle) {
                        case 1:
                        case 2:
                        case 3:
                            break;
                        default:
                            shortcutAdapter.setMode (MenuAdapter.MenuItem.Mode.ABOUT);
                            loggedInView.setVisibility(View.GONE);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseSettingResponse> call, Throwable t) {
                ApiClient.logResponse("FragmentHome", "Response", "BaseSettingImmediateAPI", "", "", t.getMessage());

                // On a network failure the menu state is still set from the stored session. This
                // keeps the screen consistent offline.
                String session = PrefUtil.get(MainActivity.appContext, "sessionId", "string");

                if (session != null) {
                    switch (AppConfig.homeStyle) {
                        case 1:
                        case 2:
                        case 3:
                            break;
                        default:
                            shortcutAdapter.setMode (MenuAdapter.MenuItem.Mode.MY);
                            loggedInView.setVisibility (View.VISIBLE);
                            break;
                    }
                }
                else {
                    switch (AppConfig.homeStyle)
                    {
                        case 1:
                        case 2:
                        case 3:
                            break;
                        default:
                            shortcutAdapter.setMode (MenuAdapter.MenuItem.Mode.ABOUT);
                            loggedInView.setVisibility (View.GONE);
                            break;
                    }
                }
            }
        });
    }


    /**
     * Returns the month and day without zero padding. For March 5, month is 2+1=3, giving "3/5".
     * Calendar months start at 0, hence the +1.
     */
    public static String getDate() {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return String.valueOf(month) + "/" + String.valueOf(day);
    }

    /**
     * Keeps the date part before the first space and swaps dashes for dots. For example,
     * "2020-01-02 10:00" becomes "2020.01.02". A null input throws.
     */
    private String formatDateDot (String datetime) {
        String temp = datetime.split(" ")[0];
        return temp.replace("-", ".");
    }

    /**
     * Fetches current store population. Any HTTP response, success or error, then checks store
     * notices and restarts the population timer. A network failure only logs, so the timer is not
     * restarted from here.
     */
    private void loadPopulation ()
    {
        ApiClient.init ();
        API_command middleman = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("FragmentHome", "CheckCurrentPopulation"  );
        middleman.CheckCurrentPopulation(AppConfig.token).enqueue(new retrofit2.Callback<ArrayList<StoreInfo>>() {
            @Override
            public void onResponse(Call<ArrayList<StoreInfo>> call, Response<ArrayList<StoreInfo>> response) {

                if(response.isSuccessful())
                {
                    // A successful response normally has no error body. This branch only logs in
                    // case one is present.
                    if (response.errorBody () != null) {
                        String body = "";
                        try {
                            body = response.errorBody().string();
                        } catch (IOException ie) {
                            ie.printStackTrace();
                        }

                        String url = response.raw().request().url().toString();
                        ApiClient.logResponse("FragmentHome", "Response", "CheckCurrentPopulation", url, String.valueOf(response.code()), body);
                        AppLog.log("FragmentHome", body);
                    }
                    else if (response.body() == null) {
                        AppLog.log("FragmentHome", "response.body() == null");
                    }
                    else {
                        String body = "";
                        if (response.body() != null) {
                            try {
                                body = new Gson().toJson(response.body());
                            } catch (Exception ge) {
                                ge.printStackTrace();
                            }
                        }

                        String url = response.raw().request().url().toString();
                        ApiClient.logResponse("FragmentHome", "Response", "CheckCurrentPopulation", url, String.valueOf(response.code()), body);

                        // An empty list leaves the saved store list as it was, so old data stays
                        // in place.
                        if (response.body().size() > 0) {
                            saveStoreList(response.body());

                            // The refresh is broadcast only while the population page is on
                            // screen. Otherwise that page reads the saved list when it opens.
                            if (PopulationFragment.isShowing()) {
                                Intent intent = new Intent (refreshAction);
                                getActivity().sendBroadcast(intent);
                            }
                        }
                        else {
                            AppLog.log("FragmentHome", "\u672a\u6709store\u958b\u555f\u5bb9\u7559\u529f\u80fd");
                        }
                    }

                    // The update time is stamped on every successful HTTP response, even when the
                    // body was null or empty.
                    String current = formatCurrentDateTime ();
                    PrefUtil.putValue (context, "latestUpdateTime", current, "string");
                }
                else {

                    String body = "";
                    if (response.errorBody() != null) {
                        try {
                            body = response.errorBody().string();
                        } catch (IOException ie) {
                            ie.printStackTrace();
                        }
                    }

                    String url = response.raw().request().url().toString();
                    ApiClient.logResponse("FragmentHome", "Response", "CheckCurrentPopulation", url, String.valueOf(response.code()), body);
                    AppLog.log("FragmentHome", response.message().toString());
                }

                checkStoreNotice ();
                startPopulationTimer ();
            }

            @Override
            public void onFailure(Call<ArrayList<StoreInfo>> call, Throwable t) {
                ApiClient.logResponse("FragmentHome", "Response", "CheckCurrentPopulation", "", "", t.getMessage());
            }
        });
    }

    /**
     * The same as formatDateDot but with slashes. For example, "2020-01-02 10:00" becomes
     * "2020/01/02".
     */
    private String formatDateSlash (String datetime) {
        String temp = datetime.split(" ")[0];
        return temp.replace("-", "/");
    }

    /**
     * Loads member data and bookings. The booking views are rebuilt on every HTTP response. On an
     * error response the course list is left empty.
     */
    private void loadHomeAfterLogin ()
    {
        ApiClient.init ();
        API_command middleman = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("FragmentHome", "HomeAfterLoginAPI"  );
        middleman.HomeAfterLogin(AppConfig.token).enqueue(new retrofit2.Callback<HomeAfterLoginResponse>() {
            @Override
            public void onResponse(Call<HomeAfterLoginResponse> call, Response<HomeAfterLoginResponse> response) {

                //定義 並初始化 預約信息 清單
                if (allCourses != null)
                {
                    // The old list is cleared before it is replaced. Any adapter still holding the
                    // old reference will see it empty as well.
                    allCourses.clear ();
                }

                allCourses = new ArrayList<CourseAdapter.Course> ();

                if(response.isSuccessful())
                {
                    String body = "";
                    if (response.body() != null) {
                        try {
                            body = new Gson().toJson(response.body());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    String url = response.raw().request().url().toString();
                    ApiClient.logResponse("FragmentHome", "Response", "HomeAfterLoginAPI", url, String.valueOf(response.code()), body);

                    //取值
                    AppConfig.memberStatus = response.body().getMemberStatus();

                    PrefUtil.putValue (context, "user_email", response.body().getEmail(), "string");

                    if (avatarImage != null) {
                        avatarImage.setImageURI (response.body().getMember ().getAvatarUrl ());
                    }

                    // Layouts with pageWidth 1 have no active-days view. Layouts 2 and 3 also tint
                    // the number with the theme color. themeColor must be a color string that
                    // Color.parseColor accepts, or the call throws.
                    switch (pageWidth) {
                        case 1:

                            break;
                        case 2:
                        case 3:

                            activeDaysNum.setText (String.valueOf (response.body().getActiveDays()));
                            ViewStyler.setTint (activeDaysNum, Color.parseColor (AppConfig.themeColor));

                            break;
                        default:
                            recentCounter.setText (String.valueOf (response.body().getActiveDays()));
                            break;
                    }

                    //處理預約資料
                    for (HomeAfterLoginResponse.Booking item:response.body().getBookings ()) {

                        CourseAdapter.Course course = new CourseAdapter.Course(item.getId());
                        course.setName(item.getName());
                        course.setDate(item.getDate());
                        course.setTime(item.getTime());

                        allCourses.add(course);
                    }

                    // The count of valid bookings, taken after the loop so it matches what the
                    // adapter receives.
                    bookingCount = allCourses.size();

                }
                else {

                    String errorBody = "";
                    if (response.body() != null) {
                        try {
                            errorBody = new Gson().toJson (response.body());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else if (response.errorBody() != null) {
                        try {
                            errorBody = response.errorBody ().string ();
                        }
                        catch (IOException ie)
                        {
                            ie.printStackTrace ();
                        }
                    }

                    String url = response.raw().request().url().toString();
                    ApiClient.logResponse("FragmentHome", "Response", "HomeAfterLoginAPI", url, String.valueOf(response.code()), errorBody);
                }

                // Apply the course pages theme & load data
                applyBookingTheme ();

                // The icon is found by name, for example theme 2 gives "t2_nav_course". A missing
                // drawable returns 0.
                int resourceId = getResources().getIdentifier("t" + AppConfig.homeStyle + "_nav_course", "drawable", getContext().getPackageName ());
                courseAdapter.setIconRes (resourceId);
                courseAdapter.setItems (allCourses);

                String temp = PrefUtil.get(getContext(), "sessionId", "string");

                if (temp != null) {
                    bookingTitleView.setVisibility (allCourses.isEmpty () ? View.GONE : View.VISIBLE);

                    bookingList.setVisibility (allCourses.isEmpty () ? View.GONE : View.VISIBLE);

                    switch (pageWidth) {
                        case 1:
                        case 2:
                        case 3:
                            // A single booking with a null id is treated as an empty marker, so
                            // the badge is hidden but keeps its space.
                            if (allCourses.size () == 1 && allCourses.get (0).getId () == null) {
                                bookingBadge.setVisibility (View.INVISIBLE);
                            }
                            else {
                                bookingBadge.setVisibility (View.VISIBLE);
                            }

                            break;
                        default:
                            break;
                    }

                    bookingContainer.setVisibility (View.VISIBLE);
                }
                else {

                    bookingTitleView.setVisibility (View.GONE);

                    bookingList.setVisibility (View.GONE);

                    // Only layouts 0 to 3 have the badge and hint views. Other widths skip them to
                    // avoid touching null fields.
                    switch (pageWidth) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            bookingBadge.setVisibility (View.GONE);
                            bookingHint.setVisibility (View.GONE);
                            break;
                        default:
                            break;
                    }

                    bookingContainer.setVisibility (View.GONE);
                }
            }

            @Override
            public void onFailure(Call<HomeAfterLoginResponse> call, Throwable t) {
                ApiClient.logResponse("FragmentHome", "Response", "HomeAfterLoginAPI", "", "", t.getMessage());
            }
        });
    }

    /**
     * Uses the same format as the stored update times, for example "2020-01-02 10:05:00".
     */
    private String getTimestamp ()
    {
        Date date = new Date(System.currentTimeMillis()); // 獲取當前Date物件
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN); // 轉換為標準時間物件
        return sdf.format(date);
    }


    /**
     * Loads the member's passcards behind a loading indicator. Every path, including a network
     * failure, hides the indicator again.
     */
    private void loadWallet ()
    {
        ((MainActivity) getActivity()).showLoading ();

        ApiClient.init ();
        API_command middleman = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("FragmentHome", "MyWalletWithPointTypeAPI"  );

        middleman.PassCardInfo_v3(AppConfig.token, AppConfig.memberId).enqueue(new retrofit2.Callback<PasscardResponse>() {
            @Override
            public void onResponse(Call<PasscardResponse> call, Response<PasscardResponse> response) {
                ((MainActivity) getActivity()).hideLoading ();

                if(response.isSuccessful())
                {
                    if (response.errorBody() != null) {
                        String body = "";
                        try {
                            body = response.errorBody().string();
                        } catch (IOException ie) {
                            ie.printStackTrace();
                        }

                        String url = response.raw().request().url().toString();
                        ApiClient.logResponse("FragmentHome", "Response", "MyWalletWithPointTypeAPI", url, String.valueOf(response.code()), body);
                        AppLog.error("FragmentHome", body);
                    }
                    else {
                        String body = "";
                        if (response.body() != null) {
                            try {
                                body = new Gson().toJson(response.body());
                            } catch (Exception ge) {
                                ge.printStackTrace();
                            }
                        }

                        String url = response.raw().request().url().toString();
                        ApiClient.logResponse("FragmentHome", "Response", "MyWalletWithPointTypeAPI", url, String.valueOf(response.code()), body);

                        // The raw wallet JSON is cached before it is shown, so other screens can
                        // read it without another request. A null body is cached as the JSON text
                        // "null".
                        CacheStore.put(getContext(), "passCardInfos", new Gson().toJson(response.body()));

                        loadPasscards(response.body());
                    }

                }
                else if (!response.isSuccessful()) {

                    String body = "";
                    if (response.errorBody() != null) {
                        try {
                            body = response.errorBody().string();
                        } catch (IOException ie) {
                            ie.printStackTrace();
                        }
                    }

                    String url = response.raw().request().url().toString();
                    ApiClient.logResponse("FragmentHome", "Response", "MyWalletWithPointTypeAPI", url, String.valueOf(response.code()), body);
                }
            }

            @Override
            public void onFailure(Call<PasscardResponse> call, Throwable t) {
                ApiClient.logResponse("FragmentHome", "Response", "MyWalletWithPointTypeAPI", "", "", t.getMessage());
                AppLog.error("FragmentHome", "onFailure " + t.getMessage());
                ((MainActivity) getActivity()).hideLoading ();
            }

        });
    }

    /**
     * Keeps hours and minutes only, so "10:05:00" becomes "10:05". An input with no colon throws
     * ArrayIndexOutOfBoundsException.
     */
    private String firstTwoParts(String time) {
        String[] parts = time.split(":");
        return parts[0] + ":" + parts[1];
    }

}
