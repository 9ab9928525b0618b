package message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bookfastpos.jumpclub.R;
import com.google.android.material.tabs.TabLayout;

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
        final String[] titles = getResources().getStringArray(R.array.message_tabs);
        PasscardTabPagerAdapter adapter = new PasscardTabPagerAdapter(getChildFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
        adapter.addFragment(new PersonalMessageFragment());
        adapter.addFragment(new SystemMessageFragment());
        ViewPager pager = view.findViewById(R.id.layout_pager);
        pager.setAdapter(adapter);
        ((TabLayout) view.findViewById(R.id.layout_tab)).setupWithViewPager(pager);
        return view;
    }
}
