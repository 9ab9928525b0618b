/*
 * Builds the MY tab: a tab pager over MyAccountInfoFragment and AccountDetailFragment, with titles
 * from R.array.account_tabs, plus a settings button that MainActivity handles. The pager gets
 * getChildFragmentManager, so both pages are child fragments of this one.
 */
package account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bookfastpos.jumpclub.R;
import com.galdetia.doraemon.MainActivity;
import com.google.android.material.tabs.TabLayout;

import app.account.MyAccountInfoFragment;
import base.BaseFragment;
import pager.PasscardTabPagerAdapter;

/**
 * The MY tab: the member's account (tickets, pass cards) and the member's bookings, as two tabs,
 * under the button that opens the settings.
 */
public class AccountFragment extends BaseFragment {
    private TabLayout tabLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        PasscardTabPagerAdapter.show(view, getChildFragmentManager(), getResources().getStringArray(R.array.account_tabs),
                new MyAccountInfoFragment(), new AccountDetailFragment());
        // Looked up after the pager is set up; getTabLayout returns null until onCreateView has
        // run.
        tabLayout = view.findViewById(R.id.layout_tab);
        // The host must be MainActivity, or the tap throws ClassCastException.
        view.findViewById(R.id.btn_settings).setOnClickListener(v -> ((MainActivity) getActivity()).showSettings());
        return view;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }
}
