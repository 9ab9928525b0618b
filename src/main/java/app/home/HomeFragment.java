package app.home;

import adapter.ActivityAdapter;
import adapter.BrandAdapter;
import adapter.CourseAdapter;
import adapter.CourseSelection;
import adapter.GridAdapter;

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
import beacon.BeaconEntry;
import beacon.BeaconEntryItem;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galdetia.doraemon.MainActivity;
import com.galdetia.doraemon.data.response.theme.ThemeInfoResponse;
import com.galdetia.doraemon.service.ibeacon.ScannerService;
import com.galdetia.doraemon.utils.MovableFloatingActionButton;

import config.AppConfig;
import common.ErrorEvent;
import dialog.ConfirmDialogFragment;
import custom.CustomButtonAdapter;
import dialog.DialogBuilder;
import feed.MixedAdapter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Timer;
import listing.EntryAdapter;
import listing.PlanAdapter;
import nfc.NfcHelper;
import observer.DataObserver;
import app.passcard3.PassCardAdapter;
import popup.NfcScanDialog;
import scan.BeaconFound;
import scan.BeaconLost;
import util.ActionCallback;
import util.AppLog;
import util.DetailItemBinder;
import util.PrefUtil;
import util.ProgressHelper;

/**
 * Home screen fragment. Many fields are static, so their values are shared by every instance and
 * outlive any single one. The parallel string lists below are read by the same index, so they are
 * filled and cleared together.
 */
public class HomeFragment extends BaseFragment {

    // Scanner service connection and callback handler.
    private class BeaconConnection implements ServiceConnection, ScannerService.ScanCallback {

        /**
         * Called by the scanner for each detected beacon. The steps must stay in this order: clear
         * old data, record the new beacon, then flush. Flushing before recording would miss the
         * beacon that just arrived.
         */
        @Override
        public void onBeaconFound(BeaconFound beaconFound) {
            System.out.println("onScanDeviceResponse");
            // While an auto-open is pending, earlier beacon data is kept so it can still be used.
            // Otherwise each new beacon replaces what came before.
            if (!autoOpenPending) {
                clearBeaconData();
            }
            onBeaconReceived(beaconFound);
            flushPendingBeacons();
        }

        /**
         * The binder is cast without a check, so this connection only works with a service whose
         * binder is a ScannerService.LocalBinder.
         */
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            ScannerService.LocalBinder bindObj = (ScannerService.LocalBinder) binder;
            scannerService = bindObj.getService();
            // This registers the callback before marking data as loaded, so scan results can start
            // arriving as soon as the flag is true.
            scannerService.registerCallback(this);
            dataLoaded = true;
            AppLog.log("FragmentHome", "[iBC] Service Connected");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // The reference is dropped so no call goes to a service that is gone. Any code that
            // uses scannerService has to allow for null.
            scannerService = null;
        }

        /**
         * Lost beacons are ignored. Data is only replaced by the next found beacon.
         */
        @Override
        public void onBeaconLost(BeaconLost beaconLost) {

        }
    }

    // Broadcast action identifiers
    public static String closeNfcAction = "newpos.starwars.actCloseNFC";
    /**
     * These are static, so they hold one value for the whole process rather than one per fragment.
     */
    private static MovableFloatingActionButton floatingButton;
    private static Bitmap bitmap;
    public static Handler messageHandler;
    public static boolean checkThirdSegment;
    public static boolean isResumed;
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
     * This static list is shared by all instances and keeps its contents after the fragment is
     * destroyed.
     */
    public static ArrayList<PassCardAdapter.PassCard> passCards = new ArrayList<>();
    public static boolean admissionNoticeShown = false;
    public static String nfcAction = "";
    public static String currentClassName = "";
    public static String nfcCardNo = "";
    // Beacon identification details.
    public static String beaconUuid = "0549E9F7-6548-4185-A3FA-C3CAC0399265";
    public static String beaconMajor = "8069";
    public static String beaconMinor = "6831";
    public static String beaconExtra = "dObRplRKm1";
    /**
     * This is set to true only when the scanner service connects. Nothing here sets it back to
     * false.
     */
    public static boolean dataLoaded = false;
    public static boolean bannerLoaded = false;
    public static boolean autoOpenPending = false;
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
    private PlanAdapter planAdapter;
    private LinearLayout checkAllItemLayout;
    private LinearLayout.LayoutParams thirdTypeParams;
    private List<View> buttonViews;
    private ImageView checkAllIcon;
    private View bottomSpace;
    private RecyclerView entryRecycler;
    private ImageView introTeacherIcon;
    private int navMode;
    private EntryAdapter entryAdapter;
    private ImageView introSecondTeacherIcon;
    private int pageHeight;
    private ImageView introBrandIcon;
    private int pageWidth;
    private ImageView newsIcon;
    private TextView capacityText;
    private ViewGroup newHomeContainer;
    private TextView activeDaysText;
    private TextView entryText;
    private RecyclerView courseRecycler;
    private TextView entryInfoText;
    private CourseAdapter courseAdapter;
    private TextView entryNumText;
    private ConstraintLayout courseLayout;
    private TextView checkAllText;
    private TextView courseTitleText;
    private TextView introTeacherText;
    private int firstTypeCount;
    private List<CourseAdapter.Course> allCourses;
    private TextView introSecondTeacherText;
    private int secondTypeCount;
    private List<CourseSelection.Item> filteredCourses;
    private TextView introBrandText;
    private int thirdTypeCount;
    private TextView activityTitleText;
    private ImageView searchIcon;
    private ActivityAdapter activityAdapter;
    private TextView newsText;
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
    private Context context;
    private TextView secondTypeCountText;
    private CustomButtonAdapter customButtonAdapter;
    private LinearLayout shortcutLayout;
    private List<ThemeInfoResponse.customBtnBean.btnBean> customButtons;
    private Timer refreshTimer;
    private ConstraintLayout memberCardLayout;
    private ViewPager bannerPager;
    private BroadcastReceiver receiver;
    private ImageView memberCardIcon;
    private View pagerIndicator;
    private LinearLayout rootLayout;
    private TextView memberNameText;
    ProgressHelper progressHelper;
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
    private EntryAdapter passCardEntryAdapter;
    private GridAdapter gridAdapter;
    private TextView shortcutTeacherText;
    private RecyclerView mixedRecycler;
    private RecyclerView gridRecycler;
    private TextView noticeText;
    private MixedAdapter mixedAdapter;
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
    private BrandAdapter brandAdapter;
    private LinearLayout brandLayout;
    private RecyclerView brandRecycler;
    private ImageView brandIcon;
    /**
     * The refresh period is in milliseconds: 180000 ms is 3 minutes.
     */
    private int refreshInterval = 180000;
    private int headerHeight = 0;
    private int bannerHeight = 0;
    private int populationHeight = 0;
    private int courseHeight = 0;
    private ArrayList<String> targetIds = new ArrayList<>();
    private ArrayList<String> targetNames = new ArrayList<>();
    private ArrayList<String> targetDescs = new ArrayList<>();
    private ArrayList<String> targetImageUrls = new ArrayList<>();
    private ArrayList<String> promoteTypes = new ArrayList<>();
    private ArrayList<String> activeCounts = new ArrayList<>();
    private ArrayList<Integer> intList = new ArrayList<>();
    private ArrayList<String> capacityLimitEnabledFlags = new ArrayList<>();
    private ArrayList<String> brandCodes = new ArrayList<>();
    private ArrayList<String> planAvailables = new ArrayList<>();
    private ArrayList<String> countNowList = new ArrayList<>();
    private ArrayList<String> storeIds = new ArrayList<>();
    private ArrayList<String> capacityLimits = new ArrayList<>();
    private ArrayList<String> entryTypes = new ArrayList<>();
    private ArrayList<String> brandNames = new ArrayList<>();
    private ArrayList<String> focusFlags = new ArrayList<>();
    private ConfirmDialogFragment dataLoader = new ConfirmDialogFragment();
    /**
     * Starts at 1 unless a subclass changes it.
     */
    protected int defaultCheckInMode = 1;
    /**
     * This is read once, when the fragment is constructed. On a device without Bluetooth it is
     * null.
     */
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private BeaconConnection beaconConnection = new BeaconConnection();
    private List<BeaconEntry> beaconDataList = new ArrayList<>();
    private List<BeaconEntryItem> beaconDataList2 = new ArrayList<>();

    // Monitor scan events for errors.
    private DataObserver scanDataObserver = new DataObserver() {
        @Override
        public void update(Observable observable, Object arg) {
            super.update(observable, arg);
            ErrorEvent errorData = (ErrorEvent) arg;
            Log.i("FragmentHome", "mData---->>" + errorData.getCode());
            int errorCode = errorData.getCode();
            // Only code 500 is acted on, and all other codes are only logged. The static
            // messageHandler must be assigned before this runs, or it will throw.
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
            // Each population entry saves an "EntryInfotab" value before opening the tab, so the
            // tab can read which section to show. The save must stay before the showPopulationTab
            // call.
            switch (view.getId()) {
                // Every branch casts the host to MainActivity, so this fragment must only be
                // hosted by MainActivity.
                case com.bookfastpos.jumpclub.R.id.imageView_member:
                    ((MainActivity) getActivity()).openTab(MainActivity.TabType.MY, 0);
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
                    PrefUtil.putValue(context, "EntryInfotab", "2", "string");
                    ((MainActivity) getActivity()).showPopulationTab();
                    break;
                case com.bookfastpos.jumpclub.R.id.llPopulation_Type1:
                    PrefUtil.putValue(context, "EntryInfotab", "-2", "string");
                    ((MainActivity) getActivity()).showPopulationTab();
                    break;
                case com.bookfastpos.jumpclub.R.id.llPopulation_Type2:
                    // For Type2, nav modes 3 and 7 choose tab "-1" and every other mode chooses
                    // "1". The break inside the if keeps the fallback save from running as well.
                    if (navMode != 3 && navMode != 7) {
                        PrefUtil.putValue(context, "EntryInfotab", "1", "string");
                        ((MainActivity) getActivity()).showPopulationTab();
                        break;
                    }
                    PrefUtil.putValue(context, "EntryInfotab", "-1", "string");
                    ((MainActivity) getActivity()).showPopulationTab();
                    break;
                case com.bookfastpos.jumpclub.R.id.llPopulation_Type3:
                    // Type3 is the reverse case: only nav mode 5 chooses "-1", and all other modes
                    // choose "1".
                    if (navMode == 5) {
                        PrefUtil.putValue(context, "EntryInfotab", "-1", "string");
                        ((MainActivity) getActivity()).showPopulationTab();
                        break;
                    }
                    PrefUtil.putValue(context, "EntryInfotab", "1", "string");
                    ((MainActivity) getActivity()).showPopulationTab();
                    break;
                case com.bookfastpos.jumpclub.R.id.txt_see_all:
                    ((MainActivity) getActivity()).openTab(MainActivity.TabType.MY, 1);
                    break;
                case com.bookfastpos.jumpclub.R.id.txt_shortcut_class:
                    ((MainActivity) getActivity()).openTab(MainActivity.TabType.INTRODUCTION, 1);
                    break;
                case com.bookfastpos.jumpclub.R.id.txt_shortcut_store:
                    ((MainActivity) getActivity()).openTab(MainActivity.TabType.INTRODUCTION, 2);
                    break;
                case com.bookfastpos.jumpclub.R.id.txt_shortcut_teacher:
                    ((MainActivity) getActivity()).openTab(MainActivity.TabType.INTRODUCTION, 0);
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
            // NfcHelper is initialised on every click, so the state is read fresh each time rather
            // than cached.
            NfcHelper.init(context);
            int nfcState = NfcHelper.getState();
            // State 0 still opens the dialog, but with the flag set to false. The global
            // nfcEnabled flag is updated before the dialog is shown.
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
                promptEnableNfc();
            } else if (nfcState == 1) {
                AppConfig.nfcEnabled = true;
                NfcScanDialog nfcDialog = new NfcScanDialog();
                nfcDialog.setCancelable(true);
                nfcDialog.show(getChildFragmentManager(), "FragmentHome");
            }
        }
    };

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
                    // Only nav mode 1 sends the entry-info item to tab "-2". All other modes use
                    // "2".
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
                    ((MainActivity) getActivity()).openTab(MainActivity.TabType.INTRODUCTION, 0);
                    break;
                case com.bookfastpos.jumpclub.R.id.item_intro_brand:
                case com.bookfastpos.jumpclub.R.id.txt_intro_brand:
                    ((MainActivity) getActivity()).openTab(MainActivity.TabType.INTRODUCTION, 2);
                    break;
                case com.bookfastpos.jumpclub.R.id.item_entry_num:
                    // This follows the same mode rule as Type2 in menuClickListener: modes 3 and 7
                    // choose "-1", and the rest choose "1".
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
                    checkAdmissionNotice();
                    break;
                case com.bookfastpos.jumpclub.R.id.item_check_all:
                case com.bookfastpos.jumpclub.R.id.txt_check_all:
                    // This follows the same mode rule as Type3: only mode 5 chooses "-1".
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

            new DetailItemBinder(getContext(), dialog,
                    item.getTag(com.bookfastpos.jumpclub.R.id.tag_first),
                    item.getTag(com.bookfastpos.jumpclub.R.id.tag_second));
        }

        @Override
        public void onCancel() {
        }

    };

    // Check if there is booking data for today.
    private boolean hasBookingToday() {
        // Fills filteredCourses with the courses whose code starts with today's date, and returns
        // whether there was at least one. A code is expected to look like "<date> <time>", and
        // only the part before the first space is compared.
        String today = getDate();
        // The old list is cleared before it is replaced, so anything still holding a reference to
        // it sees it become empty.
        if (filteredCourses != null) {
            filteredCourses.clear();
        }
        filteredCourses = new ArrayList<>();

        boolean hasToday = false;
        // allCourses must not be null here, because size() is called on it.
        if (allCourses.size() > 0) {
            for (int index = 0; index < allCourses.size(); index++) {
                String courseCode = allCourses.get(index).getCode();
                // Courses with an empty or null code are skipped and never count as today.
                if (!TextUtils.isEmpty(courseCode)) {
                    String courseDate = courseCode.split(" ")[0];
                    // getDate() must return the same date format that course codes start with, or
                    // no course will ever match.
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
            nfcCardNo = "";
        }

        return hasToday;
    }

    // Reset population-related lists.
    private void clearPopulationLists() {
        // These lists are read by index, so they are cleared together to keep them aligned.
        brandCodes.clear();
        planAvailables.clear();
        countNowList.clear();
        capacityLimits.clear();
        storeIds.clear();
        brandNames.clear();
        entryTypes.clear();
        focusFlags.clear();
    }

    // Clear user-specific lists.
    private void clearUserLists() {
        // These lists are also read by index, so they are cleared as one group.
        targetIds.clear();
        targetNames.clear();
        targetDescs.clear();
        targetImageUrls.clear();
        promoteTypes.clear();
        activeCounts.clear();
        intList.clear();
        capacityLimitEnabledFlags.clear();
    }

    // Returns the time in milliseconds, or 0 when the text cannot be parsed.
    public static long parseDateTime(String dateTime) {
        // A new format object is created on each call, so concurrent callers never share one
        // instance.
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        long millSec = 0;
        try {
            // If the text does not parse, 0 is returned, so 0 cannot tell a failed parse apart
            // from the epoch. A null argument is not caught here.
            Date date = df.parse(dateTime);
            millSec = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millSec;
    }

}
