package com.elralix.zedui.widget.newbanner;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Page animations for Banner.setBannerAnimation, named by their transformer class.
 */
public class Transformer {

    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    /**
     * The plain slide: each page keeps its place and stays opaque.
     */
    public static class DefaultTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(@NonNull View page, float position) {
            page.setTranslationX(0f);
            page.setAlpha(1f);
        }
    }
}
