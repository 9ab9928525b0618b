/*
 * Confirms before dialing: dial builds a ConfirmDialogFragment with a cancel button labelled by
 * the system's cancel string and a confirm button showing the number itself, then shows it under
 * the tag PhoneDialer. The one shared instance holds no state, so calls don't affect each other.
 */
package dialer;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import dialog.ConfirmDialogFragment;
import dialog.DialogButton;

/**
 * Asks before it calls: the number is a button that opens the phone's dialer.
 */
public class PhoneDialer {
    private static final PhoneDialer instance = new PhoneDialer();

    public static PhoneDialer getInstance() {
        return instance;
    }

    public void dial(FragmentManager fragmentManager, final String phone) {
        final ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.addButton("CANCEL", new DialogButton(Resources.getSystem().getString(android.R.string.cancel)));
        dialog.addButton("CONFIRM", new DialogButton(phone, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the tel: number filled in and does not place
                // the call; the dialog is dismissed here because a button with its own listener
                // does not close the dialog by itself.
                view.getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                dialog.dismiss();
            }
        }));
        dialog.show(fragmentManager, "PhoneDialer");
    }
}
