package com.velvatra.perviewphoto;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen image viewer: pages through the given urls, loads each one through the Loader and
 * tells its listeners when it is shown or dismissed. A tap closes it, a long press is reported.
 */
public class ImageWatcher extends FrameLayout {

    public interface Loader {
        void loadUrl(ImageView view, String url, LoadCallback callback);

        void loadAsFile(ImageView view, String thumbnailUrl, ILoadFileListener listener);
    }

    public interface LoadCallback {
        void showLoadedImage(ImageView imageView, Drawable drawable);

        void showLoadFailed(ImageView imageView, Drawable drawable);

        void showLoadingPlaceholder(ImageView imageView, Drawable drawable);
    }

    public interface ILoadFileListener {
        void onFileLoaded(File file, ImageView view, String url);
    }

    public interface OnPictureLongPressListener {
        void onPictureLongPress(ImageView view, String url, int position);
    }

    public interface OnStateChangedListener {
        /**
         * shown is true when the viewer opens and false when it is dismissed.
         */
        void onShowStateChanged(ImageWatcher imageWatcher, int position, String url, boolean shown);

        void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, String url, float animatedValue, int actionTag);
    }

    /**
     * Told when the last page is dragged on past its end: first whether loading more is enabled,
     * then, when it is, asked to load more.
     */
    public interface OnLoadMoreListener {
        void onLoadMoreReached(boolean enabled);

        void onLoadMore(ImageWatcher imageWatcher);
    }

    private final ViewPager viewPager;
    private final ImagePagerAdapter adapter;
    private final List<String> urls = new ArrayList<>();
    private final List<OnStateChangedListener> stateListeners = new ArrayList<>();
    private Loader loader;
    private OnPictureLongPressListener longPressListener;
    private int loadingImageRes;
    private boolean imageReady;
    private boolean loadMoreEnabled;
    private OnLoadMoreListener loadMoreListener;
    private boolean dragFromLastPage;
    private boolean draggedBack;

    public ImageWatcher(Context context) {
        this(context, null);
    }

    public ImageWatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(context);
        adapter = new ImagePagerAdapter(this);
        viewPager.setAdapter(adapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position < urls.size() - 1) {
                    draggedBack = true;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    dragFromLastPage = !urls.isEmpty() && viewPager.getCurrentItem() == urls.size() - 1;
                    draggedBack = false;
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // A drag that started on the last page and never moved toward the previous one
                    // went on past the end.
                    if (dragFromLastPage && !draggedBack && loadMoreListener != null) {
                        loadMoreListener.onLoadMoreReached(loadMoreEnabled);
                        if (loadMoreEnabled) {
                            loadMoreListener.onLoadMore(ImageWatcher.this);
                        }
                    }
                    dragFromLastPage = false;
                }
            }
        });
        setVisibility(View.GONE);
    }

    static int getViewWidth(ImageWatcher watcher) {
        int width = watcher.getWidth();
        return width > 0 ? width : watcher.getResources().getDisplayMetrics().widthPixels;
    }

    static int getViewHeight(ImageWatcher watcher) {
        int height = watcher.getHeight();
        return height > 0 ? height : watcher.getResources().getDisplayMetrics().heightPixels;
    }

    static void setImageReady(ImageWatcher watcher, boolean ready) {
        watcher.imageReady = ready;
    }

    public void setLoader(Loader loader) {
        this.loader = loader;
    }

    public void setLoadingImageRes(int loadingImageRes) {
        this.loadingImageRes = loadingImageRes;
    }

    public void setOnPictureLongPressListener(OnPictureLongPressListener listener) {
        this.longPressListener = listener;
    }

    public void setLoadMoreListener(boolean enabled, OnLoadMoreListener listener) {
        this.loadMoreEnabled = enabled;
        this.loadMoreListener = listener;
    }

    public void addOnStateChangedListener(OnStateChangedListener listener) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public boolean isImageReady() {
        return imageReady;
    }

    public int getCurrentPosition() {
        return viewPager.getCurrentItem();
    }

    /**
     * Opens on the page of the clicked view: its key in imageGroupList, or the first page when the
     * view is not in it.
     */
    public void show(ImageView clicked, SparseArray<ImageView> imageGroupList, List<String> urlList) {
        if (urlList == null || urlList.isEmpty()) {
            return;
        }
        urls.clear();
        urls.addAll(urlList);
        imageReady = false;
        int position = 0;
        if (imageGroupList != null) {
            for (int i = 0; i < imageGroupList.size(); i++) {
                if (imageGroupList.valueAt(i) == clicked) {
                    position = imageGroupList.keyAt(i);
                    break;
                }
            }
        }
        position = Math.max(0, Math.min(position, urls.size() - 1));
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(position, false);
        setVisibility(View.VISIBLE);
        notifyShowState(position, true);
    }

    public void dismiss() {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        setVisibility(View.GONE);
        notifyShowState(viewPager.getCurrentItem(), false);
    }

    private void notifyShowState(int position, boolean shown) {
        String url = position < urls.size() ? urls.get(position) : null;
        for (OnStateChangedListener listener : new ArrayList<>(stateListeners)) {
            listener.onShowStateChanged(this, position, url, shown);
        }
    }

    static class ImagePagerAdapter extends PagerAdapter {
        final ImageWatcher watcher;
        private final SparseArray<ImageView> pages = new SparseArray<>();

        ImagePagerAdapter(ImageWatcher watcher) {
            this.watcher = watcher;
        }

        @Override
        public int getCount() {
            return watcher.urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            FrameLayout page = new FrameLayout(container.getContext());
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            page.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            String url = watcher.urls.get(position);
            imageView.setOnClickListener(v -> watcher.dismiss());
            imageView.setOnLongClickListener(v -> {
                if (watcher.longPressListener != null) {
                    watcher.longPressListener.onPictureLongPress(imageView, url, position);
                }
                return true;
            });
            pages.put(position, imageView);
            container.addView(page);
            ImageWatcher$ImagePagerAdapter$1 callback = new ImageWatcher$ImagePagerAdapter$1();
            callback.position = position;
            callback.imageView = imageView;
            callback.adapter = this;
            if (watcher.loader != null) {
                watcher.loader.loadUrl(imageView, url, callback);
            }
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
            pages.remove(position);
        }

        /**
         * Shows the loading image while a page loads and the error picture when it failed; a loaded
         * page keeps its image.
         */
        void notifyItemState(int position, boolean loadFailed, boolean loading) {
            ImageView imageView = pages.get(position);
            if (imageView == null) {
                return;
            }
            if (loadFailed) {
                imageView.setImageResource(R.drawable.error_picture);
            } else if (loading && watcher.loadingImageRes != 0) {
                imageView.setImageResource(watcher.loadingImageRes);
            }
        }
    }
}
