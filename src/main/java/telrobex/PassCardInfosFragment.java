/*
 * Lists the member's pass cards in a RecyclerView. onCreateView builds the adapter and the list,
 * then fetchPassCardInfos loads a PasscardResponse from the API, or from a cached JSON copy when
 * offline. showPassCardInfos converts each PasscardInfo into a PassCard, combining per-card fields
 * with the response-wide style info and the member's suspend and leave flags, and passes the
 * result to the adapter. The adapter is the shared state, so it must exist before the first fetch.
 * A successful response replaces the cache entry, while error statuses and failures are only
 * logged and leave the list as it was.
 */
package telrobex;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdetia.doraemon.MainActivity;
import com.galdetia.doraemon.command.API_command;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import app.passcard3.PassCardAdapter;
import app.passcard3.PassCardAdapter.PassCard;

import api.ApiClient;

import base.BaseFragment;

import config.AppConfig;

import passcard.PasscardResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppLog;
import util.CacheStore;
import util.DateUtils;
import util.NetworkUtil;
import util.ViewStyler;

public class PassCardInfosFragment extends BaseFragment {

    // 顯示Passcard資訊
    private PassCardAdapter adapter;

    private void fetchPassCardInfos() {
        // Offline path: reads and renders the cached response synchronously, which is why
        // onCreateView creates the adapter before fetching.
        if (!NetworkUtil.checkNetwork(getContext(), 0)) {
            String passCardInfoCache = CacheStore.read(getContext(), "passCardInfos");
            PasscardResponse response = new Gson().fromJson(passCardInfoCache, new TypeToken<PasscardResponse>(){}.getType());
            showPassCardInfos(response);
            return;
        }

        ((MainActivity) getActivity()).showLoading();

        ApiClient.init();
        // create an instance of the Api class
        API_command apiService = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("PasscardInfosFragment", "MyWalletWithPointTypeAPI");
        // Requests the cards for the brand and member stored in AppConfig, and the result arrives
        // asynchronously. The activity is cast to MainActivity both here and in the callbacks, to
        // show and hide loading.
        Call<PasscardResponse> call = apiService.PassCardInfo_v3(AppConfig.brandId, AppConfig.memberId);
        call.enqueue(new Callback<PasscardResponse>() {
            @Override
            public void onResponse(Call<PasscardResponse> call, Response<PasscardResponse> response) {

                String errorString = "";
                // A success status that still carries an error body is logged only.
                if (response.isSuccessful()) {
                    if (response.errorBody() != null) {
                        try {
                            errorString = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        ApiClient.logResponse("PasscardInfosFragment", "Response", "MyWalletWithPointTypeAPI",
                                response.raw().request().url().toString(), String.valueOf(response.code()), errorString);
                        AppLog.log("PasscardInfosFragment", errorString);
                    } else {
                        if (response.body() != null) {
                            try {
                                errorString = new Gson().toJson(response.body());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ApiClient.logResponse("PasscardInfosFragment", "Response", "MyWalletWithPointTypeAPI",
                                response.raw().request().url().toString(), String.valueOf(response.code()), errorString);

                        // Caches the serialised body under passCardInfos, the key the offline path
                        // reads, and then renders it.
                        CacheStore.put(getContext(), "passCardInfos", new Gson().toJson(response.body()));

                        showPassCardInfos(response.body());
                    }
                } else {
                    // Error status: only logged. Unlike the offline path, no cached cards are
                    // shown and no dialog appears.
                    if (!response.isSuccessful()) {
                        if (response.errorBody() != null) {
                            try {
                                errorString = response.errorBody().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        ApiClient.logResponse("PasscardInfosFragment", "Response", "MyWalletWithPointTypeAPI",
                                response.raw().request().url().toString(), String.valueOf(response.code()), errorString);
                    }
                }

                ((MainActivity) getActivity()).hideLoading();
            }

            // Transport failure: logs the message and hides loading, and the list keeps whatever
            // it already held.
            @Override
            public void onFailure(Call<PasscardResponse> call, Throwable t) {
                // Log error here since request failed
                ApiClient.logResponse("PasscardInfosFragment", "Response", "MyWalletWithPointTypeAPI",
                        "", "", t.getMessage());
                AppLog.log("PasscardInfosFragment", "onFailure " + t.getMessage());

                ((MainActivity) getActivity()).hideLoading();
            }
        });
    }

    /**
     * A null response leaves the adapter untouched. Otherwise it builds one PassCard per
     * PasscardInfo, in order. getUserRightStatus and getPasscardStyleInfo are used directly, so
     * the response must contain both.
     */
    private void showPassCardInfos(PasscardResponse response) {
        if (response != null) {
            adapter.setSuspended(response.getUserRightStatus().getUserSuspend());
            adapter.setOnLeave(response.getUserRightStatus().getUserOnLeave());

            ArrayList<PassCard> list = new ArrayList<>();
            for (PasscardResponse.PasscardInfo info: response.getPasscardInfoList()) {
                PassCard passCard = new PassCard();
                // Maps the type text to a usage type. Any other value leaves setUsageType
                // uncalled, and the text must be non-null for the switch.
                switch (info.getType()) {
                    case "count":
                        passCard.setUsageType(PassCard.UsageType.count);
                        break;
                    case "time":
                        passCard.setUsageType(PassCard.UsageType.time);
                        break;
                    case "unlimited":
                        passCard.setUsageType(PassCard.UsageType.unlimited);
                        break;
                }
                passCard.setTitle(info.getPasscardName());
                passCard.setPassId(info.getPasscardId());
                passCard.setNotice(info.getPasscardNo());

                // Unlimited cards show their pay time as the subtitle, and other cards list their
                // accepted stores. Neither branch sets a subtitle when its source is empty.
                if (info.getType().equals("unlimited")) {
                    if (!TextUtils.isEmpty(info.getPayTime())) {
                        passCard.setSubtitle(String.format(getContext().getString(R.string.timecount_card_unlimited), formatDate(info.getPayTime())));
                    }
                } else {
                    // Puts 、 only between names, so A, B and C become A、B、C and a single name gets
                    // no separator.
                    if (info.getAcceptStoresName().size() > 0) {
                        String storeName = "";
                        for (int i = 0; i < info.getAcceptStoresName().size(); i++) {
                            storeName += info.getAcceptStoresName().get(i).toString();
                            if (i != info.getAcceptStoresName().size() - 1) {
                                storeName += "、";
                            }
                        }
                        passCard.setSubtitle(String.format(getContext().getString(R.string.timecount_card_timecard), storeName));
                    }
                }
                passCard.setStatus(info.getPayStatus());
                passCard.setStatusHint(info.getStartType());
                passCard.setStartTime(info.getStartTime());
                passCard.setEndTime(info.getEndTime());
                passCard.setPaid(info.hasOnlinePaymentAccessBuffer());
                passCard.setOnlinePaymentBufferDays(info.getAccessBufferDay());
                passCard.setInactive(info.isActive());
                passCard.setCountingPasscardStoreId(info.getCountingPasscardStoreId());
                passCard.setRemainingAmount(info.getRemainAmt());
                passCard.setInactiveAmount(info.getInactiveAmt());

                // The end time drives the unit and duration texts. It is parsed with INPUT_FORMAT,
                // then formatted with UNIT_FORMAT and as MONTH_FORMAT.DAY_FORMAT. A missing end
                // time blanks both texts.
                if (!TextUtils.isEmpty(info.getEndTime())) {
                    Date date = DateUtils.parse(info.getEndTime(), DateUtils.INPUT_FORMAT);
                    String timecardUnit = DateUtils.format(date, DateUtils.UNIT_FORMAT);
                    String timecardFooter = DateUtils.format(date, DateUtils.MONTH_FORMAT) + "." + DateUtils.format(date, DateUtils.DAY_FORMAT);

                    passCard.setUnitText(timecardUnit);
                    passCard.setDurationText(timecardFooter);
                } else {
                    passCard.setUnitText("");
                    passCard.setDurationText("");
                }
                // The style info is shared by every card. An empty style selects layout C;
                // otherwise the text must match a LayoutType constant name exactly, or valueOf
                // throws IllegalArgumentException.
                passCard.setLayoutType(TextUtils.isEmpty(response.getPasscardStyleInfo().getStyle()) ? PassCard.LayoutType.C : PassCard.LayoutType.valueOf(response.getPasscardStyleInfo().getStyle()));
                passCard.setImageUrl(response.getPasscardStyleInfo().getPhoto() != null ? response.getPasscardStyleInfo().getPhoto().getUrl(): null);
                // Each colour string must be parseable by Color.parseColor, for example #RRGGBB,
                // or it throws.
                passCard.setTypeTextColor(Color.parseColor(response.getPasscardStyleInfo().getTypeTextColor()));
                passCard.setTypeBackgroundColor(Color.parseColor(response.getPasscardStyleInfo().getTypeBackgroundColor()));
                passCard.setPasscardNoColor(Color.parseColor(response.getPasscardStyleInfo().getPasscardNoColor()));
                passCard.setPasscardNameColor(Color.parseColor(response.getPasscardStyleInfo().getPasscardNameColor()));
                passCard.setPayTimeColor(Color.parseColor(response.getPasscardStyleInfo().getPayTimeColor()));
                passCard.setEndTimeColor(Color.parseColor(response.getPasscardStyleInfo().getEndTimeColor()));

                list.add(passCard);
            }
            adapter.updateItems(list);
        }
    }

    /**
     * Keeps the text before the first space and turns dashes into dots, so Y-M-D h:m becomes
     * Y.M.D.
     */
    private String formatDate(String date) {
        return date.split(" ")[0].replace("-", ".");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pass_card_infos, container, false);

        ImageView imgCancel = view.findViewById(R.id.img_cancel);
        // The close button hands off to the activity's back handling and is tinted with the theme
        // colour.
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        ViewStyler.setImageTint(imgCancel, Color.parseColor(AppConfig.themeColor));

        // Starts empty and must exist before fetchPassCardInfos runs, because its offline path
        // renders at once.
        adapter = new PassCardAdapter(getContext(), getChildFragmentManager(), new ArrayList<>());

        RecyclerView recyclerView = view.findViewById(R.id.pass_card_list);
        recyclerView.setAdapter(adapter);

        fetchPassCardInfos();

        return view;
    }
}
