/*
 * Builds a dialog from values set before it is shown: onCreateView inflates dialog_confirm, fills
 * the title and message, and adds one button view per key found in ORDER. Buttons live in a map
 * keyed by string, so a key outside ORDER is stored but never drawn. The setters only store fields
 * that onCreateView reads, so a value changed after the view exists does not reach the screen.
 */
package dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bookfastpos.jumpclub.R;

import java.util.LinkedHashMap;
import java.util.Map;

import app.checkio.BaseDialogFragment;

/**
 * A title, a message and its buttons, kept by key ("CANCEL", "OTHER", "CONFIRM", shown in that
 * order; adding a key again replaces its button). Opened from a view (setAnchorView) it is an
 * action sheet at the bottom of the screen.
 */
public class ConfirmDialogFragment extends BaseDialogFragment {
    private static final String[] ORDER = {"CANCEL", "OTHER", "CONFIRM"};
    private String title;
    private String message;
    private int type;
    private final Map<String, DialogButton> buttons = new LinkedHashMap<>();

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 0: a message dialog.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void addButton(String key, DialogButton button) {
        buttons.put(key, button);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm, container, false);
        TextView titleView = view.findViewById(R.id.txt_title);
        TextView messageView = view.findViewById(R.id.txt_message);
        titleView.setText(title);
        // A null or empty title removes its view with GONE, so no blank row takes space; the
        // message below follows the same rule.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        LinearLayout buttonLayout = view.findViewById(R.id.layout_buttons);
        // Walking ORDER instead of the map fixes the on-screen order whatever order addButton was
        // called in, e.g. CONFIRM added before CANCEL still appears after it.
        for (String key : ORDER) {
            final DialogButton button = buttons.get(key);
            if (button == null) {
                continue;
            }
            // Inflated with attachToRoot false so the LinearLayout's layout params apply, then
            // attached by the addView call below.
            Button buttonView = (Button) inflater.inflate(R.layout.item_dialog_button, buttonLayout, false);
            buttonView.setText(button.getText());
            // 0 means no colour was given, so the layout's own text colour stays; a colour value
            // of exactly 0 therefore can't be set.
            if (button.getColor() != 0) {
                buttonView.setTextColor(button.getColor());
            }
            // A button with a listener runs only that listener and must dismiss the dialog itself,
            // as PhoneDialer does; a button without one just closes the dialog.
            buttonView.setOnClickListener(v -> {
                if (button.getOnClickListener() != null) {
                    button.getOnClickListener().onClick(v);
                } else {
                    dismiss();
                }
            });
            buttonLayout.addView(buttonView);
        }
        return view;
    }
}
