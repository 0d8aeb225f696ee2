/*
 * Callback interface for preview paging: page changes, scroll progress and scroll-state changes.
 */
package com.velvatra.perviewphoto;

public interface PreviewPageChangeListener {
    void onPageChanged(int total, int position);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageScrollStateChanged(int state);
}
