package com.velvatra.perviewphoto;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Puts an ImageWatcher over the activity's window the first time show is called and hands it the
 * settings given here. The other views (tool bars, bottom controllers) are laid over the images.
 */
public class ImageWatcherHelper {
    private final Activity activity;
    private final ImageWatcher.Loader loader;
    private final List<ImageWatcher.OnStateChangedListener> stateListeners = new ArrayList<>();
    private final List<View> otherViews = new ArrayList<>();
    private final List<PreviewPageChangeListener> pageListeners = new ArrayList<>();
    private ImageWatcher watcher;
    private ImageWatcher.OnPictureLongPressListener longPressListener;
    private View otherView;
    private int loadingImageRes;
    private boolean translucentStatus;
    private boolean loadMoreEnabled;
    private ImageWatcher.OnLoadMoreListener loadMoreListener;

    private ImageWatcherHelper(Activity activity, ImageWatcher.Loader loader) {
        this.activity = activity;
        this.loader = loader;
    }

    public static ImageWatcherHelper with(Activity activity, ImageWatcher.Loader loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    public ImageWatcherHelper setLoadingImageRes(int loadingImageRes) {
        this.loadingImageRes = loadingImageRes;
        return this;
    }

    public ImageWatcherHelper setOnPictureLongPressListener(ImageWatcher.OnPictureLongPressListener listener) {
        this.longPressListener = listener;
        return this;
    }

    /**
     * The view that getOtherView returns, the page's own bar over the images.
     */
    public ImageWatcherHelper setOtherView(View view) {
        this.otherView = view;
        return this;
    }

    /**
     * A view laid over the images; a view added twice is laid once.
     */
    public ImageWatcherHelper addOtherView(View view) {
        if (view != null && !otherViews.contains(view)) {
            otherViews.add(view);
        }
        return this;
    }

    /**
     * The other views start below the status bar, which the images run under.
     */
    public ImageWatcherHelper setTranslucentStatus() {
        this.translucentStatus = true;
        return this;
    }

    /**
     * Dragging on past the last image tells the listener; when enabled it is asked to load more.
     */
    public ImageWatcherHelper setLoadMoreListener(boolean enabled, ImageWatcher.OnLoadMoreListener listener) {
        this.loadMoreEnabled = enabled;
        this.loadMoreListener = listener;
        return this;
    }

    public ImageWatcherHelper addOnStateChangedListener(ImageWatcher.OnStateChangedListener listener) {
        if (listener != null) {
            stateListeners.add(listener);
        }
        return this;
    }

    /**
     * Replaces the state listeners added so far with this one.
     */
    public ImageWatcherHelper setOnStateChangedListener(ImageWatcher.OnStateChangedListener listener) {
        stateListeners.clear();
        return addOnStateChangedListener(listener);
    }

    /**
     * A view told of page changes and scrolls, such as the page's like and count bar.
     */
    public ImageWatcherHelper addOnPageChangeListener(PreviewPageChangeListener listener) {
        if (listener != null) {
            pageListeners.add(listener);
        }
        return this;
    }

    /**
     * Keeps the watcher's default settings: nothing beyond what was set on this helper changes.
     */
    public ImageWatcherHelper setDefaultConfig() {
        return this;
    }

    public View getOtherView() {
        return otherView;
    }

    public void show(ImageView clicked, SparseArray<ImageView> imageGroupList, List<String> urlList, List<String> thumbnailList) {
        init();
        watcher.show(clicked, imageGroupList, urlList);
    }

    /**
     * Shows the one image at url, opening from the clicked view.
     */
    public void show(ImageView clicked, String url) {
        show(clicked, null, Collections.singletonList(url), null);
    }

    public void dismiss() {
        if (watcher != null) {
            watcher.dismiss();
        }
    }

    /**
     * Hands the pager's events to a PreviewPageChangeListener: page changes with the new and the
     * previous position.
     */
    private static class PageForwarder implements ViewPager.OnPageChangeListener {
        private final PreviewPageChangeListener listener;
        private int previous;

        PageForwarder(PreviewPageChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            listener.onPageChanged(position, previous);
            previous = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            listener.onPageScrollStateChanged(state);
        }
    }

    private void init() {
        if (watcher != null) {
            return;
        }
        watcher = new ImageWatcher(activity);
        watcher.setId(R.id.view_image_watcher);
        watcher.setLoader(loader);
        watcher.setLoadingImageRes(loadingImageRes);
        watcher.setOnPictureLongPressListener(longPressListener);
        watcher.setLoadMoreListener(loadMoreEnabled, loadMoreListener);
        for (ImageWatcher.OnStateChangedListener listener : stateListeners) {
            watcher.addOnStateChangedListener(listener);
        }
        // The watcher's pager is its first child.
        for (PreviewPageChangeListener listener : pageListeners) {
            ((ViewPager) watcher.getChildAt(0)).addOnPageChangeListener(new PageForwarder(listener));
        }
        int top = 0;
        if (translucentStatus) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            top = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        }
        for (View view : otherViews) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.topMargin = top;
            watcher.addView(view, params);
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(watcher, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
