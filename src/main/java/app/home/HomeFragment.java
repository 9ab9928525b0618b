package app.home;

import adapter.CourseAdapter;
import adapter.CourseSelection;
import app.course.ShortcutAdapter;
import banner.PageIndicatorAdapter;
import beacon.BeaconFoundEvent;
import beacon.BeaconLostEvent;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;
import analytics.Analytics;
import analytics.AnalyticsEvent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import base.BaseFragment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galdetia.doraemon.MainActivity;
import com.galdetia.doraemon.data.response.theme.ThemeInfoResponse;
import com.galdetia.doraemon.service.ibeacon.ScannerService;
import com.galdetia.doraemon.utils.MovableFloatingActionButton;
import config.AppConfig;
import common.ErrorEvent;
import dialog.ConfirmDialogFragment;
import dialog.DialogBuilder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Timer;
import nfc.NfcHelper;
import observer.DataObserver;
import app.passcard3.PassCardAdapter;
import popup.NfcScanDialog;
import util.ActionCallback;
import util.AppLog;
import util.DetailItemBinder;
import util.PrefUtil;
import android.content.Intent;
import android.graphics.Color;
import com.google.gson.Gson;
import com.galdetia.doraemon.command.API_command;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import app.account.MyAccountInfoFragment;
import banner.BannerItem;
import api.ApiClient;
import passcard.PasscardResponse;
import population.PopulationInfoFragment;
import response.BaseSettingImmediateResponse;
import response.HomeAfterLoginResponse;
import retrofit2.Call;
import retrofit2.Response;
import capacity.StoreInfo;
import util.CacheStore;
import util.ViewStyler;
import com.bookfastpos.jumpclub.R;
import com.galdetia.doraemon.data.response.BannerPictureResponse;
import java.net.SocketTimeoutException;
import banner.BannerAdapter;
import util.ErrorDialog;
import util.NetworkUtil;
import com.galdetia.doraemon.data.response.basic.ErrorResponse;
import capacity.StoreNoticeResponse;
import device.DeviceInfo;
import request.CheckInRequest;
import request.CheckIoRequest;
import request.PnIdRequest;
import response.CheckInResponse;
import welrino.PassCardPnId;
import retrofit2.Callback;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.galdetia.doraemon.data.response.course.InfoPromoteResponse;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import request.FcmTokenRequest;
import request.UserInfoRequest;
import api.FcmApiHolder;
import app.passcard3.PassCardAdapter.PassCard;
import dialog.NoteDialog;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Iterator;
import util.DateUtils;
import com.google.gson.reflect.TypeToken;
import java.util.TimerTask;
import session.PassCardUtil;
import android.widget.AdapterView;
import android.widget.GridView;
import androidx.recyclerview.widget.GridLayoutManager;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.galdetia.doraemon.data.response.theme.ThemeInfoResponse.customBtnBean.btnBean;
import custombutton.CustomButtonGridAdapter;
import custombutton.CustomButtonPagerAdapter;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import adapter.CustomShortcutAdapter;
import beacon.BeaconRecord;
import beacon.IBeacon;
import button.CustomButtonAdapter;
import app.checkio.BaseDialogFragment;
import checkin.CheckInDialogFragment;
import app.checkio.CheckIoDialogFragment;
import dialog.CoverRemindDialog;
import dialog.DialogButton;
import info.EcInfoDialog;
import member.MemberInfoDialog;
import observer.DataNotifier;
import promote.HomeAdapter;
import account.CoverRemindResponse;
import passcard.UserPasscardList;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import member.MemberInfoResponse;
import adapter.AdAdapter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import androidx.core.content.ContextCompat;
import listener.PageChangeListener;
import dialer.PhoneDialer;
import util.DrawableFactory;
import util.SocialLinker;

/**
 * State lives in two places: instance fields hold views, adapters and per-screen lists, while
 * public static fields carry the NFC flow state, the shared Handler, the floating button and the
 * pass list between this fragment, its broadcast receiver and other screens. Lifecycle order
 * matters: onAttach saves the context, onCreate builds messageHandler and onCreateView binds the
 * views of the chosen theme, so code run by the handler's messages can expect those views to
 * exist.
 */
public class HomeFragment extends BaseFragment {

    // Scanner service connection and callback handler.
    private class BeaconConnection implements ServiceConnection, ScannerService.ScanCallback {

        /**
         * Unless autoOpenPending is set, each scan event first discards every stored beacon, so
         * outside the auto-open window only the newest sighting is kept. The event is then merged
         * into the lists by onBeaconReceived, and any beacon not seen before is turned into a
         * record and tested against the target by flushPendingBeacons.
         */
        @Override
        public void onBeaconFound(BeaconFoundEvent beaconFound) {
            System.out.println("onScanDeviceResponse");
            if (!autoOpenPending) {
                clearBeaconData();
            }
            onBeaconReceived(beaconFound);
            flushPendingBeacons();
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            // The cast relies on the scanner service handing back its LocalBinder; the service
            // taken from it gets this object as its callback, which is what makes onBeaconFound
            // run.
            ScannerService.LocalBinder bindObj = (ScannerService.LocalBinder) binder;
            scannerService = bindObj.getService();
            scannerService.setCallback(this);
            // dataLoaded marks the binding as live. stopBeaconScan unbinds only while it is true
            // and then sets it back, so a second stop call does not unbind again.
            dataLoaded = true;
            AppLog.log("FragmentHome", "[iBC] Service Connected");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only the service reference is dropped when the connection is lost. dataLoaded keeps
            // its value, so stopBeaconScan still unbinds the connection later.
            scannerService = null;
        }

        /**
         * Lost events are ignored; stored beacons are removed only by clearBeaconData.
         */
        @Override
        public void onBeaconLost(BeaconLostEvent beaconLost) {

        }
    }

    // Broadcast action identifiers
    public static String closeNfcAction = "newpos.starwars.actCloseNFC";
    /**
     * Static, so the static hideFloatingButton and refreshTimeCard can reach it without an
     * instance. It is assigned in onCreateView, and both dereference it without a null check, so
     * they need a view to have been created first.
     */
    private static MovableFloatingActionButton floatingButton;
    /**
     * Written by the download thread in loadUrlBitmap and read on the main thread by
     * refreshLogoImage once message 1001 arrives.
     */
    private static Bitmap bitmap;
    /**
     * Main-looper Handler built in onCreate. Codes it handles: 100 gift popup, 200 and 201 message
     * badge off and on, 202 click on the message icon, -1 full reload, 301 cover reminder check,
     * 1001 logo bitmap ready. It is static so the scan observer, the download thread and other
     * code can post to it, and each new fragment instance replaces it.
     */
    public static Handler messageHandler;
    /**
     * When true, isNoticeConfirmed also requires the minute segment of the saved key to match, so
     * a confirmation holds only within the same minute instead of the whole day.
     */
    public static boolean checkThirdSegment;
    /**
     * Guard for startPopulationTimer: true while a capacity Timer is scheduled and reset by
     * stopPopulationTimer. Being static, it is shared by every instance of this fragment.
     */
    public static boolean isResumed;
    /**
     * The action strings from here down are the ones registerBroadcastReceiver2 adds to its
     * IntentFilter, so senders must use these exact values; the receiver is registered as not
     * exported on newer platform versions, so broadcasts from other apps are not delivered there.
     */
    public static String passCardInfoAction = "newpos.starwars.actPassCardInfos";
    public static String refreshAction = "newpos.starwars.actRefreshPopulationData";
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
    /**
     * Set to true by the NFC broadcast handlers just before loadWallet. handlePasscardResponse
     * resets it and, instead of opening the wallet screen, runs the NFC action or opens the pass
     * chooser; stopBeaconScan also clears it.
     */
    public static boolean admissionNoticeShown = false;
    /**
     * The NFC operation the next wallet response should perform: "entry_nfc", "exit_nfc" and
     * "entry_checkin_nfc" lead to checkIn modes 1, 2 and 11, while "checkin" is set by the
     * check-in broadcast. openPendingEntry hands the value to CheckIoDialogFragment as the
     * dialog's mode.
     */
    public static String nfcAction = "";
    /**
     * Store id from the last check-in, user search or entry-with-check-in broadcast. checkInAction
     * and the booking dialog use it as the check-in code, and sendTokenToFcm puts it into the
     * user-info request.
     */
    public static String currentStoreId = "";
    /**
     * Booking id remembered by hasBookingToday when exactly one booking is today, otherwise empty.
     * checkIn sends it as the card id, and each check-in response clears it, so a remembered id is
     * used once.
     */
    public static String nfcCardNo = "";
    // Beacon identification details.
    public static String beaconUuid = "0549E9F7-6548-4185-A3FA-C3CAC0399265";
    /**
     * onTargetBeaconDetected compares major and minor as the decimal text made by String.valueOf,
     * so these values must be written without leading zeros; the scanned UUID is uppercased before
     * comparison, so the UUID here must be uppercase too.
     */
    public static String beaconMajor = "8069";
    public static String beaconMinor = "6831";
    /**
     * True between onServiceConnected and stopBeaconScan; it decides whether unbindService may be
     * called.
     */
    public static boolean dataLoaded = false;
    /**
     * Latched by onTargetBeaconDetected on the first sighting of the target beacon; once set,
     * later sightings no longer open anything.
     */
    public static boolean beaconMatched = false;
    /**
     * Set in onStart and cleared by stopBeaconScan and onDestroy. While true, scan events keep
     * earlier beacons instead of clearing them, and a target match stops scanning and opens the
     * pending entry dialog.
     */
    public static boolean autoOpenPending = false;
    /**
     * Index in cardList of the pass whose id equals PassCardUtil's selected id, computed by
     * clearSessionData; it stays 0 when nothing matches or the list is empty.
     */
    public static int pageCounter = 0;

    ImageView headerBackIcon;
    private LinearLayout entryItemLayout;
    LinearLayout searchLayout;
    private ImageView entryIcon;
    TextView logoNameText;
    private LinearLayout entryInfoItemLayout;
    private TextView emptyHintText;
    LinearLayout memberLayout;
    private ImageView entryInfoIcon;
    private View headerDivider;
    private TextView countNowText;
    private LinearLayout entryNumItemLayout;
    private LinearLayout.LayoutParams firstTypeParams;
    private RecyclerView planRecycler;
    private ImageView entryNumIcon;
    private LinearLayout.LayoutParams secondTypeParams;
    private LinearLayout checkAllItemLayout;
    private LinearLayout.LayoutParams thirdTypeParams;
    private List<View> buttonViews;
    private ImageView checkAllIcon;
    private View bottomSpace;
    private RecyclerView entryRecycler;
    private ImageView introTeacherIcon;
    /**
     * Population layout mode 0 to 7, reset and recomputed at the start of every
     * refreshPopulationView call. The click listeners and refreshNavVisibility read it later, so
     * they always reflect the most recent refresh.
     */
    private int navMode;
    private ImageView introSecondTeacherIcon;
    private int pageHeight;
    private ImageView introBrandIcon;
    /**
     * Theme id read from the "THEME_themeId" preference in onCreateView; 1, 2 and 3 pick the
     * themed layouts and any other value the default layout. loadHomeAfterLogin and applyThemeInfo
     * switch on it again, so it has to match the layout that was inflated.
     */
    private int themeId;
    private ImageView newsIcon;
    private TextView capacityText;
    private ViewGroup newHomeContainer;
    private TextView activeDaysText;
    private RecyclerView courseRecycler;
    private TextView entryInfoText;
    private CourseAdapter courseAdapter;
    private TextView entryNumText;
    private ConstraintLayout courseLayout;
    private TextView courseTitleText;
    private int firstTypeCount;
    /**
     * Bookings from the latest HomeAfterLogin response, replaced by a new list on every HTTP
     * response. hasBookingToday reads it without a null check, so it needs such a response to have
     * been handled first.
     */
    private List<CourseAdapter.Course> allCourses;
    private int secondTypeCount;
    /**
     * Today's bookings built by hasBookingToday and passed to CheckInDialogFragment by
     * checkInWithSession.
     */
    private List<CourseSelection.Item> filteredCourses;
    private int thirdTypeCount;
    private TextView activityTitleText;
    private ImageView searchIcon;
    private TextView nfcFeatureText;
    private RecyclerView activityRecycler;
    private TextView searchText;
    private ArrayList<String> selectedIds;
    private LinearLayout populationLayout;
    FrameLayout bannerFrame;
    protected String actionType;
    private LinearLayout firstTypeLayout;
    FrameLayout floatingFrame;
    private LinearLayout secondTypeLayout;
    ImageView bannerImage;
    private TextView firstTypeText;
    ImageView floatingImage;
    private ScannerService scannerService;
    private TextView secondTypeText;
    View overlayView;
    private TextView thirdTypeText;
    private ImageView shortcutClassIcon;
    private LinearLayout thirdTypeLayout;
    private TextView shortcutClassText;
    private LinearLayout entryInfoLayout;
    private TextView shortcutStoreText;
    private TextView entryInfoCountText;
    private ImageView shortcutStoreIcon;
    private TextView firstTypeCountText;
    private RecyclerView customButtonRecycler;
    /**
     * Context captured in onAttach. Receiver registration and unregistration, and many preference
     * reads and writes, use this field rather than getContext(), so the same object registers and
     * unregisters the receiver.
     */
    private Context context;
    private TextView secondTypeCountText;
    private LinearLayout shortcutLayout;
    /**
     * Buttons copied from the cached theme by loadCustomButtons; the custom button adapter is
     * built in onCreateView before this list is filled, and setItems supplies it afterwards.
     */
    private List<ThemeInfoResponse.customBtnBean.btnBean> customButtons;
    private ConstraintLayout memberCardLayout;
    private ViewPager bannerPager;
    private ImageView memberCardIcon;
    private View pagerIndicator;
    private LinearLayout rootLayout;
    private TextView memberNameText;
    private TextView memberLevelText;
    SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout passCardLayout;
    private SimpleDraweeView logoImage;
    private LinearLayout emptyPassCardLayout;
    ImageView giftBoxIcon;
    private TextView passCardTitleText;
    private RecyclerView passCardRecycler;
    private ImageView messageCenterIcon;
    private TextView seeAllText;
    private TextView shortcutTeacherText;
    private RecyclerView mixedRecycler;
    private RecyclerView gridRecycler;
    private TextView noticeText;
    private ViewGroup oldHomeContainer;
    private ImageView noticeIcon;
    private ArrayList<Object> mixedItems;
    private TextView storeNameText;
    private TextView storeAddressText;
    private TextView storeTimeText;
    private TextView storePhoneText;
    private TextView brandNameText;
    private LinearLayout storeLayout;
    private TextView brandDescText;
    private ImageView storeIcon;
    private LinearLayout brandLayout;
    private RecyclerView brandRecycler;
    private ImageView brandIcon;
    private int headerHeight = 0;
    private int bannerHeight = 0;
    private int populationHeight = 0;
    private int courseHeight = 0;
    /**
     * The eight lists from here to planAvailables are parallel: index i in each describes the same
     * promoted target. showPromoteList appends to all of them together and clearUserLists empties
     * them together, so they always have the same length.
     */
    private ArrayList<String> targetIds = new ArrayList<>();
    private ArrayList<String> targetNames = new ArrayList<>();
    private ArrayList<String> targetDescs = new ArrayList<>();
    private ArrayList<String> targetImageUrls = new ArrayList<>();
    private ArrayList<String> promoteTypes = new ArrayList<>();
    private ArrayList<String> activeCounts = new ArrayList<>();
    private ArrayList<Integer> orderNums = new ArrayList<>();
    /**
     * Store capacity data kept as parallel string lists, together with storeNames declared further
     * down: index i in each list belongs to the same store. saveStoreList fills them together and
     * clearPopulationLists empties them together; refreshPopulationView reads them by index and
     * parses the numbers back with Integer.valueOf.
     */
    private ArrayList<String> capacityLimitEnabledFlags = new ArrayList<>();
    private ArrayList<String> redThresholds = new ArrayList<>();
    private ArrayList<String> planAvailables = new ArrayList<>();
    private ArrayList<String> countNowList = new ArrayList<>();
    private ArrayList<String> storeIds = new ArrayList<>();
    private ArrayList<String> capacityLimits = new ArrayList<>();
    private ArrayList<String> orangeThresholds = new ArrayList<>();
    private ArrayList<String> focusFlags = new ArrayList<>();
    /**
     * One dialog instance reused by every showMessageDialog call; its title, message and buttons
     * are overwritten each time it is shown.
     */
    private ConfirmDialogFragment resultDialog = new ConfirmDialogFragment();
    /**
     * Mode number sent in every CheckInRequest that checkIn builds for check-in mode 0.
     */
    protected int defaultCheckInMode = 1;
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * The same connection object has to be given to bindService in onStart and to unbindService in
     * stopBeaconScan, so it is created once per fragment.
     */
    private BeaconConnection beaconConnection = new BeaconConnection();

    // Monitor scan events for errors.
    private DataObserver scanDataObserver = new DataObserver() {
        @Override
        public void update(Observable observable, Object arg) {
            super.update(observable, arg);
            // The notifier is expected to pass an ErrorEvent; any other argument type makes this
            // cast throw ClassCastException.
            ErrorEvent errorData = (ErrorEvent) arg;
            Log.i("FragmentHome", "mData---->>" + errorData.getCode());
            int errorCode = errorData.getCode();
            // Only error code 500 reacts, by posting -1 to reload the whole page; every other code
            // is only logged. The observer is added in onResume and removed in onDestroy.
            if (errorCode == 500) {
                messageHandler.sendEmptyMessage(-1);
                return;
            }
        }
    };

    // Floating button callback for member info navigation.
    private MovableFloatingActionButton.ClickListener floatingButtonListener = new MovableFloatingActionButton.ClickListener() {
        @Override
        public void onClick(View view) {
            showMemberInfo();
        }
    };

    // Header, population and shortcut navigation.
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The ids come from the default layout's header icons, its search box, the population
            // panels and the shortcut texts; ids not listed fall through to the empty default.
            switch (view.getId()) {
                case com.bookfastpos.jumpclub.R.id.imageView_member:
                    ((MainActivity) getActivity()).selectTabWithRefresh(MainActivity.TabType.MY, 0);
                    break;
                case com.bookfastpos.jumpclub.R.id.img_gift_box:
                    Analytics.getInstance().getTracker().track(AnalyticsEvent.CourseMain_GiftBoxBtn);
                    ((MainActivity) getActivity()).showGiftBox();
                    break;
                case com.bookfastpos.jumpclub.R.id.img_message_center:
                    Analytics.getInstance().getTracker().track(AnalyticsEvent.NotificationCenter_Btn);
                    ((MainActivity) getActivity()).showMessageCenter();
                    break;
                case com.bookfastpos.jumpclub.R.id.layout_search:
                    ((MainActivity) getActivity()).showPopulationSearch();
                    break;
                case com.bookfastpos.jumpclub.R.id.llPopulation_Entryinfo:
                    // The "EntryInfotab" preference, written as a string just before
                    // showPopulationTab, tells the population screen which tab to open; across
                    // this listener the values "2", "-2", "1" and "-1" are written depending on
                    // the panel and navMode.
                    PrefUtil.putValue(context, "EntryInfotab", "2", "string");
                    ((MainActivity) getActivity()).showPopulationTab();
                    break;
                case com.bookfastpos.jumpclub.R.id.llPopulation_Type1:
                    PrefUtil.putValue(context, "EntryInfotab", "-2", "string");
                    ((MainActivity) getActivity()).showPopulationTab();
                    break;
                case com.bookfastpos.jumpclub.R.id.llPopulation_Type2:
                    // navMode 3 and 7 are the modes where a store is shown while the admission
                    // notice is off; those write "-1" and every other mode writes "1".
                    if (navMode != 3 && navMode != 7) {
                        PrefUtil.putValue(context, "EntryInfotab", "1", "string");
                        ((MainActivity) getActivity()).showPopulationTab();
                        break;
                    }
                    PrefUtil.putValue(context, "EntryInfotab", "-1", "string");
                    ((MainActivity) getActivity()).showPopulationTab();
                    break;
                case com.bookfastpos.jumpclub.R.id.llPopulation_Type3:
                    // navMode 5 is the multi-store mode with the admission notice off and no store
                    // picked; only that mode writes "-1" for this panel.
                    if (navMode == 5) {
                        PrefUtil.putValue(context, "EntryInfotab", "-1", "string");
                        ((MainActivity) getActivity()).showPopulationTab();
                        break;
                    }
                    PrefUtil.putValue(context, "EntryInfotab", "1", "string");
                    ((MainActivity) getActivity()).showPopulationTab();
                    break;
                case com.bookfastpos.jumpclub.R.id.txt_see_all:
                    ((MainActivity) getActivity()).selectTabWithRefresh(MainActivity.TabType.MY, 1);
                    break;
                case com.bookfastpos.jumpclub.R.id.txt_shortcut_class:
                    ((MainActivity) getActivity()).selectTabWithRefresh(MainActivity.TabType.INTRODUCTION, 1);
                    break;
                case com.bookfastpos.jumpclub.R.id.txt_shortcut_store:
                    ((MainActivity) getActivity()).selectTabWithRefresh(MainActivity.TabType.INTRODUCTION, 2);
                    break;
                case com.bookfastpos.jumpclub.R.id.txt_shortcut_teacher:
                    ((MainActivity) getActivity()).selectTabWithRefresh(MainActivity.TabType.INTRODUCTION, 0);
                    break;
                default:
                    break;
            }
        }
    };

    // Opens the NFC dialog depending on the device's NFC availability.
    private View.OnClickListener nfcClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NfcHelper.init(context);
            // States handled: 0 marks NFC as off in AppConfig and shows a scan dialog that cannot
            // be cancelled, -1 shows the note dialog that links to the NFC settings, 1 marks NFC
            // as on and shows a cancelable scan dialog, and any other value does nothing.
            int nfcState = NfcHelper.getState();
            if (nfcState == 0) {
                Log.e("NFC", new StringBuilder().append("-> ").append("\u8a2d\u5099\u4e0d\u652f\u63f4 NFC").toString());
                AppConfig.nfcEnabled = false;
                NfcScanDialog nfcDialog = new NfcScanDialog();
                nfcDialog.setCancelable(false);
                nfcDialog.show(getChildFragmentManager(), "FragmentHome");
            } else if (nfcState == -1) {
                Log.e("NFC",
                        new StringBuilder().append("-> ")
                        .append("\u8acb\u5728\u7cfb\u7d71\u8a2d\u7f6e\u4e2d\u555f\u52d5 NFC \u529f\u80fd").toString());
                showNfcNoteDialog();
            } else if (nfcState == 1) {
                AppConfig.nfcEnabled = true;
                NfcScanDialog nfcDialog = new NfcScanDialog();
                nfcDialog.setCancelable(true);
                nfcDialog.show(getChildFragmentManager(), "FragmentHome");
            }
        }
    };

    /**
     * Click handler for the themed layouts 1 to 3. Each case groups the ids that different themes
     * use for the same function (the img_* and item_* views of theme 1, the txt_* and item_* views
     * of themes 2 and 3), so every theme reaches the same action.
     */
    private View.OnClickListener homeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case com.bookfastpos.jumpclub.R.id.img_news:
                case com.bookfastpos.jumpclub.R.id.item_news:
                    Analytics.getInstance().getTracker().track(AnalyticsEvent.NotificationCenter_Btn);
                    ((MainActivity) getActivity()).showMessageCenter();
                    break;
                case com.bookfastpos.jumpclub.R.id.img_search:
                case com.bookfastpos.jumpclub.R.id.item_search:
                    ((MainActivity) getActivity()).showPopulationSearch();
                    break;
                case com.bookfastpos.jumpclub.R.id.item_entry_info:
                case com.bookfastpos.jumpclub.R.id.txt_entry_info:
                    // navMode 1 (notice on, no stores) writes "-2", matching what the type 1 panel
                    // writes in menuClickListener; every other mode writes "2".
                    if (navMode == 1) {
                        PrefUtil.putValue(context, "EntryInfotab", "-2", "string");
                        ((MainActivity) getActivity()).showPopulationTab();
                    } else {
                        PrefUtil.putValue(context, "EntryInfotab", "2", "string");
                        ((MainActivity) getActivity()).showPopulationTab();
                    }
                    break;
                case com.bookfastpos.jumpclub.R.id.item_intro_teacher1:
                case com.bookfastpos.jumpclub.R.id.item_intro_teacher2:
                case com.bookfastpos.jumpclub.R.id.txt_intro_teacher1:
                case com.bookfastpos.jumpclub.R.id.txt_intro_teacher2:
                    ((MainActivity) getActivity()).selectTabWithRefresh(MainActivity.TabType.INTRODUCTION, 0);
                    break;
                case com.bookfastpos.jumpclub.R.id.item_intro_brand:
                case com.bookfastpos.jumpclub.R.id.txt_intro_brand:
                    ((MainActivity) getActivity()).selectTabWithRefresh(MainActivity.TabType.INTRODUCTION, 2);
                    break;
                case com.bookfastpos.jumpclub.R.id.item_entry_num:
                    // Same rule as the type 2 panel in menuClickListener: modes 3 and 7 write
                    // "-1", every other mode "1".
                    if (navMode == 3 || navMode == 7) {
                        PrefUtil.putValue(context, "EntryInfotab", "-1", "string");
                        ((MainActivity) getActivity()).showPopulationTab();
                    } else {
                        PrefUtil.putValue(context, "EntryInfotab", "1", "string");
                        ((MainActivity) getActivity()).showPopulationTab();
                    }
                    break;
                case com.bookfastpos.jumpclub.R.id.item_entry:
                case com.bookfastpos.jumpclub.R.id.txt_entry:
                    // The entry shortcut goes through the admission notice check, which either
                    // shows the notice or loads the wallet.
                    checkAdmissionNotice();
                    break;
                case com.bookfastpos.jumpclub.R.id.item_check_all:
                case com.bookfastpos.jumpclub.R.id.txt_check_all:
                    // Same rule as the type 3 panel in menuClickListener: only navMode 5 writes
                    // "-1".
                    if (navMode == 5) {
                        PrefUtil.putValue(context, "EntryInfotab", "-1", "string");
                        ((MainActivity) getActivity()).showPopulationTab();
                    } else {
                        PrefUtil.putValue(context, "EntryInfotab", "1", "string");
                        ((MainActivity) getActivity()).showPopulationTab();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // Bind action views to handlers on the detail dialog.
    ActionCallback cardAdapterListener = new ActionCallback() {

        @Override
        public void onAction(Object dialogObject, Object view) {
            DialogBuilder dialog = (DialogBuilder) dialogObject;
            TextView item = (TextView) view;

            // The clicked TextView carries two tags, tag_first and tag_second, which
            // DetailItemBinder needs to bind the dialog; this listener is also handed to the
            // ErrorDialogs raised for gift and member-info failures.
            new DetailItemBinder(getContext(), dialog,
                    item.getTag(com.bookfastpos.jumpclub.R.id.tag_first),
                    item.getTag(com.bookfastpos.jumpclub.R.id.tag_second));
        }

        // Cancelling does nothing.
        @Override
        public void onCancel() {
        }

    };

    // Check if there is booking data for today.
    private boolean hasBookingToday() {
        // getDate gives month/day without zero padding, and a course counts as today when the part
        // of its code before the first space equals that text: today "3/7" matches a code "3/7
        // 10:00" but not "03/07 10:00". Courses with an empty or null code are skipped.
        String today = getDate();
        if (filteredCourses != null) {
            // The old list object is emptied before a new one replaces it, so anything still
            // holding the previous list sees it empty.
            filteredCourses.clear();
        }
        filteredCourses = new ArrayList<>();

        boolean hasToday = false;
        // Each matching course is copied into a CourseSelection.Item with its id, name, brand and
        // code for the check-in dialog.
        if (allCourses.size() > 0) {
            for (int index = 0; index < allCourses.size(); index++) {
                String courseCode = allCourses.get(index).getCode();
                if (!TextUtils.isEmpty(courseCode)) {
                    String courseDate = courseCode.split(" ")[0];
                    if (courseDate.equals(today)) {
                        CourseSelection.Item item = new CourseSelection.Item();
                        item.setId(allCourses.get(index).getId());
                        item.setName(allCourses.get(index).getName());
                        item.setBrand(allCourses.get(index).getBrand());
                        item.setCode(allCourses.get(index).getCode());
                        filteredCourses.add(item);
                        hasToday = true;
                    }
                }
            }
        }

        // A single booking today is remembered for direct check-in.
        if (filteredCourses.size() == 1) {
            nfcCardNo = filteredCourses.get(0).getId();
        } else {
            // With no booking or several bookings today the remembered id is cleared, so the
            // check-in broadcast opens the booking chooser instead of checking in directly.
            nfcCardNo = "";
        }

        // True when at least one course is today, also when there are several, so callers still
        // look at nfcCardNo to know whether a direct check-in is possible.
        return hasToday;
    }

    // Reset population-related lists.
    private void clearPopulationLists() {
        redThresholds.clear();
        capacityLimitEnabledFlags.clear();
        countNowList.clear();
        capacityLimits.clear();
        storeIds.clear();
        orangeThresholds.clear();
        // storeNames is declared further down in the class but belongs to this same set of
        // parallel lists.
        storeNames.clear();
        focusFlags.clear();
    }

    // Clear user-specific lists.
    private void clearUserLists() {
        targetIds.clear();
        targetNames.clear();
        targetDescs.clear();
        targetImageUrls.clear();
        promoteTypes.clear();
        activeCounts.clear();
        orderNums.clear();
        planAvailables.clear();
    }

    // Returns the time in milliseconds, or 0 when the text cannot be parsed.
    public static long parseDateTime(String dateTime) {
        // The pattern needs the seconds field; text with only hours and minutes, such as the
        // output of formatCurrentDateTime, fails to parse and yields 0. Parsing uses the default
        // locale and time zone, and a null argument is not caught here.
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        long millSec = 0;
        try {
            Date date = df.parse(dateTime);
            millSec = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millSec;
    }

    /******************* 首頁主題 *******************/
    LinearLayout bottomLayout;
    private ConstraintLayout bookingContainer;
    private LinearLayout contentLayout;
    FrameLayout containerLayout;
    /**
     * These booking widgets are bound in onCreateView: bookingBadge and bookingHint only for
     * homeStyle 0 to 3, adTitleView only for homeStyle 2, and recentCounter only in the default
     * layout.
     */
    private TextView bookingHint, bookingBadge, bookingTitleView, activeDaysNum, recentCounter, adTitleView;
    private SimpleDraweeView avatarImage;
    private ImageView badgeImage, activeDaysIcon;

    /**
     * Gift box icon bound only in the default layout; loadBaseSetting checks it for null because
     * the themed layouts leave it unset.
     */
    ImageView avatarImage2;

    private LinearLayout activeDaysZone, checkInLayout;
    private RecyclerView bookingList, adsRecycler, customShortcutRecycler;
    /**
     * Ad banner adapter created in onCreateView; loadBaseSetting gives it one banner for visitors
     * without a session.
     */
    private AdAdapter adBannerView;

    /******************* 首頁主題 *******************/

    private ViewGroup loggedInView;
    /**
     * Default-layout section that loadBaseSetting shows for logged-in users and hides for
     * visitors.
     */
    private ViewGroup contentContainer;

    private ImageView qrImage, arrowImage;
    private TextView introSecondTeacherText;

    /**
     * Rebuilt on every promotion response over the current parallel lists.
     */
    private HomeAdapter cardAdapter;
    private ShortcutAdapter shortcutAdapter;
    private CustomShortcutAdapter customShortcutAdapter;

    /**
     * Booking count from the last successful HomeAfterLogin response, reset to 0 in onCreateView.
     * applyBookingTheme reads it to choose between the badge and the no-booking hint, so it has to
     * be set before that call.
     */
    private int bookingCount;


    /**
     * Loads brand settings: the pass card module flags go to AppConfig and preferences, shortcut
     * entries become the custom shortcut list, and visitors get the ad banner. Whatever the
     * outcome, including a network failure, the shortcut page and the logged-in section are then
     * set from the session preference.
     */
    private void loadBaseSetting ()
    {
        ApiClient.init ();
        // ApiClient.init runs first because the Retrofit instance used here is a static field of
        // ApiClient; every loader in this class repeats this pair.
        API_command middleman = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("FragmentHome", "BaseSettingImmediateAPI"  );
        middleman.BaseSettingImmediate(AppConfig.brandId).enqueue(new retrofit2.Callback<BaseSettingImmediateResponse>() {
            @Override
            public void onResponse(Call<BaseSettingImmediateResponse> call, Response<BaseSettingImmediateResponse> response) {

                // A successful response with an empty body sets only the menu state below.
                if(response.isSuccessful() && response.body() != null)
                {
                    String body = "";
                    if (response.body() != null) {
                        try {
                            // The body is serialised only for the log; a Gson failure leaves the
                            // log text empty and does not stop the handling below.
                            body = new Gson().toJson(response.body());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    String url = response.raw().request().url().toString();
                    ApiClient.logResponse("FragmentHome", "Response", "BaseSettingImmediateAPI", url, String.valueOf(response.code()), body);

                    // The flags are kept in AppConfig for this run and also saved as
                    // "true"/"false" strings, so they are still there after a restart.
                    AppConfig.hasPasscardModule = response.body().hasPasscardModule ();
                    AppConfig.hasPasscardTimeModule = response.body().hasPasscardTimeModule ();
                    AppConfig.hasPasscardCountModule = response.body().hasPasscardCountModule ();
                    AppConfig.hasPasscardPackageModule = response.body().hasPasscardPackageModule ();
                    AppConfig.usePasscardQRPassive = response.body().usePasscardQRPassive ();

                    if (avatarImage2 != null) {
                        avatarImage2.setVisibility(response.body().hideHeaderIcon () ? View.GONE : View.VISIBLE);
                    }

                    PrefUtil.putValue (getContext(), "hasPasscardModule", String.valueOf (AppConfig.hasPasscardModule), "string");
                    PrefUtil.putValue (getContext(), "hasPasscardTimeModule", String.valueOf (AppConfig.hasPasscardTimeModule), "string");
                    PrefUtil.putValue (getContext(), "hasPasscardCountModule", String.valueOf (AppConfig.hasPasscardCountModule), "string");
                    PrefUtil.putValue (getContext(), "hasPasscardPackageModule", String.valueOf (AppConfig.hasPasscardPackageModule), "string");
                    PrefUtil.putValue (getContext(), "usePasscardQRPassive", String.valueOf (AppConfig.usePasscardQRPassive), "string");

                    // With a session present the account screen is told to reload through its own
                    // static handler with message -1.
                    if (PrefUtil.get(getContext(), "sessionId", "string") != null) {
                        MyAccountInfoFragment.reloadHandler.sendEmptyMessage (-1);
                    }

                    /**************** 處理捷徑顯示 ****************/
                    ArrayList<CustomShortcutAdapter.Item> items = new ArrayList<> ();

                    // Each shortcut's action text must equal an enum constant name exactly; an
                    // unknown value, or a null that makes valueOf throw, falls back to the non
                    // action.
                    for (BaseSettingImmediateResponse.ShortcutInfo item:response.body ().getShortcuts ())
                    {
                        CustomShortcutAdapter.Item.Action action;
                        try {
                            action = CustomShortcutAdapter.Item.Action.valueOf(item.getAction());
                        } catch (Exception ge) {
                            action = CustomShortcutAdapter.Item.Action.non;
                        }

                        CustomShortcutAdapter.Item shortcut = new CustomShortcutAdapter.Item(action);
                        shortcut.setTitle (item.getTitle());
                        shortcut.setIcon (item.getIcon());
                        shortcut.setLink (item.getLink());
                        shortcut.setColor (item.getColor());
                        shortcut.setSort (item.getSort());
                        items.add(shortcut);
                    }

                    // Styles 1 to 3 have no custom shortcut list. The adapter and recycler used in
                    // the default case exist only when onCreateView took its default-theme branch,
                    // which is chosen by themeId, so this case relies on homeStyle and themeId
                    // agreeing.
                    switch (AppConfig.homeStyle) {
                        case 1:
                        case 2:
                        case 3:
                            break;
                        default:

                            // Update shortcut list content
                            customShortcutAdapter.setItems(items);

                            int customShortcutVisibility = items.isEmpty() ? View.GONE : View.VISIBLE;

                            customShortcutRecycler.setVisibility (customShortcutVisibility);
                            break;
                    }

                    // Recomputes the NFC button from AppConfig after each successful settings
                    // response.
                    updateTopBarVisibility ();

                    /**************** 處理廣告顯示 ****************/
                    if (PrefUtil.get(getContext(), "sessionId", "string") == null) {
                        // Ads are built only for visitors; the display mode follows the same
                        // exact-name rule and falls back to non.
                        AdAdapter.Banner.DisplayMode displayMode;
                        try {
                            displayMode = AdAdapter.Banner.DisplayMode.valueOf(response.body ().getAdDisplayMode ());
                        } catch (Exception ge) {
                            displayMode = AdAdapter.Banner.DisplayMode.non;
                        }

                        // Theme styling is applied to the ad adapter before the banner is set on
                        // it.
                        applyAdTheme ();

                        adBannerView.setBanner (new AdAdapter.Banner (
                                displayMode
                                , response.body ().getAdTitle ()
                                , response.body ().getAdImage ()
                                , response.body ().getAdLink ()
                        ));

                        // The ad list is hidden when the image URL is empty or null, even if a
                        // title or link was sent.
                        adsRecycler.setVisibility (TextUtils.isEmpty (response.body ().getAdImage ()) ? View.GONE : View.VISIBLE);
                    }
                    else {
                        // adTitleView is bound only for homeStyle 2, so only that style touches
                        // it.
                        if (AppConfig.homeStyle == 2) {
                            adTitleView.setVisibility (View.GONE);
                        }
                        adsRecycler.setVisibility (View.GONE);
                    }

                }

                // Runs for every HTTP response, successful or not, and reads the session through
                // MainActivity's application context, which does not depend on this fragment being
                // attached.
                String session = PrefUtil.get(MainActivity.appContext, "sessionId", "string");

                if (session != null) {
                    switch (AppConfig.homeStyle) {
                        case 1:
                        case 2:
                        case 3:
                            break;
                        default:
                            // Logged-in users get the MY shortcut page and the logged-in section;
                            // visitors get the ABOUT page with that section hidden. Styles 1 to 3
                            // skip both.
                            shortcutAdapter.loadShortcuts(ShortcutAdapter.ShortcutItem.ShortcutPage.MY);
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
                            shortcutAdapter.loadShortcuts(ShortcutAdapter.ShortcutItem.ShortcutPage.ABOUT);
                            loggedInView.setVisibility(View.GONE);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseSettingImmediateResponse> call, Throwable t) {
                // A network failure sets the shortcut page and the section visibility exactly as a
                // response does, but leaves the module flags, custom shortcuts and ads untouched.
                ApiClient.logResponse("FragmentHome", "Response", "BaseSettingImmediateAPI", "", "", t.getMessage());

                String session = PrefUtil.get(MainActivity.appContext, "sessionId", "string");

                if (session != null) {
                    switch (AppConfig.homeStyle) {
                        case 1:
                        case 2:
                        case 3:
                            break;
                        default:
                            shortcutAdapter.loadShortcuts(ShortcutAdapter.ShortcutItem.ShortcutPage.MY);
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
                            shortcutAdapter.loadShortcuts(ShortcutAdapter.ShortcutItem.ShortcutPage.ABOUT);
                            loggedInView.setVisibility (View.GONE);
                            break;
                    }
                }
            }
        });
    }


    /**
     * Calendar.MONTH is zero-based, hence the +1. Values are not zero-padded, so month 3 and day 7
     * give "3/7"; hasBookingToday compares booking codes against this text.
     */
    public static String getDate() {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return String.valueOf(month) + "/" + String.valueOf(day);
    }

    /**
     * Keeps the text before the first space and swaps dashes for dots, so "yyyy-MM-dd HH:mm:ss"
     * becomes "yyyy.MM.dd"; used for the end date of unlimited passes.
     */
    private String formatDateDot (String datetime) {
        return datetime.split(" ")[0].replace("-", ".");
    }

    /**
     * Fetches the current head count of each store. A successful non-empty list is saved by
     * saveStoreList and, if the population screen is showing, it is told to refresh; a successful
     * response also stamps latestUpdateTime. Every HTTP response then chains checkStoreNotice,
     * whose own response redraws the panel, and startPopulationTimer.
     */
    private void loadPopulation ()
    {
        ApiClient.init ();
        API_command middleman = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("FragmentHome", "CheckCurrentPopulation"  );
        middleman.CheckCurrentPopulation(AppConfig.brandId).enqueue(new retrofit2.Callback<ArrayList<StoreInfo>>() {
            @Override
            public void onResponse(Call<ArrayList<StoreInfo>> call, Response<ArrayList<StoreInfo>> response) {

                if(response.isSuccessful())
                {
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

                        // An empty list skips saveStoreList, so the in-memory lists and saved
                        // preferences keep what they held; in a -1 reload they were already
                        // cleared just before this call.
                        if (response.body().size() > 0) {
                            saveStoreList(response.body());

                            // The refresh broadcast goes out only while the population screen
                            // reports that it is showing.
                            if (PopulationInfoFragment.isShowing()) {
                                Intent intent = new Intent (refreshAction);
                                getActivity().sendBroadcast(intent);
                            }
                        }
                        else {
                            AppLog.log("FragmentHome", "\u672a\u6709store\u958b\u555f\u5bb9\u7559\u529f\u80fd");
                        }
                    }

                    // The update time is stored in "yyyy/MM/dd HH:mm" form for every successful
                    // response, including one with no body.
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
                    AppLog.log("FragmentHome", response.message());
                }

                // Runs for successful and failed HTTP responses alike. checkStoreNotice's response
                // is what calls refreshPopulationView, so the panel is redrawn only once the
                // notice flag is known, and startPopulationTimer does nothing while a timer is
                // already running.
                checkStoreNotice ();
                startPopulationTimer ();
            }

            @Override
            public void onFailure(Call<ArrayList<StoreInfo>> call, Throwable t) {
                // A network failure only logs; no notice check, redraw or timer start follows.
                ApiClient.logResponse("FragmentHome", "Response", "CheckCurrentPopulation", "", "", t.getMessage());
            }
        });
    }

    /**
     * Same as formatDateDot but with slashes, so "yyyy-MM-dd ..." becomes "yyyy/MM/dd"; checkIn
     * uses it for the start date shown with error -710013.
     */
    private String formatDateSlash (String datetime) {
        return datetime.split(" ")[0].replace("-", "/");
    }

    /**
     * Loads the signed-in home data: member status, email, avatar, active-day count and upcoming
     * bookings. The booking list is rebuilt on every HTTP response, then applyBookingTheme
     * restyles the section, the adapter gets its icon and items, and the booking section is shown
     * or hidden by session. A network failure changes nothing on screen.
     */
    private void loadHomeAfterLogin ()
    {
        ApiClient.init ();
        API_command middleman = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("FragmentHome", "HomeAfterLoginAPI"  );
        middleman.HomeAfterLogin(AppConfig.brandId).enqueue(new retrofit2.Callback<HomeAfterLoginResponse>() {
            @Override
            public void onResponse(Call<HomeAfterLoginResponse> call, Response<HomeAfterLoginResponse> response) {

                //定義 並初始化 預約信息 清單
                if (allCourses != null)
                {
                    allCourses.clear ();
                }

                // A fresh list is made for every HTTP response, so an error response leaves the
                // booking list empty instead of keeping the previous bookings.
                allCourses = new ArrayList<CourseAdapter.Course> ();

                // A successful response with an empty body leaves the list empty, as an error does.
                if(response.isSuccessful() && response.body() != null)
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

                    // avatarImage exists only in the default layout, so the themed layouts skip
                    // the avatar.
                    if (avatarImage != null) {
                        avatarImage.setImageURI (response.body().getMember ().getAvatarUrl ());
                    }

                    // Layouts with themeId 1 have no active-days view. Layouts 2 and 3 also tint
                    // the number with the theme color. themeColor must be a color string that
                    // Color.parseColor accepts, or the call throws.
                    switch (themeId) {
                        case 1:

                            break;
                        case 2:
                        case 3:

                            activeDaysNum.setText (String.valueOf (response.body().getActiveDays()));
                            activeDaysNum.setTextColor(Color.parseColor (AppConfig.themeColor));

                            break;
                        default:
                            // Any theme other than 1, 2 and 3 is the default layout, the only one
                            // that binds recentCounter.
                            recentCounter.setText (String.valueOf (response.body().getActiveDays()));
                            break;
                    }

                    //處理預約資料
                    for (HomeAfterLoginResponse.Booking item:response.body().getBookings ()) {

                        // The booking id becomes the course id; the adapter's click handler opens
                        // the booking record when the id is set and the MY tab otherwise.
                        CourseAdapter.Course course = new CourseAdapter.Course(item.getId());
                        course.setName(item.getName());
                        course.setDate(item.getDate());
                        course.setTime(item.getTime());

                        allCourses.add(course);
                    }

                    // Set here, before applyBookingTheme runs below and reads it; an error
                    // response keeps the previous count.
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

                // The drawable name is built from homeStyle, so homeStyle 2 looks up
                // "t2_nav_course"; getIdentifier returns 0 when no such drawable exists.
                int resourceId = getResources().getIdentifier("t" + AppConfig.homeStyle + "_nav_course", "drawable", getContext().getPackageName ());
                courseAdapter.setIconRes (resourceId);
                courseAdapter.setItems (allCourses);

                String sessionId = PrefUtil.get(getContext(), "sessionId", "string");

                // Logged-in users see the booking title and list only when there is at least one
                // booking, while the container itself is always shown; visitors get everything
                // hidden.
                if (sessionId != null) {
                    bookingTitleView.setVisibility (allCourses.isEmpty () ? View.GONE : View.VISIBLE);

                    bookingList.setVisibility (allCourses.isEmpty () ? View.GONE : View.VISIBLE);

                    switch (themeId) {
                        case 1:
                        case 2:
                        case 3:
                            // In themes 1 to 3, a list holding a single course with a null id
                            // hides the see-all badge but keeps its space; any other list shows
                            // it.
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

                    switch (themeId) {
                        // themeId 0 appears only in this visitor branch, where it hides the badge
                        // and hint along with themes 1 to 3.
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
                // A network failure only logs, leaving the previous booking list and visibility on
                // screen.
                ApiClient.logResponse("FragmentHome", "Response", "HomeAfterLoginAPI", "", "", t.getMessage());
            }
        });
    }

    /**
     * Second-resolution local time in "yyyy-MM-dd HH:mm:ss" with the Taiwan locale; handleFcmToken
     * waits until this text changes so each token send carries a different value.
     */
    private String getTimestamp ()
    {
        Date date = new Date(System.currentTimeMillis()); // 獲取當前Date物件
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN); // 轉換為標準時間物件
        return sdf.format(date);
    }


    /**
     * Fetches the member's pass cards and shows the activity's loading indicator until any
     * callback arrives. A successful body is cached as JSON under "passCardInfos" and passed to
     * handlePasscardResponse, which either opens the wallet screens or, after an NFC broadcast,
     * starts the entry or exit call.
     */
    private void loadWallet ()
    {
        ((MainActivity) getActivity()).showLoading ();

        ApiClient.init ();
        API_command middleman = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("FragmentHome", "MyWalletWithPointTypeAPI"  );

        middleman.PassCardInfo_v3(AppConfig.brandId, AppConfig.memberId).enqueue(new retrofit2.Callback<PasscardResponse>() {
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

                        // The cache is written before the cards are processed, so it holds the raw
                        // response even if the handling below fails.
                        CacheStore.put(getContext(), "passCardInfos", new Gson().toJson(response.body()));

                        handlePasscardResponse(response.body());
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
     * Keeps the first two colon-separated fields, so "10:30:15" becomes "10:30"; text without a
     * colon throws ArrayIndexOutOfBoundsException.
     */
    private String firstTwoParts(String time) {
        String[] parts = time.split(":");
        return parts[0] + ":" + parts[1];
    }

    private RecyclerView bannerList, bannerList2;
    private BannerAdapter bannerAdapter;
    private PageIndicatorAdapter bannerDots;
    private SocialLinker homeModel;

    /**
     * Weights for the population panels, all with zero width so a horizontal LinearLayout shares
     * space by weight: 9 for a panel shown alone, 7.5 for a panel that shares its row with the
     * visible entry section, and 0 for panels that should take no space.
     */
    private LinearLayout.LayoutParams collapsedParams, expandedParams, checkLayoutParams;
    /**
     * Extra codes for check-in; when null or empty, the request carries null instead of a list.
     */
    private ArrayList<String> extraCodes;

    private LinearLayout contentLayout2nd, entryLayout;
    private TextView introTeacherText, introBrandText, statusText;
    private ImageView iconImage;
    ImageView statusImage;

    /**
     * Sends one NFC action. sCode is the store or gate id, pnId the card id and sMsg the usage
     * type that handlePasscardResponse passes. A success shows the result dialog after 500 ms and
     * broadcasts setTimeCardAction; a 400, 401 or 403 is mapped to a message by its error code,
     * and any other failure raises an ErrorDialog.
     */
    private void checkIn(int nCheckInMode, String sCode, String pnId, String sMsg) {

        // Without a network the method returns before the loading indicator is shown, so nothing
        // needs hiding.
        if (!NetworkUtil.checkNetwork(getContext(), 0))
            return;

        ((MainActivity) getActivity()).showLoading();

        // Call Api
        // ==================================================================================
        String cardId = HomeFragment.nfcCardNo;
        // The member account is sent only in the entry and exit requests.
        String accountId = PrefUtil.get(getContext(), "member_account", "string");
        // The pass start date is used only to fill the message for error -710013, converted by
        // formatDateSlash; a missing or empty date gives an empty insert.
        String pass_card_start_date = PrefUtil.get(getContext(), "passcard_startDate", "string");
        String pass_card_start_date_format;

        if (TextUtils.isEmpty(pass_card_start_date)) {
            pass_card_start_date_format = "";
        } else {
            pass_card_start_date_format = formatDateSlash(pass_card_start_date);
        }

        // Only modes 0, 1, 2 and 11 build a request below; the event name chosen here labels both
        // the request log and every response log of this call.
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

        final String logEventId = sUserActionMode;
        ApiClient.logRequest("FragmentHome", sUserActionMode);

        ApiClient.init();
        API_command api = ApiClient.retrofit.create(API_command.class);
        Call<CheckInResponse> call = null;

        // actionType is reset before being set again, so showResult describes this call's mode; as
        // an instance field it is shared, so a second call before the delayed result runs changes
        // what that result shows.
        actionType = "";

        // 0: check in, 1: entry, 2: exit, 11: entry with check in
        if (nCheckInMode == 0) {
            // Check-in posts a CheckInRequest with the store code, the remembered booking id and
            // defaultCheckInMode.
            if (extraCodes == null || extraCodes.size() == 0) {
                call = api.QRCodeCheckIn(AppConfig.brandId, new CheckInRequest(sCode, cardId, defaultCheckInMode, null));
            } else {
                call = api.QRCodeCheckIn(AppConfig.brandId, new CheckInRequest(sCode, cardId, defaultCheckInMode, extraCodes));
            }
            actionType = "checkin";
        } else if (nCheckInMode == 1) {
            // Entry, exit and entry with check-in share the gate endpoint; mode 11 sends the
            // direction "entry" with "entry_checkin" as the last field, and sCode carries the gate
            // id.
            call = api.scanQRCodeInNOut(AppConfig.brandId, new CheckIoRequest(AppConfig.memberId, sMsg, pnId, "entry", "app", "", "", sCode, "", "entry", accountId));
            actionType = "entry";
        } else if (nCheckInMode == 2) {
            call = api.scanQRCodeInNOut(AppConfig.brandId, new CheckIoRequest(AppConfig.memberId, sMsg, pnId, "exit", "app", "", "", sCode, "", "exit", accountId));
            actionType = "exit";
        } else if (nCheckInMode == 11) {
            call = api.scanQRCodeInNOut(AppConfig.brandId, new CheckIoRequest(AppConfig.memberId, sMsg, pnId, "entry", "app", "", "", sCode, "", "entry_checkin", accountId));
            actionType = "entry_checkin";
        }

        call.enqueue(new Callback<CheckInResponse>() {
            // Binds the same two view tags as cardAdapterListener for the ErrorDialogs raised
            // below.
            private ActionCallback actionCallback = new ActionCallback() {
                @Override
                public void onAction(Object dialog, Object view) {
                    new DetailItemBinder(getContext(), (DialogBuilder) dialog, ((TextView) view).getTag(R.id.tag_first),
                            ((TextView) view).getTag(R.id.tag_second));
                }

                @Override
                public void onCancel() {
                }
            };

            // nfcCardNo is cleared on every HTTP response, success or error, but not on a network
            // failure.
            @Override
            public void onResponse(Call<CheckInResponse> call, final Response<CheckInResponse> response) {
                // 清掉剛刷過的 NfcCardNo
                HomeFragment.nfcCardNo = "";

                // On success the loading indicator is hidden first; the return below ends the
                // success path whether or not an error body was present.
                if (response.isSuccessful()) {

                    ((MainActivity) getActivity()).hideLoading();

                    String errorBody = "";
                    if (response.errorBody() != null) {
                        try {
                            errorBody = response.errorBody().string();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        ApiClient.logResponse("FragmentHome", "Response", logEventId, response.raw().request().url().toString(), String.valueOf(response.code()), errorBody);
                        AppLog.log("FragmentHome", errorBody);
                    } else {
                        if (response.errorBody() == null) {
                            // This broadcast, the one after the delayed post and the one sent by
                            // showResult each make the receiver, while registered, call
                            // loadPasscardUsing, which refreshes the floating timer button.
                            Intent intent = new Intent(setTimeCardAction);
                            HomeFragment.this.getContext().sendBroadcast(intent);

                            ApiClient.logResponse("FragmentHome", "Response", logEventId, response.raw().request().url().toString(), String.valueOf(response.code()), "");

                            // Show the result after a short delay
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs 500 ms later on the thread that created the Handler.
                                    // The response is final, so its body is still there when
                                    // the runnable runs.
                                    showResult(response.body());
                                }
                            }, 500);

                            HomeFragment.this.getContext().sendBroadcast(new Intent(setTimeCardAction));
                        }
                    }

                    return;

                } else if (!response.isSuccessful()) {
                    // bodyError stays null when there is no error body; Gson then returns null for
                    // it, the getErrorCode call throws, and the catch below shows the generic
                    // FAILED dialog.
                    String bodyError = null;
                    if (response.errorBody() != null) {
                        try {
                            bodyError = response.errorBody().string();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                    // The log gets an empty body here even though the error text was read above.
                    ApiClient.logResponse("FragmentHome", "Response", logEventId, response.raw().request().url().toString(), String.valueOf(response.code()), "");
                    ((MainActivity) getActivity()).hideLoading();
                    // Only 400, 401 and 403 are parsed as ErrorResponse; any other status gets
                    // ErrorDialog type 1 with no server text.
                    if (response.code() != 400 && response.code() != 401 && response.code() != 403) {
                        new ErrorDialog(getContext(), actionCallback, false, false, null, 1);
                        return;
                    }
                    try {
                        ErrorResponse errorResponse = new Gson().fromJson(bodyError, ErrorResponse.class);
                        int nError = errorResponse.getErrorCode();
                        errorResponse.getMessage();

                        // Each known error code picks its own title and message resources. All use
                        // level SUCCESS, whose confirm button dismisses and goes back, except
                        // -710018, which uses OVERDRAFT; unknown codes get the default pair.
                        if (nError == -710012) {
                            String sTitle = getContext().getString(R.string.err_title_710012);
                            String sDesc = getContext().getString(R.string.err_msg_710012);
                            showMessageDialog("SUCCESS", sTitle, sDesc);
                        } else if (nError == -710013) {
                            String sTitle = getContext().getString(R.string.err_title_710013);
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
                            // The balance comes from "passcard_remainAmt", which
                            // handlePasscardResponse writes for a non-unlimited pass before it
                            // calls this method.
                            String currentBalance = PrefUtil.get(getContext(), "passcard_remainAmt", "string");
                            String sTitle = String.format(getContext().getString(R.string.err_title_710018), currentBalance);
                            String sDesc = getContext().getString(R.string.err_msg_710018);
                            // The title slot is left empty, and the balance line and the
                            // description are joined with a newline into the message.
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
                        // Reached when the error body is missing or not valid JSON, or when any
                        // lookup above throws.
                        showMessageDialog("FAILED", getString(R.string.custom_dialog_exception_title), getString(R.string.custom_dialog_exception_context));
                        return;
                    }
                }
            }

            @Override
            public void onFailure(Call<CheckInResponse> call, Throwable t) {
                ApiClient.logResponse("FragmentHome", "Response", logEventId, "", "", t.getMessage());
                AppLog.log("FragmentHome", "onFailure " + t.getMessage());
                // A socket timeout gets ErrorDialog type 2 and every other failure type 1; the
                // loading indicator is hidden in both cases.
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
     * Builds "month_day_minute" without zero padding, so month 3, day 7, minute 5 gives "3_7_5";
     * isNoticeConfirmed splits it on underscores.
     */
    public static String buildTimestampKey() {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DATE);
        int minute = calendar.get(Calendar.MINUTE);
        return String.valueOf(month) + "_" + String.valueOf(date) + "_" + String.valueOf(minute);
    }

    /**
     * Loads the store's admission notice settings and saves the enabled flag, title and content to
     * preferences, then redraws the population panel for any HTTP response. A network failure
     * neither resets the flag nor redraws.
     */
    private void checkStoreNotice() {
        ApiClient.init();
        API_command api = ApiClient.retrofit.create(API_command.class);
        // This call is logged under the population API's name, so its log lines read like a
        // capacity request.
        ApiClient.logRequest("FragmentHome","CheckCurrentPopulation");
        api.CheckStoreNotice(AppConfig.brandId).enqueue(new Callback<StoreNoticeResponse>() {
            @Override
            public void onResponse(Call<StoreNoticeResponse> call, Response<StoreNoticeResponse> response) {
                String errorBody = "";
                // Resets the flag before every response is handled, so a failed or empty response
                // leaves the admission notice turned off. This write uses the cached context
                // field, while the writes below use getContext().
                PrefUtil.putValue(context, "storeNotice_isAdmissionNoticeEnabled", "false", "boolean");
                if (response.isSuccessful()) {
                    if (response.errorBody() != null) {
                        try {
                            errorBody = response.errorBody().string();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        ApiClient.logResponse("FragmentHome", "Response", "CheckCurrentPopulation", response.raw().request().url().toString(), String.valueOf(response.code()), errorBody);
                        AppLog.log("FragmentHome", errorBody);
                    } else {

                        if (response.body() == null) {
                            AppLog.log("FragmentHome", "response.body() == null");
                        } else {
                            if (response.body() != null) {
                                try {
                                    errorBody = new Gson().toJson(response.body());
                                } catch (Exception ex1) {
                                    ex1.printStackTrace();
                                }
                            }
                            ApiClient.logResponse("FragmentHome", "Response", "CheckCurrentPopulation", response.raw().request().url().toString(), String.valueOf(response.code()), errorBody);
                            // The enabled flag, title and content come straight from the body; a
                            // null title or content is stored as given.
                            boolean isNeedShow = response.body().isAdmissionNoticeEnabled();
                            String title = response.body().getTitle();
                            // This local named context hides the context field for the rest of the
                            // block; it holds the notice content text.
                            String context = response.body().getContent();

                            PrefUtil.putValue(getContext(), "storeNotice_isAdmissionNoticeEnabled", String.valueOf(isNeedShow), "boolean");
                            PrefUtil.putValue(getContext(), "storeNotice_Title", title, "string");
                            PrefUtil.putValue(getContext(), "storeNotice_Content", context, "string");
                        }
                    }
                } else {
                    if (response.errorBody() != null) {
                        try {
                            errorBody = response.errorBody().string();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                    ApiClient.logResponse("FragmentHome", "Response", "CheckCurrentPopulation", response.raw().request().url().toString(), String.valueOf(response.code()), errorBody);
                    AppLog.log("FragmentHome", response.message());
                }
                // navMode is recomputed here, after both the store lists from loadPopulation and
                // the notice flag above are saved, because the mode depends on both.
                refreshPopulationView();
            }

            @Override
            public void onFailure(Call<StoreNoticeResponse> call, Throwable t) {
                ApiClient.logResponse("FragmentHome", "Response", "CheckCurrentPopulation", "", "", t.getMessage());
            }
        });
    }

    /**
     * Builds local "yyyy/MM/dd HH:mm" with each field below 10 padded with a zero, so month 3, day
     * 7, hour 9, minute 5 end in "/03/07 09:05". There are no seconds, so parseDateTime cannot
     * read this value back.
     */
    public static String formatCurrentDateTime() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        String monthStr = String.valueOf(month);
        // Integer.valueOf parses the text back only to test whether the number has a single digit.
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
     * Sends this device's push token from DeviceInfo to the member profile; responses and failures
     * are only logged. Called in the -1 reload and by reloadData.
     */
    private void updatePnId() {
        String pnId = DeviceInfo.getInstance().getToken();

        ApiClient.init();
        API_command api = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("FragmentHome","updatePnId");
        Call<PassCardPnId> call = api.UserInfoPnId(AppConfig.brandId, new PnIdRequest(pnId));
        call.enqueue(new Callback<PassCardPnId>() {
            @Override
            public void onFailure(Call<PassCardPnId> call, Throwable t) {
                ApiClient.logResponse("FragmentHome", "Response", "updatePnId", "", "", t.getMessage());
                AppLog.log("FragmentHome", "onFailure " + t.getMessage());
            }

            @Override
            public void onResponse(Call<PassCardPnId> call,
                                   Response<PassCardPnId> response) {
                String errorBody = "";
                if (response.isSuccessful()) {

                    if (response.errorBody() != null) {
                        try {
                            errorBody = response.errorBody().string();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        ApiClient.logResponse("FragmentHome", "Response", "updatePnId", response.raw().request().url().toString(), String.valueOf(response.code()), errorBody);
                        AppLog.log("FragmentHome", errorBody);
                    } else {

                        if (response.body() == null) {
                            AppLog.log("FragmentHome", "response.body() == null");
                        } else {
                            if (response.body() != null) {
                                try {
                                    errorBody = new Gson().toJson(response.body());
                                } catch (Exception ex1) {
                                    ex1.printStackTrace();
                                }
                            }
                            ApiClient.logResponse("FragmentHome", "Response", "updatePnId", response.raw().request().url().toString(), String.valueOf(response.code()), errorBody);
                            AppLog.log("FragmentHome","Update PnId Success !! ");
                        }
                    }
                } else if (!response.isSuccessful()) {
                    if (response.errorBody() != null) {
                        try {
                            errorBody = response.errorBody().string();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                    ApiClient.logResponse("FragmentHome", "Response", "updatePnId", response.raw().request().url().toString(), String.valueOf(response.code()), errorBody);
                    if (response.code() == 400 || response.code() == 401 || response.code() == 403) {
                        AppLog.log("FragmentHome", "onFailure code = " + response.code());
                    } else {
                        AppLog.log("FragmentHome", "onFailure code = " + response.code());
                    }
                } else {
                    AppLog.log("FragmentHome", response.body().toString());
                }
            }
        });
    }

    /**
     * Creates the three weight params once; refreshPopulationView hands the same objects to
     * several panels, so changing one object changes every panel that uses it.
     */
    private void initLayoutParams() {
        collapsedParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 9f);
        expandedParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 7.5f);
        checkLayoutParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 0f);
    }

    /**
     * Loads banner slides: each slide's image, thumbnail and link become a BannerItem, the
     * indicator count and both recyclers follow the list size, and the server interval becomes the
     * auto-scroll period.
     */
    private void loadBannerPictures() {
        ApiClient.init();
        API_command api = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("FragmentHome","BannerPictureAPI");
        api.BannerPicture(AppConfig.brandId).enqueue(new Callback<BannerPictureResponse>() {
            @Override
            public void onResponse(Call<BannerPictureResponse> call, Response<BannerPictureResponse> response) {
                String errorBody = "";
                if (response.isSuccessful()) {
                    if (response.errorBody() != null) {
                        try {
                            errorBody = response.errorBody().string();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        ApiClient.logResponse("FragmentHome", "Response", "BannerPictureAPI", response.raw().request().url().toString(), String.valueOf(response.code()), errorBody);
                        AppLog.log("FragmentHome", errorBody);
                    } else {
                        if (response.errorBody() == null) {
                            if (response.body() != null) {

                                try {
                                    errorBody = new Gson().toJson(response.body());
                                } catch (Exception ex1) {
                                    ex1.printStackTrace();
                                }
                            }
                            ApiClient.logResponse("FragmentHome", "Response", "BannerPictureAPI", response.raw().request().url().toString(), String.valueOf(response.code()), errorBody);

                            // Theme styling is applied to the banner adapters before the slides
                            // are set.
                            applyBannerTheme();
                            ArrayList<BannerItem> bannerData = new ArrayList<>();
                            for (BannerPictureResponse.SlideshowBean item : response.body().getSlideshow()) {
                                BannerItem data = new BannerItem();
                                data.setImageUrl(item.getPhoto().getImageUrl());
                                data.setThumbUrl(item.getPhoto().getThumbUrl());
                                data.setLink(item.getLinkURL());
                                bannerData.add(data);
                            }
                            // The indicator gets its count before the adapter gets the items; with
                            // no slides both the slide list and the indicator are hidden.
                            bannerDots.setCount(bannerData.size());
                            bannerList.setVisibility(bannerData.isEmpty() ? View.GONE : View.VISIBLE);
                            bannerList2.setVisibility(bannerData.isEmpty() ? View.GONE : View.VISIBLE);
                            // Items go in before the scroll interval is set; an interval of 5
                            // becomes 5000 ms.
                            bannerAdapter.setItems(bannerData);
                            // interval is given in seconds
                            bannerAdapter.setAutoScrollInterval(response.body().getInterval() * 1000);
                        }
                    }
                } else {
                    // For a failed status the log text prefers a parsed body over the raw error
                    // body.
                    if (response.body() != null) {
                        try {
                            errorBody = new Gson().toJson(response.body());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (response.errorBody() != null) {
                        try {
                            errorBody = response.errorBody().string();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                    ApiClient.logResponse("FragmentHome", "Response", "BannerPictureAPI", response.raw().request().url().toString(), String.valueOf(response.code()), errorBody);
                }
            }

            @Override
            public void onFailure(Call<BannerPictureResponse> call, Throwable t) {
                ApiClient.logResponse("FragmentHome", "Response", "BannerPictureAPI", "", "", t.getMessage());
                AppLog.log("FragmentHome", "onFailure " + t.getMessage());
            }
        });
    }

    /**
     * Opens the system NFC settings screen by its action string and closes the note dialog; the
     * view argument is unused.
     */
    private void openNfcSettings(NoteDialog dialog, View view) {
        startActivity(new Intent("android.settings.NFC_SETTINGS"));
        dialog.dismiss();
    }

    /**
     * Static because it needs nothing but the dialog passed in.
     */
    private static void closeDialog(NoteDialog dialog, View view) {
        dialog.dismiss();
    }
    /**
     * Gate id passed as the code to checkIn. Each entry, exit and entry-with-check-in broadcast
     * overwrites it with its gateID extra before loading the wallet.
     */
    public static String apiKey = "dObRplRKm1";
    private LinearLayout barcodeLayout;
    private LinearLayout entryInfoLinear;
    private LinearLayout pageLayout;
    private LinearLayout bottomSlot;
    private LinearLayout centerSlot;
    private LinearLayout checkAllItem;
    private TextView nameText;
    private TextView cityText;
    private TextView passText;
    private TextView checkAllText;
    private TextView entryInfoShortcutText;
    private TextView entryText;
    private ImageView activeDaysIv;
    private TextView activeDaysTv;
    private ImageView statusIcon;
    private TextView checkInText;
    View dividerView;
    /**
     * Non-null while registered: registerBroadcastReceiver2 returns early when it is set, and
     * unregisterNfcReceiver clears it after a successful unregister.
     */
    private BroadcastReceiver nfcReceiver;
    private ArrayList<String> storeNames = new ArrayList<>();

    // Formats milliseconds as HH:mm
    private static String formatDuration(long millis) {
        // Only whole minutes count; seconds are dropped and hours are not capped, so 3,725,000 ms
        // is 1 h 2 min and shows "01:02", and 125 hours show "125". A negative span, such as an
        // entry time in the future, shows "00:00" because neither part is above zero.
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

    /**
     * Loads promoted targets; a successful response without an error body goes to showPromoteList,
     * which also handles a null body by hiding the list.
     */
    private void loadPromoteInfo() {
        // instance the api
        ApiClient.init();
        API_command apiCommand = ApiClient.retrofit.create(API_command.class);

        ApiClient.logRequest("FragmentHome", "InfoPromoteAPI");

        retrofit2.Call<ArrayList<InfoPromoteResponse.DataBean>> call = apiCommand
                .getPromoteInfo(AppConfig.brandId);
        call.enqueue(new retrofit2.Callback<ArrayList<InfoPromoteResponse.DataBean>>() {
            @Override
            public void onResponse(
                    retrofit2.Call<ArrayList<InfoPromoteResponse.DataBean>> call,
                    retrofit2.Response<ArrayList<InfoPromoteResponse.DataBean>> response) {
                String str;
                if (response.isSuccessful()) {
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

    /**
     * Registers one receiver for all home actions. The early return keeps repeated onResume calls
     * from registering a second receiver, and onStop removes it, so broadcasts are handled only
     * between onResume and onStop.
     */
    private void registerBroadcastReceiver2() {
        if (nfcReceiver != null)
            return;

        AppLog.log("FragmentHome", "registerBroadcastReceiver()");
        nfcReceiver = new BroadcastReceiver() {
            // Runs on the main thread, since the receiver is registered without a Handler.
            public void onReceive(Context receiverContext, Intent intent) {
                AppLog.log("FragmentHome", "[Receive MSG] : " + intent.getAction());
                if (intent.getAction().equals(passCardInfoAction)) {
                    // With no NFC flag set, the wallet response opens the wallet screens.
                    loadWallet();
                } else if (intent.getAction().equals(refreshMainPopulationAction)) {
                    // focusFlags is replaced with the list saved under "listFocus" before the
                    // redraw.
                    focusFlags = PrefUtil.getStringList(getContext(), "listFocus");
                    refreshPopulationView();
                } else if (intent.getAction().equals(updateHomeHeightAction)) {
                    int layoutMode = AppConfig.homeStyle;
                    // Only styles 1 to 3 resize the tab-bar spacer to AppConfig.tabBarHeight.
                    if (layoutMode == 1 || layoutMode == 2 || layoutMode == 3) {
                        RelativeLayout.LayoutParams pageLp = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, AppConfig.tabBarHeight);
                        pageLayout.setLayoutParams(pageLp);
                    }
                } else if (intent.getAction().equals(changePageToCourseInfoAction)) {
                    MainActivity act = (MainActivity) getActivity();
                    act.showCourseTab();
                } else if (intent.getAction().equals(entryCourseInfoAction)) {
                    String str_bookingOrderID = PrefUtil.get(getContext(), "mBookingOrderID", "string");
                    MainActivity act = (MainActivity) getActivity();
                    act.showBookingRecord(str_bookingOrderID);
                } else if (intent.getAction().equals(entryBarcodeAction)) {
                    // pageCounter is set to the selected pass's index before the notice check may
                    // open the wallet.
                    clearSessionData();
                    checkAdmissionNotice();
                } else if (intent.getAction().equals(setTimeCardAction)) {
                    loadPasscardUsing();
                } else if (intent.getAction().equals(entryByNfcAction)) {

                    // A missing or empty gateID ignores the broadcast. Otherwise the flags set
                    // here make the wallet response call checkIn with mode 1, or open the chooser
                    // when several passes exist.
                    String gateId = intent.getStringExtra("gateID");
                    if (!TextUtils.isEmpty(gateId)) {
                        admissionNoticeShown = true;
                        nfcAction = "entry_nfc";
                        apiKey = gateId;
                        loadWallet();
                    }
                } else if (intent.getAction().equals(exitByNfcAction)) {
                    // Same as entry, but the wallet response calls checkIn with mode 2.
                    String gateId = intent.getStringExtra("gateID");
                    if (!TextUtils.isEmpty(gateId)) {
                        admissionNoticeShown = true;
                        nfcAction = "exit_nfc";
                        apiKey = gateId;
                        loadWallet();
                    }
                } else if (intent.getAction().equals(checkInByNfcAction)) {
                    String storeId = intent.getStringExtra("storeID");
                    if (!TextUtils.isEmpty(storeId)) {
                        // Without a remembered booking id, today's bookings decide: one booking
                        // sets the id and checks in directly, several open the booking chooser,
                        // and none shows a toast.
                        if (TextUtils.isEmpty(nfcCardNo)) {

                            boolean todayAvailable = hasBookingToday();
                            if (todayAvailable) {
                                admissionNoticeShown = true;
                                nfcAction = "checkin";
                                currentStoreId = storeId;

                                // Without a session nothing happens, not even a toast.
                                String sessionId = PrefUtil.get(getContext(), "sessionId", "string");
                                if (sessionId != null) {
                                    if (TextUtils.isEmpty(nfcCardNo)) {
                                        checkInWithSession();
                                    } else {
                                        checkIn(0, currentStoreId, "", "");
                                    }
                                }

                            } else {
                                Toast.makeText(getContext(), getString(R.string.today_no_booking), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A remembered booking id skips the booking check and checks in
                            // straight away.
                            admissionNoticeShown = true;
                            nfcAction = "checkin";
                            currentStoreId = storeId;
                            checkIn(0, storeId, "", "");
                        }

                    }
                } else if (intent.getAction().equals(checkInAction)) {
                    // Reuses the store id saved by an earlier check-in or user search broadcast.
                    checkIn(0, currentStoreId, "", "");
                } else if (intent.getAction().equals(searchUserInfoByNfcAction)) {
                    // The toast appears even when the broadcast carries no storeID.
                    Toast.makeText(getContext(), getString(R.string.request_find_user), Toast.LENGTH_SHORT).show();
                    String storeId = intent.getStringExtra("storeID");
                    if (!TextUtils.isEmpty(storeId)) {
                        currentStoreId = storeId;
                        fetchFcmToken();
                    }
                } else if (intent.getAction().equals(entryCheckInByNfcAction)) {
                    // Same as entry, but with mode 11, and the store id is saved as well.
                    String gateId = intent.getStringExtra("gateID");
                    String storeId = intent.getStringExtra("storeID");
                    if (!TextUtils.isEmpty(gateId)) {
                        admissionNoticeShown = true;
                        nfcAction = "entry_checkin_nfc";
                        apiKey = gateId;
                        // storeID is not checked here, so currentStoreId may become null or
                        // empty while the gate id is still accepted.
                        currentStoreId = storeId;
                        loadWallet();
                    }
                } else if (intent.getAction().equals(closeNfcAction)) {
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(passCardInfoAction);
        filter.addAction(refreshMainPopulationAction);
        filter.addAction(updateHomeHeightAction);
        filter.addAction(changePageToCourseInfoAction);
        filter.addAction(entryCourseInfoAction);
        filter.addAction(entryBarcodeAction);
        filter.addAction(setTimeCardAction);
        filter.addAction(entryByNfcAction);
        filter.addAction(exitByNfcAction);
        filter.addAction(checkInByNfcAction);
        filter.addAction(checkInAction);
        filter.addAction(searchUserInfoByNfcAction);
        filter.addAction(entryCheckInByNfcAction);
        filter.addAction(closeNfcAction);
        // On TIRAMISU and later a receiver flag is passed, and RECEIVER_NOT_EXPORTED keeps other
        // apps' broadcasts out; older versions register without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(nfcReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(nfcReceiver, filter);
        }
    }

    /**
     * Fetches the list of tokens to notify; the body is a raw ArrayList, and handleFcmToken turns
     * each element into text with toString.
     */
    private void fetchFcmToken() {
        // instance the api
        ApiClient.init();
        API_command apiCommand = ApiClient.retrofit.create(API_command.class);

        ApiClient.logRequest("FragmentHome", "getFCMToken");

        retrofit2.Call<ArrayList> call = apiCommand.getRangerToken(AppConfig.brandId);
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

    /**
     * Hides every theme-1 shortcut item so refreshNavVisibility can show only the ones its navMode
     * case needs; these views are bound only in onCreateView's theme 1 branch.
     */
    private void hideShortcutItems() {
        bottomSlot.setVisibility(View.GONE);
        checkInLayout.setVisibility(View.GONE);
        entryLayout.setVisibility(View.GONE);
        entryInfoLinear.setVisibility(View.GONE);
        centerSlot.setVisibility(View.GONE);
        barcodeLayout.setVisibility(View.GONE);
        checkAllItem.setVisibility(View.GONE);
    }

    /**
     * The response is handled by GiftPopupCallback, which receives this fragment and the log tag.
     */
    private void loadGiftPopup() {
        // instance the api
        ApiClient.init();
        API_command apiCommand = ApiClient.retrofit.create(API_command.class);

        ApiClient.logRequest("FragmentHome", "GiftAPI");

        apiCommand.GiftPopup(AppConfig.brandId).enqueue(new GiftPopupCallback(this, "GiftAPI"));

    }

    /**
     * The text counterpart for themes 2 and 3, called from refreshNavVisibility before it shows
     * the needed texts; these views are bound only in the theme 2 and 3 branches.
     */
    private void hideShortcutTexts() {
        bottomSlot.setVisibility(View.GONE);
        entryText.setVisibility(View.GONE);
        introBrandText.setVisibility(View.GONE);
        introTeacherText.setVisibility(View.GONE);
        checkAllText.setVisibility(View.GONE);
        entryInfoShortcutText.setVisibility(View.GONE);
        introSecondTeacherText.setVisibility(View.GONE);
    }

    /**
     * Tells the server the gift popup was read; only a network failure shows a dialog, the generic
     * ErrorDialog type 0.
     */
    final void markGiftPopupRead() {
        // instance the api
        ApiClient.init();
        API_command apiCommand = ApiClient.retrofit.create(API_command.class);

        ApiClient.logRequest("FragmentHome", "GiftAPI");

        retrofit2.Call<Object> rspData = apiCommand.GiftPopupRead(AppConfig.brandId);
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
                new ErrorDialog(getContext(), cardAdapterListener, false,
                        false, null, 0);
            }
        });
    }


    /**
     * ========================== 儲存場域資訊列表 ===============================
     */
    private void saveStoreList(ArrayList<StoreInfo> info) {

        // The lists are emptied first so they mirror this response only; with a null argument they
        // stay empty and preferences are not written.
        clearPopulationLists();

        if (info != null) {
            // store_focusID marks one store: the store whose id equals it gets "1" in focusFlags,
            // every other store "0".
            String focusedStoreId = PrefUtil.get(getContext(), "store_focusID", "string");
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
                // refreshPopulationView tests the red threshold before the orange one. They are
                // saved under listRedThreshold and listOrangeThreshold below.
                redThresholds.add(String.valueOf(redSigline));
                orangeThresholds.add(String.valueOf(orangeSigline));
                if (storeID.equals(focusedStoreId))
                    focusFlags.add("1");
                else
                    focusFlags.add("0");
            }
            // Each list is saved under its fixed key; the receiver reads "listFocus" back into
            // focusFlags.
            PrefUtil.putList(getContext(), "listStoreId", storeIds);
            PrefUtil.putList(getContext(), "listStoreName", storeNames);
            PrefUtil.putList(getContext(), "listCapacityLimitEnabled", capacityLimitEnabledFlags);
            PrefUtil.putList(getContext(), "listCapacityLimit", capacityLimits);
            PrefUtil.putList(getContext(), "listTotal", countNowList);
            PrefUtil.putList(getContext(), "listOrangeThreshold", orangeThresholds);
            PrefUtil.putList(getContext(), "listRedThreshold", redThresholds);
            PrefUtil.putList(getContext(), "listFocus", focusFlags);
        }
    }

    /**
     * Sends one user-info request for a token through FcmApiHolder, a separate Retrofit holder.
     * The token loses its first character, so "xabc" becomes "abc"; memberText is a fixed prefix
     * plus characters 1 to 9 of the stored account, then a space and the member name when present.
     * An account shorter than 10 characters makes substring throw, and the same time value goes
     * into both time fields of UserInfoRequest.
     */
    private void sendTokenToFcm(String token, String time) {

        String finalToken = token.substring(1, token.length());
        String mobile = PrefUtil.get(context, "member_account", "string");
        String username = PrefUtil.get(context, "member_name", "string");
        String memberText = "";
        if (TextUtils.isEmpty(mobile))
            memberText = "";
        else
            memberText = "+886" + mobile.substring(1, 10);

        if (!TextUtils.isEmpty(username))
            memberText = memberText + " " + username;

        AppLog.log("FragmentHome", "    [FCM] sendTime : " + time);

        FcmApiHolder.init();
        API_command apiCommand = FcmApiHolder.retrofit.create(API_command.class);

        FcmApiHolder.logRequest("FragmentHome", "sendTokenToFCM");


        retrofit2.Call<Object> call = apiCommand.sendTokenToFCM(
                new FcmTokenRequest(finalToken,
                        new UserInfoRequest(currentStoreId, "", "app_userinfo", "查  詢", memberText, time, time)));
        call.enqueue(new retrofit2.Callback<Object>() {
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
                    // Successful responses are logged once here, whether the log text came from
                    // the error body or the body.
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
     * Static and unguarded, so onCreateView must have set floatingButton before this is called.
     */
    public static void hideFloatingButton() {
        floatingButton.setVisibility(View.GONE);
    }

    /**
     * Each call starts its own thread that downloads and decodes the image into the static bitmap,
     * then posts 1001 so refreshLogoImage runs on the main thread. A failure is only logged and
     * posts nothing; data that cannot be decoded leaves bitmap null and still posts 1001.
     */
    public static void loadUrlBitmap(final URL url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URLConnection conn = url.openConnection();
                    conn.connect();
                    InputStream in = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    messageHandler.sendEmptyMessage(1001);
                } catch (Exception e) {
                    AppLog.error("FragmentHome", "GetURLBitmap exception : " + e.getMessage());
                }
            }
        }).start();
    }
    /**
     * Latest pass list from handlePasscardResponse, static so clearSessionData and other screens
     * can read it; each response replaces the whole list.
     */
    public static ArrayList<PassCard> cardList = new ArrayList<>();
    private TextView titleText;
    FrameLayout container;
    View rootView;
    private ImageView backgroundImage;
    private TextView messageText;
    private LinearLayout buttonLayout;
    private TextView subtitleText;

    // 顯示 NFC 設定提示對話框
    private void showNfcNoteDialog() {
        NoteDialog dialog = new NoteDialog();
        String title = context.getResources().getString(com.bookfastpos.jumpclub.R.string.nfc_note_title);
        String content = context.getResources().getString(com.bookfastpos.jumpclub.R.string.nfc_note_content);
        String confirmText = context.getResources().getString(com.bookfastpos.jumpclub.R.string.nfc_note_set);
        String cancelText = context.getResources().getString(com.bookfastpos.jumpclub.R.string.default_text_cancel);
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setConfirmText(confirmText);
        dialog.setCancelText(cancelText);
        // Confirm opens the NFC settings screen and cancel only dismisses; both close the dialog.
        dialog.setOnConfirmClick(view -> openNfcSettings(dialog, view));
        dialog.setOnCancelClick(view -> closeDialog(dialog, view));
        dialog.show(getChildFragmentManager(), "FragmentHome");
    }

    // 將 API 回傳的票卡資料轉成 PassCard 清單
    private void handlePasscardResponse(PasscardResponse response) {
        // A null body does nothing, leaving cardList as it was.
        if (response != null) {
            ArrayList<PassCard> list = new ArrayList<>();
            Iterator<PasscardResponse.PasscardInfo> iterator = response.getPasscardInfoList().iterator();
            // Usage type sent to checkIn: it stays "time" for time and count passes alike and
            // becomes "unlimited" only for an unlimited pass.
            String usageType = "time";
            while (iterator.hasNext()) {
                PasscardResponse.PasscardInfo item = iterator.next();
                PassCard card = new PassCard();
                // A type other than the three listed leaves the card's usage type unset.
                switch (item.getType()) {
                    case "time":
                        card.setUsageType(PassCard.UsageType.time);
                        break;
                    case "count":
                        card.setUsageType(PassCard.UsageType.count);
                        break;
                    case "unlimited":
                        card.setUsageType(PassCard.UsageType.unlimited);
                        break;
                    default:
                        break;
                }
                card.setPassId(item.getPasscardId());
                card.setTitle(item.getPasscardName());
                card.setNotice(item.getPasscardNo());
                card.setCountingPasscardStoreId(item.getCountingPasscardStoreId());
                // Unlimited passes show the end date in dot form when present; other passes list
                // their accepted stores with a separator between names, so three stores give two
                // separators.
                if (item.getType().equals("unlimited")) {
                    if (!TextUtils.isEmpty(item.getEndTime())) {
                        card.setSubtitle(String.format(context.getString(com.bookfastpos.jumpclub.R.string.timecount_card_unlimited),
                                formatDateDot(item.getEndTime())));
                    }
                } else if (item.getAcceptStoresName().size() > 0) {
                    // 以「、」串接可用時段
                    String times = "";
                    for (int i = 0; i < item.getAcceptStoresName().size(); i++) {
                        times = times + item.getAcceptStoresName().get(i).toString();
                        if (i != item.getAcceptStoresName().size() - 1) {
                            times = times + "\u3001";
                        }
                    }
                    card.setSubtitle(String.format(getContext().getString(com.bookfastpos.jumpclub.R.string.timecount_card_timecard), times));
                }
                card.setInactiveAmount(item.getInactiveAmt());
                card.setRemainingAmount(item.getRemainAmt());
                card.setStatus(item.getPayStatus());
                card.setStartTime(item.getStartTime());
                card.setEndTime(item.getEndTime());
                card.setPaid(item.hasOnlinePaymentAccessBuffer());
                card.setInactive(item.isActive());
                // A start time becomes the unit text and the duration text through DateUtils'
                // formats; without one both texts are empty.
                if (!TextUtils.isEmpty(item.getStartTime())) {
                    Date date = DateUtils.parse(item.getStartTime(), DateUtils.INPUT_FORMAT);
                    String year = DateUtils.format(date, DateUtils.UNIT_FORMAT);
                    String monthDay = DateUtils.format(date, DateUtils.MONTH_FORMAT) + "." + DateUtils.format(date, DateUtils.DAY_FORMAT);
                    card.setUnitText(year);
                    card.setDurationText(monthDay);
                } else {
                    card.setUnitText("");
                    card.setDurationText("");
                }
                // A non-empty style must match a PassCard.LayoutType constant exactly, or
                // valueOf throws IllegalArgumentException; an empty or null style falls back to C.
                card.setLayoutType(!TextUtils.isEmpty(response.getPasscardStyleInfo().getStyle()) ? PassCard.LayoutType.valueOf(response.getPasscardStyleInfo().getStyle()) : PassCard.LayoutType.C);
                card.setImageUrl(response.getPasscardStyleInfo().getPhoto() != null ? response.getPasscardStyleInfo().getPhoto().getUrl() : null);
                // Every colour from the style info must be a string Color.parseColor accepts;
                // otherwise it throws and no card list is produced.
                card.setPasscardNameColor(Color.parseColor(response.getPasscardStyleInfo().getPasscardNameColor()));
                card.setPayTimeColor(Color.parseColor(response.getPasscardStyleInfo().getPayTimeColor()));
                card.setTypeBackgroundColor(Color.parseColor(response.getPasscardStyleInfo().getTypeBackgroundColor()));
                card.setPasscardNoColor(Color.parseColor(response.getPasscardStyleInfo().getPasscardNoColor()));
                card.setTypeTextColor(Color.parseColor(response.getPasscardStyleInfo().getTypeTextColor()));
                card.setEndTimeColor(Color.parseColor(response.getPasscardStyleInfo().getEndTimeColor()));
                list.add(card);
            }
            // cardList is replaced before either branch below, so the chooser dialog and other
            // screens see the new list.
            cardList = list;
            if (admissionNoticeShown) {
                admissionNoticeShown = false;
                // Exactly one pass runs the action directly. An unlimited pass sends its pass id;
                // other passes send the counting store id and save the remaining amount in "#.#"
                // form, 12.0 as "12" and 9.56 as "9.6", for the overdraft message.
                if (list.size() == 1) {
                    if (!TextUtils.isEmpty(nfcAction)) {
                        String cardId;
                        if (cardList.get(0).getUsageType().toString().equals("unlimited")) {
                            cardId = cardList.get(0).getPassId();
                            usageType = "unlimited";
                        } else {
                            cardId = cardList.get(0).getCountingPasscardStoreId();
                            NumberFormat format = new DecimalFormat("#.#");
                            double remainAmount = cardList.get(0).getRemainingAmount();
                            PrefUtil.putValue(getContext(), "passcard_remainAmt", String.valueOf(format.format(remainAmount)), "string");
                        }
                        // An nfcAction of "checkin", or an empty one, matches none of these and
                        // the method returns without a call.
                        if (nfcAction.equals("entry_nfc")) {
                            checkIn(1, apiKey, cardId, usageType);
                            return;
                        }
                        if (nfcAction.equals("exit_nfc")) {
                            checkIn(2, apiKey, cardId, usageType);
                            return;
                        }
                        if (nfcAction.equals("entry_checkin_nfc")) {
                            checkIn(11, apiKey, cardId, usageType);
                            return;
                        }
                    }
                    return;
                }
                // Several passes open the entry/exit dialog so the user picks one.
                if (cardList.size() > 1) {
                    openPendingEntry();
                    return;
                }
                if (cardList.size() == 0) {
                    Toast.makeText(getContext(), getString(com.bookfastpos.jumpclub.R.string.txt_no_passcard), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // Without an NFC flag: no passes open the pass info screen, otherwise the QR control
            // screen gets the full list.
            if (list.isEmpty()) {
                ((MainActivity) getActivity()).showPasscardInfos();
                return;
            }
            ((MainActivity) getActivity()).showQRControlForPasscardList("", 1, cardList, Boolean.TRUE);
        }
    }

    /**
     * Root of the inflated layout; refreshPopulationView looks up the default layout's population
     * panels in it.
     */
    private View thisView;  //人流布局主體
    private LinearLayout populationType1Layout;  //人流布局空的類型1
    private LinearLayout introLayout; //人流布局類型2
    private TextView introTitleText;
    private LinearLayout populationType3Layout;
    private TextView entryInfoButtonText;
    private TextView brandText;

    private LinearLayout headerArea;
    private TextView countLabelText;
    private TextView compactCountText;
    private TextView compactTotalText;  //入場警示_預警人數

    /**
     * Recomputes navMode from the saved store lists, the admission notice flag,
     * AppConfig.isMultiStore, the focus store and the last entered store, then lays out the panel.
     * Without multi-store, no stores give 1 with the notice on and 0 with it off, and stores give
     * 2 or 3 using the first store. With multi-store, one store gives 6 or 7; several stores
     * search the focus id, then the last entered id, giving 6 or 7 on a hit and 4 or 5 otherwise,
     * where notice on gives 4 or 6 and off gives 5 or 7.
     */
    private void refreshPopulationView() {
        navMode = 0;

        //自訂主題顏色
        int Default = Color.parseColor(AppConfig.customBGColor);

        //模式一到模式三以外才綁定人流布局
        if(AppConfig.homeStyle != 1 && AppConfig.homeStyle != 2 && AppConfig.homeStyle != 3) {
            populationLayout = thisView.findViewById(R.id.llPopulation);
            populationType1Layout = thisView.findViewById(R.id.llPopulation_Type1);
            introLayout = thisView.findViewById(R.id.llPopulation_Type2);
            introTitleText = thisView.findViewById(R.id.txtStoreName);
            countNowText = thisView.findViewById(R.id.txtCountNow);
            capacityText = thisView.findViewById(R.id.txtCountTotal);
            populationType3Layout = thisView.findViewById(R.id.llPopulation_Type3);
            contentLayout = thisView.findViewById(R.id.llPopulation_Entryinfo);
            entryInfoText = thisView.findViewById(R.id.txtEntryInfo);
            entryInfoButtonText = thisView.findViewById(R.id.txtEntryInfo_inBtn);
            brandText = thisView.findViewById(R.id.txtEntryInfo_CountDetail);
        }

        // The store count is taken from one list because saveStoreList keeps all of them the same
        // length.
        int storeCount = capacityLimitEnabledFlags.size();
        // Boolean.valueOf gives false for null or any text other than "true", so an unset flag
        // counts as off.
        Boolean admissionNoticeEnabled = Boolean.valueOf(PrefUtil.get(getContext(), "storeNotice_isAdmissionNoticeEnabled", "boolean"));
        String store_focusID = PrefUtil.get(getContext(), "store_focusID", "string");
        String store_LatestEntryID = PrefUtil.get(getContext(), "store_LatestEntryID", "string");

        AppLog.log("FragmentHome", "關注店家     : " + store_focusID);
        AppLog.log("FragmentHome", "最後進場店家  : " + store_LatestEntryID);

        String thisStoreName = "";
        int thisStoreNowCount = 0;
        int thisStoreTotalCount = 0;
        int brandCountType1Confirm = 0;
        int brandCountType2Confirm = 0;

        //首先檢查empty
    if(storeCount == 0 && !admissionNoticeEnabled){
        navMode = 0;
    }
    else if(storeCount == 0 && admissionNoticeEnabled){
        navMode = 1;
    }
    else if(storeCount > 0 && admissionNoticeEnabled && !AppConfig.isMultiStore){
        // Counts and thresholds are parsed back from the strings saved by saveStoreList.
        thisStoreName = storeNames.get(0);
        thisStoreNowCount = Integer.valueOf(countNowList.get(0));
        thisStoreTotalCount = Integer.valueOf(capacityLimits.get(0));
        brandCountType1Confirm = Integer.valueOf(redThresholds.get(0));
        brandCountType2Confirm = Integer.valueOf(orangeThresholds.get(0));
        navMode = 2;
    }
    else if (storeCount > 0 && !admissionNoticeEnabled && !AppConfig.isMultiStore){
        thisStoreName = storeNames.get(0);
        thisStoreNowCount = Integer.valueOf(countNowList.get(0));
        thisStoreTotalCount = Integer.valueOf(capacityLimits.get(0));
        brandCountType1Confirm = Integer.valueOf(redThresholds.get(0));
        brandCountType2Confirm = Integer.valueOf(orangeThresholds.get(0));
        navMode = 3;
    }
    else if (AppConfig.isMultiStore){   //鎖定館別
        if(admissionNoticeEnabled){
            if(storeCount == 1){
                navMode = 6;
                thisStoreName = storeNames.get(0);
                thisStoreNowCount = Integer.valueOf(countNowList.get(0));
                thisStoreTotalCount = Integer.valueOf(capacityLimits.get(0));
                brandCountType1Confirm = Integer.valueOf(redThresholds.get(0));
                brandCountType2Confirm = Integer.valueOf(orangeThresholds.get(0));
            }
            else {
                boolean foundLastCheckInMatch = false; // 旗標，標記是否在 storeIds 中找到匹配

                // Without a focus store: a visitor gets no store, and a logged-in user gets the
                // last entered store if it is still in the list.
                if(store_focusID == null || store_focusID.equals("")){
                    //未登入
                    if(PrefUtil.get(MainActivity.appContext, "sessionId", "string") == null) {
                        navMode = 4;
                    }
                    //已登入，找最後進場的店家
                    else{
                        if(store_LatestEntryID != null && !store_LatestEntryID.equals("")){
                            for (int i = 0; i < storeIds.size(); i++) {
                                //檢查是否找到匹配
                                if (store_LatestEntryID.equals(storeIds.get(i))) {
                                    thisStoreName = storeNames.get(i);
                                    thisStoreNowCount = Integer.valueOf(countNowList.get(i));
                                    thisStoreTotalCount = Integer.valueOf(capacityLimits.get(i));
                                    brandCountType1Confirm = Integer.valueOf(redThresholds.get(i));
                                    brandCountType2Confirm = Integer.valueOf(orangeThresholds.get(i));
                                    foundLastCheckInMatch = true; // 設定旗標為true
                                    AppLog.log("FragmentHome", "  -> 找到最後進場店家 : " + thisStoreName);
                                    break;
                                }
                            }
                            if (foundLastCheckInMatch) {       //找到最後有進場的店家
                                navMode = 6;
                            }
                            else{   //沒有找到店家
                                navMode = 4;
                            }
                        }
                        else{
                            navMode = 4;
                        }

                    }
                }
                else{
                    //依序比對storeIds中的每一個元素
                    for (int i = 0; i < storeIds.size(); i++) {
                        //檢查是否找到匹配
                        if (store_focusID.equals(storeIds.get(i))) {
                            thisStoreName = storeNames.get(i);
                            thisStoreNowCount = Integer.valueOf(countNowList.get(i));
                            thisStoreTotalCount = Integer.valueOf(capacityLimits.get(i));
                            brandCountType1Confirm = Integer.valueOf(redThresholds.get(i));
                            brandCountType2Confirm = Integer.valueOf(orangeThresholds.get(i));
                            foundLastCheckInMatch = true; // 設定旗標為true
                            AppLog.log("FragmentHome", "  -> 找到關注店家 : " + thisStoreName);
                            break;
                        }
                    }
                    // When the focus store is not in the list, the last entered store is tried
                    // next, without checking the session.
                    if (foundLastCheckInMatch) {       //找到關注店家
                        navMode = 6;
                    }else{
                        //找不到關注店家，就再去找 最後進場的店家
                        if(store_LatestEntryID != null && !store_LatestEntryID.equals("")){
                            for (int i = 0; i < storeIds.size(); i++) {
                                //檢查是否找到匹配
                                if (store_LatestEntryID.equals(storeIds.get(i))) {
                                    thisStoreName = storeNames.get(i);
                                    thisStoreNowCount = Integer.valueOf(countNowList.get(i));
                                    thisStoreTotalCount = Integer.valueOf(capacityLimits.get(i));
                                    brandCountType1Confirm = Integer.valueOf(redThresholds.get(i));
                                    brandCountType2Confirm = Integer.valueOf(orangeThresholds.get(i));
                                    foundLastCheckInMatch = true; // 設定旗標為true
                                    AppLog.log("FragmentHome", "  -> 找到最後進場店家 : " + thisStoreName);
                                    break;
                                }
                            }
                            if (foundLastCheckInMatch) {       //找到最後有進場的店家
                                navMode = 6;
                            }
                            else{   //沒有找到店家
                                navMode = 4;
                            }
                        }
                        else{
                            navMode = 4;
                        }
                    }
                }
            }

        }
        else{
            // Notice off mirrors the branch above, with modes 7 and 5 in place of 6 and 4.
            if(storeCount == 1){
                navMode = 7;
                thisStoreName = storeNames.get(0);
                thisStoreNowCount = Integer.valueOf(countNowList.get(0));
                thisStoreTotalCount = Integer.valueOf(capacityLimits.get(0));
                brandCountType1Confirm = Integer.valueOf(redThresholds.get(0));
                brandCountType2Confirm = Integer.valueOf(orangeThresholds.get(0));
            }
            else {
                boolean foundLastCheckInMatch = false; // 旗標，標記是否在 storeIds 中找到匹配

                if(store_focusID == null || store_focusID.equals("")){
                    //未登入
                    if(PrefUtil.get(MainActivity.appContext, "sessionId", "string") == null) {
                        navMode = 5;
                    }
                    //已登入，找最後進場的店家
                    else{
                        if(store_LatestEntryID != null && !store_LatestEntryID.equals("")){
                            for (int i = 0; i < storeIds.size(); i++) {
                                //檢查是否找到匹配
                                if (store_LatestEntryID.equals(storeIds.get(i))) {
                                    thisStoreName = storeNames.get(i);
                                    thisStoreNowCount = Integer.valueOf(countNowList.get(i));
                                    thisStoreTotalCount = Integer.valueOf(capacityLimits.get(i));
                                    brandCountType1Confirm = Integer.valueOf(redThresholds.get(i));
                                    brandCountType2Confirm = Integer.valueOf(orangeThresholds.get(i));
                                    foundLastCheckInMatch = true; // 設定旗標為true
                                    AppLog.log("FragmentHome", "  -> 找到最後進場店家 : " + thisStoreName);
                                    break;
                                }
                            }
                            if (foundLastCheckInMatch) {       //找到最後有進場的店家
                                navMode = 7;
                            }
                            else{   //沒有找到店家
                                navMode = 5;
                            }
                        }
                        else{
                            navMode = 5;
                        }

                    }
                }
                else{
                    //依序比對storeIds中的每一個元素
                    for (int i = 0; i < storeIds.size(); i++) {
                        //檢查是否找到匹配
                        if (store_focusID.equals(storeIds.get(i))) {
                            thisStoreName = storeNames.get(i);
                            thisStoreNowCount = Integer.valueOf(countNowList.get(i));
                            thisStoreTotalCount = Integer.valueOf(capacityLimits.get(i));
                            brandCountType1Confirm = Integer.valueOf(redThresholds.get(i));
                            brandCountType2Confirm = Integer.valueOf(orangeThresholds.get(i));
                            foundLastCheckInMatch = true; // 設定旗標為true
                            AppLog.log("FragmentHome", "  -> 找到關注店家 : " + thisStoreName);
                            break;
                        }
                    }
                    if (foundLastCheckInMatch) {       //找到關注店家
                        navMode = 7;
                    }else{

                        //找不到關注店家，就再去找 最後進場的店家
                        if(store_LatestEntryID != null && !store_LatestEntryID.equals("")){
                            for (int i = 0; i < storeIds.size(); i++) {
                                //檢查是否找到匹配
                                if (store_LatestEntryID.equals(storeIds.get(i))) {
                                    thisStoreName = storeNames.get(i);
                                    thisStoreNowCount = Integer.valueOf(countNowList.get(i));
                                    thisStoreTotalCount = Integer.valueOf(capacityLimits.get(i));
                                    brandCountType1Confirm = Integer.valueOf(redThresholds.get(i));
                                    brandCountType2Confirm = Integer.valueOf(orangeThresholds.get(i));
                                    foundLastCheckInMatch = true; // 設定旗標為true
                                    AppLog.log("FragmentHome", "  -> 找到最後進場店家 : " + thisStoreName);
                                    break;
                                }
                            }
                            if (foundLastCheckInMatch) {       //找到最後有進場的店家
                                navMode = 7;
                            }
                            else{   //沒有找到店家
                                navMode = 5;
                            }
                        }
                        else{
                            navMode = 5;
                        }
                    }
                }
            }
        }
    }
        else {
        navMode = 0;
        }

        //------
        if(navMode == 0){
            // Styles 1 to 3 show the compact bottom bar instead; refreshNavVisibility reads the
            // navMode set above.
            if(AppConfig.homeStyle == 1 || AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                refreshNavVisibility();
            }
            else{
                populationLayout.setVisibility(View.GONE);
            }

        }
        //------ 1. 有開啟入場通知，但沒有館別
        else if(navMode == 1){
            if(AppConfig.homeStyle == 1 || AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                refreshNavVisibility();
            }
            else {
                populationLayout.setVisibility(View.VISIBLE);
                // Mode 1 gives the first panel the 9 weight and the others 0, with the entry info
                // section hidden.
                populationType1Layout.setLayoutParams(collapsedParams);
                populationType1Layout.setOnClickListener(menuClickListener);
                ViewStyler.setBackgroundTint(entryInfoButtonText, Default);
                introLayout.setLayoutParams(checkLayoutParams);
                populationType3Layout.setLayoutParams(checkLayoutParams);
                contentLayout.setVisibility(View.GONE);
            }
        }
        //------ 2. 顯示第一間館別，並顯示入場區塊
        else if(navMode == 2){
            if(AppConfig.homeStyle == 1 || AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                refreshNavVisibility();
                compactCountText.setText(String.valueOf(thisStoreNowCount));
                compactTotalText.setText(String.valueOf(thisStoreTotalCount));
                // The colour checks run in a fixed order: the first threshold (from redThresholds)
                // is tested before the second (from orangeThresholds), so a count that reaches both
                // shows red, not orange. A threshold of -1 turns that check off. For example, with
                // thresholds 50 and 40, a count of 45 is orange, a count of 50 is red and a count
                // of 39 keeps the default colour.
                if (thisStoreNowCount >= brandCountType1Confirm && brandCountType1Confirm != -1) {
                    compactCountText.setTextColor(getContext().getResources().getColor(R.color.color_FFFF0000));
                } else if (thisStoreNowCount >= brandCountType2Confirm && brandCountType2Confirm != -1) {
                    compactCountText.setTextColor(getContext().getResources().getColor(R.color.color_FFFF9100));
                } else {
                    // Themed layouts fall back to AppConfig.defaultCountColor, while the default
                    // layout below uses a colour resource.
                    compactCountText.setTextColor(Color.parseColor(AppConfig.defaultCountColor));
                }
            }
            else {
                populationLayout.setVisibility(View.VISIBLE);
                populationType1Layout.setLayoutParams(checkLayoutParams);
                // Mode 2 pairs the 7.5-weight store panel with the visible entry info section;
                // mode 3 below uses the 9 weight and hides that section.
                introLayout.setLayoutParams(expandedParams);
                introLayout.setOnClickListener(menuClickListener);
                introTitleText.setText(thisStoreName);
                countNowText.setText(String.valueOf(thisStoreNowCount));
                capacityText.setText(String.valueOf(thisStoreTotalCount));

                if (thisStoreNowCount >= brandCountType1Confirm && brandCountType1Confirm != -1) {
                    countNowText.setTextColor(getContext().getResources().getColor(R.color.color_FFFF0000));
                } else if (thisStoreNowCount >= brandCountType2Confirm && brandCountType2Confirm != -1) {
                    countNowText.setTextColor(getContext().getResources().getColor(R.color.color_FFFF9100));
                } else {
                    countNowText.setTextColor(getContext().getResources().getColor(R.color.color_textView_content));
                }
                populationType3Layout.setLayoutParams(checkLayoutParams);

                contentLayout.setVisibility(View.VISIBLE);
                contentLayout.setOnClickListener(menuClickListener);
                ViewStyler.setBackgroundTint(entryInfoText, Default);

            }
        }
        //------ 3. 顯示第一間館別，不顯示入場區塊
        else if(navMode == 3){
            if(AppConfig.homeStyle == 1 || AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                refreshNavVisibility();
                compactCountText.setText(String.valueOf(thisStoreNowCount));
                compactTotalText.setText(String.valueOf(thisStoreTotalCount));
                if (thisStoreNowCount >= brandCountType1Confirm && brandCountType1Confirm != -1) {
                    compactCountText.setTextColor(getContext().getResources().getColor(R.color.color_FFFF0000));
                } else if (thisStoreNowCount >= brandCountType2Confirm && brandCountType2Confirm != -1) {
                    compactCountText.setTextColor(getContext().getResources().getColor(R.color.color_FFFF9100));
                } else {
                    compactCountText.setTextColor(Color.parseColor(AppConfig.defaultCountColor));
                }
            }
            else {
                populationLayout.setVisibility(View.VISIBLE);
                populationType1Layout.setLayoutParams(checkLayoutParams);
                introLayout.setLayoutParams(collapsedParams);
                introLayout.setOnClickListener(menuClickListener);
                // Mode 3 shows a fixed title resource, not the store name as modes 2, 6 and 7 do.
                introTitleText.setText(R.string.fragment_entry_info_check_population_title);

                countNowText.setText(String.valueOf(thisStoreNowCount));
                capacityText.setText(String.valueOf(thisStoreTotalCount));

                if (thisStoreNowCount >= brandCountType1Confirm && brandCountType1Confirm != -1) {
                    countNowText.setTextColor(getContext().getResources().getColor(R.color.color_FFFF0000));
                } else if (thisStoreNowCount >= brandCountType2Confirm && brandCountType2Confirm != -1) {
                    countNowText.setTextColor(getContext().getResources().getColor(R.color.color_FFFF9100));
                } else {
                    countNowText.setTextColor(getContext().getResources().getColor(R.color.color_textView_content));
                }
                populationType3Layout.setLayoutParams(checkLayoutParams);

                contentLayout.setVisibility(View.GONE);
            }
        }
        //------ 4. 未選定館別，並顯示入場區塊
        else if(navMode == 4){
            if(AppConfig.homeStyle == 1 || AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                refreshNavVisibility();
            }
            else {
                populationLayout.setVisibility(View.VISIBLE);
                populationType1Layout.setLayoutParams(checkLayoutParams);
                introLayout.setLayoutParams(checkLayoutParams);
                // Modes 4 and 5 have no store picked, so the third panel takes the store panel's
                // place, expanded when the entry section shows and collapsed when it does not.
                populationType3Layout.setLayoutParams(expandedParams);
                populationType3Layout.setOnClickListener(menuClickListener);
                ViewStyler.setBackgroundTint(brandText, Default);

                contentLayout.setVisibility(View.VISIBLE);
                contentLayout.setOnClickListener(menuClickListener);
                ViewStyler.setBackgroundTint(entryInfoText, Default);
            }
        }
        //------ 5. 未選定館別，不顯示入場區塊
        else if(navMode == 5){
            if(AppConfig.homeStyle == 1 || AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                refreshNavVisibility();
            }
            else {
                populationLayout.setVisibility(View.VISIBLE);
                populationType1Layout.setLayoutParams(checkLayoutParams);
                introLayout.setLayoutParams(checkLayoutParams);
                populationType3Layout.setLayoutParams(collapsedParams);
                populationType3Layout.setOnClickListener(menuClickListener);
                ViewStyler.setBackgroundTint(brandText, Default);

                contentLayout.setVisibility(View.GONE);
            }
        }
        //------ 6. 鎖定館別，有選定館別，並顯示入場區塊
        else if(navMode == 6){
            if(AppConfig.homeStyle == 1 || AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                refreshNavVisibility();
                compactCountText.setText(String.valueOf(thisStoreNowCount));
                compactTotalText.setText(String.valueOf(thisStoreTotalCount));
                if (thisStoreNowCount >= brandCountType1Confirm && brandCountType1Confirm != -1) {
                    compactCountText.setTextColor(getContext().getResources().getColor(R.color.color_FFFF0000));
                } else if (thisStoreNowCount >= brandCountType2Confirm && brandCountType2Confirm != -1) {
                    compactCountText.setTextColor(getContext().getResources().getColor(R.color.color_FFFF9100));
                } else {
                    compactCountText.setTextColor(Color.parseColor(AppConfig.defaultCountColor));
                }

            }
            else {
                populationLayout.setVisibility(View.VISIBLE);
                populationType1Layout.setLayoutParams(checkLayoutParams);
                // Mode 6 lays out like mode 2, but with the values of the chosen store.
                introLayout.setLayoutParams(expandedParams);
                introLayout.setOnClickListener(menuClickListener);
                introTitleText.setText(thisStoreName);
                countNowText.setText(String.valueOf(thisStoreNowCount));
                capacityText.setText(String.valueOf(thisStoreTotalCount));

                if (thisStoreNowCount >= brandCountType1Confirm && brandCountType1Confirm != -1) {
                    countNowText.setTextColor(getContext().getResources().getColor(R.color.color_FFFF0000));
                } else if (thisStoreNowCount >= brandCountType2Confirm && brandCountType2Confirm != -1) {
                    countNowText.setTextColor(getContext().getResources().getColor(R.color.color_FFFF9100));
                } else {
                    countNowText.setTextColor(getContext().getResources().getColor(R.color.color_textView_content));
                }
                populationType3Layout.setLayoutParams(checkLayoutParams);

                contentLayout.setVisibility(View.VISIBLE);
                contentLayout.setOnClickListener(menuClickListener);
                ViewStyler.setBackgroundTint(entryInfoText, Default);
            }
        }
        //------ 7. 鎖定館別，有選定館別，不顯示入場區塊
        else if(navMode == 7) {
            if (AppConfig.homeStyle == 1 || AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                refreshNavVisibility();
                compactCountText.setText(String.valueOf(thisStoreNowCount));
                compactTotalText.setText(String.valueOf(thisStoreTotalCount));
                if (thisStoreNowCount >= brandCountType1Confirm && brandCountType1Confirm != -1) {
                    compactCountText.setTextColor(getContext().getResources().getColor(R.color.color_FFFF0000));
                } else if (thisStoreNowCount >= brandCountType2Confirm && brandCountType2Confirm != -1) {
                    compactCountText.setTextColor(getContext().getResources().getColor(R.color.color_FFFF9100));
                } else {
                    compactCountText.setTextColor(Color.parseColor(AppConfig.defaultCountColor));
                }
            } else {
                populationLayout.setVisibility(View.VISIBLE);
                populationType1Layout.setLayoutParams(checkLayoutParams);
                // Mode 7 lays out like mode 3 but titles the panel with the chosen store's name.
                introLayout.setLayoutParams(collapsedParams);
                introLayout.setOnClickListener(menuClickListener);
                introTitleText.setText(thisStoreName);

                countNowText.setText(String.valueOf(thisStoreNowCount));
                capacityText.setText(String.valueOf(thisStoreTotalCount));

                if (thisStoreNowCount >= brandCountType1Confirm && brandCountType1Confirm != -1) {
                    countNowText.setTextColor(getContext().getResources().getColor(R.color.color_FFFF0000));
                } else if (thisStoreNowCount >= brandCountType2Confirm && brandCountType2Confirm != -1) {
                    countNowText.setTextColor(getContext().getResources().getColor(R.color.color_FFFF9100));
                } else {
                    countNowText.setTextColor(getContext().getResources().getColor(R.color.color_textView_content));
                }
                populationType3Layout.setLayoutParams(checkLayoutParams);

                contentLayout.setVisibility(View.GONE);
            }
        }
    }
    // view
    private TextView timeCardTitle;
    private TextView timeCardHint;
    private TextView bannerTitle;
    /**
     * Capacity refresh delay and period: 3 × 60 × 1000 = 180000 ms, three minutes.
     */
    private int refreshIntervalMs = 3 * 60 * 1000;


    ImageView badgeImage2;


    //************************************** 取得載入的顯示 ***********************************************************
    /**
     * 讀取通行證的index
     */
    private void clearSessionData() {
        String currentId = PassCardUtil.getSelectedPassId();
        pageCounter = 0;
        if (!cardList.isEmpty()) {
            for (int i = 0; i < cardList.size(); i++) {
                if(cardList.get(i).getUsageType().toString().equals("unlimited")) {
                    if (cardList.get(i).getPassId().equals(currentId)) {
                        pageCounter = i;
                        break;
                    }
                }else{
                    if (cardList.get(i).getCountingPasscardStoreId().equals(currentId)) {
                        pageCounter = i;
                        break;
                    }
                }
            }
        }
    }
    //************************************** 發送Token ***********************************************************
    /**
     * 逐一發送Token, 每個Token使用不同的時間戳
     */
    private void handleFcmToken(ArrayList data) {
        // Runs on the thread that delivered the response, one send per token. Each send needs a
        // different second-resolution timestamp, so the loop sleeps one second at a time while the
        // time text still equals the previous one; the first token compares with null and never
        // waits. Three tokens handled within one second are therefore sent with times at least one
        // second apart.
        AppLog.log("FragmentHome", "Ranger Token Num : " + data.size());
        if(data.size() > 0) {
            String preTimestamp = null;
            for(int i = 0; i < data.size(); ++i) {
                AppLog.log("FragmentHome", "[" + i + "] Ranger Token -> " + data.get(i).toString());
                String token = data.get(i).toString();
                String tempTimestamp = getTimestamp();
                while(tempTimestamp.equals(preTimestamp)) {
                    AppLog.log("FragmentHome", "     x ... " + tempTimestamp);
                    // 間隔1秒防呆
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    tempTimestamp = getTimestamp();
                }
                sendTokenToFcm(token, tempTimestamp);
                preTimestamp = tempTimestamp;
            }
        }
    }


    //************************************** 刷卡結果的顯示 ***********************************************************
    private void showResult(CheckInResponse response) {

        String msg = "";
        String title = "";
        if(response != null) {
            if(!TextUtils.isEmpty(actionType)) {
                NumberFormat df = new DecimalFormat("#.#");
                if (actionType.equals("entry")) {
                    // entry barcode
                    String str;
                    String name = PrefUtil.get(getContext(), "passcard_name", "string");
                    // response.getTime must contain at least one colon; only its first two fields
                    // are shown.
                    String number = firstTwoParts(response.getTime());
                    str = getContext().getString(R.string.entry_success);
                    if (response.getPassType().equals("unlimited")) {
                        msg = String.format(getContext().getString(R.string.response_use), name);
                        msg += "\n";
                        msg += String.format(getContext().getString(R.string.response_entry), number);
                    } else {
                        // Non-unlimited passes put the used count in the same format slot that
                        // unlimited passes fill with the pass name.
                        msg = String.format(getContext().getString(R.string.response_use), response.getUsedCount());
                        msg += "\n";
                        msg += String.format(getContext().getString(R.string.response_entry), number);
                    }
                    title = str;
                } else if (actionType.equals("exit")) {
                    // exit
                    String str;
                    String number = firstTwoParts(response.getTime());
                    str = getContext().getString(R.string.exit_success);
                    if (response.getPassType().equals("unlimited")) {
                        msg = String.format(getContext().getString(R.string.response_entry), number);
                        msg += "\n";
                        msg += String.format(getContext().getString(R.string.response_stay), String.valueOf(response.getStayCount()));
                    } else {
                        msg = String.format(getContext().getString(R.string.response_entry), number);
                        msg += "\n";
                        msg += String.format(getContext().getString(R.string.response_stay), String.valueOf(response.getStayCount()));
                        msg += "\n";
                        msg += String.format(getContext().getString(R.string.response_point), String.valueOf(df.format(response.getPointUsed())));
                        msg += "\n";
                        // The remaining amount shown is the total points minus the points used, formatted with
                        // "#.#". For example, balance 12 and points 2.5 display as 9.5.
                        msg += String.format(getContext().getString(R.string.response_remain), String.valueOf(df.format(response.getTotalPoint()-response.getPointUsed())));
                    }
                    title = str;
                } else if (actionType.equals("checkin")) {
                    // check-in
                    msg = getContext().getString(R.string.checkin_success);
                } else if(actionType.equals("entry_checkin")){
                    // entry barcode
                    String str;
                    String name = PrefUtil.get(getContext(), "passcard_name", "string");
                    String number = firstTwoParts(response.getTime());
                    str = getContext().getString(R.string.entry_success);
                    if (response.getPassType().equals("unlimited")) {
                        msg = String.format(getContext().getString(R.string.response_use), name);
                        msg += "\n";
                        msg += String.format(getContext().getString(R.string.response_entry), number);
                    } else {
                        msg = String.format(getContext().getString(R.string.response_use), response.getUsedCount());
                        msg += "\n";
                        msg += String.format(getContext().getString(R.string.response_entry), number);
                    }
                    title = str;
                }
                showMessageDialog("SUCCESS", title, msg);
                // 成功之後送出廣播
                Intent intent = new Intent(setTimeCardAction);
                getContext().sendBroadcast(intent);
            }
        } else {
            if(!TextUtils.isEmpty(actionType)) {
                if (actionType.equals("entry")) {
                    // entry
                    msg = getContext().getString(R.string.entry_success);
                } else if (actionType.equals("exit")) {
                    // exit
                    msg = getContext().getString(R.string.exit_success);
                } else if (actionType.equals("checkin")) {
                    // check-in
                    msg = getContext().getString(R.string.checkin_success);
                } else if(actionType.equals("entry_checkin")){
                    // With no body, entry with check-in sets only the title, leaving the message
                    // empty.
                    title = getContext().getString(R.string.entry_success);
                }
                showMessageDialog("SUCCESS", title, msg);
                // 成功之後送出廣播
                Intent intent = new Intent(setTimeCardAction);
                getContext().sendBroadcast(intent);
            }
        }
    }

    //+============================== 刷新ui ==========================================
    private void startRefreshTimer() {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppLog.log("FragmentHome", "~ 取容留資訊 ～ ");
                // 再取得容留資訊
                loadPopulation();
            }
        }, refreshIntervalMs, refreshIntervalMs);
    }


    //================================== 同步卡片資訊 delay to 刷新 ==========================================
    private void scheduleLoad() {
        // Posts refreshTimeCard after AppConfig.timeCardDelay on the calling thread's looper;
        // refreshTimeCard calls back here while the button is visible and an entry time is stored,
        // which keeps the elapsed time ticking.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshTimeCard();
            }
        }, AppConfig.timeCardDelay);
    }

    /**
     * Reads the cached theme JSON; Gson returns null when nothing is cached, and the ad then keeps
     * its current style.
     */
    private void applyAdTheme() {
        ThemeInfoResponse themeData = new Gson().fromJson(CacheStore.read(getContext(), "THEME_DATA"), new TypeToken<ThemeInfoResponse>() {
        }.getType());
        if (themeData != null) {
            String ADTitle = themeData.getAdTheme().getADTitle();
            String ADFrameColor = themeData.getAdTheme().getADFrameColor();
            int ADPosition = themeData.getAdTheme().getADPosition();
            int ADFrameStyle = themeData.getAdTheme().getADFrameStyle();
            String adBtnBG = themeData.getAdTheme().getADBtnBackgroundColor();
            String adBtnTitleColor = themeData.getAdTheme().getADBtnTitleColor();

            if (AppConfig.homeStyle == 2) {
                if (TextUtils.isEmpty(ADTitle)) {
                    adTitleView.setVisibility(View.GONE);
                } else {
                    adTitleView.setText(ADTitle);
                    // color
                    int textColor = ColorUtils.blendARGB(
                            Color.parseColor(AppConfig.themeColor),
                            getContext().getResources().getColor(R.color.color_black_30),
                            0.5f
                    );
                    // For homeStyle 2 the title colour is the theme colour blended half and half
                    // with the color_black_30 resource.
                    adTitleView.setTextColor(textColor);
                }
            }
            // ad style / frame / position / button colors
            adBannerView.applyStyle(ADFrameStyle, ADFrameColor, ADPosition, adBtnBG, adBtnTitleColor);
        }
    }


    /**
     * Styles the banner from the cached theme: the title for homeStyle 2, then the indicator's
     * constraint bias from the dot style and position, then the banner and dot adapters. Without a
     * cached theme only the indicator is placed, at biases 0.5 and 1.38.
     */
    private void applyBannerTheme() {
        ThemeInfoResponse themeData = new Gson().fromJson(CacheStore.read(getContext(), "THEME_DATA"), new TypeToken<ThemeInfoResponse>() {
        }.getType());
        if (themeData != null) {
            String bannerTitle2 = themeData.getBannerTheme().getBannerTitle();
            int bannerPosition = themeData.getBannerTheme().getBannerPosition();
            String bannerFrameColor = themeData.getBannerTheme().getBannerFrameColor();
            int bannerFrameStyle = themeData.getBannerTheme().getBannerFrameStyle();
            int bannerDotStyle = themeData.getBannerTheme().getBannerDotStyle();

            if (AppConfig.homeStyle == 2) {
                if (TextUtils.isEmpty(bannerTitle2)) {
                    bannerTitle.setVisibility(View.GONE);
                } else {
                    bannerTitle.setText(bannerTitle2);
                    // color
                    int textColor = ColorUtils.blendARGB(
                            Color.parseColor(AppConfig.themeColor),
                            getContext().getResources().getColor(R.color.color_black_30),
                            0.5f
                    );
                    bannerTitle.setTextColor(textColor);
                }
            }

            // bannerList2's layout params are cast to ConstraintLayout params, so the indicator
            // has to sit directly inside a ConstraintLayout.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bannerList2.getLayoutParams();
            // 依據樣式調整indicator的位置
            // position 0:置中在外, 1:置中在內, 2:置左, 3:置右
            if (bannerDotStyle == 1) {
                // Dot style 1 centres horizontally at 0.5 for positions 0 and 1 and shifts to 0.4
                // or 0.6 for positions 2 and 3; any other position uses the position 0 values.
                if (bannerPosition == 0) {
                    // 置中
                    params.horizontalBias = 0.5f;
                    params.verticalBias = 0.98f;
                } else if (bannerPosition == 1) {
                    // 置中, 往上移
                    params.horizontalBias = 0.5f;
                    params.verticalBias = 0.92f;
                } else if (bannerPosition == 2) {
                    // 置左
                    params.horizontalBias = 0.4f;
                    params.verticalBias = 0.95f;
                } else if (bannerPosition == 3) {
                    // 置右
                    params.horizontalBias = 0.6f;
                    params.verticalBias = 0.95f;
                } else {
                    // 預設
                    params.horizontalBias = 0.5f;
                    params.verticalBias = 0.98f;
                }
            } else if (bannerDotStyle == 2) {
                // Dot style 2 keeps the indicator near the left edge, at 0.04 or 0.12, with the
                // same vertical values as style 1.
                if (bannerPosition == 0) {
                    params.horizontalBias = 0.04f;
                    params.verticalBias = 0.98f;
                } else if (bannerPosition == 1) {
                    params.horizontalBias = 0.12f;
                    params.verticalBias = 0.92f;
                } else if (bannerPosition == 2) {
                    params.horizontalBias = 0.04f;
                    params.verticalBias = 0.95f;
                } else if (bannerPosition == 3) {
                    params.horizontalBias = 0.12f;
                    params.verticalBias = 0.95f;
                } else {
                    // 預設
                    params.horizontalBias = 0.5f;
                    params.verticalBias = 0.98f;
                }
            } else if (bannerDotStyle == 3) {
                // 頂端
                if (bannerPosition == 0) {
                    // 置中
                    params.horizontalBias = 0.5f;
                    params.verticalBias = 0.06f;
                } else if (bannerPosition == 1) {
                    // 置中, 往上移
                    params.horizontalBias = 0.5f;
                    params.verticalBias = 0.03f;
                } else if (bannerPosition == 2) {
                    // 置左
                    params.horizontalBias = 0.4f;
                    params.verticalBias = 0.04f;
                } else if (bannerPosition == 3) {
                    // 置右
                    params.horizontalBias = 0.6f;
                    params.verticalBias = 0.04f;
                } else {
                    // 預設
                    params.horizontalBias = 0.5f;
                    params.verticalBias = 0.94f;
                }
            } else {
                // Any other dot style, including 0, uses vertical biases above 1, such as 1.38 for
                // position 0, which is also what the no-theme case uses.
                if (bannerPosition == 0) {
                    // 置中
                    params.horizontalBias = 0.5f;
                    params.verticalBias = 1.38f;
                } else if (bannerPosition == 1) {
                    // 置中, 往上移
                    params.horizontalBias = 0.5f;
                    params.verticalBias = 1.12f;
                } else if (bannerPosition == 2) {
                    // 置左
                    params.horizontalBias = 0.4f;
                    params.verticalBias = 1.45f;
                } else if (bannerPosition == 3) {
                    // 置右
                    params.horizontalBias = 0.6f;
                    params.verticalBias = 1.45f;
                } else {
                    // 預設
                    params.horizontalBias = 0.5f;
                    params.verticalBias = 1.28f;
                }
            }
            bannerList2.setLayoutParams(params);

            // banner position / frame style / frame color
            bannerAdapter.applyStyle(bannerPosition, bannerFrameStyle, bannerFrameColor);
            bannerDots.applyStyle(AppConfig.homeStyle, bannerDotStyle);

        } else {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bannerList2.getLayoutParams();
            params.horizontalBias = 0.5f;
            params.verticalBias = 1.38f;
            bannerList2.setLayoutParams(params);
        }

    }


    /**
     * Restyles the booking section from the cached theme: title and its colour, container
     * background, badge or hint visibility by bookingCount, paddings and colours, all then applied
     * to courseAdapter before it is re-attached. Without a cached theme a new plain CourseAdapter
     * replaces the current one, and the caller then gives it the items.
     */
    private void applyBookingTheme() {
        // 重新套用顯示的樣式
        ThemeInfoResponse themeData = new Gson().fromJson(CacheStore.read(getContext(), "THEME_DATA"), new TypeToken<ThemeInfoResponse>() {
        }.getType());
        if (themeData != null) {
            String bookingTitle = themeData.getBookingTheme().getBookingTitle();
            int bookingStyle = themeData.getBookingTheme().getBookingStyle();
            int bookingBoxShadow = themeData.getBookingTheme().getBookingBoxShadow();
            int bookingFramePadding = themeData.getBookingTheme().getBookingFrameStyle();
            int bookingCoachPadding = themeData.getBookingTheme().getBookingCoachStyle();
            boolean isBookingCustom = themeData.getBookingTheme().getIsCustomColorUse();

            // homeStyle 2 uses the theme's own title. Other styles show the fixed recent-order
            // text: white for booking style 1, black at alpha 142 for styles 2 and 3, and black at
            // alpha 221 (0.87 × 255 truncated) otherwise.
            if (AppConfig.homeStyle == 2) {
                if (TextUtils.isEmpty(bookingTitle)) {
                    bookingTitleView.setVisibility(View.GONE);
                } else {
                    bookingTitleView.setText(bookingTitle);
                    // color
                    int textColor = ColorUtils.blendARGB(
                            Color.parseColor(AppConfig.themeColor),
                            ColorUtils.setAlphaComponent(
                                    getContext().getResources().getColor(R.color.color_FF000000),
                                    (int) (0.3f * 255)
                            ),
                            0.5f
                    );
                    // The title colour mixes the theme colour half and half with black at alpha
                    // 76, which is 0.3 × 255 truncated.
                    bookingTitleView.setTextColor(textColor);
                }
            } else {
                // style
                if (bookingStyle == 1) {
                    bookingTitleView.setText(getContext().getResources().getString(R.string.multiui_recent_order));
                    bookingTitleView.setTextColor(getContext().getResources().getColor(R.color.color_FFFFFFFF));
                } else if (bookingStyle == 2) {
                    bookingTitleView.setText(getContext().getResources().getString(R.string.multiui_recent_order));
                    // color
                    int textColor = ColorUtils.setAlphaComponent(
                            getContext().getResources().getColor(R.color.color_FF000000),
                            142
                    );
                    bookingTitleView.setTextColor(textColor);

                } else if (bookingStyle == 3) {
                    bookingTitleView.setText(getContext().getResources().getString(R.string.multiui_recent_order));
                    // color
                    int textColor = ColorUtils.setAlphaComponent(
                            getContext().getResources().getColor(R.color.color_FF000000),
                            142
                    );
                    bookingTitleView.setTextColor(textColor);
                } else {
                    bookingTitleView.setText(getContext().getResources().getString(R.string.multiui_recent_order));
                    // color
                    int textColor = ColorUtils.setAlphaComponent(
                            getContext().getResources().getColor(R.color.color_FF000000),
                            (int) (0.87f * 255)
                    );
                    bookingTitleView.setTextColor(textColor);
                }
            }

            // 基於風格調整bookingContainer本身的顏色
            // 只有 Style 1/2/3 有此需求
            if (bookingStyle == 1 || bookingStyle == 2) {
                bookingContainer.setBackgroundResource(R.color.color_transparent);
            } else if (bookingStyle == 3) {
                bookingContainer.setBackgroundResource(R.drawable.background_item_round_shadow);
            }

            // 依據風格的類別，調整 Badge 的文字/底色 Hint 的文字,
            // 以及依據是否有資料，隱藏badge與hint
            // Banner Default(0)沒有Hint與Badge的初始顯示
            if (bookingCount > 0) {
                // With bookings, styles 0 to 3 on home styles 0 to 3 show the badge and hide the
                // hint, and the badge text takes the theme, secondary or tertiary colour for home
                // styles 1, 2 and 3; style 0 then hides the badge again.
                if (bookingStyle == 0 || bookingStyle == 1 || bookingStyle == 2 || bookingStyle == 3) {
                    // 依據主題色來調整顏色
                    if (AppConfig.homeStyle == 0 || AppConfig.homeStyle == 1 || AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                        bookingBadge.setVisibility(View.VISIBLE);
                        bookingHint.setVisibility(View.INVISIBLE);
                    }
                    if (AppConfig.homeStyle == 1) {
                        bookingBadge.setTextColor(Color.parseColor(AppConfig.themeColor));
                    } else if (AppConfig.homeStyle == 2) {
                        bookingBadge.setTextColor(Color.parseColor(AppConfig.secondaryColor));
                    } else if (AppConfig.homeStyle == 3) {
                        bookingBadge.setTextColor(Color.parseColor(AppConfig.tertiaryColor));
                    }
                }
                if (bookingStyle==0) {
                    bookingBadge.setVisibility(View.INVISIBLE);
                }
            } else {
                // 無資料
                // Style1應該要顯示Hint
                if (bookingStyle == 1) {
                    // With no bookings only style 1 shows the hint, in the theme colour; styles 0,
                    // 2 and 3 hide both, and any other style leaves them as they were.
                    bookingBadge.setVisibility(View.INVISIBLE);
                    bookingHint.setVisibility(View.VISIBLE);
                    bookingHint.setTextColor(Color.parseColor(AppConfig.themeColor));
                } else if (bookingStyle == 0 || bookingStyle == 2 || bookingStyle == 3) {
                    bookingBadge.setVisibility(View.INVISIBLE);
                    bookingHint.setVisibility(View.INVISIBLE);
                }
            }

            // 先決定底色
            int selfColorFront = getContext().getResources().getColor(R.color.color_layout_background);
            int selfColorBack = getContext().getResources().getColor(R.color.color_layout_background);
            int prevColorFront = getContext().getResources().getColor(R.color.color_layout_background);
            int prevColorBack = getContext().getResources().getColor(R.color.color_layout_background);
            int boxShadow = 0;


            // frame
            int selfPaddingFront = 0;
            // Frame and coach levels map to paddings: 1 gives 10, 2 gives 24, 3 gives 200, and
            // anything else 0.
            if (bookingFramePadding == 1) {
                selfPaddingFront = 10;
            } else if (bookingFramePadding == 2) {
                selfPaddingFront = 24;
            } else if (bookingFramePadding == 3) {
                selfPaddingFront = 200;
            }

            // coach
            int prevPaddingBack = 0;
            if (bookingCoachPadding == 1) {
                prevPaddingBack = 10;
            } else if (bookingCoachPadding == 2) {
                prevPaddingBack = 24;
            } else if (bookingCoachPadding == 3) {
                prevPaddingBack = 200;
            }


            // 自訂顏色時依風格混色, 否則套用 color_layout_background
            if (isBookingCustom) {

                // Custom colours: styles 1 to 3 blend the theme colour half and half with black at
                // alpha 51 (0.2 × 255); the coach colour is the theme colour at alpha 127 over
                // black for style 1, at alpha 102 over white for style 2 and at alpha 102 over
                // black for style 3. Any other style keeps the background colours and a shadow of
                // 0.
                if (bookingStyle == 1) {
                    // 主題色混合20%不透明的黑色
                    int colorBlack = getContext().getResources().getColor(R.color.color_FF000000);
                    int colorMix = ColorUtils.blendARGB(
                            Color.parseColor(AppConfig.themeColor),
                            ColorUtils.setAlphaComponent(
                                    colorBlack,
                                    (int) (0.2f * 255)
                            ),
                            0.5f
                    );
                    selfColorFront = colorMix;
                    selfColorBack = selfColorFront;
                    // coach為50%不透明的主題色
                    prevColorFront = ColorUtils.setAlphaComponent(Color.parseColor(AppConfig.themeColor), (int) (0.5f * 255));
                    prevColorBack = getContext().getResources().getColor(R.color.color_FF000000);
                    boxShadow = 7;

                } else if (bookingStyle == 2) {
                    // 主題色混合20%不透明的黑色
                    int colorBlack = getContext().getResources().getColor(R.color.color_FF000000);
                    int colorMix = ColorUtils.blendARGB(
                            Color.parseColor(AppConfig.themeColor),
                            ColorUtils.setAlphaComponent(colorBlack, (int) (0.2f * 255)),
                            0.5f
                    );
                    selfColorFront = colorMix;
                    selfColorBack = selfColorFront;
                    // coach為40%不透明的主題色
                    prevColorFront = ColorUtils.setAlphaComponent(Color.parseColor(AppConfig.themeColor), (int) (0.4f * 255));
                    prevColorBack = getContext().getResources().getColor(R.color.color_FFFFFFFF);
                    boxShadow = 7;

                } else if (bookingStyle == 3) {
                    // 主題色混合20%不透明的黑色
                    int colorBlack = getContext().getResources().getColor(R.color.color_FF000000);
                    int colorMix = ColorUtils.blendARGB(
                            Color.parseColor(AppConfig.themeColor),
                            ColorUtils.setAlphaComponent(colorBlack, (int) (0.2f * 255)),
                            0.5f
                    );
                    selfColorFront = colorMix;
                    selfColorBack = selfColorFront;
                    // coach為40%不透明的主題色
                    prevColorFront = ColorUtils.setAlphaComponent(Color.parseColor(AppConfig.themeColor), (int) (0.4f * 255));
                    prevColorBack = getContext().getResources().getColor(R.color.color_FF000000);
                    boxShadow = 7;
                }
            } else {
                // Without custom colours the item uses the layout background, the coach uses the
                // theme colour at alpha 128, and the shadow is 7.
                selfColorFront = getContext().getResources().getColor(R.color.color_layout_background);
                selfColorBack = getContext().getResources().getColor(R.color.color_layout_background);
                prevColorFront = ColorUtils.setAlphaComponent(Color.parseColor(AppConfig.themeColor), 128);
                prevColorBack = ColorUtils.setAlphaComponent(Color.parseColor(AppConfig.themeColor), 128);
                boxShadow = 7;
            }

            // The fifth argument is fixed at 0; every other value comes from the choices above.
            courseAdapter.applyStyle(
                    bookingStyle,
                    selfPaddingFront,
                    selfColorFront,
                    selfColorBack,
                    0,
                    prevPaddingBack,
                    prevColorFront,
                    prevColorBack,
                    boxShadow,
                    bookingBoxShadow,
                    isBookingCustom
            );

            // Setting the adapter again makes the list pick up the new style.
            bookingList.setAdapter(courseAdapter);

        } else {
            // default
            courseAdapter = new CourseAdapter(new ArrayList<CourseAdapter.Course>()) {
                @Override
                public void onItemClick(CourseAdapter.Course item) {
                    // 跳轉到訂單詳情
                    if (TextUtils.isEmpty(item.getId())) {
                        ((MainActivity) HomeFragment.this.getActivity()).selectTabWithRefresh(MainActivity.TabType.MY, 1);
                    } else {
                        ((MainActivity) HomeFragment.this.getActivity()).showBookingRecord(item.getId());
                    }
                }
            };
            bookingBadge.setVisibility(View.INVISIBLE);
            bookingHint.setVisibility(View.INVISIBLE);
            bookingList.setAdapter(courseAdapter);
        }


    }
    private int currentIndex;

    /**
     * Number of eight-button pages, computed by loadCustomButtons for control style 0.
     */
    private int pageCount = 0;

    private static final String TAG = "FragmentHome";
    private LinearLayout bottomBar;
    private ImageView newsBadgeImage;
    private RecyclerView customBtnGrid, beaconList;
    private ViewPager buttonPager;

    private PageIndicatorAdapter beaconAdapter;

    private CustomButtonAdapter customBtnAdapter;

    private int ctrlStyle = 0;          //0:多頁

    /**
     * Copies the custom buttons from the cached theme, picks a layout manager by their count, and
     * styles the adapter before giving it the items. For control style 0 with more than eight
     * buttons the grid is replaced by a ViewPager of GridViews with a page indicator.
     */
    private void loadCustomButtons() {
        Gson gson = new Gson();

        ThemeInfoResponse types = gson.fromJson(CacheStore.read(getContext(), "THEME_DATA"), new TypeToken<ThemeInfoResponse>() {
        }.getType());
        // Without a cached theme nothing happens, and the grid keeps whatever it showed.
        if (types != null) {
            int style = types.getData().getCustomBtnStyle();
            ctrlStyle = types.getData().getCustomBtnCtrlStyle();
            int shadowStyle = types.getData().getCustomBtnShadowStyle();
            customButtons = new ArrayList<>();

            for (int i = 0; i < types.getData().getCustomBtns().size(); i++) {
                btnBean btnBeans = new btnBean();

                btnBeans.setBtnId(types.getData().getCustomBtns().get(i).getBtnId());
                btnBeans.setBtnColor(types.getData().getCustomBtns().get(i).getBtnColor());
                btnBeans.setBackgroundColor(types.getData().getCustomBtns().get(i).getBackgroundColor());
                btnBeans.setBtnFunc(types.getData().getCustomBtns().get(i).getBtnFunc());
                btnBeans.setBtnName(types.getData().getCustomBtns().get(i).getBtnName());
                btnBeans.setBtnInfo(types.getData().getCustomBtns().get(i).getBtnInfo());
                btnBeans.setBtnFrameColor(types.getData().getCustomBtns().get(i).getBtnFrameColor());
                customButtons.add(btnBeans);
            }
            // Layout by count: 7 and 5 buttons use a FlexboxLayoutManager with the same settings,
            // 5 also getting 145 px left and right and 10 px top and bottom margins; 6 uses three
            // grid columns, 1 to 4 one column per button, 0 one column, and 8 or more four
            // columns.
            if (customButtons.size() == 7) {
                FlexboxLayoutManager flex = new FlexboxLayoutManager(customBtnGrid.getContext());
                flex.setFlexDirection(0);
                flex.setJustifyContent(2);
                flex.setAlignItems(2);
                customBtnGrid.setLayoutManager(flex);
            } else if (customButtons.size() == 6) {
                GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
                customBtnGrid.setLayoutManager(layoutManager);
            } else if (customButtons.size() == 5) {
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(145, 10, 145, 10);
                customBtnGrid.setLayoutParams(params);
                FlexboxLayoutManager flex = new FlexboxLayoutManager(customBtnGrid.getContext());
                flex.setFlexDirection(0);
                flex.setJustifyContent(2);
                flex.setAlignItems(2);
                customBtnGrid.setLayoutManager(flex);
            } else if (customButtons.size() > 0 && customButtons.size() <= 4) {
                GridLayoutManager layoutManager = new GridLayoutManager(context, customButtons.size());
                customBtnGrid.setLayoutManager(layoutManager);
            } else if (customButtons.size() == 0) {
                GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
                customBtnGrid.setLayoutManager(layoutManager);
            } else {
                GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
                customBtnGrid.setLayoutManager(layoutManager);
            }
            customBtnAdapter.setStyle(style, ctrlStyle, shadowStyle);
            customBtnAdapter.setItems(customButtons);

            if (ctrlStyle == 0) {
                // (n - 1) / 8 + 1 rounds up to whole pages of eight: 8 buttons give 1 page, 9 give
                // 2 and 17 give 3; with 0 buttons the integer division (-1) / 8 is 0, so there is
                // still 1 page.
                pageCount = (customButtons.size() - 1) / 8 + 1;
                buttonViews = new ArrayList<>();

                // Only the multi-page style with more than 8 buttons uses the pager. The
                // RecyclerView grid is hidden there, and the pager and the page indicator shown.
                if (pageCount > 1) {
                    customBtnGrid.setVisibility(View.GONE);
                    beaconList.setVisibility(View.VISIBLE);
                    buttonPager.setVisibility(View.VISIBLE);
                    // Page j takes buttons j × 8 to j × 8 + 7, so page 1 holds indices 8 to 15.
                    for (int j = 0; j < pageCount; j++) {
                        GridView buttonGrid = (GridView) View.inflate(getActivity(), R.layout.custom_button_gridview, null);

                        // The GridView item listener only logs the position.
                        buttonGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                AppLog.log(TAG, "position : " + position);
                            }
                        });
                        List<btnBean> items = new ArrayList<>();
                        for (int i = 0; i < customButtons.size(); i++) {
                            if (i < ((j + 1) * 8) && i >= (j * 8)) {
                                items.add(customButtons.get(i));
                            }
                        }

                        CustomButtonGridAdapter gridAdapter = new CustomButtonGridAdapter(context, getChildFragmentManager(), items);
                        buttonGrid.setAdapter(gridAdapter);
                        gridAdapter.setStyle(style, ctrlStyle, shadowStyle);
                        buttonViews.add(buttonGrid);
                    }
                    buttonPager.setAdapter(new CustomButtonPagerAdapter(buttonViews));

                    // Here beaconList and beaconAdapter serve as the page indicator of the button
                    // pager, and onPageSelected keeps the indicator on the current page.
                    beaconAdapter = new PageIndicatorAdapter(0);
                    beaconList.setAdapter(beaconAdapter);
                    beaconAdapter.applyStyle(AppConfig.homeStyle, currentIndex);
                    beaconAdapter.setCount(pageCount);
                    buttonPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            beaconAdapter.setCurrentPage(position);
                        }
                    });
                } else {
                    // Eight or fewer buttons, or a non-zero control style, use the RecyclerView
                    // grid alone.
                    beaconList.setVisibility(View.GONE);
                    buttonPager.setVisibility(View.GONE);
                    customBtnGrid.setVisibility(View.VISIBLE);
                    customBtnAdapter.notifyDataSetChanged();
                }
            } else {
                beaconList.setVisibility(View.GONE);
                buttonPager.setVisibility(View.GONE);
                customBtnGrid.setVisibility(View.VISIBLE);
                customBtnAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Chooses which bottom-bar shortcuts appear for the current navMode. Style 1 first hides its
     * icon items and styles 2 and 3 their text items, then one switch shows the needed ones:
     * logged-in members with member info get one set, while members without it and visitors share
     * a second set that uses the barcode entry in place of the entry item.
     * AppConfig.hasExtraFeature changes the choice in modes 2 and 4 to 7.
     */
    private void refreshNavVisibility() {
        if (AppConfig.homeStyle == 1) {
            hideShortcutItems();
        } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
            hideShortcutTexts();
        }
        if (AppConfig.homeStyle == 3) {
            // Style 3 resets the weight sum to 3 on every call; in every branch below that shows
            // the count slot for style 3 it becomes 3.1.
            bottomBar.setWeightSum(3f);
        }

        // The session also switches style 1's search and notice icons between two drawable sets.
        if (PrefUtil.get(MainActivity.appContext, "sessionId", "string") != null) {
            activeDaysZone.setVisibility(View.VISIBLE);
            if (AppConfig.homeStyle == 1) {
                arrowImage.setImageDrawable(context.getResources().getDrawable(R.drawable.t1_func_search0));
                iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.t1_func_notice0));
                newsBadgeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.t1_func_notice1));
            }
            // hasMemberInfo selects between the member layout and the one shared with visitors.
            if (AppConfig.hasMemberInfo) {
                switch (navMode) {
                    case 0:
                        if (AppConfig.homeStyle == 1 || AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                            // This is the only case that makes the bottom bar visible again; the
                            // others only hide it or leave it as it was.
                            bottomBar.setVisibility(View.VISIBLE);
                        }
                        if (AppConfig.homeStyle == 1) {
                            entryLayout.setVisibility(View.VISIBLE);
                            entryInfoLinear.setVisibility(View.VISIBLE);
                            checkInLayout.setVisibility(View.VISIBLE);
                        } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                            introBrandText.setVisibility(View.VISIBLE);
                            introTeacherText.setVisibility(View.VISIBLE);
                            entryText.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        if (AppConfig.homeStyle == 1) {
                            entryInfoLinear.setVisibility(View.VISIBLE);
                            centerSlot.setVisibility(View.VISIBLE);
                            checkInLayout.setVisibility(View.VISIBLE);
                        } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                            introTeacherText.setVisibility(View.VISIBLE);
                            entryInfoShortcutText.setVisibility(View.VISIBLE);
                            entryText.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        // With the extra feature, mode 2 shows the same items as mode 0; without
                        // it, the count slot, the entry info slot and the entry item are shown.
                        if (AppConfig.hasExtraFeature) {
                            if (AppConfig.homeStyle == 1) {
                                entryLayout.setVisibility(View.VISIBLE);
                                entryInfoLinear.setVisibility(View.VISIBLE);
                                checkInLayout.setVisibility(View.VISIBLE);
                            } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                                introBrandText.setVisibility(View.VISIBLE);
                                introTeacherText.setVisibility(View.VISIBLE);
                                entryText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (AppConfig.homeStyle == 1) {
                                bottomSlot.setVisibility(View.VISIBLE);
                                centerSlot.setVisibility(View.VISIBLE);
                                checkInLayout.setVisibility(View.VISIBLE);
                            } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                                if (AppConfig.homeStyle == 3) {
                                    bottomBar.setWeightSum(3.1f);
                                }
                                bottomSlot.setVisibility(View.VISIBLE);
                                entryInfoShortcutText.setVisibility(View.VISIBLE);
                                entryText.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case 3:
                        if (AppConfig.homeStyle == 1) {
                            bottomSlot.setVisibility(View.VISIBLE);
                            entryInfoLinear.setVisibility(View.VISIBLE);
                            checkInLayout.setVisibility(View.VISIBLE);
                        } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                            if (AppConfig.homeStyle == 3) {
                                bottomBar.setWeightSum(3.1f);
                            }
                            bottomSlot.setVisibility(View.VISIBLE);
                            introTeacherText.setVisibility(View.VISIBLE);
                            entryText.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        // With the extra feature, mode 4 shows the check-all item with the entry
                        // info and entry; without it, mode 0's items.
                        if (AppConfig.hasExtraFeature) {
                            if (AppConfig.homeStyle == 1) {
                                checkAllItem.setVisibility(View.VISIBLE);
                                centerSlot.setVisibility(View.VISIBLE);
                                checkInLayout.setVisibility(View.VISIBLE);
                            } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                                checkAllText.setVisibility(View.VISIBLE);
                                entryInfoShortcutText.setVisibility(View.VISIBLE);
                                entryText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (AppConfig.homeStyle == 1) {
                                entryLayout.setVisibility(View.VISIBLE);
                                entryInfoLinear.setVisibility(View.VISIBLE);
                                checkInLayout.setVisibility(View.VISIBLE);
                            } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                                introBrandText.setVisibility(View.VISIBLE);
                                introTeacherText.setVisibility(View.VISIBLE);
                                entryText.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case 5:
                        if (AppConfig.hasExtraFeature) {
                            if (AppConfig.homeStyle == 1) {
                                checkAllItem.setVisibility(View.VISIBLE);
                                entryInfoLinear.setVisibility(View.VISIBLE);
                                checkInLayout.setVisibility(View.VISIBLE);
                            } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                                checkAllText.setVisibility(View.VISIBLE);
                                introTeacherText.setVisibility(View.VISIBLE);
                                entryText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (AppConfig.homeStyle == 1) {
                                entryLayout.setVisibility(View.VISIBLE);
                                entryInfoLinear.setVisibility(View.VISIBLE);
                                checkInLayout.setVisibility(View.VISIBLE);
                            } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                                introBrandText.setVisibility(View.VISIBLE);
                                introTeacherText.setVisibility(View.VISIBLE);
                                entryText.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case 6:
                        // Mode 6 shows the same items with or without the extra feature.
                        if (AppConfig.hasExtraFeature) {
                            if (AppConfig.homeStyle == 1) {
                                bottomSlot.setVisibility(View.VISIBLE);
                                centerSlot.setVisibility(View.VISIBLE);
                                checkInLayout.setVisibility(View.VISIBLE);
                            } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                                if (AppConfig.homeStyle == 3) {
                                    bottomBar.setWeightSum(3.1f);
                                }
                                bottomSlot.setVisibility(View.VISIBLE);
                                entryInfoShortcutText.setVisibility(View.VISIBLE);
                                entryText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (AppConfig.homeStyle == 1) {
                                bottomSlot.setVisibility(View.VISIBLE);
                                centerSlot.setVisibility(View.VISIBLE);
                                checkInLayout.setVisibility(View.VISIBLE);
                            } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                                if (AppConfig.homeStyle == 3) {
                                    bottomBar.setWeightSum(3.1f);
                                }
                                bottomSlot.setVisibility(View.VISIBLE);
                                entryInfoShortcutText.setVisibility(View.VISIBLE);
                                entryText.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case 7:
                        if (AppConfig.hasExtraFeature) {
                            if (AppConfig.homeStyle == 1) {
                                bottomSlot.setVisibility(View.VISIBLE);
                                entryInfoLinear.setVisibility(View.VISIBLE);
                                checkInLayout.setVisibility(View.VISIBLE);
                            } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                                if (AppConfig.homeStyle == 3) {
                                    bottomBar.setWeightSum(3.1f);
                                }
                                bottomSlot.setVisibility(View.VISIBLE);
                                introTeacherText.setVisibility(View.VISIBLE);
                                entryText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (AppConfig.homeStyle == 1) {
                                entryLayout.setVisibility(View.VISIBLE);
                                entryInfoLinear.setVisibility(View.VISIBLE);
                                checkInLayout.setVisibility(View.VISIBLE);
                            } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                                introBrandText.setVisibility(View.VISIBLE);
                                introTeacherText.setVisibility(View.VISIBLE);
                                entryText.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    default:
                        if (AppConfig.homeStyle == 1) {
                            entryLayout.setVisibility(View.VISIBLE);
                            entryInfoLinear.setVisibility(View.VISIBLE);
                            checkInLayout.setVisibility(View.VISIBLE);
                        } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                            introBrandText.setVisibility(View.VISIBLE);
                            introTeacherText.setVisibility(View.VISIBLE);
                            entryText.setVisibility(View.VISIBLE);
                        }
                }
            } else {
                // This switch must stay identical to the logged-out switch below, because both
                // describe the layout for users without member info. Their panels use
                // barcodeLayout and introSecondTeacherText where the member version uses
                // checkInLayout and entryText.
                switch (navMode) {
                    case 0:
                        if (AppConfig.homeStyle == 1 || AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                            bottomBar.setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        if (AppConfig.homeStyle == 1) {
                            entryInfoLinear.setVisibility(View.VISIBLE);
                            centerSlot.setVisibility(View.VISIBLE);
                            barcodeLayout.setVisibility(View.VISIBLE);
                        } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                            introTeacherText.setVisibility(View.VISIBLE);
                            entryInfoShortcutText.setVisibility(View.VISIBLE);
                            introSecondTeacherText.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        // Without member info, mode 2 with the extra feature hides the whole
                        // bottom bar for styles 1 to 3.
                        if (AppConfig.hasExtraFeature) {
                            if (AppConfig.homeStyle == 1 || AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                                bottomBar.setVisibility(View.GONE);
                            }
                        } else {
                            if (AppConfig.homeStyle == 1) {
                                bottomSlot.setVisibility(View.VISIBLE);
                                centerSlot.setVisibility(View.VISIBLE);
                                barcodeLayout.setVisibility(View.VISIBLE);
                            } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                                if (AppConfig.homeStyle == 3) {
                                    bottomBar.setWeightSum(3.1f);
                                }
                                bottomSlot.setVisibility(View.VISIBLE);
                                entryInfoShortcutText.setVisibility(View.VISIBLE);
                                introSecondTeacherText.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case 3:
                        if (AppConfig.homeStyle == 1) {
                            bottomSlot.setVisibility(View.VISIBLE);
                            entryInfoLinear.setVisibility(View.VISIBLE);
                            barcodeLayout.setVisibility(View.VISIBLE);
                        } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                            if (AppConfig.homeStyle == 3) {
                                bottomBar.setWeightSum(3.1f);
                            }
                            bottomSlot.setVisibility(View.VISIBLE);
                            introTeacherText.setVisibility(View.VISIBLE);
                            introSecondTeacherText.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        if (AppConfig.hasExtraFeature) {
                            if (AppConfig.homeStyle == 1) {
                                checkAllItem.setVisibility(View.VISIBLE);
                                centerSlot.setVisibility(View.VISIBLE);
                                barcodeLayout.setVisibility(View.VISIBLE);
                            } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                                checkAllText.setVisibility(View.VISIBLE);
                                entryInfoShortcutText.setVisibility(View.VISIBLE);
                                introSecondTeacherText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (AppConfig.homeStyle == 1 || AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                                bottomBar.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case 5:
                        if (AppConfig.hasExtraFeature) {
                            if (AppConfig.homeStyle == 1) {
                                checkAllItem.setVisibility(View.VISIBLE);
                                entryInfoLinear.setVisibility(View.VISIBLE);
                                barcodeLayout.setVisibility(View.VISIBLE);
                            } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                                checkAllText.setVisibility(View.VISIBLE);
                                introTeacherText.setVisibility(View.VISIBLE);
                                introSecondTeacherText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (AppConfig.homeStyle == 1 || AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                                bottomBar.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case 6:
                        if (AppConfig.hasExtraFeature) {
                            if (AppConfig.homeStyle == 1) {
                                bottomSlot.setVisibility(View.VISIBLE);
                                centerSlot.setVisibility(View.VISIBLE);
                                barcodeLayout.setVisibility(View.VISIBLE);
                            } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                                if (AppConfig.homeStyle == 3) {
                                    bottomBar.setWeightSum(3.1f);
                                }
                                bottomSlot.setVisibility(View.VISIBLE);
                                entryInfoShortcutText.setVisibility(View.VISIBLE);
                                introSecondTeacherText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (AppConfig.homeStyle == 1) {
                                bottomSlot.setVisibility(View.VISIBLE);
                                centerSlot.setVisibility(View.VISIBLE);
                                barcodeLayout.setVisibility(View.VISIBLE);
                            } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                                if (AppConfig.homeStyle == 3) {
                                    bottomBar.setWeightSum(3.1f);
                                }
                                bottomSlot.setVisibility(View.VISIBLE);
                                entryInfoShortcutText.setVisibility(View.VISIBLE);
                                introSecondTeacherText.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case 7:
                        if (AppConfig.hasExtraFeature) {
                            if (AppConfig.homeStyle == 1) {
                                bottomSlot.setVisibility(View.VISIBLE);
                                entryInfoLinear.setVisibility(View.VISIBLE);
                                barcodeLayout.setVisibility(View.VISIBLE);
                            } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                                if (AppConfig.homeStyle == 3) {
                                    bottomBar.setWeightSum(3.1f);
                                }
                                bottomSlot.setVisibility(View.VISIBLE);
                                introTeacherText.setVisibility(View.VISIBLE);
                                introSecondTeacherText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (AppConfig.homeStyle == 1 || AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                                bottomBar.setVisibility(View.GONE);
                            }
                        }
                        break;
                    default:
                        if (AppConfig.homeStyle == 1 || AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                            bottomBar.setVisibility(View.GONE);
                        }
                }
            }
        } else {
            // Visitors do not see the active-day zone.
            activeDaysZone.setVisibility(View.GONE);
            if (AppConfig.homeStyle == 1) {
                arrowImage.setImageDrawable(context.getResources().getDrawable(R.drawable.t1_func_search1));
                iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.t1_func_notice2));
                newsBadgeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.t1_func_notice3));
            }
            switch (navMode) {
                case 0:
                    if (AppConfig.homeStyle == 1 || AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                        bottomBar.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    if (AppConfig.homeStyle == 1) {
                        entryInfoLinear.setVisibility(View.VISIBLE);
                        centerSlot.setVisibility(View.VISIBLE);
                        barcodeLayout.setVisibility(View.VISIBLE);
                    } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                        introTeacherText.setVisibility(View.VISIBLE);
                        entryInfoShortcutText.setVisibility(View.VISIBLE);
                        introSecondTeacherText.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    if (AppConfig.hasExtraFeature) {
                        if (AppConfig.homeStyle == 1 || AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                            bottomBar.setVisibility(View.GONE);
                        }
                    } else {
                        if (AppConfig.homeStyle == 1) {
                            bottomSlot.setVisibility(View.VISIBLE);
                            centerSlot.setVisibility(View.VISIBLE);
                            barcodeLayout.setVisibility(View.VISIBLE);
                        } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                            if (AppConfig.homeStyle == 3) {
                                bottomBar.setWeightSum(3.1f);
                            }
                            bottomSlot.setVisibility(View.VISIBLE);
                            entryInfoShortcutText.setVisibility(View.VISIBLE);
                            introSecondTeacherText.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 3:
                    if (AppConfig.homeStyle == 1) {
                        bottomSlot.setVisibility(View.VISIBLE);
                        entryInfoLinear.setVisibility(View.VISIBLE);
                        barcodeLayout.setVisibility(View.VISIBLE);
                    } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                        if (AppConfig.homeStyle == 3) {
                            bottomBar.setWeightSum(3.1f);
                        }
                        bottomSlot.setVisibility(View.VISIBLE);
                        introTeacherText.setVisibility(View.VISIBLE);
                        introSecondTeacherText.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4:
                    if (AppConfig.hasExtraFeature) {
                        if (AppConfig.homeStyle == 1) {
                            checkAllItem.setVisibility(View.VISIBLE);
                            centerSlot.setVisibility(View.VISIBLE);
                            barcodeLayout.setVisibility(View.VISIBLE);
                        } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                            checkAllText.setVisibility(View.VISIBLE);
                            entryInfoShortcutText.setVisibility(View.VISIBLE);
                            introSecondTeacherText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (AppConfig.homeStyle == 1 || AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                            bottomBar.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 5:
                    if (AppConfig.hasExtraFeature) {
                        if (AppConfig.homeStyle == 1) {
                            checkAllItem.setVisibility(View.VISIBLE);
                            entryInfoLinear.setVisibility(View.VISIBLE);
                            barcodeLayout.setVisibility(View.VISIBLE);
                        } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                            checkAllText.setVisibility(View.VISIBLE);
                            introTeacherText.setVisibility(View.VISIBLE);
                            introSecondTeacherText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (AppConfig.homeStyle == 1 || AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                            bottomBar.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 6:
                    if (AppConfig.hasExtraFeature) {
                        if (AppConfig.homeStyle == 1) {
                            bottomSlot.setVisibility(View.VISIBLE);
                            centerSlot.setVisibility(View.VISIBLE);
                            barcodeLayout.setVisibility(View.VISIBLE);
                        } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                            if (AppConfig.homeStyle == 3) {
                                bottomBar.setWeightSum(3.1f);
                            }
                            bottomSlot.setVisibility(View.VISIBLE);
                            entryInfoShortcutText.setVisibility(View.VISIBLE);
                            introSecondTeacherText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (AppConfig.homeStyle == 1) {
                            bottomSlot.setVisibility(View.VISIBLE);
                            centerSlot.setVisibility(View.VISIBLE);
                            barcodeLayout.setVisibility(View.VISIBLE);
                        } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                            if (AppConfig.homeStyle == 3) {
                                bottomBar.setWeightSum(3.1f);
                            }
                            bottomSlot.setVisibility(View.VISIBLE);
                            entryInfoShortcutText.setVisibility(View.VISIBLE);
                            introSecondTeacherText.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 7:
                    if (AppConfig.hasExtraFeature) {
                        if (AppConfig.homeStyle == 1) {
                            bottomSlot.setVisibility(View.VISIBLE);
                            entryInfoLinear.setVisibility(View.VISIBLE);
                            barcodeLayout.setVisibility(View.VISIBLE);
                        } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                            if (AppConfig.homeStyle == 3) {
                                bottomBar.setWeightSum(3.1f);
                            }
                            bottomSlot.setVisibility(View.VISIBLE);
                            introTeacherText.setVisibility(View.VISIBLE);
                            introSecondTeacherText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (AppConfig.homeStyle == 1 || AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                            bottomBar.setVisibility(View.GONE);
                        }
                    }
                    break;
                default:
                    if (AppConfig.homeStyle == 1 || AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                        bottomBar.setVisibility(View.GONE);
                    }
            }
        }

    }
    FrameLayout dialogContainer;

    private TextView promoteIn;
    private ArrayList<Object> adapterContext;
    private RecyclerView promoteListRecycler;
    private TextView emptyPromoteText;
    private RecyclerView shortcutRecycler;
    /**
     * Known beacons by address; onBeaconReceived updates rssi and time in place, and
     * clearBeaconData empties the list.
     */
    private List<BeaconRecord> beaconDataList = new ArrayList<>();
    /**
     * New beacons waiting for flushPendingBeacons to turn them into records.
     */
    private List<IBeacon> beaconDataList2 = new ArrayList<>();

    private ConstraintLayout nfcLayout;
    private LinearLayout tranActionLay, diamondLayout;
    private List<View> pageViews;

    private ImageView actionImage, bannerImage2;
    private TextView tranActionText, diamondText;
    private TextView btnClose;

    /**
     * Applies the cached theme's logo for themes 1 to 3: an empty logo URL hides the logo image,
     * otherwise it is downloaded on a background thread. An empty logo name hides the brand name
     * row; otherwise the name gets a font chosen by themeId and the logo colour, which has to
     * parse with Color.parseColor.
     */
    private void applyThemeInfo() {
        Gson gson = new Gson();
        String jsonData = CacheStore.read(getContext(), "THEME_DATA"); // 讀取已保存的 JSON
        Type type = new TypeToken<ThemeInfoResponse>(){}.getType();
        ThemeInfoResponse themeInfo = gson.fromJson(jsonData, type);
        if (themeInfo != null) {
            String logoResource = themeInfo.getLogo().getLogoUrl();
            String logoName = themeInfo.getLogo().getLogoName();
            String logoColor = themeInfo.getLogo().getLogoColor();
            // Only an empty string hides the logo; a malformed URL is only printed and leaves the
            // logo as it was.
            if ("".equals(logoResource)){
                headerBackIcon.setVisibility(GONE);
            }else {
                try {
                    URL url = new URL(Uri.parse(logoResource).toString());
                    loadUrlBitmap(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
            if ("".equals(logoName)) {
                bottomLayout.setVisibility(GONE);
            }else {
                Typeface logoFont = null;
                // themeId selects the logo style here. 1, 2 and any other value pick a font. 3
                // keeps the default font in bold and instead tints searchLayout with the theme's
                // background colour, which must be a colour string that Color.parseColor accepts.
                if(themeId == 1){
                    logoFont = ResourcesCompat.getFont(getContext(), R.font.staatliches_regular);
                }else if(themeId == 2){
                    logoFont = ResourcesCompat.getFont(getContext(), R.font.notoseriftc_regular);
                }else if(themeId == 3){
                    searchLayout.setBackgroundColor(Color.parseColor(themeInfo.getBackgroundColor()));
                }else{
                    logoFont = ResourcesCompat.getFont(getContext(), R.font.notoseriftc_bold);
                }
                if(themeId == 3){
                    logoNameText.setTypeface(null, Typeface.BOLD);
                }else {
                    logoNameText.setTypeface(logoFont);
                }
                logoNameText.setText(logoName);
                logoNameText.setTextColor(Color.parseColor(logoColor));
            }
        }
    }

    private void updateTopBarVisibility() {
        // The NFC button shows only when NFC check-in is on and a member token is set; null or
        // empty both hide it.
        if ( AppConfig.nfcCheckinEnabled ) {
            if (TextUtils.isEmpty(AppConfig.memberToken)) {
                nfcLayout.setVisibility(GONE);
            } else {
                nfcLayout.setVisibility(VISIBLE);
            }
        } else {
            nfcLayout.setVisibility(GONE);
        }
    }

    /**
     * Rebuilds the promotion lists from the response. Courses and teachers show only with an
     * active count above zero, passes and tickets only when planAvailable reads "true" in any
     * letter case, and other types always. An empty or null list hides the section; otherwise a
     * new HomeAdapter fills a three-row horizontal grid.
     */
    private void showPromoteList(ArrayList<InfoPromoteResponse.DataBean> resList) {
        clearUserLists();
        if (resList != null) {
            if (resList.size() == 0) {
                emptyPromoteText.setVisibility(GONE);
                promoteListRecycler.setVisibility(GONE);
                return;
            }
            for (int i = 0; i < resList.size(); i++) {
                String targetId = resList.get(i).getTargetId();
                String targetName = resList.get(i).getTargetName();
                String targetDesc = resList.get(i).getTargetDesc();
                String targetImgUrl = resList.get(i).getTargetImageUrl();
                String activeCount = resList.get(i).getActiveCount();
                String promoteType = resList.get(i).getPromoteType();
                int order = resList.get(i).getOrderNum();
                String planAvailable = resList.get(i).getPlanAvailable();
                boolean isShown;
                if (promoteType.equals("course") || promoteType.equals("teacher")) {
                    // activeCount must be a number: "0" hides the item and "3" shows it.
                    isShown = Integer.valueOf(activeCount) > 0;
                } else if (promoteType.equals("passcard") || promoteType.equals("ticket")) {
                    isShown = Boolean.valueOf(planAvailable);
                } else {
                    isShown = true;
                }
                if (isShown) {
                    this.targetIds.add(targetId);
                    this.targetNames.add(targetName);
                    // String.valueOf turns a null description or image URL into the text "null".
                    this.targetDescs.add(String.valueOf(targetDesc));
                    this.targetImageUrls.add(String.valueOf(targetImgUrl));
                    this.activeCounts.add(String.valueOf(activeCount));
                    this.promoteTypes.add(promoteType);
                    this.orderNums.add(order);
                    this.planAvailables.add(planAvailable);
                }
            }
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, RecyclerView.HORIZONTAL, false);
            promoteListRecycler.setLayoutManager(layoutManager);
            cardAdapter = new HomeAdapter(context, getChildFragmentManager(), adapterContext) {
            };
            cardAdapter.setItems(targetIds, targetNames, targetDescs, targetImageUrls, promoteTypes, activeCounts, orderNums, planAvailables);
            promoteListRecycler.setAdapter(cardAdapter);
            promoteListRecycler.setVisibility(View.VISIBLE);
            // The custom button adapter is also told to refresh after the promotion list is set.
            customBtnAdapter.notifyDataSetChanged();
        } else {
            emptyPromoteText.setVisibility(GONE);
            promoteListRecycler.setVisibility(GONE);
        }
    }

    /**
     * Shows the shared result dialog. DEFAULT adds a confirm that dismisses, FAILED adds cancel
     * and confirm with no listeners, SUCCESS adds a confirm that dismisses and presses back, HINT
     * adds cancel (dismiss, back, restore the status bar) and retry (dismiss), and OVERDRAFT adds
     * a confirm and, when AppConfig.hasEcTab is set, a shop button.
     */
    private void showMessageDialog(String level, String title, String message) {
        resultDialog.setTitle(title);
        resultDialog.setMessage(message);
        resultDialog.setType(0);

        // All three buttons are made on every call and coloured with the theme colour; only the
        // ones added for the level appear.
        final DialogButton otherButton = new DialogButton(getString(R.string.default_text_confirm));
        otherButton.setColor(Color.parseColor(AppConfig.themeColor));

        final DialogButton confirmButton = new DialogButton(getString(R.string.default_text_determine));
        confirmButton.setColor(Color.parseColor(AppConfig.themeColor));
        final DialogButton cancelButton = new DialogButton(getString(R.string.default_text_cancel));
        cancelButton.setColor(Color.parseColor(AppConfig.themeColor));

        // All branches reuse the single resultDialog instance. Its title, message and type are set
        // before the buttons are added. An unknown level adds no buttons and never shows the
        // dialog.
        switch (level) {
            case "DEFAULT":
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resultDialog.dismiss();
                    }
                });
                resultDialog.addButton("CONFIRM", confirmButton);
                resultDialog.show(getChildFragmentManager(), "FragmentHome");
                break;
            case "FAILED": {
                cancelButton.setOnClickListener(null);
                resultDialog.addButton("CANCEL", cancelButton);
                confirmButton.setOnClickListener(null);
                resultDialog.addButton("CONFIRM", confirmButton);
                resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                resultDialog.show(getChildFragmentManager(), "FragmentHome");
                break;
            }
            case "SUCCESS": {
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resultDialog.dismiss();
                        // Going back after a success is left to the activity's back handling.
                        getActivity().onBackPressed();
                    }
                });
                resultDialog.addButton("CONFIRM", confirmButton);
                resultDialog.show(getChildFragmentManager(), "FragmentHome");
                break;
            }
            case "HINT": {
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resultDialog.dismiss();
                        getActivity().onBackPressed();
                        ((MainActivity) getActivity()).restoreStatusBar(true);
                    }
                });
                resultDialog.addButton("CANCEL", cancelButton);
                otherButton.setText(getString(R.string.custom_dialog_retry));
                otherButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resultDialog.dismiss();
                    }
                });
                resultDialog.addButton("OTHER", otherButton);
                resultDialog.show(getChildFragmentManager(), "FragmentHome");
                break;
            }
            case "OVERDRAFT": {
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resultDialog.dismiss();
                    }
                });
                resultDialog.addButton("CONFIRM", confirmButton);
                // The shop button is added only when the brand has the shop (hasEcTab). Its URL is
                // the custom domain plus the brand id when useCustomDomain is set, otherwise the
                // API base; the shop path is appended in both cases.
                if(AppConfig.hasEcTab){
                    otherButton.setText(getString(R.string.timecount_slect_item1));
                    otherButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = AppConfig.useCustomDomain ? AppConfig.customDomainUrl + AppConfig.brandId + AppConfig.ecPath : AppConfig.apiBaseUrl + AppConfig.ecPath;
                            EcInfoDialog infoDialog = new EcInfoDialog();
                            infoDialog.setTitle(getContext().getString(R.string.timecount_slect_item1));
                            infoDialog.setUrl(url);
                            infoDialog.setShowToolbar(true);
                            infoDialog.show(getChildFragmentManager(), "FragmentHome");
                            resultDialog.dismiss();
                        }
                    });
                    resultDialog.addButton("OTHER", otherButton);
                }
                resultDialog.show(getChildFragmentManager(), "FragmentHome");
                break;
            }
        }
    }

    /**
     * Rebuilds today's bookings, then opens the check-in dialog with them and currentStoreId, only
     * when logged in.
     */
    private void checkInWithSession() {
        hasBookingToday();
        String sessionId = PrefUtil.get(getContext(), "sessionId", "string");
        if (sessionId != null) {
            BaseDialogFragment dialog = new CheckInDialogFragment();
            CheckInDialogFragment.setCourses(filteredCourses, currentStoreId);
            dialog.show(getChildFragmentManager(), "FragmentHome");
        }
    }

    /**
     * Opens the entry/exit dialog with nfcAction as its mode, only when logged in; used after a
     * beacon match and when several passes exist.
     */
    private void openPendingEntry() {
        String sessionId = PrefUtil.get(getContext(), "sessionId", "string");
        if (sessionId != null) {
            BaseDialogFragment dialog = new CheckIoDialogFragment();
            CheckIoDialogFragment.setCheckIoMode(nfcAction);
            dialog.show(getChildFragmentManager(), "FragmentHome");
        }
    }

    private void showMemberInfo() {
        MemberInfoDialog memberDialog = new MemberInfoDialog();
        memberDialog.show(getChildFragmentManager(), "FragmentHome");
    }

    /**
     * The field is cleared only after a successful unregister; an exception is logged.
     */
    private void unregisterNfcReceiver() {
        if (nfcReceiver != null) {
            try {
                context.unregisterReceiver(nfcReceiver);
                nfcReceiver = null;
                AppLog.log("FragmentHome", "unregisterBroadcastReceiver()");
            } catch (Exception e) {
                AppLog.error("FragmentHome", "[EXCEPTION] e : " + e.getMessage());
            }
        }
    }

    /**
     * Updates the floating button's elapsed time while it is visible and an entry time is stored,
     * then schedules the next update; an entry 4,530,000 ms ago shows "01:15". A time that does
     * not parse gives an entry stamp of 0, so the span becomes the whole time since the epoch.
     */
    private void refreshTimeCard() {
        if (floatingButton.getVisibility() == VISIBLE) {
            long entryTimestamp = 0;
            long nowStamp = System.currentTimeMillis();
            String entryTime = PrefUtil.get(context, "recTimeCardEntryAt", "string");
            if (!TextUtils.isEmpty(entryTime)) {
                entryTimestamp = parseDateTime(entryTime);
                String currentTimer = formatDuration(nowStamp - entryTimestamp);
                floatingButton.setText(currentTimer);
                scheduleLoad();
            }
        }
    }

    /**
     * Merges one scan result: a beacon whose address matches a stored record, ignoring case, only
     * refreshes that record's time and rssi; any other beacon is queued in beaconDataList2 for
     * flushPendingBeacons.
     */
    private void onBeaconReceived(BeaconFoundEvent beacon) {
        IBeacon newBeacon = IBeacon.from(beacon);
        newBeacon.updatedAt = System.currentTimeMillis();
        for (int i = 0; i < beaconDataList.size(); i++) {
            if (newBeacon.address.equalsIgnoreCase(beaconDataList.get(i).getAddress())) {
                beaconDataList.get(i).setUpdatedAt(newBeacon.updatedAt);
                beaconDataList.get(i).setRssi(String.valueOf(newBeacon.rssi));
                AppLog.log("FragmentHome", "[iBC][UPDATE][" + newBeacon.updatedAt + "] " + newBeacon.address);
                AppLog.log("FragmentHome", "[iBC] MJ MI : " + String.valueOf(newBeacon.major) + " , " + String.valueOf(newBeacon.minor));
                AppLog.log("FragmentHome", "[iBC] RSSI  : " + String.valueOf(newBeacon.rssi));
                return;
            }
        }
        beaconDataList2.add(newBeacon);
    }

    /**
     * Runs from message 1001. In this class loadUrlBitmap is started only from applyThemeInfo,
     * which onCreateView calls for themes 1 to 3, where headerBackIcon is bound.
     */
    private void refreshLogoImage() {
        headerBackIcon.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
    }

    /**
     * Drains the queue front to back, turning each beacon into a record with an uppercased UUID,
     * logging it and testing it against the target; the record list grows by one per queued
     * beacon.
     */
    private void flushPendingBeacons() {
        if (beaconDataList2.size() <= 0) {
            return;
        }
        AppLog.error("FragmentHome", "[iBC] * * * * * * * * * * * * * * ");
        for (int i = 0; !beaconDataList2.isEmpty(); i++) {
            // remove(0) takes the oldest entry first; i only numbers the log lines.
            IBeacon buffered = beaconDataList2.remove(0);
            BeaconRecord newBeacon = new BeaconRecord(
                    buffered.uuid.toUpperCase(), String.valueOf(buffered.major), String.valueOf(buffered.minor),
                    String.valueOf(buffered.rssi), String.valueOf(buffered.txPower), buffered.address, buffered.updatedAt
            );
            beaconDataList.add(newBeacon);
            AppLog.log("FragmentHome", "[iBC][ " + i + " ] " + buffered.address);
            AppLog.log("FragmentHome", "[iBC] update : " + buffered.updatedAt);
            AppLog.log("FragmentHome", "[iBC] UUID   : " + buffered.uuid.toUpperCase());
            AppLog.log("FragmentHome", "[iBC] MJ MI  : " + String.valueOf(buffered.major) + " , " + String.valueOf(buffered.minor));
            AppLog.log("FragmentHome", "[iBC] RSSI   : " + String.valueOf(buffered.rssi));
            AppLog.log("FragmentHome", "[iBC] POWER  : " + String.valueOf(buffered.txPower));
            onTargetBeaconDetected(
                    buffered.uuid.toUpperCase(),
                    String.valueOf(buffered.major),
                    String.valueOf(buffered.minor)
            );
        }
        AppLog.error("FragmentHome", "[iBC] * * * * * * * * * * * * * * ");
    }

    /**
     * Shows the floating timer when at least one pass is in use and a member token is set, storing
     * the first pass's entry time and starting the refresh loop; an empty list hides the button
     * and clears the stored time. A null body, or a null token with passes in use, changes
     * nothing.
     */
    private void updateTimeCard(UserPasscardList resBody) {
        if (resBody != null) {
            if (resBody.getPasscardInfos().size() > 0) {
                if (AppConfig.memberToken != null) {
                    floatingButton.setVisibility(VISIBLE);
                    String entryTime = ((UserPasscardList.PasscardSummary) resBody.getPasscardInfos().get(0)).getEntryAt();
                    PrefUtil.putValue(context, "recTimeCardEntryAt", entryTime, "string");
                    refreshTimeCard();
                }
            } else {
                floatingButton.setVisibility(GONE);
                PrefUtil.putValue(context, "recTimeCardEntryAt", "", "string");
            }
        }
    }

    /**
     * Compares the saved confirmation key with buildTimestampKey: month and day must match, and
     * the minute too when checkThirdSegment is set. A saved "3_7_42" with the current key "3_7_5"
     * counts as confirmed unless that flag is on; a saved key with fewer segments than compared
     * throws ArrayIndexOutOfBoundsException.
     */
    private boolean isNoticeConfirmed(String lastConfirm) {
        if (lastConfirm == null) {
            return false;
        }
        String[] currentParts = buildTimestampKey().split("_");
        String[] storedParts = lastConfirm.split("_");
        return currentParts[0].equals(storedParts[0]) &&
                currentParts[1].equals(storedParts[1]) &&
                (!checkThirdSegment || currentParts[2].equals(storedParts[2]));
    }

    /**
     * All three values must match exactly, as strings.
     */
    private void onTargetBeaconDetected(String uuid, String major, String minor) {
        if (uuid.equals(beaconUuid) && major.equals(beaconMajor) && minor.equals(beaconMinor)) {
            // beaconMatched latches to true on the first match, so later sightings of the same
            // beacon do nothing. The scan is stopped and the pending entry is opened only when
            // autoOpenPending is also set at that moment.
            if(!beaconMatched) {
                beaconMatched = true;
                if (autoOpenPending) {
                    stopBeaconScan();
                    openPendingEntry();
                }
            }
        }
    }

    /**
     * Stops the capacity timer, detaches the scan observer and clears autoOpenPending; the
     * receiver and the scanner binding are released in onStop.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        stopPopulationTimer();
        DataNotifier.getInstance().deleteObserver(scanDataObserver);
        autoOpenPending = false;
        AppLog.log("FragmentHome", "[onDestroy]");
    }

    /**
     * removeAll with the list itself empties it; both the queue and the records are cleared.
     */
    public void clearBeaconData() {
        if ((beaconDataList.size() > 0)) {
            beaconDataList.removeAll(beaconDataList);
        }
        if (beaconDataList2.size() > 0) {
            beaconDataList2.removeAll(beaconDataList2);
        }
        AppLog.log("FragmentHome", "[iBC] clear Beacon Data");
    }

    /**
     * When the admission notice is on and not yet confirmed for the current key, the activity
     * shows the notice; otherwise the wallet loads directly.
     */
    public void checkAdmissionNotice() {
        String recordDate;
        Boolean isNoticeEnabled = Boolean.valueOf(PrefUtil.get(getContext(), "storeNotice_isAdmissionNoticeEnabled", "boolean"));
        if (isNoticeEnabled) {
            recordDate = PrefUtil.get(getContext(), "EntryNoticeConfirmDate", "string");
            boolean isReminded = isNoticeConfirmed(recordDate);
            if (isReminded) {
                loadWallet();
            } else {
                ((MainActivity) getActivity()).showEntryNotice();
            }
        } else {
            loadWallet();
        }
    }

    /**
     * Registers the receiver once, starts the capacity timer unless one is running, adds the scan
     * observer and reloads the passes in use for the floating timer.
     */
    @Override public void onResume() {
        super.onResume();
        AppLog.log("FragmentHome", "[onResume]");
        registerBroadcastReceiver2();
        AppLog.log("FragmentHome", "[userid] : " + AppConfig.memberId);
        startPopulationTimer();
        DataNotifier.getInstance().addObserver(scanDataObserver);
        loadPasscardUsing();
    }

    @Override public void onStart() {
        super.onStart();
        AppLog.log("FragmentHome", "[onStart]");
        // Scans for the club's beacon while Home is visible (onStop unbinds); a match opens the
        // entry dialog.
        autoOpenPending = true;
        // BIND_AUTO_CREATE creates the scanner service if needed; onServiceConnected arrives later
        // and sets dataLoaded.
        getActivity().bindService(new Intent(getActivity(), ScannerService.class), beaconConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Removes the receiver and, if bound, unbinds the scanner, which also resets the beacon flags
     * and lists.
     */
    @Override public void onStop() {
        super.onStop();
        unregisterNfcReceiver();
        stopBeaconScan();
    }

    /**
     * Asks the server whether to show the cover reminder for this member (message 301) and shows
     * CoverRemindDialog when the body says so; errors and failures are only logged.
     */
    public void checkCoverRemind() {
        ApiClient.init(); API_command api = ApiClient.retrofit.create(API_command.class);
        String TAG = "CoverRemindAPI";
        String STATUS = "Response";
        ApiClient.logRequest("FragmentHome", TAG);
        Call<CoverRemindResponse> aPIPostCoverRemind = api.CheckCoverRemind(AppConfig.brandId, AppConfig.memberId);
        aPIPostCoverRemind.enqueue(new Callback<CoverRemindResponse>() {
            @Override
            public void onResponse(Call<CoverRemindResponse> call, Response<CoverRemindResponse> response) {
                if (response.isSuccessful()) {
                    String jsonMessage = "";
                    if (response.errorBody() != null) {
                        try {
                            jsonMessage = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        ApiClient.logResponse("FragmentHome", STATUS, TAG, response.raw().request().url().toString(), String.valueOf(response.code()), jsonMessage);
                        AppLog.log("FragmentHome", jsonMessage);
                    } else if (response.body() != null) {
                        try {
                            Gson gson = new Gson();
                            jsonMessage = gson.toJson(response.body());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ApiClient.logResponse("FragmentHome", STATUS, TAG, response.raw().request().url().toString(), String.valueOf(response.code()), jsonMessage);
                        // A false shouldRemind shows nothing.
                        if (response.body().shouldRemind()) {
                            new CoverRemindDialog(response.body()).show(getChildFragmentManager(), CoverRemindDialog.TAG);
                        }
                    }
                } else {
                    String jsonMessage = "";
                    if (response.errorBody() != null) {
                        try {
                            jsonMessage = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    ApiClient.logResponse("FragmentHome", STATUS, TAG, response.raw().request().url().toString(), String.valueOf(response.code()), jsonMessage);
                }
            }

            @Override
            public void onFailure(Call<CoverRemindResponse> call, Throwable t) {
                ApiClient.logResponse("FragmentHome", STATUS, TAG, "", "", t.getMessage());
            }
        });
    }

    /**
     * Fetches the logged-in member's profile using AppConfig.brandId and AppConfig.memberId and
     * stores the carrier, name and birthday in preferences. Only 400, 401 and 403 responses pass
     * the server's error text to the dialog. Every other failure gets a generic dialog.
     */
    public void loadMemberInformation() {
        ApiClient.init();
        API_command service = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("FragmentHome", "GetMemberInformationAPI");
        Call<MemberInfoResponse> call = service.GetMemberInformation(AppConfig.brandId, AppConfig.memberId);
        call.enqueue(new Callback<MemberInfoResponse>() {
            @Override
            public void onResponse(Call<MemberInfoResponse> call, Response<MemberInfoResponse> response) {
                // An unsuccessful response is handled before the error body is read, because the
                // body can only be consumed once. Its dialog shows only while Home is attached;
                // otherwise the error is only logged below.
                if (!response.isSuccessful() && isAdded()) {
                    String errorMessage = "";
                    if (response.errorBody() != null) {
                        try {
                            errorMessage = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    ApiClient.logResponse("FragmentHome", "Response", "GetMemberInformationAPI", response.raw().request().url().toString(), String.valueOf(response.code()), errorMessage);
                    if (response.code() == 400 || response.code() == 401 || response.code() == 403) {
                        // This branch runs only for unsuccessful responses, so the isSuccessful
                        // argument is false here; the dialog receives the server's error text.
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
                    if (response.body() != null) {
                        try {
                            Gson gson = new Gson();
                            returnJson = gson.toJson(response.body());
                            String MobileCarrier = response.body().getMobileCarrier();
                            // With showCarrier off an empty carrier is stored, replacing any
                            // earlier value.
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
                // A network failure shows the generic error dialog, with no server message, while
                // Home is attached.
                if (!isAdded()) {
                    return;
                }
                ErrorDialog errorDialog = new ErrorDialog(context, cardAdapterListener, false, false, null, 0);
            }
        });
    }

    /**
     * Loads the passes currently in use; a successful body goes to updateTimeCard, while errors
     * and failures are only logged. Runs on resume, in the -1 reload and on setTimeCardAction.
     */
    public void loadPasscardUsing() {
        ApiClient.init();
        API_command service = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("FragmentHome", "API_getPasscardUsing");
        Call<UserPasscardList> call = service.getPasscardUsing(AppConfig.brandId, AppConfig.memberId);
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
                        updateTimeCard(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<UserPasscardList> call, Throwable t) {
                ApiClient.logResponse("FragmentHome", "Response", "API_getPasscardUsing", "", "", t.getMessage());
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This saved context is the one registerBroadcastReceiver2 and unregisterNfcReceiver use,
        // so the same object registers and unregisters the receiver.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Device details are collected before any view exists; updatePnId later reads the push
        // token from DeviceInfo.
        DeviceInfo.getInstance().collect();

        // Each new fragment instance replaces the static handler, so messages go to the newest
        // instance.
        messageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    // 100 is posted by the -1 reload for logged-in members.
                    case 100 -> loadGiftPopup();
                    case 200 -> {
                        // 200 clears the new-message flag and turns the badge off, 201 sets it and
                        // turns it on; the message icon exists only in the default layout, hence
                        // its null checks.
                        PrefUtil.putValue(getAppContext(), "new_Message", "false", "boolean");
                        switch (AppConfig.homeStyle) {
                            case 1, 2, 3 -> {
                                // For memberType 1, 2 and 3, newsBadgeImage is dereferenced
                                // without a null check. It must therefore be set before code 200
                                // or 201 arrives for these types.
                                newsBadgeImage.setVisibility(View.GONE);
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
                                newsBadgeImage.setVisibility(View.VISIBLE);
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
                        // 202 clicks the default layout's message icon, if it is bound.
                        if (qrImage != null) {
                            qrImage.performClick();
                        }
                    }
                    case -1 -> {
                        // Reload order: settings first, then the cached theme is cleared, then
                        // bookings, banners, promotions and capacity, with the store lists emptied
                        // before the capacity call so an empty response leaves no old stores, and
                        // finally the push id update.
                        loadBaseSetting();
                        CacheStore.clear(getAppContext(), "THEME_DATA");
                        loadHomeAfterLogin();
                        loadBannerPictures();
                        clearPopulationLists();
                        loadPromoteInfo();
                        loadPopulation();
                        updatePnId();
                        // member data is only fetched when a member is logged in, and the member's
                        // new gifts pop up
                        if (!TextUtils.isEmpty(AppConfig.memberId)) {
                            loadMemberInformation();
                            loadPasscardUsing();
                            messageHandler.sendEmptyMessage(100);
                        }
                    }
                    case 301 -> {
                        checkCoverRemind();
                    }
                    // 1001 comes from loadUrlBitmap's thread once the logo has been decoded.
                    case 1001 -> refreshLogoImage();
                }
            }
        };
    }

    /**
     * Created by startPopulationTimer and set back to null by stopPopulationTimer.
     */
    private Timer timer;


    SwipeRefreshLayout refreshLayout;
    ImageView cardImage;
    private ImageView entryImage, entryInfoIcon2, nfcIcon, searchItemIcon;
    private TextView memberLayoutText, counter, actionText;
    private TextView storeShortcut, teacherShortcut, classShortcut, nfcText, searchBarHint, dayText;


    //ViewGroup --------------
    private ViewGroup functionsLayout;
    private View customButtonPagerBg, backgroundView;
    private int baseColor1;
    private int baseColor2;

    /**
     * Builds the view for the stored theme. The theme id preference must hold a number, since
     * Integer.valueOf is applied to it, and empty base colours default to opaque white. Themes 1
     * to 3 inflate their own layouts and apply the logo; any other id inflates the default layout
     * on the theme colour. Shared views and adapters follow, and the first -1 reload is posted
     * last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout;
        int mainColor = Color.parseColor(AppConfig.themeColor);
        themeId = Integer.valueOf(PrefUtil.get(getContext(),"THEME_themeId","integer"));
        if (TextUtils.isEmpty(PrefUtil.get(getContext(),"THEME_baseBackgroundColor1","string")))
        {
            baseColor1 = Color.parseColor("#FFFFFFFF");
        }
        else
        {
            baseColor1 = Color.parseColor(PrefUtil.get(getContext(),"THEME_baseBackgroundColor1","string"));
        }

        if (TextUtils.isEmpty(PrefUtil.get(getContext(),"THEME_baseBackgroundColor2","string")))
        {
            baseColor2 = Color.parseColor("#FFFFFFFF");
        }
        else
        {
            baseColor2 = Color.parseColor(PrefUtil.get(getContext(),"THEME_baseBackgroundColor2","string"));
        }

        // Layout chosen by the theme id
        if (themeId == 1) {
            // Themes 1 to 3 use the layout background colour resource, while the default layout
            // uses the theme colour.
            layout = inflater.inflate(R.layout.fragment_home1, container, false);
            layout.setBackgroundColor(getContext().getResources().getColor(R.color.color_layout_background));
            thisView = layout;

            headerBackIcon = layout.findViewById(R.id.imgtitle_logo);
            bottomLayout = layout.findViewById(R.id.lltitle_brandname);
            logoNameText = layout.findViewById(R.id.txttitle_brandname);

            applyThemeInfo();

        } else if (themeId == 2) {
            layout = inflater.inflate(R.layout.fragment_home2, container, false);
            layout.setBackgroundColor(getContext().getResources().getColor(R.color.color_layout_background));
            thisView = layout;

            headerBackIcon = layout.findViewById(R.id.imgtitle_logo);
            bottomLayout = layout.findViewById(R.id.lltitle_brandname);
            logoNameText = layout.findViewById(R.id.txttitle_brandname);

            applyThemeInfo();

        } else if (themeId == 3) {
            layout = inflater.inflate(R.layout.fragment_home3, container, false);
            layout.setBackgroundColor(getContext().getResources().getColor(R.color.color_layout_background));
            thisView = layout;

            headerBackIcon = layout.findViewById(R.id.imgtitle_logo);
            bottomLayout = layout.findViewById(R.id.lltitle_brandname);
            logoNameText = layout.findViewById(R.id.txttitle_brandname);
            // Theme 3 binds searchLayout before applyThemeInfo, which tints it with the theme
            // background colour.
            searchLayout = layout.findViewById(R.id.titleLayout);

            applyThemeInfo();

        } else { //main layout
            layout = inflater.inflate(R.layout.fragment_home, container, false);
            layout.setBackgroundColor(mainColor);
            thisView = layout;

            avatarImage = layout.findViewById(R.id.imageView_member);
            avatarImage.setOnClickListener(menuClickListener);

            // The placeholder avatar is tinted with SRC_IN, so only its shape keeps the tint
            // colour.
            Drawable userDrawable = getResources().getDrawable(R.drawable.ico_user);
            userDrawable.setColorFilter(new PorterDuffColorFilter(getContext().getResources().getColor(R.color.color_course_home_icon_tint), PorterDuff.Mode.SRC_IN));
            avatarImage.getHierarchy().setPlaceholderImage(userDrawable);

            //搜尋框架
            View searchBox = layout.findViewById(R.id.layout_search);
            searchBox.setOnClickListener(menuClickListener);

            ViewStyler.setBackground(searchBox,DrawableFactory.roundRect(50,getContext().getResources().getColor(R.color.color_search_background),getContext().getResources().getColor(R.color.color_disable_background)));

            TextView searchDesc = layout.findViewById(R.id.txt_search);
            searchDesc.setTextColor(DrawableFactory.stateColors(getContext().getResources().getColor(R.color.color_search_textView_content_disable),getContext().getResources().getColor(R.color.color_search_textView_content),getContext().getResources().getColor(R.color.color_search_textView_content),getContext().getResources().getColor(R.color.color_search_textView_content),getContext().getResources().getColor(R.color.color_search_textView_content)));

            ViewStyler.setDrawableTint(searchDesc,getContext().getResources().getColor(R.color.color_icon_tint));

            avatarImage2 = layout.findViewById(R.id.img_gift_box);
            avatarImage2.setOnClickListener(menuClickListener);

            // The activated state selects the gift icon and the default state the no-gift icon;
            // the message icon below works the same way, and messages 200 and 201 toggle its
            // activated state.
            StateListDrawable giftState = new StateListDrawable();
            giftState.addState(new int[]{android.R.attr.state_activated}, getContext().getResources().getDrawable(R.drawable.ico_gift));
            giftState.addState(new int[]{}, getContext().getResources().getDrawable(R.drawable.ico_gift_no));
            avatarImage2.setImageDrawable(giftState);

            qrImage = layout.findViewById(R.id.img_message_center);
            qrImage.setOnClickListener(menuClickListener);

            StateListDrawable messageState = new StateListDrawable();
            messageState.addState(new int[]{android.R.attr.state_activated}, getContext().getResources().getDrawable(R.drawable.icon_alert_new));
            messageState.addState(new int[]{}, getContext().getResources().getDrawable(R.drawable.icon_alert));
            qrImage.setImageDrawable(messageState);
        }

        // The NFC button views exist in every layout and are tinted with the accent colour;
        // updateTopBarVisibility then decides whether the button shows.
        nfcLayout = layout.findViewById(R.id.llNFC);
        nfcLayout.setOnClickListener(nfcClickListener);

        nfcIcon = layout.findViewById(R.id.imgNfc);
        ViewStyler.setImageTint(nfcIcon,Color.parseColor(AppConfig.accentColor));

        nfcText = layout.findViewById(R.id.txtNFC);
        nfcText.setTextColor(Color.parseColor(AppConfig.accentColor));

        nfcFeatureText = layout.findViewById(R.id.txtNFCfeature);
        nfcFeatureText.setTextColor(Color.parseColor(AppConfig.accentColor));

        updateTopBarVisibility();

        // Each theme binds its own bottom function zone; only the views bound here are touched
        // later by refreshNavVisibility and the population code.
        if (themeId == 1) {

            //底部功能區
            bottomBar = layout.findViewById(R.id.zone_function);

            // bottomSlot is the head-count item; compactCountText and compactTotalText show the
            // current count and the limit set by refreshPopulationView.
            bottomSlot = layout.findViewById(R.id.item_entry_num);
            bottomSlot.setOnClickListener(homeClickListener);
            compactCountText = layout.findViewById(R.id.txt_counter_now);
            compactCountText.setTextColor(Color.parseColor(AppConfig.accentColor));
            counter = layout.findViewById(R.id.txt_counter);
            counter.setTextColor(Color.parseColor(AppConfig.accentColor));
            countLabelText = layout.findViewById(R.id.txt_slash);
            countLabelText.setTextColor(Color.parseColor(AppConfig.accentColor));
            compactTotalText = layout.findViewById(R.id.txt_counter_total);
            compactTotalText.setTextColor(Color.parseColor(AppConfig.accentColor));
            memberLayoutText = layout.findViewById(R.id.txt_people);
            memberLayoutText.setTextColor(Color.parseColor(AppConfig.accentColor));

            checkAllItem = layout.findViewById(R.id.item_check_all);
            checkAllItem.setOnClickListener(homeClickListener);

            checkAllIcon = layout.findViewById(R.id.img_check_all);
            ViewStyler.setImageTint(checkAllIcon,Color.parseColor(AppConfig.accentColor));

            entryInfoLinear = layout.findViewById(R.id.item_intro_teacher1);
            entryInfoLinear.setOnClickListener(homeClickListener);

            entryIcon = layout.findViewById(R.id.img_intro_teacher1);
            ViewStyler.setImageTint(entryIcon,Color.parseColor(AppConfig.accentColor));

            centerSlot = layout.findViewById(R.id.item_entry_info);
            centerSlot.setOnClickListener(homeClickListener);

            entryInfoIcon = layout.findViewById(R.id.img_intro_brand);
            ViewStyler.setImageTint(entryInfoIcon,Color.parseColor(AppConfig.accentColor));


            entryLayout = layout.findViewById(R.id.item_intro_brand);
            entryLayout.setOnClickListener(homeClickListener);

            entryInfoIcon2 = layout.findViewById(R.id.img_entry_info);
            ViewStyler.setImageTint(entryInfoIcon2,Color.parseColor(AppConfig.accentColor));


            barcodeLayout = layout.findViewById(R.id.item_intro_teacher2);
            barcodeLayout.setOnClickListener(homeClickListener);

            arrowImage = layout.findViewById(R.id.img_intro_teacher2);
            ViewStyler.setImageTint(arrowImage,Color.parseColor(AppConfig.accentColor));


            checkInLayout = layout.findViewById(R.id.item_entry);
            checkInLayout.setOnClickListener(homeClickListener);

            entryImage = layout.findViewById(R.id.img_entry);
            ViewStyler.setImageTint(entryImage,Color.parseColor(AppConfig.accentColor));


            iconImage = layout.findViewById(R.id.img_search_and_news);
            // The search-and-news icon gets a rounded outline with a 24 px corner radius and a 4
            // px accent stroke.
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(24);
            gd.setStroke(4, Color.parseColor(AppConfig.accentColor));
            ViewStyler.setBackground(iconImage, gd);

            searchIcon = layout.findViewById(R.id.img_search);
            ViewStyler.setImageTint(searchIcon,Color.parseColor(AppConfig.accentColor));

            searchIcon.setOnClickListener(homeClickListener);

            activeDaysZone = layout.findViewById(R.id.zone_activedays);

            activeDaysNum = layout.findViewById(R.id.txt_activedays_num);
            activeDaysNum.setText("0");
            activeDaysNum.setTextColor(Color.parseColor(AppConfig.accentColor));

            activeDaysIcon = layout.findViewById(R.id.img_activedays_num);
            ViewStyler.setImageTint(activeDaysIcon,Color.parseColor(AppConfig.accentColor));

            newsIcon = layout.findViewById(R.id.img_news);
            ViewStyler.setImageTint(newsIcon,Color.parseColor(AppConfig.accentColor));

            newsIcon.setOnClickListener(homeClickListener);

            newsBadgeImage = layout.findViewById(R.id.img_news_recv);



        }else if (themeId == 2) {
            //底部功能區
            bottomBar = layout.findViewById(R.id.zone_function);
            bottomSlot = layout.findViewById(R.id.item_entry_num);
            bottomSlot.setOnClickListener(homeClickListener);

            compactCountText = layout.findViewById(R.id.txt_counter_now);
            compactCountText.setTextColor(Color.parseColor(AppConfig.accentColor));
            countLabelText = layout.findViewById(R.id.txt_slash);
            countLabelText.setTextColor(Color.parseColor(AppConfig.accentColor));
            compactTotalText = layout.findViewById(R.id.txt_counter_total);
            compactTotalText.setTextColor(Color.parseColor(AppConfig.accentColor));

            introTeacherText = layout.findViewById(R.id.txt_intro_teacher1);
            introTeacherText.setOnClickListener(homeClickListener);
            ViewStyler.setDrawableTint(introTeacherText,Color.parseColor(AppConfig.accentColor));
            introBrandText = layout.findViewById(R.id.txt_intro_brand);
            introBrandText.setOnClickListener(homeClickListener);
            ViewStyler.setDrawableTint(introBrandText,Color.parseColor(AppConfig.accentColor));
            checkAllText = layout.findViewById(R.id.txt_check_all);
            checkAllText.setOnClickListener(homeClickListener);
            ViewStyler.setDrawableTint(checkAllText,Color.parseColor(AppConfig.accentColor));
            entryText = layout.findViewById(R.id.txt_entry);
            entryText.setOnClickListener(homeClickListener);
            ViewStyler.setDrawableTint(entryText,Color.parseColor(AppConfig.accentColor));
            introSecondTeacherText = layout.findViewById(R.id.txt_intro_teacher2);
            introSecondTeacherText.setOnClickListener(homeClickListener);
            ViewStyler.setDrawableTint(introSecondTeacherText,Color.parseColor(AppConfig.accentColor));
            entryInfoShortcutText = layout.findViewById(R.id.txt_entry_info);
            ViewStyler.setDrawableTint(entryInfoShortcutText,Color.parseColor(AppConfig.accentColor));
            entryInfoShortcutText.setOnClickListener(homeClickListener);

            activeDaysZone = layout.findViewById(R.id.zone_activedays);
            // The active-day zone is tinted with the secondary colour at alpha 102.
            ViewStyler.setBackgroundTint(activeDaysZone,ColorUtils.setAlphaComponent(Color.parseColor(AppConfig.secondaryColor), 102));

            activeDaysNum = layout.findViewById(R.id.txt_activedays_num);
            activeDaysNum.setText("0");
            activeDaysNum.setTextColor(Color.parseColor(AppConfig.accentColor));
            dayText = layout.findViewById(R.id.txt_day);
            dayText.setTextColor(Color.parseColor(AppConfig.accentColor));

            containerLayout = layout.findViewById(R.id.item_search);
            containerLayout.setOnClickListener(homeClickListener);

            //搜尋icon
            cardImage = layout.findViewById(R.id.imgStrokeL);
            // Both round icons get a 100 px corner radius with a 5 px stroke in the secondary
            // colour.
            GradientDrawable checkIcon = new GradientDrawable();
            checkIcon.setCornerRadius(100);
            checkIcon.setStroke(5, Color.parseColor(AppConfig.secondaryColor));
            ViewStyler.setBackground(cardImage, checkIcon);


            dialogContainer = layout.findViewById(R.id.item_news);
            dialogContainer.setOnClickListener(homeClickListener);

            //最新消息icon
            badgeImage2 = layout.findViewById(R.id.imgStrokeR);
            GradientDrawable newsIconDrawable = new GradientDrawable();
            newsIconDrawable.setCornerRadius(100);
            newsIconDrawable.setStroke(5, Color.parseColor(AppConfig.secondaryColor));
            ViewStyler.setBackground(badgeImage2, newsIconDrawable);

            newsBadgeImage = layout.findViewById(R.id.item_notice_recv);

            dividerView = layout.findViewById(R.id.item_divider);

        }else if(themeId ==3){

            functionsLayout = layout.findViewById(R.id.layout_functions);
            functionsLayout.setBackgroundColor(Color.parseColor(AppConfig.secondaryColor));
            //底部功能區
            bottomBar = layout.findViewById(R.id.zone_function);
            bottomSlot = layout.findViewById(R.id.item_entry_num);
            bottomSlot.setOnClickListener(homeClickListener);

            compactCountText = layout.findViewById(R.id.txt_counter_now);
            compactCountText.setTextColor(Color.parseColor(AppConfig.themeColor));
            countLabelText = layout.findViewById(R.id.txt_slash);
            countLabelText.setTextColor(Color.parseColor(AppConfig.themeColor));
            compactTotalText = layout.findViewById(R.id.txt_counter_total);
            compactTotalText.setTextColor(Color.parseColor(AppConfig.themeColor));

            entryNumText = layout.findViewById(R.id.txt_entrynum);
            entryNumText.setTextColor(Color.parseColor(AppConfig.themeColor));

            introTeacherText = layout.findViewById(R.id.txt_intro_teacher1);
            introTeacherText.setOnClickListener(homeClickListener);
            introTeacherText.setTextColor(Color.parseColor(AppConfig.themeColor));

            ViewStyler.setDrawableTint(introTeacherText,Color.parseColor(AppConfig.themeColor));
            introBrandText = layout.findViewById(R.id.txt_intro_brand);
            introBrandText.setOnClickListener(homeClickListener);
            introBrandText.setTextColor(Color.parseColor(AppConfig.themeColor));

            ViewStyler.setDrawableTint(introBrandText,Color.parseColor(AppConfig.themeColor));
            checkAllText = layout.findViewById(R.id.txt_check_all);
            checkAllText.setOnClickListener(homeClickListener);
            checkAllText.setTextColor(Color.parseColor(AppConfig.themeColor));

            ViewStyler.setDrawableTint(checkAllText,Color.parseColor(AppConfig.themeColor));
            entryText = layout.findViewById(R.id.txt_entry);
            entryText.setOnClickListener(homeClickListener);

            entryText.setTextColor(Color.parseColor(AppConfig.themeColor));
            ViewStyler.setDrawableTint(entryText,Color.parseColor(AppConfig.themeColor));


            introSecondTeacherText = layout.findViewById(R.id.txt_intro_teacher2);
            introSecondTeacherText.setOnClickListener(homeClickListener);

            introSecondTeacherText.setTextColor(Color.parseColor(AppConfig.themeColor));
            ViewStyler.setDrawableTint(introSecondTeacherText,Color.parseColor(AppConfig.themeColor));

            entryInfoShortcutText = layout.findViewById(R.id.txt_entry_info);
            entryInfoShortcutText.setOnClickListener(homeClickListener);

            entryInfoShortcutText.setTextColor(Color.parseColor(AppConfig.themeColor));
            ViewStyler.setDrawableTint(entryInfoShortcutText,Color.parseColor(AppConfig.themeColor));


            activeDaysZone = layout.findViewById(R.id.zone_activedays);
            int activeDaysBgColor = getContext().getResources().getColor(R.color.color_FFFFFFFF);
            // Theme 3 tints the active-day zone white at alpha 191.
            ViewStyler.setBackgroundTint(activeDaysZone,ColorUtils.setAlphaComponent(activeDaysBgColor, 191));

            activeDaysNum = layout.findViewById(R.id.txt_activedays_num);
            activeDaysNum.setText("0");
            activeDaysNum.setTextColor(Color.parseColor(AppConfig.themeColor));
            dayText = layout.findViewById(R.id.txt_day);
            dayText.setTextColor(Color.parseColor(AppConfig.themeColor));


            activeDaysIv = layout.findViewById(R.id.zone_activedays_iv);
            ViewStyler.setImageTint(activeDaysIv,Color.parseColor(AppConfig.themeColor));


            activeDaysTv = layout.findViewById(R.id.zone_activedays_tv);
            activeDaysTv.setTextColor(Color.parseColor(AppConfig.themeColor));


            containerLayout = layout.findViewById(R.id.item_search);
            containerLayout.setOnClickListener(homeClickListener);

            //搜尋icon
            searchItemIcon = layout.findViewById(R.id.item_search_iv);
            ViewStyler.setImageTint(searchItemIcon,Color.parseColor(AppConfig.themeColor));

            searchBarHint = layout.findViewById(R.id.item_search_tv);
            searchBarHint.setTextColor(Color.parseColor(AppConfig.themeColor));

            //最新消息icon
            dialogContainer = layout.findViewById(R.id.item_news);
            dialogContainer.setOnClickListener(homeClickListener);

            actionText = layout.findViewById(R.id.item_news_tv);

            noticeIcon = layout.findViewById(R.id.item_notice);
            ViewStyler.setImageTint(noticeIcon,Color.parseColor(AppConfig.accentColor));

            newsBadgeImage = layout.findViewById(R.id.item_notice_recv);
            actionText.setTextColor(Color.parseColor(AppConfig.themeColor));

            dividerView = layout.findViewById(R.id.item_divider);

            // Theme 3 then forces a white background tint on all its function items.
            containerLayout.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(),R.color.color_FFFFFFFF));
            dialogContainer.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(),R.color.color_FFFFFFFF));
            bottomSlot.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(),R.color.color_FFFFFFFF));
            introTeacherText.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(),R.color.color_FFFFFFFF));
            introBrandText.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(),R.color.color_FFFFFFFF));
            checkAllText.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(),R.color.color_FFFFFFFF));
            entryText.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(),R.color.color_FFFFFFFF));
            introSecondTeacherText.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(),R.color.color_FFFFFFFF));
            entryInfoShortcutText.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(),R.color.color_FFFFFFFF));
        }
        else { //main layout

            // Shortcut
            shortcutAdapter = new ShortcutAdapter() {
                @Override
                public void onItemClick(ShortcutItem item) {
                    switch (item.getType()) {
                        case TEACHER:
                            teacherShortcut.performClick();
                            break;
                        case CLASS:
                            classShortcut.performClick();
                            break;
                        case STORE:
                            storeShortcut.performClick();
                            break;
                        case RECORD:
                            ((MainActivity) HomeFragment.this.getActivity()).selectTabWithRefresh(MainActivity.TabType.MY, 1);
                            break;
                        case TICKET:
                            ((MainActivity) HomeFragment.this.getActivity()).selectTabWithRefresh(MainActivity.TabType.MY, 0);
                            break;
                        case BARCODE:
                            checkAdmissionNotice();
                            break;
                        default:
                            break;
                    }
                }
            };
            shortcutRecycler = layout.findViewById(R.id.recycler_shortcut);
            shortcutRecycler.setAdapter(shortcutAdapter);

            loggedInView = layout.findViewById(R.id.layout_shortcut_info);

            // recentCounter starts at 0 until loadHomeAfterLogin fills in the active-day count.
            recentCounter = layout.findViewById(R.id.txt_recent_counter);
            recentCounter.setText("0");
            teacherShortcut = layout.findViewById(R.id.txt_shortcut_teacher);            // 老師捷徑
            teacherShortcut.setOnClickListener(menuClickListener);
            ViewStyler.setDrawableTint(teacherShortcut,mainColor);

            classShortcut = layout.findViewById(R.id.txt_shortcut_class);                // 課表捷徑
            classShortcut.setOnClickListener(menuClickListener);
            ViewStyler.setDrawableTint(classShortcut,mainColor);

            storeShortcut = layout.findViewById(R.id.txt_shortcut_store);
            storeShortcut.setOnClickListener(menuClickListener);
            ViewStyler.setDrawableTint(storeShortcut,mainColor);

            //自定義捷徑
            customShortcutAdapter = new CustomShortcutAdapter(new ArrayList<CustomShortcutAdapter.Item>()) {
                @Override
                public void onItemClick(CustomShortcutAdapter.Item item) {
                    switch (item.getType()){
                        case web:
                            EcInfoDialog dialog = new EcInfoDialog();
                            dialog.setTitle(item.getTitle());
                            dialog.setUrl(item.getValue());
                            dialog.setShowToolbar(Boolean.TRUE);
                            dialog.show(HomeFragment.this.getChildFragmentManager(),"FragmentHome");

                            break;
                        case phone:
                            PhoneDialer.getInstance().dial(HomeFragment.this.getChildFragmentManager(),item.getValue());
                            break;
                        case email:
                            homeModel.openEmail(item.getValue());
                            break;
                        case fb:
                            homeModel.openFacebook(item.getValue());
                            break;
                        case yt:
                            homeModel.openYoutube(item.getValue());
                            break;
                        case ig:
                            homeModel.openInstagram(item.getValue());
                            break;
                        case line:
                            homeModel.openLine(item.getValue());
                            break;
                        default:
                            break;
                    }
                }
            };
            customShortcutRecycler = layout.findViewById(R.id.recycler_custom_shortcut);
            customShortcutRecycler.setAdapter(customShortcutAdapter);
        }

        if (AppConfig.homeStyle == 2){
            bannerTitle = layout.findViewById(R.id.txt_banner_title);
        }

        // Banner clicks are tracked and, when the item has a link, opened with an ACTION_VIEW
        // intent.
        bannerAdapter = new BannerAdapter(getContext(), new ArrayList<BannerItem>()) {
            @Override
            public void onItemClick(BannerItem item) {
                Analytics.getInstance().getTracker().track(AnalyticsEvent.CourseMain_BannerAD);
                if (!TextUtils.isEmpty(item.getLink())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink()));
                    HomeFragment.this.startActivity(intent);
                }
            }
        };
        // The page listener updates bannerDots, which is assigned just below and so exists before
        // any page change.
        bannerAdapter.setOnPageChangeListener(new PageChangeListener(){
            @Override
            public void onPageChanged(int position, int count) {
                bannerDots.setCurrentPage(position);
            }
        });

        bannerList = layout.findViewById(R.id.recycler_banner);
        bannerList.setAdapter(bannerAdapter);

        // The slide indicator starts at page 0.
        bannerDots = new PageIndicatorAdapter(0);
        bannerList2 = layout.findViewById(R.id.recycler_banner_step);
        bannerList2.setAdapter(bannerDots);

        customButtonPagerBg = layout.findViewById(R.id.layout_custom_button_viewpager_bg);
        buttonPager = layout.findViewById(R.id.layout_custom_button_viewpager);
        beaconList = layout.findViewById(R.id.recycler_pager);

        // The adapter is built before loadCustomButtons fills customButtons; setItems supplies the
        // list afterwards.
        customBtnAdapter = new CustomButtonAdapter(context, getChildFragmentManager(), customButtons) {
        };

        // Only styles 1 to 3 use the custom button grid; style 3 also tints the pager background
        // with the secondary colour.
        if (AppConfig.homeStyle == 1 || AppConfig.homeStyle == 2) {
            customButtonPagerBg.setVisibility(View.GONE);
            customBtnGrid = layout.findViewById(R.id.layout_custom_button);
            customBtnGrid.setAdapter(customBtnAdapter);
            loadCustomButtons();
        }
        else if (AppConfig.homeStyle == 3) {
            ViewStyler.setBackgroundTint(customButtonPagerBg, Color.parseColor(AppConfig.secondaryColor));
            customBtnGrid = layout.findViewById(R.id.layout_custom_button);
            customBtnGrid.setAdapter(customBtnAdapter);
            loadCustomButtons();
        }

        bookingCount = 0;

        bookingTitleView = layout.findViewById(R.id.txt_recent_title);
        // The badge and hint are bound for styles 0 to 3 only; applyBookingTheme and
        // loadHomeAfterLogin use them.
        if (AppConfig.homeStyle == 0 || AppConfig.homeStyle == 1 || AppConfig.homeStyle == 2 ||  AppConfig.homeStyle == 3) {
            bookingBadge = layout.findViewById(R.id.txt_see_all);
            bookingBadge.setOnClickListener(menuClickListener);

            bookingHint = layout.findViewById(R.id.item_no_order);
        }

        // Items without an id open page 1 of the MY tab; items with one open that booking.
        courseAdapter = new CourseAdapter(new ArrayList<CourseAdapter.Course>()) {
            @Override
            public void onItemClick(Course item) {
                if (TextUtils.isEmpty(item.getId())) {
                    ((MainActivity) HomeFragment.this.getActivity()).selectTabWithRefresh(MainActivity.TabType.MY, 1);
                } else {
                    ((MainActivity) HomeFragment.this.getActivity()).showBookingRecord(item.getId());
                }
            }
        };

        bookingList = layout.findViewById(R.id.recycler_recent);

        bookingContainer = layout.findViewById(R.id.layout_mybooking);

        homeModel = new SocialLinker(getContext());

        // Same actions as the custom shortcuts, except that web pages open without a toolbar.
        adBannerView = new AdAdapter(getContext()) {
            @Override
            public void onItemClick(Item item) {
                switch (item.getType()) {
                    case web:
                        EcInfoDialog dialog = new EcInfoDialog();
                        dialog.setTitle(item.getTitle());
                        dialog.setUrl(item.getValue());
                        dialog.setShowToolbar(Boolean.FALSE);
                        dialog.show(HomeFragment.this.getChildFragmentManager(),"FragmentHome");
                        break;
                    case phone:
                        PhoneDialer.getInstance().dial(HomeFragment.this.getChildFragmentManager(),item.getValue());
                        break;
                    case email:
                        homeModel.openEmail(item.getValue());

                        break;
                    case fb:
                        homeModel.openFacebook(item.getValue());

                        break;
                    case yt:
                        homeModel.openYoutube(item.getValue());

                        break;
                    case ig:
                        homeModel.openInstagram(item.getValue());
                        break;
                    case line:
                        homeModel.openLine(item.getValue());

                        break;
                    default:
                        break;

                }
            }
        };

        if (AppConfig.homeStyle == 2){
            adTitleView = layout.findViewById(R.id.txt_ads_title);
        }

        // The ad list exists in every layout.
        adsRecycler = layout.findViewById(R.id.recycler_ads);
        adsRecycler.setAdapter(adBannerView);

        // Styles 1 to 3 tint the background view: the accent colour for style 1, the secondary
        // colour for styles 2 and 3.
        if (AppConfig.homeStyle == 1) {
            backgroundView = layout.findViewById(R.id.view_background);
            ViewStyler.setBackgroundTint(backgroundView, Color.parseColor(AppConfig.accentColor));
        }else if(AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
            backgroundView = layout.findViewById(R.id.view_background);
            ViewStyler.setBackgroundTint(backgroundView, Color.parseColor(AppConfig.secondaryColor));
        }

        emptyPromoteText = layout.findViewById(R.id.txt_promote_title);

        promoteListRecycler = layout.findViewById(R.id.recycler_promote_info);

        // Themes 1 and 2 size the tab spacer to AppConfig.tabBarHeight and colour it with the
        // first or second base colour; other themes only bind it, and updateHomeHeightAction
        // resizes it later for styles 1 to 3.
        if (themeId == 1) {
            pageLayout = layout.findViewById(R.id.tab_space);
            pageLayout.setBackgroundColor(baseColor1);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppConfig.tabBarHeight);
            pageLayout.setLayoutParams(layoutParams);

        }else if(themeId == 2) {
            pageLayout = layout.findViewById(R.id.tab_space);
            pageLayout.setBackgroundColor(baseColor2);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppConfig.tabBarHeight);
            pageLayout.setLayoutParams(layoutParams);

        }else {
            pageLayout = layout.findViewById(R.id.tab_space);
        }

        // The weight params must exist before the first refreshPopulationView, which the -1 reload
        // leads to.
        initLayoutParams();

        refreshLayout = layout.findViewById(R.id.refreshLayout);
        // Pull-to-refresh posts the full reload and stops the spinner at once, without waiting for
        // the responses.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                messageHandler.sendEmptyMessage(-1);
                refreshLayout.setRefreshing(false);
            }
        });

        // The floating button starts hidden; updateTimeCard shows it when a pass is in use.
        floatingButton = layout.findViewById(R.id.fab);
        ViewStyler.setBackgroundTint(floatingButton, Color.parseColor(AppConfig.themeColor));
        floatingButton.setCustomClickListener(floatingButtonListener);
        floatingButton.setSwipeRefreshLayout(refreshLayout);
        floatingButton.setVisibility(View.GONE);

        // The handler runs this after onCreateView returns, so the reload starts once the view
        // exists.
        messageHandler.sendEmptyMessage(-1);

        return layout;
    }
    /**
     * A new Timer is created only when refresh is not already running, so stopPopulationTimer
     * cancels the one running timer.
     */
    public  void startPopulationTimer (){
        if (!isResumed) {
            timer = new Timer();
            AppLog.log("FragmentHome", "~ startTimer_getCurrentPopulation ～ ");
            isResumed = true;
            // startRefreshTimer schedules onto the timer created above.
            startRefreshTimer();
        }
    }
    /**
     * Cancels the running timer and clears isResumed so the next startPopulationTimer creates a
     * new one.
     */
    public  void stopPopulationTimer (){
        if (timer != null) {
            AppLog.log("FragmentHome", "~ stopTimer_getCurrentPopulation ～ ");
            isResumed = false;
            timer.cancel();
            timer = null;
        }
    }
    /**
     * Acts only while bound: unbinds, clears dataLoaded, autoOpenPending and admissionNoticeShown,
     * and empties the beacon lists. Runs in onStop and when the target beacon is matched with
     * auto-open pending.
     */
    public  void stopBeaconScan (){
        if (dataLoaded) {
            getActivity().unbindService(beaconConnection);
            dataLoaded = false;
            autoOpenPending = false;
            admissionNoticeShown = false;
            clearBeaconData();
            AppLog.log("FragmentHome", "[iBC] 停 止 掃 描 Beacon");
        }
    }

    /**
     * Only refreshes the push token registration; other content reloads through message -1.
     */
    public void reloadData() {
        updatePnId();
    }
}
