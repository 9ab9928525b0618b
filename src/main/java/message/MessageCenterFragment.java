/*
 * Shows the message center as a tabbed pager. The layout's back icon leaves the screen, and
 * PasscardTabPagerAdapter.show fills the pager with a personal message page and a system message
 * page.
 */
package message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bookfastpos.jumpclub.R;

import app.message.PersonalMessageFragment;
import app.message.SystemMessageFragment;
import base.BaseFragment;
import pager.PasscardTabPagerAdapter;

/**
 * The message center: the member's own messages and the system's, as two tabs.
 */
public class MessageCenterFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_center, container, false);
        view.findViewById(R.id.img_cancel).setOnClickListener(v -> getActivity().onBackPressed());
        // Tab titles come from message_tabs by position, so the array's first entry names the
        // personal page and its second names the system page. The array needs at least two
        // entries.
        PasscardTabPagerAdapter.show(view, getChildFragmentManager(), getResources().getStringArray(R.array.message_tabs),
                new PersonalMessageFragment(), new SystemMessageFragment());
        return view;
    }
}
