package com.velvatra.perviewphoto;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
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
    private ImageWatcher watcher;
    private ImageWatcher.OnPictureLongPressListener longPressListener;
    private View otherView;
    private int loadingImageRes;
    private boolean translucentStatus;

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

    public ImageWatcherHelper addOnStateChangedListener(ImageWatcher.OnStateChangedListener listener) {
        if (listener != null) {
            stateListeners.add(listener);
        }
        return this;
    }

    public View getOtherView() {
        return otherView;
    }

    public void show(ImageView clicked, SparseArray<ImageView> imageGroupList, List<String> urlList, List<String> thumbnailList) {
        init();
        watcher.show(clicked, imageGroupList, urlList);
    }

    public void dismiss() {
        if (watcher != null) {
            watcher.dismiss();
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
        for (ImageWatcher.OnStateChangedListener listener : stateListeners) {
            watcher.addOnStateChangedListener(listener);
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
