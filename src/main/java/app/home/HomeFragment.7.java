package app.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.bookfastpos.jumpclub.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdetia.doraemon.MainActivity;
import com.galdetia.doraemon.data.response.theme.ThemeInfoResponse;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import adapter.AdBannerView;
import adapter.BookingAdapter;
import banner.BannerAdapter;
import banner.PageIndicatorAdapter;
import base.BaseFragment;
import card.HomeAdapter;
import config.AppConfig;
import passcard.PassCardResponse;
import response.CheckInResponse;
import session.PassCardUtil;
import util.AppLog;
import util.CacheStore;
import util.HomeModel;
import util.PrefUtil;

public class HomeFragment extends BaseFragment {
    // view
    private TextView timeCardTitle;
    private TextView timeCardHint;
    private LinearLayout activeDaysZone;
    private LinearLayout contentLayout;


    // ad
    private TextView adTitleView;
    private AdBannerView adBannerView;


    // banner
    private RecyclerView bannerList2;
    private PageIndicatorAdapter bannerDots;
    private BannerAdapter bannerAdapter;
    private TextView bannerTitle;


    // booking
    private TextView bookingHint;
    private TextView bookingBadge;
    private RecyclerView bookingList;
    private ConstraintLayout bookingContainer;
    private TextView bookingTitleView;


    // 廣播action
    public static String entryBarcodeAction = "newpos.starwars.actEntryBarcode";
    public static String setTimeCardAction = "newpos.starwars.actSetTimeCardInfo";

    // 票券資訊 adapter
    private HomeAdapter cardAdapter;
    public static ArrayList<PassCardResponse.PassCard> cardList = new ArrayList<>();
    public static String beaconMajor = "8069";
    public static String beaconMinor = "6831";
    public static int pageCounter = 0; // 接收到新指令時判斷 跳到哪個index


    // 預約資訊 adapter
    private BookingAdapter courseAdapter;
    private int bookingCount;

    // 進入&退場 Action
    protected String actionType;


    private Timer refreshTimer;
    /**
     * The interval is in milliseconds: 3 × 60 × 1000 = 180000, which is three minutes.
     */
    private int refreshIntervalMs = 3 * 60 * 1000;


    ImageView badgeImage2;
    private ImageView badgeImage;


    private List<ThemeInfoResponse.customBtnBean.btnBean> customButtons;

    HomeModel homeModel;


    //************************************** 取得載入的顯示 ***********************************************************
    /**
     * 讀取通行證的index
     */
    private void clearSessionData() {
        // pageCounter starts at 0, so if no card matches the selected id, or the list is empty,
        // the first card is chosen.
        String currentId = PassCardUtil.getSelectedPassId();
        pageCounter = 0;
        if (!cardList.isEmpty()) {
            for (int i = 0; i < cardList.size(); i++) {
                // Unlimited cards are matched by pass id and other cards by admission info,
                // because the selected id is compared against a different field depending on usage
                // type.
                if(cardList.get(i).getUsageType().toString().equals("unlimited")) {
                    if (cardList.get(i).getPassId().equals(currentId)) {
                        pageCounter = i;
                        // The first match wins; later cards with the same id are never considered.
                        break;
                    }
                }else{
                    if (cardList.get(i).getAdmissionInfo().equals(currentId)) {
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
        AppLog.log("FragmentHome", "Ranger Token Num : " + data.size());
        // With an empty list nothing is sent and only the count is logged.
        if(data.size() > 0) {
            String preTimestamp = null;
            for(int i = 0; i < data.size(); ++i) {
                AppLog.log("FragmentHome", "[" + i + "] Ranger Token -> " + data.get(i).toString());
                String token = data.get(i).toString();
                String tempTimestamp = getTimestamp();
                // The loop waits in one-second steps until getTimestamp returns a value different
                // from the previous token's, so no two consecutive tokens are sent with the same
                // timestamp. It blocks the calling thread for at least a second each time that
                // happens.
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
                // This is remembered only after the send, so the next token's timestamp is
                // compared against the one actually used.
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
                // The "#.#" pattern keeps at most one decimal and drops a trailing zero, so 3.0
                // shows as 3 and 2.25 rounds to one digit.
                NumberFormat df = new DecimalFormat("#.#");
                if (actionType.equals("entry")) {
                    // entry barcode
                    String str;
                    String name = PrefUtil.get(getContext(), "passcard_name", "string");
                    String number = firstTwoParts(response.getEntryTime());
                    str = getContext().getString(R.string.entry_success);
                    // In the unlimited entry case the pass name comes from stored preferences
                    // rather than from the response.
                    if (response.getUsageType().equals("unlimited")) {
                        msg = String.format(getContext().getString(R.string.response_use), name);
                        msg += "\n";
                        msg += String.format(getContext().getString(R.string.response_entry), number);
                    } else {
                        msg = String.format(getContext().getString(R.string.response_use), response.getPassName());
                        msg += "\n";
                        msg += String.format(getContext().getString(R.string.response_entry), number);
                    }
                    title = str;
                } else if (actionType.equals("exit")) {
                    // exit
                    String str;
                    String number = firstTwoParts(response.getEntryTime());
                    str = getContext().getString(R.string.exit_success);
                    if (response.getUsageType().equals("unlimited")) {
                        msg = String.format(getContext().getString(R.string.response_entry), number);
                        msg += "\n";
                        msg += String.format(getContext().getString(R.string.response_stay), String.valueOf(response.getStayTime()));
                    } else {
                        msg = String.format(getContext().getString(R.string.response_entry), number);
                        msg += "\n";
                        msg += String.format(getContext().getString(R.string.response_stay), String.valueOf(response.getStayTime()));
                        msg += "\n";
                        msg += String.format(getContext().getString(R.string.response_point), String.valueOf(df.format(response.getPoints())));
                        msg += "\n";
                        // The remaining amount shown is balance minus points, formatted with
                        // "#.#". For example, balance 12 and points 2.5 display as 9.5.
                        msg += String.format(getContext().getString(R.string.response_remain), String.valueOf(df.format(response.getBalance()-response.getPoints())));
                    }
                    title = str;
                } else if (actionType.equals("checkin")) {
                    // check-in
                    msg = getContext().getString(R.string.checkin_success);
                } else if(actionType.equals("entry_checkin")){
                    // entry barcode
                    String str;
                    String name = PrefUtil.get(getContext(), "passcard_name", "string");
                    String number = firstTwoParts(response.getEntryTime());
                    str = getContext().getString(R.string.entry_success);
                    if (response.getUsageType().equals("unlimited")) {
                        msg = String.format(getContext().getString(R.string.response_use), name);
                        msg += "\n";
                        msg += String.format(getContext().getString(R.string.response_entry), number);
                    } else {
                        msg = String.format(getContext().getString(R.string.response_use), response.getPassName());
                        msg += "\n";
                        msg += String.format(getContext().getString(R.string.response_entry), number);
                    }
                    title = str;
                }
                // For "checkin", title stays empty and only the message is set. An unrecognised
                // action still shows a dialog, with an empty title and message.
                showMessageDialog("SUCCESS", title, msg);
                // 成功之後送出廣播
                Intent intent = new Intent(setTimeCardAction);
                // The broadcast is sent only when actionType is non-empty, matching the dialog, so
                // listeners refresh time-card info after every shown success.
                getContext().sendBroadcast(intent);
            }
        } else {
            // Without a response body, the result is still treated as success, but only a fixed
            // message is shown. For "entry_checkin" the text goes into the title and the message
            // stays empty.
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
        // The first run comes after one full interval, and it then repeats every 180000 ms (3 × 60
        // × 1000). TimerTask runs on the timer's own thread, not the UI thread.
        refreshTimer.schedule(new TimerTask() {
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
        // The Handler is bound to the looper of the thread that creates it, so refreshTimeCard
        // runs there after AppConfig.timeCardDelay.
        Handler handler2 = new Handler();
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshTimeCard();
            }
        }, AppConfig.timeCardDelay);
    }

    private void applyAdTheme() {
        // The theme is parsed again from the cache on every call. A missing or unparsable cache
        // yields null and skips all styling here.
        ThemeInfoResponse themeData = new Gson().fromJson(CacheStore.read(getContext(), "THEME_DATA"), new TypeToken<ThemeInfoResponse>() {
        }.getType());
        if (themeData != null) {
            String ADTitle = themeData.getAdTheme().getADTitle();
            String ADFrameColor = themeData.getAdTheme().getADFrameColor();
            int ADPosition = themeData.getAdTheme().getADPosition();
            int ADFrameStyle = themeData.getAdTheme().getADFrameStyle();
            String adBtnBG = themeData.getAdTheme().getADBtnBackgroundColor();
            String adBtnTitleColor = themeData.getAdTheme().getADBtnTitleColor();

            // Only theme type 2 hides the title when it is empty. Other theme types leave the
            // title view as it is.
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
                    adTitleView.setTextColor(textColor);
                }
            }
            // ad style / frame / position / button colors
            adBannerView.applyStyle(ADFrameStyle, ADFrameColor, ADPosition, adBtnBG, adBtnTitleColor);
        }
    }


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

            // The cast assumes bannerList2 sits inside a ConstraintLayout, since the bias fields
            // exist only on its LayoutParams.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bannerList2.getLayoutParams();
            // 依據樣式調整indicator的位置
            // position 0:置中在外, 1:置中在內, 2:置左, 3:置右
            if (bannerDotStyle == 1) {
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
            // The params are reassigned so the new biases take effect in layout.
            bannerList2.setLayoutParams(params);

            // banner position / frame style / frame color
            bannerAdapter.applyStyle(bannerPosition, bannerFrameStyle, bannerFrameColor);
            bannerDots.applyStyle(AppConfig.homeStyle, bannerDotStyle);

        } else {
            // Without theme data, the list gets the same placement as dot style default with
            // position 0.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bannerList2.getLayoutParams();
            params.horizontalBias = 0.5f;
            params.verticalBias = 1.38f;
            bannerList2.setLayoutParams(params);
        }

    }


    private void applyBookingTheme() {
        // 重新套用顯示的樣式
        ThemeInfoResponse themeData = new Gson().fromJson(CacheStore.read(getContext(), "THEME_DATA"), new TypeToken<ThemeInfoResponse>() {
        }.getType());
        if (themeData != null) {
            String bookingTitle = themeData.getBookingTheme().getBookingTitle();
            int bookingStyle = themeData.getBookingTheme().getBookingStyle();
            int bookingBoxShadow = themeData.getBookingTheme().getBookingBoxShadow();
            // These getters return frame and coach style codes. They are turned into padding
            // values below: 1→10, 2→24, 3→200, and anything else → 0.
            int bookingFramePadding = themeData.getBookingTheme().getBookingFrameStyle();
            int bookingCoachPadding = themeData.getBookingTheme().getBookingCoachStyle();
            boolean isBookingCustom = themeData.getBookingTheme().getIsCustomColorUse();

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
                    bookingTitleView.setTextColor(textColor);
                }
            } else {
                // style
                if (bookingStyle == 1) {
                    // Every non-type-2 style sets the same title string; only the colour differs
                    // per style.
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
                // Style 0 shows no badge even when there is data. This overrides the visibility
                // set just above.
                if (bookingStyle==0) {
                    bookingBadge.setVisibility(View.INVISIBLE);
                }
            } else {
                // 無資料
                // Style1應該要顯示Hint
                if (bookingStyle == 1) {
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
                    // Style 2 differs from style 3 only in using white instead of black for
                    // prevColorBack.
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
                selfColorFront = getContext().getResources().getColor(R.color.color_layout_background);
                selfColorBack = getContext().getResources().getColor(R.color.color_layout_background);
                prevColorFront = ColorUtils.setAlphaComponent(Color.parseColor(AppConfig.themeColor), 128);
                prevColorBack = ColorUtils.setAlphaComponent(Color.parseColor(AppConfig.themeColor), 128);
                boxShadow = 7;
            }

            // The fifth argument is always 0 here.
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

            // The adapter is set again after styling so the list binds with the new style.
            // courseAdapter must already exist when theme data is present.
            bookingList.setAdapter(courseAdapter);

        } else {
            // default
            courseAdapter = new BookingAdapter(new ArrayList<BookingAdapter.BookingItem>()) {
                @Override
                public void onItemClick(BookingAdapter.BookingItem item) {
                    // 跳轉到訂單詳情
                    if (TextUtils.isEmpty(item.getBookingId())) {
                        ((MainActivity) HomeFragment.this.getActivity()).switchTab(MainActivity.TabType.MY, 1);
                    } else {
                        ((MainActivity) HomeFragment.this.getActivity()).showBookingRecord(item.getBookingId());
                    }
                }
            };
            bookingBadge.setVisibility(View.INVISIBLE);
            bookingHint.setVisibility(View.INVISIBLE);
            bookingList.setAdapter(courseAdapter);
        }


    }
}
