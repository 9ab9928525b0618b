package util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import dialog.DialogBuilder;

/**
 * Carries out the link of a message dialog: closes the dialog, then follows the link's tags
 * ("CALL" and a phone number, or "URL" and an address).
 */
public class DetailItemBinder {
    public DetailItemBinder(Context context, DialogBuilder dialog, Object tagFirst, Object tagSecond) {
        // The dialog is closed first, whatever the tags hold. Unknown tags only close it.
        dialog.dismiss();
        if ("CALL".equals(tagFirst)) {
            // ACTION_DIAL opens the dialer with the number but doesn't call. NEW_TASK lets a
            // non-Activity context start it.
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tagSecond)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if ("URL".equals(tagFirst)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(tagSecond))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
