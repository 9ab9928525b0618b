/*
 * Hands the pager helper three IntroductionListFragment pages, numbered 0 to 2, along with the
 * titles from R.array.introduction_tabs, so the array's order must match the page numbers. The
 * TabLayout is looked up afterwards and returned by getTabLayout, which gives null before
 * onCreateView.
 */
package introduction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bookfastpos.jumpclub.R;
import com.google.android.material.tabs.TabLayout;

import base.BaseFragment;
import pager.PasscardTabPagerAdapter;

/**
 * The INTRODUCTION tab: the brand's teachers, courses and stores, as three tabs in that order.
 */
public class IntroductionFragment extends BaseFragment {
    private TabLayout tabLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_introduction, container, false);
        PasscardTabPagerAdapter.show(view, getChildFragmentManager(), getResources().getStringArray(R.array.introduction_tabs),
                IntroductionListFragment.newInstance(0), IntroductionListFragment.newInstance(1), IntroductionListFragment.newInstance(2));
        tabLayout = view.findViewById(R.id.layout_tab);
        return view;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }
}
