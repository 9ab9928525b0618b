/*
 * Shows the signed-in member's account screen: a greeting and notice, an email verification
 * prompt, a horizontal strip of pass cards, and lists of pending and regular tickets, each filled
 * by an asynchronous Retrofit call. A reload starts from message -1 on reloadHandler, sent by
 * pull-to-refresh or a 500 error event, or from the info broadcast, and it runs the account and
 * pass card requests side by side. The account reply fills the views, and showTickets collects the
 * ticket ids into shareMaskList; only after that does loadShareMaskInfo send those ids, and its
 * reply supplies the ticket statuses and the owner details shown when a ticket is tapped. The
 * broadcast receiver and the error observer are attached in onResume and removed in onPause, so
 * updates arrive only while the screen is resumed.
 */
package app.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bookfastpos.jumpclub.R;
import com.google.gson.Gson;
import com.galdetia.doraemon.MainActivity;
import com.galdetia.doraemon.command.API_command;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;

import request.EmailVerifyRequest;
import request.ShareMaskRequest;

import org.json.JSONException;
import org.json.JSONObject;

import member.AccountInfoResponse;
import response.MyTicketItem;
import member.ShareMaskInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppLog;
import util.CacheStore;
import util.DateUtils;
import util.DrawableFactory;
import util.HashUtil;
import util.PrefUtil;
import util.ViewStyler;

import app.passcard3.PassCardAdapter;
import app.passcard3.TicketAdapter;

import passcard.PasscardResponse;

import config.AppConfig;
import common.ErrorEvent;

import analytics.Analytics;
import analytics.AnalyticsEvent;

import observer.DataNotifier;
import observer.DataObserver;

import dialog.ConfirmDialogFragment;
import dialog.DialogButton;

import info.EcInfoDialog;

import ticket.TicketDetailDialog;

import api.ApiClient;

import app.graphics.ColorUtil;

import base.BaseFragment;

/**
 * Must be hosted by MainActivity: every navigation, loading indicator and logout call casts
 * getActivity() to it.
 */
public class MyAccountInfoFragment extends BaseFragment {

    /**
     * Created in onCreate and bound to the main looper. Message -1 reloads the account info and
     * pass cards; message 100 opens the member info screen. It is static, so the most recently
     * created instance of this fragment receives the messages. Until then it drops them.
     */
    public static Handler reloadHandler = new Handler(Looper.getMainLooper());
    /**
     * Used both as the log tag and as the fragment manager tag for the dialogs shown from here.
     */
    private static String TAG = "FragmentMyAccountInfo";
    /**
     * Static, so the last settled position of the pass card strip outlives this fragment instance
     * within the process; onCreateView writes it back to preferences each time the view is built.
     */
    private static int scrollPosition = 0;
    /**
     * Both actions are handled by the receiver built in registerReceiver: the height action
     * resizes the bottom spacer, and the info action reloads the account and the pass cards.
     */
    public static String ACTION_UPDATE_HEIGHT = "newpos.starwars.actUpdatePageHeight_MyAccountInfo";
    public static String ACTION_UPDATE_INFO = "newpos.starwars.actUpdateInfo_MyAccountInfo";
    /**
     * A new receiver is built on every onResume; the field keeps it so that onPause unregisters
     * that same instance.
     */
    private BroadcastReceiver receiver;

    /**
     * Set in onAttach; callbacks use it for toasts, string formatting, preference writes and
     * receiver registration.
     */
    private Context context;
    private SwipeRefreshLayout refreshLayout;

    private ConstraintLayout emailVerifyLayout;
    private TextView verifyHintText;
    private ImageView emailVerifyImage;
    private FrameLayout emailLayout;
    private TextView resendText;

    private ImageView logoutButton;
    private ImageView myInfoButton;
    private ConstraintLayout welcomeLayout;
    private TextView welcomeText;
    private TextView nameText;
    private TextView noticeText;
    private Button linkButton;

    private ConstraintLayout cardInfoLayout;
    private TextView cardDetailText;
    private PassCardAdapter cardBannerAdapter;

    private TextView ticketDetailText;

    private TicketAdapter pendingTicketAdapter;

    private ConstraintLayout pendingTicketLayout;
    private RecyclerView pendingTicketList;

    private TicketAdapter ticketAdapter;
    private RecyclerView ticketList;

    private LinearLayout tabSpace;
    /**
     * emailAddress and emailHint come from the last account response and are the inputs to the
     * resend token; both stay null until showEmailVerify runs.
     */
    private String emailAddress;
    private String emailHint;
    /**
     * Non-empty ticket ids from the last account response, in response order, including pending
     * and highlighted tickets; showTickets rebuilds it and loadShareMaskInfo sends it as the
     * request body.
     */
    private List<String> shareMaskList;

    /**
     * Share info for those ids, rebuilt by showShareMasks; it is null until the first share reply
     * arrives, which the ticket click handler checks before its lookup.
     */
    private List<MyTicketItem> shareMaskItems;

    /**
     * Listens on DataNotifier while resumed. The cast assumes every notification carries an
     * ErrorEvent; code 500 starts the same full reload as pull-to-refresh, posted through
     * reloadHandler so it runs on the main thread.
     */
    private DataObserver dataObserver = new DataObserver() {
        @Override
        public void update(Observable o, Object data) {
            super.update(o, data);
            ErrorEvent event = (ErrorEvent) data;
            Log.i(TAG, "mData---->>" + event.getCode());
            if (event.getCode() == 500) {
                reloadHandler.sendEmptyMessage(-1);
            }
        }
    };

    /**
     * One listener is shared by all clickable views here and dispatches on view id; an id not
     * listed falls through and does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imgLogOut:
                    Analytics.getInstance().getTracker().track(AnalyticsEvent.AccountDetail_LogoutBtn);
                    // Builds a two-button confirmation sheet anchored to the logout icon; both
                    // buttons dismiss the sheet before doing anything else.
                    ConfirmDialogFragment bottomSheetDialog = new ConfirmDialogFragment();
                    bottomSheetDialog.setAnchorView(view);
                    bottomSheetDialog.setTitle(getContext().getResources().getString(R.string.fragment_my_account_logout));
                    // Confirm logs the yes event, asks MainActivity to log out with the stored
                    // remember-password flag, and then reselects the MY tab with a refresh, so the
                    // logout runs before the tab is rebuilt.
                    DialogButton buttonConfirm = new DialogButton(getString(R.string.default_text_determine), 0, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomSheetDialog.dismiss();
                            Analytics.getInstance().getTracker().track(AnalyticsEvent.AccountDetail_LogoutBtnYes);
                            ((MainActivity) getActivity()).logout(Boolean.valueOf(PrefUtil.get(getContext(), "remember_pwd", "boolean")));
                            ((MainActivity) getActivity()).selectTabWithRefresh(MainActivity.TabType.MY, 0);
                        }
                    });
                    // AppConfig.themeColor must be a string Color.parseColor accepts, such as
                    // #RRGGBB; otherwise it throws IllegalArgumentException here and wherever else
                    // the theme color is parsed.
                    buttonConfirm.setColor(Color.parseColor(AppConfig.themeColor));
                    bottomSheetDialog.addButton("CONFIRM", buttonConfirm);
                    // Cancel only dismisses the sheet and logs the no event.
                    DialogButton buttonCancel = new DialogButton(getString(R.string.default_text_cancel), 0, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomSheetDialog.dismiss();
                            Analytics.getInstance().getTracker().track(AnalyticsEvent.AccountDetail_LogoutBtnNo);
                        }
                    });
                    buttonCancel.setColor(Color.parseColor(AppConfig.themeColor));
                    bottomSheetDialog.addButton("CANCEL", buttonCancel);
                    bottomSheetDialog.show(getFragmentManager(), TAG);
                    break;

                case R.id.imgMyInfo:
                    Analytics.getInstance().getTracker().track(AnalyticsEvent.AccountDetail_EditProfileBtn);
                    ((MainActivity) getActivity()).showMemberInfo();
                    break;

                // The card and ticket detail links open full screens in MainActivity; of the two,
                // only the ticket link logs an analytics event.
                case R.id.my_card_detail:
                    ((MainActivity) getActivity()).showPasscardUsage();
                    break;

                case R.id.my_ticket_detail:
                    Analytics.getInstance().getTracker().track(AnalyticsEvent.AccountDetail_ActivityLogBtn);
                    ((MainActivity) getActivity()).showTicketRecord();
                    break;

                case R.id.btn_link:

                    // The link dialog takes its title from the button's current text and its URL
                    // from the tag that showAccountInfo stored; it is non-cancelable, so back
                    // presses and outside touches do not close it.
                    EcInfoDialog ecInfoDialog = new EcInfoDialog();
                    ecInfoDialog.setTitle(((Button) view).getText().toString());
                    ecInfoDialog.setUrl(view.getTag().toString());
                    ecInfoDialog.setCancelable(Boolean.FALSE);
                    ecInfoDialog.show(getFragmentManager(), TAG);
                    break;

                case R.id.txt_verify_resend:
                    resendVerifyEmail();
                    break;
            }
        }
    };


    /**
     * Posts the verification request and reports the outcome by toast. A successful reply shows
     * the resend-success toast. A 400, 401 or 403 is read as JSON, and its errorCode picks the
     * message, with -10002 also counted as a resend success and any other code getting the generic
     * error text. Other failure codes, and bodies that lack errorCode or do not parse, are only
     * logged.
     */
    private void sendEmailVerify(EmailVerifyRequest emailToken) {
        ((MainActivity) getActivity()).showLoading();
        // ApiClient.init runs before each request in this class, and then a new service proxy is
        // created from ApiClient.retrofit; every request method here repeats this pattern.
        ApiClient.init();
        API_command myServiceAPI = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest(TAG, "emailVerifyAPI");

        final Call<Object> call = myServiceAPI.sendEmailToVerify(AppConfig.brandId, emailToken);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // Returns early once the fragment is detached, before any use of getString or
                // getActivity(); in that case hideLoading is skipped as well.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    if (response.errorBody() != null) {
                        String msg = "";
                        try {
                            msg = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        ApiClient.logResponse(TAG, "Response", "emailVerifyAPI", response.raw().request().url().toString(), String.valueOf(response.code()), msg);
                        AppLog.log(TAG, msg);
                    } else {
                        String responseString = "";
                        if (response.body() != null) {
                            try {
                                Gson gson = new Gson();
                                responseString = gson.toJson(response.body());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ApiClient.logResponse(TAG, "Response", "emailVerifyAPI", response.raw().request().url().toString(), String.valueOf(response.code()), responseString);
                        Toast.makeText(context, getString(R.string.email_verify_toast_resend_success), Toast.LENGTH_SHORT).show();
                    }
                } else if (!response.isSuccessful()) {
                    String msg = "";
                    if (response.errorBody() != null) {
                        try {
                            msg = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    ApiClient.logResponse(TAG, "Response", "emailVerifyAPI", response.raw().request().url().toString(), String.valueOf(response.code()), msg);
                    // Example: a 403 whose body is {"errorCode":-10045} shows the -10045 message,
                    // while a 500 only reaches the log. An empty body makes JSONObject throw, and
                    // the catch below absorbs it.
                    if (response.code() == 400 || response.code() == 401 || response.code() == 403) {
                        try {
                            // the error body was already consumed above
                            JSONObject jsonObject = new JSONObject(msg);
                            if (jsonObject.has("errorCode")) {
                                int errorCode = jsonObject.getInt("errorCode");
                                if (errorCode == -10002) {
                                    Toast.makeText(context, getString(R.string.email_verify_toast_resend_success), Toast.LENGTH_SHORT).show();
                                } else if (errorCode == -10004) {
                                    Toast.makeText(context, getString(R.string.email_verify_toast_error_10004), Toast.LENGTH_SHORT).show();
                                } else if (errorCode == -10005) {
                                    Toast.makeText(context, getString(R.string.email_verify_toast_error_10005), Toast.LENGTH_SHORT).show();
                                } else if (errorCode == -10042) {
                                    Toast.makeText(context, getString(R.string.email_verify_toast_error_10042), Toast.LENGTH_SHORT).show();
                                } else if (errorCode == -10045) {
                                    Toast.makeText(context, getString(R.string.email_verify_toast_error_10045), Toast.LENGTH_SHORT).show();
                                } else if (errorCode == -10047) {
                                    Toast.makeText(context, getString(R.string.email_verify_toast_error_10047), Toast.LENGTH_SHORT).show();
                                } else if (errorCode == -10049) {
                                    Toast.makeText(context, getString(R.string.email_verify_toast_error_10049), Toast.LENGTH_SHORT).show();
                                } else if (errorCode == -10050) {
                                    Toast.makeText(context, getString(R.string.email_verify_toast_error_10050), Toast.LENGTH_SHORT).show();
                                } else if (errorCode == -10051) {
                                    Toast.makeText(context, getString(R.string.email_verify_toast_error_10051), Toast.LENGTH_SHORT).show();
                                } else if (errorCode == -10090) {
                                    Toast.makeText(context, getString(R.string.email_verify_toast_error_10090), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, getString(R.string.email_verify_toast_error), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                ((MainActivity) getActivity()).hideLoading();
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                ApiClient.logResponse(TAG, "Response", "emailVerifyAPI", "", "", t.getMessage());
                AppLog.log(TAG, "onFailure " + t.getMessage());
                ((MainActivity) getActivity()).hideLoading();
            }
        });
    }

    /**
     * Fetches the account for AppConfig.brandId and AppConfig.memberId. On success it caches the
     * body as JSON under "myWalletWithPointType", renders it, and then chains the share info
     * request, which needs the ticket ids that rendering has just collected. Error replies and
     * failures are only logged, and the views keep their previous content.
     */
    private void loadAccountInfo() {
        ((MainActivity) getActivity()).showLoading();

        ApiClient.init();
        API_command myServiceAPI = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest(TAG, "MyWalletWithPointTypeAPI");

        final Call<AccountInfoResponse> call = myServiceAPI.MyAccountInfo(AppConfig.brandId, AppConfig.memberId);
        call.enqueue(new Callback<AccountInfoResponse>() {
            @Override
            public void onResponse(Call<AccountInfoResponse> call, Response<AccountInfoResponse> response) {
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    if (response.errorBody() != null) {
                        String msg = "";
                        try {
                            msg = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        ApiClient.logResponse(TAG, "Response", "MyWalletWithPointTypeAPI", response.raw().request().url().toString(), String.valueOf(response.code()), msg);
                        AppLog.log(TAG, msg);
                    } else {
                        String responseString = "";
                        if (response.body() != null) {
                            try {
                                Gson gson = new Gson();
                                responseString = gson.toJson(response.body());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ApiClient.logResponse(TAG, "Response", "MyWalletWithPointTypeAPI", response.raw().request().url().toString(), String.valueOf(response.code()), responseString);
                        // With a null body, Gson writes the JSON literal null to the cache, and
                        // showAccountInfo returns at once, so shareMaskList keeps its previous
                        // value for the chained request.
                        CacheStore.put(getContext(), "myWalletWithPointType", new Gson().toJson(response.body()));
                        showAccountInfo(response.body());

                        // Must follow showAccountInfo so that shareMaskList reflects this
                        // response; the share request shows its own loading indicator before this
                        // callback hides the first one.
                        loadShareMaskInfo();
                    }
                } else if (!response.isSuccessful()) {
                    String msg = "";
                    if (response.errorBody() != null) {
                        try {
                            msg = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    ApiClient.logResponse(TAG, "Response", "MyWalletWithPointTypeAPI", response.raw().request().url().toString(), String.valueOf(response.code()), msg);
                }
                ((MainActivity) getActivity()).hideLoading();
            }

            @Override
            public void onFailure(Call<AccountInfoResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                ApiClient.logResponse(TAG, "Response", "MyWalletWithPointTypeAPI", "", "", t.getMessage());
                AppLog.log(TAG, "onFailure " + t.getMessage());
                ((MainActivity) getActivity()).hideLoading();
            }
        });
    }

    /**
     * Asks the server for sharing details of the ticket ids in shareMaskList. A successful reply
     * goes to showShareMasks; error replies and failures are only logged, and shareMaskItems stays
     * as it was.
     */
    private void loadShareMaskInfo() {
        ((MainActivity) getActivity()).showLoading();

        ApiClient.init();
        API_command myServiceAPI = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest(TAG, "GetShareMaskInfoAPI");

        // showTickets replaces the list object instead of clearing it, so a later render does not
        // alter the list handed to this request.
        final Call<ArrayList<ShareMaskInfo>> call = myServiceAPI.getShareMaskInfo(AppConfig.brandId, new ShareMaskRequest(shareMaskList));
        call.enqueue(new Callback<ArrayList<ShareMaskInfo>>() {
            @Override
            public void onResponse(Call<ArrayList<ShareMaskInfo>> call, Response<ArrayList<ShareMaskInfo>> response) {
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    if (response.errorBody() != null) {
                        String msg = "";
                        try {
                            msg = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        ApiClient.logResponse(TAG, "Response", "GetShareMaskInfoAPI", response.raw().request().url().toString(), String.valueOf(response.code()), msg);
                        AppLog.log(TAG, msg);
                    } else {
                        String responseString = "";
                        if (response.body() != null) {
                            try {
                                Gson gson = new Gson();
                                responseString = gson.toJson(response.body());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ApiClient.logResponse(TAG, "Response", "GetShareMaskInfoAPI", response.raw().request().url().toString(), String.valueOf(response.code()), responseString);
                        showShareMasks(response.body());
                    }
                } else if (!response.isSuccessful()) {
                    String msg = "";
                    if (response.errorBody() != null) {
                        try {
                            msg = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    ApiClient.logResponse(TAG, "Response", "GetShareMaskInfoAPI", response.raw().request().url().toString(), String.valueOf(response.code()), msg);
                }
                ((MainActivity) getActivity()).hideLoading();
            }

            @Override
            public void onFailure(Call<ArrayList<ShareMaskInfo>> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                ApiClient.logResponse(TAG, "Response", "GetShareMaskInfoAPI", "", "", t.getMessage());
                AppLog.log(TAG, "onFailure " + t.getMessage());
                ((MainActivity) getActivity()).hideLoading();
            }
        });
    }

    /**
     * Renders one account response. It sets the greeting, name and notice, shows or hides the link
     * button with its text and URL, and matches the welcome padding to that choice, before handing
     * off to showEmailVerify and showTickets. A null response changes nothing.
     */
    private void showAccountInfo(AccountInfoResponse accountInfo) {
        if (accountInfo == null) {
            return;
        }
        // Copies the name into the static AppConfig.memberName, which code outside this fragment
        // can read.
        AppConfig.memberName = accountInfo.getName();
        welcomeText.setText(accountInfo.getWelcomeText());
        nameText.setText(accountInfo.getName());
        noticeText.setText(accountInfo.getNotice());

        // The notice is hidden only when it is empty and AppConfig.hideNotice is set; an empty
        // notice with hideNotice off still keeps its row visible.
        if (TextUtils.isEmpty(accountInfo.getNotice()) && AppConfig.hideNotice) {
            noticeText.setVisibility(View.GONE);
        } else {
            noticeText.setVisibility(View.VISIBLE);
        }
        // Text and tag are set even when the button is hidden, so the click handler always reads
        // the URL from the latest response.
        linkButton.setVisibility(accountInfo.isLinkButtonVisible() ? View.VISIBLE : View.GONE);

        linkButton.setText(accountInfo.getLinkText());
        linkButton.setTag(accountInfo.getLinkUrl());

        // Reads back the visibility just set. Without the link button, the welcome block gets a
        // bottom gap, for example 16dp becomes 32px at density 2.0; with the button, the padding
        // is reset to zero so a later render drops the earlier gap.
        if (linkButton.getVisibility() == View.GONE) {
            // linkButton "GONE" set paddingBottom = 16dp
            int bottomPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());
            welcomeLayout.setPadding(0, 0, 0, bottomPadding);
        } else {
            welcomeLayout.setPadding(0, 0, 0, 0);
        }

        showEmailVerify(accountInfo);
        showTickets(accountInfo);
    }

    /**
     * Turns each PasscardInfo into a PassCard for the horizontal adapter, formats its subtitle and
     * expiry text, and applies the response-wide style block to every card. The strip section is
     * hidden when the list is empty, and a null response leaves the previous cards in place.
     */
    private void showPassCards(PasscardResponse passcardResponse) {
        if (passcardResponse == null) {
            return;
        }

        ArrayList<PassCardAdapter.PassCard> cards = new ArrayList<>();
        for (PasscardResponse.PasscardInfo passCardInfo : passcardResponse.getPasscardInfoList()) {
            PassCardAdapter.PassCard card = new PassCardAdapter.PassCard();
            String passStatus = passCardInfo.getType();
            // Only the three known type strings set a usage type; any other string leaves the
            // card's usage type unset here.
            switch (passStatus) {
                case "unlimited":
                    card.setUsageType(PassCardAdapter.PassCard.UsageType.unlimited);
                    break;
                case "count":
                    card.setUsageType(PassCardAdapter.PassCard.UsageType.count);
                    break;
                case "time":
                    card.setUsageType(PassCardAdapter.PassCard.UsageType.time);
                    break;
                default:
                    break;
            }
            card.setTitle(passCardInfo.getPasscardName());
            card.setPassId(passCardInfo.getPasscardId());
            card.setNotice(passCardInfo.getPasscardNo());
            // Unlimited cards show their purchase day in the subtitle, and other types list the
            // stores that accept them. Each subtitle is skipped when its source is empty.
            if (passCardInfo.getType().equals("unlimited")) {
                String unlimitedNote;
                if (!TextUtils.isEmpty(passCardInfo.getPayTime())) {
                    unlimitedNote = trimDateToDay(passCardInfo.getPayTime());
                    unlimitedNote = String.format(context.getString(R.string.timecount_card_unlimited), unlimitedNote);
                    card.setSubtitle(unlimitedNote);
                }
            } else {
                if (passCardInfo.getAcceptStoresName().size() > 0) {
                    String shopNames = "";
                    // Joins store names with the ideographic comma and adds none after the last,
                    // so stores A, B and C give "A、B、C".
                    for (int i = 0; i < passCardInfo.getAcceptStoresName().size(); i++) {
                        shopNames = shopNames + passCardInfo.getAcceptStoresName().get(i).toString();
                        if (i != passCardInfo.getAcceptStoresName().size() - 1)
                            shopNames += "、";
                    }
                    String subTitleText = context.getString(R.string.timecount_card_timecard);
                    subTitleText = String.format(subTitleText, shopNames);
                    card.setSubtitle(subTitleText);
                }
            }
            card.setStatus(passCardInfo.getPayStatus());
            card.setStatusHint(passCardInfo.getStartType());
            card.setStartTime(passCardInfo.getStartTime());
            card.setEndTime(passCardInfo.getEndTime());
            card.setPaid(passCardInfo.hasOnlinePaymentAccessBuffer());
            card.setOnlinePaymentBufferDays(passCardInfo.getAccessBufferDay());
            card.setInactive(passCardInfo.isActive());
            card.setCountingPasscardStoreId(passCardInfo.getCountingPasscardStoreId());
            card.setRemainingAmount(passCardInfo.getRemainAmt());
            card.setInactiveAmount(passCardInfo.getInactiveAmt());

            String unitText = "";
            String durationText = "";
            // From the end time, unitText uses DateUtils.UNIT_FORMAT and durationText is the month
            // and day joined by a dot; a card without an end time gets empty strings for both.
            if (!TextUtils.isEmpty(passCardInfo.getEndTime())) {
                // A non-empty end time is expected to match DateUtils.INPUT_FORMAT.
                Date endTime = DateUtils.parse(passCardInfo.getEndTime(), DateUtils.INPUT_FORMAT);
                unitText = DateUtils.format(endTime, DateUtils.UNIT_FORMAT);
                durationText = DateUtils.format(endTime, DateUtils.MONTH_FORMAT) + "." + DateUtils.format(endTime, DateUtils.DAY_FORMAT);
                card.setUnitText(unitText);
                card.setDurationText(durationText);
            } else {
                card.setUnitText("");
                card.setDurationText("");
            }

            // A single layout style from the response applies to every card. The style string must
            // exactly match the name of a LayoutType constant, and a null or empty style falls
            // back to C.
            PassCardAdapter.PassCard.LayoutType layoutType = !TextUtils.isEmpty(passcardResponse.getPasscardStyleInfo().getStyle()) ? PassCardAdapter.PassCard.LayoutType.valueOf(passcardResponse.getPasscardStyleInfo().getStyle()) : PassCardAdapter.PassCard.LayoutType.C;
            card.setLayoutType(layoutType);

            card.setImageUrl(passcardResponse.getPasscardStyleInfo().getPhoto() != null ? passcardResponse.getPasscardStyleInfo().getPhoto().getUrl() : null);

            // Each style color string must be in a form Color.parseColor accepts, such as #RRGGBB
            // or #AARRGGBB; any other form throws IllegalArgumentException and stops the whole
            // render.
            card.setTypeTextColor(Color.parseColor(passcardResponse.getPasscardStyleInfo().getTypeTextColor()));

            card.setTypeBackgroundColor(Color.parseColor(passcardResponse.getPasscardStyleInfo().getTypeBackgroundColor()));

            card.setPasscardNoColor(Color.parseColor(passcardResponse.getPasscardStyleInfo().getPasscardNoColor()));

            card.setPasscardNameColor(Color.parseColor(passcardResponse.getPasscardStyleInfo().getPasscardNameColor()));

            card.setPayTimeColor(Color.parseColor(passcardResponse.getPasscardStyleInfo().getPayTimeColor()));

            card.setEndTimeColor(Color.parseColor(passcardResponse.getPasscardStyleInfo().getEndTimeColor()));

            cards.add(card);
        }

        // The adapter's items are replaced wholesale by this response's cards.
        cardBannerAdapter.updateItems(cards);
        cardInfoLayout.setVisibility(
                cards.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Splits the account's tickets between the pending list and the main list and records their
     * ids for the share info request. Status -2 goes to pending whatever its highlight. Otherwise
     * a ticket with highlight true is left out of both lists, and one with highlight false or
     * absent goes to the main list. With no member info it returns before any of this, and
     * shareMaskList keeps its old value.
     */
    private void showTickets(AccountInfoResponse accountInfo) {
        if (accountInfo.getMemberInfo() == null) {
            return;
        }

        ArrayList<TicketAdapter.TicketInfo> pendingTickets = new ArrayList<>();
        ArrayList<TicketAdapter.TicketInfo> tickets = new ArrayList<>();
        // A new list is built on each render; only non-empty ids are added, in the order their
        // tickets appear in the response.
        shareMaskList = new ArrayList<>();

        for (AccountInfoResponse.TicketItem ticketItem : accountInfo.getTickets()) {
            TicketAdapter.TicketInfo ticketInfo = new TicketAdapter.TicketInfo();
            if(!TextUtils.isEmpty(ticketItem.getTicketId())) shareMaskList.add(ticketItem.getTicketId());

            ticketInfo.setTicketId(ticketItem.getTicketId());
            ticketInfo.setName(ticketItem.getName());
            ticketInfo.setDescription(ticketItem.getDescription());
            ticketInfo.setTime(ticketItem.getTime());
            ticketInfo.setStatus(ticketItem.getStatus());
            // Status codes 0 and 2 disable the row, and an expired ticket is disabled whatever its
            // code. Example: code 1 and not expired gives an enabled row, while code 1 and expired
            // gives a disabled one.
            if (ticketItem.getStatusCode() == 2 || ticketItem.getStatusCode() == 0)
                ticketInfo.setEnabled(false);
            else
                ticketInfo.setEnabled(true);
            if (ticketItem.isExpired()) {
                ticketInfo.setEnabled(false);
            }
            ticketInfo.setStatusCode(ticketItem.getStatusCode());

            if (ticketItem.getHighlight() != null)
                ticketInfo.setHighlighted(ticketItem.getHighlight());

            // A ticket without an id gets the invalid icon only when it is the last entry in the
            // response list; tapping such a row opens the voided ticket list.
            if (TextUtils.isEmpty(ticketItem.getTicketId())) {
                if (accountInfo.getTickets().indexOf(ticketItem) == accountInfo.getTickets().size() - 1) {
                    TicketAdapter.TicketInfo.TicketIcon invalidIcon = new TicketAdapter.TicketInfo.TicketIcon(null, R.drawable.icon_invalid);
                    ticketInfo.setIcon(invalidIcon);
                }
            }

            // Example: a ticket with status -2 and highlight true still goes to pending, because
            // the status is checked first; a ticket with status 1 and highlight true appears in
            // neither list.
            if (ticketItem.getStatusCode() == -2) {
                pendingTickets.add(ticketInfo);
            } else if (ticketItem.getHighlight() != null) {
                if (!ticketItem.getHighlight()) {
                    tickets.add(ticketInfo);
                }
            } else {
                tickets.add(ticketInfo);
            }
            // Set after the row is added; the list holds this same object, so the adapter still
            // sees the flag.
            ticketInfo.setPending(ticketItem.isPending());
        }

        AppLog.log(TAG, shareMaskList.toString());

        // Both adapters receive new lists. The pending section is hidden when it has no rows,
        // while the main list stays visible even when it is empty.
        pendingTicketAdapter.setTickets(pendingTickets);
        ticketAdapter.setTickets(tickets);

        if (pendingTickets.size() == 0) {
            pendingTicketLayout.setVisibility(View.GONE);
        } else {
            pendingTicketLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always replaces shareMaskItems. On a null response it stays an empty list and the adapter
     * statuses are left unchanged. The item order follows the server response, and onTicketClick
     * looks the clicked ticket up in it by id.
     */
    private void showShareMasks(ArrayList<ShareMaskInfo> shareMaskInfoList) {
        // The list is replaced before the null check, so a null reply still discards the previous
        // share info.
        shareMaskItems = new ArrayList<>();
        if(shareMaskInfoList != null) {
            for(ShareMaskInfo shareMaskInfo: shareMaskInfoList) {
                shareMaskItems.add(new MyTicketItem(shareMaskInfo));
            }
            ticketAdapter.setTicketStatuses(shareMaskItems);
        }
    }

    /**
     * Decides whether the verify prompt shows. It appears only for an unverified email, and then
     * only when the stored isIsEmailRequired preference reads true or the response carries a
     * non-empty hint. It also stores the email token and hint that the resend request is built
     * from.
     */
    private void showEmailVerify(AccountInfoResponse accountInfo) {
        if (accountInfo.getMemberInfo() == null) {
            return;
        }
        boolean emailVerified = accountInfo.getEmailVerify().isEmailVerified();
        // Parsed with Boolean.valueOf, so only "true" in any letter case turns it on; any other
        // value, null included, reads as false.
        boolean isEmailRequired = Boolean.valueOf(PrefUtil.get(getContext(), "isIsEmailRequired", "string"));
        emailAddress = accountInfo.getEmailVerify().getEmailToken();
        emailHint = accountInfo.getEmailVerify().getEmailHint();
        verifyHintText.setText(getString(R.string.email_verify_soon_desc1) + emailHint);

        // Examples: not required with an empty hint keeps the prompt hidden even when unverified;
        // not required with a hint and an unverified email shows it; required and verified hides
        // it.
        if (isEmailRequired) {
            if (emailVerified) {
                emailVerifyLayout.setVisibility(View.GONE);
            } else {
                emailVerifyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (!TextUtils.isEmpty(emailHint)) {
                if (emailVerified) {
                    emailVerifyLayout.setVisibility(View.GONE);
                } else {
                    emailVerifyLayout.setVisibility(View.VISIBLE);
                }
            } else {
                emailVerifyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps the part before the first space and replaces its dashes with dots, so a value shaped
     * yyyy-MM-dd HH:mm:ss becomes yyyy.MM.dd. A string with no space is converted whole; the only
     * caller passes non-empty values.
     */
    private String trimDateToDay(String str) {
        String[] dates = str.split(" ");
        dates[0] = dates[0].replace("-", ".");

        return dates[0];
    }

    /**
     * Fetches the member's pass cards and, on success, caches the body JSON under "passCardInfos"
     * and renders it with showPassCards. It runs independently of loadAccountInfo, so their
     * replies may arrive in either order.
     */
    private void loadPassCards() {
        ((MainActivity) getActivity()).showLoading();

        ApiClient.init();
        API_command myServiceAPI = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest(TAG, "MyPasscardList");

        final Call<PasscardResponse> call = myServiceAPI.PassCardInfo_v3(AppConfig.brandId, AppConfig.memberId);
        call.enqueue(new Callback<PasscardResponse>() {
            @Override
            public void onResponse(Call<PasscardResponse> call, Response<PasscardResponse> response) {
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    if (response.errorBody() != null) {
                        String msg = "";
                        try {
                            msg = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        ApiClient.logResponse(TAG, "Response", "MyPasscardList", response.raw().request().url().toString(), String.valueOf(response.code()), msg);
                        AppLog.log(TAG, msg);
                    } else {
                        String responseString = "";
                        if (response.body() != null) {
                            try {
                                Gson gson = new Gson();
                                responseString = gson.toJson(response.body());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ApiClient.logResponse(TAG, "Response", "MyPasscardList", response.raw().request().url().toString(), String.valueOf(response.code()), responseString);
                        // The cache is written before rendering, so it holds the reply even when
                        // showPassCards stops early on a null body.
                        CacheStore.put(getContext(), "passCardInfos", new Gson().toJson(response.body()));
                        showPassCards(response.body());
                    }
                } else if (!response.isSuccessful()) {
                    String msg = "";
                    if (response.errorBody() != null) {
                        try {
                            msg = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    ApiClient.logResponse(TAG, "Response", "MyPasscardList", response.raw().request().url().toString(), String.valueOf(response.code()), msg);
                }
                ((MainActivity) getActivity()).hideLoading();
            }

            @Override
            public void onFailure(Call<PasscardResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                ApiClient.logResponse(TAG, "Response", "MyPasscardList", "", "", t.getMessage());
                AppLog.log(TAG, "onFailure " + t.getMessage());
                ((MainActivity) getActivity()).hideLoading();
            }
        });
    }

    /**
     * Builds a new receiver on each call and registers it on the attached context for the two
     * actions. It must be paired with unregisterReceiver, because the field holds only the latest
     * receiver.
     */
    private void registerReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AppLog.log(TAG, "[Receive MSG] : " + intent.getAction());

                if (intent.getAction().equals(ACTION_UPDATE_HEIGHT)) {
                    // Only home styles 1 to 3 resize the spacer; other styles keep the height set
                    // in onCreateView.
                    if (AppConfig.homeStyle == 1 || AppConfig.homeStyle == 2 || AppConfig.homeStyle == 3) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, AppConfig.tabBarHeight);
                        tabSpace.setLayoutParams(layoutParams);
                    }
                } else if(intent.getAction().equals(ACTION_UPDATE_INFO)) {
                    // Starts the same pair of requests as message -1 on reloadHandler, but
                    // directly from the receiver callback.
                    loadAccountInfo();
                    loadPassCards();
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_UPDATE_HEIGHT);
        filter.addAction(ACTION_UPDATE_INFO);

        context.registerReceiver(receiver, filter);
    }

    private void resendVerifyEmail() {
        // The request token is a hash of the brand id, the stored email and the hint joined
        // with "_". It therefore depends on showEmailVerify having run first; before that, both
        // email parts are the string "null".
        String token = HashUtil.hash(AppConfig.brandId + "_" + emailAddress + "_" + emailHint);
        // The request carries the plain email token alongside its hash.
        EmailVerifyRequest emailVerifyRequest = new EmailVerifyRequest(token, emailAddress);
        sendEmailVerify(emailVerifyRequest);
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException; the catch
     * logs it, so a repeated call only writes a log line.
     */
    private void unregisterReceiver() {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                AppLog.log(TAG, "[EXCEPTION] e : " + e.getMessage());
            }
        }
    }

    /**
     * Detaches both update sources, so broadcasts and error events that arrive while paused are
     * missed; onResume reattaches them but does not start a reload itself.
     */
    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver();
        DataNotifier.getInstance().deleteObserver(dataObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver();
        DataNotifier.getInstance().addObserver(dataObserver);
    }

    /**
     * Stores the context before onCreate and onCreateView run, so the callbacks and the receiver
     * can use it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Replaces the static handler with one bound to this instance: msg.what -1 runs both loads,
     * 100 opens member info, and any other value is ignored. It runs on the main looper, so the
     * loads start on the main thread whatever thread sent the message.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reloadHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case -1:
                        loadAccountInfo();
                        loadPassCards();
                        break;
                    case 100:
                        ((MainActivity) getActivity()).showMemberInfo();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Inflates the layout, wires each view to clickListener or to its adapter, styles the views
     * from AppConfig.themeColor, and sizes the bottom spacer. It only builds views; content
     * arrives later through reloadHandler or the info broadcast.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_account_info, container, false);

        refreshLayout = view.findViewById(R.id.layout_swipe_refresh);
        // Pull-to-refresh posts message -1 and stops the spinner at once, so request progress is
        // shown only through MainActivity.showLoading.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Analytics.getInstance().getTracker().track(AnalyticsEvent.AccountDetail_Reload);
                reloadHandler.sendEmptyMessage(-1);
                refreshLayout.setRefreshing(false);
            }
        });

        emailVerifyLayout = view.findViewById(R.id.layout_email_verify_info);
        verifyHintText = view.findViewById(R.id.txt_verify_soon_desc1);
        emailVerifyImage = view.findViewById(R.id.img_email_verify_info);
        // Hidden until showEmailVerify decides, so the prompt does not appear before the account
        // has loaded.
        emailVerifyLayout.setVisibility(View.GONE);
        emailLayout = view.findViewById(R.id.layoutEmail);
        resendText = view.findViewById(R.id.txt_verify_resend);
        resendText.setOnClickListener(clickListener);

        // Three tints are derived from the theme color and from black: the verify box frame, its
        // icon background and the email pill.
        int btnColor = ColorUtil.adjustAlpha(Color.parseColor(AppConfig.themeColor), 15);
        int frameColor = ColorUtil.adjustAlpha(getContext().getResources().getColor(R.color.color_FF000000), 30);
        int selectedColor = ColorUtil.adjustAlpha(Color.parseColor(AppConfig.themeColor), 102);
        ViewStyler.setBackground(emailVerifyLayout, DrawableFactory.createStrokeDrawable(10, 2, frameColor, frameColor));
        ViewStyler.setBackground(emailVerifyImage, DrawableFactory.roundRect(10, btnColor, btnColor));
        ViewStyler.setBackground(emailLayout, DrawableFactory.roundRect(200, selectedColor, selectedColor));

        resendText.setTextColor(Color.parseColor(AppConfig.themeColor));

        logoutButton = view.findViewById(R.id.imgLogOut);
        logoutButton.setOnClickListener(clickListener);

        myInfoButton = view.findViewById(R.id.imgMyInfo);
        myInfoButton.setOnClickListener(clickListener);

        welcomeLayout = view.findViewById(R.id.layout_welcome);
        welcomeText = view.findViewById(R.id.my_string_welcome);
        nameText = view.findViewById(R.id.my_string_name);
        noticeText = view.findViewById(R.id.my_string_notice);
        linkButton = view.findViewById(R.id.btn_link);
        linkButton.setOnClickListener(clickListener);
        ViewStyler.setBackground(linkButton, DrawableFactory.roundRect(10, Color.parseColor(AppConfig.themeColor),
                getContext().getResources().getColor(R.color.color_disable_background)));


        cardInfoLayout = view.findViewById(R.id.layout_my_card_info);
        cardDetailText = view.findViewById(R.id.my_card_detail);
        cardDetailText.setOnClickListener(clickListener);
        cardDetailText.setTextColor(Color.parseColor(AppConfig.themeColor));

        ViewStyler.setDrawableTint(cardDetailText, Color.parseColor(AppConfig.themeColor));

        // An anonymous subclass that forces the horizontal card layout for this strip.
        cardBannerAdapter = new PassCardAdapter(getContext(), getFragmentManager(), new ArrayList<>()) {
            @Override
            public boolean useHorizontalLayout() {
                return true;
            }
        };
        RecyclerView cardBannerList = view.findViewById(R.id.recycler_card_banner);

        cardBannerList.setAdapter(cardBannerAdapter);
        // When scrolling settles, the first visible card index goes into the static field and into
        // preferences. The cast requires a LinearLayoutManager, and an empty list yields
        // RecyclerView.NO_POSITION, which is -1.
        cardBannerList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    AppLog.log(TAG, "-> [" + scrollPosition + "] ");
                    PrefUtil.putValue(context, "passcard_scroll_position", String.valueOf(scrollPosition), "string");
                }
            }
        });


        // Written on each view build, so the preference starts at 0 in a new process and otherwise
        // holds the last settled position.
        PrefUtil.putValue(context, "passcard_scroll_position", String.valueOf(scrollPosition), "string");

        ticketDetailText = view.findViewById(R.id.my_ticket_detail);
        ticketDetailText.setOnClickListener(clickListener);
        ticketDetailText.setTextColor(Color.parseColor(AppConfig.themeColor));
        ViewStyler.setDrawableTint(ticketDetailText, Color.parseColor(AppConfig.themeColor));

        // One detail dialog is reused across taps on this adapter. Each tap resets its details to
        // off before the owners are looked up, so a ticket without share info never shows the
        // previous ticket's owners.
        ticketAdapter = new TicketAdapter(new ArrayList<>()) {
            final TicketDetailDialog ticketDetailDialog = new TicketDetailDialog();

            @Override
            public void onTicketClick(int position, String ticketId, boolean isTerm) {
                if(TextUtils.isEmpty(ticketId)) {
                    Analytics.getInstance().getTracker().track(AnalyticsEvent.AccountDetail_VoidedTicketList);
                    ((MainActivity) getActivity()).showVoidedTickets();
                } else {
                    ticketDetailDialog.setTitle(getString(R.string.fragment_program_ticket_title));
                    ticketDetailDialog.setTicketId(ticketId);
                    ticketDetailDialog.setDetails(false, "", "");
                    // shareMaskItems follows the ids sent for share info, not the rows of this list;
                    // a ticket it does not hold (or share info not loaded) shows no owners.
                    position = -1;
                    for (int i = 0; shareMaskItems != null && i < shareMaskItems.size(); i++) {
                        if (ticketId.equals(shareMaskItems.get(i).getShareMaskInfo().getTicketId())) position = i;
                    }
                    // Owners are shown only when the share info marks the ticket as expanded. A
                    // primary mask fills the first line with owner name and card number, and every
                    // other mask adds a line; for example, masks P, S1 and S2 give primaryName
                    // from P and details "S1\nS2".
                    if(position >= 0 && shareMaskItems.get(position).getShareMaskInfo().isExpanded()) {
                        String primaryName = "";
                        String details = "";
                        for (int i = 0; i < shareMaskItems.get(position).getShareMaskInfo().getMasks().size(); i++) {
                            if(shareMaskItems.get(position).getShareMaskInfo().getMasks().get(i).isPrimary()) {
                                primaryName = shareMaskItems.get(position).getShareMaskInfo().getMasks().get(i).getOwnerName() + " " + shareMaskItems.get(position).getShareMaskInfo().getMasks().get(i).getCardNo();
                            } else {
                                String detailString = shareMaskItems.get(position).getShareMaskInfo().getMasks().get(i).getOwnerName() + " " + shareMaskItems.get(position).getShareMaskInfo().getMasks().get(i).getCardNo();
                                if (i == shareMaskItems.get(position).getShareMaskInfo().getMasks().size() - 1) {
                                    details += detailString;
                                } else {
                                    details += detailString + "\n";
                                }
                            }
                        }
                        ticketDetailDialog.setDetails(true, primaryName, details);
                    }
                    ticketDetailDialog.show(getFragmentManager(), "ListAdapter_MyTicketWithPointType");
                }
            }
        };
        ticketList = view.findViewById(R.id.recycler_ticket_list);
        ticketList.setAdapter(ticketAdapter);

        // The pending list has its own dialog instance; it picks the term or ticket title from
        // isTerm and never shows share owners.
        pendingTicketAdapter = new TicketAdapter(new ArrayList<>()) {
            final TicketDetailDialog ticketDetailDialog = new TicketDetailDialog();

            @Override
            public void onTicketClick(int position, String ticketId, boolean isTerm) {
                if(TextUtils.isEmpty(ticketId)) {
                    Analytics.getInstance().getTracker().track(AnalyticsEvent.AccountDetail_VoidedTicketList);
                    ((MainActivity) getActivity()).showVoidedTickets();
                } else {
                    if(isTerm) {
                        ticketDetailDialog.setTitle(getString(R.string.fragment_program_term_title));
                    } else {
                        ticketDetailDialog.setTitle(getString(R.string.fragment_program_ticket_title));
                    }

                    ticketDetailDialog.setTicketId(ticketId);
                    ticketDetailDialog.show(getFragmentManager(), "ListAdapter_MyTicketWithPointType");
                }
            }
        };

        pendingTicketLayout = view.findViewById(R.id.layout_my_pending_ticket_info);
        pendingTicketList = view.findViewById(R.id.recycler_pending_ticket_list);
        pendingTicketList.setAdapter(pendingTicketAdapter);

        // Reserves AppConfig.tabBarHeight at the bottom of the screen; the height broadcast
        // repeats this later for home styles 1 to 3.
        tabSpace = view.findViewById(R.id.tab_space);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, AppConfig.tabBarHeight);
        tabSpace.setLayoutParams(layoutParams);

        return view;
    }
}
