package register;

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
 * Tells a newly registered member where the verification e-mail goes (pref "verify_email"); it is
 * sent once the member has logged in.
 */
public class VerifyEmailDialog extends BaseDialogFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The message is filled in when the view is made, from the trimmed e-mail saved after
        // registration's last step.
        View view = inflater.inflate(R.layout.dialog_verify_email, container, false);
        ((TextView) view.findViewById(R.id.txt_message)).setText(
                getString(R.string.verify_email_message, PrefUtil.get(getContext(), "verify_email", "string")));
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> dismiss());
        return view;
    }
}
