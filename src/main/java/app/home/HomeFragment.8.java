package app.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.bookfastpos.jumpclub.R;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdetia.doraemon.MainActivity;
import com.galdetia.doraemon.data.response.theme.ThemeInfoResponse;
import com.galdetia.doraemon.data.response.theme.ThemeInfoResponse.customBtnBean.btnBean;
import config.AppConfig;
import util.AppLog;
import util.PrefUtil;
import util.CacheStore;
import java.util.ArrayList;
import java.util.List;
import base.BaseFragment;
import custombutton.CustomButtonAdapter;
import custombutton.CustomButtonGridAdapter;
import custombutton.CustomButtonPagerAdapter;
import banner.PageIndicatorAdapter;

public class HomeFragment extends BaseFragment {
    private Context context;
    private int currentIndex;

    /**
     * Number of pager pages for the custom buttons. It holds its last value until the buttons are
     * loaded again.
     */
    private int pageCount = 0;            //custom_button 頁數
    private int navMode;

    private static final String TAG = "FragmentHome";


    private List<btnBean> customButtons;
    private LinearLayout barcodeLayout, checkInLayout, entryLayout, checkAllItem, entryInfoLinear, activeDaysZone, centerSlot, bottomBar, bottomSlot;
    private ImageView arrowImage, iconImage, badgeImage3;
    private TextView bannerTitleText, bannerSubText, bannerDateText, bannerTimeText, bannerPriceText, bannerCountText;
    private RecyclerView customBtnGrid, beaconList;
    private ViewPager buttonPager;

    private List<View> buttonViews;

    private PageIndicatorAdapter beaconAdapter;

    private CustomButtonAdapter customBtnAdapter;

    /**
     * 0 selects the multi-page pager layout. It is overwritten from the theme on each successful
     * load.
     */
    private int ctrlStyle = 0;          //0:多頁

    /**
     * Rebuilds the custom buttons from the cached theme JSON. When the cache yields no theme
     * nothing changes, and the previous buttons and layout stay as they were. The theme's data
     * object and its button list are read without a null check, so a theme without them fails
     * here.
     */
    private void loadCustomButtons() {
        Gson gson = new Gson();

        // Gson returns null for a null or empty JSON string, and that case is handled by the check
        // below. Malformed JSON makes Gson throw instead.
        ThemeInfoResponse types = gson.fromJson(CacheUtil.get(getContext(), "THEME_DATA"), new TypeToken<ThemeInfoResponse>() {
        }.getType());
        if (types != null) {
            int style = types.getData().getCustomBtnStyle();
            ctrlStyle = types.getData().getCustomBtnCtrlStyle();
            int shadowStyle = types.getData().getCustomBtnShadowStyle();
            // A new list is built on every load, so buttons from an earlier theme never carry
            // over.
            customButtons = new ArrayList<>();

            // Each button is copied field by field into a new bean. Only the seven fields set here
            // reach the adapters; any other field of the cached button is dropped.
            for (int i = 0; i < types.getData().getcustomBtns().size(); i++) {
                btnBean btnBeans = new btnBean();

                btnBeans.setBtnId(types.getData().getcustomBtns().get(i).getBtnId());
                btnBeans.setbBtnColor(types.getData().getcustomBtns().get(i).getBtnColor());
                btnBeans.setBackgroundColor(types.getData().getcustomBtns().get(i).getBackgroundColor());
                btnBeans.setBtnFunc(types.getData().getcustomBtns().get(i).getBtnFunc());
                btnBeans.setBtnName(types.getData().getcustomBtns().get(i).getBtnName());
                btnBeans.setBtnInfo(types.getData().getcustomBtns().get(i).getBtnInfo());
                btnBeans.setBtnFrameColor(types.getData().getcustomBtns().get(i).getBtnFrameColor());
                customButtons.add(btnBeans);
            }
            // The layout manager is chosen by exact button count and the order of these checks
            // matters. 7 and 5 use a flexbox layout, 6 uses 3 columns, 1 to 4 use one column per
            // button, 0 uses a single column and anything above 7 uses 4 columns.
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
                // These margins are raw pixels, not density-independent units, so the inset
                // narrows the grid by a different physical width on each screen density. The new
                // params also replace whatever layout params the grid had from its layout file.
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
            // The style is set before the items so the adapter holds both when it is next drawn.
            // The pager path builds separate grid adapters, but this adapter is still filled in
            // that case.
            customBtnAdapter.setStyle(style, ctrlStyle, shadowStyle);
            customBtnAdapter.setItems(customButtons);

            // ctrlStyle 0 is the multi-page style; every other value always shows a single
            // scrolling grid.
            if (ctrlStyle == 0) {
                // Page count is a ceiling division by 8 buttons per page: 8 buttons give 1 page, 9
                // give 2, 17 give 3. An empty list also gives 1, because (0 - 1) / 8 is 0 in
                // integer division, so no pager is built for it.
                pageCount = (customButtons.size() - 1) / 8 + 1;
                buttonViews = new ArrayList<>();

                // Only the multi-page style with more than 8 buttons uses the pager. The
                // RecyclerView grid is hidden there, while the pager and the page indicator stay
                // visible.
                if (pageCount > 1) {
                    customBtnGrid.setVisibility(View.GONE);
                    for (int j = 0; j < pageCount; j++) {
                        // Each page is a fresh GridView inflated with no parent. It is attached
                        // only when the pager adapter adds it from buttonViews.
                        GridView buttonGrid = (GridView) View.inflate(getActivity(), R.layout.custom_button_gridview, null);

                        // Clicks on pager pages are only logged here, so any button action must
                        // come from the grid adapter's own views.
                        buttonGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                AppLog.log(TAG, "position : " + position);
                            }
                        });
                        List<btnBean> items = new ArrayList<>();
                        for (int i = 0; i < customButtons.size(); i++) {
                            // Page j takes the buttons at indices from 8 * j up to but not
                            // including 8 * (j + 1), so with 17 buttons page 2 holds only index
                            // 16. Each button lands on exactly one page, in its original order.
                            if (i < ((j + 1) * 8) && i >= (j * 8)) {
                                items.add(customButtons.get(i));
                            }
                        }

                        CustomButtonGridAdapter gridAdapter = new CustomButtonGridAdapter(context, getChildFragmentManager(), items);
                        buttonGrid.setAdapter(gridAdapter);
                        // The style is applied after the adapter is attached, so whatever the grid
                        // adapter draws depends on how setStyle refreshes its views.
                        gridAdapter.setStyle(style, ctrlStyle, shadowStyle);
                        buttonViews.add(buttonGrid);
                    }
                    buttonPager.setAdapter(new CustomButtonPagerAdapter(buttonViews));

                    // A new indicator adapter is made on every load, so reloading replaces the old
                    // page count and selection rather than adding to them.
                    beaconAdapter = new PageIndicatorAdapter(0);
                    beaconList.setAdapter(beaconAdapter);
                    // The indicator is set up with the current home style and currentIndex before
                    // its count is set.
                    beaconAdapter.setup(AppConfig.homeStyle, currentIndex);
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
                            // Keeps the page indicator in step with the page the user swipes to.
                            // The indicator count was set to pageCount above, so position stays
                            // within its range.
                            beaconAdapter.setSelected(position);
                        }
                    });
                } else {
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
     * Shows or hides the home-page panels from the home style, the login state, whether member
     * info exists, navMode and the extra-feature flag. Inside the switches views are only ever
     * made visible, except bottomBar, which may be hidden. Views switched on by an earlier call
     * therefore stay on unless the hide helpers above reset them.
     */
    private void refreshNavVisibility() {
        if (AppConfig.homeStyle == 1) {
            hideCardLayouts();
        } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
            hideGiftViews();
        }
        // Style 3 starts at a weight sum of 3. Several navMode cases below then raise it to 3.1
        // whenever bottomSlot is shown, so this line must stay before the switch.
        if (AppConfig.homeStyle == 3) {
            bottomBar.setWeightSum(3f);
        }

        // A stored sessionId counts as logged in. Any non-null value passes, including an empty
        // string.
        if (PrefUtil.get(MainActivity.appContext, "sessionId", "string") != null) {
            activeDaysZone.setVisibility(View.VISIBLE);
            // The style 1 icons use one drawable set when logged in and another when logged out;
            // both branches must be kept in step.
            if (AppConfig.homeStyle == 1) {
                arrowImage.setImageDrawable(context.getResources().getDrawable(R.drawable.t1_func_search0));
                iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.t1_func_notice0));
                badgeImage3.setImageDrawable(context.getResources().getDrawable(R.drawable.t1_func_notice1));
            }
            // Logged-in users with member info get the bottomBar variants. Logged-in users without
            // member info take the same layout choices as logged-out users.
            if (AppConfig.hasMemberInfo) {
                switch (navMode) {
                    // Case 0 turns bottomBar on for styles 1 to 3, while the no-member-info and
                    // logged-out cases turn it off for the same styles.
                    case 0:
                        if (AppConfig.homeStyle == 1 || AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                            bottomBar.setVisibility(View.VISIBLE);
                        }
                        if (AppConfig.homeStyle == 1) {
                            entryLayout.setVisibility(View.VISIBLE);
                            entryInfoLinear.setVisibility(View.VISIBLE);
                            checkInLayout.setVisibility(View.VISIBLE);
                        } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                            bannerTitleText.setVisibility(View.VISIBLE);
                            bannerSubText.setVisibility(View.VISIBLE);
                            bannerCountText.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        if (AppConfig.homeStyle == 1) {
                            entryInfoLinear.setVisibility(View.VISIBLE);
                            centerSlot.setVisibility(View.VISIBLE);
                            checkInLayout.setVisibility(View.VISIBLE);
                        } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                            bannerSubText.setVisibility(View.VISIBLE);
                            bannerTimeText.setVisibility(View.VISIBLE);
                            bannerCountText.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        // With the extra feature, cases 2, 4, 5 and 7 switch to a different panel
                        // set. Without it they fall back to the same panels as case 0 or case 6.
                        if (AppConfig.hasExtraFeature) {
                            if (AppConfig.homeStyle == 1) {
                                entryLayout.setVisibility(View.VISIBLE);
                                entryInfoLinear.setVisibility(View.VISIBLE);
                                checkInLayout.setVisibility(View.VISIBLE);
                            } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                                bannerTitleText.setVisibility(View.VISIBLE);
                                bannerSubText.setVisibility(View.VISIBLE);
                                bannerCountText.setVisibility(View.VISIBLE);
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
                                bannerTimeText.setVisibility(View.VISIBLE);
                                bannerCountText.setVisibility(View.VISIBLE);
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
                            bannerSubText.setVisibility(View.VISIBLE);
                            bannerCountText.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        if (AppConfig.hasExtraFeature) {
                            if (AppConfig.homeStyle == 1) {
                                checkAllItem.setVisibility(View.VISIBLE);
                                centerSlot.setVisibility(View.VISIBLE);
                                checkInLayout.setVisibility(View.VISIBLE);
                            } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                                bannerDateText.setVisibility(View.VISIBLE);
                                bannerTimeText.setVisibility(View.VISIBLE);
                                bannerCountText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (AppConfig.homeStyle == 1) {
                                entryLayout.setVisibility(View.VISIBLE);
                                entryInfoLinear.setVisibility(View.VISIBLE);
                                checkInLayout.setVisibility(View.VISIBLE);
                            } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                                bannerTitleText.setVisibility(View.VISIBLE);
                                bannerSubText.setVisibility(View.VISIBLE);
                                bannerCountText.setVisibility(View.VISIBLE);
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
                                bannerDateText.setVisibility(View.VISIBLE);
                                bannerSubText.setVisibility(View.VISIBLE);
                                bannerCountText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (AppConfig.homeStyle == 1) {
                                entryLayout.setVisibility(View.VISIBLE);
                                entryInfoLinear.setVisibility(View.VISIBLE);
                                checkInLayout.setVisibility(View.VISIBLE);
                            } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                                bannerTitleText.setVisibility(View.VISIBLE);
                                bannerSubText.setVisibility(View.VISIBLE);
                                bannerCountText.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    // Both branches of case 6 do the same thing, so the extra-feature flag has no
                    // effect here.
                    case 6:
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
                                bannerTimeText.setVisibility(View.VISIBLE);
                                bannerCountText.setVisibility(View.VISIBLE);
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
                                bannerTimeText.setVisibility(View.VISIBLE);
                                bannerCountText.setVisibility(View.VISIBLE);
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
                                bannerSubText.setVisibility(View.VISIBLE);
                                bannerCountText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (AppConfig.homeStyle == 1) {
                                entryLayout.setVisibility(View.VISIBLE);
                                entryInfoLinear.setVisibility(View.VISIBLE);
                                checkInLayout.setVisibility(View.VISIBLE);
                            } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                                bannerTitleText.setVisibility(View.VISIBLE);
                                bannerSubText.setVisibility(View.VISIBLE);
                                bannerCountText.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    // Any navMode outside 0 to 7 gets the case 0 panels, without making bottomBar
                    // visible.
                    default:
                        if (AppConfig.homeStyle == 1) {
                            entryLayout.setVisibility(View.VISIBLE);
                            entryInfoLinear.setVisibility(View.VISIBLE);
                            checkInLayout.setVisibility(View.VISIBLE);
                        } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                            bannerTitleText.setVisibility(View.VISIBLE);
                            bannerSubText.setVisibility(View.VISIBLE);
                            bannerCountText.setVisibility(View.VISIBLE);
                        }
                }
            } else {
                // This switch must stay identical to the logged-out switch below, because both
                // describe the layout for users without member info. Their panels use
                // barcodeLayout and bannerPriceText where the member version uses checkInLayout
                // and bannerCountText.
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
                            bannerSubText.setVisibility(View.VISIBLE);
                            bannerTimeText.setVisibility(View.VISIBLE);
                            bannerPriceText.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        // Without member info, several extra-feature combinations hide the whole
                        // bottomBar instead of choosing panels.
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
                                bannerTimeText.setVisibility(View.VISIBLE);
                                bannerPriceText.setVisibility(View.VISIBLE);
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
                            bannerSubText.setVisibility(View.VISIBLE);
                            bannerPriceText.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        if (AppConfig.hasExtraFeature) {
                            if (AppConfig.homeStyle == 1) {
                                checkAllItem.setVisibility(View.VISIBLE);
                                centerSlot.setVisibility(View.VISIBLE);
                                barcodeLayout.setVisibility(View.VISIBLE);
                            } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                                bannerDateText.setVisibility(View.VISIBLE);
                                bannerTimeText.setVisibility(View.VISIBLE);
                                bannerPriceText.setVisibility(View.VISIBLE);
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
                                bannerDateText.setVisibility(View.VISIBLE);
                                bannerSubText.setVisibility(View.VISIBLE);
                                bannerPriceText.setVisibility(View.VISIBLE);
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
                                bannerTimeText.setVisibility(View.VISIBLE);
                                bannerPriceText.setVisibility(View.VISIBLE);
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
                                bannerTimeText.setVisibility(View.VISIBLE);
                                bannerPriceText.setVisibility(View.VISIBLE);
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
                                bannerSubText.setVisibility(View.VISIBLE);
                                bannerPriceText.setVisibility(View.VISIBLE);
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
            // Logged out hides the active-days area and swaps in the logged-out icons before the
            // panels are chosen.
            activeDaysZone.setVisibility(View.GONE);
            if (AppConfig.homeStyle == 1) {
                arrowImage.setImageDrawable(context.getResources().getDrawable(R.drawable.t1_func_search1));
                iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.t1_func_notice2));
                badgeImage3.setImageDrawable(context.getResources().getDrawable(R.drawable.t1_func_notice3));
            }
            // This is the same mapping as the no-member-info switch above; any change to one
            // should be made to both.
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
                        bannerSubText.setVisibility(View.VISIBLE);
                        bannerTimeText.setVisibility(View.VISIBLE);
                        bannerPriceText.setVisibility(View.VISIBLE);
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
                            bannerTimeText.setVisibility(View.VISIBLE);
                            bannerPriceText.setVisibility(View.VISIBLE);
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
                        bannerSubText.setVisibility(View.VISIBLE);
                        bannerPriceText.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4:
                    if (AppConfig.hasExtraFeature) {
                        if (AppConfig.homeStyle == 1) {
                            checkAllItem.setVisibility(View.VISIBLE);
                            centerSlot.setVisibility(View.VISIBLE);
                            barcodeLayout.setVisibility(View.VISIBLE);
                        } else if (AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                            bannerDateText.setVisibility(View.VISIBLE);
                            bannerTimeText.setVisibility(View.VISIBLE);
                            bannerPriceText.setVisibility(View.VISIBLE);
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
                            bannerDateText.setVisibility(View.VISIBLE);
                            bannerSubText.setVisibility(View.VISIBLE);
                            bannerPriceText.setVisibility(View.VISIBLE);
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
                            bannerTimeText.setVisibility(View.VISIBLE);
                            bannerPriceText.setVisibility(View.VISIBLE);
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
                            bannerTimeText.setVisibility(View.VISIBLE);
                            bannerPriceText.setVisibility(View.VISIBLE);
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
                            bannerSubText.setVisibility(View.VISIBLE);
                            bannerPriceText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (AppConfig.homeStyle == 1 || AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                            bottomBar.setVisibility(View.GONE);
                        }
                    }
                    break;
                // Unknown navMode values hide bottomBar for styles 1 to 3.
                default:
                    if (AppConfig.homeStyle == 1 || AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                        bottomBar.setVisibility(View.GONE);
                    }
            }
        }

    }

}
