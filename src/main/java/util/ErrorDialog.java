package util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bookfastpos.jumpclub.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

import dialog.DialogBuilder;

/**
 * Shows a failed request to the member. type 0: the server's answer (its error body's message, or
 * that message's title and content, when showServerMessage), 1: no connection, 2: a timeout. An error body's "action" and
 * "actionValue" become the dialog's link, whose tap reports to the callback's onAction (see
 * DetailItemBinder); the button closes the dialog and reports onCancel.
 */
public class ErrorDialog {
    public ErrorDialog(Context context, ActionCallback callback, boolean showServerMessage, boolean isSuccessful, String body, int type) {
        // Any type other than 1 or 2 gets the server text. That text is also what stays when
        // showServerMessage is off or the body is empty.
        String message = context.getString(type == 1 ? R.string.error_connection : type == 2 ? R.string.error_timeout : R.string.error_server);
        String action = null;
        String actionValue = null;
        if (showServerMessage && !TextUtils.isEmpty(body)) {
            try {
                JSONObject error = new JSONObject(body);
                // A missing "message" keeps the default. When "message" is an object, this gives
                // its JSON text, which the block below replaces.
                message = error.optString("message", message);
                // The brand's v2 answers give the message as an object: its title, then its content.
                JSONObject messageObject = error.optJSONObject("message");
                if (messageObject != null) {
                    // isNull is checked first, so a JSON null content adds no second line.
                    String content = messageObject.isNull("content") ? "" : messageObject.optString("content");
                    // For example, title "Sorry" and content "Try later" give "Sorry\nTry later".
                    // An empty content gives the title alone.
                    message = messageObject.optString("title") + (TextUtils.isEmpty(content) ? "" : "\n" + content);
                }
                action = error.optString("action", null);
                actionValue = error.optString("actionValue", null);
            } catch (JSONException e) {
                // A body that is not JSON is shown as it is.
                message = body;
            }
        }
        final DialogBuilder dialog = new DialogBuilder();
        // The context must be an Activity, or this cast throws.
        dialog.show((Activity) context, callback, context.getString(R.string.error_title), message,
                Collections.singletonList(context.getString(R.string.default_text_confirm)));
        // The link is set only when the body had an "action"; actionValue may still be null.
        if (action != null) {
            dialog.setLink(actionValue, action, actionValue);
        }
        // The callback must not be null: a tap on the button calls onCancel on it.
        dialog.confirmButton.setOnClickListener(view -> {
            dialog.dismiss();
            callback.onCancel();
        });
    }
}
