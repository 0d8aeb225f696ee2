package com.elralix.ui.widget.viewpager;

/**
 * Page events of a ViewPagerLayoutManager.
 */
public interface OnViewPagerListener {

    /**
     * The first page is laid out.
     */
    void onInitComplete();

    /**
     * A page left the screen.
     *
     * @param isNext whether the list moved on to the next page
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * A page settled on the screen.
     *
     * @param isBottom whether it is the last page
     */
    void onPageSelected(int position, boolean isBottom);
}
