/*
 * Fetches one pass card program's details from the server and turns them into display rows for
 * PasscardDetailAdapter. A subclass supplies the three abstract callbacks. The constructor calls
 * loadDetail at once, which calls showLoading and enqueues the request. The callback calls
 * onDetailLoaded with the rows from buildDetailItems when a body arrives, and onLoadFailed on an
 * error status or a transport failure. loadDetail stores the gift flag and the cleaned period text
 * in fields that buildDetailItems reads, and the private helpers turn store lists, period counts,
 * failed periods, payway codes and payment times into text.
 */
package app.passcard;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.bookfastpos.jumpclub.R;
import com.google.gson.Gson;
import com.galdetia.doraemon.command.API_command;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.passcard3.PasscardDetailAdapter;

import passcard.PasscardDetail;

import util.ActionCallback;
import util.AppLog;
import util.ErrorDialog;
import util.NetworkUtil;

import api.ApiClient;

import config.AppConfig;

import dialog.DialogBuilder;

import util.DetailItemBinder;

public abstract class ProgramDetailLoader {
    private Context context;
    /**
     * Set by loadDetail and read by buildDetailItems. A direct call to buildDetailItems uses the
     * values from the last loadDetail, or false and an empty period if loadDetail returned before
     * setting them.
     */
    private boolean isGift = false;
    private String validPeriod = "";

    /**
     * Loading starts inside this constructor, so a subclass's showLoading override runs before
     * that subclass's own field initialisers and constructor body have run.
     */
    public ProgramDetailLoader(Context context, String cardId, String programId, String periodText, Boolean gift) {
        this.context = context;
        loadDetail(cardId, programId, periodText, gift);
    }

    public abstract void showLoading();

    public abstract void onDetailLoaded(ArrayList<PasscardDetailAdapter.DetailItem> items);

    public abstract void onLoadFailed();

    /**
     * Joins the items with the separator 、 and adds none after the last one: [A, B, C] gives
     * A、B、C, and an empty list gives an empty string.
     */
    private String joinStrings(List<String> list) {
        String value = "";
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                value += list.get(i).toString();

                if (i != list.size() - 1) {
                    value += "、";
                }
            }
        }
        return value;
    }

    /**
     * The first format argument is the remaining count, total minus paid, and the second is the
     * total: 3 paid of 12 passes 9 and 12.
     */
    private String formatPeriod(int paidPeriod, int totalPeriod) {
        return String.format(context.getString(R.string.timecount_now_period), totalPeriod - paidPeriod, totalPeriod);
    }

    /**
     * Each failed period is appended, with a comma between two of them: [2,5] gives the texts for
     * 2 and 5.
     */
    private String formatFailPeriods(List<Integer> failedPeriods) {
        // An empty list gives an empty string. Each period number is formatted through the same
        // resource string before the commas are added.
        String value = "";
        for (int i = 0; i < failedPeriods.size(); i++) {
            value += String.format(context.getString(R.string.timecount_paid_fail_period), failedPeriods.get(i));

            if (i != failedPeriods.size() - 1) {
                value += ",";
            }
        }

        return value;
    }

    /**
     * Maps the server's payway code to a localised label. Matching is exact and case-sensitive,
     * and any code not listed gives an empty string.
     */
    private String paywayName(String payway) {
        String value = "";
        switch (payway) {
            case "ticket":
                value = context.getString(R.string.passcard_payway_ticket);
                break;
            case "offline":
                value = context.getString(R.string.passcard_payway_offline);
                break;
            case "both":
                value = context.getString(R.string.passcard_payway_both);
                break;
            case "chailease":
                value = context.getString(R.string.passcard_payway_chailease);
                break;
            case "installment":
                value = context.getString(R.string.passcard_payway_installment);
                break;
            case "oneTimePayOff":
                value = context.getString(R.string.passcard_payway_oneTimePayOff);
                break;
        }

        return value;
    }

    /**
     * Expects a date and a time separated by a space, with a dashed date and a colon-separated
     * time: yyyy-MM-dd HH:mm:ss becomes yyyy/MM/dd HH:mm, and the seconds are dropped. Text with
     * no space, or with no colon in the time part, throws ArrayIndexOutOfBoundsException.
     */
    private String formatPaymentTime(String rawtime) {
        String[] strings = rawtime.split(" ");
        strings[0] = strings[0].replace("-", "/");
        String[] times = strings[1].split(":");
        String value = strings[0] + " " + times[0] + ":" + times[1];

        return value;
    }

    public void loadDetail(String cardId, String programId, String peroid, boolean isGift) {
        // Without a network, no callback runs at all, not even showLoading or onLoadFailed, so the
        // caller's loading state stays as it was.
        if (!NetworkUtil.checkNetwork(context, 0)) {
            return;
        }

        // 取代畫面上的描述字串
        String description = "使用期間 : ";

        this.isGift = isGift;
        // Every occurrence of the display prefix is removed, leaving only the period itself. That
        // text becomes the sub value of the program number row.
        this.validPeriod = peroid.replace(description, "");

        // 開始loading
        showLoading();

        ApiClient.init();
        API_command api = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("ProgramDetailApi", "getPasscardProgramDetailAPI");

        // The card and program ids go out together with the configured brand and member ids. The
        // result arrives asynchronously in the callback below.
        retrofit2.Call<PasscardDetail> call = api.getPasscardProgramDetail(AppConfig.brandId, AppConfig.memberId, cardId, programId);
        call.enqueue(new retrofit2.Callback<PasscardDetail>() {
            @Override
            public void onResponse(retrofit2.Call<PasscardDetail> call, retrofit2.Response<PasscardDetail> response) {

                String errorResponse = "";

                int code = response.code();

                // Successfully got the response body
                if (response.isSuccessful()) {

                    // A successful status that carries an error body is logged only. Neither
                    // onDetailLoaded nor onLoadFailed is called on this path.
                    if (response.errorBody() != null) {
                        try {
                            errorResponse = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        ApiClient.logResponse("ProgramDetailApi", "Response", "getPasscardProgramDetailAPI", response.raw().request().url().toString(), String.valueOf(code), errorResponse);
                        AppLog.log("ProgramDetailApi", errorResponse);
                    } else {
                        String responseString = "";
                        if (response.body() != null) {
                            try {
                                responseString = new Gson().toJson(response.body());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        ApiClient.logResponse("ProgramDetailApi", "Response", "getPasscardProgramDetailAPI", response.raw().request().url().toString(), String.valueOf(code), responseString);
                        // buildDetailItems reads isGift and validPeriod, which were set above
                        // before the request was sent.
                        ArrayList<PasscardDetailAdapter.DetailItem> items = buildDetailItems(response.body());

                        // 把資料交給使用者介面
                        onDetailLoaded(items);
                    }
                } else if (!response.isSuccessful()) {
                    if (response.errorBody() != null) {
                        try {
                            errorResponse = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    ApiClient.logResponse("ProgramDetailApi", "Response", "getPasscardProgramDetailAPI", response.raw().request().url().toString(), String.valueOf(code), errorResponse);

                    // Status 400, 401 and 403 pass the server's error text to the dialog, and any
                    // other status gets a generic dialog. onLoadFailed follows in either case.
                    if (code == 400 || code == 401 || code == 403) {
                        ErrorDialog err = new ErrorDialog(context, callback, true, response.isSuccessful(), errorResponse, 0);
                    } else {
                        ErrorDialog err = new ErrorDialog(context, callback, false, false, null, 0);
                    }

                    onLoadFailed();
                }
            }

            // A field of the anonymous callback, built together with it, so both callback methods
            // can hand it to ErrorDialog. onAction binds the clicked TextView's two tags into the
            // dialog.
            ActionCallback callback = new ActionCallback() {
                @Override
                public void onAction(Object dialogObject, Object view) {
                    DialogBuilder dialog = (DialogBuilder) dialogObject;
                    TextView textView = (TextView) view;
                    new DetailItemBinder(context, dialog, textView.getTag(R.id.tag_first), textView.getTag(R.id.tag_second));
                }

                @Override
                public void onCancel() {
                }
            };

            @Override
            public void onFailure(retrofit2.Call<PasscardDetail> call, Throwable t) {
                // A transport failure has no URL or status, so only the message is logged before
                // the generic dialog and onLoadFailed.
                ApiClient.logResponse("ProgramDetailApi", "Response", "getPasscardProgramDetailAPI", "", "", t.getMessage());
                AppLog.log("ProgramDetailApi", "onFailure " + t.getMessage());

                ErrorDialog err = new ErrorDialog(context, callback, false, false, null, 0);
                onLoadFailed();
            }
        });
    }

    /**
     * Builds the rows in a fixed order: name, program number block, payment, periods, failed
     * periods, note and alert. Each row is added only when its condition holds, and a null detail
     * gives an empty list.
     */
    public ArrayList<PasscardDetailAdapter.DetailItem> buildDetailItems(PasscardDetail passcardDetail) {
        ArrayList<PasscardDetailAdapter.DetailItem> items = new ArrayList<>();

        if (passcardDetail != null) {

            // 項目名稱
            if (!TextUtils.isEmpty(passcardDetail.getBasicProductInfo().getItemName())) {
                PasscardDetailAdapter.DetailItem basicName = new PasscardDetailAdapter.DetailItem();
                basicName.setLabel(context.getString(R.string.timecount_purchase_project_detail_program_name));
                basicName.setLabelColor(context.getResources().getColor(R.color.color_textView_content));

                String programName = passcardDetail.getBasicProductInfo().getItemName();
                // For a gift, a resource suffix is appended to the program name.
                basicName.setValue(isGift ? programName + context.getString(R.string.timecount_purchase_time_give) : programName);
                basicName.setValueColor(context.getResources().getColor(R.color.color_textView_sub_content));
                items.add(basicName);
            }

            // 項目編號
            if (!TextUtils.isEmpty(passcardDetail.getBasicProductInfo().getOrderNumber()) ||
                    !TextUtils.isEmpty(passcardDetail.getProjectStartDate()) ||
                    !TextUtils.isEmpty(passcardDetail.getProjectEndDate())) {
                // The order number or either project date is enough to show this row. The dates
                // only decide that, because the period value shown is validPeriod, which comes
                // from the caller's text.
                PasscardDetailAdapter.DetailItem basicProgramNumber = new PasscardDetailAdapter.DetailItem();
                basicProgramNumber.setLabel(context.getString(R.string.timecount_purchase_project_detail_program_number));
                basicProgramNumber.setLabelColor(context.getResources().getColor(R.color.color_textView_content));
                basicProgramNumber.setValue(passcardDetail.getBasicProductInfo().getOrderNumber());
                basicProgramNumber.setValueColor(context.getResources().getColor(R.color.color_textView_sub_content));

                basicProgramNumber.setSubLabel(context.getString(R.string.timecount_purchase_project_detail_program_periodoftime));
                basicProgramNumber.setSubLabelColor(context.getResources().getColor(R.color.color_textView_content));
                basicProgramNumber.setSubValue(validPeriod);
                basicProgramNumber.setSubValueColor(context.getResources().getColor(R.color.color_textView_sub_content));

                basicProgramNumber.setPayLabel(context.getString(R.string.timecount_purchase_project_detail_program_accptstore));
                basicProgramNumber.setPayLabelColor(context.getResources().getColor(R.color.color_textView_content));
                // The accepted store names are joined with 、 into a single value.
                basicProgramNumber.setPayValue(joinStrings(passcardDetail.getPasscardAcceptStore()));
                basicProgramNumber.setPayValueColor(context.getResources().getColor(R.color.color_textView_sub_content));

                // 計點卡
                if(passcardDetail.getItemType().equals("countingPasscard")){
                    // #.# keeps at most one decimal place and drops a zero fraction: 12.0 shows as
                    // 12 and 3.5 as 3.5, each followed by the 點 suffix.
                    DecimalFormat formatter = new DecimalFormat("#.#");

                    basicProgramNumber.setOrgLabel(context.getString(R.string.timecount_purchase_project_detail_program_orgamt));
                    basicProgramNumber.setOrgLabelColor(context.getResources().getColor(R.color.color_textView_content));
                    basicProgramNumber.setOrgValue(formatter.format(passcardDetail.getCountingPasscardOrgAmt()) + "點");
                    basicProgramNumber.setOrgValueColor(context.getResources().getColor(R.color.color_textView_sub_content));

                    basicProgramNumber.setRemainLabel(context.getString(R.string.timecount_purchase_project_detail_program_remainamt));
                    basicProgramNumber.setRemainLabelColor(context.getResources().getColor(R.color.color_textView_content));
                    basicProgramNumber.setRemainValue(formatter.format(passcardDetail.getCountingPasscardRemainAmt()) + "點");
                    basicProgramNumber.setRemainValueColor(context.getResources().getColor(R.color.color_textView_sub_content));
                }

                items.add(basicProgramNumber);
            }

            // 訂單資訊(付款時間、付款方式、付款金額)
            if (!TextUtils.isEmpty(passcardDetail.getPaymentInfo().getPaymentTime()) ||
                    !TextUtils.isEmpty(passcardDetail.getPaymentInfo().getLastPaymentTime())) {
                PasscardDetailAdapter.DetailItem orderInfo = new PasscardDetailAdapter.DetailItem();
                orderInfo.setLabel(context.getString(R.string.timecount_purchase_project_detail_program_paymenttime));
                orderInfo.setLabelColor(context.getResources().getColor(R.color.color_textView_content));
                // Without a payment time the row shows the last payment's time.
                orderInfo.setValue(formatPaymentTime(TextUtils.isEmpty(passcardDetail.getPaymentInfo().getPaymentTime())
                        ? passcardDetail.getPaymentInfo().getLastPaymentTime() : passcardDetail.getPaymentInfo().getPaymentTime()));
                orderInfo.setValueColor(context.getResources().getColor(R.color.color_textView_sub_content));

                orderInfo.setSubLabel(context.getString(R.string.timecount_purchase_project_detail_program_payway));
                orderInfo.setSubLabelColor(context.getResources().getColor(R.color.color_textView_content));
                orderInfo.setSubValue(paywayName(passcardDetail.getPaymentInfo().getPayWay()));
                orderInfo.setSubValueColor(context.getResources().getColor(R.color.color_textView_sub_content));

                orderInfo.setPayLabel(context.getString(R.string.timecount_purchase_project_detail_program_totalprice));
                orderInfo.setPayLabelColor(context.getResources().getColor(R.color.color_textView_content));
                // The total price is shown as it comes, followed by the 元 suffix, with no number
                // formatting.
                orderInfo.setPayValue(passcardDetail.getPaymentInfo().getTotalPrice() + "元");
                orderInfo.setPayValueColor(context.getResources().getColor(R.color.color_textView_sub_content));
                items.add(orderInfo);
            }

            // 期數
            if (passcardDetail.getPaymentInfo().getTotalPeriod() != 0 || !TextUtils.isEmpty(passcardDetail.getPaymentInfo().getNextPayTime())) {
                PasscardDetailAdapter.DetailItem orderInfo = new PasscardDetailAdapter.DetailItem();
                orderInfo.setLabel(context.getString(R.string.fragment_program_period_tile));
                orderInfo.setLabelColor(context.getResources().getColor(R.color.color_textView_content));
                orderInfo.setValue(formatPeriod(passcardDetail.getPaymentInfo().getPaidPeriod(), passcardDetail.getPaymentInfo().getTotalPeriod()));
                orderInfo.setValueColor(context.getResources().getColor(R.color.color_textView_sub_content));

                orderInfo.setSubLabel(context.getString(R.string.fragment_program_next_pay_time_title));
                orderInfo.setSubLabelColor(context.getResources().getColor(R.color.color_textView_content));
                orderInfo.setSubValue(passcardDetail.getPaymentInfo().getNextPayTime());
                orderInfo.setSubValueColor(context.getResources().getColor(R.color.color_textView_sub_content));
                items.add(orderInfo);
            }

            // 不限次票卡(期數)
            if (passcardDetail.getItemType().equals("unlimited") &&
                    passcardDetail.getPaymentInfo().getPaidFailPeriod() != null &&
                    (passcardDetail.getPaymentInfo().getPaidFailPeriod().size() > 0 ||
                            passcardDetail.getPaymentInfo().getUnpaidCount() != 0)) {
                PasscardDetailAdapter.DetailItem orderInfo = new PasscardDetailAdapter.DetailItem();
                orderInfo.setLabel(context.getString(R.string.fragment_program_fail_period_tile));
                orderInfo.setLabelColor(context.getResources().getColor(R.color.color_FFD0021B));
                orderInfo.setValue(formatFailPeriods(passcardDetail.getPaymentInfo().getPaidFailPeriod()));
                orderInfo.setValueColor(context.getResources().getColor(R.color.color_FFD0021B));

                orderInfo.setSubLabel(context.getString(R.string.fragment_program_unpaid_title));
                orderInfo.setSubLabelColor(context.getResources().getColor(R.color.color_FFD0021B));
                orderInfo.setSubValue(String.valueOf(passcardDetail.getPaymentInfo().getUnpaidCount()));
                orderInfo.setSubValueColor(context.getResources().getColor(R.color.color_FFD0021B));
                items.add(orderInfo);
            }

            // 備註
            if (!TextUtils.isEmpty(passcardDetail.getPaymentInfo().getOnlinePaymentStatus()) &&
                    (passcardDetail.getPaidStatus() == null ||
                            !passcardDetail.getPaidStatus()) &&
                    (passcardDetail.getPaymentInfo().getOnlinePaymentStatus().equals("paymentFail") ||
                            passcardDetail.getPaymentInfo().getOnlinePaymentStatus().equals("success"))) {
                PasscardDetailAdapter.DetailItem note = new PasscardDetailAdapter.DetailItem();
                note.setNote(passcardDetail.getPaymentInfo().getNote());
                items.add(note);
            }

            // 警示
            if (passcardDetail.isAvailableStatus()) {
                PasscardDetailAdapter.DetailItem alert = new PasscardDetailAdapter.DetailItem();
                alert.setAlert(passcardDetail.isAvailableStatus());
                items.add(alert);
            }
        }

        return items;
    }
}
