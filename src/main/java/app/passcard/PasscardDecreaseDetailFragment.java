/*
 * Shows the history records of one pass card that the MyPasscardHistorySub endpoint returns,
 * fetched from the server with a locally cached copy as fallback. setPasscard must be called
 * before the view is created, because onViewCreated runs loadData at once and loadData returns
 * early without a card. loadData picks the network call or, when the network check fails, the
 * cache directly. Every path that shows data goes through showRecords, which flattens the grouped
 * records into detail rows and passes them, with the card's content as header, to the base
 * fragment.
 */
package app.passcard;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bookfastpos.jumpclub.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdetia.doraemon.command.API_command;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import app.passcard3.RecordDetailAdapter;
import app.passcard3.RecordListAdapter;

import recordbase.RecordBaseFragment;

import analytics.Analytics;
import analytics.AnalyticsEvent;

import member.PasscardHistoryRecord;

import api.ApiClient;

import config.AppConfig;

import util.ActionCallback;
import util.AppLog;
import util.CacheStore;
import util.DetailItemBinder;
import util.ErrorDialog;
import util.NetworkUtil;

import dialog.DialogBuilder;

public class PasscardDecreaseDetailFragment extends RecordBaseFragment {
    /**
     * The card whose history is shown. Its subtitle and note select the records on the server and
     * build the cache key, and its content becomes the list header.
     */
    private RecordListAdapter.RecordItem passcard;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The open event is tracked and the title set as soon as the fragment attaches, before any
        // data is loaded.
        Analytics.getInstance().getTracker().track(AnalyticsEvent.DecreaseDetails);
        String title = getString(R.string.fragment_ticket_record_decrease_title);
        setTitle(title);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 畫面第一次建立時觸發(畫面每重建一次就會觸發一次)
        loadData();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        Analytics.getInstance().getTracker().track(AnalyticsEvent.DecreaseDetails_Close);
    }

    public void setPasscard(RecordListAdapter.RecordItem passcard) {
        this.passcard = passcard;
    }

    @Override
    public void loadData() {
        // Without a card there are no query values and no cache key, so nothing is shown and the
        // loading state is left untouched.
        if (passcard == null) {
            return;
        }

        // When the check fails, the final else branch shows cached records without a loading
        // state, a request or an error dialog.
        if (NetworkUtil.checkNetwork(getContext(), 0)) {
            setLoading(true);
            ApiClient.init();
            API_command api = ApiClient.retrofit.create(API_command.class);
            ApiClient.logRequest("PasscardDecreaseDetailDialogFragment", "MyWalletHistoryAPI");

            // The subtitle and note are sent together with the configured brand and member ids.
            // enqueue runs the request in the background and reports to the anonymous callback.
            retrofit2.Call<ArrayList<PasscardHistoryRecord>> call = api.MyPasscardHistorySub(AppConfig.brandId, AppConfig.memberId, passcard.getSubtitle(), passcard.getNote());
            call.enqueue(new retrofit2.Callback<ArrayList<PasscardHistoryRecord>>() {
                @Override
                public void onResponse(retrofit2.Call<ArrayList<PasscardHistoryRecord>> call, retrofit2.Response<ArrayList<PasscardHistoryRecord>> response) {

                    String errorResponse = "";

                    int code = response.code();

                    // Successfully got the response body
                    if (response.isSuccessful()) {
                        // A successful response that still carries an error body is only logged.
                        // No records are shown on this path, but the loading state still ends
                        // below.
                        if (response.errorBody() != null) {
                            try {
                                errorResponse = response.errorBody().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            ApiClient.logResponse("PasscardDecreaseDetailDialogFragment", "Response", "MyWalletHistoryAPI", response.raw().request().url().toString(), String.valueOf(code), errorResponse);
                            AppLog.log("PasscardDecreaseDetailDialogFragment", errorResponse);
                        } else {
                            String responseString = "";
                            if (response.body() != null) {
                                try {
                                    // Serialising for the log is guarded, so a failure only leaves
                                    // the log text empty and does not stop caching or display.
                                    responseString = new Gson().toJson(response.body());
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            ApiClient.logResponse("PasscardDecreaseDetailDialogFragment", "Response", "MyWalletHistoryAPI", response.raw().request().url().toString(), String.valueOf(code), responseString);

                            Gson gson = new Gson();
                            // The body is cached as JSON under
                            // PasscardRecord-Sub-{subtitle}-{note}. A null body is written as the
                            // text null, which Gson reads back as null.
                            String cardData = gson.toJson(response.body());
                            CacheStore.put(getContext(), "PasscardRecord-Sub-" + passcard.getSubtitle() + "-" + passcard.getNote(), cardData);

                            showRecords(response.body());
                        }
                    } else if (!response.isSuccessful()) {
                        if (response.errorBody() != null) {
                            try {
                                errorResponse = response.errorBody().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        ApiClient.logResponse("PasscardDecreaseDetailDialogFragment", "Response", "MyWalletHistoryAPI", response.raw().request().url().toString(), String.valueOf(code), errorResponse);

                        // Status 400, 401 and 403 pass the server's error text to the dialog, and
                        // any other status gets a generic dialog. The fourth argument is always
                        // false in this branch. The dialog object is built for its side effects
                        // and not kept.
                        if (code == 400 || code == 401 || code == 403) {
                            ErrorDialog err = new ErrorDialog(getContext(), callback, true, response.isSuccessful(), errorResponse, 0);
                        } else {
                            ErrorDialog err = new ErrorDialog(getContext(), callback, false, false, null, 0);
                        }

                        // 改以快取的資料顯示
                        Gson gson = new Gson();
                        // The TypeToken subclass keeps the element type of the list, so Gson
                        // rebuilds PasscardHistoryRecord objects instead of generic maps.
                        Type type = new TypeToken<ArrayList<PasscardHistoryRecord>>() {
                        }.getType();
                        String record = CacheStore.read(getContext(), "PasscardRecord-Sub-" + passcard.getSubtitle() + "-" + passcard.getNote());
                        // Gson gives null for null or empty text, so a missing cache entry leads
                        // showRecords to render the header with no rows.
                        ArrayList<PasscardHistoryRecord> values = gson.fromJson(record, type);
                        showRecords(values);
                    }

                    // 結束loading
                    setLoading(false);
                }

                // A field of the anonymous callback, set when that object is built, so it exists
                // before onResponse or onFailure runs. onAction casts its arguments and binds the
                // clicked TextView's two tags into the dialog through DetailItemBinder.
                ActionCallback callback = new ActionCallback() {
                    @Override
                    public void onAction(Object dialogObject, Object view) {
                        DialogBuilder dialog = (DialogBuilder) dialogObject;
                        TextView textView = (TextView) view;
                        new DetailItemBinder(getContext(), dialog, textView.getTag(R.id.tag_first), textView.getTag(R.id.tag_second));
                    }

                    @Override
                    public void onCancel() {
                    }
                };

                @Override
                public void onFailure(retrofit2.Call<ArrayList<PasscardHistoryRecord>> call, Throwable t) {
                    // A transport failure has no URL or status code, so those log fields stay
                    // empty and only the exception message is recorded.
                    ApiClient.logResponse("PasscardDecreaseDetailDialogFragment", "Response", "MyWalletHistoryAPI", "", "", t.getMessage());

                    ErrorDialog err = new ErrorDialog(getContext(), callback, false, false, null, 0);
                    AppLog.log("PasscardDecreaseDetailDialogFragment", "onFailure " + t.getMessage());

                    // 改以快取的資料顯示
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<PasscardHistoryRecord>>() {
                    }.getType();
                    String record = CacheStore.read(getContext(), "PasscardRecord-Sub-" + passcard.getSubtitle() + "-" + passcard.getNote());
                    ArrayList<PasscardHistoryRecord> values = gson.fromJson(record, type);

                    showRecords(values);

                    // 結束loading
                    setLoading(false);

                }
            });
        } else {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<PasscardHistoryRecord>>() {
            }.getType();
            String record = CacheStore.read(getContext(), "PasscardRecord-Sub-" + passcard.getSubtitle() + "-" + passcard.getNote());
            ArrayList<PasscardHistoryRecord> values = gson.fromJson(record, type);
            showRecords(values);
        }
    }

    private void showRecords(ArrayList<PasscardHistoryRecord> records) {
        // category holds the title of the last record that produced a row, so only the first row
        // of a run of records with the same title gets a title. Example: records A (2 items), A (1
        // item), B (1 item) give four rows titled A, none, none, B. A record with no items adds no
        // row and leaves category as it was.
        String category = "";
        ArrayList<RecordDetailAdapter.RecordDetail> list = new ArrayList<>();

        if (records != null) {
            for (PasscardHistoryRecord record : records) {

                for (PasscardHistoryRecord.HistoryItem item : record.getItems()) {
                    RecordDetailAdapter.RecordDetail detail = new RecordDetailAdapter.RecordDetail();

                    if (!category.equals(record.getTitle())) {
                        category = record.getTitle();
                        detail.setTitle(category);
                    }

                    detail.setName(item.getName());
                    detail.setDescription(item.getDescription());
                    detail.setTime(item.getTime());
                    // Rows on this screen also carry the store of each item.
                    detail.setStore(item.getStore());

                    list.add(detail);
                }
            }
        }

        // The header is set even when the list is empty.
        setHeader(passcard.getContent());
        setRecords(list);
    }
}
