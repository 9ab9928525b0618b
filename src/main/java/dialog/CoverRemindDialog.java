/*
 * Shows one CoverRemindResponse in a content dialog: its title and content fill the two text views
 * of dialog_content, and the close image dismisses it. The response arrives through the
 * constructor and is read only in onCreateView, so it must be non-null by the time the view is
 * built.
 */
package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bookfastpos.jumpclub.R;

import account.CoverRemindResponse;
import app.checkio.BaseDialogFragment;

/**
 * Reminds the member of what the server asks to be covered (a pass card running out, a payment
 * due).
 */
public class CoverRemindDialog extends BaseDialogFragment {
    public static final String TAG = "CoverRemindDialog";
    private final CoverRemindResponse remind;

    public CoverRemindDialog(CoverRemindResponse remind) {
        this.remind = remind;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_content, container, false);
        ((TextView) view.findViewById(R.id.txt_title)).setText(remind.getTitle());
        ((TextView) view.findViewById(R.id.txt_content)).setText(remind.getContent());
        // Closing is the only action; the dialog sends nothing back to the caller.
        view.findViewById(R.id.img_cancel).setOnClickListener(v -> dismiss());
        return view;
    }
}
