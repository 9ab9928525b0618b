/*
 * Builds a two-button note from values set before showing: onCreateView inflates dialog_builder,
 * the layout DialogBuilder also uses, and copies the title, content, both button texts and both
 * listeners into it. Nothing closes the dialog automatically, so each listener decides whether it
 * is dismissed.
 */
package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bookfastpos.jumpclub.R;

import app.checkio.BaseDialogFragment;

/**
 * A note with a confirm and a cancel button, each with its own action.
 */
public class NoteDialog extends BaseDialogFragment {
    /**
     * Every field stays null until its setter runs; a null text shows as an empty label, since
     * TextView treats null as empty.
     */
    private String title, content, confirmText, cancelText;
    private View.OnClickListener onConfirmClick, onCancelClick;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setOnConfirmClick(View.OnClickListener onConfirmClick) {
        this.onConfirmClick = onConfirmClick;
    }

    public void setOnCancelClick(View.OnClickListener onCancelClick) {
        this.onCancelClick = onCancelClick;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_builder, container, false);
        ((TextView) view.findViewById(R.id.txt_title)).setText(title);
        ((TextView) view.findViewById(R.id.txt_message)).setText(content);
        Button confirm = view.findViewById(R.id.btn_confirm);
        confirm.setText(confirmText);
        // If onConfirmClick was never set the listener is null, so tapping the button does nothing
        // and the dialog stays open.
        confirm.setOnClickListener(onConfirmClick);
        Button cancel = view.findViewById(R.id.btn_cancel);
        cancel.setText(cancelText);
        // The cancel button follows the same rule, and a cancel listener that wants the dialog
        // gone has to call dismiss itself.
        cancel.setOnClickListener(onCancelClick);
        return view;
    }
}
