/*
 * Empties two OnPageChangeListener callbacks and leaves onPageSelected abstract, so subclasses
 * implement only page selection.
 */
package com.ixrovio.album.util;

import androidx.viewpager.widget.ViewPager;

/**
 * 只关心选中页的翻页监听，滑动和状态变化不处理
 */
public abstract class CustomViewPageChange implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
