/*
 * Shows system notifications in a list that reloads on swipe and fetches further pages when
 * scrolling stops at the last item. The first page comes from PullToRefreshRepaas, or from the
 * JSON cached under "notificationSystem" when offline, on request failure or on an error status.
 * Each successful first page overwrites that cache. updateList rebuilds or extends the
 * notifications list that the adapter shows, and canLoadMore links the scroll listener to
 * loadMore's callbacks. A DataObserver registered from onResume to onPause reloads the first page
 * on an ErrorEvent with code 500.
 */
package app.message;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bookfastpos.jumpclub.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdetia.doraemon.MainActivity;
import com.galdetia.doraemon.command.API_command;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Observable;

import response.SystemNotification;

import app.passcard3.SystemNotificationAdapter;

import observer.DataObserver;
import observer.DataNotifier;
import api.ApiClient;
import config.AppConfig;
import common.ErrorEvent;
import base.BaseFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppLog;
import util.CacheStore;
import util.NetworkUtil;

/**
 * A simple {@link Fragment} subclass.
 */
public class SystemMessageFragment extends BaseFragment {
    /**
     * The same list object is kept for the fragment's view lifetime. updateList edits it in place,
     * the adapter displays it, and the scroll listener reads the last item's index from it. It is
     * null before onCreateView runs.
     */
    private ArrayList<SystemNotification> notifications;
    private SystemNotificationAdapter adapter;
    /**
     * Starts true. The scroll listener clears it when a page request begins. loadMore's callbacks
     * restore it on failure, error status or a non-empty page, and leave it false after an empty
     * or null page. Every refresh in updateList sets it true.
     */
    private boolean canLoadMore = true;
    /**
     * Receives notifier events only while the fragment is resumed, since it is added in onResume
     * and removed in onPause.
     */
    private DataObserver messageObserver = new DataObserver() {
        @Override
        public void update(Observable o, Object arg) {
            super.update(o, arg);
            // The notifier's argument must be an ErrorEvent. Another type fails the cast, and null
            // fails at getCode.
            ErrorEvent event = (ErrorEvent) arg;
            Log.i("MessagePersonalFragment", "mData---->>" + event.getCode());
            // Any code other than 500 is logged and otherwise ignored.
            if (event.getCode() == 500) {
                fetchNotifications();
            }


        }
    };

    public SystemMessageFragment() {
        // Required empty public constructor
    }


    @Override
    public void onPause() {
        super.onPause();
        // Removal here matches the add in onResume, so the shared notifier keeps no reference to
        // this fragment while it is paused.
        DataNotifier.getInstance().deleteObserver(messageObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        DataNotifier.getInstance().addObserver(messageObserver);
    }

    @Override
    public void onAttach(Context context) {
        // Requires the hosting context to be MainActivity. Each attach installs a new click
        // listener on its noNetworkCancel view that calls retryLoad, replacing the previous one.
        super.onAttach(context);
        ((MainActivity)context).noNetworkCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)context).retryLoad();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_message_system, container, false);

        final SwipeRefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is dismissed immediately, and MainActivity's loading indicator
                // covers the request that fetchNotifications starts.
                refreshLayout.setRefreshing(false);
                fetchNotifications();
            }
        });

        // Must be created before fetchNotifications runs, because every path there ends in
        // updateList, which reads both the list and the adapter.
        notifications = new ArrayList<>();
        adapter = new SystemNotificationAdapter(notifications);
        RecyclerView recyclerView = view.findViewById(R.id.system_notification_list);
        recyclerView.setAdapter(adapter);
        // The listener field was initialised at construction, before any view existed.
        recyclerView.addOnScrollListener(scrollListener);
        // A first-page load runs on every view creation and replaces whatever the list held.
        fetchNotifications();

        return view;
    }

    /**
     * Loads the first page and always replaces the list. Without network, it shows the cached page
     * and sends nothing. Otherwise it shows the loading indicator and enqueues the request. The
     * indicator is hidden by whichever callback runs, provided the fragment is still added.
     */
    private void fetchNotifications() {
        if(!NetworkUtil.checkNetwork(getContext(), 0)) {
            Gson gson = new Gson();
            // A null or empty cache string makes Gson return null, which updateList turns into an
            // empty list.
            String cache = CacheStore.read(getContext(), "notificationSystem");
            // The TypeToken subclass keeps the element type SystemNotification at run time, so
            // Gson creates those objects rather than generic maps.
            Type listType = new TypeToken<ArrayList<SystemNotification>>(){}.getType();
            ArrayList<SystemNotification> cached = gson.fromJson(cache, listType);

            updateList(true, cached);

            return;
        }
        ((MainActivity)getActivity()).showLoading();
        ApiClient.init();
        final API_command api_command = ApiClient.retrofit.create(API_command.class);
        // Request and response logs here use the same tag and label strings as the personal list's
        // first-page request.
        ApiClient.logRequest("MessagePersonalFragment", "NotificationPersonalAPI");
        // Unlike the personal list, this request sends only the brand id, with no language
        // argument.
        api_command.PullToRefreshRepaas(AppConfig.brandId)


                .enqueue(new Callback<ArrayList<SystemNotification>>() {
                    @Override
                    public void onFailure(Call<ArrayList<SystemNotification>> call, Throwable t) {
                        // A late callback after detach returns here, before getContext,
                        // getActivity or hideLoading could be reached.
                        if (!isAdded()) {
                            return;
                        }
                        ApiClient.logResponse("MessagePersonalFragment","Response","NotificationPersonalAPI","","",
                                t.getMessage());
                        AppLog.log("MessagePersonalFragment",  "onFailure " + t.getMessage());

                        // A failed request falls back to the cached first page, as the offline
                        // path does.
                        Gson gson = new Gson();
                        String cache = CacheStore.read(getContext(), "notificationSystem");
                        Type listType = new TypeToken<ArrayList<SystemNotification>>(){}.getType();
                        ArrayList<SystemNotification> cached = gson.fromJson(cache, listType);

                        updateList(true, cached);
                        ((MainActivity)getActivity()).hideLoading();
                    }

                    @Override
                    public void onResponse(Call<ArrayList<SystemNotification>> call, Response<ArrayList<SystemNotification>> response) {
                        if (!isAdded()) {
                            return;
                        }
                        String text = "";
                        // For a 2xx status, the body is cached and displayed only in the branch
                        // where errorBody is null. text is built from the body only for logging.
                        if (response.isSuccessful()) {
                            if (response.errorBody() != null) {
                                try {
                                    text = response.errorBody().string();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                ApiClient.logResponse("MessagePersonalFragment","Response", "NotificationPersonalAPI",response.raw().request().url().toString(),
                                        String.valueOf(response.code()),
                                        text);
                                AppLog.log("MessagePersonalFragment",  text);
                            } else {
                                if (response.errorBody() == null) {
                                    if (response.body() != null) {
                                        try {
                                            text = new Gson().toJson(response.body());
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                    ApiClient.logResponse("MessagePersonalFragment","Response", "NotificationPersonalAPI",response.raw().request().url().toString(),
                                            String.valueOf(response.code()),
                                            text);
                                    // Writing the cache before updating the list means offline and
                                    // failed loads later show this page. A null body becomes the
                                    // JSON "null", which reads back as null and leaves the list
                                    // empty.
                                    CacheStore.put(getContext(), "notificationSystem", new Gson().toJson(response.body()));
                                    updateList(true, response.body());
                                }
                            }
                        } else {
                            // For a non-2xx status, any error body is read for the log, then the
                            // cached first page is displayed.
                            if (!response.isSuccessful()) {
                                if (response.errorBody() != null) {
                                    try {
                                        text = response.errorBody().string();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                ApiClient.logResponse("MessagePersonalFragment","Response", "NotificationPersonalAPI",response.raw().request().url().toString(),String.valueOf(response.code()),
                                        text);
                                Gson gson = new Gson();
                                String cache = CacheStore.read(getContext(), "notificationSystem");
                                Type listType = new TypeToken<ArrayList<SystemNotification>>(){}.getType();
                                ArrayList<SystemNotification> cached = gson.fromJson(cache, listType);

                                updateList(true, cached);
                            }
                        }
                        ((MainActivity)getActivity()).hideLoading();
                    }
                });
    }

    /**
     * Fetches the page after the given item index with LoadMoreRepaas and appends it with
     * updateList(false, ...). A failure or error status sets canLoadMore back to true so the next
     * idle scroll at the bottom retries. An empty or null page shows a toast and leaves paging
     * off.
     */
    private void loadMore(int index) {
        if (!NetworkUtil.checkNetwork(getContext(), 1)) {
            return;
        }
        ApiClient.init();
        final API_command api_command = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("MessagePersonalFragment", "NotificationRepaasAPI");
        api_command.LoadMoreRepaas(AppConfig.brandId,index).enqueue(new Callback<ArrayList<SystemNotification>>() {
            @Override
            public void onFailure(Call<ArrayList<SystemNotification>> call, Throwable t) {
                ApiClient.logResponse("MessagePersonalFragment","Response", "NotificationRepaasAPI","","",
                        t.getMessage());
                AppLog.log("MessagePersonalFragment",  "onFailure " + t.getMessage());
                // Restoring the flag lets a later scroll to the bottom repeat the same request.
                canLoadMore = true;
            }

            @Override
            public void onResponse(Call<ArrayList<SystemNotification>> call, Response<ArrayList<SystemNotification>> response) {
                if (!isAdded()) {
                    return;
                }
                String text = "";
                if (response.isSuccessful()) {
                    if (response.errorBody() != null) {
                        try {
                            text = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        ApiClient.logResponse("MessagePersonalFragment","Response", "NotificationRepaasAPI",response.raw().request().url().toString(),String.valueOf(response.code()),
                                text);
                        AppLog.log("MessagePersonalFragment",  text);
                        canLoadMore = true;
                    } else {
                        if (response.errorBody() == null) {
                            if (response.body() != null) {
                                try {
                                    text = new Gson().toJson(response.body());
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }
                            ApiClient.logResponse("MessagePersonalFragment","Response", "NotificationRepaasAPI",response.raw().request().url().toString(),String.valueOf(response.code()),
                                    text);
                            // Stored under "notificationSystemMore", which fetchNotifications
                            // never reads; the offline path here shows only the first page.
                            CacheStore.put(getContext(), "notificationSystemMore", new Gson().toJson(response.body()));
                            // The page is appended before its size is checked, so an empty or null
                            // page changes nothing in the list.
                            updateList(false, response.body());
                            if (response.body() != null) {
                                // An empty or null page shows the no-more toast and turns paging
                                // off until a refresh.
                                if (response.body().size() != 0) {
                                    canLoadMore = true;
                                } else {
                                    Toast.makeText(getContext(), getString(R.string.fragment_course_message_center_no_more), Toast.LENGTH_SHORT).show();
                                    canLoadMore = false;
                                }

                            } else {
                                Toast.makeText(getContext(), getString(R.string.fragment_course_message_center_no_more), Toast.LENGTH_SHORT).show();
                                canLoadMore = false;
                            }
                        }
                    }
                } else {
                    if (!response.isSuccessful()) {
                        if (response.errorBody() != null) {
                            try {
                                text = response.errorBody().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        ApiClient.logResponse("MessagePersonalFragment","Response", "NotificationRepaasAPI",response.raw().request().url().toString(),String.valueOf(response.code()),
                                text);
                        // After an error status, paging is enabled again so the page can be
                        // requested on the next scroll.
                        canLoadMore = true;
                    }
                }
            }
        });
    }

    /**
     * With refresh true, the list is replaced; with false, data is appended. The append is skipped
     * when all incoming items already appear in the list by equals, as with a repeated page. If
     * just one item is new, the whole page is added, so items already shown appear twice. An empty
     * page passes containsAll and adds nothing.
     */
    private void updateList(boolean refresh, ArrayList<SystemNotification> data) {
        if (refresh) {
            // On refresh the list is emptied first. A null cache or body leaves an empty list.
            // Paging starts again from the first page.
            notifications.clear();
            canLoadMore = true;
        }

        if (data != null && !notifications.containsAll(data)) {
            notifications.addAll(data);
        }

        // The same list instance goes back to the adapter, so it reflects the in-place edits.
        adapter.setItems(notifications);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Captured once, at the first scroll-state change with a LinearLayoutManager, and kept
        // from then on.
        int lastCompleteVisiblePosition = -1;
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Remains 0 if the layout manager is not a LinearLayoutManager.
            int lastVisibleItemPosition = 0;
            RecyclerView.LayoutManager layout = recyclerView.getLayoutManager();
            if (layout instanceof LinearLayoutManager) {
                lastVisibleItemPosition = ((LinearLayoutManager)layout).findLastVisibleItemPosition();
                if (lastCompleteVisiblePosition == -1) {
                    lastCompleteVisiblePosition = ((LinearLayoutManager)layout).findLastCompletelyVisibleItemPosition();
                }
            }
            if (adapter == null) return;
            // Compares against the position captured at the first change. For example, with 4
            // items and position 3 fully visible then, 3 + 1 >= 4 holds, and every idle state
            // returns here without paging.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastCompleteVisiblePosition + 1 >= adapter.getItemCount()) {
                return;
            }
            // A page is requested only when scrolling comes to rest with the final item in view.
            // For example, with 10 items, position 9 gives 9 + 1 == 10. The item's own index value
            // is what loadMore sends.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisibleItemPosition + 1 == adapter.getItemCount()) {
                if (canLoadMore) {
                    // Cleared before the request, so repeated idle events at the bottom cannot
                    // start a second request for the same page while one is pending.
                    canLoadMore = false;
                    loadMore(notifications.get(lastVisibleItemPosition).getIndex());
                }
            }
        }
    };
}
