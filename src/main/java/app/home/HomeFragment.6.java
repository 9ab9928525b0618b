package app.home;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import base.BaseFragment;
import com.bookfastpos.jumpclub.R;
import com.galdetia.doraemon.MainActivity;
import com.galdetia.doraemon.data.response.theme.ThemeInfoResponse;
import config.AppConfig;
import java.util.ArrayList;
import java.util.List;
import util.AppLog;
import util.PrefUtil;
import util.ViewStyler;

/**
 * Home screen that shows one store's current headcount and capacity. refreshPopulationView picks a
 * navMode from 0 to 7 from the store lists, saved preferences and AppConfig flags, then lays out
 * either the compact counters (displayMode 1 to 3) or the full population block (any other
 * displayMode).
 */
public class HomeFragment extends BaseFragment {

    private LinearLayout.LayoutParams collapsedParams;
    private LinearLayout.LayoutParams expandedParams;
    private LinearLayout.LayoutParams checkLayoutParams;

    private View thisView;

    private int navMode;

    private LinearLayout populationLayout;  //人流布局主體
    private LinearLayout populationType1Layout;  //人流布局空的類型1
    private LinearLayout introLayout; //人流布局類型2
    private TextView introTitleText; //類型2的標題
    private TextView countNowText;
    private TextView capacityText;
    private LinearLayout populationType3Layout;  //人流布局館別類型3
    private LinearLayout contentLayout; //人流布局會員入場
    private TextView entryInfoText;
    private TextView entryInfoButtonText;
    private TextView brandText;

    private LinearLayout headerArea;
    private List<ThemeInfoResponse.customBtnBean.btnBean> customButtons;
    private TextView countLabelText;
    private TextView compactCountText;
    private TextView compactTotalText;

    /**
     * These seven lists are read by the same index i, so they must stay the same length and in the
     * same order. storeCount is taken from capacityLimitEnabledFlags, and index 0 of every other
     * list is read once that count is above zero.
     */
    private ArrayList<String> storeIds = new ArrayList<String>(); //館別id
    private ArrayList<String> storeNames = new ArrayList<String>(); //館別名稱
    private ArrayList<String> capacityLimitEnabledFlags = new ArrayList<String>();
    private ArrayList<String> countNowList = new ArrayList<String>();  //現在入場人數
    private ArrayList<String> capacityLimits = new ArrayList<String>();  //總人數
    /**
     * Read as the first colour threshold, which gives the red count colour. The value must parse
     * as an int, and -1 turns the check off.
     */
    private ArrayList<String> brandCodes = new ArrayList<String>();  //入場警示_客滿人數
    /**
     * Read as the second colour threshold, which gives the orange count colour. The value must
     * parse as an int, and -1 turns the check off.
     */
    private ArrayList<String> brandNames = new ArrayList<String>();  //入場警示_預警人數

    /**
     * Recomputes navMode from scratch on every call. Modes: 0 shows nothing, 1 shows the entry
     * notice with no store, 2 and 3 show the first store, 4 and 5 ask the user to pick a store,
     * and 6 and 7 show a store chosen while selection is locked. Even modes show the entry block
     * and odd modes hide it, except modes 0 and 1.
     */
    private void refreshPopulationView() {
        navMode = 0;

        //自訂主題顏色
        int Default = Color.parseColor(AppConfig.customBGColor);

        //模式一到模式三以外才綁定人流布局
        if(AppConfig.homeStyle != 1 && AppConfig.homeStyle != 2 && AppConfig.homeStyle != 3) {
            // These views are looked up only when displayMode is outside 1 to 3. Every later use
            // of populationLayout and its children sits in an else branch under the same
            // displayMode test, so the two conditions must change together or a mode 1 to 3 screen
            // will reach views that were never bound.
            populationLayout = (LinearLayout) thisView.findViewById(R.id.llPopulation);
            populationType1Layout = (LinearLayout) thisView.findViewById(R.id.llPopulation_Type1);
            introLayout = (LinearLayout) thisView.findViewById(R.id.llPopulation_Type2);
            introTitleText = (TextView) thisView.findViewById(R.id.txtStoreName);
            countNowText = (TextView) thisView.findViewById(R.id.txtCountNow);
            capacityText = (TextView) thisView.findViewById(R.id.txtCountTotal);
            populationType3Layout = (LinearLayout) thisView.findViewById(R.id.llPopulation_Type3);
            contentLayout = (LinearLayout) thisView.findViewById(R.id.llPopulation_Entryinfo);
            entryInfoText = (TextView) thisView.findViewById(R.id.txtEntryInfo);
            entryInfoButtonText = (TextView) thisView.findViewById(R.id.txtEntryInfo_inBtn);
            brandText = (TextView) thisView.findViewById(R.id.txtEntryInfo_CountDetail);
        }

        // storeCount comes from the flags list, yet the other lists are indexed against it. A
        // shorter list throws IndexOutOfBoundsException, and a value that is not numeric throws
        // NumberFormatException from Integer.valueOf.
        int storeCount = capacityLimitEnabledFlags.size();
        // Boolean.valueOf gives false for a null or non-"true" string, so a missing preference is
        // treated as the notice being off.
        Boolean admissionNoticeEnabled = Boolean.valueOf(PrefUtil.get(getContext(), "storeNotice_isAdmissionNoticeEnabled", "boolean"));
        String store_focusID = PrefUtil.get(getContext(), "store_focusID", "string");
        String store_LatestEntryID = PrefUtil.get(getContext(), "store_LatestEntryID", "string");

        AppLog.log("FragmentHome", "關注店家     : " + store_focusID);
        AppLog.log("FragmentHome", "最後進場店家  : " + store_LatestEntryID);

        // These defaults stay in place for modes 0, 1, 4 and 5, where no store is chosen. Those
        // modes never show the counts, so the zeros never reach the screen.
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
    else if(storeCount > 0 && admissionNoticeEnabled && !AppConfig.storeSelectionLocked){
        thisStoreName = storeNames.get(0);
        thisStoreNowCount = Integer.valueOf(countNowList.get(0));
        thisStoreTotalCount = Integer.valueOf(capacityLimits.get(0));
        brandCountType1Confirm = Integer.valueOf(brandCodes.get(0));
        brandCountType2Confirm = Integer.valueOf(brandNames.get(0));
        navMode = 2;
    }
    else if (storeCount > 0 && !admissionNoticeEnabled && !AppConfig.storeSelectionLocked){
        thisStoreName = storeNames.get(0);
        thisStoreNowCount = Integer.valueOf(countNowList.get(0));
        thisStoreTotalCount = Integer.valueOf(capacityLimits.get(0));
        brandCountType1Confirm = Integer.valueOf(brandCodes.get(0));
        brandCountType2Confirm = Integer.valueOf(brandNames.get(0));
        navMode = 3;
    }
    else if (AppConfig.storeSelectionLocked){   //鎖定館別
        if(admissionNoticeEnabled){
            // With exactly one store there is nothing to choose, so it is shown directly even if
            // the saved ids point elsewhere.
            if(storeCount == 1){
                navMode = 6;
                thisStoreName = storeNames.get(0);
                thisStoreNowCount = Integer.valueOf(countNowList.get(0));
                thisStoreTotalCount = Integer.valueOf(capacityLimits.get(0));
                brandCountType1Confirm = Integer.valueOf(brandCodes.get(0));
                brandCountType2Confirm = Integer.valueOf(brandNames.get(0));
            }
            else {
                // Lookup order is the followed store first, then the store with the latest entry.
                // If neither is found, mode 4 asks the user to pick a store.
                boolean foundLastCheckInMatch = false; // 旗標，標記是否在 storeIds 中找到匹配

                // An empty focus id counts the same as a missing one.
                if(store_focusID == null || store_focusID.equals("")){
                    //未登入
                    if(PrefUtil.get(MainActivity.appContext, "sessionId", "string") == null) {
                        navMode = 4;
                    }
                    //已登入，找最後進場的店家
                    else{
                        if(store_LatestEntryID != null && !store_LatestEntryID.equals("")){
                            // The first matching id wins. If storeIds holds the same id twice,
                            // later copies are never used.
                            for (int i = 0; i < storeIds.size(); i++) {
                                //檢查是否找到匹配
                                if (store_LatestEntryID.equals(storeIds.get(i))) {
                                    thisStoreName = storeNames.get(i);
                                    thisStoreNowCount = Integer.valueOf(countNowList.get(i));
                                    thisStoreTotalCount = Integer.valueOf(capacityLimits.get(i));
                                    brandCountType1Confirm = Integer.valueOf(brandCodes.get(i));
                                    brandCountType2Confirm = Integer.valueOf(brandNames.get(i));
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
                            brandCountType1Confirm = Integer.valueOf(brandCodes.get(i));
                            brandCountType2Confirm = Integer.valueOf(brandNames.get(i));
                            foundLastCheckInMatch = true; // 設定旗標為true
                            AppLog.log("FragmentHome", "  -> 找到關注店家 : " + thisStoreName);
                            break;
                        }
                    }
                    // If the followed store id is no longer in storeIds, this falls back to the
                    // latest-entry store rather than showing nothing.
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
                                    brandCountType1Confirm = Integer.valueOf(brandCodes.get(i));
                                    brandCountType2Confirm = Integer.valueOf(brandNames.get(i));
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
            // This block mirrors the notice-enabled branch above but yields 7 and 5 in place of 6
            // and 4, which hides the entry block.
            if(storeCount == 1){
                navMode = 7;
                thisStoreName = storeNames.get(0);
                thisStoreNowCount = Integer.valueOf(countNowList.get(0));
                thisStoreTotalCount = Integer.valueOf(capacityLimits.get(0));
                brandCountType1Confirm = Integer.valueOf(brandCodes.get(0));
                brandCountType2Confirm = Integer.valueOf(brandNames.get(0));
            }
            else {
                boolean foundLastCheckInMatch = false; // 旗標，標記是否在 storeIds 中找到匹配

                // Same lookup order as the notice-enabled case: the followed store, then the
                // latest-entry store, then mode 5.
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
                                    brandCountType1Confirm = Integer.valueOf(brandCodes.get(i));
                                    brandCountType2Confirm = Integer.valueOf(brandNames.get(i));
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
                            brandCountType1Confirm = Integer.valueOf(brandCodes.get(i));
                            brandCountType2Confirm = Integer.valueOf(brandNames.get(i));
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
                                    brandCountType1Confirm = Integer.valueOf(brandCodes.get(i));
                                    brandCountType2Confirm = Integer.valueOf(brandNames.get(i));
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
        // Reached only when selection is not locked and storeCount is negative, which size() never
        // returns, so in practice this branch does not run.
        navMode = 0;
        }

        //------
        if(navMode == 0){
            // In displayMode 1 to 3, refreshNavVisibility takes over the layout, and only the
            // compact counters get values in the modes that have a store.
            if(AppConfig.homeStyle == 1 || AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                refreshNavVisibility();
            }
            else{
                // The population views are bound in this displayMode, so hiding the whole block is
                // enough for mode 0.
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
                // Each of the three row layouts gets one of the three LayoutParams. Exactly one
                // row receives collapsedParams or expandedParams and the click listener, and the
                // other two get checkLayoutParams.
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
                // In compact mode the store name is not shown; only the count and the capacity are
                // set.
                compactCountText.setText(String.valueOf(thisStoreNowCount));
                compactTotalText.setText(String.valueOf(thisStoreTotalCount));
                // The colour checks run in a fixed order: the first threshold (from brandCodes) is
                // tested before the second (from brandNames), so a count that reaches both shows
                // red, not orange. A threshold of -1 turns that check off. For example, with
                // thresholds 50 and 40, a count of 45 is orange, a count of 50 is red and a count
                // of 39 keeps the default colour.
                if (thisStoreNowCount >= brandCountType1Confirm && brandCountType1Confirm != -1) {
                    compactCountText.setTextColor(getContext().getResources().getColor(R.color.color_FFFF0000));
                } else if (thisStoreNowCount >= brandCountType2Confirm && brandCountType2Confirm != -1) {
                    compactCountText.setTextColor(getContext().getResources().getColor(R.color.color_FFFF9100));
                } else {
                    // The compact default colour comes from AppConfig.defaultCountColor. The full
                    // layout uses a colour resource instead.
                    compactCountText.setTextColor(Color.parseColor(AppConfig.defaultCountColor));
                }
            }
            else {
                populationLayout.setVisibility(View.VISIBLE);
                populationType1Layout.setLayoutParams(checkLayoutParams);
                // Expanded row plus a visible entry block is the layout for a chosen store with
                // the notice on. Mode 6 repeats this layout.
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
                // Mode 3 shows a fixed title in place of the store name. Mode 7, which is
                // otherwise laid out the same, shows the store name.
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
                // With no store chosen, the store selection row is the one that takes the expanded
                // space and the click.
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
                // Same as mode 4 but with the collapsed row and without the entry block, because
                // the notice is off.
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
                // Once selection is locked and a store has been resolved, this screen looks the
                // same as mode 2.
                populationLayout.setVisibility(View.VISIBLE);
                populationType1Layout.setLayoutParams(checkLayoutParams);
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
                introLayout.setLayoutParams(collapsedParams);
                introLayout.setOnClickListener(menuClickListener);
                // Here the store name is used as the title, unlike mode 3, which shows the fixed
                // title.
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

                // The entry block stays hidden because the admission notice is off in mode 7.
                contentLayout.setVisibility(View.GONE);
            }
        }
    }
}
