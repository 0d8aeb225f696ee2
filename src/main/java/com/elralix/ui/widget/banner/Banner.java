/*
 * Shows the images list in a ViewPager that fills this frame, one page per item, and the image
 * loader makes and fills each page's view. With more than one image the adapter reports
 * LOOP_PAGE_COUNT pages and maps each position back onto an image by remainder. start() then
 * places the pager near the middle, on a page that shows the first image, so it can be swiped
 * either way. The task runnable advances one page and reposts itself through the handler every
 * delayTime ms. startAutoPlay and stopAutoPlay replace or drop that posting, and setters return
 * this so they chain before start().
 */
package com.elralix.ui.widget.banner;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elralix.ui.widget.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of images made by an ImageLoaderInterface, looping and turning every delayTime ms once
 * started (a touch pauses it).
 */
public class Banner extends FrameLayout {

    /**
     * The page count reported when there are two or more images; position % images.size() folds
     * each page back onto the list.
     */
    private static final int LOOP_PAGE_COUNT = 10000;

    private final ViewPager viewPager;
    private final List<Object> images = new ArrayList<>();
    private ImageLoaderInterface imageLoader;
    private int bannerStyle;
    private int delayTime = 3000;
    private boolean isAutoPlay = true;
    private final WeakHandler handler = new WeakHandler();

    /**
     * Checked on each run: with fewer than two images, or with auto-play off, the task does not
     * repost itself, so turning stops until startAutoPlay posts it again.
     */
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1 && isAutoPlay) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(task, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The indicator style; kept for callers, the pages themselves look the same in every style.
     */
    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /**
     * The adapter reads this list directly, and only start() sets a new adapter, so call start()
     * or update() after changing the images.
     */
    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /**
     * Rounds the corners of the pages by this radius (px).
     */
    public Banner setBannerCornors(final int radius) {
        viewPager.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        viewPager.setClipToOutline(true);
        return this;
    }

    /**
     * Insets the pages from the left and right edges of the banner (px).
     */
    public Banner setGiftPMargin(int left, int right) {
        // The cast relies on the pager still having the FrameLayout params it was given in the
        // constructor.
        LayoutParams params = (LayoutParams) viewPager.getLayoutParams();
        params.leftMargin = left;
        params.rightMargin = right;
        viewPager.setLayoutParams(params);
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        return this;
    }

    /**
     * Builds the pages and starts turning.
     */
    public Banner start() {
        viewPager.setAdapter(new BannerPagerAdapter());
        int middle = LOOP_PAGE_COUNT / 2;
        // With 3 images, middle is 5000 and 5000 % 3 is 2, so the pager opens at page 4998, which
        // maps to image 0. With one image or none there is no loop, and it opens at page 0.
        viewPager.setCurrentItem(images.size() > 1 ? middle - middle % images.size() : 0, false);
        startAutoPlay();
        return this;
    }

    /**
     * Shows these images instead, from the first.
     */
    public void update(List<?> imageUrls) {
        setImages(imageUrls);
        start();
    }

    public void startAutoPlay() {
        // Removing before posting keeps at most one pending task, however often start() or
        // startAutoPlay is called.
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayTime);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(task);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // The frame sees the touch before the pager does, so no automatic turn interrupts a drag.
        // Lifting or cancelling restarts the full delay.
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the pending task here means the chain does not keep turning the pager after the
        // view leaves its window.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private final class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One image gives a single page with no loop, and an empty list gives no pages.
            return images.size() > 1 ? LOOP_PAGE_COUNT : images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is the view itself, matching what instantiateItem returns.
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The remainder maps a looped position back to its image; with 3 images, page 4999 is
            // image 1.
            Object item = images.get(position % images.size());
            // If the loader is missing or returns null, an empty FrameLayout stands in, so a page
            // always gets a view.
            View view = imageLoader == null ? null : imageLoader.createImageView(getContext());
            if (view == null) {
                view = new FrameLayout(getContext());
            }
            // A view that still has a parent cannot be added to the container, so it is detached
            // first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), item, view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
