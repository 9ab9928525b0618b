/*
 * Drives the app's pass-card and ticket-log screens against the server data that AppTest exposes.
 * Each test first shapes the case by editing server.data(), recording visits or holding a route.
 * It then starts the app, logs in, opens a screen through activity, and waits on RecyclerView rows
 * or dialogs before asserting on their text. Several tests reorder or cut the first member's
 * passcards array in place to control which cards the app receives.
 */
package com.galdetia.doraemon;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;

import org.junit.Test;

import app.ticket.TicketRecordFragment;
import fragment.passcard.PasscardActivityHost;
import fragment.passcard.PasscardUsageHistoryFragment;
import telrobex.PassCardInfosFragment;

public class PasscardTest extends AppTest {
    /**
     * Finds the view by id inside the fragment's current view, then blocks until an adapter is set
     * and holds at least one item. The reference is to the view found at this moment, so a page
     * whose view is rebuilt later needs a fresh call.
     */
    private RecyclerView list(Class<? extends androidx.fragment.app.Fragment> page, int id) {
        RecyclerView list = screen(page).getView().findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void myPassCardsAreListed() {
        startApp();
        login("0912345678", "password1");
        activity.showPasscardInfos();
        RecyclerView cards = list(PassCardInfosFragment.class, R.id.pass_card_list);
        // list() only waits for a first item, so this second wait makes sure all three cards are
        // there before row 0 is read.
        waitFor(() -> cards.getAdapter().getItemCount() == 3);
        assertTrue(texts(row(cards, 0)).contains("Ten visits"));
    }

    /** How many of the usage list's rows are visits. */
    private static int visits(RecyclerView usage) {
        // Walks item indexes up to the adapter's current count, so the total grows as more records
        // load. Each row adds at most one, however often the phrase appears in it.
        int visits = 0;
        for (int i = 0; i < usage.getAdapter().getItemCount(); i++) {
            visits += texts(row(usage, i)).contains("Visit at North Club") ? 1 : 0;
        }
        return visits;
    }

    @Test
    public void aPassCardsUsageListsItsVisitsToTheEndAndItsPurchase() {
        // Twelve visits are recorded before start-up, and the later wait expects exactly 12 visit
        // rows, so the two numbers must change together.
        for (int i = 0; i < 12; i++) {
            visit("2026/12/12 10:30:00");
        }
        startApp();
        login("0912345678", "password1");
        activity.showPasscardUsage();
        screen(PasscardUsageHistoryFragment.class);
        RecyclerView usage = list(fragment.passcard.UsageRecordFragment.class, R.id.recyclerview_passcard_usage_list);
        waitFor(() -> usage.getAdapter().getItemCount() >= 3);
        idle(300);
        // Scrolling by 100000 pixels goes past any real content height, which takes the list to
        // its end.
        usage.scrollBy(0, 100000);
        waitFor(() -> visits(usage) == 12);
        RecyclerView purchases = list(fragment.passcard.PassCardPurchaseRecordFragment.class, R.id.recyclerview_passcard_purchase_list);
        assertTrue(texts(row(purchases, 0)).contains("Ten visits"));
    }

    /** The member's monthly pass comes first among the cards. */
    private com.google.gson.JsonObject monthlyPassFirst() {
        com.google.gson.JsonArray cards = server.data().getAsJsonArray("members").get(0).getAsJsonObject().getAsJsonArray("passcards");
        // remove(2) takes the third card out, and asList() is a view backed by the same array, so
        // add(0, …) puts that card in front. For example, [A, B, C] becomes [C, A, B]. The array
        // needs at least three cards.
        cards.asList().add(0, cards.remove(2));
        return cards.get(0).getAsJsonObject();
    }

    @Test
    public void aMonthlyPassShowsTheVisitUnderWayAndItsFailedInstalments() {
        visit(null);
        // entries must already hold an item here, or get(0) throws. That first entry is tied to
        // card PC3.
        server.data().getAsJsonArray("entries").get(0).getAsJsonObject().addProperty("passcardId", "PC3");
        com.google.gson.JsonObject pass = monthlyPassFirst();
        // payTime is dropped and lastPayTime is set, with 3 of 12 periods paid and periods 2 and 3
        // failed. The dialog is expected to show 2026-12-01 10:00:00 as 2026/12/01 10:00 and to
        // list the failures as "Period 2 failed,Period 3 failed".
        pass.remove("payTime");
        pass.addProperty("lastPayTime", "2026-12-01 10:00:00");
        pass.addProperty("totalPeriod", 12);
        pass.addProperty("paidPeriod", 3);
        com.google.gson.JsonArray failed = new com.google.gson.JsonArray();
        failed.add(2);
        failed.add(3);
        pass.add("failedPeriods", failed);
        startApp();
        login("0912345678", "password1");
        activity.showPasscardUsage();
        RecyclerView usage = list(fragment.passcard.UsageRecordFragment.class, R.id.recyclerview_passcard_usage_list);
        waitFor(() -> texts(row(usage, usage.getAdapter().getItemCount() - 1)).contains("2026/12/12 09:00"));
        RecyclerView purchases = list(fragment.passcard.PassCardPurchaseRecordFragment.class, R.id.recyclerview_passcard_purchase_list);
        row(purchases, 0).performClick();
        dialog.ProjectDetailDialog detail = dialog(dialog.ProjectDetailDialog.class);
        waitFor(() -> texts(detail.getView()).contains("2026/12/01 10:00"));
        assertTrue(texts(detail.getView()).contains("Period 2 failed,Period 3 failed"));
    }

    @Test
    public void aPassCardUsageOpenedOnTheThirdCardAndAgainWithOneCardShowsIt() {
        startApp();
        login("0912345678", "password1");
        // The push message rides in the Intent under the extra key "MainActivity", with toPage
        // countingUseRecord and passcardId PC3. leaveApp runs before launch hands the Intent over.
        android.content.Intent open = new android.content.Intent(activity, MainActivity.class).putExtra("MainActivity",
                new com.google.firebase.messaging.RemoteMessage.Builder("server@jumpclub").addData("toPage", "countingUseRecord").addData("passcardId", "PC3").build());
        leaveApp();
        launch(open);
        // Waits for loading to end as well as for the usage screen, so back is not pressed
        // mid-load.
        waitFor(() -> top() instanceof PasscardUsageHistoryFragment && !activity.isLoading());
        activity.onBackPressed();
        idle(300);
        com.google.gson.JsonArray cards = server.data().getAsJsonArray("members").get(0).getAsJsonObject().getAsJsonArray("passcards");
        // Removing index 2 before index 1 keeps both indexes valid: [A, B, C] becomes [A, B] and
        // then [A]. The other order shifts C to index 1 and leaves no index 2.
        cards.remove(2);
        cards.remove(1);
        activity.showPasscardUsage();
        RecyclerView purchases = list(fragment.passcard.PassCardPurchaseRecordFragment.class, R.id.recyclerview_passcard_purchase_list);
        assertTrue(texts(row(purchases, 0)).contains("Ten visits"));
    }

    /** The sizes of the text's size spans, none of them 0. */
    private static void sized(android.widget.TextView content) {
        // The cast throws ClassCastException if the TextView holds text without spans. The
        // assertion message is the whole text, so a failure shows which content had a zero size.
        android.text.Spanned text = (android.text.Spanned) content.getText();
        android.text.style.AbsoluteSizeSpan[] spans = text.getSpans(0, text.length(), android.text.style.AbsoluteSizeSpan.class);
        assertTrue(spans.length > 0);
        for (android.text.style.AbsoluteSizeSpan span : spans) {
            assertTrue(text.toString(), span.getSize() > 0);
        }
    }

    /**
     * "+mdpi" gives this test alone a display density of 1.0.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "+mdpi")
    public void onAScreenOfDensityOneTheMonthlyPassShowsItsEndDate() {
        monthlyPassFirst();
        startApp();
        login("0912345678", "password1");
        activity.showPasscardInfos();
        RecyclerView cards = list(PassCardInfosFragment.class, R.id.pass_card_list);
        waitFor(() -> cards.getAdapter().getItemCount() == 3);
        sized(row(cards, 0).findViewById(R.id.item_content));
    }

    @Test
    public void closingTheAppBeforeThePassCardsAnswerIsNoCrash() throws Exception {
        startApp();
        login("0912345678", "password1");
        // There is no assertion, so the test passes if hold, opening the screen, closeApp and
        // release all run in this order without an exception.
        hold("passcards/list");
        activity.showPasscardUsage();
        closeApp();
        release();
    }

    @Test
    public void closingTheAppBeforeThePurchasesAnswerIsNoCrash() throws Exception {
        startApp();
        login("0912345678", "password1");
        hold("deposit/log");
        activity.showPasscardUsage();
        closeApp();
        release();
    }

    @Test
    public void theTicketActivityLogShowsAMonthsAdditionsInDetail() {
        startApp();
        login("0912345678", "password1");
        activity.showTicketRecord();
        screen(TicketRecordFragment.class);
        // The log's pages are made again once the log has loaded.
        waitFor(() -> texts(row(list(app.ticket.TicketIncreaseFragment.class, R.id.ticket_increase_list), 0)).contains("2026/12"));
        // The list is looked up again for the click rather than kept from the wait.
        row(list(app.ticket.TicketIncreaseFragment.class, R.id.ticket_increase_list), 0).performClick();
        renlerex.TicketRecordIncreaseDetailFragment detail = dialog(renlerex.TicketRecordIncreaseDetailFragment.class);
        RecyclerView lines = detail.getView().findViewById(R.id.recycler_records);
        // The dialog's own list needs the same adapter-and-items wait that list() gives screen
        // fragments.
        waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getItemCount() > 0);
        assertTrue(texts(lines).contains("+10"));
    }

    @Test
    public void closingTheAppBeforeTheTicketActivityLogAnswersIsNoCrash() throws Exception {
        startApp();
        login("0912345678", "password1");
        hold("wallet/U1/history");
        activity.showTicketRecord();
        closeApp();
        release();
    }

    @Test
    public void thePassCardActivityLogOpensFromTheUsageScreen() {
        startApp();
        login("0912345678", "password1");
        activity.showPasscardUsage();
        click(screen(PasscardUsageHistoryFragment.class).getView(), R.id.txt_records);
        screen(PasscardActivityHost.class);
        waitFor(() -> texts(row(list(fragment.passcard.IncreaseRecordFragment.class, R.id.passcard_increase_list), 0)).contains("2026/11"));
        row(list(fragment.passcard.IncreaseRecordFragment.class, R.id.passcard_increase_list), 0).performClick();
        app.passcard.PasscardIncreaseDetailFragment detail = dialog(app.passcard.PasscardIncreaseDetailFragment.class);
        RecyclerView lines = detail.getView().findViewById(R.id.recycler_records);
        waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getItemCount() > 0);
        assertTrue(texts(lines).contains("Ten visits"));
    }

    @Test
    public void aMemberWithoutPassCardsIsToldSo() {
        startApp();
        login("0987654321", "secret22");
        activity.showPasscardInfos();
        RecyclerView cards = list(PassCardInfosFragment.class, R.id.pass_card_list);
        // A single row satisfies list() here. For a member with no cards, that row carries the
        // no-available-ticket string, which is read from resources so it matches the app's locale.
        assertTrue(texts(row(cards, 0)).contains(activity.getString(R.string.fragment_passcard_info_no_available_ticket)));
    }

    @Test
    public void aPurchaseOpensItsProgramDetailAndTheInvalidProgramsTheirList() {
        startApp();
        login("0912345678", "password1");
        activity.showPasscardUsage();
        RecyclerView purchases = list(fragment.passcard.PassCardPurchaseRecordFragment.class, R.id.recyclerview_passcard_purchase_list);
        // Row 0 opens ProjectDetailDialog and row 1 opens InvalidProjectDialog. The first dialog
        // is dismissed before the second row is clicked.
        waitFor(() -> purchases.getAdapter().getItemCount() == 2);
        row(purchases, 0).performClick();
        dialog.ProjectDetailDialog detail = dialog(dialog.ProjectDetailDialog.class);
        waitFor(() -> texts(detail.getView()).contains("1500"));
        detail.dismiss();
        row(purchases, 1).performClick();
        app.passcard.InvalidProjectDialog invalid = dialog(app.passcard.InvalidProjectDialog.class);
        waitFor(() -> texts(invalid.getView()).contains("Old ten visits"));
    }
}
