/*
 * Shows the history entries behind one selected increase record. loadData pulls them from the
 * add-history endpoint when online, and otherwise reads a JSON copy cached under a key built from
 * the query. showRecords turns the records into flat rows for the base record fragment. onAttach
 * sets the title and records an open event, onViewCreated triggers the load, and dismiss records a
 * close event. Every path reads the query field set through setQuery, and only a clean successful
 * response refreshes the cached copy.
 */
package renlerex;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bookfastpos.jumpclub.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdetia.doraemon.command.API_command;

import java.io.IOException;
import java.util.ArrayList;

import app.passcard3.RecordDetailAdapter.RecordDetail;
import app.passcard3.RecordListAdapter.RecordItem;

import analytics.Analytics;
import analytics.AnalyticsEvent;

import api.ApiClient;

import config.AppConfig;

import dialog.DialogBuilder;

import member.PasscardHistoryRecord;
import member.PasscardHistoryRecord.HistoryItem;

import recordbase.RecordBaseFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.ActionCallback;
import util.AppLog;
import util.CacheStore;
import util.DetailItemBinder;
import util.ErrorDialog;
import util.NetworkUtil;

public class TicketRecordIncreaseDetailFragment extends RecordBaseFragment {

    /**
     * Record item chosen by the caller. getSubtitle and getNote parameterise the add-history call
     * and the cache key, and getContent becomes the header text.
     */
    private RecordItem query;

    /**
     * Produces a flat row list with one entry per HistoryItem. A heading is attached only when a
     * record's title differs from the previous record's title, so consecutive records with the
     * same title share one heading. Example: titles P, P, Q with 1, 3 and 2 items give six rows,
     * with headings on rows one and five. Records with no items contribute nothing, and a null
     * argument still sets the header with an empty list.
     */
    private void showRecords(ArrayList<PasscardHistoryRecord> records) {
        ArrayList<RecordDetail> displayList = new ArrayList<>();

        String prevTitle = "";

        if (records != null) {
            for (PasscardHistoryRecord record : records) {
                for (HistoryItem item : record.getItems()) {
                    RecordDetail recordDetail = new RecordDetail();
                    if (!prevTitle.equals(record.getTitle())) {
                        prevTitle = record.getTitle();
                        recordDetail.setTitle(prevTitle);
                    }
                    recordDetail.setName(item.getName());
                    recordDetail.setDescription(item.getDescription());
                    recordDetail.setTime(item.getTime());
                    displayList.add(recordDetail);
                }
            }
        }

        // query must be set here; loadData returns early when it is null, so this call is only
        // reached after that check.
        setHeader(query.getContent());
        setRecords(displayList);
    }

    // Tracks closing of the detail view
    @Override
    public void dismiss() {
        super.dismiss();

        Analytics.getInstance().getTracker().track(AnalyticsEvent.IncreaseDetails_Close);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs on each view creation, so a recreated view reloads from the network or the cache.
        loadData();
    }

    @Override
    public void loadData() {
        // Nothing to request or look up without a query, so the view stays empty and the loading
        // state is never set.
        if (query == null) {
            // 早退出
            return;
        }

        // No network: shows the cached add-history for this query right away and never shows
        // loading. A cached text that deserialises to null renders as an empty list.
        if (!NetworkUtil.checkNetwork(getContext(), 0)) {
            String ticketRecordCache = CacheStore.read(getContext(), "TicketRecord-Add-" + query.getSubtitle() + "-" + query.getNote());
            ArrayList<PasscardHistoryRecord> response = new Gson().fromJson(ticketRecordCache, new TypeToken<ArrayList<PasscardHistoryRecord>>(){}.getType());
            showRecords(response);
            return;
        }

        // Turned on before the call is queued, and turned off at the end of both callbacks
        // whatever branch they take.
        setLoading(true);

        ApiClient.init();
        // create an instance of the Api class
        API_command apiService = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("TicketRecordIncreaseDetailDialogFragment", "MyWalletHistoryAPI");
        // Queues the add-history request for this query, with the brand and member taken from
        // AppConfig.
        Call<ArrayList<PasscardHistoryRecord>> call = apiService.MyWalletHistoryAdd(AppConfig.brandId, AppConfig.memberId, query.getSubtitle(), query.getNote());
        call.enqueue(new Callback<ArrayList<PasscardHistoryRecord>>() {
            @Override
            public void onResponse(Call<ArrayList<PasscardHistoryRecord>> call, Response<ArrayList<PasscardHistoryRecord>> response) {

                String errorString = "";
                // Success status with an error body: the body is logged, but nothing is cached or
                // shown.
                if (response.isSuccessful()) {
                    if (response.errorBody() != null) {
                        try {
                            errorString = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        ApiClient.logResponse("TicketRecordIncreaseDetailDialogFragment", "Response", "MyWalletHistoryAPI",
                                response.raw().request().url().toString(), String.valueOf(response.code()), errorString);
                        AppLog.log("TicketRecordIncreaseDetailDialogFragment", errorString);
                    } else {
                        // Serialised only so the log entry holds the body text.
                        if (response.body() != null) {
                            try {
                                errorString = new Gson().toJson(response.body());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ApiClient.logResponse("TicketRecordIncreaseDetailDialogFragment", "Response", "MyWalletHistoryAPI",
                                response.raw().request().url().toString(), String.valueOf(response.code()), errorString);

                        // Stores the good body before rendering it. Subtitle S and note N give the
                        // key TicketRecord-Add-S-N, which the offline and failure paths also read.
                        CacheStore.put(getContext(), "TicketRecord-Add-" + query.getSubtitle() + "-" + query.getNote(), new Gson().toJson(response.body()));

                        showRecords(response.body());
                    }
                } else {
                    if (!response.isSuccessful()) {
                        if (response.errorBody() != null) {
                            try {
                                errorString = response.errorBody().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        ApiClient.logResponse("TicketRecordIncreaseDetailDialogFragment", "Response", "MyWalletHistoryAPI",
                                response.raw().request().url().toString(), String.valueOf(response.code()), errorString);

                        // Passed to ErrorDialog. onAction treats the dialog as a DialogBuilder and
                        // the object as a TextView, and hands both tag values to a new
                        // DetailItemBinder. onCancel is empty.
                        ActionCallback callback = new ActionCallback() {
                            @Override
                            public void onAction(Object dialog, Object object) {
                                new DetailItemBinder(getContext(), (DialogBuilder) dialog, ((TextView) object).getTag(R.id.tag_first), ((TextView) object).getTag(R.id.tag_second));
                            }

                            @Override
                            public void onCancel() {
                            }
                        };

                        // Only 400, 401 and 403 show the server's error text. Every other status,
                        // such as 502, shows the generic dialog.
                        if (response.code() == 400 || response.code() == 401 || response.code() == 403) {
                            new ErrorDialog(getContext(), callback, true, response.isSuccessful(), errorString, 0);
                        } else {
                            new ErrorDialog(getContext(), callback, false, false, null, 0);
                        }

                        // After reporting the error, shows the cached list for this query so
                        // earlier data stays visible.
                        String ticketRecordCache = CacheStore.read(getContext(), "TicketRecord-Add-" + query.getSubtitle() + "-" + query.getNote());
                        ArrayList<PasscardHistoryRecord> caches = new Gson().fromJson(ticketRecordCache, new TypeToken<ArrayList<PasscardHistoryRecord>>(){}.getType());
                        showRecords(caches);
                    }
                }

                setLoading(false);
            }

            // The call failed before any HTTP status arrived: logs the message with blank URL and
            // code fields, shows the generic dialog, and renders the cached list.
            @Override
            public void onFailure(Call<ArrayList<PasscardHistoryRecord>> call, Throwable t) {
                // Log error here since request failed
                ApiClient.logResponse("TicketRecordIncreaseDetailDialogFragment", "Response", "MyWalletHistoryAPI",
                        "", "", t.getMessage());

                ActionCallback callback = new ActionCallback() {
                    @Override
                    public void onAction(Object dialog, Object object) {
                        new DetailItemBinder(getContext(), (DialogBuilder) dialog, ((TextView) object).getTag(R.id.tag_first), ((TextView) object).getTag(R.id.tag_second));
                    }

                    @Override
                    public void onCancel() {
                    }
                };

                new ErrorDialog(getContext(), callback, false, false, null, 0);

                AppLog.log("TicketRecordIncreaseDetailDialogFragment", "onFailure " + t.getMessage());

                String ticketRecordCache = CacheStore.read(getContext(), "TicketRecord-Add-" + query.getSubtitle() + "-" + query.getNote());
                ArrayList<PasscardHistoryRecord> response = new Gson().fromJson(ticketRecordCache, new TypeToken<ArrayList<PasscardHistoryRecord>>(){}.getType());
                showRecords(response);

                setLoading(false);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Opening is tracked on attach; closing is tracked in dismiss.
        Analytics.getInstance().getTracker().track(AnalyticsEvent.IncreaseDetails);

        // Read after super.onAttach, because getString needs the fragment to be attached.
        setTitle(getString(R.string.fragment_ticket_record_increase_title));
    }

    /**
     * Must be called before the view is created, or loadData returns without loading.
     */
    public void setQuery(RecordItem query) {
        this.query = query;
    }

}
