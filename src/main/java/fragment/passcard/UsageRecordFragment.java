/*
 * Loads a pass card's usage records from the server and shows them as a month-grouped list that
 * grows as the user scrolls to the end. The query parameters and the reload handler are static, so
 * setQueryParams must set the card id and usage type before the first load, and a reload is
 * triggered by sending what -1 to reloadHandler. Each load widens the static currentPage by
 * AppConfig.pageSize and refetches page 1 with that size. buildItems then replaces the whole list,
 * emitting a HEADER row whenever the month changes and a CHILD row per record.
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import passcard.UseRecordResponse;
import ui.passcard.RecordAdapter;
import config.AppConfig;
import api.ApiClient;
import analytics.Analytics;
import analytics.AnalyticsEvent;
import util.AppLog;
import base.BaseFragment;
import listener.EndlessScrollListener;

public class UsageRecordFragment  extends BaseFragment {

    /**
     * Set in onAttach and again in onCreateView; buildItems reads every localized label through
     * it.
     */
    private Context context;
    // Layout object
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    // Data
    private RecordAdapter adapter;
    /**
     * Both are copied from each response in buildItems.
     */
    private int totalPages = 0;
    private int totalRecords = 0;
    /**
     * Static, reset by a refresh here and by a card's selection: it is the page size of the next
     * request, not a page index.
     */
    public  static int currentPage;
    /**
     * Rebuilt from scratch on every buildItems call and then handed to the adapter whole.
     */
    private ArrayList<RecordAdapter.RecordItem> items;

    /**
     * Static, so they are shared by every instance; setQueryParams writes them and each load reads
     * them. A null usageType makes the switch in buildItems throw NullPointerException.
     */
    private static String passcardId;
    private static String usageType;

    /**
     * Static and replaced in each onCreate, so reload messages reach the most recently created
     * instance.
     */
    public static Handler reloadHandler;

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
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Message Handler,what為-1時重新載入
        reloadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == -1){
                    // Uses the static passcardId, not a value carried in the message.
                    loadUsageRecords(passcardId);
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_passcard_usage_record, container, false);
        context = getContext();

        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerview_passcard_usage_list);

        adapter = new RecordAdapter(getContext(), getChildFragmentManager(), new ArrayList<RecordAdapter.RecordItem>()) {

        };
        recyclerView.setAdapter(adapter);

        // 點擊下拉重新整理
        final SwipeRefreshLayout refresh = view.findViewById(R.id.refreshLayout);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 重新整理
                Analytics.getInstance().getTracker().track(AnalyticsEvent.MyBooking_Reload);
                // The reload goes through the handler, so it runs on a later loop pass, from the
                // first page again. The spinner is hidden straight away, and the loading overlay
                // shown by loadUsageRecords stands in for it.
                currentPage = 0;
                UsageRecordFragment.reloadHandler.sendEmptyMessage(-1);
                refresh.setRefreshing(false);
            }
        });

        // 滾動至底端,自動載入下一頁
        recyclerView.addOnScrollListener(new EndlessScrollListener() {
            @Override
            protected void onLoadMore(int page, int totalItemsCount) {
                // page and totalItemsCount are not read; the size of the next request comes from
                // currentPage alone. The one-second delay is posted to a Handler on the calling
                // thread's looper.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.log("FragmentUsage_UsageRecord", "Load More ... " + currentPage);
                        loadUsageRecords(passcardId);
                    }
                }, 1000);
            }
        });

        return view;
    }

    /**
     * Must run before the first load, since until then passcardId and usageType are null. The
     * values persist across fragment instances until the next call.
     */
    public static void setQueryParams(String id, String type){
        passcardId = id;
        usageType = type;
    }

    /**
     * Requests the first currentPage records of the card in one call and rebuilds the list from
     * the reply, so every load refetches earlier rows rather than appending a page. The host
     * activity must be a MainActivity, whose loading overlay is shown here and hidden by each
     * callback path past the isAdded check.
     */
    private void loadUsageRecords(final String passcardId) {
        ((MainActivity)getActivity()).showLoading();
        // Worked example: with a page size of 20, a refresh resets currentPage to 0 and this makes
        // it 20; two later scroll loads then request 40 and 60 records, all starting from page 1.
        currentPage = currentPage + AppConfig.pageSize;
        Call<UseRecordResponse> call;
        ApiClient.init();
        API_command apiCommand = ApiClient.retrofit.create(API_command.class);

        ApiClient.logRequest("FragmentUsage_UsageRecord", "getUsageRecord");
        // The page argument is fixed at 1 and currentPage is sent as the size, which is why the
        // whole list is refetched each time.
        call = apiCommand.getPasscardUsageRecord(
                AppConfig.brandId,
                AppConfig.memberId,
                passcardId,
                usageType,
                1,
                currentPage);
        call.enqueue(new Callback<UseRecordResponse>() {
            @Override
            public void onResponse(Call<UseRecordResponse> call, Response<UseRecordResponse> response) {
                // A reply arriving after the fragment has left its activity is dropped before any
                // view or activity call, and the loading overlay is not hidden here.
                if (!isAdded()) {
                    return;
                }
                String errorMessage = "";
                // For a 2xx reply an error body, if present, is only logged. Otherwise the body is
                // serialized back to JSON for the log and then built into rows. A null body still
                // reaches buildItems, which then does nothing.
                if (response.isSuccessful()) {
                    if (response.errorBody() != null) {
                        try {errorMessage = response.errorBody().string();} catch (IOException e) {e.printStackTrace(); }
                        ApiClient.logResponse("FragmentUsage_UsageRecord", "Response", "getUsageRecord", response.raw().request().url().toString(), String.valueOf(response.code()), errorMessage);
                        AppLog.log("FragmentUsage_UsageRecord", errorMessage);
                    } else  {
                        if (response.body() != null){
                            try {errorMessage = new Gson().toJson(response.body()); } catch (Exception e) {e.printStackTrace();}
                        }
                        ApiClient.logResponse("FragmentUsage_UsageRecord", "Response", "getUsageRecord", response.raw().request().url().toString(), String.valueOf(response.code()), errorMessage);

                        buildItems(response.body());
                    }
                } else {
                    if (!response.isSuccessful()) {
                        if (response.errorBody() != null) {
                            try {errorMessage = response.errorBody().string(); } catch (IOException e) {e.printStackTrace(); }
                        }
                        ApiClient.logResponse("FragmentUsage_UsageRecord", "Response", "getUsageRecord", response.raw().request().url().toString(), String.valueOf(response.code()), errorMessage);
                    }
                }
                ((MainActivity)getActivity()).hideLoading();
            }

            @Override
            public void onFailure(Call<UseRecordResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                // Network or conversion failures leave the list as it was; only the message is
                // logged and the overlay hidden.
                ApiClient.logResponse("FragmentUsage_UsageRecord", "Response", "getUsageRecord", "", "", t.getMessage());
                AppLog.log("FragmentUsage_UsageRecord", "onFailure " + t.getMessage());
                ((MainActivity)getActivity()).hideLoading();
            }
        });


    }

    /**
     * Turns a reply into adapter rows. A month header is inserted only when a record's month
     * differs from the previous record's in this reply, so only consecutive records are grouped:
     * months M, M, M-1 yield two headers, but M, M-1, M yield three. The month comes from the exit
     * time for unlimited cards and from the creation time for time and count cards, and a record
     * without that time gets no header. Any other usageType adds a CHILD row with nothing set.
     */
    private void buildItems(UseRecordResponse response) {

        if (response != null){
            String currentMonth = "";
            totalPages = response.getTotalPages();
            totalRecords = response.getTotalElements();
            items = new ArrayList<>();
            // Allows at most one decimal digit and no trailing zero: 3.0 shows as 3 and 2.5 as
            // 2.5.
            final DecimalFormat decimalFormat = new DecimalFormat("#.#");
            for (UseRecordResponse.UseRecord record : response.getUseRecordList()){
                RecordAdapter.RecordItem child = new RecordAdapter.RecordItem("CHILD");
                switch (usageType){
                    case "unlimited":
                        RecordAdapter.RecordItem exitMonthHeader = new RecordAdapter.RecordItem("HEADER");
                        if (record.getExitTime() != null){
                            String month = formatMonthHeader(record.getExitTime());
                            if (!month.equals(currentMonth)){
                                currentMonth = month;
                                exitMonthHeader.setHeaderText(currentMonth);
                                items.add(exitMonthHeader);
                            }
                        }
                        // A record still lacking an exit time (the member is inside) shows its
                        // entry time and no duration.
                        child.setName(String.format(context.getString(R.string.timecount_usage_entry_and_exit), record.getStoreName()));
                        child.setTag("");
                        child.setDuration(formatTimeRange(record.getEntryTime(), record.getExitTime()));
                        // For an unlimited card the amount column holds the elapsed-time text from
                        // formatDuration, not a number.
                        child.setAmount(formatDuration(record.getEntryTime(), record.getExitTime()));
                        child.setValidity(usageType);
                        child.setType(record.getUseRecordType());
                        break;
                    case "time":
                    case "count":
                        final RecordAdapter.RecordItem createMonthHeader = new RecordAdapter.RecordItem("HEADER");
                        if (record.getCreateAt() != null){
                            String month = formatMonthHeader(record.getCreateAt());
                            if (!month.equals(currentMonth)) {
                                currentMonth = month;
                                createMonthHeader.setHeaderText(currentMonth);
                                items.add(createMonthHeader);
                            }
                        }

                        // Deposit rows show the original amount and a source label built from
                        // depositSrc; an unknown source gives the label with an empty source. A
                        // give or add suffix follows, with a validity note as the tag and the
                        // creation time as the duration.
                        if (record.getUseRecordType().equals("deposit")){
                            double amount = record.getAmountOrigin();
                            child.setAmount(decimalFormat.format(amount));


                            String depositResource = "";
                            if (record.getDepositSrc().equals("onsite")){
                                depositResource = String.format(context.getString(R.string.timecount_usage_point), context.getString(R.string.timecount_usage_depositsrc_onsite));

                            } else if (record.getDepositSrc().equals("ec")){
                                depositResource = String.format(context.getString(R.string.timecount_usage_point), context.getString(R.string.timecount_usage_depositsrc_ec));

                            } else if (record.getDepositSrc().equals("app")){
                                depositResource = String.format(context.getString(R.string.timecount_usage_point), context.getString(R.string.timecount_usage_depositsrc_app));

                            } else if (record.getDepositSrc().equals("line")){
                                depositResource = String.format(context.getString(R.string.timecount_usage_point), context.getString(R.string.timecount_usage_depositsrc_line));

                            } else {
                                depositResource = String.format(context.getString(R.string.timecount_usage_point), "");
                            }

                            String pointType = "";
                            if(record.isGive()){
                                pointType = depositResource + context.getString(R.string.timecount_usage_point_give);
                            }else {
                                pointType = depositResource + context.getString(R.string.timecount_usage_point_add);
                            }
                            child.setName(pointType);

                            String validNote = "";
                            // ATTEND cards show a limit of useValue units, with the unit word
                            // taken from unitSuffix. Other start types show their fixed start and
                            // end dates from formatValidity.
                            if (record.getStartType().equals("ATTEND")){
                                // 限定日出勤
                                String unit = unitSuffix(record.getUseUnit());
                                String maxDay = String.format(context.getString(R.string.timecount_usage_startTpe_attend_limit), record.getUseValue(), unit);
                                String attendText = String.format(context.getString(R.string.timecount_usage_valid_status), context.getString(R.string.timecount_usage_startTpe_attend));
                                validNote = attendText + " " + maxDay;

                            } else {
                                // 固定日
                                boolean active = record.isEternalActive();
                                String validDay = formatValidity(record.getStartTime(), record.getEndTime(), active);
                                validNote = String.format(context.getString(R.string.timecount_usage_valid_status), validDay);
                            }
                            child.setTag(validNote);

                            String date = formatDateTime(record.getCreateAt());
                            child.setDuration(date);

                        } else if (record.getUseRecordType().equals("use")){
                            child.setName(String.format(context.getString(R.string.timecount_usage_entry_and_exit), record.getStoreName()));
                            double amount = record.getAmountUsing();
                            child.setAmount(decimalFormat.format(amount));
                            child.setTag("");
                            child.setDuration(formatTimeRange(record.getEntryTime(), record.getExitTime()));

                        } else if(record.getUseRecordType().equals("expired")){
                            child.setName(String.format(context.getString(R.string.timecount_usage_expired), record.getProjectName()));
                            child.setDuration(formatDateTime(record.getEndTime()));
                            double amount = record.getCurrentAmount();
                            child.setAmount(decimalFormat.format(amount));

                        } else if(record.getUseRecordType().equals("revoke")){
                            child.setName(String.format(context.getString(R.string.timecount_usage_revoke), record.getProjectName()));
                            child.setDuration(formatDateTime(record.getRevokeAt()));
                            double amount = record.getCurrentAmount();
                            child.setAmount(decimalFormat.format(amount));
                        }
                        // Record types outside the four handled above still get a row, with only
                        // validity and type set.
                        child.setValidity(usageType);
                        child.setType(record.getUseRecordType());
                        break;
                }
                items.add(child);
            }
            adapter.updateRecords(items);
        }
    }

    /**
     * Maps the unit codes D, W, M and Y to the words for day, week, month and year; any other code
     * yields an empty suffix.
     */
    private String unitSuffix(String s) {
        String unit = "";
        switch (s){
            case "D":
                unit = "日";
                break;
            case "W":
                unit = "週";
                break;
            case "M":
                unit = "月";
                break;
            case "Y":
                unit = "年";
                break;
        }
        return unit;
    }

    /**
     * 格式化有效時間
     */
    private String formatValidity(String start, String end, boolean eternal) {
        // Only the date part before the first space of each time is kept, and a null or empty time
        // contributes an empty date. Start 'd1 00:00:00' and end 'd2 23:59:59' give 'd1-d2'. With
        // eternal set, the end is replaced by the eternal label, giving 'd1-' followed by that
        // label.
        String startDate = "", endDate = "";
        String dayStart = "", dayEnd = "";
        if (!TextUtils.isEmpty(start)) {
            startDate = start;
        } else {
            startDate = "";
        }
        dayStart = startDate.split(" ")[0];

        if (!TextUtils.isEmpty(end)) {
            endDate = end;
        } else {
            endDate = "";
        }
        dayEnd = endDate.split(" ")[0];

        String validity = "";
        if (eternal) {
            validity = dayStart + "-" + context.getString(R.string.timecount_purchase_time_eternal_active);
        } else {
            validity = dayStart + "-" + dayEnd;
        }
        return validity;
    }

    /**
     * Keeps the entry date and both clock times to the minute: entry 'd 09:15:30' and exit 'd
     * 11:40:05' give 'd 09:15-11:40'. The exit date is dropped, so a stay past midnight shows only
     * the entry date. Both times need a space before an HH:mm part, or the indexing throws.
     */
    private String formatTimeRange(String entryTime, String exitTime) {
        // Without an exit time (the member is still inside) only the entry is shown.
        if (exitTime == null) {
            return formatDateTime(entryTime);
        }
        String[] entryParts = entryTime.split(" ");
        String[] entryClock = entryParts[1].split(":");

        String[] exitParts = exitTime.split(" ");
        String[] exitClock = exitParts[1].split(":");

        return entryParts[0] + " "  + entryClock[0]  + ":"  + entryClock[1] + "-" + exitClock[0]  + ":"  + exitClock[1];
    }

    private String formatMinutes(long millis) {
        // One minute is added before splitting, so a 90-minute difference prints as '1小時31分鐘' and
        // a zero difference as '1分鐘'. Zero units are left out, so 59 minutes prints as '1小時'.
        millis = millis + 60 * 1000;
        long day = millis / (1000 * 60 * 60 * 24);
        long hour = (millis % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minute = (millis % (1000 * 60 * 60)) / (1000 * 60);
        long second = (millis % (1000 * 60)) / 1000;

       StringBuffer sb = new StringBuffer();
        //天
        if (day > 0) {
            sb.append(day + "天");
        }
        //小时
        if (hour > 0) {
            sb.append(hour + "小時");
        }
        //分钟
        if (minute > 0) {
            sb.append(minute + "分鐘");
        }
        String result = sb.toString();
        // Reached only when the exit minute is earlier than the entry minute, since every other
        // shifted value has at least one positive unit.
        if (TextUtils.isEmpty(result)){
            result = "0分鐘";
        }
        return result;
    }

    /**
     * Returns the elapsed time between entry and exit as text from formatMinutes. It is empty
     * while exitTime is null or when either time fails to parse. Seconds are dropped first:
     * splitting 'd 09:15:50' on colons keeps 'd 09' and '15', which are rebuilt as 'd 09:15:00'.
     * Dates must use slashes to match the parse pattern.
     */
    private String formatDuration(String entryTime, String exitTime) {
        String duration = "";
        if (exitTime == null) {
            return duration;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
            String[] entryParts = entryTime.split(":");
            String entryMinute = entryParts[0] + ":" + entryParts[1] + ":00";
            String[] exitParts = exitTime.split(":");
            String exitMinute = exitParts[0] + ":" + exitParts[1] + ":00";
            Date entryDate = dateFormat.parse(entryMinute);
            Date exitDate = dateFormat.parse(exitMinute);

            long difference = exitDate.getTime()- entryDate.getTime();
            duration = formatMinutes(difference);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return duration;
    }

    private String formatDateTime(String time) {
        // Drops the seconds, so 'd 09:15:30' becomes 'd 09:15'. The input needs a space followed
        // by a colon-separated clock.
        String[] parts = time.split(" ");
        String[] clock = parts[1].split(":");

        return parts[0] + " "  + clock[0]  + ":"  + clock[1];
    }

    private String formatMonthHeader(String date) {
        // Uses the date part before the first space, so 'yyyy/MM/dd HH:mm:ss' becomes 'yyyy年MM月',
        // keeping any leading zero in the month.
        String[] parts = date.split(" ");
        String[] dayParts = parts[0].split("/");

        return dayParts[0] + "年" + dayParts[1] + "月";
    }

}
