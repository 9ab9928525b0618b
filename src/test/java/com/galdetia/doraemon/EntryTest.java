/*
 * Drives the app's gate entry and exit flows end to end against the test server that AppTest
 * provides. A test reaches Home, taps the Entry shortcut, confirms the stores' notice once and
 * picks a pass card in the scanner's banner. It then feeds a code in through the QR callback, an
 * NFC intent or a built beacon record. Each test checks both what the app shows, whether dialog,
 * toast or screen, and what server.data() recorded afterwards: entries, bookingOrders or
 * sentPushes. The helpers stack in a fixed order, atHome then tapEntry then pickFirstCard. The
 * shown field carries the banner position from pickFirstCard into the first test's assertion.
 */
package com.galdetia.doraemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bookfastpos.jumpclub.R;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.junit.Test;

import app.home.HomeFragment;
import app.passcard2.PasscardBarcodeCallback;
import app.passcard2.PasscardScannerFragment;
import dialog.ConfirmDialogFragment;

public class EntryTest extends AppTest {
    private View home() {
        return screen(HomeFragment.class).getView();
    }

    /**
     * Finds a pass card of the first member by passcardId. Gson's getAsJsonArray and asList hand
     * back the stored elements themselves, so a test can edit the returned object to change what
     * the server answers next. get() throws NoSuchElementException when no card has that id.
     */
    private JsonObject card(String passcardId) {
        return server.data().getAsJsonArray("members").get(0).getAsJsonObject().getAsJsonArray("passcards").asList().stream()
                .map(e -> e.getAsJsonObject()).filter(c -> passcardId.equals(c.get("passcardId").getAsString())).findFirst().get();
    }

    /** The camera reads the code. */
    private ConfirmDialogFragment scan(PasscardScannerFragment scanner, String code) {
        // Calls the scanner's barcode callback directly with a QR result, as the camera would. It
        // returns whichever confirm dialog follows, whether success or error.
        new PasscardBarcodeCallback(scanner).barcodeResult(new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null));
        return dialog(ConfirmDialogFragment.class);
    }

    /** Home's Entry shortcut, once Home shows the member's shortcuts and knows whether the stores' notice is on. */
    private void tapEntry() {
        // The preference holds the flag as the string "true". Waiting for it keeps the tap from
        // racing Home's load of the stores' notice setting.
        waitFor(() -> "true".equals(util.PrefUtil.get(activity, "storeNotice_isAdmissionNoticeEnabled", "boolean")));
        androidx.recyclerview.widget.RecyclerView shortcuts = home().findViewById(R.id.recycler_shortcut);
        // Home counts as ready once the shortcut list has three rows and the third, at index 2,
        // carries the barcode label. Clicking earlier could land on another row.
        waitFor(() -> shortcuts.getAdapter().getItemCount() == 3
                && texts(row(shortcuts, 2)).contains(activity.getString(R.string.fragment_course_shortcut_button_barcode)));
        row(shortcuts, 2).performClick();
        idle(300);
    }

    /** U1 logged in, on Home. */
    private void atHome() {
        startApp();
        login("0912345678", "password1");
        selectTab(R.string.fragment_main_tab_home_title);
    }

    /** From Home's Entry shortcut on, confirming the stores' notice the first time. */
    private void enter() {
        atHome();
        tapEntry();
        // The first tapEntry opens EntryNoticeFragment instead of the scanner. Only after its
        // confirm button does a second tapEntry reach the scanner, which is why tapEntry appears
        // twice.
        click(screen(population.EntryNoticeFragment.class).getView(), R.id.btn_confirm);
        tapEntry();
    }

    private PasscardScannerFragment openScanner() {
        // Returns with a pass card already chosen, so a test can scan at once.
        enter();
        return pickFirstCard();
    }

    /** Bluetooth sees an iBeacon with the UUID, major and minor. */
    private void beaconSeen(String address, String uuid, String major, String minor) {
        // Builds a 30-byte advertising record. A fixed nine-byte head is followed by the UUID,
        // major and minor at offsets 9 to 28, and one last byte at offset 29.
        byte[] record = new byte[30];
        byte[] head = {0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15};
        System.arraycopy(head, 0, record, 0, head.length);
        java.util.UUID id = java.util.UUID.fromString(uuid);
        // ByteBuffer writes big-endian by default, so the UUID's most significant byte comes
        // first. The 20-byte window holds exactly 8 + 8 + 2 + 2 bytes. Major and minor are parsed
        // as ints and cut to shorts: "40000" becomes the two bytes 0x9C 0x40, even though the
        // short itself is negative.
        java.nio.ByteBuffer.wrap(record, 9, 20).putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits())
                .putShort((short) Integer.parseInt(major)).putShort((short) Integer.parseInt(minor));
        record[29] = (byte) -59;
        // Gives the record to scannerService as a found event for that address, with no real
        // Bluetooth involved.
        scannerService.onBeaconFound(new beacon.BeaconFoundEvent(address, -60, record));
    }

    /** The member's pass card that the banner settled on. */
    private int shown;

    /** Once the scanner's banner has settled, taps the pass card it shows. */
    private PasscardScannerFragment pickFirstCard() {
        PasscardScannerFragment scanner = screen(PasscardScannerFragment.class);
        androidx.recyclerview.widget.RecyclerView cards = scanner.getView().findViewById(R.id.recycler_card_banner);
        // The banner counts as loaded only once it has more than one row.
        waitFor(() -> cards.getAdapter().getItemCount() > 1);
        // The 1500 ms idle lets the banner settle before the code reads which position is first
        // visible.
        idle(1500);
        // findFirstVisibleItemPosition returns -1 when no row is laid out, and Math.max turns that
        // into 0.
        shown = Math.max(0, ((androidx.recyclerview.widget.LinearLayoutManager) cards.getLayoutManager()).findFirstVisibleItemPosition());
        // The card is clicked at row shown + 1, and the first test expects passcardId "PC" +
        // (shown + 1). With shown at 0, row 1 is clicked and PC1 is expected. The row index and
        // the card number must move together.
        click(row(cards, shown + 1), R.id.layout_ticket);
        return scanner;
    }

    @Test
    public void scanningTheGateEntersWithTheCountCardAndExits() {
        PasscardScannerFragment scanner = openScanner();
        ConfirmDialogFragment result = scan(scanner, "entry_G1");
        assertEquals(activity.getString(R.string.entry_success), text(result.getView(), R.id.txt_title));
        // The first recorded entry must name the card that was picked in the banner.
        JsonObject entry = server.data().getAsJsonArray("entries").get(0).getAsJsonObject();
        assertEquals("PC" + (shown + 1), entry.get("passcardId").getAsString());
        // Dismisses the success dialog by its confirm text, so Home takes the next tap.
        tap(result.getView(), activity.getString(R.string.default_text_determine));
        tapEntry();
        // The exit goes through the Entry shortcut and a fresh card pick. Only exitTime on the
        // same first entry is checked, not which card was picked.
        result = scan(pickFirstCard(), "exit_G1");
        assertEquals(activity.getString(R.string.exit_success), text(result.getView(), R.id.txt_title));
        assertTrue(server.data().getAsJsonArray("entries").get(0).getAsJsonObject().has("exitTime"));
    }

    @Test
    public void aGateOfAStoreTheCardDoesNotTakeIsRefused() {
        // Drops the second accepted store from PC1 and PC3. Scanning gate G2 must then give the
        // 710012 error title and record no entry.
        card("PC1").getAsJsonArray("acceptStores").remove(1);
        card("PC3").getAsJsonArray("acceptStores").remove(1);
        ConfirmDialogFragment result = scan(openScanner(), "entry_G2");
        assertEquals(activity.getString(R.string.err_title_710012), text(result.getView(), R.id.txt_title));
        assertEquals(0, server.data().getAsJsonArray("entries").size());
    }

    @Test
    public void exitingWithoutEnteringIsRefused() {
        // With no entry recorded yet, exit_G1 is refused with the 710017 error title.
        ConfirmDialogFragment result = scan(openScanner(), "exit_G1");
        assertEquals(activity.getString(R.string.err_title_710017), text(result.getView(), R.id.txt_title));
    }

    @Test
    public void aCodeThatIsNoGateIsNotSentAndARetryThenEnters() {
        PasscardScannerFragment scanner = openScanner();
        // A code without a gate prefix gets the QR error dialog, and the zero entries count shows
        // that nothing was sent.
        ConfirmDialogFragment result = scan(scanner, "hello");
        assertEquals(activity.getString(R.string.custom_dialog_passcard_error_qrcode_title), text(result.getView(), R.id.txt_title));
        // Retry keeps the same scanner open, which is why the next scan reuses it.
        tap(result.getView(), activity.getString(R.string.custom_dialog_retry));
        assertEquals(0, server.data().getAsJsonArray("entries").size());
        ConfirmDialogFragment entered = scan(scanner, "entry_G1");
        assertEquals(activity.getString(R.string.entry_success), text(entered.getView(), R.id.txt_title));
        // Success after a retry leaves exactly one button in layout_buttons.
        assertEquals(1, ((android.view.ViewGroup) entered.getView().findViewById(R.id.layout_buttons)).getChildCount());
    }

    @Test
    public void theScannerOpenedAgainWithOneCardAfterScrollingToTheLastTakesThatCard() {
        PasscardScannerFragment scanner = openScanner();
        androidx.recyclerview.widget.RecyclerView cards = scanner.getView().findViewById(R.id.recycler_card_banner);
        // Scrolls the banner to its last card and then leaves the scanner. Reopening must still
        // take the only card left, not the remembered last position.
        cards.smoothScrollToPosition(cards.getAdapter().getItemCount() - 1);
        idle(1500);
        activity.onBackPressed();
        idle(300);
        com.google.gson.JsonArray passcards = server.data().getAsJsonArray("members").get(0).getAsJsonObject().getAsJsonArray("passcards");
        // Index 2 is removed before index 1. In the other order the third card would shift down to
        // index 1, and index 2 would then be out of range.
        passcards.remove(2);
        passcards.remove(1);
        tapEntry();
        // The same scanner fragment instance gets a view again when the Entry shortcut is tapped a
        // second time.
        waitFor(() -> scanner.getView() != null);
        androidx.recyclerview.widget.RecyclerView one = scanner.getView().findViewById(R.id.recycler_card_banner);
        // With one card left the adapter still counts three rows, and that card's row is at index
        // 1.
        waitFor(() -> one.getAdapter().getItemCount() == 3);
        idle(1500);
        click(row(one, 1), R.id.layout_ticket);
        ConfirmDialogFragment result = scan(scanner, "entry_G1");
        assertEquals(activity.getString(R.string.entry_success), text(result.getView(), R.id.txt_title));
        // The chosen card's name is stored in preferences under passcard_name.
        assertEquals("Ten visits", util.PrefUtil.get(activity, "passcard_name", "string"));
    }

    @Test
    public void closingTheAppBeforeTheGateAnswersIsNoCrash() throws Exception {
        PasscardScannerFragment scanner = openScanner();
        // hold keeps the server from answering passcard/access until release. The app therefore
        // closes while the entry request is still pending.
        hold("passcard/access");
        new PasscardBarcodeCallback(scanner).barcodeResult(new BarcodeResult(new Result("entry_G1", null, null, BarcodeFormat.QR_CODE), null));
        closeApp();
        release();
        // The entry is still recorded once the server is released. Reaching this line shows that
        // the late answer to a closed app threw nothing.
        assertEquals(1, server.data().getAsJsonArray("entries").size());
    }

    @Test
    public void turningThePhoneOnTheEntryScreensStartsTheAppAgain() throws Exception {
        openScanner();
        // recreate stands in for a configuration change such as rotation. The activity must be
        // read again from controller because the old instance is gone.
        controller.recreate();
        activity = controller.get();
        homeShows();
        // Turns on usePasscardQRPassive on the server and refreshes Home. The Entry shortcut then
        // leads to QrBitmapFragment, the second entry screen recreated here.
        server.data().getAsJsonObject("baseSettingsImmediate").addProperty("usePasscardQRPassive", true);
        pullToRefresh(home().findViewById(R.id.refreshLayout));
        waitFor(() -> "true".equals(util.PrefUtil.get(activity, "usePasscardQRPassive", "string")));
        tapEntry();
        screen(app.passcard2.QrBitmapFragment.class);
        controller.recreate();
        activity = controller.get();
        homeShows();
    }

    @Test
    public void passiveModeShowsTheMembersRollingCodeAndReloadsItAfter15Seconds() {
        server.data().getAsJsonObject("baseSettingsImmediate").addProperty("usePasscardQRPassive", true);
        enter();
        app.passcard2.QrBitmapFragment qr = screen(app.passcard2.QrBitmapFragment.class);
        androidx.recyclerview.widget.RecyclerView cards = qr.getView().findViewById(R.id.recycler_card_banner);
        waitFor(() -> cards.getAdapter().getItemCount() > 0);
        idle(1500);
        click(row(cards, 0), R.id.layout_ticket);
        JsonObject member = server.data().getAsJsonArray("members").get(0).getAsJsonObject();
        // Waits both for the server to issue a gateToken and for the QR image to be drawn.
        // firstToken is therefore the token behind the displayed code.
        waitFor(() -> member.has("gateToken") && ((android.widget.ImageView) row(cards, 0).findViewById(R.id.img_qrcode)).getDrawable() != null);
        String firstToken = member.get("gateToken").getAsString();
        // Lets 15 seconds pass before tapping reload. The test only needs the member's gateToken
        // to change afterwards.
        idle(15000);
        click(row(cards, 0), R.id.img_reload);
        waitFor(() -> !member.get("gateToken").getAsString().equals(firstToken));
    }

    @Test
    public void aBookingIsCheckedInByScanningTheClassCode() {
        // book creates the booking on the server and returns the value that showBookingRecord
        // takes.
        String booking = book("BO1", "SC0");
        startApp();
        login("0912345678", "password1");
        activity.showBookingRecord(booking);
        home.BookingRecordFragment record = screen(home.BookingRecordFragment.class);
        waitFor(() -> record.getView().findViewById(R.id.btn_check_in).getVisibility() == View.VISIBLE);
        click(record.getView(), R.id.btn_check_in);
        app.passcard2.ScannerFragment scanner = screen(app.passcard2.ScannerFragment.class);
        // The booking check-in uses ScannerFragment with its own callback class, not the pass card
        // scanner.
        new app.passcard2.ScannerBarcodeCallback(scanner).barcodeResult(new BarcodeResult(new Result("checkin_S1", null, null, BarcodeFormat.QR_CODE), null));
        // The check-in success text appears in txt_message, not in the title.
        assertEquals(activity.getString(R.string.checkin_success), text(dialog(ConfirmDialogFragment.class).getView(), R.id.txt_message));
        assertTrue(server.data().getAsJsonArray("bookingOrders").get(0).getAsJsonObject().has("checkedInAt"));
    }

    /** A phone with NFC, switched on, logged in as U1 on Home. */
    private void startWithNfc() {
        // Marks NFC as present both in the shadow adapter and in the package manager's features
        // before atHome starts the app.
        org.robolectric.shadows.ShadowNfcAdapter.setNfcHardwareExists(true);
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        atHome();
    }

    /** Holds the phone to a club's NFC tag that carries the text, after Home's NFC button. */
    private void touchTag(String text) throws Exception {
        org.robolectric.Shadows.shadowOf(android.nfc.NfcAdapter.getDefaultAdapter(activity)).setEnabled(true);
        click(home(), R.id.llNFC);
        screen(popup.NfcScanDialog.class);
        // Builds an NFC Forum Text record payload. First comes a status byte equal to the language
        // code's length, with the UTF-8 bit clear, then the ASCII code, then the UTF-8 text. For
        // "en" and entry_G1 that is 1 + 2 + 8 = 11 bytes.
        byte[] language = "en".getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        byte[] body = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        byte[] payload = new byte[1 + language.length + body.length];
        payload[0] = (byte) language.length;
        System.arraycopy(language, 0, payload, 1, language.length);
        System.arraycopy(body, 0, payload, 1 + language.length, body.length);
        android.nfc.NdefMessage message = new android.nfc.NdefMessage(new android.nfc.NdefRecord(
                android.nfc.NdefRecord.TNF_WELL_KNOWN, android.nfc.NdefRecord.RTD_TEXT, new byte[0], payload));
        android.nfc.Tag tag = org.robolectric.shadows.ShadowNfcAdapter.createMockTag();
        android.content.Intent intent = new android.content.Intent(android.nfc.NfcAdapter.ACTION_NDEF_DISCOVERED);
        intent.putExtra(android.nfc.NfcAdapter.EXTRA_TAG, tag);
        intent.putExtra(android.nfc.NfcAdapter.EXTRA_NDEF_MESSAGES, new android.os.Parcelable[]{message});
        // The tag reaches the running activity as an ACTION_NDEF_DISCOVERED intent carrying a mock
        // tag and the message, through controller.newIntent.
        controller.newIntent(intent);
        idle(300);
    }

    @Test
    public void anNfcEntryTagEntersWithTheMembersOnlyCard() throws Exception {
        com.google.gson.JsonArray cards = server.data().getAsJsonArray("members").get(0).getAsJsonObject().getAsJsonArray("passcards");
        // The same removal order as before leaves PC1 as the member's only card.
        cards.remove(2);
        cards.remove(1);
        startWithNfc();
        touchTag("entry_G1");
        waitFor(() -> server.data().getAsJsonArray("entries").size() == 1);
        assertEquals("PC1", server.data().getAsJsonArray("entries").get(0).getAsJsonObject().get("passcardId").getAsString());
    }

    @Test
    public void anNfcTagWithNoGateAfterItsPrefixIsUnknown() throws Exception {
        startWithNfc();
        // entry_ with nothing after it is reported by toast as an unknown tag, and nothing is
        // sent.
        touchTag("entry_");
        assertEquals(activity.getString(R.string.txt_unknow_nfctag), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.data().getAsJsonArray("entries").size());
    }

    @Test
    public void anNfcMemberLookupTagSendsTheMemberToTheStaffsPhones() throws Exception {
        startWithNfc();
        touchTag("app_userinfo_S1");
        waitFor(() -> server.sentPushes.size() == 1);
        // The member lookup tag must produce one push to staff-phone-1 whose body holds the
        // member's number in international form.
        assertEquals("staff-phone-1", server.sentPushes.get(0).get("to").getAsString());
        assertTrue(server.sentPushes.get(0).getAsJsonObject("data").get("body").getAsString().contains("+886912345678"));
    }

    @Test
    public void anNfcCheckInTagLetsTheMemberPickWhichOfTodaysBookingsToCheckIn() throws Exception {
        book("BO1", "SC0");
        book("BO2", "SC0");
        startWithNfc();
        // Waits until Home's recent list shows both bookings, so today's bookings are loaded
        // before the tag is touched.
        waitFor(() -> ((androidx.recyclerview.widget.RecyclerView) home().findViewById(R.id.recycler_recent)).getAdapter().getItemCount() == 2);
        touchTag("checkin_S1");
        View checkIn = screen(checkin.CheckInDialogFragment.class).getView();
        androidx.recyclerview.widget.RecyclerView bookings = checkIn.findViewById(R.id.recycler_bookings);
        assertEquals(2, bookings.getAdapter().getItemCount());
        assertTrue(texts(row(bookings, 1)).contains("Morning Yoga"));
        // Confirming without choosing a row checks in the first listed booking.
        click(checkIn, R.id.btn_confirm);
        waitFor(() -> server.data().getAsJsonArray("bookingOrders").get(0).getAsJsonObject().has("checkedInAt"));
    }

    @Test
    public void theClubsBeaconOffersThePassCardsForEntryOrExit() {
        atHome();
        app.checkio.CheckIoDialogFragment checkIo = checkIoWithCards();
        click(checkIo.getView(), R.id.btn_entry);
        waitFor(() -> server.data().getAsJsonArray("entries").size() == 1);
        assertEquals("S1", server.data().getAsJsonArray("entries").get(0).getAsJsonObject().get("storeId").getAsString());
    }

    /** The beacon's check-in/out dialog, once it lists the member's pass cards. */
    private app.checkio.CheckIoDialogFragment checkIoWithCards() {
        // Uses HomeFragment's own UUID, major and minor, so the beacon matches the club's.
        beaconSeen("AA:BB:CC:DD:EE:FF", HomeFragment.beaconUuid, HomeFragment.beaconMajor, HomeFragment.beaconMinor);
        app.checkio.CheckIoDialogFragment checkIo = screen(app.checkio.CheckIoDialogFragment.class);
        androidx.recyclerview.widget.RecyclerView cards = checkIo.getView().findViewById(R.id.recycler_pending_ticket_list);
        waitFor(() -> cards.getAdapter().getItemCount() == 3);
        // The list must hold the member's three cards before the first one is tapped to select it.
        row(cards, 0).performClick();
        return checkIo;
    }

    /** A touch beside the dialog closes it. */
    private static void touchOutside(androidx.fragment.app.DialogFragment dialog) {
        // ACTION_OUTSIDE at -50, -50 lies outside the dialog, as a touch beside it would.
        dialog.getDialog().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_OUTSIDE, -50, -50, 0));
        idle(300);
    }

    @Test
    public void offlineTheCheckInOutDialogKeepsItsButtonsForAnotherTry() {
        atHome();
        app.checkio.CheckIoDialogFragment checkIo = checkIoWithCards();
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Saves the current network info, clears it so the first entry attempt runs offline, then
        // restores it. The buttons must still be there for the second click to record exactly one
        // entry.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        org.robolectric.Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        click(checkIo.getView(), R.id.btn_entry);
        org.robolectric.Shadows.shadowOf(connectivity).setActiveNetworkInfo(online);
        click(checkIo.getView(), R.id.btn_entry);
        waitFor(() -> server.data().getAsJsonArray("entries").size() == 1);
    }

    @Test
    public void closingTheCheckInOutDialogBeforeItsEntryAnswersLeavesTheAppUsable() throws Exception {
        atHome();
        app.checkio.CheckIoDialogFragment checkIo = checkIoWithCards();
        hold("passcard/access");
        click(checkIo.getView(), R.id.btn_entry);
        // The entry request is held and checked to be the only one pending before the dialog is
        // closed.
        onlyHeldUnderWay();
        touchOutside(checkIo);
        release();
        assertEquals(1, server.data().getAsJsonArray("entries").size());
        // After release the entry is still recorded, and the activity must not be left in its
        // loading state.
        assertTrue(!activity.isLoading());
    }

    @Test
    public void closingTheCheckInOutDialogBeforeItsCardsAnswerLeavesTheAppUsable() throws Exception {
        atHome();
        // Holds the card list instead, so the dialog is closed before it has any cards to show.
        hold("passcards/list");
        beaconSeen("AA:BB:CC:DD:EE:FF", HomeFragment.beaconUuid, HomeFragment.beaconMajor, HomeFragment.beaconMinor);
        app.checkio.CheckIoDialogFragment checkIo = screen(app.checkio.CheckIoDialogFragment.class);
        onlyHeldUnderWay();
        touchOutside(checkIo);
        release();
        assertTrue(!activity.isLoading());
    }

    @Test
    public void aCardWithNothingLeftIsRefusedAtTheGate() {
        // PC1 and PC2 get remainAmt 0 and the third card is removed. Whichever card the banner
        // picks has nothing left, so the message starts with "Balance too low" and no entry is
        // recorded.
        card("PC1").addProperty("remainAmt", 0);
        card("PC2").addProperty("remainAmt", 0);
        server.data().getAsJsonArray("members").get(0).getAsJsonObject().getAsJsonArray("passcards").remove(2);
        ConfirmDialogFragment result = scan(openScanner(), "entry_G1");
        String message = text(result.getView(), R.id.txt_message);
        assertTrue(message, message.startsWith("Balance too low"));
        assertEquals(0, server.data().getAsJsonArray("entries").size());
    }

    @Test
    public void anotherBeaconOpensNothing() {
        atHome();
        // Same major and minor but a different UUID. After a second of idling no check-in/out
        // dialog may exist.
        beaconSeen("AA:BB:CC:DD:EE:01", "11000000-0000-0000-0000-000000000000", HomeFragment.beaconMajor, HomeFragment.beaconMinor);
        idle(1000);
        assertEquals(null, find(app.checkio.CheckIoDialogFragment.class, activity.getSupportFragmentManager()));
    }
}
