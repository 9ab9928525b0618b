/*
 * Shows the details of one weekly course schedule in a collapsing-header screen and starts
 * booking, free-seat notice and cancel actions from it. onCreateView wires the views and adapters,
 * then calls loadCourseInfo, which fetches the schedule, or reads the JSON cached under
 * "everyWeekCourseInfo" plus scheduleId when offline or on error, and passes it to bindCourseInfo.
 * A booking tap starts loadPartnerList and loadAvailablePayWay in parallel. A successful pay-way
 * response chains into loadUserPayments and then tryBooking, which calls saveBookingPayments to
 * write per-count payment options to preferences before opening checkout. The chain shares its
 * results through public static fields, and the free-seat calls reload the course info on success.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdetia.doraemon.MainActivity;
import com.galdetia.doraemon.command.API_command;
import com.galdetia.doraemon.data.response.course.EveryWeekCourseInfoResponse;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.login.LoginDialogCallback;
import app.login.LoginDialogFragment;
import app.passcard3.BookingListAdapter;
import app.passcard3.CourseAdapter;
import home.MainFragment;
import config.AppConfig;
import common.ErrorEvent;
import app.booking.BookingCancelCallback;
import app.booking.BookingCancelHelper;
import app.booking.BookingRequest;
import response.CancelNotificationResponse;
import response.PayWayResponse;
import response.SetNotificationResponse;
import app.checkio.BaseDialogFragment;
import picker.ResultCallback;
import analytics.Analytics;
import analytics.AnalyticsEvent;
import member.UserPartner;
import member.UserPaymentsResponse;
import dialer.PhoneDialer;
import observer.DataNotifier;
import observer.DataObserver;
import api.ApiClient;
import util.ActionCallback;
import util.AppLog;
import util.CacheStore;
import util.DetailItemBinder;
import util.DrawableFactory;
import util.ErrorDialog;
import util.NetworkUtil;
import util.PrefUtil;
import util.ViewStyler;
import base.BaseFragment;
import app.layout.LayoutDirection;
import app.course.TagAdapter;
import dialog.DialogBuilder;

/**
 * Holds its network results in instance and static fields. Every Retrofit callback checks isAdded
 * first, so a response that arrives after the fragment has left its activity does nothing.
 */
public class CourseInfoFragment extends BaseFragment {

    /**
     * Set in onAttach. Toasts and preference writes in the booking chain use it instead of
     * getContext().
     */
    private Context context;
    private ImageView cancelImage;
    private Toolbar toolbar;
    private TextView titleText;
    private TextView subTitleText;
    private AppBarLayout appBarLayout;
    private SimpleDraweeView coursePicture;
    private ConstraintLayout bodyLayout;
    private TextView nameText;
    private TextView openTitleText;
    private TextView openTimeText;
    private ImageView payIcon;
    private TextView storeNameText;
    private TextView classroomText;
    private TextView freeSeatText;
    private View topLine;
    private View bottomLine;
    private TextView memoText;
    private TextView teacherNameText;
    private TextView scheduleDateText;
    private TextView scheduleTimeText;
    private Button bookingButton;

    /**
     * payTagAdapter and courseTagAdapter are created empty in onCreateView and refilled by
     * bindCourseInfo. appointmentAdapter lists the member's bookings for this schedule and opens
     * the cancel flow.
     */
    private TagAdapter payTagAdapter;
    private TagAdapter courseTagAdapter;
    private BookingListAdapter appointmentAdapter;
    private RecyclerView appointmentList;
    /**
     * pointType, pointTypeName and pointUnit form one scratch record written by setPointTypeInfo.
     * saveBookingPayments reads them right after that call, and fillDescription reads pointUnit as
     * well, so all three reflect the last custom point that was handled.
     */
    private int pointType = 0;
    private String pointTypeName = "";
    private String pointUnit = "";
    /**
     * Output slot of fillDescription. saveBookingPayments reads it immediately after each
     * fillDescription call; a branch that sets nothing leaves the previous text in place.
     */
    private String validityDescription = "";
    /**
     * Reset and then set by getAvailablePointIds when any point it selects is inactive.
     * saveBookingPayments uses it to decide whether a payment option carries the confirm-dialog
     * JSON.
     */
    private boolean hasPartnerBooking = false;
    /**
     * Computed by checkBookingOpen on every bind. Until the first successful bind it stays false,
     * so handleBookingClick only shows the not-yet-open toast.
     */
    private boolean canBook = false;
    /**
     * Registered in onResume and removed in onPause, so it only reacts while the screen is in the
     * foreground. It casts arg to ErrorEvent without checking, and it reloads the course only for
     * code 500.
     */
    private DataObserver dataObserver = new DataObserver() {
        @Override
        public void update(Observable o, Object arg) {
            super.update(o, arg);
            Log.i("CourseInfoFragment", "mData---->>" + ((ErrorEvent) arg).getCode());
            if (((ErrorEvent) arg).getCode() == 500) {
                loadCourseInfo();
            }

        }
    };

    /**
     * Takes one of two paths. Offline, it binds the cached JSON at once. Online, it disables the
     * close and booking controls, shows the activity loader and enqueues the request. If the cache
     * key has never been written, Gson returns null for a null string and bindCourseInfo leaves
     * the screen as it is.
     */
    private void loadCourseInfo() {
        // The second argument 0 is passed as is to NetworkUtil. setFreeSeatNotification passes 1
        // in the same position.
        if (!NetworkUtil.checkNetwork(getContext(), 0)) {
            Gson gson = new Gson();
            String cached = CacheStore.read(getContext(), "everyWeekCourseInfo" + scheduleId);
            bindCourseInfo(gson.fromJson(cached, new TypeToken<EveryWeekCourseInfoResponse>() {
            }.getType()));

            return;
        } else {
            // Both controls stay disabled until onResponse or onFailure re-enables them, which
            // blocks a second booking tap or close while the request is in flight.
            cancelImage.setEnabled(false);
            bookingButton.setEnabled(false);
            ((MainActivity) getActivity()).showLoading();

            // The client is re-initialised and a fresh service proxy is created on every call.
            // Each request method in this class repeats this pattern.
            ApiClient.init();
            API_command client = ApiClient.retrofit.create(API_command.class);

            ApiClient.logRequest("CourseInfoFragment", "EveryWeekCourseInfoAPI");
            // The request is keyed by the global brand id and the current scheduleId. After the
            // teacher picker has replaced scheduleId, the same method loads the newly chosen
            // schedule.
            Call<EveryWeekCourseInfoResponse> call = client.EveryWeekCourseInfo(AppConfig.brandId, scheduleId);
            call.enqueue(new Callback<EveryWeekCourseInfoResponse>() {
                @Override
                public void onResponse(Call<EveryWeekCourseInfoResponse> call, Response<EveryWeekCourseInfoResponse> response) {
                    // Callbacks can run after the fragment has been detached. getContext and
                    // getActivity would then return null, so the callback returns before touching
                    // them.
                    if (!isAdded()) {
                        return;
                    }
                    // For a 2xx response there are two branches. When an error body is present it
                    // is only logged. Otherwise the body is logged as JSON, cached and bound.
                    if (response.isSuccessful()) {
                        if (response.errorBody() != null) {
                            String spliceMessage = "";
                            try {
                                spliceMessage = response.errorBody().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            ApiClient.logResponse("CourseInfoFragment", "Response", "EveryWeekCourseInfoAPI", response.raw().request().url().toString(),
                                    String.valueOf(response.code()), spliceMessage);

                            AppLog.log("CourseInfoFragment", spliceMessage);
                        } else {
                            if (response.errorBody() == null) {
                                String spliceMessage = "";

                                // The body is serialised for logging only. A serialisation failure
                                // leaves spliceMessage as "" and does not stop the caching and
                                // binding below.
                                if (response.body() != null) {
                                    try {
                                        Gson gson = new Gson();
                                        spliceMessage = gson.toJson(response.body());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                ApiClient.logResponse("CourseInfoFragment", "Response", "EveryWeekCourseInfoAPI", response.raw().request().url().toString(),
                                        String.valueOf(response.code()), spliceMessage);

                                // Stores the fresh body under the same key that the offline and
                                // error paths read. A later failure for this scheduleId then shows
                                // this last good copy.
                                CacheStore.put(getContext(), "everyWeekCourseInfo" + scheduleId, new Gson().toJson(response.body()));

                                bindCourseInfo(response.body());
                            }
                        }

                    } else {
                        // Non-2xx responses read the error body text once. It is used both for the
                        // log line and as the message for the error dialog.
                        if (!response.isSuccessful()) {
                            String spliceMessage = "";
                            if (response.errorBody() != null) {
                                try {
                                    spliceMessage = response.errorBody().string();

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            ApiClient.logResponse("CourseInfoFragment", "Response", "EveryWeekCourseInfoAPI", response.raw().request().url().toString(),
                                    String.valueOf(response.code()), spliceMessage);

                            // For 400, 401 and 403 the dialog gets true as its first flag together
                            // with the server's error text. Any other status gets the generic form
                            // with a null message.
                            if (response.code() == 400 || response.code() == 401 || response.code() == 403) {
                                new ErrorDialog(getContext(), messageCallback, true, response.isSuccessful(), spliceMessage, 0);
                            } else {
                                new ErrorDialog(getContext(), messageCallback, false, false, null, 0);
                            }

                            // Even after an error dialog, the screen falls back to the cached
                            // copy, so stale data is shown rather than empty views.
                            Gson gson = new Gson();
                            String cached = CacheStore.read(getContext(), "everyWeekCourseInfo" + scheduleId);
                            bindCourseInfo(gson.fromJson(cached, new TypeToken<EveryWeekCourseInfoResponse>() {
                            }.getType()));
                        }

                    }

                    // Runs for both the 2xx and non-2xx branches. It pairs with the disabling at
                    // the start of loadCourseInfo and with showLoading.
                    cancelImage.setEnabled(true);
                    bookingButton.setEnabled(true);
                    ((MainActivity) getActivity()).hideLoading();
                }

                @Override
                public void onFailure(Call<EveryWeekCourseInfoResponse> call, Throwable t) {
                    // Transport or conversion failure. It shows the generic error dialog, binds
                    // the cached copy and restores the controls the same way onResponse does.
                    if (!isAdded()) {
                        return;
                    }
                    ApiClient.logResponse("CourseInfoFragment", "Response", "EveryWeekCourseInfoAPI", "",
                            "", t.getMessage());

                    AppLog.log("CourseInfoFragment", "onFailure " + t.getMessage());

                    new ErrorDialog(getContext(), messageCallback, false, false, null, 0);

                    Gson gson = new Gson();
                    // The cache is read with MainActivity.appContext here. The other two cache
                    // reads in loadCourseInfo use getContext().
                    String cached = CacheStore.read(MainActivity.appContext, "everyWeekCourseInfo" + scheduleId);
                    bindCourseInfo(gson.fromJson(cached, new TypeToken<EveryWeekCourseInfoResponse>() {
                    }.getType()));

                    cancelImage.setEnabled(true);
                    bookingButton.setEnabled(true);
                    ((MainActivity) getActivity()).hideLoading();
                }
            });
        }
    }

    /**
     * Static, so it is shared by every instance of this fragment. Set on a successful pay-way
     * response and read by tryBooking, getFreeSeatCount and saveBookingPayments.
     */
    public static PayWayResponse coursePayWay;
    /**
     * First step of the booking chain. It shows the loader and does not hide it on success: the
     * success branch hands over to loadUserPayments, whose callback hides it. Error and failure
     * paths hide the loader here.
     */
    private void loadAvailablePayWay() {
        ((MainActivity) getActivity()).showLoading();

        ApiClient.init();
        API_command client = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("CourseInfoFragment", "GetCourseAvailablePayWay");
        // Asks for the payment methods that the course schedule accepts, keyed by brand and
        // scheduleId.
        client.getCourseAvailablePayWay(AppConfig.brandId, scheduleId).enqueue(new Callback<PayWayResponse>() {
            @Override
            public void onResponse(Call<PayWayResponse> call, Response<PayWayResponse> response) {
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    if (response.errorBody() != null) {
                        String spliceMessage = "";
                        try {
                            spliceMessage = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        ApiClient.logResponse("CourseInfoFragment", "Response", "GetCourseAvailablePayWay", response.raw().request().url().toString(),
                                String.valueOf(response.code()), spliceMessage);

                        AppLog.log("CourseInfoFragment", spliceMessage);

                        ((MainActivity) getActivity()).hideLoading();
                    } else {
                        if (response.errorBody() == null) {
                            String spliceMessage = "";
                            if (response.body() != null) {
                                try {
                                    spliceMessage = new Gson().toJson(response.body());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            ApiClient.logResponse("CourseInfoFragment", "Response", "GetCourseAvailablePayWay", response.raw().request().url().toString(),
                                    String.valueOf(response.code()), spliceMessage);

                            // loadUserPayments and loadPartnerList write their own bodies under
                            // this same "choosePayMethod" key. The entry holds whichever of the
                            // three responses was stored last.
                            CacheStore.put(getContext(), "choosePayMethod" + scheduleId, new Gson().toJson(response.body()));

                            // Must be set before loadUserPayments completes, because tryBooking
                            // reads coursePayWay's custom points and online payment.
                            coursePayWay = response.body();

                            // Chained rather than run in parallel, so tryBooking always sees pay
                            // ways and user payments from the same booking attempt.
                            loadUserPayments();
                        }
                    }

                } else {
                    if (!response.isSuccessful()) {
                        String spliceMessage = "";
                        if (response.errorBody() != null) {
                            try {
                                spliceMessage = response.errorBody().string();

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        ApiClient.logResponse("CourseInfoFragment", "Response", "GetCourseAvailablePayWay", response.raw().request().url().toString(),
                                String.valueOf(response.code()), spliceMessage);

                        if (response.code() == 400 || response.code() == 401 || response.code() == 403) {
                            new ErrorDialog(getContext(), messageCallback, true, response.isSuccessful(), spliceMessage, 0);
                        } else {
                            new ErrorDialog(getContext(), messageCallback, false, false, null, 0);
                        }
                    }

                    ((MainActivity) getActivity()).hideLoading();
                }
            }

            @Override
            public void onFailure(Call<PayWayResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                ApiClient.logResponse("CourseInfoFragment", "Response", "GetCourseAvailablePayWay", "",
                        "", t.getMessage());

                AppLog.log("CourseInfoFragment", "onFailure " + t.getMessage());

                new ErrorDialog(getContext(), messageCallback, false, false, null, 0);

                ((MainActivity) getActivity()).hideLoading();
            }
        });
    }

    /**
     * Static result of the user-payments call, read by tryBooking, saveBookingPayments and all the
     * point helpers through index positions in getPayments().
     */
    public static UserPaymentsResponse userPayments;
    /**
     * Second step of the chain. It sends brand, schedule and member ids with a fixed 10 as the
     * last argument. On success it stores userPayments, saves the raw JSON to preferences and
     * calls tryBooking. After every onResponse branch it hides the loader that loadAvailablePayWay
     * showed.
     */
    private void loadUserPayments() {
        ApiClient.init();
        API_command client = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("CourseInfoFragment", "GetUserAvailablePayments");
        // The member id comes from global config, so the payments returned belong to the logged-in
        // member.
        client.getUserAvailablePayments(AppConfig.brandId, scheduleId, AppConfig.memberId, 10).enqueue(new Callback<UserPaymentsResponse>() {
            @Override
            public void onResponse(Call<UserPaymentsResponse> call, Response<UserPaymentsResponse> response) {
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    if (response.errorBody() != null) {
                        String spliceMessage = "";
                        try {
                            spliceMessage = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        ApiClient.logResponse("CourseInfoFragment", "Response", "GetUserAvailablePayments", response.raw().request().url().toString(),
                                String.valueOf(response.code()), spliceMessage);

                        AppLog.log("CourseInfoFragment", spliceMessage);
                    } else {
                        if (response.errorBody() == null) {
                            String spliceMessage = "";
                            if (response.body() != null) {
                                try {
                                    spliceMessage = new Gson().toJson(response.body());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            ApiClient.logResponse("CourseInfoFragment", "Response", "GetUserAvailablePayments", response.raw().request().url().toString(),
                                    String.valueOf(response.code()), spliceMessage);

                            CacheStore.put(getContext(), "choosePayMethod" + scheduleId, new Gson().toJson(response.body()));

                            userPayments = response.body();

                            // spliceMessage here is the Gson JSON of the body, or "" when the body
                            // was null. The preference entry is written in either case.
                            PrefUtil.putValue(context, "recUserAvailablePaymentsResponse", spliceMessage, "string");

                            // Runs only on this success path. If the payments call fails, no
                            // checkout opens and only the error dialog is shown.
                            tryBooking();
                        }
                    }

                } else {
                    if (!response.isSuccessful()) {
                        String spliceMessage = "";
                        if (response.errorBody() != null) {
                            try {
                                spliceMessage = response.errorBody().string();

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        ApiClient.logResponse("CourseInfoFragment", "Response", "GetUserAvailablePayments", response.raw().request().url().toString(),
                                String.valueOf(response.code()), spliceMessage);

                        if (response.code() == 400 || response.code() == 401 || response.code() == 403) {
                            new ErrorDialog(getContext(), messageCallback, true, response.isSuccessful(), spliceMessage, 0);
                        } else {
                            new ErrorDialog(getContext(), messageCallback, false, false, null, 0);
                        }
                    }

                }
                ((MainActivity) getActivity()).hideLoading();
            }

            @Override
            public void onFailure(Call<UserPaymentsResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                ApiClient.logResponse("CourseInfoFragment", "Response", "GetUserAvailablePayments", "",
                        "", t.getMessage());

                AppLog.log("CourseInfoFragment", "onFailure " + t.getMessage());

                new ErrorDialog(getContext(), messageCallback, false, false, null, 0);

                ((MainActivity) getActivity()).hideLoading();
            }

        });
    }

    /**
     * Stays null until the first successful partner response. saveBookingPayments tolerates null
     * by writing an empty partnerList array.
     */
    public static ArrayList<UserPartner> userPartnerList;

    /**
     * Runs alongside loadAvailablePayWay from handleBookingClick. It neither shows the loader nor
     * hides it on a response; only its onFailure path calls hideLoading.
     */
    private void loadPartnerList() {
        ApiClient.init();
        API_command client = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("CourseInfoFragment", "GetUserPartnerList");
        client.getUserPartnerList(AppConfig.brandId, AppConfig.memberId).enqueue(new Callback<ArrayList<UserPartner>>() {
            @Override
            public void onResponse(Call<ArrayList<UserPartner>> call, Response<ArrayList<UserPartner>> response) {
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    if (response.errorBody() != null) {
                        String spliceMessage = "";
                        try {
                            spliceMessage = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        ApiClient.logResponse("CourseInfoFragment", "Response", "GetUserPartnerList", response.raw().request().url().toString(),
                                String.valueOf(response.code()), spliceMessage);

                        AppLog.log("CourseInfoFragment", spliceMessage);


                    } else {
                        if (response.errorBody() == null) {
                            String spliceMessage = "";
                            if (response.body() != null) {
                                try {
                                    spliceMessage = new Gson().toJson(response.body());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            ApiClient.logResponse("CourseInfoFragment", "Response", "GetUserPartnerList", response.raw().request().url().toString(),
                                    String.valueOf(response.code()), spliceMessage);

                            // The partner list JSON is stored under the pay-method cache key
                            // shared with the other two booking calls.
                            CacheStore.put(getContext(), "choosePayMethod" + scheduleId, new Gson().toJson(response.body()));

                            // Replaces the previous static list only on this path. Errors leave
                            // whatever list an earlier call stored.
                            userPartnerList = response.body();
                        }
                    }

                } else {
                    if (!response.isSuccessful()) {
                        String spliceMessage = "";
                        if (response.errorBody() != null) {
                            try {
                                spliceMessage = response.errorBody().string();

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        ApiClient.logResponse("CourseInfoFragment", "Response", "GetUserPartnerList", response.raw().request().url().toString(),
                                String.valueOf(response.code()), spliceMessage);

                        if (response.code() == 400 || response.code() == 401 || response.code() == 403) {
                            new ErrorDialog(getContext(), messageCallback, true, response.isSuccessful(), spliceMessage, 0);
                        } else {
                            new ErrorDialog(getContext(), messageCallback, false, false, null, 0);
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<ArrayList<UserPartner>> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                ApiClient.logResponse("CourseInfoFragment", "Response", "GetUserPartnerList", "",
                        "", t.getMessage());

                AppLog.log("CourseInfoFragment", "onFailure " + t.getMessage());

                new ErrorDialog(getContext(), messageCallback, false, false, null, 0);

                ((MainActivity) getActivity()).hideLoading();
            }
        });
    }

    /**
     * Read from the "SCHEDULE_ID" argument in onAttach, defaulting to "". It is replaced when a
     * schedule is picked from the teacher picker. Every request and cache key in this class
     * includes it.
     */
    private String scheduleId;

    /**
     * The last response that was bound, or one handed in through setCourseData. The booking flow,
     * phone dial, picker and cancel handler all read it.
     */
    private EveryWeekCourseInfoResponse courseInfo;

    /**
     * Drives the collapsing-header animation. The theme colour components are parsed once, when
     * this listener object is created.
     */
    private AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        int red = Color.red(Color.parseColor(AppConfig.themeColor));
        int green = Color.green(Color.parseColor(AppConfig.themeColor));
        int blue = Color.blue(Color.parseColor(AppConfig.themeColor));

        final DecimalFormat percentFormat = new DecimalFormat("0%");

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // Progress runs from 0 when fully expanded to 1 when fully collapsed. Example: scroll
            // range 300 and offset -150 give 150 / 300 = 0.5.
            float offsetProgress = Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange();

            // Each channel moves linearly from white toward the theme colour. Example: a red of 32
            // at progress 0.5 gives 255 - (int)(223 * 0.5) = 255 - 111 = 144.
            int colorRed = 255 - (int) ((255 - red) * offsetProgress);
            int colorGreen = 255 - (int) ((255 - green) * offsetProgress);
            int colorBlue = 255 - (int) ((255 - blue) * offsetProgress);

            ViewStyler.setImageTint(cancelImage, Color.argb(255, colorRed, colorGreen, colorBlue));

            // The toolbar background fades in with progress. Example: alpha is Math.round(255 *
            // 0.5) = 128 at the halfway point.
            ViewStyler.setBackgroundTint(toolbar, ColorUtils.setAlphaComponent(getContext().getResources().getColor(R.color.color_toolbar_background), Math.round(255 * offsetProgress)));

            // The toolbar title and subtitle fade in while the large in-body name, open title and
            // open time fade out, so only one set is visible at either end.
            titleText.setAlpha(offsetProgress);
            subTitleText.setAlpha(offsetProgress);
            nameText.setAlpha(1 - offsetProgress);
            openTitleText.setAlpha(1 - offsetProgress);
            openTimeText.setAlpha(1 - offsetProgress);

            // Slides the body up by the combined height of the three fading header texts, scaled
            // by progress. At full collapse it has moved exactly that total height.
            bodyLayout.setTranslationY(-(nameText.getHeight() + openTimeText.getHeight() + openTitleText.getHeight()) * offsetProgress);
        }
    };

    /**
     * Fills every view from one schedule response and records it in courseInfo. A null argument,
     * such as an empty cache, changes nothing.
     */
    private void bindCourseInfo(EveryWeekCourseInfoResponse info) {
        // Only a non-null response updates the screen, so callers can pass a cache read that may
        // fail without checking it.
        if (info != null) {
            this.courseInfo = info;

            // Only the first picture is shown. An empty picture list keeps whatever image was
            // shown before.
            if (info.getPictures().size() > 0) {
                coursePicture.setImageURI(info.getPictures().get(0).getUrl());
            }

            titleText.setText(info.getTitle());
            titleText.setVisibility(!TextUtils.isEmpty(info.getTitle()) ? View.VISIBLE : View.GONE);
            // getSubTitles must hold at least two entries, or get(1) throws. The toolbar subtitle
            // joins both with a space and hides only when both are empty.
            subTitleText.setText(info.getSubTitles().get(0) + " " + info.getSubTitles().get(1));
            subTitleText.setVisibility((!TextUtils.isEmpty(info.getSubTitles().get(0)) || !TextUtils.isEmpty(info.getSubTitles().get(1))) ? View.VISIBLE : View.GONE);

            nameText.setText(info.getTitle());
            openTitleText.setText(info.getSubTitles().get(0));
            openTimeText.setText(info.getSubTitles().get(1));

            // The second subtitle doubles as the booking-open time text. checkBookingOpen parses
            // it to set canBook.
            checkBookingOpen(info.getSubTitles().get(1));

            // The pay icon is shown only when there are pay tags, and the tag adapter is refilled
            // in either case.
            payIcon.setVisibility((info.getPayTags().isEmpty()) ? View.GONE : View.VISIBLE);
            payTagAdapter.setItems(info.getPayTags());

            // The store name is always set but is visible only when AppConfig.isMultiStore is
            // true.
            storeNameText.setVisibility(AppConfig.isMultiStore ? View.VISIBLE : View.GONE);
            storeNameText.setText(info.getStoreName());
            classroomText.setText(info.getClassroom());
            freeSeatText.setText(info.getFreeSeat());

            courseTagAdapter.setItems(info.getCourseTags());

            // A null booking list leaves the previous list and its visibility untouched. An empty
            // list hides the list and both separator lines.
            if (info.getBookingList() != null) {
                topLine.setVisibility((info.getBookingList().isEmpty()) ? View.GONE : View.VISIBLE);
                bottomLine.setVisibility((info.getBookingList().isEmpty()) ? View.GONE : View.VISIBLE);
                appointmentList.setVisibility((info.getBookingList().isEmpty()) ? View.GONE : View.VISIBLE);
                appointmentAdapter.setBookings(info.getBookingList());
            }

            // Html.fromHtml with a mode flag exists from API 24 (N). Older devices use the
            // one-argument overload.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                memoText.setText(Html.fromHtml(info.getMemo(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                memoText.setText(Html.fromHtml(info.getMemo()));
            }

            teacherNameText.setText(info.getTeacherName());
            scheduleDateText.setText(info.getScheduleDate());
            scheduleTimeText.setText(info.getScheduleTime());

            // The server decides the button's label and enabled state. Its targetView later
            // selects the click action in handleBookingClick.
            bookingButton.setText(info.getButton().getTitle());
            bookingButton.setEnabled(info.getButton().isIsEnabled());

            // Publishes the bound schedule's id through global config for code outside this class.
            AppConfig.lastCourseId = info.getId();

        }
    }

    // Opens checkout when the user can pay with a held point type or online purchase is offered.
    private void tryBooking() {
        // needToAdd starts true and becomes false once any payment with a matching custom point
        // has enough total points. Example: a course cost of 2 against point amounts 1 and 3 gives
        // a total of 4 ≥ 2, so no top-up is needed.
        boolean needToAdd = true;

        // Payments with an empty customPointId are skipped. Only those that name a custom point
        // can match the course's pay ways.
        for (int i = 0; i < userPayments.getPayments().size(); i++) {
            String customPointId = userPayments.getPayments().get(i).getCustomPointId();

            if (!TextUtils.isEmpty(customPointId)) {
                // The inner loop stops at the first course custom point whose id matches, whether
                // or not the balance covers it.
                for (int j = 0; j < coursePayWay.getCustomPoints().size(); j++) {
                    if (customPointId.equals(coursePayWay.getCustomPoints().get(j).getCustomPointId())) {

                        int pointCost = coursePayWay.getCustomPoints().get(j).getCost();
                        int availablePoints = getTotalPoints(i);

                        if (availablePoints >= pointCost) {
                            needToAdd = false;
                        }

                        break;
                    }
                }
            }

        }

        // The maxBooking check runs after the affordability scan. A value of 0 shows the limit
        // toast and stops before any dialog or checkout.
        if (userPayments.getMaxBooking() == 0) {
            Toast.makeText(context, "超越使用者可預約人數上限", Toast.LENGTH_SHORT).show();
            return;
        }

        // Without enough points, checkout still opens if online payment is offered. With neither,
        // an error dialog is built from a fixed JSON string. Both checkout paths store the payment
        // options first.
        if (needToAdd) {
            // A null online payment means the course cannot be bought online, so the only result
            // left is the error dialog.
            if (coursePayWay.getOnlinePayment() == null) {
                new ErrorDialog(getContext(), messageCallback, true, false, "{\"errorCode\":-10023,\"message\":{\"type\":0,\"title\":\"餘額不足\",\"content\":null,\"buttons\":null}}", 0);
            } else {
                saveBookingPayments();
                ((MainActivity) getActivity()).showCheckout(scheduleId, courseInfo.getTitle(), courseInfo.getPointName(), courseInfo.getPointCost());
            }
        } else {
            saveBookingPayments();
            ((MainActivity) getActivity()).showCheckout(scheduleId, courseInfo.getTitle(), courseInfo.getPointName(), courseInfo.getPointCost());
        }
    }

    /**
     * Greedily takes point ids in list order until the accumulated amount reaches maxCount,
     * including the point that crosses it. Example: maxCount 3 and amounts [2, 2, 5] take the
     * first two ids, because the count reaches 4 ≥ 3.
     */
    private List<String> getAvailablePointIds(int maxCount, int index) {
        List<String> bookingPointIds = new ArrayList<String>();
        int count = 0;
        // Reset on each call, so the flag only describes the points chosen for this payment and
        // booking count.
        hasPartnerBooking = false;

        // The loop stops early once count ≥ maxCount. With maxCount 0 or less, no ids are
        // returned.
        for (int i = 0; i < userPayments.getPayments().get(index).getPoints().size() && count < maxCount; i++) {
            count += userPayments.getPayments().get(index).getPoints().get(i).getAmount();
            if (userPayments.getPayments().get(index).getPoints().get(i).isInactive()) {
                hasPartnerBooking = true;
            }

            // Ids are added even when their amount is 0, as long as the running count is still
            // below maxCount.
            bookingPointIds.add(userPayments.getPayments().get(index).getPoints().get(i).getPointId());
        }


        return bookingPointIds;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone and returns epoch
     * milliseconds. Unparseable text returns 0 after the stack trace is printed.
     */
    public static long parseDateTime(String datetime) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;

        // 0 is the failure value. getEarliestExpireDate and checkBookingOpen treat it specially.
        long datetimeLong = 0;
        try {
            date = dateFormat.parse(datetime);
            datetimeLong = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return datetimeLong;
    }

    /**
     * Keeps only the part before the first space and turns dashes into slashes, so "yyyy-MM-dd
     * HH:mm:ss" text becomes "yyyy/MM/dd". Null or empty input gives "".
     */
    private String formatDate(String date) {
        if (!TextUtils.isEmpty(date)) {
            // split(" ") on text without a space returns the whole string as element 0, so a
            // date-only value passes through with only its dashes replaced.
            String[] splitStr = date.split(" ");
            date = splitStr[0].replace("-", "/");
        } else {
            date = "";
        }

        return date;
    }

    /**
     * Returns the earliest expiry among the payment's points whose validType is "IMMEDIATELY" and
     * whose expire date is non-empty, formatted as yyyy/MM/dd.
     */
    private String getEarliestExpireDate(int index) {
        String expireDate = "";
        long chosenExpireDate = 0;
        for (int i = 0; i < userPayments.getPayments().get(index).getPoints().size(); i++) {
            // getValidType() is compared by calling equals on it, so every point in this payment
            // must carry a non-null validType.
            if (userPayments.getPayments().get(index).getPoints().get(i).getValidType().equals("IMMEDIATELY")) {
                if (!TextUtils.isEmpty(userPayments.getPayments().get(index).getPoints().get(i).getExpireDate())) {
                    long currentExpiretDate = parseDateTime(userPayments.getPayments().get(index).getPoints().get(i).getExpireDate());

                    // 0 marks both "nothing chosen yet" and a failed parse. An expiry that failed
                    // to parse is replaced by the next valid one instead of winning as the
                    // minimum.
                    if (chosenExpireDate == 0 || currentExpiretDate < chosenExpireDate) {
                        chosenExpireDate = currentExpiretDate;
                    }
                }
            }

            // This runs on every iteration, so the returned text reflects the state after the last
            // point. If no point qualifies, it stays "".
            expireDate = chosenExpireDate == 0 ? "" : formatTime(chosenExpireDate, "yyyy/MM/dd");

        }

        return expireDate;
    }

    /**
     * Free seats are total minus used, taken from the pay-way response rather than the course
     * info. saveBookingPayments writes this number into three JSON fields.
     */
    private int getFreeSeatCount() {
        return coursePayWay.getTotalSeats() - coursePayWay.getUsedSeats();
    }

    /**
     * Maps the period code D, W, M or Y to its single-character display unit. Any other code
     * returns null, and a null code throws NullPointerException, because switch on a null String
     * does.
     */
    private String getPeriodUnitName(String periodChar) {
        switch (periodChar) {
            case "D":
                return "日";
            case "W":
                return "週";
            case "M":
                return "月";
            case "Y":
                return "年";
        }

        // A null result is concatenated into validityDescription as the text "null".
        return null;
    }

    /**
     * Sums getAmount over all points of the payment at index. A payment with no points gives 0,
     * which only covers a cost of 0 or less.
     */
    private int getTotalPoints(int index) {
        int total = 0;

        for (int i = 0; i < userPayments.getPayments().get(index).getPoints().size(); i++) {
            total += userPayments.getPayments().get(index).getPoints().get(i).getAmount();
        }

        return total;
    }

    // Builds the payment options per booking count for the checkout screen and stores them as JSON.
    private void saveBookingPayments() {
        try {
            JSONObject json = new JSONObject();
            // The free-seat count is written three times: as the app free-seat count, the maximum
            // payable count and the minimum booking count.
            int freeSeatCount = getFreeSeatCount();
            json.put("maxBooking", userPayments.getMaxBooking());
            json.put("appFreeSeat", freeSeatCount);
            json.put("exceedBookingMessage", "此欄位沒使用");
            json.put("canMultiBooking", true);
            json.put("canPayMax", freeSeatCount);
            // Two fields in this object receive a fixed placeholder text instead of data.
            json.put("minBooking", freeSeatCount);
            json.put("minBookingNotice", "此欄位沒使用");

            JSONArray jsonArray2 = new JSONArray();
            // Partners come from the static list filled by loadPartnerList. That call runs in
            // parallel with the pay-way chain, so the list may still hold an earlier response, or
            // none yet, when this runs.
            for (int i = 0; userPartnerList != null && i < userPartnerList.size(); i++) {
                String partnerName = userPartnerList.get(i).getName();
                String partnerIdentity = userPartnerList.get(i).getUserId();
                String partnerId = userPartnerList.get(i).getPartnerId();
                JSONObject partnerInfo = new JSONObject();
                partnerInfo.put("name", partnerName);
                partnerInfo.put("partnerId", partnerId);
                partnerInfo.put("partnerIdOnly", partnerId);
                partnerInfo.put("userID", partnerIdentity);
                jsonArray2.put(i, partnerInfo);
            }

            json.put("partnerList", jsonArray2);

            JSONArray jsonArray = new JSONArray();
            // Builds one entry per booking count from 1 to maxBooking. Each entry lists the
            // options that can pay for that many bookings, and maxBooking 0 yields an empty array.
            for (int i = 0; i < userPayments.getMaxBooking(); i++) {
                JSONObject arrayItem = new JSONObject();
                arrayItem.put("bookingCount", i + 1);
                arrayItem.put("pointList", new JSONArray());
                JSONArray customPointList = new JSONArray();

                for (int j = 0; j < userPayments.getPayments().size(); j++) {
                    String customPointId = userPayments.getPayments().get(j).getCustomPointId();
                    if (!TextUtils.isEmpty(customPointId)) {
                        // As in tryBooking, only the first course custom point with a matching id
                        // is checked for each payment.
                        for (int k = 0; k < coursePayWay.getCustomPoints().size(); k++) {
                            if (customPointId.equals(coursePayWay.getCustomPoints().get(k).getCustomPointId())) {

                                // The required cost grows with the booking count. Example: a unit
                                // cost of 2 for count i+1 = 3 needs 6 points.
                                int pointCost = coursePayWay.getCustomPoints().get(k).getCost() * (i + 1);
                                int availablePoints = getTotalPoints(j);

                                // An option is added only when the balance covers the scaled cost.
                                // An unaffordable payment is left out of this count's list,
                                // because the outer break below ends the search.
                                if (availablePoints >= pointCost) {
                                    // Must run before fillDescription and the pointName and
                                    // pointCost fields. It sets the pointType, pointTypeName and
                                    // pointUnit they read.
                                    setPointTypeInfo(coursePayWay.getCustomPoints().get(k).getPointType());

                                    int calcPointCost = coursePayWay.getCustomPoints().get(k).getCost();
                                    // For "hour" points the unit cost is integer-divided by 60 for
                                    // display. Example: 90 becomes 1 and 59 becomes 0. The
                                    // affordability check above still uses the undivided cost.
                                    if (coursePayWay.getCustomPoints().get(k).getPointType().equals("hour")) {
                                        calcPointCost = calcPointCost / 60;
                                    }

                                    JSONObject subObj = new JSONObject();
                                    subObj.put("pointType", pointType);
                                    subObj.put("custPointId", coursePayWay.getCustomPoints().get(k).getCustomPointId());

                                    String pointName = coursePayWay.getCustomPoints().get(k).getName();
                                    subObj.put("pointName", pointName + " " + pointTypeName);

                                    // The display cost is the divided unit cost times the count
                                    // plus the unit. Example: unit cost 1 at count 3 gives "3 "
                                    // followed by the unit.
                                    String pointCostStr = (calcPointCost * (i + 1)) + " " + pointUnit;
                                    subObj.put("pointCost", pointCostStr);

                                    subObj.put("pointCostOnly", calcPointCost * (i + 1));

                                    // Computes the validity text for payment j into
                                    // validityDescription, using the pointUnit that
                                    // setPointTypeInfo just set.
                                    fillDescription(j);

                                    String description = validityDescription;
                                    subObj.put("description", description);
                                    subObj.put("descriptionAll", "此欄位沒使用");
                                    subObj.put("descriptionFirstButTotal", description);
                                    subObj.put("hasEnoughPoint", true);

                                    // Passes the full undivided cost for this count. Besides the
                                    // ids to spend, it leaves hasPartnerBooking describing the
                                    // chosen points.
                                    List<String> bookingPointIds = getAvailablePointIds(pointCost, j);
                                    JSONArray availablePointIds = new JSONArray();

                                    for (int l = 0; l < bookingPointIds.size(); l++) {
                                        availablePointIds.put(bookingPointIds.get(l));
                                    }

                                    subObj.put("availablePointIds", availablePointIds);

                                    // The confirm-dialog JSON is parsed on every affordable
                                    // option, but it is only attached when a chosen point is
                                    // inactive.
                                    JSONObject alertJson = new JSONObject("{\"errorCode\":-10077,\"message\":{\"buttons\":[{\"androidAction\":\"V\",\"title\":\"取消\"},"
                                            + "{\"action\":\"API\",\"androidAction\":\"V\",\"targetView\":\"addBooking\",\"title\":\"確定\"}],\"content\":\"\",\"title\":"
                                            + "\"將啟用新票券完成預約\",\"type\":1}}");
                                    // hasPartnerBooking here comes from the getAvailablePointIds
                                    // call just above, for this payment and this count.
                                    if (hasPartnerBooking) {
                                        subObj.put("alertDialog", alertJson);
                                    }

                                    // Putting at the current length appends the option to the end
                                    // of this count's list.
                                    customPointList.put(customPointList.length(), subObj);

                                    break;
                                }

                                // Ends the custom-point scan for this payment after the first
                                // matching id, whether or not an option was added.
                                break;
                            }

                        }
                    }
                }

                // When online payment is offered, an online option is appended for every booking
                // count, after any point options.
                if (coursePayWay.getOnlinePayment() != null) {
                    int pointCost = coursePayWay.getOnlinePayment().getPrice();
                    int creditPrice = coursePayWay.getOnlinePayment().getCreditPrice();
                    // A non-zero credit price replaces the base price. Example: price 300 and
                    // credit price 250 at count 2 give 500.
                    if (creditPrice != 0) {
                        pointCost = creditPrice;
                    }

                    JSONObject subObj = new JSONObject();
                    subObj.put("pointType", 0);
                    subObj.put("custPointId", "");
                    subObj.put("pointName", "線上購買");
                    subObj.put("pointCost", String.format("%d 元", pointCost * (i + 1)));
                    subObj.put("pointCostOnly", pointCost * (i + 1));
                    subObj.put("description", "線上購買預約課程");
                    subObj.put("descriptionAll", "此欄位沒使用");
                    subObj.put("descriptionFirstButTotal", "線上購買預約課程");
                    // org.json's put with a null value removes the key, so the online option has
                    // no alertDialog and no availablePointIds key.
                    subObj.put("alertDialog", null);
                    subObj.put("hasEnoughPoint", true);
                    subObj.put("availablePointIds", null);

                    customPointList.put(customPointList.length(), subObj);
                }

                arrayItem.put("customPointList", customPointList);
                jsonArray.put(i, arrayItem);
            }

            json.put("bookingCountToPointList", jsonArray);

            // The whole structure is saved as one string under "recAvailablePayment". If any put
            // throws JSONException, nothing is saved and the error is dropped.
            PrefUtil.putValue(context, "recAvailablePayment", json.toString(), "string");
        } catch (JSONException e) {
        }
    }

    /**
     * Formats epoch milliseconds with the given pattern in the default time zone and locale.
     * getEarliestExpireDate uses it with "yyyy/MM/dd".
     */
    public static String formatTime(long datetime, String dateFormat) {
        DateFormat formatter = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(datetime);
        String formatterTime = formatter.format(calendar.getTime());
        return formatterTime;
    }

    /**
     * Writes validityDescription for the payment at index. "package" payments describe their first
     * point's remaining count and period, "hour" payments describe total points / 60 and the
     * earliest expiry, and all other types use getRemaining.
     */
    private void fillDescription(int index) {
        if (userPayments.getPayments().get(index).getPointType().equals("package")) {
            if (userPayments.getPayments().get(index).getPoints().size() > 0) {
                // Package descriptions look only at the first point in the list. A package payment
                // with no points leaves the previous description.
                int pointAmount = userPayments.getPayments().get(index).getPoints().get(0).getRemainingCount();
                String periodChar = getPeriodUnitName(userPayments.getPayments().get(index).getPoints().get(0).getPeriodUnit());
                String startDate = formatDate(userPayments.getPayments().get(index).getPoints().get(0).getStartDate());
                String endDate = formatDate(userPayments.getPayments().get(index).getPoints().get(0).getEndDate());

                // Unlimited packages show only the expiry date and ignore the remaining count and
                // period.
                if (userPayments.getPayments().get(index).getPoints().get(0).isUnlimited()) {
                    String expireDate = formatDate(userPayments.getPayments().get(index).getPoints().get(0).getExpireDate());
                    validityDescription = "不限堂數、" + expireDate + " 到期";
                } else {
                    // A daily period shows only the end date. Longer periods show the start and
                    // end dates joined by " - ".
                    if (userPayments.getPayments().get(index).getPoints().get(0).getPeriodUnit().equals("D")) {
                        validityDescription = "當" + periodChar + "：剩餘 " + pointAmount + " 堂、期間 " + endDate;
                    } else {
                        validityDescription = "當" + periodChar + "：剩餘 "
                                + pointAmount + " "
                                + "堂、期間 "
                                + startDate + " - "
                                + endDate;
                    }
                }
            }
        } else {
            // Hour payments use the summed points divided by 60 and the earliest immediate expiry.
            // Example: points totalling 150 show 2.
            if (userPayments.getPayments().get(index).getPointType().equals("hour")) {
                // getPoints().get(0) below requires at least one point. This branch has no size
                // check, unlike the package branch.
                int pointAmount = getTotalPoints(index) / 60;

                String dateTime = getEarliestExpireDate(index);

                // Only the first point's validity type and inactive flag are used, even when later
                // points differ.
                String validType = userPayments.getPayments().get(index).getPoints().get(0).getValidType();
                boolean isActivation = userPayments.getPayments().get(index).getPoints().get(0).isInactive();
                String isActivationDesc = isActivation ? "尚未啟用" : "剩餘 " + pointAmount + " " + pointUnit;

                // Both the expiry types and the two custom types end in the expiry date. A
                // validType outside the five listed cases leaves the previous description.
                switch (validType) {
                    case "IMMEDIATELY":
                        validityDescription = isActivationDesc + "、" + dateTime + " 到期";
                        break;
                    case "BOOKING":
                        validityDescription = isActivationDesc + "、" + "首次預約啟用";
                        break;
                    case "ATTEND":
                        validityDescription = isActivationDesc + "、" + "首次上課日啟用";
                        break;
                    case "ADMIN_CUSTOM":
                    case "CUSTOM":
                        validityDescription = isActivationDesc + "、" + dateTime + " 到期";
                        break;
                }
            } else {
                // Other payment types show the payment-level remaining value instead of summing
                // points. Permanent points skip the validity switch.
                int pointAmount = userPayments.getPayments().get(index).getRemaining();

                if (userPayments.getPayments().get(index).getPoints().size() > 0) {
                    // With no points, this branch sets nothing and validityDescription keeps its
                    // last value.
                    if (userPayments.getPayments().get(index).getPoints().get(0).isPermanent()) {
                        validityDescription = "剩餘" + pointAmount + pointUnit + "、永久有效";
                    } else {

                        String validType = userPayments.getPayments().get(index).getPoints().get(0).getValidType();
                        String packageId = userPayments.getPayments().get(index).getPointType();
                        String expireDate = formatDate(userPayments.getPayments().get(index).getPoints().get(0).getExpireDate());
                        boolean isActivation = userPayments.getPayments().get(index).getPoints().get(0).isInactive();
                        String isActivationDesc = isActivation ? "尚未啟用" : "剩餘 " + pointAmount + " " + pointUnit;

                        switch (validType) {
                            case "IMMEDIATELY":
                                validityDescription = isActivationDesc + "、" + expireDate + " 到期";
                                break;
                            case "BOOKING":
                                validityDescription = isActivationDesc + "、" + "首次預約啟用";
                                break;
                            case "ATTEND":
                                validityDescription = isActivationDesc + "、" + "首次上課日啟用";
                                break;
                            case "ADMIN_CUSTOM":
                            case "CUSTOM":
                                validityDescription = isActivationDesc + "、" + expireDate + " 到期";
                                break;
                        }

                    }

                }

            }
        }

    }
    /**
     * Reads the open time as the text before " - ", turns slashes into dashes and appends ":00"
     * for parseDateTime. Example: "yyyy/MM/dd HH:mm - …" becomes "yyyy-MM-dd HH:mm:00".
     */
    private void checkBookingOpen(String openTime) {
        canBook = false;
        // Text without " - " is used whole, because split returns the full string as element 0.
        String dateStr = openTime.split(" - ")[0];
        dateStr = dateStr.replace("/", "-") + ":00";
        long canBookTime = parseDateTime(dateStr);

        // Booking opens once the current time reaches the parsed time. A parse failure yields 0,
        // which any current time passes, so canBook becomes true.
        if (System.currentTimeMillis() >= canBookTime) {
            canBook = true;
        }
    }
    /**
     * Maps the custom point type string to a numeric code, a display name and a unit. The code
     * goes into the checkout JSON as pointType. Unknown strings leave all three fields at their
     * previous values.
     */
    private void setPointTypeInfo(String pointTypeStr) {
        switch (pointTypeStr) {
            case "onlinePoint":
                pointType = 0;
                pointTypeName = "線上購買";
                pointUnit = "元";
                break;
            case "point":
                pointType = 1;
                pointTypeName = "點數";
                pointUnit = "點";
                break;
            case "count":
                pointType = 2;
                pointTypeName = "堂數";
                pointUnit = "堂";
                break;
            case "hour":
                pointType = 3;
                pointTypeName = "時數";
                pointUnit = "小時";
                break;
            case "package":
                pointType = 4;
                pointTypeName = "套票";
                pointUnit = "堂";
                break;
            case "couponPoint":
                pointType = 5;
                pointTypeName = "優惠券-點數";
                pointUnit = "點";
                break;
            case "couponCount":
                pointType = 6;
                pointTypeName = "優惠券-堂數";
                pointUnit = "堂";
                break;
            case "couponHour":
                pointType = 7;
                pointTypeName = "優惠券-時數";
                pointUnit = "小時";
                break;
            case "privatePoint":
                pointType = 8;
                pointTypeName = "私人課-點數";
                pointUnit = "點";
                break;
            case "privateCount":
                pointType = 9;
                pointTypeName = "私人課-堂數";
                pointUnit = "堂";
                break;
            case "privateHour":
                pointType = 10;
                pointTypeName = "私人課-時數";
                pointUnit = "小時";
                break;
            case "privatePackage":
                pointType = 11;
                pointTypeName = "私人課-套票";
                pointUnit = "堂";
                break;
            case "privateCouponPoint":
                pointType = 12;
                pointTypeName = "私人課-優惠券-點數";
                pointUnit = "點";
                break;
            case "privateCouponCount":
                pointType = 13;
                pointTypeName = "私人課-優惠券-堂數";
                pointUnit = "堂";
                break;
            case "privateCouponHour":
                pointType = 14;
                pointTypeName = "私人課-優惠券-時數";
                pointUnit = "時";
                break;
        }
    }
    /**
     * One listener serves the booking button, the close icon and the teacher name, dispatching on
     * view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        // One login dialog instance is reused for every booking tap while this listener exists.
        final LoginDialogFragment loginDialog = new LoginDialogFragment();

        @Override
        public void onClick(final View view) {
            switch (view.getId()) {
                case R.id.btn_booking:
                    // Disabled at once to block repeat taps. Each path below re-enables it in its
                    // own way, some only after a dialog or request ends.
                    view.setEnabled(false);
                    // The course id is stored before the login check, so it is in preferences
                    // whichever path follows.
                    PrefUtil.putValue(getContext(), "pCourseID", courseInfo.getCourseId(), "string");
                    // A missing "sessionId" preference means no login. The dialog is anchored to
                    // the tapped button, and only onCancel or a finished login with isShow true
                    // re-enables it.
                    if (PrefUtil.get(getContext(), "sessionId", "string") == null) {
                        Analytics.getInstance().getTracker().track(AnalyticsEvent.CourseRsv_BookBtn_Login);
                        loginDialog.setAnchorView(view);
                        loginDialog.setDialogCallback(new LoginDialogCallback() {
                            @Override
                            public void onCancel() {
                                view.setEnabled(true);
                            }

                            @Override
                            public void onLoginFinished(boolean isShow) {
                                // After login the course is reloaded, so the button state and
                                // bookings reflect the logged-in member.
                                if (isShow) {
                                    loadCourseInfo();
                                    view.setEnabled(true);
                                }
                            }
                        });
                        loginDialog.show(getChildFragmentManager(), "CourseInfoFragment");
                    } else {
                        handleBookingClick(view);
                    }
                    break;
                // Closing delegates to the activity's back handling instead of removing the
                // fragment here.
                case R.id.img_cancel:
                    Analytics.getInstance().getTracker().track(AnalyticsEvent.CourseRsv_Close);
                    getActivity().onBackPressed();
                    break;
                // The picker is seeded with the current teacher id and name. Picking a schedule
                // replaces scheduleId and reloads, so this same screen switches to the chosen
                // schedule.
                case R.id.textview_teacher_name:
                    Analytics.getInstance().getTracker().track(AnalyticsEvent.CourseRsv_Trainer);
                    ((MainActivity) getActivity()).showPicker(BaseDialogFragment.PickerType.TEACHER, courseInfo.getTeacherId(), teacherNameText.getText().toString(), null, null, null, null, new ResultCallback<CourseAdapter.CourseItem>() {
                        @Override
                        public void onResult(CourseAdapter.CourseItem itemData) {
                            // 點選單堂課程
                            scheduleId = itemData.getInfo().getScheduleId();
                            // The reload runs with the new scheduleId, so its request and cache
                            // key point at the picked schedule.
                            loadCourseInfo();
                        }
                    });
                    break;
            }
        }

        // Only reached when a session exists. It dispatches on the server-provided targetView
        // string of the course button.
        public void handleBookingClick(View view) {
            // Stops when checkBookingOpen found the open time in the future, showing a toast
            // instead of any action.
            if (!canBook) {
                Toast.makeText(context, context.getResources().getString(R.string.txt_time_is_not_available_to_booking), Toast.LENGTH_SHORT).show();
                return;
            }

            final View bookingView = view;

            // A null targetView becomes "", which falls through to the default booking path.
            String targetView = (courseInfo.getButton().getTargetView() == null) ? "" : courseInfo.getButton().getTargetView().toString();

            switch (targetView) {
                // Dials the course phone number through the shared dialer and re-enables the
                // button immediately.
                case "CallAlertView":
                    PhoneDialer.getInstance().dial(getChildFragmentManager(), courseInfo.getPhone());
                    bookingView.setEnabled(true);
                    break;
                // Shows a confirm dialog. Cancel dismisses and re-enables the button, while
                // confirm hands the button to setFreeSeatNotification, which re-enables it when
                // its request ends.
                case "FreeSeatNotificationAlertView":
                    Analytics.getInstance().getTracker().track(AnalyticsEvent.CourseRsv_NotificationBtn);

                    String notificationTitle = getString(R.string.courseInfo_freeSeat_notification_title);
                    String notificationMessage = getString(R.string.courseInfo_freeSeat_notification_context);
                    List<String> notificationButtons = new ArrayList<>();
                    notificationButtons.clear();
                    notificationButtons.add(getString(R.string.courseInfo_freeSeat_notification_ok));
                    notificationButtons.add(getString(R.string.courseInfo_freeSeat_notification_cancel));

                    DialogBuilder builder = new DialogBuilder();
                    builder.show(getActivity(), messageCallback, notificationTitle, notificationMessage, notificationButtons);

                    // These listeners replace the dialog's own button handlers, so each button
                    // both dismisses the dialog and restores the booking button's state.
                    builder.cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                            bookingView.setEnabled(true);
                        }
                    });

                    // bookingView is passed along so the request can disable it and re-enable it
                    // when it finishes.
                    builder.confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                            setFreeSeatNotification(bookingView);
                        }
                    });

                    break;
                // The cancel request disables and later re-enables the button itself.
                case "cancelFreeSeatNotification":
                    Analytics.getInstance().getTracker().track(AnalyticsEvent.CourseRsv_CancelNotificationBtn);
                    cancelFreeSeatNotification(bookingView);
                    break;
                // Starts both booking calls and re-enables the button immediately, without
                // waiting. Checkout opens later from tryBooking if the pay-way chain succeeds.
                default:
                    Analytics.getInstance().getTracker().track(AnalyticsEvent.CourseRsv_BookBtn);
                    // Runs in parallel with the pay-way chain and only refreshes the static
                    // partner list that saveBookingPayments reads.
                    loadPartnerList();
                    loadAvailablePayWay();
                    bookingView.setEnabled(true);
                    break;
            }

        }
    };


    /**
     * Passed to every ErrorDialog and DialogBuilder in this class. onAction receives the dialog as
     * sender and the tapped TextView as args.
     */
    private ActionCallback messageCallback = new ActionCallback() {
        @Override
        public void onAction(Object sender, Object args) {
            // Builds a DetailItemBinder from the dialog and the two tags stored on the tapped
            // TextView.
            new DetailItemBinder(getContext(), (DialogBuilder) sender, ((TextView) args).getTag(R.id.tag_first), ((TextView) args).getTag(R.id.tag_second));
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Pairs with onResume. Removing the observer stops 500-error events from reloading a paused
     * screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the same observer instance that onResume added.
        DataNotifier.getInstance().deleteObserver(dataObserver);
        AppLog.log("CourseInfoFragment", "[gogo] -  CourseInfoFragment : onPause");
    }

    /**
     * Turns off the free-seat notice for this schedule. On success it shows the server's message
     * title, signals MainFragment's handler with -1 and reloads the course, so the button reflects
     * the new state.
     */
    public void cancelFreeSeatNotification(final View view) {
        // When offline it returns before disabling the view.
        if (!NetworkUtil.checkNetwork(getContext(), 0)) {
            return;
        }

        // The view is disabled before the request. Every response and failure path re-enables it
        // if it is not null.
        view.setEnabled(false);
        ((MainActivity) getActivity()).showLoading();
        ApiClient.init();
        API_command client = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("CourseInfoFragment", "CancelFreeSeatNotificationAPI");
        client.cancelFreeSeatNotification(AppConfig.brandId, scheduleId).enqueue(new Callback<CancelNotificationResponse>() {
            @Override
            public void onResponse(Call<CancelNotificationResponse> call, Response<CancelNotificationResponse> response) {
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    if (response.errorBody() != null) {
                        String spliceMessage = "";
                        try {
                            spliceMessage = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        ApiClient.logResponse("CourseInfoFragment", "Response", "CancelFreeSeatNotificationAPI", response.raw().request().url().toString(),
                                String.valueOf(response.code()), spliceMessage);

                        AppLog.log("CourseInfoFragment", spliceMessage);
                    } else {
                        if (response.errorBody() == null) {
                            String spliceMessage = "";
                            if (response.body() != null) {
                                try {
                                    spliceMessage = new Gson().toJson(response.body());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            ApiClient.logResponse("CourseInfoFragment", "Response", "CancelFreeSeatNotificationAPI", response.raw().request().url().toString(),
                                    String.valueOf(response.code()), spliceMessage);

                            // Success requires a non-null body with a message, because the toast
                            // reads its title directly.
                            Toast.makeText(getContext(), response.body().getMessage().getTitle(), Toast.LENGTH_SHORT).show();

                            // Sends an empty message with what = -1 to MainFragment's static
                            // handler. MainFragment then acts on it.
                            MainFragment.handler.sendEmptyMessage(-1);

                            loadCourseInfo();
                        }
                    }
                } else {
                    if (!response.isSuccessful()) {
                        String spliceMessage = "";
                        if (response.errorBody() != null) {
                            try {
                                spliceMessage = response.errorBody().string();

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        ApiClient.logResponse("CourseInfoFragment", "Response", "CancelFreeSeatNotificationAPI", response.raw().request().url().toString(),
                                String.valueOf(response.code()), spliceMessage);

                        // Uses the same 400/401/403 split as the loaders, but non-auth errors pass
                        // 1 as the last dialog argument instead of 0.
                        if (response.code() == 400 || response.code() == 401 || response.code() == 403) {
                            new ErrorDialog(getContext(), messageCallback, true, response.isSuccessful(), spliceMessage, 0);
                        } else {
                            new ErrorDialog(getContext(), messageCallback, false, false, null, 1);
                        }
                    }


                }

                // The view reference is final and captured by the callback, so it is the same
                // button the user tapped.
                if (view != null) {
                    view.setEnabled(true);

                }
                ((MainActivity) getActivity()).hideLoading();
            }

            @Override
            public void onFailure(Call<CancelNotificationResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                ApiClient.logResponse("CourseInfoFragment", "Response", "CancelFreeSeatNotificationAPI", "",
                        "", t.getMessage());

                AppLog.log("CourseInfoFragment", "onFailure " + t.getMessage());

                // A socket timeout passes 2 as the last dialog argument and other failures pass 1,
                // so the dialog can tell the two apart.
                if (t instanceof SocketTimeoutException) {
                    new ErrorDialog(getContext(), messageCallback, false, false, null, 2);
                } else {
                    new ErrorDialog(getContext(), messageCallback, false, false, null, 1);
                }


                if (view != null) {
                    view.setEnabled(true);
                }
                ((MainActivity) getActivity()).hideLoading();
            }
        });
    }

    /**
     * Stores a response without binding any views. Fields that read courseInfo see it at once, but
     * the screen changes only on the next bindCourseInfo.
     */
    public void setCourseData(EveryWeekCourseInfoResponse info) {
        this.courseInfo = info;
    }

    /**
     * Registers the 500-error observer. If the global closeCourseOnResume flag is set, it
     * schedules closing this screen after a delay.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the removal in onPause, so the observer is registered only between resume and
        // pause.
        DataNotifier.getInstance().addObserver(dataObserver);
        AppLog.log("CourseInfoFragment", "[1.5] -  CourseInfoFragment : onResume");
        // The flag is global and set outside this class. When it is true, a Handler closes the
        // screen after 1000 ms.
        if (AppConfig.closeCourseOnResume) {
            AppLog.log("CourseInfoFragment", "[1.5] -  CourseInfoFragment : close");
            // The Handler is created on the main thread here, so the delayed close also runs on
            // the main thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // The flag is cleared inside the delayed task, before going back, so a later
                    // resume does not close the screen again.
                    AppConfig.closeCourseOnResume = false;
                    getActivity().onBackPressed();
                    Intent intent = new Intent(Actions.ACTION_CLOSE_COURSE_INFO);
                    getActivity().sendBroadcast(intent);
                }
            }, 1000);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.log("CourseInfoFragment", "[gogogo] -  CourseInfoFragment : onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLog.log("CourseInfoFragment", "[gogogo] -  CourseInfoFragment : onStop");
    }


    /**
     * Turns on the free-seat notice for this schedule. On success it shows the server's message
     * title and reloads the course. Errors and failures use the same dialog codes as
     * cancelFreeSeatNotification.
     */
    public void setFreeSeatNotification(final View view) {
        // Passes 1 where the other network checks in this class pass 0.
        if (!NetworkUtil.checkNetwork(getContext(), 1)) {
            return;
        }

        // A null view is accepted, and every enable and disable step here checks for it.
        if (view != null) {
            view.setEnabled(false);
        }
        ((MainActivity) getActivity()).showLoading();
        ApiClient.init();
        API_command client = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("CourseInfoFragment", "SetFreeSeatNotificationAPI");
        client.SetFreeSeatNotification(AppConfig.brandId, scheduleId).enqueue(new Callback<SetNotificationResponse>() {
            @Override
            public void onResponse(Call<SetNotificationResponse> call, Response<SetNotificationResponse> response) {
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    if (response.errorBody() != null) {
                        String spliceMessage = "";
                        try {
                            spliceMessage = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        ApiClient.logResponse("CourseInfoFragment", "Response", "SetFreeSeatNotificationAPI", response.raw().request().url().toString(),
                                String.valueOf(response.code()), spliceMessage);

                        AppLog.log("CourseInfoFragment", spliceMessage);
                    } else {
                        if (response.errorBody() == null) {
                            String spliceMessage = "";

                            if (response.body() != null) {
                                try {
                                    spliceMessage = new Gson().toJson(response.body());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            ApiClient.logResponse("CourseInfoFragment", "Response", "SetFreeSeatNotificationAPI", response.raw().request().url().toString(),
                                    String.valueOf(response.code()), spliceMessage);

                            // As in the cancel call, a successful response must carry a body with
                            // a message title.
                            Toast.makeText(getContext(), response.body().getMessage().getTitle(), Toast.LENGTH_SHORT).show();

                            loadCourseInfo();
                        }
                    }
                } else {
                    if (!response.isSuccessful()) {
                        String spliceMessage = "";
                        if (response.errorBody() != null) {
                            try {
                                spliceMessage = response.errorBody().string();

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        ApiClient.logResponse("CourseInfoFragment", "Response", "SetFreeSeatNotificationAPI", response.raw().request().url().toString(),
                                String.valueOf(response.code()), spliceMessage);

                        if (response.code() == 400 || response.code() == 401 || response.code() == 403) {
                            new ErrorDialog(getContext(), messageCallback, true, response.isSuccessful(), spliceMessage, 0);
                        } else {
                            new ErrorDialog(getContext(), messageCallback, false, false, null, 1);
                        }
                    }


                }

                if (view != null) {
                    view.setEnabled(true);
                }
                ((MainActivity) getActivity()).hideLoading();
            }

            @Override
            public void onFailure(Call<SetNotificationResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                ApiClient.logResponse("CourseInfoFragment", "Response", "SetFreeSeatNotificationAPI", "",
                        "", t.getMessage());

                AppLog.log("CourseInfoFragment", "onFailure " + t.getMessage());

                if (t instanceof SocketTimeoutException) {
                    new ErrorDialog(getContext(), messageCallback, false, false, null, 2);
                } else {
                    new ErrorDialog(getContext(), messageCallback, false, false, null, 1);
                }

                if (view != null) {
                    view.setEnabled(true);
                }
                ((MainActivity) getActivity()).hideLoading();
            }
        });
    }

    /**
     * Captures the context and reads scheduleId from the arguments before onCreateView starts the
     * first load. With no arguments, scheduleId stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        if (getArguments() != null) {
            // A missing "SCHEDULE_ID" key gives "", and requests and cache keys are then built
            // with an empty id.
            scheduleId = getArguments().getString("SCHEDULE_ID", "");
        }

        ((MainActivity) getActivity()).noNetworkCancel.setOnClickListener(new View.OnClickListener() {
            // Sets the activity's shared no-network cancel control to retry loading through
            // MainActivity, replacing any listener set before.
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).retryLoad();
            }
        });
    }

    /**
     * Finds every view and creates the adapters before loadCourseInfo runs at the end.
     * bindCourseInfo writes to all of them, and the offline path binds synchronously.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_course_info, container, false);
        AppLog.log("CourseInfoFragment", "[gogogo] -  CourseInfoFragment : onCreateView");
        cancelImage = parent.findViewById(R.id.img_cancel);
        cancelImage.setOnClickListener(clickListener);
        toolbar = parent.findViewById(R.id.toolbar);
        titleText = parent.findViewById(R.id.textView_fragment_course_info_title);
        subTitleText = parent.findViewById(R.id.textView_fragment_course_info_sub_title);
        appBarLayout = parent.findViewById(R.id.bar_layout);
        // The header listener reads cancelImage, toolbar and the title texts, which are all looked
        // up before the first scroll event can fire.
        appBarLayout.addOnOffsetChangedListener(offsetListener);
        CollapsingToolbarLayout collapsingToolbar = parent.findViewById(R.id.collapsing_toolbar);

        coursePicture = parent.findViewById(R.id.imgview_course_picture);

        nameText = parent.findViewById(R.id.textView_fragment_course_info_name);
        openTitleText = parent.findViewById(R.id.textview_fragment_course_info_opentitle);
        openTimeText = parent.findViewById(R.id.textview_fragment_course_info_opentime);
        bodyLayout = parent.findViewById(R.id.layout_body);
        payIcon = parent.findViewById(R.id.img_pay_icon);

        // The pay tags use TagAdapter's default look. The course tags below override the
        // background and text colours with theme colours.
        payTagAdapter = new TagAdapter(new ArrayList<>(), LayoutDirection.HORIZONTAL_LIN_UP);
        RecyclerView payTagList = parent.findViewById(R.id.recycler_pay_tag_list);
        payTagList.setAdapter(payTagAdapter);

        storeNameText = parent.findViewById(R.id.textview_store_name);
        classroomText = parent.findViewById(R.id.textview_classroom);
        freeSeatText = parent.findViewById(R.id.textview_free_seat);

        // Course tags get a rounded background in the theme colour with a disabled-state colour,
        // and a text colour taken from resources.
        courseTagAdapter = new TagAdapter(new ArrayList<>(), LayoutDirection.HORIZONTAL_LIN_UP) {
            @Override
            public StateListDrawable createTagBackground(Context context) {
                // Uses the fragment's context rather than the context argument, so it must run
                // while the fragment is attached.
                return DrawableFactory.roundRect(50, Color.parseColor(AppConfig.themeColor), CourseInfoFragment.this.getContext().getResources().getColor(R.color.color_disable_background));
            }

            @Override
            public ColorStateList createTagTextColor(Context context) {
                return ColorStateList.valueOf(CourseInfoFragment.this.getContext().getResources().getColor(R.color.color_layout_background));
            }
        };
        RecyclerView courseTagList = parent.findViewById(R.id.recycler_course_tag_list);
        courseTagList.setAdapter(courseTagAdapter);

        // Each booking row's cancel builds a BookingRequest from that row and from the currently
        // bound courseInfo, then shows the shared cancel helper. A completed cancel reloads the
        // course.
        appointmentAdapter = new BookingListAdapter(new ArrayList<EveryWeekCourseInfoResponse.BookingListBean>()) {
            final BookingCancelHelper cancelHelper = new BookingCancelHelper();

            @Override
            public void onCancelClick(EveryWeekCourseInfoResponse.BookingListBean data) {
                // The request is created from the row's booking order id. Course title, date, time
                // and phone come from courseInfo, so a course must already be bound.
                BookingRequest request = new BookingRequest(data.getBookingOrderId());

                request.setCourseType("GroupCourse");
                request.setPointType(String.valueOf(data.getPointType()));
                request.setCourseTitle(courseInfo.getTitle());
                request.setScheduleDate(courseInfo.getScheduleDate());
                request.setScheduleTime(courseInfo.getScheduleTime());
                request.setPhoneNumber(courseInfo.getPhone());
                // Quantity is fixed at 1, while the row's own booking count and maximum cancel
                // count are passed separately.
                request.setQuantity(1);
                request.setBookingCount(data.getBookingCount());
                request.setHasPartnerBooking(data.isHasBookingWithPartner());
                request.setPartnerList(data.getPartnerList());
                request.setMaxCancel(data.getMaxCancel());

                cancelHelper.setRequest(request);
                // Only a completed cancel triggers a reload. Dismissing the helper leaves the
                // screen as it is.
                cancelHelper.setCallback(new BookingCancelCallback() {
                    @Override
                    public void onCancelled() {
                        loadCourseInfo();
                    }

                    @Override
                    public void onDismissed() {

                    }
                });
                cancelHelper.show(CourseInfoFragment.this.getChildFragmentManager(), "ListAdapter_CourseAppointment");
            }
        };
        // The appointment list starts empty, and bindCourseInfo shows or hides it together with
        // the two separator lines.
        appointmentList = parent.findViewById(R.id.recyclerView_appointment);
        appointmentList.setAdapter(appointmentAdapter);

        topLine = parent.findViewById(R.id.view_top_line);
        bottomLine = parent.findViewById(R.id.view_bottom_line);
        memoText = parent.findViewById(R.id.textview_course_info_memo);

        teacherNameText = parent.findViewById(R.id.textview_teacher_name);
        // The teacher name is drawn as a theme-coloured outlined label and is clickable through
        // the shared listener.
        ViewStyler.setStrokeColor(teacherNameText, Color.parseColor(AppConfig.themeColor));
        teacherNameText.setTextColor(Color.parseColor(AppConfig.themeColor));
        teacherNameText.setOnClickListener(clickListener);

        scheduleDateText = parent.findViewById(R.id.textview_schedule_date);
        scheduleTimeText = parent.findViewById(R.id.textview_schedule_time);

        bookingButton = parent.findViewById(R.id.btn_booking);
        bookingButton.setOnClickListener(clickListener);
        // The first colour is used for the disabled state and the button content colour for all
        // other states, so the text colour follows the enabled flag set in bindCourseInfo.
        bookingButton.setTextColor(DrawableFactory.stateColors(getContext().getResources().getColor(R.color.color_button_disable), getContext().getResources().getColor(R.color.color_button_content), getContext().getResources().getColor(R.color.color_button_content), getContext().getResources().getColor(R.color.color_button_content), getContext().getResources().getColor(R.color.color_button_content)));
        ViewStyler.setBackground(bookingButton, DrawableFactory.roundRect(0, Color.parseColor(AppConfig.themeColor), getContext().getResources().getColor(R.color.color_disable_background)));

        // The first load runs last, after every view and adapter exists, and on every view
        // creation.
        loadCourseInfo();

        return parent;
    }

}
