/*
 * Feeds a ViewPager with one full-screen video page per URL, plus one trailing "load more" page
 * when hasLoadMore is set, and plays the selected page's video through a pooled player. The
 * ViewPager reports the shown page through setPrimaryItem, which stores it in position. Each video
 * page built in instantiateItem wires its tap and long-press handlers and requests storage
 * permission; a grant calls playCurrent, which uses playUrl to acquire a player and attach its
 * view to the page. Taps are counted and resolved later into single or multiple tap callbacks, a
 * long press offers saving the video, and dragging past the last video can trigger a load-more
 * callback. Player callbacks update preview progress and the loading and cover views, while pause,
 * resumeOrRetry and release let outside code control the player.
 */
package com.ixrovio.basemoments.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.R;
import com.ixrovio.basemoments.download.DownLoadManagerUtils;
import com.ixrovio.basemoments.service.MomentsBrowseManager;
import com.ixrovio.basemoments.util.PreviewViewProxy;
import com.ixrovio.lego.video.NetErrorEvent;
import com.ixrovio.live.player.common.GprsTipToastHelper;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.android.h5container.widget.TaskUtil;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.widget.dialog.LuxActionSheet;
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener;
import com.velvatra.permission.YppPermission;
import com.velvatra.superplayer.IPlayerStateListener;
import com.velvatra.superplayer.IVodListener;
import com.velvatra.superplayer.YPPSuperPlayer;
import com.velvatra.superplayer.YPPVodPlayerPool;
import com.velvatra.superplayer.utils.PlayerPoolUtil;
import com.velvatra.util.base.NetworkUtils;
import com.velvatra.util.base.ScreenUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

public class VideoPlayAdapter extends PagerAdapter implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Message code queued by onClick; the click handler never reads msg.what and decides only from
     * clickCount.
     */
    private static final int WHAT_SINGLE_ITEM = 0;
    public Context context;
    public ArrayList<String> urls;
    public ImageView moreImage;
    public TextView moreText;
    public ViewPager viewPager;

    /**
     * Index of the page the ViewPager currently shows, written by setPrimaryItem; playCurrent and
     * onLongClick use it to pick the URL.
     */
    public int position;

    /**
     * When true, getCount adds one extra page after the videos and the page listener watches drags
     * from the last video onto it.
     */
    public boolean hasLoadMore = false;
    /**
     * Kept so release can dispose the outstanding storage permission request; each new request
     * overwrites the previous reference.
     */
    public Disposable permissionDisposable;
    public IVideoPlayListener listener;
    public PreviewViewProxy previewProxy;
    public LuxActionSheet actionSheet;
    public YPPSuperPlayer player;
    public FrameLayout playerContainer;
    public ImageView playImage;
    public ImageView coverImage;
    /**
     * Taps seen since the click handler last ran; only the handler resets it to 0.
     */
    public int clickCount = 0;
    // Collects taps for 400 ms, then reports a single or a repeated tap
    @SuppressLint("HandlerLeak") public Handler clickHandler = new Handler() {
        // Each tap in onClick queues a message 400 ms out, and the first to fire reads the total.
        // For example, two taps 150 ms apart leave clickCount at 2 when the first message runs, so
        // onMultipleItems is called. Clearing the queue below then drops the second message, so
        // each burst is reported only once.
        public void handleMessage(Message msg) {
            if (PatchDispatcher.dispatch(new Object[]{msg}, this, false, 10114, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(16719);
            super.handleMessage(msg);
            if (clickCount == 1) {
                if (listener != null) {
                    listener.onSingleItem();
                }
            } else if (clickCount > 1) {
                if (listener != null) {
                    listener.onMultipleItems();
                }
            }
            // Passing null removes every pending message of this handler, including those queued
            // by later taps in the same burst.
            clickHandler.removeCallbacksAndMessages(null);
            clickCount = 0;
            AppMethodBeat.o(16719);
        }
    };
    /**
     * When true, each playCurrent call adds one to the browse count before checking the network.
     */
    public boolean moreEnabled;
    /**
     * playerContainer, loadingImage, playImage and coverImage are overwritten by every
     * instantiateItem call for a video page, so they hold the views of the most recently built
     * page.
     */
    public YppImageView loadingImage;

    /**
     * Registers the page listener once, here. The Activity is stored only as a Context, so later
     * code checks instanceof Activity or FragmentActivity before using it that way.
     */
    public VideoPlayAdapter(Activity context, ArrayList<String> urls, ViewPager viewPager) {
        AppMethodBeat.i(16774);
        this.context = context;
        this.urls = urls;
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(new ViewPagerOnChangeListener());
        AppMethodBeat.o(16774);
    }

    /**
     * Tracks a drag from the last video toward the trailing page. It flips the arrow and hint text
     * as the 25% threshold is crossed, and on release it reports load-more and snaps back to the
     * last video.
     */
    public class ViewPagerOnChangeListener implements ViewPager.OnPageChangeListener {
        public int currentPage = 0;
        /**
         * Set while the trailing page is pulled in by more than 25%; it decides whether the
         * release calls onLoadMore.
         */
        public boolean pendingLoadMore = false;
        /**
         * False while the pager is being scrolled from the last video with load-more on;
         * onPageScrollStateChanged acts only then.
         */
        public boolean notScrolling = true;
        /**
         * canRotateUp and hintShown take turns, so the up-flip and the back-flip each run once per
         * threshold crossing rather than on every scroll event.
         */
        public boolean canRotateUp = true;
        public boolean hintShown = false;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (PatchDispatcher.dispatch(new Object[]{new Integer(position), new Float(positionOffset),
                    new Integer(positionOffsetPixels)}, this, false, 10120, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(16769);
            // positionOffset is the fraction of the trailing page that is visible. With 3 URLs,
            // position 2 and offset 0.3, the first branch sets pendingLoadMore.
            if (hasLoadMore && position == urls.size() - 1) {
                if (positionOffset > 0.25) {
                    pendingLoadMore = true;
                    if (moreImage != null && moreText != null && canRotateUp) {
                        // Cleared before the animation starts, so scroll events during the 500 ms
                        // spin start no further animations; it is set back only when the reverse
                        // animation ends.
                        canRotateUp = false;
                        ObjectAnimator animator = ObjectAnimator.ofFloat(
                                moreImage,
                                "rotation",
                                0F, 180F
                        );
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (PatchDispatcher.dispatch(new Object[]{animation}, this, false, 10118, 0).isSupported) {
                                    return;
                                }
                                AppMethodBeat.i(16760);
                                super.onAnimationEnd(animation);
                                // The hint text changes and the browse count grows by 2 only after
                                // the flip to 180 degrees has finished.
                                moreText.setText("释放查看更多");
                                hintShown = true;
                                MomentsBrowseManager.INSTANCE.addBrowseCount(2);
                                AppMethodBeat.o(16760);
                            }
                        });
                        animator.setDuration(500).start();
                    }
                } else if (positionOffset <= 0.25 && positionOffset > 0) {
                    pendingLoadMore = false;
                    if (moreImage != null && moreText != null && hintShown) {
                        hintShown = false;
                        ObjectAnimator animator = ObjectAnimator.ofFloat(
                                moreImage,
                                "rotation",
                                180F, 360F
                        );
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (PatchDispatcher.dispatch(new Object[]{animation}, this, false, 10119, 0).isSupported) {
                                    return;
                                }
                                AppMethodBeat.i(16765);
                                super.onAnimationEnd(animation);
                                moreText.setText("滑动查看更多");
                                canRotateUp = true;
                                AppMethodBeat.o(16765);
                            }
                        });
                        animator.setDuration(500).start();
                    }
                }
                notScrolling = false;
            } else {
                // Scrolling from any other page, or with load-more off, marks the pager as not
                // scrolling, so a later settle triggers nothing.
                notScrolling = true;
            }
            AppMethodBeat.o(16769);
        }

        @Override
        public void onPageSelected(int position) {
            this.currentPage = position;
        }

        /**
         * Moves the pager back to the last video, so the trailing page is never left selected.
         */
        private void scrollToLast() {
            if (PatchDispatcher.dispatch(new Object[0], this, false, 10120, 2).isSupported) {
                return;
            }
            AppMethodBeat.i(16773);
            viewPager.setCurrentItem(urls.size() - 1);
            AppMethodBeat.o(16773);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (PatchDispatcher.dispatch(new Object[]{new Integer(state)}, this, false, 10120, 1).isSupported) {
                return;
            }
            AppMethodBeat.i(16772);
            // Acts when the pager starts settling after a drag from the last video. onLoadMore
            // fires only if the drag passed the threshold, but the snap-back happens either way.
            // It is posted to a Handler on the current thread's looper, so setCurrentItem runs
            // after this callback returns.
            if (hasLoadMore && currentPage == urls.size() - 1) {
                if (!notScrolling && state == ViewPager.SCROLL_STATE_SETTLING) {
                    if (pendingLoadMore && listener != null) {
                        listener.onLoadMore();
                    }
                    new Handler().post(this::scrollToLast);
                }
            }
            AppMethodBeat.o(16772);
        }
    }

    /**
     * Passed to requestStorageNoMedia as its result callback; a denial does nothing, so no video
     * is loaded.
     */
    private Unit onPermissionResult(Boolean hasPermission) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{hasPermission}, this, false, 10121, 15);
        if (result.isSupported) {
            return (Unit) result.result;
        }

        AppMethodBeat.i(17299);
        if (hasPermission) {
            playCurrent();
        }
        AppMethodBeat.o(17299);

        return null;
    }

    /**
     * Tap on the play button; goes through the same path as an outside resume.
     */
    private void onPlayClick(View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 10121, 16).isSupported) {
            return;
        }
        AppMethodBeat.i(17302);
        resumeOrRetry();
        AppMethodBeat.o(17302);
    }

    /**
     * Runs 2000 ms after resumeOrRetry found no connection. It hides the loading, cover and play
     * views, then posts NetErrorEvent(true) on the default EventBus for its subscribers.
     */
    private void onNetError() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10121, 14).isSupported) {
            return;
        }
        AppMethodBeat.i(17296);
        hideCover();
        EventBus.getDefault().post(new NetErrorEvent(true));
        AppMethodBeat.o(17296);
    }

    /**
     * Hands the player back through the pool utility and clears the field, so pause, resumeOrRetry
     * and isPlaying have no player left to act on. It also disposes and clears the pending
     * permission request subscription.
     */
    public void release() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10121, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(17288);
        PlayerPoolUtil.INSTANCE.removeFromPool(player, "");
        player = null;
        if (permissionDisposable != null) {
            permissionDisposable.dispose();
            permissionDisposable = null;
        }
        AppMethodBeat.o(17288);
    }

    /**
     * Static accessors that take the adapter as an argument; the player state listener below uses
     * getPlayer, setPlayer, resetCover and showLoadingState.
     */
    public static int getClickCount(VideoPlayAdapter a) {
        return a.clickCount;
    }

    public static int setClickCount(VideoPlayAdapter a, int i) {
        a.clickCount = i;
        return i;
    }

    public static IVideoPlayListener getListener(VideoPlayAdapter a) {
        return a.listener;
    }

    public static ArrayList getUrls(VideoPlayAdapter a) {
        return a.urls;
    }

    public static ImageView getMoreImage(VideoPlayAdapter a) {
        return a.moreImage;
    }

    public static TextView getMoreText(VideoPlayAdapter a) {
        return a.moreText;
    }

    public static ViewPager getViewPager(VideoPlayAdapter a) {
        return a.viewPager;
    }

    public static Handler getHandler(VideoPlayAdapter a) {
        return a.clickHandler;
    }

    /**
     * Shows the play button after pausing, so tapping it goes back through onPlayClick to
     * resumeOrRetry; without a player nothing changes.
     */
    public void pause() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10121, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(17282);
        if (player != null) {
            player.pause();
            if (playImage != null) {
                playImage.setVisibility(View.VISIBLE);
            }
        }
        AppMethodBeat.o(17282);
    }

    public static PreviewViewProxy getPreviewProxy(VideoPlayAdapter a) {
        return a.previewProxy;
    }

    public static YPPSuperPlayer getPlayer(VideoPlayAdapter a) {
        return a.player;
    }

    public static YPPSuperPlayer setPlayer(VideoPlayAdapter a, YPPSuperPlayer player) {
        a.player = player;
        return player;
    }

    public static void resetCover(VideoPlayAdapter a) {
        AppMethodBeat.i(17316);
        a.hideCover();
        AppMethodBeat.o(17316);
    }

    public static void showLoadingState(VideoPlayAdapter a) {
        AppMethodBeat.i(17318);
        a.showLoading();
        AppMethodBeat.o(17318);
    }

    /**
     * Without a player this does nothing. If connected, it resumes and hides the play button. If
     * offline, it shows the loading image and schedules onNetError 2000 ms later, which hides it
     * again and reports the error.
     */
    public void resumeOrRetry() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10121, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(17280);
        if (player != null) {
            if (NetworkUtils.isNetworkConnected(context)) {
                player.resume();
                if (playImage != null) {
                    playImage.setVisibility(View.GONE);
                }
            } else {
                showLoading();
                TaskUtil.postDelayedDirect(this::onNetError, 2000L);
            }
        }
        AppMethodBeat.o(17280);
    }

    public void setGprsTipShown(boolean gprsTipShown) {
        this.gprsTipShown = gprsTipShown;
    }

    public void setListener(IVideoPlayListener listener) {
        this.listener = listener;
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        this.hasLoadMore = hasLoadMore;
    }

    public void setMoreEnabled(boolean enabled) {
        moreEnabled = enabled;
    }

    public void setPreviewProxy(PreviewViewProxy proxy) {
        this.previewProxy = proxy;
    }

    /**
     * onSingleItem and onMultipleItems come from the click handler, onFinish from the VOD
     * completion callback, and onLoadMore from the page listener's release on the trailing page.
     */
    public interface IVideoPlayListener {
        void onSingleItem();

        void onMultipleItems();

        void onFinish();

        void onLoadMore();
    }

    /**
     * Acts only when a loading image exists and is not already visible, so repeated calls are
     * harmless. It swaps the play button for the loading image.
     */
    public final void showLoading() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10121, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(16792);
        if (loadingImage != null && loadingImage.getVisibility() != View.VISIBLE) {
            playImage.setVisibility(View.GONE);
            loadingImage.setVisibility(View.VISIBLE);
            AppMethodBeat.o(16792);
        } else {
            AppMethodBeat.o(16792);
        }
    }

    /**
     * Set to true by playCurrent on a non-wifi connection; outside code can read it or reset it
     * through the getter and setter.
     */
    public boolean gprsTipShown = false;

    /**
     * The trailing page has no URL, so a position at or past urls.size() returns at once. With no
     * connection, nothing is played and no loading image is shown.
     */
    public void playCurrent() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10121, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(16788);
        if (position >= urls.size()) {
            AppMethodBeat.o(16788);
            return;
        }
        if (moreEnabled) {
            MomentsBrowseManager.INSTANCE.addBrowseCount(1);
        }
        if (NetworkUtils.isNetworkConnected(context)) {
            String type = NetworkUtils.getNetworkTypeName(context);
            // Any named network type other than wifi shows the mobile data tip through the
            // helper's showWithLimit(1) and records it in gprsTipShown.
            if (!type.equals("") && !type.equals("wifi")) {
                gprsTipShown = true;
                GprsTipToastHelper.getInstance().showWithLimit(1);
            }
            // playUrl attaches the player first, then showLoading shows the loading image while
            // the video starts.
            playUrl(urls.get(position));
            showLoading();
        }
        AppMethodBeat.o(16788);
    }

    /**
     * Only an Activity context can request permission; otherwise playback never starts through
     * this route. The result arrives in onPermissionResult.
     */
    public final void requestPermission() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10121, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(16784);
        if (context instanceof Activity) {
            permissionDisposable = YppPermission
                    .INSTANCE
                    .requestStorageNoMedia(
                            ((Activity) context),
                            "xxqNormal",
                            this::onPermissionResult
                    );
        }
        AppMethodBeat.o(16784);
    }

    /**
     * Example: 3 URLs with hasLoadMore give 4 pages, and the last one is the load-more page. A
     * null or empty list gives 0 even with hasLoadMore.
     */
    @Override
    public int getCount() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 10121, 7);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(16796);
        int count = 0;
        if (urls != null && !urls.isEmpty()) {
            if (hasLoadMore) {
                count = urls.size() + 1;
            } else {
                count = urls.size();
            }
        }
        AppMethodBeat.o(16796);
        return count;
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{container, new Integer(position)}, this, false, 10121, 0);
        if (result.isSupported) {
            return result.result;
        }
        AppMethodBeat.i(16780);
        View view;

        if (position < urls.size()) {

            view = LayoutInflater.from(container.getContext()).
                    inflate(R.layout.basemoments_activity_video_play, container, false);

            playerContainer = view.findViewById(R.id.yppVideo);
            loadingImage = view.findViewById(R.id.ivVideoLoading);
            loadingImage.loadResourceId(R.raw.player_video_loading_bg);
            loadingImage.setVisibility(View.GONE);
            // Sizes the loading image to the screen width at 16:9 using integer division; a 1080
            // px width gives 1080*9/16 = 607 px height. It is pinned to the parent's top and
            // centered horizontally, and the bottom constraint is unset so it keeps that height.
            ConstraintLayout.LayoutParams vip = (ConstraintLayout.LayoutParams) loadingImage.getLayoutParams();
            vip.topMargin = 0;
            // 16:9
            vip.width = ScreenUtil.getScreenWidth();
            vip.height = vip.width*9/16;
            vip.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            vip.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            vip.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            vip.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;

            playImage = view.findViewById(R.id.ivPlayVideo);
            playImage.setOnClickListener(this::onPlayClick);
            coverImage = view.findViewById(R.id.ivCover);

            // The adapter is both click and long-click listener; onClick counts a tap only when
            // the view id is the player container.
            playerContainer.setOnClickListener(this);
            playerContainer.setOnLongClickListener(this);

            // Every video page asks again; a grant plays the URL at whatever position holds at
            // that time.
            requestPermission();
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_viewpager_loadmore, container, false);
            // Stored for the page listener, which rotates the arrow and swaps the text during
            // drags; both stay null until this page is built.
            moreImage = view.findViewById(R.id.ivMore);
            moreText = view.findViewById(R.id.tvMore);
            container.addView(view);
        }
        AppMethodBeat.o(16780);
        return view;
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page's key object is its root view, so identity comparison matches them.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only the view is removed; the player and the stored view fields are left as they are.
        container.removeView((View) object);
    }


    @Override
    public void onClick(View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 10121, 13).isSupported) {
            return;
        }

        AppMethodBeat.i(17292);
        if (v.getId() == R.id.yppVideo) {
            clickCount++;
            // Every tap queues its own delayed message; the handler reads the total when the first
            // one fires.
            clickHandler.sendEmptyMessageDelayed(WHAT_SINGLE_ITEM, 400);
        }
        AppMethodBeat.o(17292);
    }

    @Override
    public boolean onLongClick(View v) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{v}, this, false, 10121, 8);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(17277);
        if (context != null && context instanceof FragmentActivity) {
            String url = urls.get(position);
            if (TextUtils.isEmpty(url)) {
                AppMethodBeat.o(17277);
                return false;
            }
            LuxActionSheet.Builder builder = new LuxActionSheet.Builder();
            builder.setItems(Arrays.asList("保存视频"));
            builder.setListener(new ActionSheetListener() {

                @Override
                public void onCancel() {
                    //do nothing.
                }

                @Override
                public void onItemSelected(int position) {
                    if (PatchDispatcher.dispatch(new Object[]{new Integer(position)}, this, false, 10117, 0).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(16754);
                    if (actionSheet != null) {
                        actionSheet.dismiss();
                    }
                    if (position == 0 && context instanceof Activity) {
                        DownLoadManagerUtils.Companion.downLoadVideoToLocal(url, (Activity) context);
                    }
                    AppMethodBeat.o(16754);
                }
            });
            // Kept in actionSheet so onItemSelected can dismiss it.
            actionSheet = builder.show(((FragmentActivity) context).getSupportFragmentManager());
            AppMethodBeat.o(17277);
            // The long press is reported as consumed only once the sheet is shown.
            return true;
        }
        AppMethodBeat.o(17277);
        return false;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (PatchDispatcher.dispatch(new Object[]{container, new Integer(position), object}, this, false, 10121, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(16782);

        this.position = position;
        super.setPrimaryItem(container, position, object);
        AppMethodBeat.o(16782);


    }

    public boolean isGprsTipShown() {
        return gprsTipShown;
    }

    public View getPlayerContainer() {
        return playerContainer;
    }

    /**
     * Acts only when a loading image exists and is not already GONE, so with the loading image
     * hidden the cover stays as it is. Otherwise it hides the cover, play button and loading image
     * together.
     */
    public final void hideCover() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10121, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(16794);
        if (loadingImage != null && loadingImage.getVisibility() != View.GONE) {
            coverImage.setVisibility(View.GONE);
            playImage.setVisibility(View.GONE);
            loadingImage.setVisibility(View.GONE);
            AppMethodBeat.o(16794);
        } else {
            AppMethodBeat.o(16794);
        }
    }

    /**
     * Forwards playback progress to the preview proxy, total duration first and then current
     * position, and reports completion to the listener as onFinish.
     */
    public IVodListener mVodListener = new IVodListener() {
        @Override
        public void onProgress(int currentPosition, int bufferPosition, int totalDuration) {
            if (PatchDispatcher.dispatch(new Object[]{new Integer(currentPosition), new Integer(bufferPosition),
                    new Integer(totalDuration)}, this, false, 10115, 1).isSupported) {
                return;
            }
            AppMethodBeat.i(16728);
            if (previewProxy != null) {
                previewProxy.updateTotalCount(totalDuration);
                previewProxy.updatePlayProgress(currentPosition);
            }
            AppMethodBeat.o(16728);
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onResume() {

        }

        @Override
        public void onCompletion() {
            if (PatchDispatcher.dispatch(new Object[0], this, false, 10115, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(16725);
            if (listener != null) {
                listener.onFinish();
            }
            AppMethodBeat.o(16725);
        }
    };

    /**
     * On stop, the player goes back through the pool utility and the field is cleared. Completion
     * and errors hide the cover views, and onPrepared shows the loading image through
     * showLoadingState.
     */
    public IPlayerStateListener mPlayerStateListener = new IPlayerStateListener() {
        @Override
        public void onStarted() {
        }

        @Override
        public void onPaused() {
        }

        @Override
        public void onStopped() {
            if (PatchDispatcher.dispatch(new Object[0], this, false, 10116, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(16734);
            PlayerPoolUtil.INSTANCE.removeFromPool(getPlayer(VideoPlayAdapter.this), "");
            setPlayer(VideoPlayAdapter.this,null);
            AppMethodBeat.o(16734);
        }

        @Override
        public void onCompleted() {
            if (PatchDispatcher.dispatch(new Object[0], this, false, 10116, 2).isSupported) {
                return;
            }
            AppMethodBeat.i(16742);
            resetCover(VideoPlayAdapter.this);
            AppMethodBeat.o(16742);
        }

        @Override
        public void onPrepared() {
            if (PatchDispatcher.dispatch(new Object[0], this, false, 10116, 3).isSupported) {
                return;
            }
            AppMethodBeat.i(16745);
            showLoadingState(VideoPlayAdapter.this);
            AppMethodBeat.o(16745);
        }

        @Override
        public void onError(int what, @NonNull String extraInfo) {
            if (PatchDispatcher.dispatch(new Object[]{new Integer(what), extraInfo}, this, false, 10116, 1).isSupported) {
                return;
            }
            AppMethodBeat.i(16738);
            resetCover(VideoPlayAdapter.this);
            AppMethodBeat.o(16738);
        }
    };

    public final void playUrl(String url) {
        // An empty URL or no player container means nothing is played. Any earlier player goes
        // back through the pool utility before a new one is acquired, so the adapter holds at most
        // one.
        if (PatchDispatcher.dispatch(new Object[]{url}, this, false, 10121, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(16790);
        if (!TextUtils.isEmpty(url) && playerContainer != null) {
            if (player != null) {
                PlayerPoolUtil.INSTANCE.removeFromPool(player, "");
            }
            player = YPPVodPlayerPool.Companion.getLazyInstance().acquireSuperPlayer();
            player.setLooping(true);
            player.setVideoScalingMode(1);
            if (player.getVideoView() != null) {
                if (playerContainer != null) {
                    // The video view fills the container of the most recently built page, which
                    // may not be the page at position.
                    playerContainer.addView(player.getVideoView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
            // Both listeners are registered before play, so callbacks from the start of playback
            // reach this adapter.
            player.addVodListener(mVodListener);
            player.setPlayerStateListener(mPlayerStateListener);
            player.play(url, -1, false);

        }
        AppMethodBeat.o(16790);
    }


    public boolean isPlaying() {
        // Returns false when no player is held, for example after release or onStopped cleared it.
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 10121, 11);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        AppMethodBeat.i(17286);
        if (player != null) {
            boolean isPlaying = player.isPlaying();
            AppMethodBeat.o(17286);
            return isPlaying;
        } else {
            AppMethodBeat.o(17286);
            return false;
        }
    }

    public static boolean getHasLoadMore(VideoPlayAdapter a) {
        return a.hasLoadMore;
    }

    public static Context getContext(VideoPlayAdapter a) {
        return a.context;
    }

    public static LuxActionSheet getActionSheet(VideoPlayAdapter a) {
        return a.actionSheet;
    }
}
