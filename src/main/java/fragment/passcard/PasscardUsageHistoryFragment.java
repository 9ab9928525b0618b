/*
 * Shows the member's pass cards in a horizontal strip above two tabbed child pages, a usage record
 * and a purchase record, that list data for whichever card is in view. onCreateView builds the
 * card adapter and tab pager and calls loadPassCards. On success, loadPassCards caches the
 * response and hands it to showPassCards, which turns each entry into a PassCard, picks a start
 * position from preferences and calls updateSelectedCard. updateSelectedCard writes the chosen
 * card's id and usage type into static members of the two child fragments, resets their paging and
 * signals their reload handlers; a scroll of the strip coming to rest repeats this. Preference
 * keys carry a card to slide to and a tab to select, each cleared after use.
 */
package fragment.passcard;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bookfastpos.jumpclub.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.galdetia.doraemon.MainActivity;
import com.galdetia.doraemon.command.API_command;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Date;

import app.passcard3.PassCardAdapter;
import app.passcard3.PassCardAdapter.PassCard;

import passcard.PasscardResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import config.AppConfig;
import analytics.Analytics;
import analytics.AnalyticsEvent;
import dialog.TimeCountDescriptionDialog;
import api.ApiClient;
import pager.PasscardTabPagerAdapter;
import base.BaseFragment;

import util.AppLog;
import util.CacheStore;
import util.DateUtils;
import util.PrefUtil;
import util.ViewStyler;

/**
 *  時間卡使用記錄
 */
public class PasscardUsageHistoryFragment extends BaseFragment {
    /**
     * Used for log lines, for ApiClient request and response logging, and as the tag of the
     * description dialog.
     */
    final static private String TAG = "FragmentPasscardUsageHistory";

    /**
     * Kept from onAttach so PrefUtil and string lookups work inside the network callback.
     */
    private Context context;
    /**
     * For an unlimited card this holds the passcard id; for any other type it holds the counting
     * passcard store id.
     */
    private String selectedCardId;
    private TextView titleView, descriptionView;
    private ImageView cancelButton;
    private ConstraintLayout historyLayout;
    private RecyclerView cardBannerRecycler;
    private PassCardAdapter cardAdapter;
    private PasscardTabPagerAdapter tabPagerAdapter;
    private ViewPager tabPager;
    private TabLayout tabLayout;
    /**
     * Static, so every instance of this fragment shares it. It is an index into cardItems, taken
     * from a stored preference after loading and from the first visible item whenever scrolling
     * stops.
     */
    private static int scrollPosition;
    /**
     * Null until the first successful response; the scroll listener checks this before reading it.
     */
    private ArrayList<PassCard> cardItems;

    // click event
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reacts only to the cancel button, even though the listener is a shared field.
            if (v.getId() == R.id.img_cancel) {
                getActivity().onBackPressed();
            }
        }
    };

    /**
     * Sends analytics when a tab is picked; unselecting a tab records nothing.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            updateAnalytics(tab, true);
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            updateAnalytics(tab, false);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        // `selected` is true only when a tab is reselected, so reselecting records the NoChange
        // event and a fresh selection records the normal one. A tab is matched by its title text
        // against string resources; a tab with any other text sends nothing.
        private void updateAnalytics(TabLayout.Tab tab, boolean selected) {
            if (tab.getText().equals(getString(R.string.timecount_usage_history))) {
                Analytics.getInstance().getTracker().track(!selected ? AnalyticsEvent.PasscardUsage_Tab_Usage_History : AnalyticsEvent.PasscardUsage_Tab_Usage_History_NoChange);
            } else if (tab.getText().equals(getString(R.string.timecount_select_page2))) {
                Analytics.getInstance().getTracker().track(!selected ? AnalyticsEvent.PasscardUsage_Tab_Purchase_History : AnalyticsEvent.PasscardUsage_Tab_Prch_History_NoChange);
            }
        }
    };

    // private methods
    private void showPassCards(PasscardResponse passCardInfoList) {
        // A null response renders nothing and leaves the layout as it was.
        if(passCardInfoList != null){
            cardItems = new ArrayList<>();
            List<String> stores;
            String period;
            // passcardId and index are rebuilt for each entry; isScrollToThisCard records whether
            // any entry matched the stored target id.
            String passcardId = null;
            int index = 0;
            boolean isScrollToThisCard = false;


            for (PasscardResponse.PasscardInfo item : passCardInfoList.getPasscardInfoList()) {
                PassCard passcard = new PassCard();
                // Only "unlimited", "time" and "count" set a usage type; any other string leaves
                // setUsageType uncalled.
                switch (item.getType()){
                    case "unlimited":
                        passcard.setUsageType(PassCard.UsageType.unlimited);
                        break;
                    case "time":
                        passcard.setUsageType(PassCard.UsageType.time);
                        break;
                    case "count":
                        passcard.setUsageType(PassCard.UsageType.count);
                        break;
                }
                passcard.setTitle(item.getPasscardName());
                passcard.setPassId(item.getPasscardId());
                passcard.setNotice(item.getPasscardNo());
                // Unlimited cards show the formatted pay time, and get no subtitle if there is
                // none. Other types list their accepting stores, e.g. stores A, B and C give
                // "A、B、C". A card with no stores gets no subtitle.
                if(item.getType().equals("unlimited")){
                    if(!TextUtils.isEmpty(item.getPayTime()))
                        passcard.setSubtitle(String.format(context.getString(R.string.timecount_card_unlimited), formatValidDate(item.getPayTime())));
                }else if( item.getAcceptStoresName().size() > 0 ){
                    stores = item.getAcceptStoresName();
                    period = "";
                    // The separator is added after every store except the last, so there is no
                    // trailing "、".
                    for( int i=0; i<item.getAcceptStoresName().size(); i++ ){
                        period = period + stores.get(i).toString();
                        if( i != item.getAcceptStoresName().size()-1 ){
                            period = period + "、";
                        }
                    }
                    passcard.setSubtitle(String.format(context.getString(R.string.timecount_card_timecard), period));
                }
                passcard.setStatus(item.getPayStatus());
                passcard.setStatusHint(item.getStartType());
                // A null or empty start time is stored as "" rather than null.
                if(!TextUtils.isEmpty(item.getStartTime())){
                    passcard.setStartTime(item.getStartTime());
                }else{
                    passcard.setStartTime("");
                }
                passcard.setEndTime(item.getEndTime());
                passcard.setPaid(item.hasOnlinePaymentAccessBuffer());
                passcard.setOnlinePaymentBufferDays(item.getAccessBufferDay());
                passcard.setInactive(item.isActive());
                passcard.setCountingPasscardStoreId(item.getCountingPasscardStoreId());
                passcard.setRemainingAmount(item.getRemainAmt());
                passcard.setInactiveAmount(item.getInactiveAmt());

                // The end time is parsed with INPUT_FORMAT and split into a unit text and a
                // "month.day" duration text; a missing end time blanks both.
                if(!TextUtils.isEmpty(item.getEndTime())){
                    Date date = DateUtils.parse(item.getEndTime(), DateUtils.INPUT_FORMAT);
                    String unit = DateUtils.format(date, DateUtils.UNIT_FORMAT);
                    String duration = DateUtils.format(date, DateUtils.MONTH_FORMAT) + "." + DateUtils.format(date, DateUtils.DAY_FORMAT);
                    passcard.setUnitText(unit);
                    passcard.setDurationText(duration);
                }else{
                    passcard.setUnitText("");
                    passcard.setDurationText("");
                }

                // Layout and colors come from the response-wide style info, so every card shares
                // them. An empty style falls back to LayoutType.C. A style name that is not a
                // LayoutType constant makes valueOf throw, and a malformed color string makes
                // Color.parseColor throw.
                passcard.setLayoutType((!TextUtils.isEmpty(passCardInfoList.getPasscardStyleInfo().getStyle())) ? PassCard.LayoutType.valueOf(passCardInfoList.getPasscardStyleInfo().getStyle()) : PassCard.LayoutType.C);
                passcard.setImageUrl((passCardInfoList.getPasscardStyleInfo().getPhoto() != null) ? passCardInfoList.getPasscardStyleInfo().getPhoto().getUrl() : null);
                passcard.setTypeTextColor(Color.parseColor(passCardInfoList.getPasscardStyleInfo().getTypeTextColor()));
                passcard.setTypeBackgroundColor(Color.parseColor(passCardInfoList.getPasscardStyleInfo().getTypeBackgroundColor()));
                passcard.setPasscardNoColor(Color.parseColor(passCardInfoList.getPasscardStyleInfo().getPasscardNoColor()));
                passcard.setPasscardNameColor(Color.parseColor(passCardInfoList.getPasscardStyleInfo().getPasscardNameColor()));
                passcard.setPayTimeColor(Color.parseColor(passCardInfoList.getPasscardStyleInfo().getPayTimeColor()));
                passcard.setEndTimeColor(Color.parseColor(passCardInfoList.getPasscardStyleInfo().getEndTimeColor()));

                cardItems.add(passcard);

                // The target id is read again for each card. It is cleared on a match, so later
                // cards in the loop do not match it as well.
                String scrollToCardId = PrefUtil.get(context,"fcmSlideToThisCardID","string");
                if (!TextUtils.isEmpty(scrollToCardId)) {

                    // The id compared follows the same rule as updateSelectedCard: passcard id for
                    // unlimited, counting store id otherwise. index equals this entry's position
                    // in cardItems because exactly one card is added per entry.
                    if (passCardInfoList.getPasscardInfoList().get(index).getType().equals("unlimited")) {
                        passcardId = passCardInfoList.getPasscardInfoList().get(index).getPasscardId();
                    } else {
                        passcardId = passCardInfoList.getPasscardInfoList().get(index).getCountingPasscardStoreId();
                    }

                    if (passcardId.equals(scrollToCardId)) {
                        // Stored as a string and parsed back into scrollPosition further down in
                        // this method.
                        PrefUtil.putValue(context,"passcard_scroll_position", String.valueOf(index),"string"); // 存入scroll 位置
                        PrefUtil.putValue(context,"fcmSlideToThisCardID", "","string"); // 清空scroll ID
                        AppLog.log(TAG,"   -> 滑到此張卡 : [ " + index + "] " + passcardId);
                        isScrollToThisCard = true;
                    }
                }

                index ++;

            }

            // When nothing matched and the list has cards, the position resets to 0 and the target
            // id is cleared. This keeps a stale position from a previous load from being reused.
            if (!isScrollToThisCard) {
                if (passCardInfoList.getPasscardInfoList().size() > 0) {
                    PrefUtil.putValue(context,"passcard_scroll_position", "0", "string");
                    PrefUtil.putValue(context,"fcmSlideToThisCardID", "","string");
                }
            }

            // If cardItems is non-empty, the list was non-empty too, so passcard_scroll_position
            // was written earlier in this call and the parse below sees a number.
            if (cardItems.size() != 0) {
                historyLayout.setVisibility(View.VISIBLE);
                cardAdapter.updateItems(cardItems);
                // This first-card id is at once overwritten by updateSelectedCard for the card at
                // scrollPosition.
                if (passCardInfoList.getPasscardInfoList().size() > 0) {
                    if (passCardInfoList.getPasscardInfoList().get(0).getType().equals("unlimited")) {
                        selectedCardId = passCardInfoList.getPasscardInfoList().get(0).getPasscardId();
                    } else {
                        selectedCardId = passCardInfoList.getPasscardInfoList().get(0).getCountingPasscardStoreId();
                    }
                }
                scrollPosition = Integer.valueOf(PrefUtil.get(context,"passcard_scroll_position","string"));
                updateSelectedCard();

                // Waits 500 ms after updateItems before scrolling, giving the recycler time to lay
                // out the new items.
                cardBannerRecycler.postDelayed(() -> {
                    scrollToSelectedCard();
                }, 500L);

            } else {
                historyLayout.setVisibility(View.INVISIBLE);
            }

            // The description link follows the first card here; the scroll listener later updates
            // it for the card in view. The enum's toString gives its constant name, so "time"
            // matches UsageType.time.
            if( !cardItems.isEmpty() && cardItems.get(0).getUsageType().toString().equals("time")){
                descriptionView.setVisibility(View.VISIBLE);
            } else {
                descriptionView.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Keeps the part before the first space and swaps dashes for dots, so a value shaped like
     * yyyy-MM-dd hh:mm becomes yyyy.MM.dd.
     */
    private String formatValidDate(String date) {
        return date.split(" ")[0].replace("-", ".");
    }

    /**
     * Shows the loading indicator, then requests this member's pass cards asynchronously. Each
     * callback path that runs while the fragment is added hides the indicator again.
     */
    private void loadPassCards() {
        ((MainActivity) getActivity()).showLoading();
        {
            // Must run before ApiClient.retrofit is used to create the service.
            ApiClient.init();

            API_command Passcard = ApiClient.retrofit.create(API_command.class);
            ApiClient.logRequest(TAG, "MyPasscardList");
            // The brand and member ids come from AppConfig. On Android, Retrofit delivers these
            // callbacks on the main thread, so they can touch views directly.
            Passcard.PassCardInfo_v3(AppConfig.brandId, AppConfig.memberId).enqueue(new Callback<PasscardResponse>() {

                @Override
                public void onFailure(Call<PasscardResponse> call, Throwable t) {
                    // If the fragment is no longer added, getActivity may be null. The callback
                    // returns before hideLoading, so the indicator is left as it is.
                    if (!isAdded()) {
                        return;
                    }
                    ApiClient.logResponse(TAG, "Response", "MyPasscardList", "", "", t.getMessage());
                    AppLog.error(TAG, "onFailure " + t.getMessage());
                    ((MainActivity) getActivity()).hideLoading();
                }

                @Override
                public void onResponse(Call<PasscardResponse> call, Response<PasscardResponse> response) {
                    if (!isAdded()) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        // A successful response with an error body is only logged; no cards are
                        // shown.
                        if (response.errorBody() != null) {

                            String error = "";
                            try {
                                error = response.errorBody().string();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            ApiClient.logResponse(TAG, "Response", "MyPasscardList", response.raw().request().url().toString(), String.valueOf(response.code()), error);
                            AppLog.error(TAG, error);
                        } else {
                            String json = "";
                            if (response.body() != null) {
                                try {
                                    // The body is serialized only for the log line; if
                                    // serialization fails, the log gets "".
                                    json = new Gson().toJson(response.body());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            ApiClient.logResponse(TAG, "Response", "MyPasscardList", response.raw().request().url().toString(), String.valueOf(response.code()), json);
                            // The whole body is cached as JSON under "passCardInfos" before the
                            // cards are built.
                            CacheStore.put(getContext(), "passCardInfos", new Gson().toJson(response.body()));
                            showPassCards(response.body());
                        }
                    } else if (!response.isSuccessful()){
                        String error = "";
                        if (response.errorBody() != null) {
                            try {
                                error = response.errorBody().string();
                            } catch (IOException e1) {  e1.printStackTrace(); }
                        }
                        ApiClient.logResponse(TAG, "Response", "MyPasscardList", response.raw().request().url().toString(), String.valueOf(response.code()), error);
                    }
                    ((MainActivity) getActivity()).hideLoading();
                }

            });
        }
    }

    /**
     * Requires scrollPosition to be a valid index into cardItems; otherwise get throws. The scroll
     * listener catches that, but showPassCards does not.
     */
    private void updateSelectedCard() {
        String usageType = cardItems.get(scrollPosition).getUsageType().toString();
        if (usageType.equals("unlimited")) {
            selectedCardId = cardItems.get(scrollPosition).getPassId();
        } else {
            selectedCardId = cardItems.get(scrollPosition).getCountingPasscardStoreId();
        }
        // The children take their query from these static setters rather than from arguments.
        UsageRecordFragment.setQueryParams(selectedCardId, usageType);
        PassCardPurchaseRecordFragment.setPasscard(selectedCardId, usageType);

        // reset values
        UsageRecordFragment.currentPage = 0;
        // Paging restarts so the new card's records load from the first page.
        PassCardPurchaseRecordFragment.pageOffset = 0;

        // send refresh msg
        if (PrefUtil.get(context,"sessionId","string") != null){
            // Reload messages go out only when a session id preference is present.
            UsageRecordFragment.reloadHandler.sendEmptyMessage(-1);
            PassCardPurchaseRecordFragment.reloadHandler.sendEmptyMessage(-1);
        }
    }

    /**
     * Scrolls the strip to the stored position, usually the target card or the first card.
     */
    private void scrollToSelectedCard() {
        cardBannerRecycler.smoothScrollToPosition(scrollPosition);
    }

    // override methods
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() { super.onResume(); }

    @Override
    public void onStop() {
        super.onStop();
        // Turns card clicks back on, since onCreateView disables them.
        cardAdapter.setClickEnabled(true);
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // Kept so PrefUtil calls inside the network callback have a context.
        context = ctx;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_usage_history, container, false);

        // init views
        cardAdapter = new PassCardAdapter(getContext(), getChildFragmentManager(), new ArrayList<>()) {
            @Override
            public boolean useHorizontalLayout() {
                return true;
            }
        };
        cardAdapter.setClickEnabled(false); // 暫時關閉cardAdapter點擊
        titleView = v.findViewById(R.id.txt_title);
        cancelButton = v.findViewById(R.id.img_cancel);
        cancelButton.setOnClickListener(backClickListener);
        // The pass cards' activity log: what was added to and taken from them.
        v.findViewById(R.id.txt_records).setOnClickListener(view -> ((MainActivity) getActivity()).showPasscardRecord());
        ViewStyler.setImageTint(cancelButton, Color.parseColor(AppConfig.themeColor));
        historyLayout = v.findViewById(R.id.layout_history);
        historyLayout.setVisibility(View.INVISIBLE);
        cardBannerRecycler = v.findViewById(R.id.recycler_card_banner);
        cardBannerRecycler.setAdapter(cardAdapter);
        cardBannerRecycler.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only at rest does the first visible item become the selection. If no item is
                // visible, findFirstVisibleItemPosition returns -1 and get throws; that is caught
                // and logged.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        if (cardItems != null) {
                            scrollPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                            AppLog.log(TAG,"-> [" + scrollPosition + "] " + cardItems.get(scrollPosition).getTitle());

                            if( cardItems.get(scrollPosition).getUsageType().toString().equals("time")){
                                descriptionView.setVisibility(View.VISIBLE);
                            } else {
                                descriptionView.setVisibility(View.INVISIBLE);
                            }

                            updateSelectedCard();
                        }
                    }catch (Exception e){
                        AppLog.error(TAG,"[ERROR] " + e.getMessage());
                    }
                }
            }
        });
        // The request starts before descriptionView is assigned below. Its callback runs later on
        // the main thread, after onCreateView has returned.
        loadPassCards();


        // Titles are read from a string array by position, so the addFragment order below must
        // match the array order. The analytics listener also matches these titles.
        tabPagerAdapter = new PasscardTabPagerAdapter(getChildFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                return getContext().getResources().getStringArray(R.array.fragment_tabs_passcard_usage)[position];
            }
        };
        tabPagerAdapter.addFragment(new UsageRecordFragment());
        tabPagerAdapter.addFragment(new PassCardPurchaseRecordFragment());
        tabPager = v.findViewById(R.id.layout_pager);
        // With a limit of 2, the pager keeps both child pages alive rather than recreating them on
        // swipe.
        tabPager.setOffscreenPageLimit(2);
        tabPager.setAdapter(tabPagerAdapter);
        tabLayout = v.findViewById(R.id.layout_tab);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(AppConfig.themeColor));
        tabLayout.setTabTextColors(getContext().getResources().getColor(R.color.color_tab_textView_content),Color.parseColor(AppConfig.themeColor));
        tabLayout.setupWithViewPager(tabPager);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        // The stored tab index applies once and is then cleared. The tab listener is already
        // attached, so select() records analytics: a fresh selection for another tab, or a
        // reselection if it is the current tab.
        String selectTab = PrefUtil.get(context,"fcmSelectTab","string");
        if (!TextUtils.isEmpty(selectTab)){
            tabLayout.getTabAt(Integer.valueOf(selectTab)).select();
            PrefUtil.putValue(context,"fcmSelectTab","","string");
        }

        descriptionView = v.findViewById(R.id.txt_description);
        // The underline covers the whole description text.
        SpannableString content = new SpannableString(getContext().getString(R.string.timecount_description));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        descriptionView.setText(content);
        descriptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimeCountDescriptionDialog().show(getChildFragmentManager(), TAG);
            }
        });
        // Stays hidden until showPassCards or the scroll listener finds a "time" card in view.
        descriptionView.setVisibility(View.INVISIBLE);

        return v;
    }
}
