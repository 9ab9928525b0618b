package app.home;

import adapter.AdAdapter;
import adapter.CourseAdapter;
import adapter.CustomShortcutAdapter;
import adapter.ShortcutAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import analytics.Analytics;
import analytics.AnalyticsEvent;
import banner.BannerAdapter;
import banner.BannerItem;
import banner.PageIndicatorAdapter;
import base.BaseFragment;
import beacon.Beacon;
import beacon.LostBeacon;
import button.CustomButtonAdapter;
import com.bookfastpos.jumpclub.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galdetia.doraemon.MainActivity;
import com.galdetia.doraemon.data.response.theme.ThemeInfoResponse;
import com.galdetia.doraemon.service.ibeacon.ScannerService;
import com.galdetia.doraemon.utils.MovableFloatingActionButton;
import config.AppConfig;
import info.EcInfoDialog;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import listener.PageChangeListener;
import dialer.PhoneDialer;
import util.AppLog;
import util.DrawableFactory;
import util.PrefUtil;
import util.SocialLinker;
import util.ViewStyler;

public class HomeFragment extends BaseFragment{
    public static Handler messageHandler;
    public static boolean isResumed;

    private Timer timer;


    public static String entryByNfcAction = "newpos.starwars.actEntryByNFC";
    public static String exitByNfcAction = "newpos.starwars.actExitByNFC";
    public static String searchUserInfoByNfcAction = "newpos.starwars.actSearchUserInfoByNFC";
    public static boolean bannerLoaded = false;

    private BeaconConnection beaconConnection = new BeaconConnection();
    private ScannerService scannerService;
    public static boolean dataLoaded = false;
    public static boolean autoOpenPending = false;
    public static boolean admissionNoticeShown = false;
    private LinearLayout checkAllItem, entryInfoLinear, centerSlot, barcodeLayout, checkInLayout, entryLayout, bottomSlot;
    private Context context;


    SwipeRefreshLayout refreshLayout;
    private LinearLayout pageLayout;
    private LinearLayout bottomBar;
    LinearLayout bottomLayout;
    LinearLayout searchLayout;
    private LinearLayout activeDaysZone;
    private ConstraintLayout bookingContainer;


    //FrameLayout --------------
    FrameLayout containerLayout;
    FrameLayout dialogContainer;

    //SimpleDraweeView --------------
    private SimpleDraweeView avatarImage;

    //ImageView --------------
    ImageView headerBackIcon;
    ImageView avatarImage2;
    ImageView cardImage;
    ImageView badgeImage2;
    private ImageView qrImage, entryInfoIcon, entryImage, arrowImage, activeDaysIcon, iconImage, newsIcon, entryInfoIcon2, checkAllIcon, entryIcon, badgeImage3, activeDaysIv, giftIcon, searchIcon, searchItemIcon;
    private ImageView noticeIcon;

    //RecyclerView --------------
    private RecyclerView beaconList, customBtnGrid, bookingList, adsRecycler, promoteListRecycler,bannerList,bannerList2;
    private RecyclerView shortcutRecycler, customShortcutRecycler;

    //TextView --------------
    TextView logoNameText;
    private TextView compactCountText, compactTotalText, memberLayoutText, counter, bannerTitle, bannerDateText, bannerCountText, activeDaysNum , actionText, bannerPriceText, bannerTitleText, bannerSubText, bannerStatusIcon, entryNumText;
    private TextView storeShortcut, teacherShortcut, classShortcut, recentCounter, bookingBadge, bookingHint, emptyPromoteText, activeDaysTv, adTitleView, bookingTitleView, countLabelText, nfcText, newsText, searchBarHint, dayText;


    //ViewGroup --------------
    private ViewGroup functionsLayout, loggedInView;

    //View --------------
    View dividerView;
    private View headerDivider, customButtonPagerBg, backgroundView;

    private ViewPager buttonPager;


    //Array --------------
    private List<ThemeInfoResponse.customBtnBean.btnBean> customButtons;

    //ConstraintLayout --------------
    private ConstraintLayout giftLayout;

    //BannerAdapter --------------
    private BannerAdapter bannerAdapter;

    //PageIndicatorAdapter --------------
    private PageIndicatorAdapter bannerDots;
    private PageIndicatorAdapter pagerIndicatorAdapter;

    //CourseAdapter --------------
    private CourseAdapter courseAdapter;

    //AdAdapter --------------
    private AdAdapter adBannerView;

    //ShortcutAdapter --------------
    private ShortcutAdapter shortcutAdapter;

    //CustomShortcutAdapter --------------
    private CustomShortcutAdapter customShortcutAdapter;

    //CustomButtonAdapter --------------
    private CustomButtonAdapter customBtnAdapter;

    //--------------
    SocialLinker homeModel;

    //--------------
    private int bookingCount;

    private int pageWidth;
    private int baseColor1;
    private int baseColor2;

    private static MovableFloatingActionButton floatingButton;
    private MovableFloatingActionButton.ClickListener floatingButtonListener = new MovableFloatingActionButton.ClickListener() {
        @Override
        public void onClick(View v) {
            showMemberInfo();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout;
        int mainColor = Color.parseColor(AppConfig.themeColor);
        // The theme id from preferences picks one of four layouts below: 1, 2 and 3 are the
        // numbered variants and any other value falls to the default layout. Integer.valueOf
        // throws NumberFormatException if the stored value is not a decimal integer, so the stored
        // key must always hold digits.
        pageWidth = Integer.valueOf(PrefUtil.get(getContext(),"THEME_themeId","integer"));
        // An empty background colour in preferences falls back to opaque white. A non-empty value
        // must still be a format Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB", or
        // creation throws IllegalArgumentException.
        if (TextUtils.isEmpty(PrefUtil.get(getContext(),"THEME_baseBackgroundColor1","string")))
        {
            baseColor1 = Color.parseColor("#FFFFFFFF");
        }
        else
        {
            baseColor1 = Color.parseColor(PrefUtil.get(getContext(),"THEME_baseBackgroundColor1","string"));
        }

        // Same fallback rule as the first base colour: empty means opaque white, anything else
        // must parse as a colour.
        if (TextUtils.isEmpty(PrefUtil.get(getContext(),"THEME_baseBackgroundColor2","string")))
        {
            baseColor2 = Color.parseColor("#FFFFFFFF");
        }
        else
        {
            baseColor2 = Color.parseColor(PrefUtil.get(getContext(),"THEME_baseBackgroundColor2","string"));
        }

        // Layout chosen by the theme id
        if (pageWidth == 1) {
            layout = inflater.inflate(R.layout.fragment_home1, container, false);
            // Numbered themes use the resource background colour; only the default layout uses the
            // primary colour.
            layout.setBackgroundColor(getContext().getResources().getColor(R.color.color_layout_background));
            headerDivider = layout;

            headerBackIcon = (ImageView) layout.findViewById(R.id.imgtitle_logo);
            bottomLayout = (LinearLayout) layout.findViewById(R.id.lltitle_brandname);
            logoNameText = (TextView) layout.findViewById(R.id.txttitle_brandname);

            applyThemeInfo();

        } else if (pageWidth == 2) {
            layout = inflater.inflate(R.layout.fragment_home2, container, false);
            layout.setBackgroundColor(getContext().getResources().getColor(R.color.color_layout_background));
            headerDivider = layout;

            headerBackIcon = (ImageView) layout.findViewById(R.id.imgtitle_logo);
            bottomLayout = (LinearLayout) layout.findViewById(R.id.lltitle_brandname);
            logoNameText = (TextView) layout.findViewById(R.id.txttitle_brandname);

            applyThemeInfo();

        } else if (pageWidth == 3) {
            layout = inflater.inflate(R.layout.fragment_home3, container, false);
            layout.setBackgroundColor(getContext().getResources().getColor(R.color.color_layout_background));
            headerDivider = layout;

            headerBackIcon = (ImageView) layout.findViewById(R.id.imgtitle_logo);
            bottomLayout = (LinearLayout) layout.findViewById(R.id.lltitle_brandname);
            logoNameText = (TextView) layout.findViewById(R.id.txttitle_brandname);
            searchLayout = (LinearLayout) layout.findViewById(R.id.titleLayout);

            applyThemeInfo();

        } else { //main layout
            layout = inflater.inflate(R.layout.fragment_home, container, false);
            layout.setBackgroundColor(mainColor);
            headerDivider = layout;

            avatarImage = (SimpleDraweeView) layout.findViewById(R.id.imageView_member);
            avatarImage.setOnClickListener(menuClickListener);

            // In the default layout the avatar placeholder is the user icon, tinted with SRC_IN so
            // only its shape keeps the tint colour.
            Drawable userDrawable = getResources().getDrawable(R.drawable.ico_user);
            userDrawable.setColorFilter(new PorterDuffColorFilter(getContext().getResources().getColor(R.color.color_course_home_icon_tint), PorterDuff.Mode.SRC_IN));
            avatarImage.getHierarchy().setPlaceholderImage(userDrawable);

            //搜尋框架
            View searchBox = (FrameLayout) layout.findViewById(R.id.layout_search);
            searchBox.setOnClickListener(menuClickListener);

            ViewStyler.setBackground(searchBox,DrawableFactory.roundRect(50,getContext().getResources().getColor(R.color.color_search_background),getContext().getResources().getColor(R.color.color_disable_background)));

            TextView searchDesc = (TextView) layout.findViewById(R.id.txt_search);
            searchDesc.setTextColor(DrawableFactory.stateColors(getContext().getResources().getColor(R.color.color_search_textView_content_disable),getContext().getResources().getColor(R.color.color_search_textView_content),getContext().getResources().getColor(R.color.color_search_textView_content),getContext().getResources().getColor(R.color.color_search_textView_content),getContext().getResources().getColor(R.color.color_search_textView_content)));

            ViewStyler.setDrawableTint(searchDesc,getContext().getResources().getColor(R.color.color_icon_tint));

            avatarImage2 = (ImageView) layout.findViewById(R.id.img_gift_box);
            avatarImage2.setOnClickListener(menuClickListener);

            // The activated state shows the "has gift" icon and every other state shows the empty
            // icon, so callers toggle the icon with setActivated.
            StateListDrawable giftState = new StateListDrawable();
            giftState.addState(new int[]{android.R.attr.state_activated}, getContext().getResources().getDrawable(R.drawable.ico_gift));
            giftState.addState(new int[]{}, getContext().getResources().getDrawable(R.drawable.ico_gift_no));
            avatarImage2.setImageDrawable(giftState);

            qrImage = (ImageView) layout.findViewById(R.id.img_message_center);
            qrImage.setOnClickListener(menuClickListener);

            // Same activated-state switch for the message icon: activated means there are new
            // alerts.
            StateListDrawable messageState = new StateListDrawable();
            messageState.addState(new int[]{android.R.attr.state_activated}, getContext().getResources().getDrawable(R.drawable.icon_alert_new));
            messageState.addState(new int[]{}, getContext().getResources().getDrawable(R.drawable.icon_alert));
            qrImage.setImageDrawable(messageState);
        }

        // These NFC views are looked up in every layout variant, so each of the four layouts must
        // contain these ids or the calls on them throw.
        giftLayout = (ConstraintLayout) layout.findViewById(R.id.llNFC);
        giftLayout.setOnClickListener(nfcClickListener);

        giftIcon = (ImageView) layout.findViewById(R.id.imgNfc);
        ViewStyler.setImageTint(giftIcon,Color.parseColor(AppConfig.accentColor));

        nfcText = (TextView) layout.findViewById(R.id.txtNFC);
        nfcText.setTextColor(Color.parseColor(AppConfig.accentColor));

        newsText = (TextView) layout.findViewById(R.id.txtNFCfeature);
        newsText.setTextColor(Color.parseColor(AppConfig.accentColor));

        updateTopBarVisibility();

        if (pageWidth == 1) {

            //底部功能區
            bottomBar = (LinearLayout) layout.findViewById(R.id.zone_function);

            bottomSlot = (LinearLayout) layout.findViewById(R.id.item_entry_num);
            bottomSlot.setOnClickListener(homeClickListener);
            compactCountText = (TextView) layout.findViewById(R.id.txt_counter_now);
            compactCountText.setTextColor(Color.parseColor(AppConfig.accentColor));
            counter = (TextView) layout.findViewById(R.id.txt_counter);
            counter.setTextColor(Color.parseColor(AppConfig.accentColor));
            countLabelText = (TextView) layout.findViewById(R.id.txt_slash);
            countLabelText.setTextColor(Color.parseColor(AppConfig.accentColor));
            compactTotalText = (TextView) layout.findViewById(R.id.txt_counter_total);
            compactTotalText.setTextColor(Color.parseColor(AppConfig.accentColor));
            memberLayoutText = (TextView) layout.findViewById(R.id.txt_people);
            memberLayoutText.setTextColor(Color.parseColor(AppConfig.accentColor));

            checkAllItem = (LinearLayout) layout.findViewById(R.id.item_check_all);
            checkAllItem.setOnClickListener(homeClickListener);

            checkAllIcon = (ImageView) layout.findViewById(R.id.img_check_all);
            ViewStyler.setImageTint(checkAllIcon,Color.parseColor(AppConfig.accentColor));

            entryInfoLinear = (LinearLayout) layout.findViewById(R.id.item_intro_teacher1);
            entryInfoLinear.setOnClickListener(homeClickListener);

            entryIcon = (ImageView) layout.findViewById(R.id.img_intro_teacher1);
            ViewStyler.setImageTint(entryIcon,Color.parseColor(AppConfig.accentColor));

            centerSlot = (LinearLayout) layout.findViewById(R.id.item_intro_brand);
            centerSlot.setOnClickListener(homeClickListener);

            entryInfoIcon = (ImageView) layout.findViewById(R.id.img_intro_brand);
            ViewStyler.setImageTint(entryInfoIcon,Color.parseColor(AppConfig.accentColor));


            entryLayout = (LinearLayout) layout.findViewById(R.id.item_entry_info);
            entryLayout.setOnClickListener(homeClickListener);

            entryInfoIcon2 = (ImageView) layout.findViewById(R.id.img_entry_info);
            ViewStyler.setImageTint(entryInfoIcon2,Color.parseColor(AppConfig.accentColor));


            barcodeLayout = (LinearLayout) layout.findViewById(R.id.item_intro_teacher2);
            barcodeLayout.setOnClickListener(homeClickListener);

            arrowImage = (ImageView) layout.findViewById(R.id.img_intro_teacher2);
            ViewStyler.setImageTint(arrowImage,Color.parseColor(AppConfig.accentColor));


            checkInLayout = (LinearLayout) layout.findViewById(R.id.item_entry);
            checkInLayout.setOnClickListener(homeClickListener);

            entryImage = (ImageView) layout.findViewById(R.id.img_entry);
            ViewStyler.setImageTint(entryImage,Color.parseColor(AppConfig.accentColor));


            iconImage = (ImageView) layout.findViewById(R.id.img_search_and_news);
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(24);
            gd.setStroke(4, Color.parseColor(AppConfig.accentColor));
            ViewStyler.setBackground(iconImage, gd);

            searchIcon = (ImageView) layout.findViewById(R.id.img_search);
            ViewStyler.setImageTint(searchIcon,Color.parseColor(AppConfig.accentColor));

            searchIcon.setOnClickListener(homeClickListener);

            activeDaysZone = (LinearLayout) layout.findViewById(R.id.zone_activedays);

            activeDaysNum = (TextView) layout.findViewById(R.id.txt_activedays_num);
            activeDaysNum.setText("0");
            activeDaysNum.setTextColor(Color.parseColor(AppConfig.accentColor));

            activeDaysIcon = (ImageView) layout.findViewById(R.id.img_activedays_num);
            ViewStyler.setImageTint(activeDaysIcon,Color.parseColor(AppConfig.accentColor));

            newsIcon = (ImageView) layout.findViewById(R.id.img_news);
            ViewStyler.setImageTint(newsIcon,Color.parseColor(AppConfig.accentColor));

            newsIcon.setOnClickListener(homeClickListener);

            badgeImage3 = (ImageView) layout.findViewById(R.id.img_news_recv);



        }else if (pageWidth == 2) {
            //底部功能區
            bottomBar = (LinearLayout) layout.findViewById(R.id.zone_function);
            bottomSlot = (LinearLayout) layout.findViewById(R.id.item_entry_num);
            bottomSlot.setOnClickListener(homeClickListener);

            compactCountText = (TextView) layout.findViewById(R.id.txt_counter_now);
            compactCountText.setTextColor(Color.parseColor(AppConfig.accentColor));
            countLabelText = (TextView) layout.findViewById(R.id.txt_slash);
            countLabelText.setTextColor(Color.parseColor(AppConfig.accentColor));
            compactTotalText = (TextView) layout.findViewById(R.id.txt_counter_total);
            compactTotalText.setTextColor(Color.parseColor(AppConfig.accentColor));

            bannerSubText = (TextView) layout.findViewById(R.id.txt_check_all);
            bannerSubText.setOnClickListener(homeClickListener);
            ViewStyler.setDrawableTint(bannerSubText,Color.parseColor(AppConfig.accentColor));
            bannerTitleText = (TextView) layout.findViewById(R.id.txt_intro_teacher1);
            bannerTitleText.setOnClickListener(homeClickListener);
            ViewStyler.setDrawableTint(bannerTitleText,Color.parseColor(AppConfig.accentColor));
            bannerDateText = (TextView) layout.findViewById(R.id.txt_intro_brand);
            bannerDateText.setOnClickListener(homeClickListener);
            ViewStyler.setDrawableTint(bannerDateText,Color.parseColor(AppConfig.accentColor));
            bannerCountText = (TextView) layout.findViewById(R.id.txt_entry_info);
            bannerCountText.setOnClickListener(homeClickListener);
            ViewStyler.setDrawableTint(bannerCountText,Color.parseColor(AppConfig.accentColor));
            bannerPriceText = (TextView) layout.findViewById(R.id.txt_intro_teacher2);
            bannerPriceText.setOnClickListener(homeClickListener);
            ViewStyler.setDrawableTint(bannerPriceText,Color.parseColor(AppConfig.accentColor));
            bannerStatusIcon = (TextView) layout.findViewById(R.id.txt_entry);
            ViewStyler.setDrawableTint(bannerStatusIcon,Color.parseColor(AppConfig.accentColor));
            bannerStatusIcon.setOnClickListener(homeClickListener);

            activeDaysZone = (LinearLayout) layout.findViewById(R.id.zone_activedays);
            // The secondary colour gets alpha 102 of 255, which is about 40% opacity, behind the
            // active-days zone.
            ViewStyler.setBackgroundTint(activeDaysZone,ColorUtils.setAlphaComponent(Color.parseColor(AppConfig.secondaryColor), 102));

            activeDaysNum = (TextView) layout.findViewById(R.id.txt_activedays_num);
            activeDaysNum.setText("0");
            activeDaysNum.setTextColor(Color.parseColor(AppConfig.accentColor));
            dayText = (TextView) layout.findViewById(R.id.txt_day);
            dayText.setTextColor(Color.parseColor(AppConfig.accentColor));

            containerLayout = (FrameLayout) layout.findViewById(R.id.item_search);
            containerLayout.setOnClickListener(homeClickListener);

            //搜尋icon
            cardImage = (ImageView) layout.findViewById(R.id.imgStrokeL);
            GradientDrawable checkIcon = new GradientDrawable();
            checkIcon.setCornerRadius(100);
            checkIcon.setStroke(5, Color.parseColor(AppConfig.secondaryColor));
            ViewStyler.setBackground(cardImage, checkIcon);


            dialogContainer = (FrameLayout) layout.findViewById(R.id.item_news);
            dialogContainer.setOnClickListener(homeClickListener);

            //最新消息icon
            badgeImage2 = (ImageView) layout.findViewById(R.id.imgStrokeR);
            GradientDrawable newsIconDrawable = new GradientDrawable();
            newsIconDrawable.setCornerRadius(100);
            newsIconDrawable.setStroke(5, Color.parseColor(AppConfig.secondaryColor));
            ViewStyler.setBackground(badgeImage2, newsIconDrawable);

            badgeImage3 = (ImageView) layout.findViewById(R.id.item_notice_recv);

            dividerView = (View) layout.findViewById(R.id.item_divider);

        }else if(pageWidth ==3){

            functionsLayout = (ViewGroup) layout.findViewById(R.id.layout_functions);
            functionsLayout.setBackgroundColor(Color.parseColor(AppConfig.secondaryColor));
            //底部功能區
            bottomBar = (LinearLayout) layout.findViewById(R.id.zone_function);
            bottomSlot = (LinearLayout) layout.findViewById(R.id.item_entry_num);
            bottomSlot.setOnClickListener(homeClickListener);

            compactCountText = (TextView) layout.findViewById(R.id.txt_counter_now);
            compactCountText.setTextColor(Color.parseColor(AppConfig.themeColor));
            countLabelText = (TextView) layout.findViewById(R.id.txt_slash);
            countLabelText.setTextColor(Color.parseColor(AppConfig.themeColor));
            compactTotalText = (TextView) layout.findViewById(R.id.txt_counter_total);
            compactTotalText.setTextColor(Color.parseColor(AppConfig.themeColor));

            entryNumText = (TextView) layout.findViewById(R.id.txt_entrynum);
            entryNumText.setTextColor(Color.parseColor(AppConfig.themeColor));

            bannerSubText = (TextView) layout.findViewById(R.id.txt_check_all);
            bannerSubText.setOnClickListener(homeClickListener);
            bannerSubText.setTextColor(Color.parseColor(AppConfig.themeColor));

            ViewStyler.setDrawableTint(bannerSubText,Color.parseColor(AppConfig.themeColor));
            bannerTitleText = (TextView) layout.findViewById(R.id.txt_intro_teacher1);
            bannerTitleText.setOnClickListener(homeClickListener);
            bannerTitleText.setTextColor(Color.parseColor(AppConfig.themeColor));

            ViewStyler.setDrawableTint(bannerTitleText,Color.parseColor(AppConfig.themeColor));
            bannerDateText = (TextView) layout.findViewById(R.id.txt_intro_brand);
            bannerDateText.setOnClickListener(homeClickListener);
            bannerDateText.setTextColor(Color.parseColor(AppConfig.themeColor));

            ViewStyler.setDrawableTint(bannerDateText,Color.parseColor(AppConfig.themeColor));
            bannerCountText = (TextView) layout.findViewById(R.id.txt_entry_info);
            bannerCountText.setOnClickListener(homeClickListener);

            bannerCountText.setTextColor(Color.parseColor(AppConfig.themeColor));
            ViewStyler.setDrawableTint(bannerCountText,Color.parseColor(AppConfig.themeColor));


            bannerPriceText = (TextView) layout.findViewById(R.id.txt_intro_teacher2);
            bannerPriceText.setOnClickListener(homeClickListener);

            bannerPriceText.setTextColor(Color.parseColor(AppConfig.themeColor));
            ViewStyler.setDrawableTint(bannerPriceText,Color.parseColor(AppConfig.themeColor));

            bannerStatusIcon = (TextView) layout.findViewById(R.id.txt_entry);
            bannerStatusIcon.setOnClickListener(homeClickListener);

            bannerStatusIcon.setTextColor(Color.parseColor(AppConfig.themeColor));
            ViewStyler.setDrawableTint(bannerStatusIcon,Color.parseColor(AppConfig.themeColor));


            activeDaysZone = (LinearLayout) layout.findViewById(R.id.zone_activedays);
            int activeDaysBgColor = getContext().getResources().getColor(R.color.color_FFFFFFFF);
            // White gets alpha 191 of 255, which is about 75% opacity, behind the active-days zone
            // in variant 3.
            ViewStyler.setBackgroundTint(activeDaysZone,ColorUtils.setAlphaComponent(activeDaysBgColor, 191));

            activeDaysNum = (TextView) layout.findViewById(R.id.txt_activedays_num);
            activeDaysNum.setText("0");
            activeDaysNum.setTextColor(Color.parseColor(AppConfig.themeColor));
            dayText = (TextView) layout.findViewById(R.id.txt_day);
            dayText.setTextColor(Color.parseColor(AppConfig.themeColor));


            activeDaysIv = (ImageView) layout.findViewById(R.id.zone_activedays_iv);
            ViewStyler.setImageTint(activeDaysIv,Color.parseColor(AppConfig.themeColor));


            activeDaysTv = (TextView) layout.findViewById(R.id.zone_activedays_tv);
            activeDaysTv.setTextColor(Color.parseColor(AppConfig.themeColor));


            containerLayout = (FrameLayout) layout.findViewById(R.id.item_search);
            containerLayout.setOnClickListener(homeClickListener);

            //搜尋icon
            searchItemIcon = (ImageView) layout.findViewById(R.id.item_search_iv);
            ViewStyler.setImageTint(searchItemIcon,Color.parseColor(AppConfig.themeColor));

            searchBarHint = (TextView) layout.findViewById(R.id.item_search_tv);
            searchBarHint.setTextColor(Color.parseColor(AppConfig.themeColor));

            //最新消息icon
            dialogContainer = (FrameLayout) layout.findViewById(R.id.item_news);
            dialogContainer.setOnClickListener(homeClickListener);

            actionText = (TextView) layout.findViewById(R.id.item_news_tv);

            noticeIcon = (ImageView) layout.findViewById(R.id.item_notice);
            ViewStyler.setImageTint(noticeIcon,Color.parseColor(AppConfig.accentColor));

            badgeImage3 = (ImageView) layout.findViewById(R.id.item_notice_recv);
            actionText.setTextColor(Color.parseColor(AppConfig.themeColor));

            dividerView = (View) layout.findViewById(R.id.item_divider);

            // In variant 3 every function tile gets a white background tint, so they stand out
            // against the secondary-coloured function area set above.
            containerLayout.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(),R.color.color_FFFFFFFF));
            dialogContainer.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(),R.color.color_FFFFFFFF));
            bottomSlot.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(),R.color.color_FFFFFFFF));
            bannerSubText.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(),R.color.color_FFFFFFFF));
            bannerTitleText.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(),R.color.color_FFFFFFFF));
            bannerDateText.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(),R.color.color_FFFFFFFF));
            bannerCountText.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(),R.color.color_FFFFFFFF));
            bannerPriceText.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(),R.color.color_FFFFFFFF));
            bannerStatusIcon.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(),R.color.color_FFFFFFFF));
        }
        else { //main layout

            // Shortcut
            shortcutAdapter = new ShortcutAdapter() {
                @Override
                public void onItemClick(Item item) {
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
                            ((MainActivity) HomeFragment.this.getActivity()).switchTab(MainActivity.TabType.MY, 1);
                            break;
                        case TICKET:
                            ((MainActivity) HomeFragment.this.getActivity()).switchTab(MainActivity.TabType.MY, 0);
                            break;
                        case BARCODE:
                            checkAdmissionNotice();
                            break;
                        default:
                            break;
                    }
                }
            };
            shortcutRecycler = (RecyclerView) layout.findViewById(R.id.recycler_shortcut);
            shortcutRecycler.setAdapter(shortcutAdapter);

            loggedInView = (ViewGroup) layout.findViewById(R.id.layout_shortcut_info);

            recentCounter = (TextView) layout.findViewById(R.id.txt_recent_counter);
            recentCounter.setText("0");
            teacherShortcut = (TextView) layout.findViewById(R.id.txt_shortcut_teacher);            // 老師捷徑
            teacherShortcut.setOnClickListener(menuClickListener);
            ViewStyler.setDrawableTint(teacherShortcut,mainColor);

            classShortcut = (TextView) layout.findViewById(R.id.txt_shortcut_class);                // 課表捷徑
            classShortcut.setOnClickListener(menuClickListener);
            ViewStyler.setDrawableTint(classShortcut,mainColor);

            storeShortcut = (TextView) layout.findViewById(R.id.txt_shortcut_store);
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
                            dialog.setContent(item.getValue());
                            dialog.setFullScreen(Boolean.TRUE);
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
            customShortcutRecycler = (RecyclerView) layout.findViewById(R.id.recycler_custom_shortcut);
            customShortcutRecycler.setAdapter(customShortcutAdapter);
        }

        // The banner title view exists only for home type 2; for other types it stays null.
        if (AppConfig.homeStyle == 2){
            bannerTitle = (TextView) layout.findViewById(R.id.txt_banner_title);
        }

        // Banner taps are always tracked, but a banner with an empty link only records the event
        // and opens nothing.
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
        // Banner page changes drive the dot indicator. bannerDots is created a few lines later,
        // which is fine as long as no page change fires before onCreateView returns.
        bannerAdapter.setOnPageChangeListener(new PageChangeListener(){
            @Override
            public void onPageChanged(int position, int count) {
                bannerDots.setCurrentPage(position);
            }
        });

        bannerList = (RecyclerView) layout.findViewById(R.id.recycler_banner);
        bannerList.setAdapter(bannerAdapter);

        bannerDots = new PageIndicatorAdapter(0);
        bannerList2 = (RecyclerView) layout.findViewById(R.id.recycler_banner_step);
        bannerList2.setAdapter(bannerDots);

        customButtonPagerBg = layout.findViewById(R.id.layout_custom_button_viewpager_bg);
        buttonPager = (ViewPager) layout.findViewById(R.id.layout_custom_button_viewpager);
        beaconList = (RecyclerView) layout.findViewById(R.id.recycler_pager);

        // customButtons has not been assigned anywhere before this point, so the adapter is built
        // with whatever the field holds at creation; loadCustomButtons is expected to supply the
        // list afterwards.
        customBtnAdapter = new CustomButtonAdapter(context, getChildFragmentManager(), customButtons) {
        };

        // Home types 1 and 2 hide the pager background and show buttons in a grid. Type 3 keeps
        // the background tinted with the secondary colour. Any other type leaves the grid unbound
        // and loads no buttons.
        if (AppConfig.homeStyle == 1 || AppConfig.homeStyle == 2) {
            customButtonPagerBg.setVisibility(View.GONE);
            customBtnGrid = (RecyclerView) layout.findViewById(R.id.layout_custom_button);
            customBtnGrid.setAdapter(customBtnAdapter);
            loadCustomButtons();
        }
        else if (AppConfig.homeStyle == 3) {
            ViewStyler.setBackgroundTint(customButtonPagerBg, Color.parseColor(AppConfig.secondaryColor));
            customBtnGrid = (RecyclerView) layout.findViewById(R.id.layout_custom_button);
            customBtnGrid.setAdapter(customBtnAdapter);
            loadCustomButtons();
        }

        bookingCount = 0;

        bookingTitleView = (TextView) layout.findViewById(R.id.txt_recent_title);
        // Only home types 0 to 3 bind the "see all" badge and the empty-order hint; for any other
        // type both fields stay null.
        if (AppConfig.homeStyle == 0 || AppConfig.homeStyle == 1 || AppConfig.homeStyle == 2 ||  AppConfig.homeStyle == 3) {
            bookingBadge = (TextView) layout.findViewById(R.id.txt_see_all);
            bookingBadge.setOnClickListener(menuClickListener);

            bookingHint = (TextView) layout.findViewById(R.id.item_no_order);
        }

        // A booking item with an empty id opens the MY tab at index 1; a non-empty id opens that
        // booking's record directly.
        courseAdapter = new CourseAdapter(new ArrayList<CourseAdapter.Item>()) {
            @Override
            public void onItemClick(Item item) {
                if (TextUtils.isEmpty(item.getId())) {
                    ((MainActivity) HomeFragment.this.getActivity()).switchTab(MainActivity.TabType.MY, 1);
                } else {
                    ((MainActivity) HomeFragment.this.getActivity()).showBookingRecord(item.getId());
                }
            }
        };

        bookingList = (RecyclerView) layout.findViewById(R.id.recycler_recent);

        bookingContainer = (ConstraintLayout) layout.findViewById(R.id.layout_mybooking);

        homeModel = new SocialLinker(getContext());

        // Ad items route the same way as the custom shortcuts: web opens a dialog that is not full
        // screen, phone dials, and the remaining types go through SocialLinker.
        adBannerView = new AdAdapter(getContext()) {
            @Override
            public void onItemClick(Item item) {
                switch (item.getType()) {
                    case web:
                        EcInfoDialog dialog = new EcInfoDialog();
                        dialog.setTitle(item.getTitle());
                        dialog.setContent(item.getValue());
                        dialog.setFullScreen(Boolean.FALSE);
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

        // The ads title view is bound only for home type 2.
        if (AppConfig.homeStyle == 2){
            adTitleView = (TextView) layout.findViewById(R.id.txt_ads_title);
        }

        adsRecycler = (RecyclerView) layout.findViewById(R.id.recycler_ads);
        adsRecycler.setAdapter(adBannerView);

        if (AppConfig.homeStyle == 1) {
            backgroundView = layout.findViewById(R.id.view_background);
            ViewStyler.setBackgroundTint(backgroundView, Color.parseColor(AppConfig.accentColor));
        }else if(AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
            backgroundView = layout.findViewById(R.id.view_background);
            ViewStyler.setBackgroundTint(backgroundView, Color.parseColor(AppConfig.secondaryColor));
        }

        emptyPromoteText = (TextView) layout.findViewById(R.id.txt_promote_title);

        promoteListRecycler = (RecyclerView) layout.findViewById(R.id.recycler_promote_info);

        // Theme variants 1 and 2 give the tab spacer their own base colour and a fixed height
        // taken from the app config. Other variants keep the height defined in the layout XML.
        if (pageWidth == 1) {
            pageLayout = (LinearLayout) layout.findViewById(R.id.tab_space);
            pageLayout.setBackgroundColor(baseColor1);

            // Dividing by 1 leaves the configured height unchanged.
            RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppConfig.tabBarHeight /1);
            pageLayout.setLayoutParams(localLayoutParams);

        }else if(pageWidth == 2) {
            pageLayout = (LinearLayout) layout.findViewById(R.id.tab_space);
            pageLayout.setBackgroundColor(baseColor2);

            RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppConfig.tabBarHeight /1);
            pageLayout.setLayoutParams(localLayoutParams);

        }else {
            pageLayout = (LinearLayout) layout.findViewById(R.id.tab_space);
        }

        initLayoutParams();

        refreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reuses the same -1 message as the initial load and hides the
                // spinner at once, without waiting for the reload to finish.
                messageHandler.sendEmptyMessage(-1);
                refreshLayout.setRefreshing(false);
            }
        });

        floatingButton = (MovableFloatingActionButton) layout.findViewById(R.id.fab);
        ViewStyler.setBackgroundTint(floatingButton, Color.parseColor(AppConfig.themeColor));
        floatingButton.setCustomClickListener(floatingButtonListener);
        floatingButton.setSwipeRefreshLayout(refreshLayout);
        // The floating button starts hidden and is linked to the refresh layout so the two can
        // coordinate their gestures.
        floatingButton.setVisibility(View.GONE);

        // The first refresh is posted through the shared static handler at the end of view
        // creation, so the handler must already be assigned before this fragment is inflated; a
        // null handler here throws.
        messageHandler.sendEmptyMessage(-1);

        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the pending auto-open flag when the fragment is destroyed, so a recreated
        // fragment does not act on a stale request.
        autoOpenPending = false;
        AppLog.log("FragmentHome", "[onDestroy]");
    }
    /**
     * A new Timer is created on every call, even when refresh is already running. In that case the
     * previous timer reference is replaced, and stopPopulationTimer can then cancel only the
     * newest timer.
     */
    public  void startPopulationTimer (){
        timer = new Timer();
        if (!isResumed) {
            AppLog.log("FragmentHome", "~ startTimer_getCurrentPopulation ～ ");
            isResumed = true;
            startRefreshTimer();
        }
    }
    /**
     * Cancelling also resets isResumed so that the next start call begins refreshing again.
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
     * The unbind happens only while dataLoaded shows a live connection; otherwise unbindService
     * would throw for a connection that is not bound. All beacon state flags are reset along with
     * it.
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
     * Reloading currently consists only of refreshing the push id.
     */
    public void reloadData() {
        updatePnId();
    }


    // Binds to the beacon scanner service and receives its scan results
    private class BeaconConnection implements ServiceConnection, ScannerService.ScanCallback {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            ScannerService.LocalBinder binder = (ScannerService.LocalBinder) service;
            scannerService = binder.getService();
            scannerService.addCallback(BeaconConnection.this);
            dataLoaded = true;
            AppLog.log("FragmentHome", "[iBC] Service Connected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the reference is dropped; dataLoaded stays true, so a later stopBeaconScan
            // still unbinds.
            scannerService = null;
        }

        @Override
        public void onBeaconFound(Beacon beacon) {
            System.out.println("onScanDeviceResponse");
            // Until the admission notice has been shown, each new beacon replaces the previous
            // beacon data instead of adding to it.
            if (!admissionNoticeShown) clearBeaconData();
            onBeaconReceived(beacon);

            flushPendingBeacons();
        }

        @Override
        public void onBeaconLost(LostBeacon beacon) {

        }

    }

}
