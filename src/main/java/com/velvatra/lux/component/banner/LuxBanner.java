/*
 * Stacks a ViewPager and a LuxIndicator in one FrameLayout, both driven by a shared item list.
 * Setting items, the view holder or a changed loop flag calls refresh, which resizes the indicator
 * and installs a new BannerAdapter on item 0's page. The adapter maps each pager page to an item
 * by modulo and builds it from the view holder, or else as a Glide-loaded ImageView. Turning is
 * one self-reposting Runnable on the view's queue, started and stopped by attach, detach, touch
 * and lifecycle events.
 */
package com.velvatra.lux.component.banner;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.velvatra.lux.component.indicator.LuxIndicator;
import com.velvatra.lux.utils.LuxScreenUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages of items, one on screen at a time, made by a LuxBannerViewHolder. It loops (the page after
 * the last is the first again) and turns by itself every intervalTime ms while shown, unless
 * told otherwise; touching it pauses the turning. Its setters return the banner, so it is set up
 * in one chain. Page-change listeners get the pager's own positions, which run past the item count
 * while it loops: take them modulo getRealCount().
 */
public class LuxBanner extends FrameLayout {

    /**
     * Pager pages for a looping banner: enough that no one scrolls to either end.
     */
    private static final int LOOP_PAGE_COUNT = 10000;

    private final ViewPager viewPager;
    /**
     * Copy of the items last given; its size is the real count behind every modulo and bound
     * below.
     */
    private final List<Object> data = new ArrayList<>();
    private LuxBannerViewHolder viewHolder;
    /**
     * Gates startAutoPlay only; setAutoPlay(false) also removes a queued turn.
     */
    private boolean autoPlay = true;
    private boolean loop = true;
    /**
     * Milliseconds, read at each post, so a change applies from the next post, not to a turn
     * already queued.
     */
    private int intervalTime = 3000;
    private OnBannerListener onBannerListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Dots under the pages; they show only for data given through setBannerData.
     */
    private final LuxIndicator indicator;
    private boolean indicatorHidden;
    /**
     * Set by setBannerData and never cleared; lets refresh build an adapter without a view holder
     * and lets the dots show.
     */
    private boolean imageData;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            // With fewer than two items nothing turns, yet the task keeps reposting, so turning
            // resumes once more items arrive.
            if (getRealCount() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                // Wraps to page 0 past the end: 3 non-looping items go from page 2 to 0, while a
                // looping pager starts near page 5000, about 4 hours of 3000 ms turns from its
                // end.
                if (next >= pagerCount()) {
                    next = 0;
                }
                viewPager.setCurrentItem(next, true);
            }
            postDelayed(this, intervalTime);
        }
    };

    public LuxBanner(Context context) {
        this(context, null);
    }

    public LuxBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // Views without an id neither save nor restore their state, so the pager gets a generated
        // one.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new LuxIndicator(context);
        LayoutParams indicatorParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = LuxScreenUtil.dp2px(8f);
        indicator.setVisibility(GONE);
        addView(indicator, indicatorParams);
        useScroller();
        // Registered once for the banner's life and forwarding to whatever pageChangeListener
        // holds, so replacing or clearing that field never changes the pager's listeners.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Raw pager position, e.g. 4998 for item 0 of 3 looping items.
                indicator.onPageSelected(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * Turns pages with LuxBannerScroller, so every turn takes its duration.
     */
    private void useScroller() {
        try {
            // A private field of the androidx ViewPager; if it is missing or of another type, the
            // catch leaves the default scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, new LuxBannerScroller(getContext()));
        } catch (ReflectiveOperationException | RuntimeException e) {
            // The pager keeps its own scroller.
        }
    }

    public LuxBanner setData(List<?> items) {
        // Cleared first, so null empties the banner rather than keeping old items.
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        refresh();
        return this;
    }

    public LuxBanner setPages(List<?> items) {
        return setData(items);
    }

    public LuxBanner setImages(List<?> items) {
        return setData(items);
    }

    public LuxBanner setViewHolder(LuxBannerViewHolder holder) {
        this.viewHolder = holder;
        refresh();
        return this;
    }

    public LuxBanner setBannerViewHolder(LuxBannerViewHolder holder) {
        return setViewHolder(holder);
    }

    /**
     * Pages showing the images at these urls, with the indicator under them.
     */
    public LuxBanner setBannerData(List<String> urls) {
        // Set before setData so the refresh it triggers already treats the list as image urls.
        imageData = true;
        return setData(urls);
    }

    public LuxBanner setAutoScrollInterval(int intervalTime) {
        return setIntervalTime(intervalTime);
    }

    public LuxBanner setOnBannerClickListener(OnBannerListener listener) {
        return setOnBannerListener(listener);
    }

    public void startAutoPlay(LifecycleOwner owner) {
        start(owner);
    }

    public void setBannerRadius(final int radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // A radius of 0 or less turns clipping off, though the outline provider stays set.
        setClipToOutline(radius > 0);
    }

    /**
     * 10 puts the indicator at the left, 11 in the middle and 12 at the right, at the bottom.
     */
    public void setIndicatorGravity(int gravity) {
        // Any other value, 0 for example, falls back to centred.
        int horizontal = gravity == 10 ? Gravity.START : gravity == 12 ? Gravity.END : Gravity.CENTER_HORIZONTAL;
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.gravity = Gravity.BOTTOM | horizontal;
        indicator.setLayoutParams(params);
    }

    public void hideIndicator(boolean hide) {
        indicatorHidden = hide;
        updateIndicator();
    }

    public void setIndicatorMarginLeft(int px) {
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.leftMargin = px;
        indicator.setLayoutParams(params);
    }

    public void setIndicatorMarginRight(int px) {
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.rightMargin = px;
        indicator.setLayoutParams(params);
    }

    public void setIndicatorMarginBottom(int px) {
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.bottomMargin = px;
        indicator.setLayoutParams(params);
    }

    private void updateIndicator() {
        indicator.setCount(getRealCount());
        // Needs all three: image data, not hidden, at least two items; a single image shows no
        // dots.
        indicator.setVisibility(imageData && !indicatorHidden && getRealCount() > 1 ? VISIBLE : GONE);
    }

    public LuxBanner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (!autoPlay) {
            stopAutoPlay();
        }
        return this;
    }

    public LuxBanner setLoop(boolean loop) {
        // Only a real change refreshes, since refresh also jumps back to item 0.
        if (this.loop != loop) {
            this.loop = loop;
            refresh();
        }
        return this;
    }

    public LuxBanner setCanLoop(boolean loop) {
        return setLoop(loop);
    }

    public LuxBanner setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
        return this;
    }

    public LuxBanner setOnBannerListener(OnBannerListener listener) {
        this.onBannerListener = listener;
        return this;
    }

    /**
     * The one listener told of the pager's page changes, replacing any before it.
     */
    public LuxBanner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
        return this;
    }

    /**
     * Shows the item at this index.
     */
    public LuxBanner setCurrentItem(int index) {
        int count = getRealCount();
        if (count == 0) {
            return this;
        }
        // Clamps the index into range and adds firstPage, without animation: 3 looping items and
        // index 7 give 4998 + 2 = 5000.
        viewPager.setCurrentItem(firstPage() + Math.max(0, Math.min(index, count - 1)), false);
        return this;
    }

    public int getCurrentItem() {
        int count = getRealCount();
        // Page 5000 of 3 items is item 2; an empty banner reports 0.
        return count == 0 ? 0 : viewPager.getCurrentItem() % count;
    }

    public int getRealCount() {
        return data.size();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Starts turning, and stops for good when the owner is destroyed.
     */
    public LuxBanner start(LifecycleOwner owner) {
        if (owner != null) {
            // Every call adds one observer; each removes itself on ON_DESTROY and then runs
            // release.
            owner.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                        release();
                    }
                }
            });
        }
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        // Removing first keeps a single queued turn however often attach, touch-up or start call
        // this.
        removeCallbacks(turnTask);
        // The first turn comes a full interval later, not at once.
        if (autoPlay && getRealCount() > 1) {
            postDelayed(turnTask, intervalTime);
        }
    }

    public void stopAutoPlay() {
        removeCallbacks(turnTask);
    }

    public void release() {
        stopAutoPlay();
        pageChangeListener = null;
    }

    private boolean looping() {
        // A single item never loops, so its pager has one page and cannot be swiped on.
        return loop && getRealCount() > 1;
    }

    private int pagerCount() {
        return looping() ? LOOP_PAGE_COUNT : getRealCount();
    }

    /**
     * The pager page of item 0: in the middle of a looping pager.
     */
    private int firstPage() {
        if (!looping()) {
            return 0;
        }
        // Rounds the middle down to a multiple of the count, so that page is item 0: 4 items give
        // 5000, 3 give 4998.
        int middle = LOOP_PAGE_COUNT / 2;
        return middle - middle % getRealCount();
    }

    private void refresh() {
        updateIndicator();
        // Without a holder only image data can be drawn, so other data gets no adapter until
        // setViewHolder.
        if (viewHolder == null && !imageData) {
            return;
        }
        viewPager.setAdapter(new BannerAdapter());
        // Each refresh jumps back to item 0, dropping the current position.
        viewPager.setCurrentItem(firstPage(), false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Seen here before the pager or indicator gets the event, so a press anywhere on the
        // banner pauses turning.
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts turning after stopAutoPlay or release too, if autoPlay is set and there are two
        // or more items.
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private final class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pagerCount();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Never divides by zero here: with no items getCount is 0, so no page is built.
            final int real = position % getRealCount();
            View view;
            // A view holder wins over image data, so setBannerData's urls go to it when one is
            // set.
            if (viewHolder != null) {
                // Inflated anew for every page, with no recycling, then filled by convertView with
                // the item and its index.
                view = LayoutInflater.from(container.getContext()).inflate(viewHolder.layoutId(), container, false);
                viewHolder.convertView(container.getContext(), data.get(real), view, real);
            } else {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                Glide.with(image).load(data.get(real)).into(image);
                view = image;
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerListener != null) {
                        // Reports the item index captured when the page was built, not the pager
                        // page.
                        onBannerListener.onBannerClick(real);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Nothing is cached, so scrolling back to this page builds it again.
            container.removeView((View) object);
        }
    }

    public interface OnBannerListener {
        void onBannerClick(int index);
    }
}
