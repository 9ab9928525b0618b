/*
 * Tests the message center's paged lists, its offline copy and its push notifications. Paging is
 * driven by hand: scrollStops gives the RecyclerView a fixed size and calls every registered
 * scroll listener with the idle state. loadToTheEnd then expects a first page of 10, then 12, then
 * the no-more toast. Other tests check that answers arriving after closeApp throw nothing and that
 * a data push posts a notification whose intent leads to the booking after login. The last test
 * checks that the personal list keeps its last load when offline.
 */
package com.galdetia.doraemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;
import com.galdetia.doraemon.service.fcm.FCMMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.message.SystemMessageFragment;

public class MessageTest extends AppTest {
    /** Lays the list out a phone's height tall and reports that scrolling stopped. */
    @SuppressWarnings("unchecked")
    private static void scrollStops(RecyclerView list) throws Exception {
        // A fixed 1080 by 900 size gives the list bounds, so rows can be placed before the
        // listeners are told that scrolling stopped.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 900);
        // mScrollListeners is RecyclerView's private listener list. It is read by reflection
        // because RecyclerView has no public getter for it, and the get throws
        // NoSuchFieldException if that field name is absent.
        java.lang.reflect.Field listeners = RecyclerView.class.getDeclaredField("mScrollListeners");
        listeners.setAccessible(true);
        for (RecyclerView.OnScrollListener listener : (List<RecyclerView.OnScrollListener>) listeners.get(list)) {
            listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        }
    }

    /** Scrolls a list of twelve to its end page by page until the server has no more. */
    private void loadToTheEnd(RecyclerView list) throws Exception {
        // First page 10. Stopping at position 9, the last row, must bring the count to 12.
        // Stopping at 11 asks again, and the answer ends in the no-more toast.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        scrollStops(list);
        list.scrollToPosition(9);
        scrollStops(list);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        scrollStops(list);
        waitFor(() -> activity.getString(R.string.fragment_course_message_center_no_more).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Loads the page's list to its end, pulls it to refresh and loads it to its end again. */
    private void loadToTheEndBeforeAndAfterARefresh(View page, int listId) throws Exception {
        RecyclerView list = page.findViewById(listId);
        loadToTheEnd(list);
        // After the refresh the same list must start again from a page of 10 and reach 12 once
        // more.
        pullToRefresh(page.findViewById(R.id.refreshLayout));
        loadToTheEnd(list);
    }

    /** The message center on its system page. */
    private View systemMessages() {
        activity.showMessageCenter();
        // The Home tab is selected behind the message center, and pager page 1 is the system page.
        activity.selectTab(MainActivity.TabType.INDEX, false);
        ((androidx.viewpager.widget.ViewPager) screen(message.MessageCenterFragment.class).getView().findViewById(R.id.layout_pager)).setCurrentItem(1);
        return screen(SystemMessageFragment.class).getView();
    }

    @Test
    public void theSystemMessagesLoadMoreAtTheEndUntilThereAreNoMoreAndAgainAfterARefresh() throws Exception {
        startApp();
        login("0912345678", "password1");
        loadToTheEndBeforeAndAfterARefresh(systemMessages(), R.id.system_notification_list);
    }

    @Test
    public void theMembersMessagesLoadMoreAgainAfterARefresh() throws Exception {
        // The member already has three messages, and nine more make the twelve that loadToTheEnd
        // expects.
        for (int i = 0; i < 9; i++) {
            com.google.gson.JsonObject message = new com.google.gson.JsonObject();
            message.addProperty("title", "Note " + i);
            message.addProperty("content", "Class notes.");
            server.data().getAsJsonArray("members").get(0).getAsJsonObject().getAsJsonArray("messages").add(message);
        }
        startApp();
        login("0912345678", "password1");
        activity.showMessageCenter();
        loadToTheEndBeforeAndAfterARefresh(screen(app.message.PersonalMessageFragment.class).getView(), R.id.personal_notification_list);
    }

    @Test
    public void closingTheAppBeforeTheSystemMessagesAnswerIsNoCrash() throws Exception {
        startApp();
        login("0912345678", "password1");
        View page = systemMessages();
        RecyclerView list = page.findViewById(R.id.system_notification_list);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Holds answers under repaas, so the next page and the refresh are both pending when the
        // app closes. Reaching the end after release is the test.
        hold("repaas");
        scrollStops(list);
        list.scrollToPosition(9);
        scrollStops(list);
        pullToRefresh(page.findViewById(R.id.refreshLayout));
        closeApp();
        release();
    }

    @Test
    public void aPushMessagePostsANotificationThatOpensTheBookingItNamesAfterLogin() {
        book("BO1", "SC1");
        RemoteMessage push = new RemoteMessage.Builder("server@jumpclub").addData("title", "Morning Yoga")
                .addData("content", "Tomorrow at 09:00").addData("bookingOrderId", "BO1").build();
        // The service is created through Robolectric and handed the data message directly, as FCM
        // would deliver it.
        Robolectric.buildService(FCMMessagingService.class).create().get().onMessageReceived(push);
        NotificationManager notifications = (NotificationManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Morning Yoga", shadowOf(posted.get(0)).getContentTitle());
        // The notification's content PendingIntent keeps the intent it wraps. Launching it must
        // first ask for login and then open the booking named by bookingOrderId.
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        launch(open);
        dialog(app.login.LoginDialogFragment.class);
        login("0912345678", "password1");
        View record = screen(home.BookingRecordFragment.class).getView();
        waitFor(() -> text(record, R.id.txt_course_name).equals("Morning Yoga"));
    }

    @Test
    public void offlineTheMembersMessagesComeFromTheLastLoad() {
        startApp();
        login("0912345678", "password1");
        activity.showMessageCenter();
        RecyclerView list = screen(app.message.PersonalMessageFragment.class).getView().findViewById(R.id.personal_notification_list);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        activity.onBackPressed();
        idle(300);
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clears the network and removes the first message on the server. Reopening must still
        // list three messages with "Your booking" first, so the rows come from the last load.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        server.data().getAsJsonArray("members").get(0).getAsJsonObject().getAsJsonArray("messages").remove(0);
        activity.showMessageCenter();
        RecyclerView cached = screen(app.message.PersonalMessageFragment.class).getView().findViewById(R.id.personal_notification_list);
        waitFor(() -> cached.getAdapter().getItemCount() == 3);
        assertTrue(texts(row(cached, 0)).contains("Your booking"));
    }
}
