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

    private JsonObject card(String passcardId) {
        return server.data().getAsJsonArray("members").get(0).getAsJsonObject().getAsJsonArray("passcards").asList().stream()
                .map(e -> e.getAsJsonObject()).filter(c -> passcardId.equals(c.get("passcardId").getAsString())).findFirst().get();
    }

    /** The camera reads the code. */
    private ConfirmDialogFragment scan(PasscardScannerFragment scanner, String code) {
        new PasscardBarcodeCallback(scanner).barcodeResult(new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null));
        return dialog(ConfirmDialogFragment.class);
    }

    /** Home's Entry shortcut. */
    private void tapEntry() {
        androidx.recyclerview.widget.RecyclerView shortcuts = home().findViewById(R.id.recycler_shortcut);
        waitFor(() -> shortcuts.getAdapter().getItemCount() == 3);
        row(shortcuts, 2).performClick();
        idle(300);
    }

    /** From Home's Entry shortcut to the scanner, confirming the stores' notice the first time. */
    private PasscardScannerFragment openScanner() {
        startApp();
        login("0912345678", "password1");
        selectTab(R.string.fragment_main_tab_home_title);
        tapEntry();
        click(screen(population.EntryNoticeFragment.class).getView(), R.id.btn_confirm);
        tapEntry();
        return pickFirstCard();
    }

    /** The member's pass card that the banner settled on. */
    private int shown;

    /** Once the scanner's banner has settled, taps the pass card it shows. */
    private PasscardScannerFragment pickFirstCard() {
        PasscardScannerFragment scanner = screen(PasscardScannerFragment.class);
        androidx.recyclerview.widget.RecyclerView cards = scanner.getView().findViewById(R.id.recycler_card_banner);
        waitFor(() -> cards.getAdapter().getItemCount() > 1);
        idle(1500);
        shown = Math.max(0, ((androidx.recyclerview.widget.LinearLayoutManager) cards.getLayoutManager()).findFirstVisibleItemPosition());
        row(cards, shown + 1).findViewById(R.id.layout_ticket).performClick();
        return scanner;
    }

    @Test
    public void scanningTheGateEntersWithTheCountCardAndExits() {
        PasscardScannerFragment scanner = openScanner();
        ConfirmDialogFragment result = scan(scanner, "entry_G1");
        assertEquals(activity.getString(R.string.entry_success), text(result.getView(), R.id.txt_title));
        JsonObject entry = server.data().getAsJsonArray("entries").get(0).getAsJsonObject();
        assertEquals("PC" + (shown + 1), entry.get("passcardId").getAsString());
        tap(result.getView(), activity.getString(R.string.default_text_determine));
        tapEntry();
        result = scan(pickFirstCard(), "exit_G1");
        assertEquals(activity.getString(R.string.exit_success), text(result.getView(), R.id.txt_title));
        assertTrue(server.data().getAsJsonArray("entries").get(0).getAsJsonObject().has("exitTime"));
    }

    @Test
    public void aGateOfAStoreTheCardDoesNotTakeIsRefused() {
        card("PC1").getAsJsonArray("acceptStores").remove(1);
        card("PC3").getAsJsonArray("acceptStores").remove(1);
        ConfirmDialogFragment result = scan(openScanner(), "entry_G2");
        assertEquals(activity.getString(R.string.err_title_710012), text(result.getView(), R.id.txt_title));
        assertEquals(0, server.data().getAsJsonArray("entries").size());
    }

    @Test
    public void exitingWithoutEnteringIsRefused() {
        ConfirmDialogFragment result = scan(openScanner(), "exit_G1");
        assertEquals(activity.getString(R.string.err_title_710017), text(result.getView(), R.id.txt_title));
    }

    @Test
    public void aCodeThatIsNoGateIsNotSent() {
        ConfirmDialogFragment result = scan(openScanner(), "hello");
        assertEquals(activity.getString(R.string.custom_dialog_passcard_error_qrcode_title), text(result.getView(), R.id.txt_title));
        assertEquals(0, server.data().getAsJsonArray("entries").size());
    }
}
