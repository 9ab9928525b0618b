/*
 * Shows the personal notifications in a swipe-to-refresh list that loads further pages when
 * scrolling stops at the bottom. fetchNotifications loads the first page from the server. It falls
 * back to the JSON cached under "notificationPersonal" when the network check fails, the request
 * fails or the server returns an error status. updateList replaces or extends the shared
 * notifications list that the adapter displays. The scroll listener passes the last visible item's
 * index to loadMore, and the canLoadMore flag ties the two together. While the fragment is
 * resumed, an observer reloads the first page whenever an ErrorEvent with code 500 is published.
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
import java.util.Locale;
import java.util.Observable;

import response.PersonalNotification;

import app.passcard3.PersonalNotificationAdapter;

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
public class PersonalMessageFragment extends BaseFragment {
    /**
     * Backing list shared with the adapter. updateList changes it in place and passes the same
     * instance back through setItems, and the scroll listener reads item indexes from it. It is
     * created in onCreateView, so it is null until the view exists.
     */
    private ArrayList<PersonalNotification> notifications;
    private PersonalNotificationAdapter adapter;
    /**
     * Gate between the scroll listener and loadMore. The listener clears it before calling
     * loadMore. loadMore's callbacks set it true on failure, error status or a non-empty page, and
     * false on an empty or null page. Every refresh through updateList sets it true again.
     */
    private boolean canLoadMore = true;
    /**
     * Registered only between onResume and onPause, so events published while the fragment is
     * paused are never seen here.
     */
    private DataObserver messageObserver = new DataObserver() {
        @Override
        public void update(Observable o, Object arg) {
            super.update(o, arg);
            // arg must be an ErrorEvent. Any other type throws ClassCastException at the cast, and
            // a null arg throws NullPointerException at getCode.
            ErrorEvent event = (ErrorEvent) arg;
            Log.i("MessagePersonalFragment", "mData---->>" + event.getCode());
            // Only code 500 triggers a reload of the first page; any other code is just logged.
            if (event.getCode() == 500) {
                fetchNotifications();
            }


        }
    };



    public PersonalMessageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the singleton notifier does not call back
        // into this fragment while it is out of the foreground.
        DataNotifier.getInstance().deleteObserver(messageObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        DataNotifier.getInstance().addObserver(messageObserver);
    }

    @Override
    public void onAttach(Context context) {
        // The context is cast to MainActivity, so this fragment can only be attached to that
        // activity. Attaching replaces whatever click listener noNetworkCancel had with one that
        // calls retryLoad on the activity.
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
        View view = inflater.inflate(R.layout.fragment_message_personal, container, false);

        final SwipeRefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once rather than when loading ends; progress is
                // shown instead by showLoading and hideLoading inside fetchNotifications.
                refreshLayout.setRefreshing(false);
                fetchNotifications();
            }
        });

        // The list and adapter must exist before fetchNotifications below. Even its offline path
        // calls updateList, which uses both.
        notifications = new ArrayList<>();
        adapter = new PersonalNotificationAdapter(notifications);
        RecyclerView recyclerView = view.findViewById(R.id.personal_notification_list);
        recyclerView.setAdapter(adapter);
        // scrollListener is a field initialised when the fragment is constructed, so it is already
        // set by the time the view is created.
        recyclerView.addOnScrollListener(scrollListener);
        // Every view creation starts a fresh first-page load, which replaces the list contents.
        fetchNotifications();

        return view;
    }

    /**
     * Always replaces the list (refresh = true). Offline, it shows the cached page without a
     * request or loading indicator. Online, it shows MainActivity's loading indicator and requests
     * PullToRefreshPersonal with the brand id and device language. Each callback hides the
     * indicator only if the fragment is still added when it runs.
     */
    private void fetchNotifications() {
        if(!NetworkUtil.checkNetwork(getContext(), 0)) {
            Gson gson = new Gson();
            // If the cache read gives null or an empty string, Gson returns null. updateList
            // treats that as no data, so the list ends up empty.
            String cache = CacheStore.read(getContext(), "notificationPersonal");
            // The anonymous TypeToken subclass keeps the generic type
            // ArrayList<PersonalNotification>, which erasure would drop. With it, Gson builds
            // PersonalNotification elements instead of generic maps.
            Type listType = new TypeToken<ArrayList<PersonalNotification>>(){}.getType();
            ArrayList<PersonalNotification> cached = gson.fromJson(cache, listType);

            updateList(true, cached);

            return;
        }
        ((MainActivity)getActivity()).showLoading();
        ApiClient.init();
        // A new API proxy is built from ApiClient.retrofit for each request, after init has run.
        final API_command api_command = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("MessagePersonalFragment","NotificationPersonalAPI");

        // Language is the two-letter code from the default locale, for example "en" on an
        // English-locale device.
        api_command.PullToRefreshPersonal(AppConfig.brandId,Locale.getDefault().getLanguage())


                .enqueue(new Callback<ArrayList<PersonalNotification>>() {
                    @Override
                    public void onFailure(Call<ArrayList<PersonalNotification>> call, Throwable t) {
                        // The callback can arrive after the fragment is detached. Returning early
                        // keeps getContext and getActivity from yielding null below, and also
                        // skips hideLoading.
                        if (!isAdded()) {
                            return;
                        }
                        ApiClient.logResponse("MessagePersonalFragment","Response","NotificationPersonalAPI","","",
                                t.getMessage());
                        AppLog.log("MessagePersonalFragment",  "onFailure " + t.getMessage());

                        // A network failure shows the last cached first page, the same as the
                        // offline path.
                        Gson gson = new Gson();
                        String cache = CacheStore.read(getContext(), "notificationPersonal");
                        Type listType = new TypeToken<ArrayList<PersonalNotification>>(){}.getType();
                        ArrayList<PersonalNotification> cached = gson.fromJson(cache, listType);

                        updateList(true, cached);
                        ((MainActivity)getActivity()).hideLoading();
                    }

                    @Override
                    public void onResponse(Call<ArrayList<PersonalNotification>> call, Response<ArrayList<PersonalNotification>> response) {
                        if (!isAdded()) {
                            return;
                        }
                        String text = "";
                        // On a 2xx status, the body is cached and shown only when errorBody is
                        // null. text is the body re-serialised to JSON, used only for the log.
                        if (response.isSuccessful()) {
                            if (response.errorBody() != null) {
                                try {
                                    text = response.errorBody().string();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                ApiClient.logResponse("MessagePersonalFragment","Response","NotificationPersonalAPI",response.raw().request().url().toString(),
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
                                    ApiClient.logResponse("MessagePersonalFragment","Response","NotificationPersonalAPI",response.raw().request().url().toString(),
                                            String.valueOf(response.code()),
                                            text);
                                    // The cache is written before updateList, so later offline or
                                    // failed loads show this same page. A null body is stored as
                                    // the JSON text "null", which reads back as null and gives an
                                    // empty list.
                                    CacheStore.put(getContext(), "notificationPersonal", new Gson().toJson(response.body()));
                                    updateList(true, response.body());
                                }
                            }
                        } else {
                            // On a non-2xx status, the error body text (if any) is logged, then
                            // the cached first page is shown as on a network failure.
                            if (!response.isSuccessful()) {
                                if (response.errorBody() != null) {
                                    try {
                                        text = response.errorBody().string();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                ApiClient.logResponse("MessagePersonalFragment","Response","NotificationPersonalAPI",response.raw().request().url().toString(),String.valueOf(response.code()),
                                        text);
                                Gson gson = new Gson();
                                String cache = CacheStore.read(getContext(), "notificationPersonal");
                                Type listType = new TypeToken<ArrayList<PersonalNotification>>(){}.getType();
                                ArrayList<PersonalNotification> cached = gson.fromJson(cache, listType);

                                updateList(true, cached);
                            }
                        }
                        ((MainActivity)getActivity()).hideLoading();
                    }
                });
    }

    /**
     * Requests the page that follows the item with the given index and appends it through
     * updateList(false, ...). Its callbacks decide whether paging is re-enabled. Failures and
     * error statuses re-enable it so the next idle scroll at the bottom retries the same index. An
     * empty or null page turns it off.
     */
    private void loadMore(int index) {
        if (!NetworkUtil.checkNetwork(getContext(), 1)) {
            return;
        }
        ApiClient.init();
        final API_command api_command = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("MessagePersonalFragment","NotificationPersonalAPI");
        api_command.LoadMorePersonal(AppConfig.brandId,Locale.getDefault().getLanguage(),index).enqueue(new Callback<ArrayList<PersonalNotification>>() {
            @Override
            public void onFailure(Call<ArrayList<PersonalNotification>> call, Throwable t) {
                ApiClient.logResponse("MessagePersonalFragment","Response","NotificationPersonalAPI","","",
                        t.getMessage());
                AppLog.log("MessagePersonalFragment",  "onFailure " + t.getMessage());
                // Re-enabling here lets the user retry simply by scrolling to the bottom again.
                canLoadMore = true;
            }

            @Override
            public void onResponse(Call<ArrayList<PersonalNotification>> call, Response<ArrayList<PersonalNotification>> response) {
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
                        ApiClient.logResponse("MessagePersonalFragment","Response","NotificationPersonalAPI",response.raw().request().url().toString(),String.valueOf(response.code()),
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
                            ApiClient.logResponse("MessagePersonalFragment","Response","NotificationPersonalAPI",response.raw().request().url().toString(),String.valueOf(response.code()),
                                    text);
                            // Each page is stored under its own key, "notificationPersonalMore".
                            // fetchNotifications reads only "notificationPersonal", so the offline
                            // path here never shows this copy.
                            CacheStore.put(getContext(), "notificationPersonalMore", new Gson().toJson(response.body()));
                            // Appending happens before the size check, so an empty or null page
                            // leaves the list as it was.
                            updateList(false, response.body());
                            if (response.body() != null) {
                                // A non-empty page keeps paging enabled. An empty or null page
                                // shows the no-more toast and disables paging until a refresh.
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
                        ApiClient.logResponse("MessagePersonalFragment","Response","NotificationPersonalAPI",response.raw().request().url().toString(),String.valueOf(response.code()),
                                text);
                        // An error status re-enables paging so a later scroll can ask for the same
                        // page again.
                        canLoadMore = true;
                    }
                }
            }
        });
    }

    /**
     * refresh = true replaces the list, false appends to it. The append is skipped when every
     * incoming item is already present by equals, for example a page received twice. A page with
     * even one new item is added whole, including items already shown. An empty page always
     * satisfies containsAll, so it adds nothing.
     */
    private void updateList(boolean refresh, ArrayList<PersonalNotification> data) {
        if (refresh) {
            // A refresh clears the list first. A null cache or response therefore leaves it empty
            // rather than showing stale items. Paging starts again from the first page.
            notifications.clear();
            canLoadMore = true;
        }

        if (data != null && !notifications.containsAll(data)) {
            notifications.addAll(data);
        }

        // The adapter is handed the same list instance each time, so it sees the in-place change.
        adapter.setItems(notifications);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Set once, on the first scroll-state change that has a LinearLayoutManager, and not
        // updated afterwards.
        int lastCompleteVisiblePosition = -1;
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Stays 0 when the layout manager is not a LinearLayoutManager.
            int lastVisibleItemPosition = 0;
            RecyclerView.LayoutManager layout = recyclerView.getLayoutManager();
            if (layout instanceof LinearLayoutManager) {
                lastVisibleItemPosition = ((LinearLayoutManager)layout).findLastVisibleItemPosition();
                if (lastCompleteVisiblePosition == -1) {
                    lastCompleteVisiblePosition = ((LinearLayoutManager)layout).findLastCompletelyVisibleItemPosition();
                }
            }
            if (adapter == null) return;
            // Uses the position recorded at the first change. For example, with 3 items and
            // position 2 fully visible then, 2 + 1 >= 3 holds, so idle states return here and no
            // page is requested.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastCompleteVisiblePosition + 1 >= adapter.getItemCount()) {
                return;
            }
            // Paging triggers only when scrolling stops with the last adapter item at least partly
            // visible. With 20 items, position 19 gives 19 + 1 == 20. That item's index field, not
            // its position, is sent to loadMore.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisibleItemPosition + 1 == adapter.getItemCount()) {
                if (canLoadMore) {
                    // Cleared before the request starts, so more idle events at the bottom don't
                    // send the same page request again while it is pending.
                    canLoadMore = false;
                    loadMore(notifications.get(lastVisibleItemPosition).getIndex());
                }
            }
        }
    };
}
