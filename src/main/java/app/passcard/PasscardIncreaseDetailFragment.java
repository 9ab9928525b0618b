/*
 * Shows the history records of one pass card that the MyPasscardHistoryAdd endpoint returns, with
 * a cached copy as fallback when the request does not succeed. onViewCreated calls loadData
 * straight away, so setPasscard has to be called before the view is created. loadData always sends
 * the request, with no network check first. The callback caches successful bodies under a key made
 * from the card's subtitle and note, and both callback methods end in showRecords, which turns the
 * grouped records into titled rows under the card's content.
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

import dialog.DialogBuilder;

public class PasscardIncreaseDetailFragment extends RecordBaseFragment {
    /**
     * The card whose subtitle and note pick the records and the cache entry, and whose content is
     * shown as header.
     */
    private RecordListAdapter.RecordItem passcard;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The open event is tracked and the title set at attach time, before loadData can run.
        Analytics.getInstance().getTracker().track(AnalyticsEvent.IncreaseDetails);
        String title = getString(R.string.fragment_ticket_record_increase_title);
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
        Analytics.getInstance().getTracker().track(AnalyticsEvent.IncreaseDetails_Close);
    }

    public void setPasscard(RecordListAdapter.RecordItem passcard) {
        this.passcard = passcard;
    }

    @Override
    public void loadData() {
        // With no card, loadData does nothing and never enters the loading state.
        if (passcard == null) {
            return;
        }

        // Loading is switched on before the request and off at the end of both onResponse and
        // onFailure. Without a network, Retrofit reports the call through onFailure, which falls
        // back to the cache.
        setLoading(true);
        ApiClient.init();
        API_command api = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("PasscardIncreaseDetailDialogFragment", "MyWalletHistoryAPI");

        // Brand and member ids from the app config go with the card's subtitle and note. The call
        // runs asynchronously.
        retrofit2.Call<ArrayList<PasscardHistoryRecord>> call = api.MyPasscardHistoryAdd(AppConfig.brandId, AppConfig.memberId, passcard.getSubtitle(), passcard.getNote());
        call.enqueue(new retrofit2.Callback<ArrayList<PasscardHistoryRecord>>() {
            @Override
            public void onResponse(retrofit2.Call<ArrayList<PasscardHistoryRecord>> call, retrofit2.Response<ArrayList<PasscardHistoryRecord>> response) {

                String errorResponse = "";

                int code = response.code();

                // Successfully got the response body
                if (response.isSuccessful()) {
                    // A successful status with an error body is logged only. No rows are shown on
                    // this path.
                    if (response.errorBody() != null) {
                        try {
                            errorResponse = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        ApiClient.logResponse("PasscardIncreaseDetailDialogFragment", "Response", "MyWalletHistoryAPI", response.raw().request().url().toString(), String.valueOf(code), errorResponse);
                        AppLog.log("PasscardIncreaseDetailDialogFragment", errorResponse);
                    } else {
                        String responseString = "";
                        if (response.body() != null) {
                            try {
                                responseString = new Gson().toJson(response.body());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        ApiClient.logResponse("PasscardIncreaseDetailDialogFragment", "Response", "MyWalletHistoryAPI", response.raw().request().url().toString(), String.valueOf(code), responseString);

                        Gson gson = new Gson();
                        String cardData = gson.toJson(response.body());
                        // The Add prefix keeps these cached records apart from the Sub entries
                        // that the deduction screen writes. A null body is stored as the JSON text
                        // null.
                        CacheStore.put(getContext(), "PasscardRecord-Add-" + passcard.getSubtitle() + "-" + passcard.getNote(), cardData);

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

                    ApiClient.logResponse("PasscardIncreaseDetailDialogFragment", "Response", "MyWalletHistoryAPI", response.raw().request().url().toString(), String.valueOf(code), errorResponse);

                    // For 400, 401 or 403 the server's error text is passed on. The success flag
                    // given here is always false because this branch handles unsuccessful
                    // responses.
                    if (code == 400 || code == 401 || code == 403) {
                        ErrorDialog err = new ErrorDialog(getContext(), callback, true, response.isSuccessful(), errorResponse, 0);
                    } else {
                        ErrorDialog err = new ErrorDialog(getContext(), callback, false, false, null, 0);
                    }

                    // 改以快取的資料顯示
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<PasscardHistoryRecord>>() {
                    }.getType();
                    // The fallback reads the same key that the success path writes, so it shows
                    // the last records that were received for this card.
                    String record = CacheStore.read(getContext(), "PasscardRecord-Add-" + passcard.getSubtitle() + "-" + passcard.getNote());
                    ArrayList<PasscardHistoryRecord> values = gson.fromJson(record, type);
                    showRecords(values);
                }

                // 結束loading
                setLoading(false);
            }

            // Initialised together with the anonymous callback object, so it is ready for the
            // error dialogs created in either callback method. Clicking binds the view's two tags
            // into the dialog.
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
                // Only the exception message is logged, because a failed transport has no URL or
                // status.
                ApiClient.logResponse("PasscardIncreaseDetailDialogFragment", "Response", "MyWalletHistoryAPI", "", "", t.getMessage());

                ErrorDialog err = new ErrorDialog(getContext(), callback, false, false, null, 0);
                AppLog.log("PasscardIncreaseDetailDialogFragment", "onFailure " + t.getMessage());

                // 改以快取的資料顯示
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<PasscardHistoryRecord>>() {
                }.getType();
                String record = CacheStore.read(getContext(), "PasscardRecord-Add-" + passcard.getSubtitle() + "-" + passcard.getNote());
                // A cache miss gives null here, and showRecords then shows just the header.
                ArrayList<PasscardHistoryRecord> values = gson.fromJson(record, type);

                showRecords(values);

                // 結束loading
                setLoading(false);

            }
        });
    }

    private void showRecords(ArrayList<PasscardHistoryRecord> records) {
        // A title is set on a row only when the record's title differs from the previous titled
        // one. Two consecutive records both titled X with items 2 and 1 give one titled row
        // followed by two untitled rows.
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
                    // Rows here carry name, description and time, with no store.
                    detail.setTime(item.getTime());

                    list.add(detail);
                }
            }
        }

        // The header comes from the card's content whether or not any rows were built.
        setHeader(passcard.getContent());
        setRecords(list);
    }
}
