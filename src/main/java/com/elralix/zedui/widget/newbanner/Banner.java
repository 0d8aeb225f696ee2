package com.elralix.zedui.widget.newbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.elralix.ui.widget.banner.loader.ImageLoaderInterface;

import java.util.List;

/**
 * The looping image banner of com.elralix.ui.widget.banner, with a page animation and a click
 * listener told the index of the clicked page.
 */
public class Banner extends com.elralix.ui.widget.banner.Banner {

    private OnBannerListener listener;
    private int count;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    /**
     * The page under the banner: the base banner keeps its ViewPager as its first child.
     */
    private ViewPager getViewPager() {
        return (ViewPager) getChildAt(0);
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            getViewPager().setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * The time each page shows before the next, in seconds (the base banner counts milliseconds).
     */
    @Override
    public Banner setDelayTime(int delayTime) {
        super.setDelayTime(delayTime * 1000);
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public Banner setImages(List<?> imageUrls) {
        count = imageUrls == null ? 0 : imageUrls.size();
        super.setImages(imageUrls);
        return this;
    }

    /**
     * Each page the loader makes reports a click on the page showing, as an index into the images.
     */
    @Override
    public Banner setImageLoader(final ImageLoaderInterface imageLoader) {
        super.setImageLoader(new ImageLoaderInterface<View>() {
            @Override
            public View createImageView(Context context) {
                View view = imageLoader.createImageView(context);
                if (view == null) {
                    view = new android.widget.FrameLayout(context);
                }
                view.setOnClickListener(v -> {
                    if (listener != null && count > 0) {
                        listener.OnBannerClick(getViewPager().getCurrentItem() % count);
                    }
                });
                return view;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void displayImage(Context context, Object path, View imageView) {
                imageLoader.displayImage(context, path, imageView);
            }
        });
        return this;
    }
}
