/*
 * Shows a member's purchase records for one pass card in a list that can be pulled to refresh and
 * scrolled to load more. setPasscard stores the card number and type in static fields, which must
 * be set before any load because both the request and the row building read them. onCreate
 * installs a static Handler whose message -1 calls loadRecords; pull-to-refresh sends that
 * message, and the scroll listener calls loadRecords after a one-second delay. loadRecords
 * advances the shared static pageOffset, requests one page through Retrofit, logs the outcome and
 * passes a successful body to showRecords. showRecords turns each record into an adapter row by
 * card type and status, and adds one summary row when invalid entries exist.
 */
package fragment.passcard;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bookfastpos.jumpclub.R;
import com.google.gson.Gson;
import com.galdetia.doraemon.MainActivity;
import com.galdetia.doraemon.command.API_command;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppLog;
import util.PrefUtil;
import api.ApiClient;
import config.AppConfig;
import analytics.Analytics;
import analytics.AnalyticsEvent;
import passcard.DepositRecordResponse;
import ui.passcard.PurchaseRecordAdapter;
import base.BaseFragment;
import listener.EndlessScrollListener;

public class PassCardPurchaseRecordFragment extends BaseFragment {

    private RecyclerView recordList;
    /**
     * Static, so the value set by setPasscard is seen by every instance and survives view
     * re-creation; it is passed as the card number in each request.
     */
    private static String passcardNo;
    /**
     * Static card type ("count", "time" or "unlimited" in showRecords); it is sent with each
     * request and picks how each row's title and detail are built.
     */
    private static String passcardType;
    private Context hostContext;
    /**
     * Public and static so code elsewhere can trigger a reload by sending message -1; it is
     * replaced each time onCreate runs.
     */
    public static Handler reloadHandler;
    private PurchaseRecordAdapter recordAdapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Totals reported by the server in the most recent response that showRecords handled.
     */
    private int totalRecords = 0, totalPages = 0;
    /**
     * Rebuilt from scratch on every call to showRecords, holding only the rows from that response.
     */
    private ArrayList<PurchaseRecordAdapter.RecordItem> recordItems;
    /**
     * Public static offset shared by all instances; loadRecords adds AppConfig.pageSize to it and
     * sends the new value as the request offset.
     */
    public static int pageOffset = 0;

    /**
     * Builds one row per record from the response and replaces the adapter's contents; a null
     * response leaves the list as it is.
     */
    private void showRecords(DepositRecordResponse records) {
        if (records != null) {
            totalRecords = records.getTotalElements();
            totalPages = records.getTotalPages();
            // Keeps at most one decimal place with no trailing zero, so 12.0 shows as "12" and
            // 2.75 as "2.8" under the default half-even rounding.
            NumberFormat amountFormat = new DecimalFormat("#.#");
            recordItems = new ArrayList<>();
            for (DepositRecordResponse.DepositRecord record : records.getDepositRecordList()) {
                PurchaseRecordAdapter.RecordItem recordItem = new PurchaseRecordAdapter.RecordItem();
                String recordTitle = "";
                String recordDetail = "";
                String recordPeriod = "";
                boolean recordGive = false;
                // Rows for count and time cards are built the same way; unlimited cards get a
                // store list instead of amounts; any other type leaves name, detail and ids unset,
                // but the row still gets a period and status below.
                switch (passcardType) {
                    case "count":
                    case "time":
                        recordTitle = record.getProjectName();
                        // A given record gets an extra label on its title and is the only case
                        // where the row's detail is enabled.
                        if (record.isGive()) {
                            recordTitle += hostContext.getString(R.string.timecount_purchase_time_give);
                            recordGive = true;
                        }
                        String originText =
                                String.format(hostContext.getString(R.string.timecount_purchase_time_amountorigin),
                                amountFormat.format(record.getAmountOrigin()));
                        String remainText =
                                String.format(hostContext.getString(R.string.timecount_purchase_time_remainamount),
                                amountFormat.format(record.getRemainAmount()));
                        // Detail joins the formatted original amount and the remaining amount with
                        // a slash.
                        recordDetail = originText + "/" + remainText;
                        recordItem.setProjectId(passcardType);
                        // Count and time rows link to the counting-card id, while unlimited rows
                        // link to the pass card id.
                        recordItem.setDetailId(record.getCountingPasscardId());
                        recordItem.setName(recordTitle);
                        recordItem.setDate(recordDetail);
                        recordItem.setDetailEnabled(recordGive);
                        break;
                    case "unlimited":
                        recordTitle = record.getProjectName();
                        // Store names become one comma-separated string, which is then placed into
                        // the accepted-store template.
                        recordDetail = joinList(record.getAcceptStoreNames());
                        recordDetail =
                                String.format(hostContext.getString(R.string.timecount_purchase_unlimited_accept_store),
                                recordDetail);
                        recordItem.setProjectId(passcardType);
                        recordItem.setDetailId(record.getPasscardId());
                        recordItem.setName(recordTitle);
                        recordItem.setDate(recordDetail);
                        recordItem.setDetailEnabled(recordGive);
                        break;
                    default:
                        break;
                }
                // Period text depends on the status: "using" shows a start-to-end range; inactive,
                // cancelled and expired records show either a start-rule text or a range; any
                // other status leaves the period empty.
                boolean eternal = record.isEternalActive();
                if (record.getStatus().equals("using")) {
                    recordPeriod = formatPeriod(record.getStartTime(), record.getEndTime(), eternal);
                    recordPeriod = String.format(hostContext.getString(R.string.timecount_purchase_period_of_use), recordPeriod);
                } else if (record.getStatus().equals("inactive") || record.getStatus().equals("cancel") || record.getStatus().equals("expire")) {
                    // For BOOKING and ATTEND start types no fixed dates are shown; the text names
                    // the start rule and then either the never-expires label or the usage length,
                    // such as a value of 3 with unit "M" giving the count followed by the month
                    // suffix from getPeriodUnit.
                    if (record.getStartType().equals("BOOKING")) {
                        recordPeriod = hostContext.getString(R.string.timecount_purchase_starttype_booking);
                        if (eternal) {
                            recordPeriod += "，" + hostContext.getString(R.string.timecount_purchase_time_eternal_active);
                        } else {
                            recordPeriod += "，" + String.format(hostContext.getString(R.string.timecount_purchase_project_invalid_period_of_use2), record.getUserValue()) + getPeriodUnit(record.getUseUnit());
                        }
                    } else if (record.getStartType().equals("ATTEND")) {
                        recordPeriod = hostContext.getString(R.string.timecount_purchase_starttype_attend);
                        if (eternal) {
                            recordPeriod += "，" + hostContext.getString(R.string.timecount_purchase_time_eternal_active);
                        } else {
                            recordPeriod += "，" + String.format(hostContext.getString(R.string.timecount_purchase_project_invalid_period_of_use2), record.getUserValue()) + getPeriodUnit(record.getUseUnit());
                        }
                    } else {
                        recordPeriod = formatPeriod(record.getStartTime(), record.getEndTime(), eternal);
                        recordPeriod = String.format(hostContext.getString(R.string.timecount_purchase_period_of_use), recordPeriod);
                    }
                }
                // The period text is stored through setPrice, so this row field carries the
                // period, not an amount.
                recordItem.setPrice(recordPeriod);
                String statusText = "";
                boolean isStatusVisible = true;
                // Cancelled, expired and inactive records show their own label; otherwise only a
                // failed online payment ("paymentFail" or "fail") shows a label, and every other
                // case hides the status.
                if (!TextUtils.isEmpty(record.getStatus())) {
                    if (record.getStatus().equals("cancel")) {
                        statusText = hostContext.getString(R.string.timecount_purchase_project_status_revoke);
                    } else if (record.getStatus().equals("expire")) {
                        statusText = hostContext.getString(R.string.timecount_purchase_project_status_expire);
                    } else if (record.getStatus().equals("inactive")) {
                        statusText = hostContext.getString(R.string.timecount_purchase_project_status_inactive);
                    } else if (!TextUtils.isEmpty(record.getOnlinePaymentStatus())) {
                        if (record.getOnlinePaymentStatus().equals("paymentFail") || record.getOnlinePaymentStatus().equals("fail")) {
                            statusText = hostContext.getString(R.string.timecount_purchase_project_status_deduct_fail);
                        } else {
                            statusText = "";
                            isStatusVisible = false;
                        }
                    } else {
                        statusText = "";
                        isStatusVisible = false;
                    }
                } else {
                    statusText = "";
                    isStatusVisible = false;
                }
                recordItem.setStatusText(statusText);
                // The visibility flag is passed through setUsed, so the adapter reads it from
                // there.
                recordItem.setUsed(isStatusVisible);
                recordItems.add(recordItem);
            }
            // All invalid entries are folded into one extra row at the end with empty ids and no
            // period, carrying the reasons list for the adapter to show.
            if (records.getInvalidList().size() > 0) {
                PurchaseRecordAdapter.RecordItem recordItem = new PurchaseRecordAdapter.RecordItem();
                String invalidTitle = hostContext.getString(R.string.timecount_purchase_invalid_project);
                String invalidNote = hostContext.getString(R.string.timecount_purchase_invalid_project_note);

                recordItem.setProjectId("");
                recordItem.setDetailId("");
                recordItem.setName(invalidTitle);
                recordItem.setDate(invalidNote);
                recordItem.setPrice("");
                recordItem.setInvalidReasons(records.getInvalidList());
                recordItems.add(recordItem);
            }
            recordAdapter.updateRecords(recordItems);
            // A stored "invalidPage" marker opens the invalid-entries dialog once; clearing the
            // preference first keeps later loads from opening it again.
            String openPage = PrefUtil.get(hostContext, "fcmToPage", "string");
            if (!TextUtils.isEmpty(openPage) && openPage.equals("invalidPage")) {
                PrefUtil.putValue(hostContext, "fcmToPage", "", "string");
                // The one-second delay gives the adapter time to apply the new rows before the
                // dialog appears.
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recordAdapter.showInvalidDialog2(records.getInvalidList());
                    }
                }, 1000);
            }
        }
    }

    /**
     * Joins names with commas and no spaces, e.g. ["North", "South", "East"] gives
     * "North,South,East"; an empty list gives an empty string.
     */
    private String joinList(List<String> nameList) {
        String names = "";
        for (int i = 0; i < nameList.size(); i++) {
            names += nameList.get(i);
            if (i != nameList.size() - 1) {
                names += ",";
            }
        }
        return names;
    }

    /**
     * Sends one page request for the given card; the results reach the list only through
     * showRecords in the callback.
     */
    private void loadRecords( String passcardNo) {
        // The paging offset is advanced before every request
        pageOffset += AppConfig.pageSize;
        ApiClient.init();
        API_command apiCommand =
                ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("FragmentUsage_PurchaseRecord", "getUsageRecord");

        Call<DepositRecordResponse> call =  apiCommand.getPasscardPurchaseRecord(AppConfig.brandId, AppConfig.memberId,
                passcardNo, passcardType,1, pageOffset);
        call.enqueue(new Callback<DepositRecordResponse>() {
            @Override
            public void onFailure(Call<DepositRecordResponse> call, Throwable throwable) {
                // The callback can arrive after the fragment is detached, when getActivity() would
                // no longer be the hosting MainActivity, so it returns before touching the
                // activity.
                if (!isAdded()) {
                    return;
                }
                ApiClient.logResponse("FragmentUsage_PurchaseRecord", "Response",
                        "getUsageRecord", "", "",throwable.getMessage());
                AppLog.log("FragmentUsage_PurchaseRecord", "onFailure " + throwable.getMessage());
                ((MainActivity) getActivity()).hideLoading();
            }

            @Override
            public void onResponse(Call<DepositRecordResponse> call, Response<DepositRecordResponse> response) {
                if (!isAdded()) {
                    return;
                }
                String responseJson = "", errorText = "";
                // A successful response carrying an error body is only logged; otherwise the body
                // is turned into JSON for the log and then displayed.
                if (response.isSuccessful()) {
                    if (response.errorBody() != null) {
                        try {
                            errorText = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        ApiClient.logResponse("FragmentUsage_PurchaseRecord", "Response",
                                "getUsageRecord", response.raw().request().url().toString(),
                                String.valueOf(response.code()), errorText);
                        AppLog.log("FragmentUsage_PurchaseRecord", errorText);

                    } else {
                        if (response.body() != null) {
                            try {
                                Gson gson = new Gson();
                                // Serializing is done for the log alone; a failure here is printed
                                // and the body is still shown.
                                responseJson = gson.toJson(response.body());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ApiClient.logResponse("FragmentUsage_PurchaseRecord", "Response",
                                "getUsageRecord", response.raw().request().url().toString(),
                                String.valueOf(response.code()), responseJson);
                        showRecords(response.body());
                    }

                } else {
                    // For an unsuccessful response the error text is read when present and logged,
                    // and the list is left unchanged.
                    if (!response.isSuccessful()) {
                        if (response.errorBody() != null) {
                            try {
                                errorText = response.errorBody().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        ApiClient.logResponse("FragmentUsage_PurchaseRecord", "Response",
                                "getUsageRecord", response.raw().request().url().toString(),
                                String.valueOf(response.code()), errorText);
                    }
                }
                ((MainActivity) getActivity()).hideLoading();
            }
        });
    }

    /**
     * Maps a one-letter unit code (D, W, M, Y) to the suffix appended after the usage count; any
     * other code gives an empty suffix.
     */
    private String getPeriodUnit(String unit) {
        String unitText = "";
        switch (unit) {
            case "D":
                unitText = "日";
                break;
            case "W":
                unitText = "週";
                break;
            case "M":
                unitText = "月";
                break;
            case "Y":
                unitText = "年";
                break;
        }
        return unitText;
    }

    /**
     * Keeps the part of each timestamp before the first space and swaps hyphens for slashes; when
     * the record never expires, the end is replaced by the never-expires label.
     */
    private String formatPeriod(String start, String end, boolean eternal) {
        String startDate = start.split(" ")[0].replace("-", "/");
        String endDate = end.split(" ")[0].replace("-", "/");
        if (eternal) {
            return startDate + " - " + hostContext.getString(R.string.timecount_purchase_time_eternal_active);
        } else {
            return startDate + " - " + endDate;
        }
    }

    /**
     * Must be called before the fragment loads, since both fields are static and read by
     * loadRecords and showRecords.
     */
    public static void setPasscard(String passcardNo, String passcardType) {
        PassCardPurchaseRecordFragment.passcardNo = passcardNo;
        PassCardPurchaseRecordFragment.passcardType = passcardType;
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for string lookups in showRecords and for the preference reads; onCreateView sets
        // it again from getContext().
        hostContext = context;
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Message -1 is the only one handled; it reloads using the static card number.
        reloadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case -1:
                        loadRecords( passcardNo);
                        break;
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_passcard_purchase_record, container, false);
        // The adapter starts empty and is filled only when showRecords calls updateRecords.
        hostContext = getContext();
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recordList = rootView.findViewById(R.id.recyclerview_passcard_purchase_list);
        // An anonymous subclass with an empty body, so it behaves exactly like
        // PurchaseRecordAdapter.
        recordAdapter = new PurchaseRecordAdapter(getContext(), getChildFragmentManager(), new ArrayList<>()) {
        };
        recordList.setAdapter(recordAdapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Analytics.getInstance().getTracker().track(AnalyticsEvent.MyBooking_Reload);
                reloadHandler.sendEmptyMessage(-1);
                refreshLayout.setRefreshing(false);
            }
        });
        recordList.addOnScrollListener(new EndlessScrollListener() {
            @Override
            protected void onLoadMore(int page, int totalItemCount) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.log("FragmentUsage_PurchaseRecord", "Load More ... " + pageOffset);
                        loadRecords( passcardNo);
                    }
                }, 1000);

            }
        });
        return rootView;
    }
}
