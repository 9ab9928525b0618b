package account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bookfastpos.jumpclub.R;
import com.google.android.material.tabs.TabLayout;

import app.account.MyAccountInfoFragment;
import base.BaseFragment;
import pager.PasscardTabPagerAdapter;

/**
 * The MY tab: the member's account (tickets, pass cards) and the member's bookings, as two tabs.
 */
public class AccountFragment extends BaseFragment {
    private TabLayout tabLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        final String[] titles = getResources().getStringArray(R.array.account_tabs);
        PasscardTabPagerAdapter adapter = new PasscardTabPagerAdapter(getChildFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
        adapter.addFragment(new MyAccountInfoFragment());
        adapter.addFragment(new AccountDetailFragment());
        ViewPager pager = view.findViewById(R.id.layout_pager);
        pager.setAdapter(adapter);
        tabLayout = view.findViewById(R.id.layout_tab);
        tabLayout.setupWithViewPager(pager);
        return view;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }
}
