/*
 * Pager adapter over a fixed list of views, each page being the list element itself.
 */
package com.alnerix.dualapp.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
    private ArrayList views;

    public ImagePagerAdapter(ArrayList views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views != null ? views.size() : 0;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ViewPager viewPager = ((ViewPager) container);
        // The view itself is returned as the page key, which is why isViewFromObject is an
        // identity check.
        viewPager.addView((View) views.get(position), 0);
        return views.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ViewPager pager = ((ViewPager) container);
        // Removal looks the view up by position in the list, not through the passed object.
        View view = (View) views.get(position);
        pager.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
