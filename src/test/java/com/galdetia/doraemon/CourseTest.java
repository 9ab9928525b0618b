/*
 * Drives the app's class-booking screens against the server started in AppTest, then reads that
 * server's JSON data to see what each action changed: seats used, points left, notices, payments
 * and orders. Each test starts the app, usually logs in, opens a class through the activity or the
 * tabs, presses the real controls and waits on the main looper until views or server data match.
 * Some tests edit the server data before startApp so the app loads it from the start. Others edit
 * it mid-flow, or reshape single requests with hold, release and answerEmpty, to test timing and
 * empty replies.
 */
package com.galdetia.doraemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import app.home.CourseInfoFragment;
import home.CoursePayFragment;
import home.MainFragment;

public class CourseTest extends AppTest {
    /**
     * Finds the member by userId in the server's members array. get() throws if none matches, so a
     * wrong id fails the test at once instead of returning null.
     */
    private JsonObject member(String userId) {
        return server.data().getAsJsonArray("members").asList().stream().map(e -> e.getAsJsonObject())
                .filter(m -> userId.equals(m.get("userId").getAsString())).findFirst().get();
    }

    /**
     * Same lookup over schedules. Tests change the returned object in place to alter what the
     * server answers next, as when a class is filled mid-checkout.
     */
    private JsonObject schedule(String scheduleId) {
        return server.data().getAsJsonArray("schedules").asList().stream().map(e -> e.getAsJsonObject())
                .filter(s -> scheduleId.equals(s.get("scheduleId").getAsString())).findFirst().get();
    }

    /**
     * Reads the amount of the member's ticket with that pointId. U1's PT1 starts at 10 in these
     * tests, and a two-point seat leaves 8.
     */
    private int points(String userId, String pointId) {
        return member(userId).getAsJsonArray("tickets").asList().stream().map(e -> e.getAsJsonObject())
                .filter(t -> pointId.equals(t.get("pointId").getAsString())).findFirst().get().get("amount").getAsInt();
    }

    /** Opens the class's reservation and waits for its detail. */
    private View reserve(String scheduleId) {
        activity.showCourseReserve(scheduleId);
        View view = screen(CourseInfoFragment.class).getView();
        // The teacher name fills in only once the schedule answer arrives, so a non-empty name
        // marks the detail as loaded; reading other fields earlier would see blanks.
        waitFor(() -> text(view, R.id.textview_teacher_name).length() > 0);
        return view;
    }

    /** The checkout has closed and the reservation under it has run its own close step. */
    private void waitForCheckoutToClose() {
        // Both checks are needed: the flag still being true means the reservation under the
        // checkout has not yet run its close step, which the tests that reopen the reservation
        // next depend on.
        waitFor(() -> !(top() instanceof CoursePayFragment) && !config.AppConfig.closeCourseOnResume);
    }

    @Test
    public void theCourseTabListsTheWeekAndOpensAClassReservation() {
        startApp();
        selectTab(R.string.fragment_main_tab_course_title);
        RecyclerView week = screen(MainFragment.class).getView().findViewById(R.id.recycler_course);
        // More than two items must load before row 1 is read; that row is expected to be Morning
        // Yoga, and clicking it opens its reservation.
        waitFor(() -> week.getAdapter().getItemCount() > 2);
        assertTrue(texts(row(week, 1)).contains("Morning Yoga"));
        row(week, 1).performClick();
        View detail = screen(CourseInfoFragment.class).getView();
        waitFor(() -> text(detail, R.id.textview_teacher_name).equals("Coach Lee"));
        assertEquals("Studio A", text(detail, R.id.textview_classroom));
    }

    @Test
    public void bookingWithPointsTakesASeatAndThePointsAndClosesTheReservation() {
        startApp();
        login("0912345678", "password1");
        View detail = reserve("SC1");
        click(detail, R.id.btn_booking);
        CoursePayFragment pay = screen(CoursePayFragment.class);
        android.widget.RadioGroup methods = pay.getView().findViewById(R.id.radio_pay_method);
        // The checkout fills the radio group with one button per payment method the server offers;
        // U1 gets two for SC1, the first being class points.
        waitFor(() -> methods.getChildCount() == 2);
        assertTrue(((TextView) methods.getChildAt(0)).getText().toString().contains("Class point"));
        click(pay.getView(), R.id.btn_pay);
        // One seat at two class points: used goes from 3 to 4 and PT1 from 10 to 8.
        waitFor(() -> schedule("SC1").get("used").getAsInt() == 4);
        assertEquals(8, points("U1", "PT1"));
        waitForCheckoutToClose();
    }

    @Test
    public void aPartnerListAnsweredWithNoContentStillOpensTheCheckout() throws Exception {
        startApp();
        login("0912345678", "password1");
        View detail = reserve("SC1");
        // Both interceptors go in after login and before the tap, so they reshape only the booking
        // flow's requests. The partner list gets a 204 with an empty body, while the payments
        // request waits. onlyHeldUnderWay proves every other call, the partner list included, has
        // answered before release lets payments through.
        answerEmpty("U1/partners", 204);
        hold("booking/available-payments");
        click(detail, R.id.btn_booking);
        onlyHeldUnderWay();
        release();
        android.widget.RadioGroup methods = screen(CoursePayFragment.class).getView().findViewById(R.id.radio_pay_method);
        waitFor(() -> methods.getChildCount() == 2);
    }

    @Test
    public void anHourCardWithoutAnExpiryShowsNoDateAtTheCheckout() {
        // The hour card type, its cost of 60 on SC1 and a third ticket for U1 are added before
        // startApp so the first load sees them. deepCopy keeps the new ticket separate, so its
        // changes leave U1's first ticket as it was.
        JsonObject hours = new JsonObject();
        hours.addProperty("customPointId", "CP3");
        hours.addProperty("name", "Hour card");
        hours.addProperty("pointType", "hour");
        server.data().getAsJsonArray("customPoints").add(hours);
        JsonObject cost = new JsonObject();
        cost.addProperty("customPointId", "CP3");
        cost.addProperty("cost", 60);
        schedule("SC1").getAsJsonArray("costs").add(cost);
        JsonObject card = member("U1").getAsJsonArray("tickets").get(0).getAsJsonObject().deepCopy();
        card.addProperty("pointId", "PT9");
        card.addProperty("customPointId", "CP3");
        card.addProperty("validType", "CUSTOM");
        card.addProperty("amount", 300);
        member("U1").getAsJsonArray("tickets").add(card);
        startApp();
        login("0912345678", "password1");
        click(reserve("SC1"), R.id.btn_booking);
        View pay = screen(CoursePayFragment.class).getView();
        android.widget.RadioGroup methods = pay.findViewById(R.id.radio_pay_method);
        waitFor(() -> methods.getChildCount() == 3);
        String all = texts(pay);
        // 1970 is the year a zero epoch time formats to. Passing all as the message prints the
        // checkout's texts if the check fails.
        assertTrue(all, all.contains("Hour card") && !all.contains("1970"));
    }

    @Test
    public void bookingAgainAfterBackOutOfTheLoginDialog() {
        startApp();
        View detail = reserve("SC1");
        click(detail, R.id.btn_booking);
        app.login.LoginDialogFragment login = dialog(app.login.LoginDialogFragment.class);
        // Backs out through the dialog itself; the second booking tap must open the login dialog
        // again rather than do nothing.
        login.getDialog().onBackPressed();
        idle(300);
        click(detail, R.id.btn_booking);
        dialog(app.login.LoginDialogFragment.class);
    }

    @Test
    public void closingTheAppBeforeTheClassAnswersIsNoCrash() throws Exception {
        startApp();
        // Holding the schedule request keeps the reservation waiting while closeApp destroys the
        // activity. release then hands the late answer to the closed screen, and the test passes
        // if nothing throws.
        hold("schedule/SC1");
        activity.showCourseReserve("SC1");
        closeApp();
        release();
    }

    @Test
    public void tooFewPointsAndNoOnlinePaymentShowTheAppsMessage() {
        startApp();
        login("0987654321", "secret22");
        View detail = reserve("SC4");
        click(detail, R.id.btn_booking);
        assertEquals("餘額不足", ((TextView) alert().findViewById(R.id.txt_message)).getText());
        // The second member's tap ends in the app's own message, and used stays 4, so no seat was
        // taken.
        assertEquals(4, schedule("SC4").get("used").getAsInt());
    }

    @Test
    public void anOnlinePaymentStaysUnpaidUntilTheProviderSaysPaid() {
        startApp();
        login("0987654321", "secret22");
        View detail = reserve("SC1");
        click(detail, R.id.btn_booking);
        CoursePayFragment pay = screen(CoursePayFragment.class);
        android.widget.RadioGroup methods = pay.getView().findViewById(R.id.radio_pay_method);
        // This member is offered a single method on SC1, and paying opens the EcInfoDialog.
        waitFor(() -> methods.getChildCount() == 1);
        click(pay.getView(), R.id.btn_pay);
        dialog(info.EcInfoDialog.class);
        JsonObject payment = server.data().getAsJsonArray("payments").get(0).getAsJsonObject();
        assertFalse(payment.get("isPaid").getAsBoolean());
        // The payment exists unpaid and no booking order is made until markPaid, after which
        // exactly one appears.
        assertEquals(0, server.data().getAsJsonArray("bookingOrders").size());
        server.markPaid(payment.get("paymentId").getAsString());
        assertEquals(1, server.data().getAsJsonArray("bookingOrders").size());
    }

    @Test
    public void theFreeSeatNoticeIsTurnedOnThenOff() {
        startApp();
        login("0912345678", "password1");
        View detail = reserve("SC2");
        click(detail, R.id.btn_booking);
        // For SC2 the booking tap first asks for confirmation. Confirming adds one notice and
        // relabels the button; a second tap removes the notice.
        click(alert().getWindow().getDecorView(), R.id.btn_confirm);
        waitFor(() -> schedule("SC2").has("notices") && schedule("SC2").getAsJsonArray("notices").size() == 1);
        waitFor(() -> text(detail, R.id.btn_booking).equals("Stop the free-seat notice"));
        click(detail, R.id.btn_booking);
        waitFor(() -> schedule("SC2").getAsJsonArray("notices").size() == 0);
    }

    @Test
    public void aPhoneBookedClassOffersToCallTheStore() {
        startApp();
        View detail = reserve("SC5");
        // Logging in after the reservation is open checks that the booking tap sees the new login.
        // SC5 then offers the store's number, and tapping it starts a tel: intent, read from the
        // activity's started intents.
        login("0912345678", "password1");
        click(detail, R.id.btn_booking);
        dialog.ConfirmDialogFragment call = dialog(dialog.ConfirmDialogFragment.class);
        tap(call.getView(), "0287654321");
        assertEquals("tel:0287654321", org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void myBookingOfTheClassIsCancelledFromItsListAndThePointsComeBack() {
        startApp();
        login("0912345678", "password1");
        View detail = reserve("SC1");
        click(detail, R.id.btn_booking);
        click(screen(CoursePayFragment.class).getView(), R.id.btn_pay);
        waitFor(() -> points("U1", "PT1") == 8);
        waitForCheckoutToClose();
        detail = reserve("SC1");
        RecyclerView mine = detail.findViewById(R.id.recyclerView_appointment);
        waitFor(() -> mine.getAdapter().getItemCount() == 1);
        // Cancels from the reservation's own list of my bookings, confirmed in
        // BookingCancelHelper. Points go 8 to 10 and used 4 to 3.
        click(row(mine, 0), R.id.btn_cancel_booking);
        click(dialog(app.booking.BookingCancelHelper.class).getView(), R.id.btn_confirm);
        waitFor(() -> points("U1", "PT1") == 10);
        assertEquals(3, schedule("SC1").get("used").getAsInt());
    }

    @Test
    public void theTeachersOtherClassIsPickedAndShown() {
        startApp();
        View detail = reserve("SC1");
        click(detail, R.id.textview_teacher_name);
        picker.PickerFragment picker = dialog(picker.PickerFragment.class);
        RecyclerView classes = picker.getView().findViewById(R.id.recycler_course);
        waitFor(() -> classes.getAdapter().getItemCount() > 3);
        int other = -1;
        for (int i = 0; i < classes.getAdapter().getItemCount() && other < 0; i++) {
            // The loop stops at the first row naming River room or South Club. If none does, other
            // stays -1 and fetching that row fails the test.
            other = texts(row(classes, i)).contains("River room") || texts(row(classes, i)).contains("South Club") ? i : -1;
        }
        row(classes, other).performClick();
        waitFor(() -> text(detail, R.id.textview_classroom).equals("River room"));
    }

    @Test
    public void myBookingsPageOpensABookingRecordWhoseCancelGivesThePointsBack() {
        startApp();
        login("0912345678", "password1");
        click(reserve("SC1"), R.id.btn_booking);
        click(screen(CoursePayFragment.class).getView(), R.id.btn_pay);
        waitFor(() -> points("U1", "PT1") == 8);
        waitForCheckoutToClose();
        // Opens the MY tab through the activity, with 1 as its second argument. The bookings list
        // there should hold only the order just made.
        activity.selectTabWithRefresh(MainActivity.TabType.MY, 1);
        idle(300);
        RecyclerView bookings = screen(account.AccountDetailFragment.class).getView().findViewById(R.id.recycler_booking);
        waitFor(() -> bookings.getAdapter().getItemCount() == 1);
        row(bookings, 0).performClick();
        View record = screen(home.BookingRecordFragment.class).getView();
        waitFor(() -> text(record, R.id.txt_course_name).equals("Morning Yoga"));
        click(record, R.id.btn_cancel_booking);
        click(dialog(app.booking.BookingCancelHelper.class).getView(), R.id.btn_confirm);
        waitFor(() -> points("U1", "PT1") == 10);
        // The record's status changes only after the cancel answer reaches the screen, so it is
        // awaited rather than read at once.
        waitFor(() -> text(record, R.id.txt_status).equals("Cancelled"));
    }

    @Test
    public void theIntroductionTabLeadsToATeacherACourseAndItsClassSummary() {
        startApp();
        selectTab(R.string.fragment_main_tab_about_title);
        RecyclerView teachers = screen(introduction.IntroductionListFragment.class).getView().findViewById(R.id.recycler_list);
        waitFor(() -> teachers.getAdapter().getItemCount() == 2);
        row(teachers, 1).performClick();
        View teacher = screen(teacher.TeacherInfoFragment.class).getView();
        waitFor(() -> text(teacher, R.id.txt_name).equals("Coach Chen"));
        // Back returns from the teacher. The course C1 then lists three classes, and the summary's
        // action button leads to the class reservation.
        activity.onBackPressed();
        activity.showCourseDetail("C1");
        View course = screen(course.CourseDetailFragment.class).getView();
        RecyclerView classes = course.findViewById(R.id.recycler_list);
        waitFor(() -> classes.getAdapter().getItemCount() == 3);
        row(classes, 0).performClick();
        View summary = screen(course.CourseSummaryFragment.class).getView();
        waitFor(() -> text(summary, R.id.txt_name).equals("Morning Yoga"));
        click(summary, R.id.btn_action);
        screen(CourseInfoFragment.class);
    }

    @Test
    public void aClassThatFilledUpMeanwhileRefusesTheBooking() {
        startApp();
        login("0912345678", "password1");
        click(reserve("SC1"), R.id.btn_booking);
        CoursePayFragment pay = screen(CoursePayFragment.class);
        // Raising used to 10 after the checkout opened but before paying makes the server refuse.
        // The alert carries its message, and PT1 stays 10, so no points were taken.
        schedule("SC1").addProperty("used", 10);
        click(pay.getView(), R.id.btn_pay);
        assertEquals("The class is full.", ((TextView) alert().findViewById(R.id.txt_message)).getText());
        assertEquals(10, points("U1", "PT1"));
    }
}
