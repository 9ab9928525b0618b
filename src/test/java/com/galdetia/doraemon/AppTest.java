package com.galdetia.doraemon;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bookfastpos.jumpclub.R;
import com.galdetia.doraemon.service.ibeacon.ScannerService;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.logo.LogoFragment;
import config.AppConfig;
import standin.BrandServer;

/**
 * Starts the brand server stand-in on a free port and the app on it, and works the screens as a
 * member does: taps, typing, waiting for the server's answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BrandServer server;
    protected MainActivity activity;
    protected org.robolectric.android.controller.ActivityController<MainActivity> controller;
    /** The beacon scanner service Home binds to; a test hands it what Bluetooth would find. */
    protected ScannerService scannerService;

    @Before
    public void startServer() throws Exception {
        PhoneKeyStore.install();
        // A Retrofit kept from the previous test is aimed at that test's server, so it is dropped
        // before this test's server starts.
        api.ApiClient.retrofit = null;
        // Port 0 lets the operating system pick a free port, so tests never collide on a fixed
        // one; baseUrl() reports the port that was picked.
        server = BrandServer.start(0);
        AppConfig.apiBaseUrl = server.baseUrl();
        // The FCM client talks to the same server at its root: the API's base path is swapped for
        // "/".
        AppConfig.fcmBaseUrl = server.baseUrl().replace(BrandServer.BASE_PATH, "/");
        // Tests share one JVM, so static fields keep the last test's values unless they are reset
        // here.
        freshProcess();
    }

    /** The app's static state as a new process starts with it. */
    private static void freshProcess() throws Exception {
        AppConfig.sessionId = null;
        AppConfig.memberId = null;
        AppConfig.memberToken = null;
        AppConfig.homeStyle = 0;
        AppConfig.nfcEnabled = false;
        AppConfig.closeCourseOnResume = false;
        app.home.HomeFragment.admissionNoticeShown = false;
        app.home.HomeFragment.nfcAction = "";
        app.home.HomeFragment.currentStoreId = "";
        app.home.HomeFragment.nfcCardNo = "";
        app.home.HomeFragment.dataLoaded = false;
        app.home.HomeFragment.beaconMatched = false;
        app.home.HomeFragment.autoOpenPending = false;
        app.home.HomeFragment.pageCounter = 0;
        app.home.HomeFragment.apiKey = "dObRplRKm1";
        app.home.HomeFragment.cardList = new java.util.ArrayList<>();
        app.checkio.CheckIoDialogFragment.setCheckIoMode("");
        app.home.HomeFragment.messageHandler = null;
        MainActivity.uiHandler = null;
        home.MainFragment.handler = new android.os.Handler(android.os.Looper.getMainLooper());
        account.AccountDetailFragment.refreshHandler = new android.os.Handler(android.os.Looper.getMainLooper());
        app.account.MyAccountInfoFragment.reloadHandler = new android.os.Handler(android.os.Looper.getMainLooper());
        // The field is private and static, so it is set through reflection with a null instance.
        java.lang.reflect.Field lastVisible = app.passcard2.PasscardScannerFragment.class.getDeclaredField("lastVisiblePosition");
        lastVisible.setAccessible(true);
        lastVisible.setInt(null, 0);
    }

    /**
     * Closes the app once the server has answered what it asked, as a member does: its screens
     * end with it, their timers too.
     */
    protected void leaveApp() {
        // Destroying the screens while calls are still running or queued would hand their answers
        // to dead screens; afterwards, 100 ms of looper time lets the posted callbacks run.
        waitFor(() -> calls().runningCallsCount() + calls().queuedCallsCount() == 0);
        idle(100);
        controller.pause().stop().destroy();
    }

    /** Closes the app as the phone would (its timers and the beacon scan stop) and the server. */
    @After
    public void stopServer() throws InterruptedException {
        // Late answers land while the screens still exist; only then is the activity destroyed.
        settle();
        try {
            // The activity may already be destroyed by leaveApp() or closeApp(); destroying it
            // twice is skipped.
            if (controller != null && !activity.isDestroyed()) {
                controller.pause().stop().destroy();
            }
        } catch (RuntimeException ignored) {
            // an app already finished by the test
        }
        if (scannerService != null) {
            // The scan is stopped by hand so it does not run on into the next test.
            scannerService.onUnbind(null);
        }
        settle();
        // Stopping the server can fail the calls still open; the later settle delivers those
        // failures now.
        server.stop();
        settle();
    }

    /** Lets the requests under way answer now, not into the next test. */
    private static void settle() throws InterruptedException {
        // Either client may never have been built (null); each gets up to 250 × 20 ms = 5 s to
        // empty its dispatcher.
        for (retrofit2.Retrofit retrofit : new retrofit2.Retrofit[]{api.ApiClient.retrofit, api.FcmApiHolder.retrofit}) {
            okhttp3.Dispatcher calls = retrofit == null ? null : ((okhttp3.OkHttpClient) retrofit.callFactory()).dispatcher();
            for (int i = 0; calls != null && i < 250 && calls.runningCallsCount() + calls.queuedCallsCount() > 0; i++) {
                Thread.sleep(20);
            }
        }
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (RuntimeException ignored) {
            // what a closed screen does with a late answer is not the test's business
        }
    }

    /** Starts the app (its logo screen asks the server what to do). */
    protected MainActivity launch() {
        return launch(new android.content.Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Starts the app with the intent, as a tapped notification does. */
    protected MainActivity launch(android.content.Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // The binding must be registered before setup(), because the activity binds to the service
        // while it is created and shown.
        scannerService = Robolectric.buildService(ScannerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScannerService.class), scannerService.onBind(null));
        // setup() runs create, start, postCreate, resume and visible, so the logo screen's first
        // request is already under way on return.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    /** Starts the app and waits until the logo has gone and Home shows. */
    protected MainActivity startApp() {
        launch();
        homeShows();
        return activity;
    }

    /** Waits until the logo has gone and the tabs show. */
    protected void homeShows() {
        waitFor(() -> !(top() instanceof LogoFragment) && activity.tabLayout.getTabCount() > 0);
    }

    /** Puts the step in front of the app's requests to the server. */
    private static void intercept(okhttp3.Interceptor step) {
        // init() makes sure a Retrofit exists to copy; each call builds on the current client, so
        // interceptors from earlier calls stay and this one is added after them.
        api.ApiClient.init();
        okhttp3.OkHttpClient client = ((okhttp3.OkHttpClient) api.ApiClient.retrofit.callFactory()).newBuilder().addInterceptor(step).build();
        api.ApiClient.retrofit = api.ApiClient.retrofit.newBuilder().client(client).build();
    }

    /**
     * The server does what requests whose path ends with the text ask, and the app gets the HTTP
     * status back with no body (204: a success with no content).
     */
    protected static void answerEmpty(String pathEnd, int status) {
        intercept(chain -> {
            // The request still reaches the server, so its effects take place; only the status and
            // body the app sees are replaced.
            okhttp3.Response response = chain.proceed(chain.request());
            return !chain.request().url().encodedPath().endsWith(pathEnd) ? response
                    : response.newBuilder().code(status).body(okhttp3.ResponseBody.create(new byte[0], null)).build();
        });
    }

    /**
     * JUnit builds a new instance for each test, so there is one latch per test: release() frees
     * every hold at once and cannot arm them again.
     */
    private final java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
    private final java.util.concurrent.atomic.AtomicInteger waiting = new java.util.concurrent.atomic.AtomicInteger();

    /** Requests whose path ends with the text wait on their way to the server until release(). */
    protected void hold(String pathEnd) {
        intercept(chain -> {
            if (chain.request().url().encodedPath().endsWith(pathEnd)) {
                // This is counted before waiting, so onlyHeldUnderWay() can tell held calls apart
                // from the rest.
                waiting.incrementAndGet();
                try {
                    // If the wait times out after 30 s, the request goes on anyway.
                    held.await(30, java.util.concurrent.TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // An interceptor may only throw IOException; the interrupt therefore becomes a
                    // failed call.
                    throw new java.io.InterruptedIOException();
                }
            }
            return chain.proceed(chain.request());
        });
    }

    /**
     * This covers only the API client's dispatcher, not the FCM client's.
     */
    private static okhttp3.Dispatcher calls() {
        return ((okhttp3.OkHttpClient) api.ApiClient.retrofit.callFactory()).dispatcher();
    }

    /** Waits until the held requests are all that is under way. */
    protected void onlyHeldUnderWay() {
        // waiting > 0 makes sure a held call has arrived; the equality means every call under way
        // is a held one.
        waitFor(() -> waiting.get() > 0 && calls().runningCallsCount() + calls().queuedCallsCount() == waiting.get());
    }

    /** Closes the app as the phone does while the held requests wait, the others answered. */
    protected void closeApp() {
        onlyHeldUnderWay();
        idle(100);
        controller.pause().stop().destroy();
    }

    /** Lets the held requests go on; their answers reach the app. */
    protected void release() throws InterruptedException {
        held.countDown();
        // Gives the freed calls up to 5 s to finish; the looper then delivers their answers.
        for (int i = 0; i < 250 && calls().runningCallsCount() > 0; i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** U1's visit with the count card at North Club this morning; exitTime null while inside. */
    protected void visit(String exitTime) {
        com.google.gson.JsonObject entry = new com.google.gson.JsonObject();
        entry.addProperty("userId", "U1");
        entry.addProperty("passcardId", "PC1");
        entry.addProperty("storeId", "S1");
        entry.addProperty("entryTime", "2026/12/12 09:00:00");
        // While the member is inside, "exitTime" is left out of the entry altogether.
        if (exitTime != null) {
            entry.addProperty("exitTime", exitTime);
        }
        entry.addProperty("charged", 1);
        server.data().getAsJsonArray("entries").add(entry);
    }

    /** U1's booking of one seat of the class, paid with two class points. */
    protected String book(String bookingOrderId, String scheduleId) {
        com.google.gson.JsonObject order = new com.google.gson.JsonObject();
        order.addProperty("bookingOrderId", bookingOrderId);
        order.addProperty("userId", "U1");
        order.addProperty("scheduleId", scheduleId);
        order.addProperty("bookingCount", 1);
        order.add("partnerIds", new com.google.gson.JsonArray());
        order.addProperty("status", "Booked");
        order.addProperty("pointType", "point");
        // With bookingCount 1 at 2 per seat, the order is worth 2 points.
        order.addProperty("costPerSeat", 2);
        order.add("spent", new com.google.gson.JsonArray());
        server.data().getAsJsonArray("bookingOrders").add(order);
        return bookingOrderId;
    }

    /** The member already follows the store on Home (a brand with several stores). */
    protected static void follow(String storeId) {
        util.PrefUtil.putValue(RuntimeEnvironment.getApplication(), "store_focusID", storeId, "string");
    }

    /** Logs in from the login dialog, which the MY tab opens when none is showing. */
    protected void login(String account, String password) {
        // Booking may already have opened the dialog; the MY tab is used only when no dialog is
        // showing.
        if (find(app.login.LoginDialogFragment.class, activity.getSupportFragmentManager()) == null) {
            selectTab(R.string.fragment_main_tab_my_title);
        }
        View dialog = dialog(app.login.LoginDialogFragment.class).getView();
        ((EditText) dialog.findViewById(R.id.edittext_account)).setText(account);
        ((EditText) dialog.findViewById(R.id.edittext_password)).setText(password);
        click(dialog, R.id.btn_start_use);
        // A session id alone is not enough; the dialog must also have gone.
        waitFor(() -> AppConfig.sessionId != null && find(app.login.LoginDialogFragment.class, activity.getSupportFragmentManager()) == null);
    }

    protected void selectTab(int titleId) {
        for (int i = 0; i < activity.tabLayout.getTabCount(); i++) {
            // Tabs are matched by their title text; String.valueOf turns a null title into "null",
            // which matches no title.
            if (activity.getString(titleId).equals(String.valueOf(activity.tabLayout.getTabAt(i).getText()))) {
                activity.tabLayout.getTabAt(i).select();
                idle(300);
                return;
            }
        }
        fail("no tab " + activity.getString(titleId));
    }

    /** Pulls the list down, as for a newer page. */
    protected static void pullToRefresh(androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh) throws Exception {
        // Calls the private refresh listener directly; there is no swipe gesture and no spinner
        // state change.
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    /** The screen pushed over the tabs, if any. */
    protected Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_root);
    }

    /** The shown fragment of the class, anywhere in the app, waiting for it to appear. */
    protected <T extends Fragment> T dialog(Class<T> type) {
        try {
            waitFor(() -> find(type, activity.getSupportFragmentManager()) != null);
        } catch (AssertionError e) {
            // On a timeout, the failure lists every fragment, so the message shows what was on
            // screen instead.
            throw new AssertionError("no " + type.getSimpleName() + " among " + tree(activity.getSupportFragmentManager()));
        }
        return find(type, activity.getSupportFragmentManager());
    }

    protected <T extends Fragment> T screen(Class<T> type) {
        return dialog(type);
    }

    private static String tree(FragmentManager manager) {
        StringBuilder all = new StringBuilder("[");
        for (Fragment fragment : manager.getFragments()) {
            // A lone added LogoFragment with no children prints as "[LogoFragment[] ]".
            all.append(fragment.getClass().getSimpleName()).append(fragment.getView() == null ? "(no view)" : "")
                    .append(fragment.isAdded() ? tree(fragment.getChildFragmentManager()) : "(gone)").append(' ');
        }
        return all.append(']').toString();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T find(Class<T> type, FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            // Depth-first search, parents before children. A DialogFragment counts only while its
            // dialog shows, or when it has no dialog at all; a dismissed one that is still added
            // is passed over.
            if (type.isInstance(fragment) && fragment.isAdded() && fragment.getView() != null
                    && (!(fragment instanceof DialogFragment) || ((DialogFragment) fragment).getDialog() == null
                    || ((DialogFragment) fragment).getDialog().isShowing())) {
                return (T) fragment;
            }
            T child = fragment.isAdded() ? find(type, fragment.getChildFragmentManager()) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The message dialog (DialogBuilder) shown last, once it shows. */
    protected Dialog alert() {
        // Dialogs without a message view are passed over, even when they are the latest.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_message) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the button with the text among the view's descendants. */
    protected void tap(View root, String text) {
        press(withText(root, text), "button " + text);
    }

    /** Taps the control as a member does, which needs it shown and with room to tap, given 2 s to lay it out. */
    private static void press(View control, String name) {
        assertNotNull("no " + name, control);
        // Gives at most 100 × 20 ms = 2 s of looper time for the control to show and take a size.
        for (int i = 0; i < 100 && (!control.isShown() || control.getWidth() == 0 || control.getHeight() == 0); i++) {
            idle(20);
        }
        // Being enabled is checked only after the wait, so a disabled control fails at once.
        if (!control.isShown() || control.getWidth() == 0 || control.getHeight() == 0 || !control.isEnabled()) {
            fail(name + " is not shown, has no size or is off: " + control.getWidth() + "x" + control.getHeight());
        }
        control.performClick();
        idle(200);
    }

    /** The row of the list at the position, laid out, for reading and tapping. */
    protected static View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        for (int tries = 0; tries < 2; tries++) {
            // A 20000 × 20000 px frame binds many rows in one layout; rows beyond it are scrolled
            // to, and the layout is tried once more.
            list.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 20000, 20000);
            if (list.findViewHolderForAdapterPosition(position) != null) {
                return list.findViewHolderForAdapterPosition(position).itemView;
            }
            list.scrollToPosition(position);
        }
        throw new AssertionError("no row " + position);
    }

    /** Every text of the view and its descendants, one after another. */
    protected static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            // Each text ends with '|', e.g. "Morning Yoga|Coach Lee|", so a search can still match
            // across neighbouring views.
            all.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    private static View withText(View view, String text) {
        // Needs an exact match of the whole text; contentEquals also compares styled text. The
        // first match found depth-first wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String text(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("no view " + id, view);
        // Fails with a ClassCastException if the view is not a TextView.
        return String.valueOf(((TextView) view).getText());
    }

    protected void click(View root, int id) {
        // A missing view fails in press() under the id's resource name.
        press(root.findViewById(id), root.getResources().getResourceEntryName(id));
    }

    /**
     * Runs the main looper until the condition holds, for up to 30 s; its clock keeps pace with
     * the server's answers, as a phone's does.
     */
    protected void waitFor(BooleanSupplier condition) {
        // 1500 × 20 ms = 30 s of looper time; each step also sleeps 20 ms of real time, so server
        // threads get about 30 s as well.
        for (int i = 0; i < 1500; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            idle(20);
        }
        fail("waited in vain");
    }

    protected static void idle(int millis) {
        // Runs the tasks due within the span on the paused main looper; the sleep gives the
        // network and server threads real time to answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // The interrupt flag is restored for the caller.
            Thread.currentThread().interrupt();
        }
    }
}
