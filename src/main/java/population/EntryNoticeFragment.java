/*
 * Shows the admission notice title and text saved in preferences. Confirming stores a key under
 * EntryNoticeConfirmDate and leaves the screen, while the cancel icon leaves without storing
 * anything.
 */
package population;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bookfastpos.jumpclub.R;

import app.home.HomeFragment;
import base.BaseFragment;
import util.PrefUtil;

/**
 * The stores' admission notice, which a member confirms before entering; the confirmation lasts
 * for the day (pref "EntryNoticeConfirmDate").
 */
public class EntryNoticeFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_entry_notice, container, false);
        ((TextView) view.findViewById(R.id.txt_title)).setText(PrefUtil.get(getContext(), "storeNotice_Title", "string"));
        ((TextView) view.findViewById(R.id.txt_content)).setText(PrefUtil.get(getContext(), "storeNotice_Content", "string"));
        view.findViewById(R.id.img_cancel).setOnClickListener(v -> getActivity().onBackPressed());
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // The stored value is the string that HomeFragment.buildTimestampKey returns when the
            // button is pressed, and it is written before the back navigation runs.
            PrefUtil.putValue(getContext(), "EntryNoticeConfirmDate", HomeFragment.buildTimestampKey(), "string");
            getActivity().onBackPressed();
        });
        return view;
    }
}
