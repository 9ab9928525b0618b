/*
 * Shows wallet history in two tabbed pages, increase and decrease, that read lists owned by this
 * fragment. loadHistory fetches the history from the API when online and caches the JSON under
 * getCacheKey. Offline, or after an error, it reads that cache instead. Each path ends in
 * refreshLists, which clears the shared lists, refills them in place and notifies the pager.
 * requestHistory, getCacheKey and the two page factories are the protected hooks a subclass
 * overrides to show other history. While resumed, the fragment observes DataNotifier and reloads
 * on error events with code 500.
 */
package app.ticket;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.passcard3.RecordListAdapter;

import com.bookfastpos.jumpclub.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdetia.doraemon.MainActivity;
import com.galdetia.doraemon.command.API_command;

import config.AppConfig;
import common.ErrorEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import analytics.Analytics;
import analytics.AnalyticsEvent;

import wallet.WalletHistoryGroup;
import member.WalletHistoryResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import observer.DataNotifier;
import observer.DataObserver;

import api.ApiClient;

import pager.PasscardTabPagerAdapter;

import util.ActionCallback;
import util.AppLog;
import util.CacheStore;
import util.DetailItemBinder;
import util.ErrorDialog;
import util.NetworkUtil;
import util.ViewStyler;

import base.BaseFragment;

import dialog.DialogBuilder;

public class TicketRecordFragment extends BaseFragment {
    private PasscardTabPagerAdapter pagerAdapter = null;
    private TabLayout tabLayout;
    /**
     * The two lists are created once and never reassigned. Child page adapters hold these same
     * references, so updates must clear and add rather than replace them.
     */
    private ArrayList<RecordListAdapter.RecordItem> increaseItems = new ArrayList<RecordListAdapter.RecordItem>();
    private ArrayList<RecordListAdapter.RecordItem> decreaseItems = new ArrayList<RecordListAdapter.RecordItem>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ticket_record, container, false);
        ImageView cancelImage = view.findViewById(R.id.img_cancel);
        cancelImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TicketRecordFragment.this.getActivity().onBackPressed();
            }
        });
        //檢視圖示調整顏色
        ViewStyler.setImageTint(cancelImage, Color.parseColor(AppConfig.themeColor));

        // Titles come from a string array indexed by page position, so the array needs at least as
        // many entries as pages added below.
        this.pagerAdapter = new PasscardTabPagerAdapter(this.getChildFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                return TicketRecordFragment.this.getContext().getResources().getStringArray(R.array.fragment_ticket_record_tabs)[position];
            }
        };

        // The order sets the page indices: increase is 0 and decrease is 1, matching the title
        // array's order.
        this.pagerAdapter.addFragment(createIncreasePage());
        this.pagerAdapter.addFragment(createDecreasePage());
        //Map tab and page
        ViewPager pager = view.findViewById(R.id.layout_pager);
        // A limit of 2 keeps both pages alive, so neither page's view is destroyed when switching
        // tabs.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(this.pagerAdapter);
        //Create TabLayout
        this.tabLayout = view.findViewById(R.id.layout_tab);
        this.tabLayout.setSelectedTabIndicatorColor(Color.parseColor(AppConfig.themeColor));
        this.tabLayout.setTabTextColors(getContext().getResources().getColor(R.color.color_tab_textView_content), Color.parseColor(AppConfig.themeColor));
        // Tabs are created from the pager's titles, so this must come after setAdapter.
        this.tabLayout.setupWithViewPager(pager);
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // A tab is identified by comparing its text with the two title strings. A tab whose
            // text matches neither sends no event. current is true on reselect, which selects the
            // NoC variants.
            private void trackTabEvent(TabLayout.Tab tab, boolean current) {
                String title = tab.getText().toString();

                if (title.equals(TicketRecordFragment.this.getString(R.string.fragment_ticket_record_increase_title))) {
                    if (!current) {
                        // A fresh selection sends two events, the tab event and the log-view
                        // event.
                        Analytics.getInstance().getTracker().track(AnalyticsEvent.ActivityLog_Tab_Increase);
                        Analytics.getInstance().getTracker().track(AnalyticsEvent.ActivityLogIncrease);
                    } else
                        Analytics.getInstance().getTracker().track(AnalyticsEvent.ActivityLog_Tab_Increase_NoC);
                } else if (title.equals(TicketRecordFragment.this.getString(R.string.fragment_ticket_record_decrease_title))) {
                    if (!current) {
                        Analytics.getInstance().getTracker().track(AnalyticsEvent.ActivityLog_Tab_Decrease);
                        Analytics.getInstance().getTracker().track(AnalyticsEvent.ActivityLogDecrease);
                    } else
                        Analytics.getInstance().getTracker().track(AnalyticsEvent.ActivityLog_Tab_Decrease_NoC);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                this.trackTabEvent(tab, true);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                this.trackTabEvent(tab, false);
            }

            // Leaving a tab is not tracked.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        // pagerAdapter is already assigned at this point, which the offline path needs because it
        // calls refreshLists synchronously.
        loadHistory();
        return view;
    }

    /**
     * Any payload other than an ErrorEvent would fail the cast. Only code 500 triggers a reload.
     */
    private DataObserver dataObserver = new DataObserver() {
        @Override
        public void update(Observable o, Object data) {
            super.update(o, data);
            ErrorEvent event = (ErrorEvent) data;
            Log.i("TicketRecordFragment", "mData---->>" + event.getCode());

            if (event.getCode() == 500) {
                loadHistory();
            }
        }
    };

    /**
     * The observer is added in onResume and removed in onPause, so these two must stay paired or
     * reloads fire after the screen is gone.
     */
    @Override
    public void onResume() {
        super.onResume();
        DataNotifier.getInstance().addObserver(dataObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        DataNotifier.getInstance().deleteObserver(dataObserver);
    }

    /**
     * Offline, the cached JSON is parsed and shown with no request. If nothing is cached, Gson
     * returns null for a null string, and refreshLists then empties both tabs.
     */
    public void loadHistory() {
        if (!NetworkUtil.checkNetwork(getContext(), 0)) {
            String jsonString = CacheStore.read(getContext(), getCacheKey());
            Gson gson = new Gson();
            WalletHistoryResponse response = gson.fromJson(jsonString, new TypeToken<WalletHistoryResponse>() {
            }.getType());
            refreshLists(response);
            return;
        }

        ((MainActivity) getActivity()).showLoading();
        // ApiClient.init runs before ApiClient.retrofit is read to create the service.
        ApiClient.init();
        API_command service = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("TicketRecordFragment", "MyWalletHistoryAPI");
        // The endpoint comes from the overridable hook, which by default is the member's wallet
        // history.
        Call<WalletHistoryResponse> request = requestHistory(service);
        request.enqueue(new Callback<WalletHistoryResponse>() {
            // When a dialog action fires, the dialog and the tapped link view's two tags are
            // handed to DetailItemBinder.
            private ActionCallback dialogCallback = new ActionCallback() {
                @Override
                public void onAction(Object dialog, Object view) {
                    DialogBuilder dialogBuilder = (DialogBuilder) dialog;
                    TextView linkView = (TextView) view;
                    new DetailItemBinder(TicketRecordFragment.this.getContext(), dialogBuilder, linkView.getTag(R.id.tag_first), linkView.getTag(R.id.tag_second));
                }

                @Override
                public void onCancel() {
                }
            };

            @Override
            public void onResponse(Call<WalletHistoryResponse> call, Response<WalletHistoryResponse> response) {
                // The response can arrive after the fragment is detached. At that point getContext
                // would be null, so nothing is done.
                if (!isAdded()) {
                    return;
                }
                String functionName = "MyWalletHistoryAPI";
                String logString = "";

                if (response.isSuccessful()) {
                    // A successful status with an error body is only logged. The lists keep their
                    // current contents.
                    if (response.errorBody() != null) {
                        String errorString = "";

                        try {
                            errorString = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        ApiClient.logResponse("TicketRecordFragment", "Response", functionName, response.raw().request().url().toString(), String.valueOf(response.code()), errorString);
                        AppLog.log("TicketRecordFragment", errorString);
                    } else {
                        if (response.body() != null) {
                            try {
                                Gson gson = new Gson();
                                logString = gson.toJson(response.body());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        ApiClient.logResponse("TicketRecordFragment", "Response", functionName, response.raw().request().url().toString(), String.valueOf(response.code()), logString);
                        // A good body replaces the cache first, so later offline or failed loads
                        // show this result.
                        CacheStore.put(TicketRecordFragment.this.getContext(), getCacheKey(), new Gson().toJson(response.body()));
                        refreshLists(response.body());
                    }
                } else if (!response.isSuccessful()) {
                    String errorString = "";

                    if (response.errorBody() != null) {
                        try {
                            errorString = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    ApiClient.logResponse("TicketRecordFragment", "Response", functionName, response.raw().request().url().toString(), String.valueOf(response.code()), errorString);

                    // For 400, 401 and 403, the server's error text goes into the dialog. Here
                    // isSuccessful() is always false. Other codes get the generic dialog.
                    if ((response.code() == 400) || (response.code() == 401) || (response.code() == 403))
                        new ErrorDialog(TicketRecordFragment.this.getContext(), dialogCallback, true, response.isSuccessful(), errorString, 0);
                    else
                        new ErrorDialog(TicketRecordFragment.this.getContext(), dialogCallback, false, false, null, 0);

                    // After an error, the last cached history is shown so the tabs are not left
                    // stale or blank when a cache exists.
                    String jsonString = CacheStore.read(TicketRecordFragment.this.getContext(), getCacheKey());
                    Gson gson = new Gson();
                    WalletHistoryResponse historyResponse = gson.fromJson(jsonString, new TypeToken<WalletHistoryResponse>() {
                    }.getType());
                    refreshLists(historyResponse);
                }

                ((MainActivity) TicketRecordFragment.this.getActivity()).hideLoading();
            }

            @Override
            public void onFailure(Call<WalletHistoryResponse> call, Throwable throwable) {
                // The same detach guard applies: no dialog or cache read once the fragment is
                // gone.
                if (!isAdded()) {
                    return;
                }
                ApiClient.logResponse("TicketRecordFragment", "Response", "MyWalletHistoryAPI", "", "", throwable.getMessage());
                AppLog.log("TicketRecordFragment", "onFailure " + throwable.getMessage());
                // A network failure shows the generic dialog and then falls back to the cache, as
                // non-2xx responses do.
                new ErrorDialog(TicketRecordFragment.this.getContext(), dialogCallback, false, false, null, 0);

                String jsonString = CacheStore.read(TicketRecordFragment.this.getContext(), getCacheKey());
                Gson gson = new Gson();
                WalletHistoryResponse historyResponse = gson.fromJson(jsonString, new TypeToken<WalletHistoryResponse>() {
                }.getType());
                refreshLists(historyResponse);

                ((MainActivity) TicketRecordFragment.this.getActivity()).hideLoading();
            }
        });
    }

    /**
     * Both lists are always cleared. They are refilled only for a non-null response whose success
     * flag is true, so a null or unsuccessful response leaves both tabs empty.
     */
    private void refreshLists(WalletHistoryResponse response) {
        this.increaseItems.clear();
        this.decreaseItems.clear();

        if (response != null && response.isSuccess()) {
            this.buildIncreaseItems(response.getIncreaseGroups());
            this.buildDecreaseItems(response.getDecreaseGroups());
        }

        this.pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Flattens the groups into rows. Only the first row of a run of groups with the same title
     * gets that title as a header. Example: groups A with 2 entries, A with 1 and B with 1 give
     * rows titled A, none, none, B. A group titled "" at the start gets no header.
     */
    private void buildIncreaseItems(List<WalletHistoryGroup> groups) {
        String groupTitle = "";

        for (WalletHistoryGroup group : groups) {
            // A group with no records adds no rows and does not update groupTitle.
            for (WalletHistoryGroup.Entry entry : group.getRecords()) {
                RecordListAdapter.RecordItem item = new RecordListAdapter.RecordItem();

                if (!groupTitle.equals(group.getTitle())) {
                    groupTitle = group.getTitle();
                    item.setTitle(groupTitle);
                }

                item.setContent(entry.getContent());
                item.setSubtitle(entry.getSubtitle());
                item.setNote(entry.getNote());
                this.increaseItems.add(item);
            }
        }
    }

    /**
     * Works the same way as buildIncreaseItems for the decrease groups, with a title only where
     * the group title changes from the previous row.
     */
    private void buildDecreaseItems(List<WalletHistoryGroup> groups) {
        String groupTitle = "";

        for (WalletHistoryGroup group : groups) {
            for (WalletHistoryGroup.Entry entry : group.getRecords()) {
                RecordListAdapter.RecordItem item = new RecordListAdapter.RecordItem();

                if (!groupTitle.equals(group.getTitle())) {
                    groupTitle = group.getTitle();
                    item.setTitle(groupTitle);
                }

                item.setContent(entry.getContent());
                item.setSubtitle(entry.getSubtitle());
                item.setNote(entry.getNote());
                this.decreaseItems.add(item);
            }
        }
    }

    /**
     * The history this screen shows: the wallet's. Its pass-card twin, PasscardActivityHost, shows
     * the pass cards' history through these four methods.
     */
    protected Call<WalletHistoryResponse> requestHistory(API_command api) {
        // The brand and member ids are read from AppConfig each time the request is built.
        return api.MyWalletHistory(AppConfig.brandId, AppConfig.memberId);
    }

    /**
     * The same key is used for the offline read, the cache write on success and the fallback read
     * after errors.
     */
    protected String getCacheKey() {
        return "myWalletHistory";
    }

    /**
     * The factory's result becomes page 0. Subclasses return their own page here.
     */
    protected Fragment createIncreasePage() {
        return new TicketIncreaseFragment();
    }

    protected Fragment createDecreasePage() {
        return new TicketDecreaseFragment();
    }

    /**
     * The live list is returned, not a copy. Child adapters depend on this to see refreshLists'
     * updates.
     */
    public ArrayList<RecordListAdapter.RecordItem> getDecreaseItems() {
        return decreaseItems;
    }

    public ArrayList<RecordListAdapter.RecordItem> getIncreaseItems() {
        return increaseItems;
    }

    /**
     * The context must be a MainActivity. Attaching replaces the listener on its noNetworkCancel
     * view with one that calls retryLoad.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        ((MainActivity) context).noNetworkCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) context).retryLoad();
            }
        });
    }
}
