package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bookfastpos.jumpclub.R;

import java.util.List;

import util.ActionCallback;

/**
 * A message dialog with up to two buttons: the first text goes on confirmButton, the second on
 * cancelButton; the caller sets what they do. A link under the message (linkView, shown once it
 * carries the tags R.id.tag_first and tag_second) reports to the callback.
 */
public class DialogBuilder {
    /**
     * Public so the caller can attach the button actions after show. These fields are null until
     * show runs.
     */
    public View confirmButton;
    public View cancelButton;
    public TextView linkView;
    private Dialog dialog;

    public void show(Activity activity, String title, String message, List<String> buttons) {
        show(activity, null, title, message, buttons);
    }

    public void show(Activity activity, final ActionCallback callback, String title, String message, List<String> buttons) {
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_builder);
        ((TextView) dialog.findViewById(R.id.txt_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.txt_message)).setText(message);
        linkView = dialog.findViewById(R.id.txt_link);
        confirmButton = dialog.findViewById(R.id.btn_confirm);
        cancelButton = dialog.findViewById(R.id.btn_cancel);
        ((Button) confirmButton).setText(buttons.get(0));
        if (buttons.size() > 1) {
            ((Button) cancelButton).setText(buttons.get(1));
        } else {
            // With a single text only the confirm button is shown.
            cancelButton.setVisibility(View.GONE);
        }
        // The link hands itself to the callback, which reads the action and value from the tags
        // set by setLink.
        linkView.setOnClickListener(view -> {
            if (callback != null) {
                callback.onAction(DialogBuilder.this, linkView);
            }
        });
        if (callback != null) {
            // Back or a touch outside reports onCancel. A call to dismiss() does not.
            dialog.setOnCancelListener(d -> callback.onCancel());
        }
        dialog.show();
    }

    /**
     * Shows the link under the message; its tags say what it does (see DetailItemBinder).
     */
    public void setLink(String text, String action, String value) {
        // Call only after show, because linkView is null before then.
        linkView.setText(text);
        linkView.setTag(R.id.tag_first, action);
        linkView.setTag(R.id.tag_second, value);
        linkView.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
