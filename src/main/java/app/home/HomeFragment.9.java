package app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bookfastpos.jumpclub.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdetia.doraemon.MainActivity;
import com.galdetia.doraemon.command.API_command;
import com.galdetia.doraemon.data.response.course.InfoPromoteResponse;
import com.galdetia.doraemon.data.response.theme.ThemeInfoResponse;
import com.galdetia.doraemon.utils.MovableFloatingActionButton;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import adapter.CourseAdapter;
import adapter.CustomShortcutAdapter;
import base.BaseFragment;
import beacon.BeaconRecord;
import beacon.IBeacon;
import ble.BleDevice;
import button.CustomButtonAdapter;
import app.checkio.BaseDialogFragment;
import checkin.CheckInDialogFragment;
import app.checkio.CheckIoDialogFragment;
import config.AppConfig;
import dialog.ConfirmDialogFragment;
import dialog.CoverRemindDialog;
import dialog.DialogButton;
import banner.PageIndicatorAdapter;
import info.EcInfoDialog;
import member.MemberInfoDialog;
import api.ApiClient;
import observer.DataNotifier;
import passcard.PasscardListResponse;
import promote.HomeAdapter;
import account.CoverRemindResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import passcard.UserPasscardList;
import util.AppLog;
import util.CacheStore;
import util.PrefUtil;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

public class HomeFragment extends BaseFragment {

    private Context context;
    LinearLayout searchLayout, bottomLayout;
    FrameLayout dialogContainer;
    TextView logoNameText;
    ImageView headerBackIcon;

    private TextView promoteIn;
    View dividerView;

    private ArrayList<String> targetIds = new ArrayList<>();
    private ArrayList<String> targetNames = new ArrayList<>();
    private ArrayList<String> targetDescs = new ArrayList<>();
    private ArrayList<String> targetImageUrls = new ArrayList<>();
    private ArrayList<String> promoteTypes = new ArrayList<>();
    private ArrayList<String> activeCounts = new ArrayList<>();
    private ArrayList<Integer> intList = new ArrayList<>();
    private ArrayList<String> planAvailables = new ArrayList<>();
    private ArrayList<Object> adapterContext;
    private HomeAdapter cardAdapter;
    private RecyclerView promoteListRecycler;
    private TextView emptyPromoteText;
    private CustomButtonAdapter customBtnAdapter;

    private CustomShortcutAdapter customShortcutAdapter;
    private RecyclerView shortcutRecycler;

    private RecyclerView beaconList;
    private PageIndicatorAdapter beaconAdapter;
    private List<BeaconRecord> beaconDataList = new ArrayList<>();
    private List<IBeacon> beaconDataList2 = new ArrayList<>();
    private BroadcastReceiver nfcReceiver;

    public static boolean checkThirdSegment;

    public static ArrayList<PasscardListResponse.PasscardSummary> cardList = new ArrayList<>();
    private ConfirmDialogFragment dataLoader = new ConfirmDialogFragment();

    private ConstraintLayout giftLayout;
    private LinearLayout tranActionLay, diamondLayout;
    private ImageView noticeIcon;
    private List<View> pageViews;
    private List<CourseAdapter.Course> filteredCourses;

    private ImageView actionImage, bannerImage, bannerImage2;
    private TextView tranActionText, diamondText, activeDaysNum;
    private RecyclerView bannerList, bannerList2;
    private TextView btnClose, bannerTitle;
    private static MovableFloatingActionButton floatingButton;
    private static Bitmap logoBitmap;

    public static boolean admissionNoticeShown = false;

    public static String nfcAction = "";
    public static String currentClassName = "";

    public static String closeNfcAction = "newpos.starwars.actCloseNFC";

    public static String entryByNfcAction = "newpos.starwars.actEntryByNFC";

    public static String exitByNfcAction = "newpos.starwars.actExitByNFC";

    public static String checkInByNfcAction = "newpos.starwars.actCheckInByNFC";

    public static String checkInAction = "newpos.starwars.actCheckIn";

    public static String entryCheckInByNfcAction = "newpos.starwars.actEntryCheckInByNFC";

    public static String beaconUuid = "0549E9F7-6548-4185-A3FA-C3CAC0399265";
    public static String beaconMajor = "8069";
    public static String beaconMinor = "6831";
    private int pageWidth;

    public static String apiKey = "YOUR_API_KEY";
    public static boolean bannerLoaded = false;
    public static boolean autoOpenPending = false;

    private void applyThemeInfo() {
        Gson gson = new Gson();
        String jsonData = CacheStore.read(getContext(), "THEME_DATA"); // 讀取已保存的 JSON
        Type type = new TypeToken<ThemeInfoResponse>(){}.getType();
        ThemeInfoResponse themeInfo = gson.fromJson(jsonData, type);
        // gson.fromJson returns null when nothing is cached, so theming is skipped until
        // THEME_DATA has been saved. getLogo() must not be null once a theme is present.
        if (themeInfo != null) {
            String logoResource = themeInfo.getLogo().getLogoUrl();
            String logoName = themeInfo.getLogo().getLogoName();
            String logoColor = themeInfo.getLogo().getLogoColor();
            // Only an exactly empty logo URL hides the icon. A null URL goes on to Uri.parse. A
            // malformed URL is only logged, and the icon stays as it is.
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
            // An empty logo name hides the whole bottom layout. Otherwise logoColor must parse as
            // a colour, or setTextColor's argument throws.
            if ("".equals(logoName)) {
                bottomLayout.setVisibility(GONE);
            }else {
                Typeface logoFont = null;
                // pageWidth selects the logo style here. 1, 2 and any other value pick a font. 3
                // keeps the default font in bold and instead tints searchLayout with the theme's
                // background colour, which must be a colour string that Color.parseColor accepts.
                if(pageWidth == 1){
                    logoFont = ResourcesCompat.getFont(getContext(), R.font.staatliches_regular);
                }else if(pageWidth == 2){
                    logoFont = ResourcesCompat.getFont(getContext(), R.font.notoseriftc_regular);
                }else if(pageWidth == 3){
                    searchLayout.setBackgroundColor(Color.parseColor(themeInfo.getBackgroundColor()));
                }else{
                    logoFont = ResourcesCompat.getFont(getContext(), R.font.notoseriftc_bold);
                }
                if(pageWidth == 3){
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
        // The gift layout shows only when time cards are enabled and a timeCardId is set; null or
        // empty both hide it.
        if ( AppConfig.nfcCheckinEnabled ) {
            if (TextUtils.isEmpty(AppConfig.memberToken)) {
                giftLayout.setVisibility(GONE);
            } else {
                giftLayout.setVisibility(VISIBLE);
            }
        } else {
            giftLayout.setVisibility(GONE);
        }
    }

    private void showPromoteList(ArrayList<InfoPromoteResponse.DataBean> resList) {
        // The previous contents are cleared first so that repeated calls do not append to the old
        // lists.
        clearUserLists();
        if (resList != null) {
            // An empty list and a null list are handled the same way: both the recycler and the
            // empty-text view are hidden and no adapter is set.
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
                // Visibility depends on promoteType. For course and teacher it needs activeCount
                // above 0; Integer.valueOf throws on a null or non-numeric count. For passcard and
                // ticket it needs planAvailable equal to "true", ignoring case; any other value,
                // including null, hides the item. All other types are always shown. A null
                // promoteType throws here.
                if (promoteType.equals("course") || promoteType.equals("teacher")) {
                    isShown = Integer.valueOf(activeCount) > 0;
                } else if (promoteType.equals("passcard") || promoteType.equals("ticket")) {
                    isShown = Boolean.valueOf(planAvailable);
                } else {
                    isShown = true;
                }
                // The eight lists are filled in lockstep, one entry per shown item, so index i
                // refers to the same promotion in every list handed to setItems.
                if (isShown) {
                    this.targetIds.add(targetId);
                    this.targetNames.add(targetName);
                    // String.valueOf turns a null description, image URL or count into the text
                    // "null" rather than storing null.
                    this.targetDescs.add(String.valueOf(targetDesc));
                    this.targetImageUrls.add(String.valueOf(targetImgUrl));
                    this.activeCounts.add(String.valueOf(activeCount));
                    this.promoteTypes.add(promoteType);
                    this.intList.add(order);
                    this.planAvailables.add(planAvailable);
                }
            }
            // Three rows that scroll horizontally; items fill column by column.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, RecyclerView.HORIZONTAL, false);
            promoteListRecycler.setLayoutManager(layoutManager);
            cardAdapter = new HomeAdapter(context, getChildFragmentManager(), adapterContext) {
            };
            cardAdapter.setItems(targetIds, targetNames, targetDescs, targetImageUrls, promoteTypes, activeCounts, intList, planAvailables);
            promoteListRecycler.setAdapter(cardAdapter);
            customBtnAdapter.notifyDataSetChanged();
        } else {
            emptyPromoteText.setVisibility(GONE);
            promoteListRecycler.setVisibility(GONE);
        }
    }

    private void showMessageDialog(String level, String title, String message) {
        dataLoader.setTitle(title);
        dataLoader.setMessage(message);
        dataLoader.setType(0);

        final DialogButton btnReturnHome = new DialogButton(getString(R.string.default_text_confirm));
        btnReturnHome.setTextColor(Color.parseColor(AppConfig.themeColor));

        final DialogButton cancelBtnStatus = new DialogButton(getString(R.string.default_text_determine));
        cancelBtnStatus.setTextColor(Color.parseColor(AppConfig.themeColor));
        final DialogButton cancelBtnStatus2 = new DialogButton(getString(R.string.default_text_cancel));
        cancelBtnStatus2.setTextColor(Color.parseColor(AppConfig.themeColor));

        // All branches reuse the single dataLoader instance. Its title, message and type are set
        // before the buttons are added. An unknown level adds no buttons and never shows the
        // dialog.
        switch (level) {
            case "DEFAULT":
                cancelBtnStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dataLoader.dismiss();
                    }
                });
                dataLoader.addButton("CONFIRM", cancelBtnStatus);
                dataLoader.show(getChildFragmentManager(), "FragmentHome");
                break;
            case "FAILED": {
                cancelBtnStatus2.setOnClickListener(null);
                dataLoader.addButton("CANCEL", cancelBtnStatus2);
                cancelBtnStatus.setOnClickListener(null);
                dataLoader.addButton("CONFIRM", cancelBtnStatus);
                dataLoader.setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                dataLoader.show(getChildFragmentManager(), "FragmentHome");
                break;
            }
            case "SUCCESS": {
                cancelBtnStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dataLoader.dismiss();
                        getActivity().onBackPressed();
                    }
                });
                dataLoader.addButton("CONFIRM", cancelBtnStatus);
                dataLoader.show(getChildFragmentManager(), "FragmentHome");
                break;
            }
            case "HINT": {
                // In HINT, cancel also goes back and restores the status bar, while the retry
                // button only dismisses the dialog.
                cancelBtnStatus2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dataLoader.dismiss();
                        getActivity().onBackPressed();
                        ((MainActivity) getActivity()).restoreStatusBar(true);
                    }
                });
                dataLoader.addButton("CANCEL", cancelBtnStatus2);
                btnReturnHome.setText(getString(R.string.custom_dialog_retry));
                btnReturnHome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dataLoader.dismiss();
                    }
                });
                dataLoader.addButton("OTHER", btnReturnHome);
                dataLoader.show(getChildFragmentManager(), "FragmentHome");
                break;
            }
            case "OVERDRAFT": {
                cancelBtnStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dataLoader.dismiss();
                    }
                });
                dataLoader.addButton("CONFIRM", cancelBtnStatus);
                // The top-up button is added only when top-up is enabled. Its URL is the brand
                // base plus storeId when useBrandUrl is set, otherwise the default base; the
                // top-up path is appended in both cases.
                if(AppConfig.hasEcTab){
                    btnReturnHome.setText(getString(R.string.timecount_slect_item1));
                    btnReturnHome.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String message = AppConfig.useCustomDomain ? AppConfig.customDomainUrl + AppConfig.token + AppConfig.ecPath : AppConfig.apiBaseUrl + AppConfig.ecPath;
                            EcInfoDialog infoDialog = new EcInfoDialog();
                            infoDialog.setTitle(getContext().getString(R.string.timecount_slect_item1));
                            infoDialog.setContent(message);
                            infoDialog.setUrlMode(true);
                            infoDialog.show(getChildFragmentManager(), "FragmentHome");
                            dataLoader.dismiss();
                        }
                    });
                    dataLoader.addButton("OTHER", btnReturnHome);
                }
                dataLoader.show(getChildFragmentManager(), "FragmentHome");
                break;
            }
        }
    }

    private void checkInWithSession() {
        hasBookingToday();
        String sessionId = PrefUtil.get(getContext(), "sessionId", "string");
        // The dialog opens only when a session id is stored. hasBookingToday runs first, and the
        // course list passed to the dialog is filteredCourses as it stands at that point.
        if (sessionId != null) {
            BaseDialogFragment dataLoader = new CheckInDialogFragment();
            CheckInDialogFragment.setCourses(filteredCourses, currentClassName);
            dataLoader.show(getChildFragmentManager(), "FragmentHome");
        }
    }

    private void openPendingEntry() {
        String sessionId = PrefUtil.get(getContext(), "sessionId", "string");
        if (sessionId != null) {
            BaseDialogFragment dataLoader = new CheckIoDialogFragment();
            // The mode is set statically from nfcAction before the dialog is shown, so the dialog
            // reads whichever action was stored last.
            CheckIoDialogFragment.setCheckIoMode(nfcAction);
            dataLoader.show(getChildFragmentManager(), "FragmentHome");
        }
    }

    private void showMemberInfo() {
        MemberInfoDialog memberDialog = new MemberInfoDialog();
        memberDialog.show(getChildFragmentManager(), "FragmentHome");
    }

    /**
     * The reference is cleared only after a successful unregister. A failure is logged and the
     * receiver is kept.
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

    private void refreshTimeCard() {
        // The timer text is refreshed only while the floating button is shown and an entry time is
        // stored. Elapsed time is now minus the parsed entry time; for example, 90000 ms since
        // entry is formatted by formatDuration. scheduleLoad is called on each refresh.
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
     * New sightings are buffered in beaconDataList2 until flushPendingBeacons moves them over. A
     * beacon whose address already exists, compared case-insensitively, only gets its timestamp
     * and RSSI refreshed, and the method returns at the first match.
     */
    private void onBeaconReceived(BleDevice beacon) {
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

    private void refreshLogoImage() {
        headerBackIcon.setImageDrawable(new BitmapDrawable(getResources(), logoBitmap));
    }

    /**
     * Moves buffered beacons into beaconDataList as BeaconRecord entries, with the UUID
     * upper-cased. Each one is then passed to onTargetBeaconDetected. With nothing buffered it
     * returns before logging the separator lines.
     */
    private void flushPendingBeacons() {
        if (beaconDataList2.size() <= 0) {
            return;
        }
        AppLog.error("FragmentHome", "[iBC] * * * * * * * * * * * * * * ");
        for (int i = 0; i < beaconDataList2.size(); i++) {
            // Each buffered beacon is taken out of the pending list here as it is moved into
            // beaconDataList. An address that is already known is therefore updated in place by
            // onBeaconReceived and never buffered twice.
            IBeacon buffered = beaconDataList2.remove(i);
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

    private void updateTimeCard(UserPasscardList resBody) {
        if (resBody != null) {
            if (resBody.getPasscardInfos().size() > 0) {
                // With a timeCardId of null the button stays hidden even though passcards exist.
                // An empty string still passes this check.
                if (AppConfig.memberToken != null) {
                    floatingButton.setVisibility(VISIBLE);
                    // Only the first passcard's entry time is stored. An empty passcard list hides
                    // the button and overwrites the stored time with "", which stops
                    // refreshTimeCard from running. A null body changes nothing.
                    String entryTime = ((UserPasscardList.PasscardInfo) resBody.getPasscardInfos().get(0)).getEntryAt();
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
     * Returns false when nothing has been stored yet, so the admission notice is shown the first
     * time. Otherwise it decides whether the stored confirmation key still matches the current key
     * from buildTimestampKey.
     */
    private boolean isNoticeConfirmed(String lastConfirm) {
        if (lastConfirm == null) {
            return false;
        }
        String[] currentParts = buildTimestampKey().split("_");
        String[] storedParts = lastConfirm.split("_");
        // Both keys are split on "_" and compared part by part. The first two parts must always
        // match; the third is compared only when checkThirdSegment is set. A stored key with fewer
        // than three parts fails only if checkThirdSegment is set, and only once the first two
        // parts have matched.
        return currentParts[0].equals(storedParts[0]) &&
                currentParts[1].equals(storedParts[1]) &&
                (!checkThirdSegment || currentParts[2].equals(storedParts[2]));
    }

    private void onTargetBeaconDetected(String uuid, String major, String minor) {
        // The UUID arrives upper-cased from flushPendingBeacons, so beaconUuid must stay in upper
        // case for equals() to match. Major and minor are compared as decimal strings.
        if (uuid.equals(beaconUuid) && major.equals(beaconMajor) && minor.equals(beaconMinor)) {
            // bannerLoaded latches to true on the first match, so later sightings of the same
            // beacon do nothing. The scan is stopped and the pending entry is opened only when
            // autoOpenPending is also set at that moment.
            if(bannerLoaded == false) {
                bannerLoaded = true;
                if (autoOpenPending) {
                    stopBeaconScan();
                    openPendingEntry();
                }
            }
        }
    }

    /**
     * The observer is removed here, matching the addObserver in onResume; the population timer is
     * stopped as well.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        stopPopulationTimer();
        DataNotifier.getInstance().deleteObserver(scanDataObserver);
    }

    public void clearBeaconData() {
        if ((beaconDataList.size() > 0)) {
            // Removing a list from itself empties it, the same as calling clear().
            beaconDataList.removeAll(beaconDataList);
        }
        if (beaconDataList2.size() > 0) {
            beaconDataList2.removeAll(beaconDataList2);
        }
        AppLog.log("FragmentHome", "[iBC] clear Beacon Data");
    }

    public void checkAdmissionNotice() {
        String recordDate;
        // The stored flag is read as a string and parsed: only "true", ignoring case, enables the
        // notice, and null reads as false. When the notice is off or already confirmed, the wallet
        // loads directly; otherwise MainActivity shows the notice.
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
     * The observer is added on every resume, but onDestroy removes it only once.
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
    }

    /**
     * Scanning and the NFC receiver stop when the fragment is no longer visible. onResume
     * registers the receiver again.
     */
    @Override public void onStop() {
        super.onStop();
        unregisterNfcReceiver();
        stopBeaconScan();
    }

    public void checkCoverRemind() {
        ApiClient.init(); API_command api = ApiClient.retrofit.create(API_command.class);
        String TAG = "CoverRemindAPI";
        String STATUS = "Response";
        ApiClient.logRequest("FragmentHome", TAG);
        Call<CoverRemindResponse> aPIPostCoverRemind = api.CheckCoverRemind(AppConfig.token, AppConfig.memberId);
        aPIPostCoverRemind.enqueue(new Callback<CoverRemindResponse>() {
            @Override
            public void onResponse(Call<CoverRemindResponse> call, Response<CoverRemindResponse> response) {
                // A successful response normally has no error body; the body branch is the one
                // that may show the remind dialog. When shouldRemind is false, the response is
                // only logged.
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
                // On a network failure, no URL or status code is available, so empty strings are
                // logged in their place.
                ApiClient.logResponse("FragmentHome", STATUS, TAG, "", "", t.getMessage());
            }
        });
    }

}
