package com.elralix.zedui.widget.newbanner;

/**
 * Told which banner page was clicked, by its index in the list given to Banner.setImages.
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
