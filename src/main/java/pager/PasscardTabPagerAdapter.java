package pager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bookfastpos.jumpclub.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * The pages of a tab bar, in the order they are added. A data change re-creates the pages'
 * views, so each page redraws from its list.
 */
public class PasscardTabPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Only the page on screen is resumed; the others stop at started.
     */
    public PasscardTabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * Fills the view's pager (layout_pager) with the pages, titled in order, and ties its tab bar
     * (layout_tab) to it.
     */
    public static ViewPager show(View view, FragmentManager fragmentManager, final String[] titles, Fragment... pages) {
        PasscardTabPagerAdapter adapter = new PasscardTabPagerAdapter(fragmentManager) {
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
        for (Fragment page : pages) {
            adapter.addFragment(page);
        }
        ViewPager pager = view.findViewById(R.id.layout_pager);
        pager.setAdapter(adapter);
        ((TabLayout) view.findViewById(R.id.layout_tab)).setupWithViewPager(pager);
        return pager;
    }

    /**
     * Pages keep the order in which they are added, and that order matches the titles.
     */
    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the same instance each time; the manager may reuse an existing one instead of
        // calling this.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Marks every page as gone on a data change, which makes the pager re-create each page's
        // view.
        return POSITION_NONE;
    }
}
