/*
 * A FrameLayout that holds a ViewPager showing one page per url. show copies the url list, picks
 * and clamps the starting page, and makes the view visible; dismiss hides it; both report through
 * notifyShowState. ImagePagerAdapter builds each page when the pager asks for it and hands it to
 * the Loader with a PageLoadCallback tied to that page. The callback sizes the loaded image to the
 * viewer width, or routes loading and failure states back through the adapter's notifyItemState.
 * The adapter reads the watcher's urls, loader and listeners directly, and the loader is read only
 * when a page is built. A page-change listener watches drags that start on the last page to drive
 * load-more.
 */
package com.velvatra.perviewphoto;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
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

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen image viewer: pages through the given urls, loads each one through the Loader and
 * tells its listeners when it is shown or dismissed. A tap closes it, a long press is reported.
 */
public class ImageWatcher extends FrameLayout {

    /**
     * loadUrl is called once for each page as the pager builds it. The page gets an image only
     * when the loader answers through the callback it was given.
     */
    public interface Loader {
        void loadUrl(ImageView view, String url, LoadCallback callback);

        void loadAsFile(ImageView view, String thumbnailUrl, ILoadFileListener listener);
    }

    /**
     * In PageLoadCallback only showLoadedImage uses the drawable argument; the other two work from
     * the adapter's own view for that page.
     */
    public interface LoadCallback {
        void showLoadedImage(ImageView imageView, Drawable drawable);

        void showLoadFailed(ImageView imageView, Drawable drawable);

        void showLoadingPlaceholder(ImageView imageView, Drawable drawable);
    }

    public interface ILoadFileListener {
        void onFileLoaded(File file, ImageView view, String url);
    }

    /**
     * position is the page index in the url list passed to the latest show.
     */
    public interface OnPictureLongPressListener {
        void onPictureLongPress(ImageView view, String url, int position);
    }

    /**
     * Listeners are registered through addOnStateChangedListener and are called in the order they
     * were added.
     */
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
    /**
     * Copy of the list passed to show. Its size is the pager's page count and its indexes are page
     * positions; the adapter and the page listener read this same list.
     */
    private final List<String> urls = new ArrayList<>();
    /**
     * Holds no null and no duplicate entries, since addOnStateChangedListener rejects both.
     */
    private final List<OnStateChangedListener> stateListeners = new ArrayList<>();
    private Loader loader;
    private OnPictureLongPressListener longPressListener;
    /**
     * Drawable resource shown while a page loads; 0 means no loading image (see notifyItemState).
     */
    private int loadingImageRes;
    /**
     * Reset to false by each show. A finished load on any page sets it, not only the current page.
     */
    private boolean imageReady;
    private boolean loadMoreEnabled;
    private OnLoadMoreListener loadMoreListener;
    /**
     * True from the start of a drag on the last page until the pager next goes idle.
     */
    private boolean dragFromLastPage;
    /**
     * Set when the pager reports a position before the last page during the drag, meaning the user
     * pulled back toward earlier pages.
     */
    private boolean draggedBack;

    public ImageWatcher(Context context) {
        this(context, null);
    }

    /**
     * The pager is added first, so it is child 0, which ImageWatcherHelper.init casts to
     * ViewPager.
     */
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
                // ViewPager reports the left page of the pair in view. Dragging back from the last
                // page therefore gives a lower position: with 5 urls, dragging back from page 4
                // reports 3, and 3 < 4. Pulling past the end keeps position at 4.
                if (position < urls.size() - 1) {
                    draggedBack = true;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // Checked once, when the drag starts; with an empty list no page counts as the
                    // last one.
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
                    // Cleared at each idle. Otherwise a later settle that had no drag, such as a
                    // smooth programmatic page change, could report load-more again.
                    dragFromLastPage = false;
                }
            }
        });
        // Starts hidden, so dismiss does nothing until show has run.
        setVisibility(View.GONE);
    }

    /**
     * Before the first layout getWidth is 0, so the screen width is used and images that load
     * before measuring still get a size.
     */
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

    /**
     * Takes effect at once, because the page listener reads both fields at each idle.
     */
    public void setLoadMoreListener(boolean enabled, OnLoadMoreListener listener) {
        this.loadMoreEnabled = enabled;
        this.loadMoreListener = listener;
    }

    /**
     * Ignores null and an already added listener, so no listener is notified twice for one event.
     */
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
        // A null or empty list leaves everything as it was: the urls, the page, the visibility and
        // the listeners are untouched.
        if (urlList == null || urlList.isEmpty()) {
            return;
        }
        // Cleared and refilled in place, because the adapter holds no copy and reads this same
        // list.
        urls.clear();
        urls.addAll(urlList);
        imageReady = false;
        int position = 0;
        if (imageGroupList != null) {
            for (int i = 0; i < imageGroupList.size(); i++) {
                // Compares by identity and stops at the first match.
                if (imageGroupList.valueAt(i) == clicked) {
                    position = imageGroupList.keyAt(i);
                    break;
                }
            }
        }
        // Clamps keys that fall outside the list: with 3 urls, a key of 7 opens page 2 and a
        // negative key opens page 0.
        position = Math.max(0, Math.min(position, urls.size() - 1));
        // Must come before setCurrentItem so the pager knows the new count. Because
        // getItemPosition returns POSITION_NONE, every live page is rebuilt and loaded again.
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(position, false);
        setVisibility(View.VISIBLE);
        // Listeners receive the clamped position and its url.
        notifyShowState(position, true);
    }

    public void dismiss() {
        // Dismissing a viewer that is already hidden reports nothing, so each show is matched by
        // at most one dismiss report.
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        setVisibility(View.GONE);
        notifyShowState(viewPager.getCurrentItem(), false);
    }

    private void notifyShowState(int position, boolean shown) {
        // A position outside the list gives listeners a null url instead of throwing.
        String url = position < urls.size() ? urls.get(position) : null;
        // Iterates over a copy, so a listener may add listeners during the callback without a
        // ConcurrentModificationException.
        for (OnStateChangedListener listener : new ArrayList<>(stateListeners)) {
            listener.onShowStateChanged(this, position, url, shown);
        }
    }

    /**
     * One page per url. pages maps each live position to its ImageView, so that load callbacks can
     * find their view by position.
     */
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
            // instantiateItem returns the page view itself as the key object, so identity decides
            // the match.
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Makes the pager drop and rebuild every page on notifyDataSetChanged, so a new url
            // list never shows a page from the old one.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            FrameLayout page = new FrameLayout(container.getContext());
            ImageView imageView = new ImageView(container.getContext());
            // FIT_XY stretches the drawable to the view. showLoadedImage later sets the view size
            // from the image's own aspect ratio, so the picture keeps its proportions.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Keeps this height until showLoadedImage sets width and height through
            // ViewState.restore.
            page.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // url and position are captured here, so the listeners report the values this page was
            // built with.
            String url = watcher.urls.get(position);
            imageView.setOnClickListener(v -> watcher.dismiss());
            imageView.setOnLongClickListener(v -> {
                if (watcher.longPressListener != null) {
                    watcher.longPressListener.onPictureLongPress(imageView, url, position);
                }
                // Returns true even when no listener is set, so a long press is consumed and never
                // also counts as a tap that dismisses.
                return true;
            });
            // Registered before loading, because a Loader may call back at once and
            // notifyItemState finds the view only through this map.
            pages.put(position, imageView);
            // PagerAdapter leaves adding the page view to the container to instantiateItem.
            container.addView(page);
            PageLoadCallback callback = new PageLoadCallback();
            callback.position = position;
            callback.imageView = imageView;
            callback.adapter = this;
            // With no loader the page stays empty and never shows the loading image.
            if (watcher.loader != null) {
                watcher.loader.loadUrl(imageView, url, callback);
            }
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
            // Removing the entry makes late callbacks for a destroyed page find no view and do
            // nothing.
            pages.remove(position);
        }

        /**
         * Shows the loading image while a page loads and the error picture when it failed; a loaded
         * page keeps its image.
         */
        void notifyItemState(int position, boolean loadFailed, boolean loading) {
            // A position with no live page, such as one already destroyed, is ignored.
            ImageView imageView = pages.get(position);
            if (imageView == null) {
                return;
            }
            // Failure takes precedence over loading when both flags are set.
            if (loadFailed) {
                imageView.setImageResource(R.drawable.error_picture);
            } else if (loading && watcher.loadingImageRes != 0) {
                imageView.setImageResource(watcher.loadingImageRes);
            }
        }

        /**
         * Load callback for one pager page; position and imageView identify which page reports its state
         * to the adapter.
         */
        public static class PageLoadCallback implements ImageWatcher.LoadCallback {
            /**
             * Set by instantiateItem right after construction, so each callback belongs to exactly
             * one page.
             */
            public int position;
            public ImageView imageView;
            public ImageWatcher.ImagePagerAdapter adapter;

            @Override
            public void showLoadedImage(ImageView imageView, Drawable drawable) {
                int width;
                int height;
                int top;
                // When PatchDispatcher.dispatch reports isSupported, the method returns at once
                // and none of the sizing below runs.
                if (PatchDispatcher.dispatch(new Object[]{imageView, drawable}, this, false, 19024, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(46186);
                boolean z = true;
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();
                // Fit the image to the view width; images wider than the view are centered vertically
                if (intrinsicWidth * 1.0f / intrinsicHeight > ImageWatcher.getViewWidth(this.adapter.watcher) * 1.0f / ImageWatcher.getViewHeight(this.adapter.watcher)) {
                    width = ImageWatcher.getViewWidth(this.adapter.watcher);
                    // Example with a 1080x1920 view and a 2000x1000 image: ratio 2.0 > 0.5625, height =
                    // 1080 / 2000 * 1000 = 540, top = (1920 - 540) / 2 = 690.
                    height = (int) (width * 1.0f / intrinsicWidth * intrinsicHeight);
                    top = (ImageWatcher.getViewHeight(this.adapter.watcher) - height) / 2;
                    imageView.setTag(R.id.image_orientation, "horizontal");
                } else {
                    // Taller images also fill the width and are pinned to the top; a 1000x4000 image in a
                    // 1080-wide view becomes 4320 high and runs past the bottom.
                    width = ImageWatcher.getViewWidth(this.adapter.watcher);
                    height = (int) (width * 1.0f / intrinsicWidth * intrinsicHeight);
                    imageView.setTag(R.id.image_orientation, "vertical");
                    // A ratio exactly equal to the view's also lands in this branch. For example,
                    // a 540x960 image in a 1080x1920 view becomes 1920 high, so top 0 is also the
                    // centred offset.
                    top = 0;
                }
                ImageWatcher.setImageReady(this.adapter.watcher, true);
                imageView.setImageDrawable(drawable);
                this.adapter.notifyItemState(this.position, false, false);
                // The computed size and offset are stored as STATE_DEFAULT and applied to the view at
                // once.
                ViewState.restore(imageView, ViewState.write(imageView, ViewState.STATE_DEFAULT).width(width).height(height).translationX(0).translationY(top).tag);
                imageView.setAlpha(1.0f);
                imageView.animate().alpha(1.0f).start();
                // Stops an animated drawable when the page leaves the window. It checks whichever drawable
                // the view holds at that moment.
                imageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View view) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(View view) {
                        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 19023, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(46181);
                        Drawable drawable2 = imageView.getDrawable();
                        if (drawable2 instanceof Animatable) {
                            ((Animatable) drawable2).stop();
                        }
                        AppMethodBeat.o(46181);
                    }
                });
                Drawable drawable2 = imageView.getDrawable();
                if (drawable2 instanceof Animatable) {
                    Animatable animatable = (Animatable) drawable2;
                    // Starts the animation only if it is not already running, so a repeat load does not
                    // restart it.
                    if (animatable.isRunning()) {
                        z = false;
                    }
                    if (z) {
                        animatable.start();
                    }
                }
                AppMethodBeat.o(46186);
            }

            @Override
            public void showLoadFailed(ImageView imageView, Drawable drawable) {
                if (PatchDispatcher.dispatch(new Object[]{imageView, drawable}, this, false, 19024, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(46188);
                // Passes loadFailed true, so the page shows the error picture whatever drawable
                // the loader passed.
                this.adapter.notifyItemState(this.position, true, false);
                AppMethodBeat.o(46188);
            }

            @Override
            public void showLoadingPlaceholder(ImageView imageView, Drawable drawable) {
                boolean z = true;
                if (PatchDispatcher.dispatch(new Object[]{imageView, drawable}, this, false, 19024, 2).isSupported) {
                    return;
                }
                AppMethodBeat.i(46190);
                ImageWatcher.ImagePagerAdapter imagePagerAdapter = this.adapter;
                int i = this.position;
                // Uses the page's own image view rather than the argument: the last flag is true only
                // while that view still has no drawable.
                if (this.imageView.getDrawable() != null) {
                    z = false;
                }
                // Example: a page that loads again after a success keeps its old image, since z is
                // false and notifyItemState changes nothing.
                imagePagerAdapter.notifyItemState(i, false, z);
                AppMethodBeat.o(46190);
            }
        }
    }
}
