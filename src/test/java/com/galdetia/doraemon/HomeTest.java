/*
 * Checks Home against the test server after start and login. It covers the member's counter,
 * shortcuts and promotions, and how Home copes with empty 204 and 500 answers. It also covers the
 * store population count, its colour changes and store list, the gift pop-up and gift box, the
 * floating time card button, the cover reminder and the store search. Each test seeds or edits
 * server.data() before or during the run. Because loads finish asynchronously, tests wait on what
 * the views show rather than asserting at once.
 */
package com.galdetia.doraemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;

import org.junit.Test;

import app.home.HomeFragment;
import config.AppConfig;
import gift.GiftBoxFragment;
import population.PopulationTabFragment;

public class HomeTest extends AppTest {
    private View home() {
        return screen(HomeFragment.class).getView();
    }

    @Test
    public void homeShowsTheMembersDaysTheShortcutsAndThePromotions() {
        startApp();
        login("0912345678", "password1");
        // The counter shows 12 for the seeded member once Home has loaded.
        waitFor(() -> text(home(), R.id.txt_recent_counter).equals("12"));
        RecyclerView shortcuts = home().findViewById(R.id.recycler_custom_shortcut);
        waitFor(() -> texts(row(shortcuts, 0)).contains("Club news"));
        RecyclerView promotions = home().findViewById(R.id.recycler_promote_info);
        waitFor(() -> promotions.getAdapter().getItemCount() == 2);
        // Tapping the first promotion must open CourseDetailFragment.
        row(promotions, 0).performClick();
        waitFor(() -> top() instanceof course.CourseDetailFragment);
    }

    @Test
    public void homeGoesOnWhenItsSettingsBookingsAndGiftsAnswerWithNoContent() {
        // These three endpoints answer 204 with no body. Home must still build its three
        // shortcuts, with the barcode label in the third, and leave the recent list empty.
        answerEmpty("home/baseSettingsImmediate", 204);
        answerEmpty("home/homeAfterLogin", 204);
        answerEmpty("gift/popup", 204);
        startApp();
        login("0912345678", "password1");
        RecyclerView shortcuts = home().findViewById(R.id.recycler_shortcut);
        waitFor(() -> shortcuts.getAdapter().getItemCount() == 3
                && texts(row(shortcuts, 2)).contains(activity.getString(R.string.fragment_course_shortcut_button_barcode)));
        assertEquals(0, ((RecyclerView) home().findViewById(R.id.recycler_recent)).getAdapter().getItemCount());
    }

    @Test
    public void promotionsThatComeAfterAnEmptyListShow() throws Exception {
        // A deep copy of the promotions is set aside and the server's list is emptied for the
        // first load. The copy is put back before the refresh, so the list must go from hidden to
        // showing two items.
        com.google.gson.JsonArray promotes = server.data().getAsJsonArray("promotes").deepCopy();
        server.data().add("promotes", new com.google.gson.JsonArray());
        startApp();
        RecyclerView promotions = home().findViewById(R.id.recycler_promote_info);
        waitFor(() -> promotions.getVisibility() == View.GONE);
        server.data().add("promotes", promotes);
        pullToRefresh(home().findViewById(R.id.refreshLayout));
        waitFor(() -> promotions.getVisibility() == View.VISIBLE && promotions.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aFailedMemberInfoShowsNoDialogOnAClosedApp() throws Exception {
        startApp();
        // The member info call answers 500 and is held until after closeApp. The latest dialog
        // must be the same object before and after release, so the failure opens no dialog on the
        // closed app.
        answerEmpty("userInfo/U1", 500);
        hold("userInfo/U1");
        login("0912345678", "password1");
        closeApp();
        android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        release();
        assertTrue(before == org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    @Test
    public void pullToRefreshReloadsThePopulation() throws Exception {
        follow("S1");
        startApp();
        // Following S1 shows a count of 18. Raising baseCount to 25 on the server must show up
        // after a pull to refresh.
        waitFor(() -> text(home(), R.id.txtCountNow).equals("18"));
        server.data().getAsJsonArray("stores").get(0).getAsJsonObject().addProperty("baseCount", 25);
        pullToRefresh(home().findViewById(R.id.refreshLayout));
        waitFor(() -> text(home(), R.id.txtCountNow).equals("25"));
    }

    @Test
    public void theCountTurnsOrangeThenRedAtTheStoresThresholds() {
        server.data().getAsJsonArray("stores").get(0).getAsJsonObject().addProperty("baseCount", 25);
        follow("S1");
        startApp();
        TextView count = home().findViewById(R.id.txtCountNow);
        waitFor(() -> count.getText().toString().equals("25"));
        // A count of 25 is drawn orange. After baseCount goes to 31, a message of -1 sent to
        // HomeFragment's static handler brings the new value, which must be red.
        assertEquals(activity.getColor(R.color.color_FFFF9100), count.getCurrentTextColor());
        server.data().getAsJsonArray("stores").get(0).getAsJsonObject().addProperty("baseCount", 31);
        HomeFragment.messageHandler.sendEmptyMessage(-1);
        waitFor(() -> count.getText().toString().equals("31"));
        assertEquals(activity.getColor(R.color.color_FFFF0000), count.getCurrentTextColor());
    }

    @Test
    public void thePopulationScreenListsTheStores() {
        follow("S1");
        startApp();
        waitFor(() -> text(home(), R.id.txtCountNow).equals("18"));
        click(home(), R.id.llPopulation_Type2);
        PopulationTabFragment tabs = screen(PopulationTabFragment.class);
        population.PopulationInfoFragment stores = screen(population.PopulationInfoFragment.class);
        android.widget.ListView list = (android.widget.ListView) stores.getView();
        // getView(1, null, list) builds the second row for inspection. It must name South Club.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("South Club"));
    }

    private static RecyclerView giftList(android.view.WindowManager windows) {
        // Looks through every view the shadow window manager holds for one containing gift_list,
        // and returns null until the pop-up is shown.
        for (View window : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windows)).getViews()) {
            if (window.findViewById(R.id.gift_list) != null) {
                return window.findViewById(R.id.gift_list);
            }
        }
        return null;
    }

    @Test
    public void aNewGiftPopsUpAndIsTakenInTheGiftBox() {
        startApp();
        login("0912345678", "password1");
        android.view.WindowManager windows = activity.getWindowManager();
        waitFor(() -> giftList(windows) != null);
        RecyclerView gifts = giftList(windows);
        // The pop-up's row 1 is the Free towel card, and clicking it opens the gift box.
        View card = row(gifts, 1);
        assertTrue(texts(card).contains("Free towel"));
        card.performClick();
        GiftBoxFragment box = screen(GiftBoxFragment.class);
        RecyclerView list = box.getView().findViewById(R.id.recycler_gift);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        tap(row(list, 0), activity.getString(R.string.gift_take));
        // Taking the gift must turn its row's label into the taken text.
        waitFor(() -> texts(row(list, 0)).contains(activity.getString(R.string.gift_taken)));
    }

    @Test
    public void insideTheClubTheTimeCardButtonShowsTheMembersInfo() {
        visit(null);
        startApp();
        login("0912345678", "password1");
        View fab = home().findViewById(R.id.fab);
        waitFor(() -> fab.getVisibility() == View.VISIBLE);
        // A down and an up 9 ms apart at the same point make a tap. The fab's y is saved first,
        // must be above 0, and must still be within 1 of it afterwards, so the tap opened the
        // member info without moving the button.
        float y = fab.getY();
        fab.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        fab.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 9, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        member.MemberInfoDialog info = screen(member.MemberInfoDialog.class);
        assertTrue(text(info.getView(), R.id.txt_content).contains("0912345678"));
        idle(500);
        assertTrue(y > 0);
        assertEquals(y, fab.getY(), 1);
    }

    @Test
    public void theCoverReminderShowsAtTheStartForAMemberWhoNeedsIt() {
        startApp();
        // A second member logs in and leaves. The next start must show that member's cover
        // reminder.
        login("0987654321", "secret22");
        leaveApp();
        startApp();
        dialog.CoverRemindDialog reminder = dialog(dialog.CoverRemindDialog.class);
        assertEquals("Cover your hair", text(reminder.getView(), R.id.txt_title));
    }

    @Test
    public void theSearchPicksTheStoreThatHomeFollows() {
        startApp();
        // The Type3 click listener shows that Home has finished setting up its population area
        // before the search is opened.
        waitFor(() -> home().findViewById(R.id.llPopulation_Type3).hasOnClickListeners());
        click(home(), R.id.layout_search);
        picker.PopulationSearchFragment search = dialog(picker.PopulationSearchFragment.class);
        // The store list is the first child of layout_list. Clicking position 1 picks the second
        // store, after which Home shows South Club with a count of 4.
        android.widget.ListView stores = (android.widget.ListView) ((android.view.ViewGroup) search.getView().findViewById(R.id.layout_list)).getChildAt(0);
        stores.performItemClick(null, 1, 1);
        waitFor(() -> text(home(), R.id.txtStoreName).equals("South Club"));
        assertEquals("4", text(home(), R.id.txtCountNow));
    }
}
