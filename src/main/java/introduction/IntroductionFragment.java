package introduction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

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
        final String[] titles = getResources().getStringArray(R.array.introduction_tabs);
        PasscardTabPagerAdapter adapter = new PasscardTabPagerAdapter(getChildFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
        for (int page = 0; page < titles.length; page++) {
            adapter.addFragment(IntroductionListFragment.newInstance(page));
        }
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
