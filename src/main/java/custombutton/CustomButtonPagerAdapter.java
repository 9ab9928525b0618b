/*
 * Serves a fixed list of prebuilt page views to a ViewPager. instantiateItem adds the view at a
 * position to the container and returns that same view as the page key, so isViewFromObject is a
 * plain identity check and destroyItem removes exactly the view it was given; the list is never
 * changed here.
 */
package custombutton;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * The pages of the brand's buttons, one view each.
 */
public class CustomButtonPagerAdapter extends PagerAdapter {
    private final List<View> pages;

    public CustomButtonPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object page) {
        container.removeView((View) page);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object page) {
        return view == page;
    }
}
