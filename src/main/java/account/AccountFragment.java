package account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
        PasscardTabPagerAdapter.show(view, getChildFragmentManager(), getResources().getStringArray(R.array.account_tabs),
                new MyAccountInfoFragment(), new AccountDetailFragment());
        tabLayout = view.findViewById(R.id.layout_tab);
        return view;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }
}
