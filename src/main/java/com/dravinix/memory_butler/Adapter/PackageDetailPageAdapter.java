/*
 * Serves a fixed list of pre-built views to a ViewPager, one page per view. The same view objects
 * are added to and removed from the container as pages come and go. Titles come from a string
 * array matched by position.
 */
package com.dravinix.memory_butler.Adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dravinix.memory_butler.R;

import java.util.List;

/**
 * The pages of a package's detail tabs (PackageDetailTabView): the views it is given, in order, with
 * the titles of R.array.package_detail_tabs (details, then ratings).
 */
public class PackageDetailPageAdapter extends PagerAdapter {

    private final List<View> viewList;

    public PackageDetailPageAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view, so a page matches only its own view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        // The list's own view is attached here and detached in destroyItem, so a view can be in
        // the container only once at a time.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles are read from the page view's resources; with only two titles, a third page
        // would get a null title.
        String[] titles = viewList.get(position).getResources().getStringArray(R.array.package_detail_tabs);
        return position < titles.length ? titles[position] : null;
    }
}
