/*
 * Forwards a ViewPager's scroll, selection and scroll-state callbacks unchanged to a LuxTabLayout,
 * which is all the layout needs to follow that pager.
 */
package com.velvatra.lux.component.tab;

import androidx.viewpager.widget.ViewPager;

/**
 * Makes a LuxTabLayout follow a ViewPager.
 */
public class ViewPagerHelper {

    /**
     * Adds a listener rather than replacing one, so binding the same pair twice sends every
     * callback twice.
     */
    public static void bind(final LuxTabLayout tabLayout, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                tabLayout.onPageScrollStateChanged(state);
            }
        });
    }
}
