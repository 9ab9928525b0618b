package population;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bookfastpos.jumpclub.R;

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
        // The tab index follows the order of the fragments given here: 0 is the stores'
        // population, 1 the member's entry.
        ViewPager pager = PasscardTabPagerAdapter.show(view, getChildFragmentManager(), getResources().getStringArray(R.array.population_tabs),
                new PopulationInfoFragment(), new PopulationRecordFragment());
        String tab = PrefUtil.get(getContext(), "EntryInfotab", "string");
        // The pref must hold an integer, or parseInt throws. For example, "2" or "-2" opens item
        // 1, while null, "1" or "0" opens item 0.
        pager.setCurrentItem(tab != null && Math.abs(Integer.parseInt(tab)) == 2 ? 1 : 0);
        return view;
    }
}
