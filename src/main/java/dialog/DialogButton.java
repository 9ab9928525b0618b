package dialog;

import android.view.View;

/**
 * One button of a ConfirmDialogFragment: its text, its colour (0 keeps the default) and what it
 * does (none: it closes the dialog).
 */
public class DialogButton {
    private String text;
    private int textColor;
    private View.OnClickListener onClickListener;

    public DialogButton(String text) {
        this(text, 0, null);
    }

    /**
     * textColor is a colour int, not a resource id, and 0 keeps the default colour. A null
     * listener makes the button just close the dialog.
     */
    public DialogButton(String text, int textColor, View.OnClickListener onClickListener) {
        this.text = text;
        this.textColor = textColor;
        this.onClickListener = onClickListener;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getColor() {
        return textColor;
    }

    public void setColor(int textColor) {
        this.textColor = textColor;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
