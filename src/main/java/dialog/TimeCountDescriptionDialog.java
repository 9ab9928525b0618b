/*
 * Shows fixed text explaining how a time card is counted: onCreateView fills the title and content
 * of dialog_content from string resources, so the text follows the device's language, and the
 * close image dismisses the dialog. It takes no setters or arguments, so it can be shown right
 * after construction.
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

import app.checkio.BaseDialogFragment;

/**
 * How a time card is counted.
 */
public class TimeCountDescriptionDialog extends BaseDialogFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_content, container, false);
        ((TextView) view.findViewById(R.id.txt_title)).setText(R.string.timecount_description_title);
        ((TextView) view.findViewById(R.id.txt_content)).setText(R.string.timecount_description_content);
        view.findViewById(R.id.img_cancel).setOnClickListener(v -> dismiss());
        return view;
    }
}
