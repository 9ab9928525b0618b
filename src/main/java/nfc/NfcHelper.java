/*
 * Wraps the device's NFC adapter and reads text from scanned tags. init must run before getState,
 * which reports 0 while no adapter is cached. readText works from an NFC intent alone and walks
 * its NDEF messages for the first well-known Text record.
 */
package nfc;

import android.content.Context;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The phone's NFC reader and the text that a club's tag carries.
 */
public class NfcHelper {
    private static NfcAdapter adapter;

    public static NfcAdapter getAdapter(Context context) {
        return NfcAdapter.getDefaultAdapter(context);
    }

    public static void init(Context context) {
        adapter = getAdapter(context);
    }

    /**
     * 0: no NFC on this phone, -1: NFC switched off, 1: ready.
     */
    public static int getState() {
        if (adapter == null) {
            return 0;
        }
        return adapter.isEnabled() ? 1 : -1;
    }

    /**
     * The first NDEF text record of a scanned tag, or null.
     */
    public static String readText(Intent intent) {
        Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (messages == null) {
            return null;
        }
        for (Parcelable message : messages) {
            for (NdefRecord record : ((NdefMessage) message).getRecords()) {
                if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)) {
                    byte[] payload = record.getPayload();
                    // In the NFC Forum Text record format, the status byte's low six bits give the
                    // language code length and its top bit selects UTF-16 over UTF-8. For example,
                    // with a status byte of 0x02 the text starts at index 3 and is read as UTF-8.
                    int languageLength = payload[0] & 0x3F;
                    boolean utf16 = (payload[0] & 0x80) != 0;
                    // The text runs from just past the language code to the end of the payload, so
                    // its length is the payload length minus the status byte and the language
                    // code.
                    return new String(payload, 1 + languageLength, payload.length - 1 - languageLength,
                            utf16 ? StandardCharsets.UTF_16 : StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }
}
