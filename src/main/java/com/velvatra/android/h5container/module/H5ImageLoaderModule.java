package com.velvatra.android.h5container.module;

import android.widget.ImageView;

/**
 * 图片加载模块，供宿主实现
 *
 */

public interface H5ImageLoaderModule {


    /**
     * ImageView 加载图片
     * @param imageView       控件
     * @param url             图片地址
     */
    void loadImage(ImageView imageView, String url, int defaultResId);
}
