/*
 * Builds the member card dialog from values stored in preferences and makes no network call. The
 * name goes in its own field, and the account, birthday and e-mail fill the member_info_content
 * string in that order. The dialog closes only through the cancel icon.
 */
package member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bookfastpos.jumpclub.R;

import app.checkio.BaseDialogFragment;
import util.PrefUtil;

/**
 * The member's card: name, account, birthday and e-mail, as Home last loaded them.
 */
public class MemberInfoDialog extends BaseDialogFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each PrefUtil.get reads a value with the "string" type when the view is built, so the
        // dialog shows what was stored at that moment. Later changes to those keys do not update
        // an open dialog.
        View view = inflater.inflate(R.layout.dialog_content, container, false);
        ((TextView) view.findViewById(R.id.txt_title)).setText(R.string.member_info_title);
        ((TextView) view.findViewById(R.id.txt_name)).setText(PrefUtil.get(getContext(), "member_name", "string"));
        ((TextView) view.findViewById(R.id.txt_content)).setText(getString(R.string.member_info_content,
                PrefUtil.get(getContext(), "member_account", "string"), PrefUtil.get(getContext(), "member_birthday", "string"),
                PrefUtil.get(getContext(), "user_email", "string")));
        view.findViewById(R.id.img_cancel).setOnClickListener(v -> dismiss());
        return view;
    }
}
