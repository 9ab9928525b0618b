/*
 * Shows a title and one of two messages in the shared dialog_content layout, choosing the message
 * by the AppConfig.nfcEnabled flag. The cancel icon only dismisses the dialog.
 */
package popup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bookfastpos.jumpclub.R;

import app.checkio.BaseDialogFragment;
import config.AppConfig;

/**
 * Asks the member to hold the phone to the club's NFC tag (or says the phone has no NFC).
 */
public class NfcScanDialog extends BaseDialogFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The message is chosen once, when the view is created, so a change to nfcEnabled while
        // the dialog is open does not update the text.
        View view = inflater.inflate(R.layout.dialog_content, container, false);
        ((TextView) view.findViewById(R.id.txt_title)).setText(R.string.nfc_scan_title);
        ((TextView) view.findViewById(R.id.txt_content)).setText(AppConfig.nfcEnabled ? R.string.nfc_scan_content : R.string.nfc_not_supported);
        view.findViewById(R.id.img_cancel).setOnClickListener(v -> dismiss());
        return view;
    }
}
