package population;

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
import util.PrefUtil;

/**
 * The population screen: the stores' population and the member's own entry, as two tabs; Home
 * says which one opens (pref "EntryInfotab": 1 the stores, 2 the entry).
 */
public class PopulationTabFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_population_tab, container, false);
        view.findViewById(R.id.img_cancel).setOnClickListener(v -> getActivity().onBackPressed());
        final String[] titles = getResources().getStringArray(R.array.population_tabs);
        PasscardTabPagerAdapter adapter = new PasscardTabPagerAdapter(getChildFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
        adapter.addFragment(new PopulationInfoFragment());
        adapter.addFragment(new PopulationRecordFragment());
        ViewPager pager = view.findViewById(R.id.layout_pager);
        pager.setAdapter(adapter);
        ((TabLayout) view.findViewById(R.id.layout_tab)).setupWithViewPager(pager);
        String tab = PrefUtil.get(getContext(), "EntryInfotab", "string");
        pager.setCurrentItem(tab != null && Math.abs(Integer.parseInt(tab)) == 2 ? 1 : 0);
        return view;
    }
}
