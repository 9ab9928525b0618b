/*
 * Main screen of the app: a bottom tab bar bound to a ViewPager of top-level pages, plus
 * full-screen fragments that show methods place in main_root on a named back stack. onCreate shows
 * a logo fragment and installs a layout listener; a Back press while the logo is on top builds the
 * tabs, and a 3 s timer then pops the logo and handles any push-notification extras. The tabs list
 * fixes tab positions and must match the order in which pages are added to the pager adapter,
 * since tabs are looked up by index. Static appContext and uiHandler let other screens reach the
 * activity: message 900 reinstalls the layout listener, 901 reloads tab icons, 902 broadcasts that
 * the tab bar is sized, and 911 removes the listener. New intents carry NFC tag text, which is
 * parsed into broadcasts for the home page.
 */
package com.galdetia.doraemon;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.bookfastpos.jumpclub.R;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;

import account.AccountDetailFragment;
import account.AccountFragment;
import app.account.MyAccountInfoFragment;
import account.VoidedTicketFragment;

import app.passcard3.CourseAdapter;
import app.passcard3.PassCardAdapter;

import analytics.Analytics;
import analytics.AnalyticsEvent;

import banner.BannerDialog;

import base.BaseActivity;

import config.AppConfig;
import common.ErrorEvent;

import course.CourseDetailFragment;
import course.CourseSummaryFragment;

import empty.EmptyFragment;

import observer.DataNotifier;

import gift.GiftBoxFragment;

import home.BookingRecordFragment;
import app.home.CourseInfoFragment;
import home.CoursePayFragment;
import app.home.HomeFragment;
import home.MainFragment;

import introduction.IntroductionFragment;

import app.login.LoginDialogCallback;
import app.login.LoginDialogFragment;

import app.logo.LogoFragment;

import member.MemberInfoFragment;

import message.MessageCenterFragment;

import model.CourseSummaryParams;

import nfc.NfcHelper;

import pager.PasscardTabPagerAdapter;

import telrobex.PassCardInfosFragment;

import picker.PickerConfig;
import picker.PickerFragment;
import picker.PopulationSearchFragment;
import picker.ResultCallback;

import population.EntryNoticeFragment;
import population.PopulationInfoFragment;
import population.PopulationRecordFragment;
import population.PopulationTabFragment;

import app.passcard2.QrControlFragment;

import info.EcInfoDialog;
import app.checkio.BaseDialogFragment;
import setting.SettingsFragment;

import store.StoreInfoFragment;

import teacher.TeacherInfoFragment;

import app.ticket.TicketDecreaseFragment;
import app.ticket.TicketIncreaseFragment;
import app.ticket.TicketRecordFragment;

import ticket.TicketDetailDialog;

import fragment.passcard.DecreaseRecordFragment;
import fragment.passcard.IncreaseRecordFragment;
import fragment.passcard.PasscardActivityHost;
import fragment.passcard.PasscardUsageHistoryFragment;

import util.AppLog;
import util.AppSetup;
import util.DrawableFactory;
import util.PrefUtil;
import util.TextColors;
import util.ViewStyler;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Each show method follows one pattern: reuse or create the fragment, set its arguments, replace
 * main_root and push a named back stack entry. onBackPressed pops one entry when the top fragment
 * is one of the types it lists.
 */
public class MainActivity extends BaseActivity {
    /**
     * Center button drawn over the EMPTY tab slot; it stays hidden unless loadTabIcons finds a tab
     * with an empty title.
     */
    FrameLayout tabCenterLayout;
    ImageView tabCenterImage;
    TextView tabCenterText;
    /**
     * Shadow bar shown only in the plain style (homeStyle 0 or any value above 3), and hidden by
     * the pill styles.
     */
    TabLayout tabShadow;
    TabLayout tabLayout;
    /**
     * Set to this activity in onCreate and used for preferences, resources and broadcasts; a
     * recreated activity overwrites it.
     */
    public static Context appContext;
    /**
     * Created in onCreate on the main looper; the layout callback and other screens post the
     * numbered messages handled there.
     */
    public static Handler uiHandler;
    ViewPager contentPager;
    /**
     * Pages are added in setupTabs in the same order as the tabs list, so a tab's index in tabs is
     * also its page index here.
     */
    PasscardTabPagerAdapter pagerAdapter;

    /**
     * Banner that showNoNetwork slides in and out; its cancel icon calls retryLoad.
     */
    RelativeLayout noNetworkLayout;
    public ImageView noNetworkCancel;

    /**
     * Overlay whose visibility is the loading state read by isLoading, showLoading and
     * hideLoading.
     */
    ViewGroup loadingLayout;
    ImageView loadingImage;

    /**
     * Cached screens, built on first use and reused. The show methods set fresh arguments on every
     * call, logout replaces qrControlFragment, Back clears giftBoxFragment, and showCourseSummary
     * always builds a new courseSummaryFragment.
     */
    private MessageCenterFragment messageCenterFragment;
    private CourseInfoFragment courseReserveFragment;
    private CoursePayFragment checkoutFragment;
    private BookingRecordFragment bookingRecordFragment;
    private QrControlFragment qrControlFragment;
    private TeacherInfoFragment teacherInfoFragment;
    private CourseDetailFragment courseDetailFragment;
    private StoreInfoFragment storeInfoFragment;
    private VoidedTicketFragment voidedTicketFragment;
    private TicketRecordFragment ticketRecordFragment;
    private PasscardActivityHost passcardRecordFragment;
    private GiftBoxFragment giftBoxFragment;
    private PassCardInfosFragment passcardInfosFragment;
    private MemberInfoFragment memberInfoFragment;
    private LogoFragment logoFragment;
    private SettingsFragment settingsFragment;
    private CourseSummaryFragment courseSummaryFragment;
    private PopulationSearchFragment populationSearchFragment;
    private PickerFragment pickerFragment;
    private EntryNoticeFragment entryNoticeFragment;
    private PopulationTabFragment populationTabFragment;
    private PasscardUsageHistoryFragment passcardUsageFragment;

    /**
     * Natural tab bar size from the first layout pass; both stay 0 until that pass runs and later
     * feed the pill background size.
     */
    public int contentWidth;
    public int contentHeight;

    //NFC區域
    protected NfcAdapter nfcAdapter; //建立一個NFC物件
    /**
     * Built in onStart, which runs before onResume, so it exists when foreground dispatch is
     * enabled there.
     */
    private PendingIntent nfcPendingIntent;

    /**
     * Ordered tab types. It stays empty until setupTabs runs, and onBackPressed relies on that to
     * build the tabs only once.
     */
    public ArrayList<TabType> tabs = new ArrayList<>();

    /**
     * EMPTY marks the slot under the center button; tabTitle gives it no title, which is how
     * loadTabIcons finds it.
     */
    public enum TabType {
        EMPTY,
        INDEX,
        COURSE,
        MY,
        INTRODUCTION;
    }

    /**
     * previousTab is saved before each switch, so a cancelled login can return to the tab shown
     * before MY.
     */
    public TabType previousTab;
    /**
     * Both start on INDEX, the tab setupTabs selects first.
     */
    public TabType currentTab = previousTab = TabType.INDEX;
    /**
     * Selected-state icons, resolved only for homeStyle 3, where showSelectedTabIcon swaps them
     * in.
     */
    private int selectedHomeIconId;
    private int selectedCourseIconId;
    private int selectedEcIconId;
    private int selectedMyIconId;
    private int selectedInfoIconId;
    /**
     * Intrinsic width of the tab icon placeholder; loadTabIcons overwrites it for each tab, and
     * setupTabs reads it to size the center image.
     */
    private int tabIconWidth;

    /**
     * Handles tab changes: analytics, status bar colour, currentTab bookkeeping, and a login
     * prompt for MY.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {

        // One dialog instance is reused for every MY selection made without a session; its
        // callback is replaced each time.
        final LoginDialogFragment loginDialog = new LoginDialogFragment();

        // Tabs are matched by their title text, not by position, so the order of tabs does not
        // matter here. previousTab is updated even when no branch matches.
        private void handleTabSelection(TabLayout.Tab tab, boolean isReselected) {

            previousTab = currentTab;

            // Home tab: pill styles 1 and 2 use the layout background with dark status icons;
            // other styles take the home colours from updateStatusBar.
            if (tab.getText().toString().equals(getString(R.string.fragment_main_tab_home_title))) {
                Analytics.getInstance().getTracker().track(isReselected ? AnalyticsEvent.TabBar_Home_Reselected : AnalyticsEvent.TabBar_Home_Selected);
                if (AppConfig.homeStyle == 1 || AppConfig.homeStyle == 2) {
                    applyStatusBar(getResources().getColor(R.color.color_layout_background), View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    updateStatusBar(true);
                }
                currentTab = TabType.INDEX;
            } else if (tab.getText().toString().equals(getString(R.string.fragment_main_tab_course_title))) {
                Analytics.getInstance().getTracker().track(isReselected ? AnalyticsEvent.TabBar_Course_Reselected : AnalyticsEvent.TabBar_Course_Selected);
                updateStatusBar(false);
                currentTab = TabType.COURSE;
            } else if (tab.getText().toString().equals(getString(R.string.fragment_main_tab_my_title))) {
                Analytics.getInstance().getTracker().track(isReselected ? AnalyticsEvent.TabBar_My_Reselected : AnalyticsEvent.TabBar_My_Selected);
                updateStatusBar(false);
                currentTab = TabType.MY;
                // A non-null sessionId preference counts as logged in; the gift box, message
                // center and notification paths use the same check.
                String isLogin = PrefUtil.get(getBaseContext(), "sessionId", "string");
                if (isLogin != null) {
                    Analytics.getInstance().getTracker().track(AnalyticsEvent.TabBar_My_Is_Login);
                } else {
                    Analytics.getInstance().getTracker().track(AnalyticsEvent.TabBar_My_Not_Login);
                    // Cancelling restores currentTab and selects that tab again. Selection runs
                    // this handler once more, leaving both currentTab and previousTab on the
                    // restored tab.
                    loginDialog.setDialogCallback(new LoginDialogCallback() {
                        @Override
                        public void onCancel() {
                            selectTab(currentTab = previousTab, false);
                        }

                        @Override
                        public void onLoginFinished(boolean success) {

                        }
                    });
                    // The activity's simple name is the tag used for every dialog shown from this
                    // class.
                    loginDialog.show(getSupportFragmentManager(), MainActivity.class.getSimpleName());
                }
            } else if (tab.getText().toString().equals(getString(R.string.fragment_main_tab_about_title))) {
                Analytics.getInstance().getTracker().track(isReselected ? AnalyticsEvent.TabBar_Introduction_Reselected : AnalyticsEvent.TabBar_Introduction_Selected);
                updateStatusBar(false);
                currentTab = TabType.INTRODUCTION;
            }
        }

        @Override
        public void onTabReselected(final TabLayout.Tab tab) {
            handleTabSelection(tab, true);

        }

        @Override
        public void onTabSelected(final TabLayout.Tab tab) {
            handleTabSelection(tab, false);

            // Style 3 shows a separate selected icon, so every tab is reset first and the chosen
            // one switched over.
            if (AppConfig.homeStyle == 3) {
                resetTabViews();
                showSelectedTabIcon(tab.getPosition());
            }

            // The tab bar and its tabs take no taps for 500 ms after each selection to absorb
            // rapid repeat taps. The handler is bound to the current (main) thread's looper.
            tabLayout.setEnabled(false);
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                tabLayout.getTabAt(i).view.setClickable(false);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tabLayout.setEnabled(true);
                    for (int i = 0; i < tabLayout.getTabCount(); i++) {
                        tabLayout.getTabAt(i).view.setClickable(true);
                    }
                }
            }, 500);
        }

        @Override
        public void onTabUnselected(final TabLayout.Tab tab) {

        }
    };

    /**
     * Restores every style 3 tab to its normal icon layout. Child 0 of the TabLayout is the strip
     * that holds one view per tab, and each view is a tabs_main_item2 custom view. Text is shown
     * again only when tabTextVisible is set.
     */
    private void resetTabViews() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i).findViewById(R.id.tabs_layout).setVisibility(View.VISIBLE);
            if (AppConfig.tabTextVisible) {
                ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i).findViewById(R.id.tabs_text).setVisibility(View.VISIBLE);
            }
            ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i).findViewById(R.id.tabs_icon_selected).setVisibility(View.GONE);
        }
    }

    /**
     * Sets the colour and replaces the whole system UI visibility value. Passing 0 clears the
     * light-status flag, so the status icons turn light.
     */
    private void applyStatusBar(int color, int systemUiFlag) {
        getWindow().setStatusBarColor(color);
        getWindow().getDecorView().setSystemUiVisibility(systemUiFlag);
    }

    /**
     * Hides the normal layout of one tab and shows its selected icon; resetTabViews undoes it for
     * all tabs.
     */
    private void showSelectedTabIcon(int position) {
        ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(position).findViewById(R.id.tabs_layout).setVisibility(View.GONE);
        ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(position).findViewById(R.id.tabs_icon_selected).setVisibility(View.VISIBLE);
    }


    /**
     * Home uses backgroundColor1 with dark icons in style 3, otherwise themeColor with light
     * icons; other tabs use the layout background with dark icons. The AppConfig strings must be
     * colours Color.parseColor accepts, since it throws otherwise.
     */
    private void updateStatusBar(boolean isHome) {
        if (isHome) {
            if (AppConfig.homeStyle == 3) {
                applyStatusBar(Color.parseColor(AppConfig.backgroundColor1), View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                applyStatusBar(Color.parseColor(AppConfig.themeColor), 0);
            }
        } else {
            applyStatusBar(getResources().getColor(R.color.color_layout_background), View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Pill container and the view that draws the pill shape behind the bar in styles 1 to 3.
     */
    LinearLayout tabBackgroundView;
    RelativeLayout tabBackground;

    /**
     * Must run before showLogo and setupLayoutListener, which both use views bound here.
     */
    private void initViews() {
        tabLayout = findViewById(R.id.tab_layout);
        contentPager = findViewById(R.id.main_tab_content);
        // Up to five pages exist, so a limit of 4 keeps every page alive and none is rebuilt when
        // tabs switch.
        contentPager.setOffscreenPageLimit(4);
        tabShadow = findViewById(R.id.tab_shadow);
        tabBackground = findViewById(R.id.tab_background);
        tabBackgroundView = findViewById(R.id.tab_background_view);
        noNetworkLayout = findViewById(R.id.no_network_layout);
        noNetworkCancel = findViewById(R.id.img_no_network_cancel);
        noNetworkCancel.setOnClickListener(v -> onNoNetworkCancel(v));

        loadingLayout = findViewById(R.id.layoutLoading);
        loadingImage = findViewById(R.id.loading_image);
    }

    /**
     * Built in setupTabs. It starts after the logo when an EC tab exists and an EC update is
     * flagged, and stops on a tap of the center button or after 5 s.
     */
    private HintAnimator hintAnimator;

    /**
     * Build order matters: the tabs list, pages in the same order, setupWithViewPager to make one
     * tab per page, then icons, which need those tabs, then sizing, which reads the custom views
     * the icons step sets.
     */
    private void setupTabs() {

        ConstraintLayout layoutEcHint = findViewById(R.id.layout_ec_hint);
        TextView ecHintText = findViewById(R.id.txt_ec_hint);

        tabCenterLayout = findViewById(R.id.layout_tab_center);
        tabCenterImage = findViewById(R.id.img_tab_center);
        // Looked up before loadTabIcons attaches tab views that reuse the tabs_text id, so it
        // finds the center label in the activity layout.
        tabCenterText = findViewById(R.id.tabs_text);

        // The center button stays hidden until loadTabIcons finds the EMPTY slot.
        tabCenterLayout.setVisibility(View.GONE);
        tabCenterText.setVisibility(View.GONE);

        //Animation
        hintAnimator = new HintAnimator(layoutEcHint);
        // The animation repeats forever, so the timer ends it after 5 s. Clearing the animation
        // ends it, and onAnimationEnd then hides the hint and cancels the timer, so a manual stop
        // leaves no timer running.
        hintAnimator.setAnimationListener(new Animation.AnimationListener() {

            // 5000 ms total; ticks are ignored.
            final CountDownTimer timer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    hintAnimator.stop();
                }
            };

            @Override
            public void onAnimationStart(Animation animation) {
                layoutEcHint.setVisibility(View.VISIBLE);
                timer.start();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layoutEcHint.setVisibility(View.GONE);
                timer.cancel();
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }
        });

        // set tab center
        switch (AppConfig.homeStyle) {
            case 0:
                ViewStyler.setBackgroundTint(tabCenterLayout, Color.parseColor(AppConfig.themeColor));
                break;
            default:
                ViewStyler.setBackgroundTint(tabCenterLayout, 0);
        }

        // Tapping the center button stops the hint and opens the EC page in a dialog. The URL is
        // customDomainUrl + brandId + ecPath, or apiBaseUrl + ecPath when no custom domain is
        // used.
        tabCenterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                hintAnimator.stop();

                String url;
                if (AppConfig.useCustomDomain) {
                    url = AppConfig.customDomainUrl + AppConfig.brandId + AppConfig.ecPath;
                } else {
                    url = AppConfig.apiBaseUrl + AppConfig.ecPath;
                }

                EcInfoDialog ecDialog = new EcInfoDialog();
                ecDialog.setTitle(getString(R.string.ec_title));
                ecDialog.setUrl(url);
                ecDialog.setShowToolbar(Boolean.TRUE);
                ecDialog.show(getSupportFragmentManager(), MainActivity.class.getSimpleName());
            }
        });


        // With an EC tab: INDEX, COURSE, EMPTY, MY, INTRODUCTION, so MY is index 3. Without one
        // there are four tabs and MY is index 2.
        tabs = new ArrayList<>();
        tabs.add(TabType.INDEX);
        tabs.add(TabType.COURSE);
        if (AppConfig.hasEcTab) {
            tabs.add(TabType.EMPTY);
        }
        tabs.add(TabType.MY);
        tabs.add(TabType.INTRODUCTION);

        // Page titles come from tabTitle, so tab text follows the tabs list; the EMPTY page gets a
        // null title.
        pagerAdapter = new PasscardTabPagerAdapter(getSupportFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitle(tabs.get(position));
            }
        };

        // Must mirror the tabs list entry by entry, or a tab would show another tab's page.
        pagerAdapter.addFragment(new HomeFragment());
        pagerAdapter.addFragment(new MainFragment());
        if (AppConfig.hasEcTab) {
            pagerAdapter.addFragment(new EmptyFragment());
        }
        pagerAdapter.addFragment(new AccountFragment());
        pagerAdapter.addFragment(new IntroductionFragment());
        contentPager.setAdapter(pagerAdapter);

        // Creates one tab per page, titled by getPageTitle; loadTabIcons then reaches these tabs
        // by index.
        tabLayout.setupWithViewPager(contentPager);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        loadTabIcons();

        // The guard avoids dividing by zero when there are no tabs.
        if (tabLayout.getTabCount() != 0) {

            TabLayout.Tab firstTab = tabLayout.getTabAt(0);

            // Example: a 1080 px wide screen with 5 tabs gives 216 px per tab, so the fallback
            // size is 208.
            int total = getWindowManager().getDefaultDisplay().getWidth();
            int itemWidth = total / tabLayout.getTabCount();

            int newWidth = itemWidth - 8;

            // loadTabIcons has already set a custom view on each tab, so the size normally becomes
            // the first view's unconstrained measured height.
            if (firstTab.getCustomView() != null) {
                View v = firstTab.getCustomView();
                v.measure(0, 0);
                newWidth = v.getMeasuredHeight();
            }

            // The same value sets the bar height and both sides of the square center button.
            tabLayout.getLayoutParams().height = newWidth;
            tabLayout.requestLayout();

            tabCenterLayout.getLayoutParams().width = newWidth;
            tabCenterLayout.getLayoutParams().height = newWidth;
            tabCenterLayout.requestLayout();

            // Styles 1 to 3 size the center image to the tab icon width and push the button down
            // by a share of its size. For a 150 px button: 54 px with text, 78 px without in
            // styles 1 and 3, and 75 px in style 2.
            if (AppConfig.homeStyle == 1) {
                tabCenterImage.getLayoutParams().width = tabIconWidth;
                tabCenterImage.getLayoutParams().height = tabIconWidth;
                tabLayout.requestLayout();

                if (AppConfig.tabTextVisible) {
                    tabCenterLayout.setTranslationY((int) (newWidth * 0.36));
                } else {
                    tabCenterLayout.setTranslationY((int) (newWidth * 0.52));
                }
                // Lifts the center label 6 px back toward the icon.
                tabCenterText.setTranslationY(-6);
            } else if (AppConfig.homeStyle == 2) {
                tabCenterImage.getLayoutParams().width = tabIconWidth;
                tabCenterImage.getLayoutParams().height = tabIconWidth;
                tabLayout.requestLayout();

                if (AppConfig.tabTextVisible) {
                    tabCenterLayout.setTranslationY((int) (newWidth * 0.36));
                } else {
                    tabCenterLayout.setTranslationY((int) (newWidth * 0.50));
                }
                tabCenterText.setTranslationY(-6);
            } else if (AppConfig.homeStyle == 3) {
                tabCenterImage.getLayoutParams().width = tabIconWidth;
                tabCenterImage.getLayoutParams().height = tabIconWidth;
                tabLayout.requestLayout();

                if (AppConfig.tabTextVisible) {
                    tabCenterLayout.setTranslationY((int) (newWidth * 0.36));
                } else {
                    tabCenterLayout.setTranslationY((int) (newWidth * 0.52));
                }
                tabCenterText.setTranslationY(-6);
            } else {
                // Plain style: 40 % of the size, for example 60 px for a 150 px button.
                tabCenterLayout.setTranslationY((int) (newWidth * 0.40));
            }
        }

        // Starting on INDEX runs the home status bar path in the tab handler.
        selectTab(TabType.INDEX, false);

        if (AppConfig.homeStyle == 3) {
            // Style 3 shows the home tab's selected icon from the start.
            showSelectedTabIcon(0);
        }

    }

    private void onNoNetworkCancel(View view) {
        retryLoad();
    }

    /**
     * Clears the member token and status, returns the tab state to INDEX and hands remember_pwd to
     * PrefUtil.clearLogin. Message -1 goes to the static handlers of MainFragment and
     * HomeFragment, so both pages must have been created.
     */
    public void logout(boolean remember_pwd) {
        AppConfig.memberToken = null;
        AppConfig.memberStatus = 0;

        currentTab = previousTab = TabType.INDEX;

        PrefUtil.clearLogin(appContext, remember_pwd);

        MainFragment.handler.sendEmptyMessage(-1);
        HomeFragment.messageHandler.sendEmptyMessage(-1);

        // The next showQRControl uses this fresh instance instead of the one shown before logout.
        qrControlFragment = new QrControlFragment();

        HomeFragment.hideFloatingButton();
    }

    /**
     * The tab must be in tabs: indexOf gives -1 for a missing type, and getTabAt(-1) returns null.
     */
    public void selectTab(TabType tab, boolean needSendBroadcast) {
        int position = tabIndexOf(tab);
        tabLayout.getTabAt(position).select();
    }

    /**
     * Logs the reload tap, then posts an ErrorEvent with code 500 to DataNotifier subscribers.
     */
    public void retryLoad() {

        // No network retry

        Analytics.getInstance().getTracker().track(AnalyticsEvent.NoInternetConnection_ReloadBtn);

        ErrorEvent event = new ErrorEvent();
        event.setCode(500);
        DataNotifier.getInstance().post(event);
    }

    /**
     * Reverses hideStatusBar: the colours come back and FLAG_LAYOUT_NO_LIMITS is cleared.
     */
    public void restoreStatusBar(Boolean hasTabbar) {
        updateStatusBar(hasTabbar);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }


    /**
     * Needs showCourseReserve to have run first, because that is where courseReserveFragment is
     * created.
     */
    public void resetCourseReserve() {
        courseReserveFragment.setCourseData(null);
    }

    /**
     * Kept so removeLayoutListener can detach the same instance.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * The pre-draw listener copies the bar's requested height into AppConfig on every draw. The
     * global layout listener styles the bar once it has been laid out, then asks uiHandler for 902
     * and 911, so it runs once per install; message 900 installs it again.
     */
    public void setupLayoutListener() {

        tabLayout.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Returning true lets the draw go ahead.
                        AppConfig.tabBarHeight = tabLayout.getLayoutParams().height;

                        return true;
                    }
                });

        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Posting defers the work until after the current layout pass, so getWidth and
                // getHeight give laid-out sizes.
                tabLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // contentWidth == 0 marks "not yet measured" for this activity. The first
                        // pass records the natural bar size in AppConfig, and in contentWidth and
                        // contentHeight, which the theme branches below size from; a recreated
                        // activity measures its own bar again.
                        if (contentWidth == 0) {
                            AppConfig.tabBarDefaultWidth = tabLayout.getWidth();
                            AppConfig.tabBarDefaultHeight = tabLayout.getHeight();

                            contentWidth = tabLayout.getWidth();
                            contentHeight = tabLayout.getHeight();

                            AppConfig.tabBarWidth = tabLayout.getLayoutParams().width;
                            AppConfig.tabBarHeight = tabLayout.getLayoutParams().height;
                        }

                        // When the bar is laid out taller than its requested height, 48 px are
                        // added. Example: requested 150, actual 170 gives 218; actual 140 gives
                        // 150.
                        if (tabLayout.getHeight() > tabLayout.getLayoutParams().height) {
                            AppConfig.tabBarHeight = tabLayout.getHeight() + 48;
                        } else {
                            AppConfig.tabBarHeight = tabLayout.getLayoutParams().height;
                        }

                        // Style 0 pads the pager by the bar height so content ends above the bar.
                        if (AppConfig.homeStyle == 0) {
                            contentPager.setPadding(0, 0, 0, AppConfig.tabBarHeight);
                            tabShadow.setVisibility(View.VISIBLE);
                            tabBackground.setVisibility(View.GONE);
                        } else if (AppConfig.homeStyle == 1) {
                            contentPager.setPadding(0, 0, 0, 0);
                            tabShadow.setVisibility(View.GONE);
                            tabBackground.setVisibility(View.VISIBLE);

                            int margin = dpToPx(16);
                            // Starts from the natural size, then takes its height from the bar's
                            // requested height.
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(contentWidth, contentHeight);
                            params.setMargins(margin, 0, margin, 0);
                            params.height = tabLayout.getLayoutParams().height;
                            tabBackgroundView.setLayoutParams(params);

                            AppConfig.tabBarWidth = contentWidth - margin * 2;
                            tabLayout.getLayoutParams().width = AppConfig.tabBarWidth;
                            tabLayout.requestLayout();

                            int focusInsideColor = getResources().getColor(R.color.color_tab_icon_tint);
                            int focusOutsideColor = getResources().getColor(R.color.color_theme_1_navigation_color);

                            tabBackgroundView.setBackground(ViewStyler.tintDrawable(
                                    ContextCompat.getDrawable(appContext, R.drawable.tab_rectangle_1),
                                    DrawableFactory.stateColors(getResources().getColor(R.color.color_icon_disable_tint),
                                            focusInsideColor, focusInsideColor, focusInsideColor, focusOutsideColor)));

                        } else if (AppConfig.homeStyle == 2) {
                            // Style 2 matches style 1 but uses the capsule shape and a 10 px
                            // bottom margin.
                            contentPager.setPadding(0, 0, 0, 0);
                            tabShadow.setVisibility(View.GONE);
                            tabBackground.setVisibility(View.VISIBLE);

                            int margin = dpToPx(16);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(contentWidth, contentHeight);
                            params.setMargins(margin, 0, margin, 10);
                            params.height = tabLayout.getLayoutParams().height;
                            tabBackgroundView.setLayoutParams(params);

                            AppConfig.tabBarWidth = contentWidth - margin * 2;
                            tabLayout.getLayoutParams().width = AppConfig.tabBarWidth;
                            tabLayout.requestLayout();

                            int focusInsideColor = getResources().getColor(R.color.color_tab_icon_tint);
                            int focusOutsideColor = getResources().getColor(R.color.color_theme_1_navigation_color);

                            tabBackgroundView.setBackground(ViewStyler.tintDrawable(
                                    ContextCompat.getDrawable(appContext, R.drawable.shape_button_capsule),
                                    DrawableFactory.stateColors(getResources().getColor(R.color.color_tab_icon_tint),
                                            focusInsideColor, focusInsideColor, focusInsideColor, focusOutsideColor)));

                        } else if (AppConfig.homeStyle == 3) {
                            // Style 3 pads the pager by the natural bar height, uses 12 dp
                            // margins, sets the bar height to the theme's action bar size, and
                            // tints the background with backgroundColor2 in every state.
                            contentPager.setPadding(0, 0, 0, contentHeight);
                            tabShadow.setVisibility(View.GONE);
                            tabBackground.setVisibility(View.VISIBLE);

                            int margin = dpToPx(12);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(contentWidth, contentHeight);
                            params.setMargins(margin, 0, margin, 0);
                            params.height = tabLayout.getLayoutParams().height;

                            TypedValue tv = new TypedValue();
                            int actionBarHeight = 0;
                            // If the attribute does not resolve, the height stays 0.
                            if (getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
                                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                            }

                            AppConfig.tabBarWidth = contentWidth - margin * 2;
                            tabLayout.getLayoutParams().width = AppConfig.tabBarWidth;
                            tabLayout.getLayoutParams().height = actionBarHeight;

                            tabLayout.requestLayout();

                            int focusInsideColor = Color.parseColor(AppConfig.backgroundColor2);

                            tabBackgroundView.setBackground(ViewStyler.tintDrawable(
                                    ContextCompat.getDrawable(appContext, R.drawable.shape_tab_background),
                                    DrawableFactory.stateColors(focusInsideColor, focusInsideColor, focusInsideColor,
                                            focusInsideColor, focusInsideColor)));
                        } else {
                            // Any other style value is laid out like style 0.
                            contentPager.setPadding(0, 0, 0, AppConfig.tabBarHeight);
                            tabShadow.setVisibility(View.VISIBLE);
                            tabBackground.setVisibility(View.GONE);
                        }

                        // uiHandler runs these in order: first the broadcasts that tell pages the
                        // bar is sized, then removal of this listener.
                        uiHandler.sendEmptyMessage(902);
                        uiHandler.sendEmptyMessage(911);
                    }
                });
            }
        };
        tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Sets a custom view on every tab, chosen by style and matched by title. Drawables are found
     * by resource name; getIdentifier returns 0 for a name that does not exist. Reached from
     * setupTabs and from uiHandler message 901.
     */
    public void loadTabIcons() {

        // The preference must hold a colour string Color.parseColor accepts.
        int focusColor = Color.parseColor(PrefUtil.get(appContext, "THEME_baseBackgroundColor1", "string"));
        Color.parseColor(PrefUtil.get(appContext, "THEME_baseBackgroundColor2", "string"));
        // Boolean.valueOf is true only for "true" in any case; a missing value gives false.
        boolean showTitle = Boolean.valueOf(PrefUtil.get(appContext, "THEME_isTabbarTextVisible", "boolean"));

        LayoutInflater inflater = getLayoutInflater();

        int homeIconId;
        int courseIconId;
        int ecIconId;
        int myIconId;
        int infoIconId;

        if (AppConfig.homeStyle == 1) {

            homeIconId = getResources().getIdentifier("t1_nav_home", "drawable", getPackageName());
            courseIconId = getResources().getIdentifier("t1_nav_course", "drawable", getPackageName());
            ecIconId = getResources().getIdentifier("t1_nav_ec", "drawable", getPackageName());
            myIconId = getResources().getIdentifier("t1_nav_mine", "drawable", getPackageName());
            infoIconId = getResources().getIdentifier("t1_nav_info", "drawable", getPackageName());

        } else if (AppConfig.homeStyle == 2) {

            homeIconId = getResources().getIdentifier("t2_nav_home", "drawable", getPackageName());
            courseIconId = getResources().getIdentifier("t2_nav_course", "drawable", getPackageName());
            ecIconId = getResources().getIdentifier("t2_nav_ec", "drawable", getPackageName());
            myIconId = getResources().getIdentifier("t2_nav_mine", "drawable", getPackageName());
            infoIconId = getResources().getIdentifier("t2_nav_info", "drawable", getPackageName());

        } else if (AppConfig.homeStyle == 3) {

            homeIconId = getResources().getIdentifier("t3_nav_home", "drawable", getPackageName());
            courseIconId = getResources().getIdentifier("t3_nav_course", "drawable", getPackageName());
            ecIconId = getResources().getIdentifier("t3_nav_ec", "drawable", getPackageName());
            myIconId = getResources().getIdentifier("t3_nav_mine", "drawable", getPackageName());
            infoIconId = getResources().getIdentifier("t3_nav_info", "drawable", getPackageName());

            selectedHomeIconId = getResources().getIdentifier("t3_nav_home_selected", "drawable", getPackageName());
            selectedCourseIconId = getResources().getIdentifier("t3_nav_course_selected", "drawable", getPackageName());
            selectedEcIconId = getResources().getIdentifier("t3_nav_ec_selected", "drawable", getPackageName());
            selectedMyIconId = getResources().getIdentifier("t3_nav_mine_selected", "drawable", getPackageName());
            selectedInfoIconId = getResources().getIdentifier("t3_nav_info_selected", "drawable", getPackageName());

        } else {

            homeIconId = getResources().getIdentifier("ico_tabbar_index", "drawable", getPackageName());
            courseIconId = getResources().getIdentifier("ico_tabbar_class", "drawable", getPackageName());
            ecIconId = getResources().getIdentifier("tab_icon_ec", "drawable", getPackageName());
            myIconId = getResources().getIdentifier("ico_tabbar_my", "drawable", getPackageName());
            infoIconId = getResources().getIdentifier("ico_tabbar_introduction", "drawable", getPackageName());

        }

        // Runs once per tabs entry, which equals the number of tabs setupWithViewPager made, so
        // getTabAt(i) finds a tab.
        for (int i = 0; i < tabs.size(); i++) {
            View view;
            ImageView selectedView;
            // Styles 1 to 3 inflate the layout that has a selected icon view; the plain layout has
            // none, so selectedView stays null there.
            if (AppConfig.homeStyle == 1 || AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                view = inflater.inflate(R.layout.tabs_main_item2, null);
                selectedView = view.findViewById(R.id.tabs_icon_selected);
            } else {
                view = inflater.inflate(R.layout.tabs_main_item, null);
                selectedView = null;
            }
            ImageView tabImage = view.findViewById(R.id.tabs_icon);
            TextView tabTitle = view.findViewById(R.id.tabs_text);

            // Read before any drawable is set, so this is the layout placeholder's width; the last
            // tab's value is the one kept.
            tabIconWidth = tabImage.getDrawable().getIntrinsicWidth();

            // The EMPTY page's null title becomes "", which sends it to the center button branch
            // below.
            String title = TextUtils.isEmpty(pagerAdapter.getPageTitle(i)) ? "" : pagerAdapter.getPageTitle(i).toString();
            tabTitle.setText(title);

            if (AppConfig.homeStyle == 1) {

                // Style 1: title and icon use focusColor for the first three states and black for
                // the last.
                int tintColor = getResources().getColor(R.color.color_FF000000);

                if (showTitle) {
                    tabTitle.setVisibility(View.VISIBLE);
                    tabTitle.setTextColor(TextColors.create(focusColor, focusColor, focusColor, tintColor));
                } else {
                    tabTitle.setVisibility(View.GONE);
                }

                if (title.equals(getString(R.string.fragment_main_tab_home_title))) {
                    tabImage.setImageDrawable(ViewStyler.tintDrawable(ContextCompat.getDrawable(this, homeIconId),
                            DrawableFactory.stateColors(getResources().getColor(R.color.color_icon_disable_tint),
                                    focusColor, focusColor, focusColor, tintColor)));
                } else if (title.equals(getString(R.string.fragment_main_tab_course_title))) {
                    tabImage.setImageDrawable(ViewStyler.tintDrawable(ContextCompat.getDrawable(this, courseIconId),
                            DrawableFactory.stateColors(getResources().getColor(R.color.color_icon_disable_tint),
                                    focusColor, focusColor, focusColor, tintColor)));
                } else if (title.equals(getString(R.string.fragment_main_tab_my_title))) {
                    tabImage.setImageDrawable(ViewStyler.tintDrawable(ContextCompat.getDrawable(this, myIconId),
                            DrawableFactory.stateColors(getResources().getColor(R.color.color_icon_disable_tint),
                                    focusColor, focusColor, focusColor, tintColor)));
                } else if (title.equals(getString(R.string.fragment_main_tab_about_title))) {
                    tabImage.setImageDrawable(ViewStyler.tintDrawable(ContextCompat.getDrawable(this, infoIconId),
                            DrawableFactory.stateColors(getResources().getColor(R.color.color_icon_disable_tint),
                                    focusColor, focusColor, focusColor, tintColor)));
                } else {

                    // A title that matches no known tab gets no icon; only an empty title turns
                    // into the center button.
                    tabImage.setImageDrawable(null);

                    if (TextUtils.isEmpty(title)) {
                        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                        // The slot's own view is disabled; the center button above it carries the
                        // click listener set in setupTabs.
                        tabStrip.getChildAt(i).setEnabled(false);

                        tabCenterLayout.setVisibility(View.VISIBLE);

                        tabCenterImage.setImageDrawable(ViewStyler.tintDrawable(ContextCompat.getDrawable(this, ecIconId),
                                DrawableFactory.stateColors(getResources().getColor(R.color.color_icon_disable_tint),
                                        focusColor, focusColor, focusColor, tintColor)));

                        if (showTitle) {
                            tabCenterText.setVisibility(View.VISIBLE);
                            tabCenterText.setText(R.string.fragment_main_tab_plan_title);
                            tabCenterText.setTextColor(TextColors.create(focusColor, focusColor, focusColor, tintColor));
                        } else {
                            tabCenterText.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (AppConfig.homeStyle == 2) {

                // Half focusColor, half black at alpha 76. For a white focusColor this gives
                // 0xA57F7F7F: alpha (255 + 76) / 2 = 165 and each colour channel 127.
                int textColor = ColorUtils.blendARGB(focusColor,
                        ColorUtils.setAlphaComponent(getResources().getColor(R.color.color_FF000000), 76), 0.5f);

                // Style 2 reverses style 1: the blended colour fills the first three states and
                // focusColor the last.
                if (showTitle) {
                    tabTitle.setVisibility(View.VISIBLE);
                    tabTitle.setTextColor(TextColors.create(textColor, textColor, textColor, focusColor));
                } else {
                    tabTitle.setVisibility(View.GONE);
                }

                if (title.equals(getString(R.string.fragment_main_tab_home_title))) {
                    tabImage.setImageDrawable(ViewStyler.tintDrawable(ContextCompat.getDrawable(this, homeIconId),
                            DrawableFactory.stateColors(getResources().getColor(R.color.color_icon_disable_tint),
                                    textColor, textColor, textColor, focusColor)));
                } else if (title.equals(getString(R.string.fragment_main_tab_course_title))) {
                    tabImage.setImageDrawable(ViewStyler.tintDrawable(ContextCompat.getDrawable(this, courseIconId),
                            DrawableFactory.stateColors(getResources().getColor(R.color.color_icon_disable_tint),
                                    textColor, textColor, textColor, focusColor)));
                } else if (title.equals(getString(R.string.fragment_main_tab_my_title))) {
                    tabImage.setImageDrawable(ViewStyler.tintDrawable(ContextCompat.getDrawable(this, myIconId),
                            DrawableFactory.stateColors(getResources().getColor(R.color.color_icon_disable_tint),
                                    textColor, textColor, textColor, focusColor)));
                } else if (title.equals(getString(R.string.fragment_main_tab_about_title))) {
                    tabImage.setImageDrawable(ViewStyler.tintDrawable(ContextCompat.getDrawable(this, infoIconId),
                            DrawableFactory.stateColors(getResources().getColor(R.color.color_icon_disable_tint),
                                    textColor, textColor, textColor, focusColor)));
                } else {

                    tabImage.setImageDrawable(null);

                    if (TextUtils.isEmpty(title)) {
                        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                        tabStrip.getChildAt(i).setEnabled(false);

                        tabCenterLayout.setVisibility(View.VISIBLE);

                        tabCenterImage.setImageDrawable(ViewStyler.tintDrawable(ContextCompat.getDrawable(this, ecIconId),
                                DrawableFactory.stateColors(getResources().getColor(R.color.color_icon_disable_tint),
                                        textColor, textColor, textColor, focusColor)));

                        if (showTitle) {
                            tabCenterText.setVisibility(View.VISIBLE);
                            tabCenterText.setText(R.string.fragment_main_tab_plan_title);
                            tabCenterText.setTextColor(TextColors.create(textColor, textColor, textColor, focusColor));
                        } else {
                            tabCenterText.setVisibility(View.GONE);
                        }
                    }
                }

            } else if (AppConfig.homeStyle == 3) {

                // Style 3 tints every state white, both normal and selected.
                int iconColor = getResources().getColor(R.color.color_FFFFFFFF);
                int selectedIconColor = getResources().getColor(R.color.color_FFFFFFFF);

                if (showTitle) {
                    tabTitle.setVisibility(View.VISIBLE);
                    tabTitle.setTextColor(TextColors.create(iconColor, iconColor, iconColor, selectedIconColor));
                } else {
                    tabTitle.setVisibility(View.GONE);
                }

                if (title.equals(getString(R.string.fragment_main_tab_home_title))) {
                    tabImage.setImageDrawable(ViewStyler.tintDrawable(ContextCompat.getDrawable(this, homeIconId),
                            DrawableFactory.stateColors(getResources().getColor(R.color.color_icon_disable_tint),
                                    iconColor, iconColor, iconColor, selectedIconColor)));
                    // selectedView exists in style 3 because tabs_main_item2 was inflated; it
                    // holds the icon that showSelectedTabIcon reveals.
                    selectedView.setImageDrawable(ViewStyler.tintDrawable(ContextCompat.getDrawable(this, selectedHomeIconId),
                            DrawableFactory.stateColors(getResources().getColor(R.color.color_icon_disable_tint),
                                    iconColor, iconColor, iconColor, selectedIconColor)));
                } else if (title.equals(getString(R.string.fragment_main_tab_course_title))) {
                    tabImage.setImageDrawable(ViewStyler.tintDrawable(ContextCompat.getDrawable(this, courseIconId),
                            DrawableFactory.stateColors(getResources().getColor(R.color.color_icon_disable_tint),
                                    iconColor, iconColor, iconColor, selectedIconColor)));
                    selectedView.setImageDrawable(ViewStyler.tintDrawable(ContextCompat.getDrawable(this, selectedCourseIconId),
                            DrawableFactory.stateColors(getResources().getColor(R.color.color_icon_disable_tint),
                                    iconColor, iconColor, iconColor, selectedIconColor)));
                } else if (title.equals(getString(R.string.fragment_main_tab_my_title))) {
                    tabImage.setImageDrawable(ViewStyler.tintDrawable(ContextCompat.getDrawable(this, myIconId),
                            DrawableFactory.stateColors(getResources().getColor(R.color.color_icon_disable_tint),
                                    iconColor, iconColor, iconColor, selectedIconColor)));
                    selectedView.setImageDrawable(ViewStyler.tintDrawable(ContextCompat.getDrawable(this, selectedMyIconId),
                            DrawableFactory.stateColors(getResources().getColor(R.color.color_icon_disable_tint),
                                    iconColor, iconColor, iconColor, selectedIconColor)));
                } else if (title.equals(getString(R.string.fragment_main_tab_about_title))) {
                    tabImage.setImageDrawable(ViewStyler.tintDrawable(ContextCompat.getDrawable(this, infoIconId),
                            DrawableFactory.stateColors(getResources().getColor(R.color.color_icon_disable_tint),
                                    iconColor, iconColor, iconColor, selectedIconColor)));
                    selectedView.setImageDrawable(ViewStyler.tintDrawable(ContextCompat.getDrawable(this, selectedInfoIconId),
                            DrawableFactory.stateColors(getResources().getColor(R.color.color_icon_disable_tint),
                                    iconColor, iconColor, iconColor, selectedIconColor)));
                } else {

                    tabImage.setImageDrawable(null);

                    if (TextUtils.isEmpty(title)) {
                        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                        tabStrip.getChildAt(i).setEnabled(false);

                        tabCenterLayout.setVisibility(View.VISIBLE);

                        tabCenterImage.setImageDrawable(ViewStyler.tintDrawable(ContextCompat.getDrawable(this, ecIconId),
                                DrawableFactory.stateColors(getResources().getColor(R.color.color_icon_disable_tint),
                                        iconColor, iconColor, iconColor, selectedIconColor)));

                        if (showTitle) {
                            tabCenterText.setVisibility(View.VISIBLE);
                            tabCenterText.setText(R.string.fragment_main_tab_plan_title);
                            tabCenterText.setTextColor(TextColors.create(iconColor, iconColor, iconColor, selectedIconColor));
                        } else {
                            tabCenterText.setVisibility(View.GONE);
                        }
                    }
                }

            } else {

                // Plain style: the theme colour for the first three states; the text and icons
                // take their own resource colours for the last.
                int defaultColor = Color.parseColor(AppConfig.themeColor);
                tabTitle.setTextColor(TextColors.create(defaultColor, defaultColor, defaultColor,
                        ContextCompat.getColor(this, R.color.color_tab_textView_content)));

                if (title.equals(getString(R.string.fragment_main_tab_home_title))) {
                    tabImage.setImageDrawable(ViewStyler.tintDrawable(ContextCompat.getDrawable(this, homeIconId),
                            DrawableFactory.stateColors(getResources().getColor(R.color.color_icon_disable_tint),
                                    defaultColor, defaultColor, defaultColor,
                                    getResources().getColor(R.color.color_tab_icon_tint))));
                } else if (title.equals(getString(R.string.fragment_main_tab_course_title))) {
                    tabImage.setImageDrawable(ViewStyler.tintDrawable(ContextCompat.getDrawable(this, courseIconId),
                            DrawableFactory.stateColors(getResources().getColor(R.color.color_icon_disable_tint),
                                    defaultColor, defaultColor, defaultColor,
                                    getResources().getColor(R.color.color_tab_icon_tint))));
                } else if (title.equals(getString(R.string.fragment_main_tab_my_title))) {
                    tabImage.setImageDrawable(ViewStyler.tintDrawable(ContextCompat.getDrawable(this, myIconId),
                            DrawableFactory.stateColors(getResources().getColor(R.color.color_icon_disable_tint),
                                    defaultColor, defaultColor, defaultColor,
                                    getResources().getColor(R.color.color_tab_icon_tint))));
                } else if (title.equals(getString(R.string.fragment_main_tab_about_title))) {
                    tabImage.setImageDrawable(ViewStyler.tintDrawable(ContextCompat.getDrawable(this, infoIconId),
                            DrawableFactory.stateColors(getResources().getColor(R.color.color_icon_disable_tint),
                                    defaultColor, defaultColor, defaultColor,
                                    getResources().getColor(R.color.color_tab_icon_tint))));
                } else {

                    tabImage.setImageDrawable(null);

                    // In the plain style the center image is white and the center label stays
                    // hidden.
                    int iconColor = getResources().getColor(R.color.color_FFFFFFFF);
                    int selectedIconColor = getResources().getColor(R.color.color_FFFFFFFF);
                    if (TextUtils.isEmpty(title)) {
                        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                        tabStrip.getChildAt(i).setEnabled(false);

                        tabCenterImage.setImageDrawable(ViewStyler.tintDrawable(ContextCompat.getDrawable(this, ecIconId),
                                DrawableFactory.stateColors(getResources().getColor(R.color.color_icon_disable_tint),
                                        iconColor, iconColor, iconColor, selectedIconColor)));

                        tabCenterLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Attaching the custom view replaces the default tab content for position i.
            TabLayout.Tab tabItem = tabLayout.getTabAt(i);
            tabItem.setCustomView(view);
        }
    }

    /**
     * Transparent status bar with the flags cleared, and the window allowed to draw behind it;
     * restoreStatusBar undoes this.
     */
    public void hideStatusBar() {
        applyStatusBar(0, 0);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Selects a top tab, then an inner tab of that page. The inner selection is posted so that it
     * runs after this call has returned. MY does this only with a session and INTRODUCTION always;
     * other types ignore index.
     */
    public void selectTabWithRefresh(TabType tabType, final int index) {
        selectTab(tabType, false);

        switch (tabType) {

            case MY:
                String isLogin = PrefUtil.get(getBaseContext(), "sessionId", "string");
                if (isLogin != null) {

                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The cast holds because the MY tab was just selected and its page is
                            // an AccountFragment.
                            AccountFragment fragment = (AccountFragment) pagerAdapter.getItem(tabLayout.getSelectedTabPosition());
                            fragment.getTabLayout().getTabAt(index).select();
                        }
                    });
                }
                break;
            case INTRODUCTION:
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        IntroductionFragment fragment = (IntroductionFragment) pagerAdapter.getItem(tabLayout.getSelectedTabPosition());
                        fragment.getTabLayout().getTabAt(index).select();
                    }
                });
                break;

        }
    }

    /**
     * Slides the banner up to show or down to hide. The early returns keep an animation from
     * replaying when the banner is already in the wanted state. Showing makes it visible when the
     * animation starts; hiding removes it when the animation ends.
     */
    public void showNoNetwork(boolean showing, String hint) {
        // show no network
        Animation animation;
        if (showing) {
            if (noNetworkLayout.getVisibility() == View.VISIBLE) return;
            animation = AnimationUtils.loadAnimation(appContext, R.anim.no_network_slide_up);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    noNetworkLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }
            });
            noNetworkLayout.startAnimation(animation);
        } else {
            if (noNetworkLayout.getVisibility() == View.GONE) return;
            animation = AnimationUtils.loadAnimation(appContext, R.anim.no_network_slide_down);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    noNetworkLayout.setVisibility(View.GONE);
                }
            });
            noNetworkLayout.startAnimation(animation);
        }
    }

    /**
     * Shows the spinner and makes the whole window ignore touches until hideLoading; onBackPressed
     * ignores Back while this overlay is visible.
     */
    public void showLoading() {
        if (loadingLayout.getVisibility() == View.VISIBLE) return;

        loadingLayout.setVisibility(View.VISIBLE);
        Animation loadingRotate = AnimationUtils.loadAnimation(this, R.anim.progress_loading_animation);
        loadingImage.startAnimation(loadingRotate);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

    }


    /**
     * Each popBackStack call queues one pop, so looping once per entry empties the stack; INDEX is
     * then selected.
     */
    public void popAllFragments() {
        for (int i = getSupportFragmentManager().getBackStackEntryCount() - 1; i >= 0; i--) {
            getSupportFragmentManager().popBackStack();
        }
        selectTab(TabType.INDEX, true);
    }

    /**
     * The cached fragment receives a new argument bundle on every call, so the latest course id
     * wins.
     */
    public void showCourseDetail(String courseId) {

        Analytics.getInstance().getTracker().track(AnalyticsEvent.SingleCourseInfo);

        if (courseDetailFragment == null) {
            courseDetailFragment = new CourseDetailFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString("COURSE_ID", courseId);
        courseDetailFragment.setArguments(bundle);

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.main_root, courseDetailFragment);
        t.addToBackStack("FragmentAboutCourseInfo");
        t.commit();
    }

    /**
     * Built with its ids on each call rather than cached; it shares its back stack name with the
     * course detail screen.
     */
    public void showCourseSummary(CourseSummaryParams.Item item) {

        courseSummaryFragment = new CourseSummaryFragment(item.getCourseId(), item.getScheduleId());

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.main_root, courseSummaryFragment);
        t.addToBackStack("FragmentAboutCourseInfo");
        t.commit();
    }

    public void showStoreInfo(String storeId) {

        Analytics.getInstance().getTracker().track(AnalyticsEvent.SingleStoreInfo);

        if (storeInfoFragment == null) {
            storeInfoFragment = new StoreInfoFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString("STORE_ID", storeId);
        storeInfoFragment.setArguments(bundle);

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.main_root, storeInfoFragment);
        t.addToBackStack("FragmentAboutStoreInfo");
        t.commit();
    }

    public void showTeacherInfo(String teacherID) {

        Analytics.getInstance().getTracker().track(AnalyticsEvent.SingleInstructor);

        if (teacherInfoFragment == null) {
            teacherInfoFragment = new TeacherInfoFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString("TEACHER_ID", teacherID);
        teacherInfoFragment.setArguments(bundle);

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.main_root, teacherInfoFragment);
        t.addToBackStack("FragmentAboutTeacherInfo");
        t.commit();
    }

    /**
     * Type 0 is the data QR flow: not passive, no pass card list, list position 0.
     */
    public void showQRControlForData(String id, int status, ArrayList<String> checkIds, Boolean hideProgressBar, Boolean hasTabBar) {
        this.showQRControl(0, id, status, checkIds, hideProgressBar, null, 0, hasTabBar);
    }

    public void showBookingRecord(String bookingOrderId) {

        Analytics.getInstance().getTracker().track(AnalyticsEvent.BookingRecord);

        if (bookingRecordFragment == null) {
            bookingRecordFragment = new BookingRecordFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString("BOOKING_ORDER_ID", bookingOrderId);
        bookingRecordFragment.setArguments(bundle);

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.main_root, bookingRecordFragment);
        t.addToBackStack("CourseCancelFragment");
        t.commit();
    }

    /**
     * COURSE has no inner tab to select, so the 0 is not used.
     */
    public void showCourseTab() {
        selectTabWithRefresh(TabType.COURSE, 0);
    }

    public void showCourseReserve(String scheduleId) {

        Analytics.getInstance().getTracker().track(AnalyticsEvent.CourseReserve);

        if (courseReserveFragment == null) {
            courseReserveFragment = new CourseInfoFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString("SCHEDULE_ID", scheduleId);
        courseReserveFragment.setArguments(bundle);

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.main_root, courseReserveFragment);
        t.addToBackStack("CourseInfoFragment");
        t.commit();
    }

    /**
     * The schedule, course name, point name and cost are all passed to the payment screen as
     * arguments.
     */
    public void showCheckout(String scheduleId, String courseName, String pointName, int pointCost) {

        Analytics.getInstance().getTracker().track(AnalyticsEvent.Checkout);

        if (checkoutFragment == null) {
            checkoutFragment = new CoursePayFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString("SCHEDULE_ID", scheduleId);
        bundle.putString("COURSE_NAME", courseName);
        bundle.putString("POINT_NAME", pointName);
        bundle.putInt("POINT_COST", pointCost);
        checkoutFragment.setArguments(bundle);

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.main_root, checkoutFragment);
        t.addToBackStack("CoursePayFragment");
        t.commit();
    }

    public void showMemberInfo() {

        Analytics.getInstance().getTracker().track(AnalyticsEvent.UserProfile);

        if (memberInfoFragment == null) {
            memberInfoFragment = new MemberInfoFragment();
        }

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.main_root, memberInfoFragment);
        t.addToBackStack("EditMemberInfoFragment");
        t.commit();
    }

    public void showEntryNotice() {

        if (entryNoticeFragment == null) {
            entryNoticeFragment = new EntryNoticeFragment();
        }

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.main_root, entryNoticeFragment);
        t.addToBackStack("FragmentEntryNotice");
        t.commit();

    }


    /**
     * The transaction is built first. It is committed at once with a session; otherwise it is
     * committed from the login callback only after a successful login, and a cancel drops it.
     */
    public void showGiftBox() {

        Analytics.getInstance().getTracker().track(AnalyticsEvent.GiftBox);

        if (giftBoxFragment == null) {
            giftBoxFragment = new GiftBoxFragment();
        }

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.main_root, giftBoxFragment);
        t.addToBackStack("GiftBoxFragment");

        String isLogin = PrefUtil.get(getBaseContext(), "sessionId", "string");
        if (isLogin == null) {

            LoginDialogFragment loginDialog = new LoginDialogFragment();
            loginDialog.setDialogCallback(new LoginDialogCallback() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onLoginFinished(boolean success) {
                    if (success) {
                        t.commit();
                    }
                }
            });
            loginDialog.show(getSupportFragmentManager(), MainActivity.class.getSimpleName());
        } else {
            t.commit();
        }
    }

    public void showLogo() {

        if (logoFragment == null) {
            logoFragment = new LogoFragment();
        }

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        // Enter and exit run without animation; the logo fades only when it is popped.
        t.setCustomAnimations(0, 0, android.R.anim.fade_in, android.R.anim.fade_out);
        t.replace(R.id.main_root, logoFragment);
        t.addToBackStack("FragmentLogo");
        t.commit();

    }

    /**
     * Same login gate as the gift box: without a session the message center opens only after a
     * successful login.
     */
    public void showMessageCenter() {

        Analytics.getInstance().getTracker().track(AnalyticsEvent.MessageCenter);

        if (messageCenterFragment == null) {
            messageCenterFragment = new MessageCenterFragment();
        }
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.main_root, messageCenterFragment);
        t.addToBackStack("MessageCenterFragment");

        String isLogin = PrefUtil.get(getBaseContext(), "sessionId", "string");
        if (isLogin == null) {

            LoginDialogFragment loginDialog = new LoginDialogFragment();
            loginDialog.setDialogCallback(new LoginDialogCallback() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onLoginFinished(boolean success) {
                    if (success) {
                        t.commit();
                    }
                }

            });
            loginDialog.show(getSupportFragmentManager(), MainActivity.class.getSimpleName());
        } else {
            t.commit();
        }
    }

    public void showPasscardInfos() {

        Analytics.getInstance().getTracker().track(AnalyticsEvent.PasscardInfos);

        if (passcardInfosFragment == null) {
            passcardInfosFragment = new PassCardInfosFragment();
        }

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.main_root, passcardInfosFragment);
        t.addToBackStack("PasscardInfosFragment");
        t.commit();

    }

    public void showPasscardUsage() {

        if (passcardUsageFragment == null) {
            passcardUsageFragment = new PasscardUsageHistoryFragment();
        }

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.main_root, passcardUsageFragment);
        t.addToBackStack("FragmentPasscardUsageHistory");
        t.commit();

    }

    public void showPopulationTab() {

        if (populationTabFragment == null) {
            populationTabFragment = new PopulationTabFragment();
        }

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.main_root, populationTabFragment);
        t.addToBackStack("FragmentPopulation_Tab");
        t.commit();

    }

    /**
     * Type 0 is the data flow and type 1 the pass card flow. Passive mode comes from the
     * usePasscardQRPassive preference only for type 1 and is true only for "true". The Boolean
     * arguments are unboxed by putBoolean, so they must not be null.
     */
    public void showQRControl(int type, String id, int status, ArrayList<String> checkIds, Boolean isHidePasscardProgressBar, ArrayList<PassCardAdapter.PassCard> passcards, int passcardPosition, Boolean hasTabBar) {


        Analytics.getInstance().getTracker().track(AnalyticsEvent.QRControl);

        if (qrControlFragment == null) {
            qrControlFragment = new QrControlFragment();
        }

        qrControlFragment.setPasscards(passcards);

        // The list is copied into a new ArrayList, so later changes by the caller do not reach the
        // bundle.
        ArrayList<String> checkIdsCopy = (checkIds == null ? null : new ArrayList<>(checkIds));

        Bundle bundle = new Bundle();

        Boolean isPassive;
        if (type == 0) {
            isPassive = false;
        } else {
            isPassive = Boolean.valueOf(PrefUtil.get(appContext, "usePasscardQRPassive", "string"));
        }

        bundle.putBoolean("QRControlFragment", isPassive);
        bundle.putInt("DATA_TYPE", type);
        bundle.putString("DATA_ID", id);
        bundle.putInt("DATA_COUNT", status);
        bundle.putStringArrayList("DATA_CHECK_IDs", checkIdsCopy);
        bundle.putBoolean("DATA_IS_PAST", isHidePasscardProgressBar);
        bundle.putBoolean("IS_FROM_HOME", hasTabBar);
        // Records whether a pass card list came with the call, for example from the home page
        // list.
        bundle.putBoolean("HOME_PAGE_PASSCARD", (passcards != null));
        bundle.putInt("PASSCARD_LIST_POSITION", passcardPosition);
        qrControlFragment.setArguments(bundle);

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.main_root, qrControlFragment);
        t.addToBackStack("QRControlFragment");
        t.commit();

    }

    /**
     * Pass card flow opened at a given position in the card list.
     */
    public void showQRControlForPasscard(String id, int status, ArrayList<PassCardAdapter.PassCard> passcards, int position, Boolean hasTabBar) {

        this.showQRControl(1, id, status, null, false, passcards, position, hasTabBar);

    }

    /**
     * Pass card flow starting at the first card.
     */
    public void showQRControlForPasscardList(String id, int status, ArrayList<PassCardAdapter.PassCard> passcards, Boolean hasTabBar) {

        this.showQRControl(1, id, status, null, false, passcards, 0, hasTabBar);

    }

    /**
     * Reuses one picker with a new config each time. Blank limits get defaults: maxDate becomes
     * "", minTime "00:00" and maxTime "23:59", so an empty maxTime lets times run to the end of
     * the day.
     */
    public void showPicker(BaseDialogFragment.PickerType type, String msg, String selectDate, String minDate, String maxDate, String minTime, String maxTime, ResultCallback<CourseAdapter.CourseItem> callback) {

        if (pickerFragment == null) {
            pickerFragment = new PickerFragment();
        }

        PickerConfig config = new PickerConfig(type);
        config.setMessage(msg);
        config.setSelectedDate(selectDate);
        config.setMinDate(minDate);
        config.setMaxDate(TextUtils.isEmpty(maxDate) ? "" : maxDate);
        config.setMinTime(TextUtils.isEmpty(minTime) ? "00:00" : minTime);
        config.setMaxTime(TextUtils.isEmpty(maxTime) ? "23:59" : maxTime);

        pickerFragment.setConfig(config);
        pickerFragment.setCallback(callback);
        pickerFragment.show(getSupportFragmentManager(), MainActivity.class.getSimpleName());
    }

    /**
     * Shown as a dialog, not in main_root, so it adds no back stack entry here.
     */
    public void showPopulationSearch() {

        if (populationSearchFragment == null) {
            populationSearchFragment = new PopulationSearchFragment();
        }

        populationSearchFragment.show(getSupportFragmentManager(), MainActivity.class.getSimpleName());
    }

    public void showSettings() {

        Analytics.getInstance().getTracker().track(AnalyticsEvent.Settings);

        if (settingsFragment == null) {
            settingsFragment = new SettingsFragment();
        }

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.main_root, settingsFragment);
        t.addToBackStack("FragmentSetting");
        t.commit();

    }

    public void showVoidedTickets() {

        Analytics.getInstance().getTracker().track(AnalyticsEvent.VoidedTicket);

        if (voidedTicketFragment == null) {
            voidedTicketFragment = new VoidedTicketFragment();
        }

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.main_root, voidedTicketFragment);
        t.addToBackStack("TicketInvalidFragment");
        t.commit();

    }

    /**
     * Shares the ActivityLog analytics event with showTicketRecord.
     */
    public void showPasscardRecord() {

        Analytics.getInstance().getTracker().track(AnalyticsEvent.ActivityLog);

        if (passcardRecordFragment == null) {
            passcardRecordFragment = new PasscardActivityHost();
        }

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.main_root, passcardRecordFragment);
        t.addToBackStack("PasscardActivityHost");
        t.commit();

    }

    public void showTicketRecord() {

        Analytics.getInstance().getTracker().track(AnalyticsEvent.ActivityLog);

        if (ticketRecordFragment == null) {
            ticketRecordFragment = new TicketRecordFragment();
        }

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.main_root, ticketRecordFragment);
        t.addToBackStack("TicketRecordFragment");
        t.commit();

    }


    /**
     * Ignored while loading. Otherwise the fragment on top of main_root is checked, and a listed
     * type is popped once before the loop stops. With an empty stack, or an unlisted type on top,
     * the loop pops nothing and super.onBackPressed is not called.
     */
    @Override
    public void onBackPressed() {
        if (isLoading()) {
            return;
        }

        final int n = getSupportFragmentManager().getBackStackEntryCount();
        for (int i = 0; i < n; i++) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_root);
            // The logo screen is dismissed by back as well. The tabs are built first, then after 3
            // s the logo is popped, the EC hint starts when enabled, Home gets message 301, and
            // any notification extras are handled. A second Back while the logo still shows
            // finds the tabs built and does nothing.
            if (fragment instanceof LogoFragment && tabs.isEmpty()) {
                setupTabs();
                new CountDownTimer(3000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        getSupportFragmentManager().popBackStack();
                        if (AppConfig.hasEcTab && AppConfig.ecUpdateNeeded) {
                            hintAnimator.start();
                        }
                        HomeFragment.messageHandler.sendEmptyMessage(301);
                        handleIntentExtras();
                    }

                }.start();
            }

            // Listed screens are popped with one entry and the loop stops.
            if (fragment instanceof MessageCenterFragment) {
                getSupportFragmentManager().popBackStack();
                break;
            } else if (fragment instanceof CourseInfoFragment) {
                getSupportFragmentManager().popBackStack();
                break;
            } else if (fragment instanceof CoursePayFragment) {
                getSupportFragmentManager().popBackStack();
                break;
            } else if (fragment instanceof QrControlFragment) {
                // The QR screen also gets the tab bar status bar colours back.
                getSupportFragmentManager().popBackStack();
                restoreStatusBar(true);
                break;
            } else if (fragment instanceof BookingRecordFragment) {
                getSupportFragmentManager().popBackStack();
                break;
            } else if (fragment instanceof MemberInfoFragment) {
                getSupportFragmentManager().popBackStack();
                break;
            } else if (fragment instanceof SettingsFragment) {
                getSupportFragmentManager().popBackStack();
                break;
            } else if (fragment instanceof TeacherInfoFragment) {
                getSupportFragmentManager().popBackStack();
                break;
            } else if (fragment instanceof CourseDetailFragment) {
                getSupportFragmentManager().popBackStack();
                break;
            } else if (fragment instanceof StoreInfoFragment) {
                getSupportFragmentManager().popBackStack();
                break;
            } else if (fragment instanceof VoidedTicketFragment) {
                getSupportFragmentManager().popBackStack();
                break;
            } else if (fragment instanceof TicketRecordFragment) {
                getSupportFragmentManager().popBackStack();
                break;
            } else if (fragment instanceof PasscardActivityHost) {
                getSupportFragmentManager().popBackStack();
                break;
            } else if (fragment instanceof CourseSummaryFragment) {
                getSupportFragmentManager().popBackStack();
                break;
            } else if (fragment instanceof GiftBoxFragment) {
                // Reselecting the current tab restores its status bar. After the pop, the home
                // page reloads if it is the current page, and the cached gift box is cleared so
                // the next open builds a new one.
                selectTab(currentTab, false);
                getSupportFragmentManager().popBackStack();
                if (pagerAdapter.getItem(tabIndexOf(currentTab)) instanceof HomeFragment) {
                    ((HomeFragment) pagerAdapter.getItem(contentPager.getCurrentItem())).reloadData();
                }
                giftBoxFragment = null;
                break;
            } else if (fragment instanceof PassCardInfosFragment) {
                getSupportFragmentManager().popBackStack();
                break;
            } else if (fragment instanceof EntryNoticeFragment) {
                getSupportFragmentManager().popBackStack();
                break;
            } else if (fragment instanceof PopulationInfoFragment) {
                getSupportFragmentManager().popBackStack();
                break;
            } else if (fragment instanceof PopulationRecordFragment) {
                getSupportFragmentManager().popBackStack();
                break;
            } else if (fragment instanceof PopulationTabFragment) {
                getSupportFragmentManager().popBackStack();
                break;
            } else if (fragment instanceof PasscardUsageHistoryFragment) {
                getSupportFragmentManager().popBackStack();
                break;
            }
        }
    }


    /**
     * Order matters: set appContext, init, clear the stack, bind views, show the logo, set the
     * status bar, install the layout listener, then create uiHandler.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // No saved fragments are restored: the activity always starts again from the logo and
        // tab flow, and several screens can only be made with their data.
        super.onCreate(null);
        setContentView(R.layout.activity_main);

        appContext = this;
        // Stores the device language code, for example "en".
        PrefUtil.putValue(this, "LANGUAGE", Locale.getDefault().getLanguage(), "string");
        AppSetup.init(appContext);

        // Any back stack left at this point is cleared, so the activity always starts from the
        // logo and tab flow.
        int stackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (stackCount > 0) {
            // Fragment stack init
            for (int i = stackCount - 1; i >= 0; i--) {
                getSupportFragmentManager().popBackStack();
            }
        }

        initViews();

        // The logo is added unless the base class reports it as already shown.
        if (!isLogoShown()) {
            showLogo();
        }

        // Style 3 leaves the status bar alone here and sets it when a tab is selected.
        if (AppConfig.homeStyle == 1 || AppConfig.homeStyle == 2) {
            applyStatusBar(getResources().getColor(R.color.color_layout_background), View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (AppConfig.homeStyle == 3) {
        } else {
            updateStatusBar(true);
        }

        // Installed before uiHandler exists. That is fine because the layout callback fires after
        // onCreate returns and then posts its work, by which point the handler has been created.
        setupLayoutListener();

        uiHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 900:
                        setupLayoutListener();
                        break;
                    case 901:
                        loadTabIcons();
                        break;
                    case 902:
                        // Message 902 sends four actions so that the home, course and account
                        // pages can size themselves from the tab bar values in AppConfig.
                        appContext.sendBroadcast(new Intent(HomeFragment.updateHomeHeightAction));
                        appContext.sendBroadcast(new Intent(MainFragment.ACTION_TAB_LAYOUT_READY));
                        appContext.sendBroadcast(new Intent(MyAccountInfoFragment.ACTION_UPDATE_HEIGHT));
                        appContext.sendBroadcast(new Intent(AccountDetailFragment.ACTION_TAB_LAYOUT_READY));
                        break;
                    case 911:
                        removeLayoutListener();
                        break;
                }
            }
        };

        // Can be null; onPause and onResume skip foreground dispatch in that case.
        nfcAdapter = NfcHelper.getAdapter(appContext);
    }

    /**
     * setIntent lets handleIntentExtras read this new intent. Tag text is handled only when NFC is
     * enabled, a member token is present and NFC check-in is on.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntentExtras();

        // NFC
        if (AppConfig.nfcEnabled) {

            if (!TextUtils.isEmpty(AppConfig.memberToken) && AppConfig.nfcCheckinEnabled) {

                Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
                if (tag != null) {
                    Ndef ndef = Ndef.get(tag);

                    // tags without NDEF support yield no Ndef instance
                    if (ndef != null) {
                        ndef.getType();
                        ndef.getMaxSize();
                    }

                    // The tag's text as returned by NfcHelper.readText; only this text decides the
                    // branch taken below.
                    String data = NfcHelper.readText(intent);

                    Log.e("NFC", "[NFC][讀取] " + data);

                    // Tag text formats, checked in this order: "entry_<gate>", "exit_<gate>",
                    // "app_userinfo_<store>", "checkin_<store>", and
                    // "app_entrycheckin_<gate>_<store>". For example, "app_entrycheckin_G1_S2"
                    // gives gateID "G1" and storeID "S2". A text with no value after its last
                    // underscore is an unknown tag.
                    if (TextUtils.isEmpty(data)) {
                        return;
                    } else if (data.endsWith("_")) {
                        Toast.makeText(appContext, appContext.getResources().getString(R.string.txt_unknow_nfctag), Toast.LENGTH_SHORT).show();
                    } else if (data.contains("entry_")) {
                        String[] parts = data.split("_");
                        Intent broadcast = new Intent(HomeFragment.entryByNfcAction);
                        broadcast.putExtra("gateID", parts[1]);
                        appContext.sendBroadcast(broadcast);
                    } else if (data.contains("exit_")) {
                        String[] parts = data.split("_");
                        Intent broadcast = new Intent(HomeFragment.exitByNfcAction);
                        broadcast.putExtra("gateID", parts[1]);
                        appContext.sendBroadcast(broadcast);
                    } else if (data.contains("app_userinfo")) {
                        // Splitting on the whole prefix leaves the store id in parts[1]:
                        // "app_userinfo_S2" gives "S2".
                        String[] parts = data.split("app_userinfo_");
                        Intent broadcast = new Intent(HomeFragment.searchUserInfoByNfcAction);
                        broadcast.putExtra("storeID", parts[1]);
                        appContext.sendBroadcast(broadcast);
                    } else if (data.contains("checkin_") && !data.contains("app_entrycheckin_")) { //點名
                        String[] parts = data.split("_");
                        Intent broadcast = new Intent(HomeFragment.checkInByNfcAction);
                        broadcast.putExtra("storeID", parts[1]);
                        appContext.sendBroadcast(broadcast);
                    } else if (data.contains("app_entrycheckin_")) { //票券入場 & 點名
                        String[] parts = data.split("app_entrycheckin_");
                        String[] ids = parts[1].split("_");
                        Intent broadcast = new Intent(HomeFragment.entryCheckInByNfcAction);
                        broadcast.putExtra("gateID", ids[0]);
                        broadcast.putExtra("storeID", ids[1]);
                        appContext.sendBroadcast(broadcast);
                    } else {
                        String msg = appContext.getResources().getString(R.string.txt_unknow_nfctag);
                        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }


    /**
     * Disabled here to pair with the enable in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this); //當 Activity 執行 onPause 或者 onResume 時，必須呼叫 disableForegroundDispatch 或 enableForegroundDispatch 指令
        }
    }

    /**
     * Null filters and tech lists send every tag to this activity while it is in the foreground,
     * through the intent built in onStart.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (nfcAdapter != null) {

            nfcAdapter.enableForegroundDispatch(this, this.nfcPendingIntent, null, null); //執行onResume時，呼叫開啟一個Foreground Dispatch
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // From Android 12 an explicit mutability flag is required; a mutable intent lets the
        // system add the tag extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            nfcPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()), PendingIntent.FLAG_MUTABLE);
        } else {
            nfcPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()), 0);
        }
    }

    public void removeLayoutListener() {

        tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Undoes showLoading: hides the overlay, stops the spin and lets touches through again.
     */
    public void hideLoading() {
        if (loadingLayout.getVisibility() == View.GONE) return;

        loadingLayout.setVisibility(View.GONE);
        loadingImage.clearAnimation();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * With nothing in main_root, it returns to INDEX; with an account or record screen on top, it
     * pops everything, which also selects INDEX. It always logs out, passing on the stored
     * remember_pwd choice.
     */
    public void resetOnResume() {
        if (getSupportFragmentManager().findFragmentById(R.id.main_root) == null) {
            selectTab(TabType.INDEX, true);
        } else if (getSupportFragmentManager().findFragmentById(R.id.main_root) instanceof CoursePayFragment ||
                getSupportFragmentManager().findFragmentById(R.id.main_root) instanceof GiftBoxFragment ||
                getSupportFragmentManager().findFragmentById(R.id.main_root) instanceof VoidedTicketFragment ||
                getSupportFragmentManager().findFragmentById(R.id.main_root) instanceof TicketRecordFragment ||
                getSupportFragmentManager().findFragmentById(R.id.main_root) instanceof TicketIncreaseFragment ||
                getSupportFragmentManager().findFragmentById(R.id.main_root) instanceof TicketDecreaseFragment ||
                getSupportFragmentManager().findFragmentById(R.id.main_root) instanceof PasscardActivityHost ||
                getSupportFragmentManager().findFragmentById(R.id.main_root) instanceof IncreaseRecordFragment ||
                getSupportFragmentManager().findFragmentById(R.id.main_root) instanceof DecreaseRecordFragment ||
                getSupportFragmentManager().findFragmentById(R.id.main_root) instanceof BookingRecordFragment ||
                getSupportFragmentManager().findFragmentById(R.id.main_root) instanceof MemberInfoFragment
        ) {
            popAllFragments();
        }
        this.logout(Boolean.valueOf(PrefUtil.get(appContext, "remember_pwd", "boolean")));
    }

    public boolean isLoading() {
        return (loadingLayout.getVisibility() == View.VISIBLE);
    }

    /**
     * Converts by the screen's density. Example: 16 dp at a density of 2.0 gives 32 px, and at
     * 2.5 it gives 40 px.
     */
    public int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * With the EC tab, MY is at 3 and INTRODUCTION at 4; without it they are at 2 and 3. A type
     * that is not present gives -1.
     */
    public int tabIndexOf(TabType type) {
        return tabs.indexOf(type);
    }

    /**
     * EMPTY falls through the switch and returns null, the title that loadTabIcons treats as the
     * center slot.
     */
    public String tabTitle(TabType type) {
        String title = null;
        switch (type) {
            case INDEX:
                title = getString(R.string.fragment_main_tab_home_title);
                break;
            case COURSE:
                title = getString(R.string.fragment_main_tab_course_title);
                break;
            case MY:
                title = getString(R.string.fragment_main_tab_my_title);
                break;
            case INTRODUCTION:
                title = getString(R.string.fragment_main_tab_about_title);
                break;
        }
        return title;
    }

    /**
     * Bobbing hint over the center button: a move from one fifth of the view's measured height
     * below its place back up, 1500 ms each way, reversing forever.
     */
    public class HintAnimator {

        private Animation animation;
        private View view;

        public HintAnimator(View v) {
            view = v;
            view.measure(0, 0);
            // Example: a measured height of 100 px starts the hint 20 px low.
            animation = new TranslateAnimation(0, 0, view.getMeasuredHeight() / 5, 0);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(1500);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
        }

        public void setAnimationListener(Animation.AnimationListener listener) {
            animation.setAnimationListener(listener);
        }

        public void start() {
            view.startAnimation(animation);
        }

        public void stop() {
            view.clearAnimation();
        }
    }

    /**
     * Acts on a push message parcelled under the key "MainActivity". It is called after the logo
     * closes and from onNewIntent.
     */
    public void handleIntentExtras() {
        Intent intent = getIntent();

        Bundle bundle = intent.getExtras();
        if (bundle != null) {

            // Removing the key from the intent keeps a later call on the same intent from acting
            // on it again.
            intent.removeExtra("MainActivity");

            if (bundle.containsKey("MainActivity")) {
                RemoteMessage msg = bundle.getParcelable("MainActivity");
                if (msg.getData() != null) {
                    AppLog.log("MainActivity", "[FCM] : " + msg.getData().toString());
                    String dataText = msg.getData().toString();
                    // Branches test the data map's toString text for "key=", in this order:
                    // toPage, bookingOrderId, scheduleId, passcardId, ticketId, isWallet,
                    // isInvalidWallet. A message holding both toPage and passcardId takes the
                    // toPage branch.
                    if (dataText.contains("toPage=")) {
                        String toPage = msg.getData().get("toPage");

                        if (TextUtils.isEmpty(toPage)) {
                        } else if (toPage.equals("countingUseRecord")) { // 計次回報紀錄頁面

                            // Stores the target page, the card id and tab "0" for the usage
                            // history screen to read, then opens it. Without a passcardId the card
                            // id is stored as "".
                            boolean hasPasscard = false;
                            for (String key : msg.getData().keySet()) {
                                if (key.equals("passcardId")) {
                                    String passcardID = msg.getData().get(key); // 購入計次卡id
                                    AppLog.log("MainActivity", "   [passcardID] : " + passcardID);

                                    PrefUtil.putValue(appContext, "fcmToPage", toPage, "string");
                                    PrefUtil.putValue(appContext, "fcmSlideToThisCardID", passcardID, "string");
                                    PrefUtil.putValue(appContext, "fcmSelectTab", "0", "string");

                                    hasPasscard = true;
                                    break;
                                }
                            }

                            if (!hasPasscard) {
                                PrefUtil.putValue(appContext, "fcmToPage", toPage, "string");
                                PrefUtil.putValue(appContext, "fcmSlideToThisCardID", "", "string");
                                PrefUtil.putValue(appContext, "fcmSelectTab", "0", "string");
                            }

                            showPasscardUsage();


                        } else if (toPage.equals("ec")) {

                            String url;
                            if (AppConfig.useCustomDomain) {
                                url = AppConfig.customDomainUrl + AppConfig.brandId + AppConfig.ecNotificationPath;
                            } else {
                                url = AppConfig.apiBaseUrl + AppConfig.ecNotificationPath;
                            }

                            EcInfoDialog ecDialog = new EcInfoDialog();
                            ecDialog.setTitle(getString(R.string.ec_title));
                            ecDialog.setUrl(url);
                            ecDialog.setShowToolbar(Boolean.TRUE);
                            ecDialog.show(getSupportFragmentManager(), MainActivity.class.getSimpleName());

                        } else if (toPage.equals("invalidPage")) { // 計次回報無效頁面
                            for (String key : msg.getData().keySet()) {
                                if (key.equals("passcardId")) {
                                    String passcardID = msg.getData().get(key); // 購入計次卡id
                                    AppLog.log("MainActivity", "   [passcardID] : " + passcardID);

                                    PrefUtil.putValue(appContext, "fcmToPage", toPage, "string");
                                    PrefUtil.putValue(appContext, "fcmSlideToThisCardID", passcardID, "string");
                                    PrefUtil.putValue(appContext, "fcmSelectTab", "1", "string");

                                    break;
                                }
                            }

                            showPasscardUsage();

                        } else if (toPage.equals("purchaseRecord")) { // 儲值紀錄頁面

                            for (String key : msg.getData().keySet()) {
                                if (key.equals("passcardId")) {
                                    String passcardID = msg.getData().get(key); // 購入計次卡id
                                    AppLog.log("MainActivity", "   [passcardID] : " + passcardID);

                                    PrefUtil.putValue(appContext, "fcmToPage", toPage, "string");
                                    PrefUtil.putValue(appContext, "fcmSlideToThisCardID", passcardID, "string");
                                    PrefUtil.putValue(appContext, "fcmSelectTab", "1", "string");

                                    break;
                                }
                            }

                            showPasscardUsage();
                        } else {
                            // Any other toPage value opens the message center, using the same
                            // login gate as showMessageCenter.
                            if (messageCenterFragment == null) {
                                messageCenterFragment = new MessageCenterFragment();
                            }
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.main_root, messageCenterFragment);
                            transaction.addToBackStack("MessageCenterFragment");

                            String isLogin = PrefUtil.get(getBaseContext(), "sessionId", "string");
                            if (isLogin == null) {

                                LoginDialogFragment loginDialog = new LoginDialogFragment();
                                loginDialog.setDialogCallback(new LoginDialogCallback() {
                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onLoginFinished(boolean success) {
                                        if (success) {
                                            transaction.commit();
                                        }
                                    }
                                });
                                loginDialog.show(getSupportFragmentManager(), MainActivity.class.getSimpleName());
                            } else {
                                transaction.commit();
                            }
                        }
                    } else if (dataText.contains("bookingOrderId=")) {
                        // Booking records open only with a session, or after a successful login.
                        Analytics.getInstance().getTracker().track(AnalyticsEvent.Notification_BookingRecord);
                        String isLogin = PrefUtil.get(getBaseContext(), "sessionId", "string");
                        if (isLogin == null) {

                            LoginDialogFragment loginDialog = new LoginDialogFragment();
                            loginDialog.setDialogCallback(new LoginDialogCallback() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onLoginFinished(boolean success) {
                                    if (success) {
                                        showBookingRecord(msg.getData().get("bookingOrderId"));
                                    }
                                }
                            });
                            loginDialog.show(getSupportFragmentManager(), MainActivity.class.getSimpleName());
                        } else {
                            showBookingRecord(msg.getData().get("bookingOrderId"));
                        }
                    } else if (dataText.contains("scheduleId=")) {
                        Analytics.getInstance().getTracker().track(AnalyticsEvent.Notification_CourseRsv);
                        // Course reservation opens without a login check.
                        showCourseReserve(msg.getData().get("scheduleId"));
                    } else if (dataText.contains("passcardId=")) {
                        Analytics.getInstance().getTracker().track(AnalyticsEvent.Notification_PasscardId);
                        String isLogin = PrefUtil.get(getBaseContext(), "sessionId", "string");
                        if (isLogin == null) {

                            LoginDialogFragment loginDialog = new LoginDialogFragment();
                            loginDialog.setDialogCallback(new LoginDialogCallback() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onLoginFinished(boolean success) {
                                    if (success) {
                                        BannerDialog bannerDialog = new BannerDialog();
                                        bannerDialog.setTitle(getResources().getString(R.string.fragment_program_passcard_title));
                                        bannerDialog.setPasscardId(msg.getData().get("passcardId"));
                                        bannerDialog.show(getSupportFragmentManager(), MainActivity.class.getSimpleName());
                                    }
                                }
                            });
                            loginDialog.show(getSupportFragmentManager(), MainActivity.class.getSimpleName());
                        } else {
                            BannerDialog bannerDialog = new BannerDialog();
                            bannerDialog.setTitle(getResources().getString(R.string.fragment_program_passcard_title));
                            bannerDialog.setPasscardId(msg.getData().get("passcardId"));
                            bannerDialog.show(getSupportFragmentManager(), MainActivity.class.getSimpleName());
                        }
                    } else if (dataText.contains("ticketId=")) {
                        Analytics.getInstance().getTracker().track(AnalyticsEvent.Notification_TicketId);
                        String isLogin = PrefUtil.get(getBaseContext(), "sessionId", "string");
                        if (isLogin == null) {

                            LoginDialogFragment loginDialog = new LoginDialogFragment();
                            loginDialog.setDialogCallback(new LoginDialogCallback() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onLoginFinished(boolean success) {
                                    if (success) {
                                        TicketDetailDialog ticketDialog = new TicketDetailDialog();
                                        ticketDialog.setTitle(getString(R.string.fragment_program_ticket_title));
                                        ticketDialog.setTicketId(msg.getData().get("ticketId"));
                                        ticketDialog.show(getSupportFragmentManager(), MainActivity.class.getSimpleName());
                                    }
                                }
                            });
                            loginDialog.show(getSupportFragmentManager(), MainActivity.class.getSimpleName());
                        } else {
                            TicketDetailDialog ticketDialog = new TicketDetailDialog();
                            ticketDialog.setTitle(getString(R.string.fragment_program_ticket_title));
                            ticketDialog.setTicketId(msg.getData().get("ticketId"));
                            ticketDialog.show(getSupportFragmentManager(), MainActivity.class.getSimpleName());
                        }
                    } else if (dataText.contains("isWallet=")) { //到會員錢包
                        // Opens the MY tab's first inner tab; selectTabWithRefresh selects the
                        // inner tab only with a session.
                        boolean isWallet = Boolean.parseBoolean(msg.getData().get("isWallet"));
                        if (isWallet) {
                            selectTabWithRefresh(TabType.MY, 0);
                        }
                    } else if (dataText.contains("isInvalidWallet=")) {

                        boolean isInvalidTicket = Boolean.parseBoolean(msg.getData().get("isInvalidWallet"));

                        // A true flag opens voided tickets behind the login gate; false goes to
                        // the message center.
                        if (isInvalidTicket) { // 無效紀錄

                            Analytics.getInstance().getTracker().track(AnalyticsEvent.Notification_VoidedTicket);

                            String isLogin = PrefUtil.get(getBaseContext(), "sessionId", "string");
                            if (isLogin == null) {

                                LoginDialogFragment loginDialog = new LoginDialogFragment();
                                loginDialog.setDialogCallback(new LoginDialogCallback() {

                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onLoginFinished(boolean success) {
                                        if (success) {
                                            showVoidedTickets();
                                        }
                                    }
                                });
                                loginDialog.show(getSupportFragmentManager(), MainActivity.class.getSimpleName());
                            } else {
                                showVoidedTickets();
                            }
                        } else { // 回到消息中心
                            if (messageCenterFragment == null) {
                                messageCenterFragment = new MessageCenterFragment();
                            }
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.main_root, messageCenterFragment);
                            transaction.addToBackStack("MessageCenterFragment");

                            String isLogin = PrefUtil.get(getBaseContext(), "sessionId", "string");
                            if (isLogin == null) {

                                LoginDialogFragment loginDialog = new LoginDialogFragment();
                                loginDialog.setDialogCallback(new LoginDialogCallback() {
                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onLoginFinished(boolean success) {
                                        if (success) {
                                            transaction.commit();
                                        }
                                    }
                                });
                                loginDialog.show(getSupportFragmentManager(), MainActivity.class.getSimpleName());
                            } else {
                                transaction.commit();
                            }
                        }


                    }

                    // Message 201 goes to the home page after every push message that has data,
                    // including one whose toPage is empty.
                    HomeFragment.messageHandler.sendEmptyMessage(201);
                }
            }
        }
    }
}
