/*
 * Bottom overlay for a photo gallery preview: it shows the post text, reward, comment and like
 * counts, a page counter and progress bar, and a scrolling barrage of comments with round avatars.
 * setCommentList stores the comments and, if the stored setting is on, setupDanmaku prepares the
 * DanmakuView. Its prepared callback starts the view and posts message 1 to MyHandler, which calls
 * loadCurrentAvatar. Each avatar load, or failed load, adds one item through addCommentDanmaku,
 * which advances danmakuCount and loads the next avatar. resetDanmaku bumps danmakuGeneration so
 * that late avatar callbacks from a cleared run are dropped.
 */
package com.ixrovio.basemoments.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.app.imageloader.glide.GlideApp;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.ixrovio.basemoments.R;
import com.ixrovio.basemoments.data.response.CommentInfo;
import com.ixrovio.basemoments.data.response.FunCommentList;
import com.ixrovio.danmaku.controller.DrawHandler;
import com.ixrovio.danmaku.danmaku.model.BaseDanmaku;
import com.ixrovio.danmaku.danmaku.model.DanmakuTimer;
import com.ixrovio.danmaku.danmaku.model.IDanmakus;
import com.ixrovio.danmaku.danmaku.model.android.BaseCacheStuffer;
import com.ixrovio.danmaku.danmaku.model.android.DanmakuContext;
import com.ixrovio.danmaku.danmaku.model.android.Danmakus;
import com.ixrovio.danmaku.danmaku.parser.BaseDanmakuParser;
import com.ixrovio.danmaku.ui.widget.DanmakuView;
import com.ixrovio.lego.iconfont.IconFontDrawableView;
import com.ixrovio.lego.iconfont.IconFontUtils;
import com.ixrovio.userinfo.preference.GeneralPreference;
import com.ixrovio.userinfo.provider.LoginManager;
import com.mivomex.common.util.ActivityUtils;
import com.mivomex.common.util.ConvertUtils;
import com.mivomex.common.util.ResourceUtil;
import com.mivomex.common.util.ViewUtils;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.perviewphoto.PreviewPageChangeListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * onClick calls previewListener without a null check for the reward and comment icons, so
 * setIPerviewInterface must be called before those icons can be tapped.
 */
public class GalleryContentFloatView extends LinearLayout implements View.OnClickListener, PreviewPageChangeListener {

    public XxqExpandableTextView expandableContent;

    public IconFontDrawableView rewardIcon;

    public IconFontDrawableView commentIcon;

    public IconFontDrawableView likeIcon;

    public TextView backIcon;

    public DanmakuView danmakuView;

    public TextView barrageIcon;

    public TextView countView;

    public ProgressBar progressBar;

    public View emptyView;




    public Context context;

    public GeneralPreference preference;

    /**
     * Number of gallery pages; it decides whether the counter is shown and sets the step size of
     * the progress bar.
     */
    public long totalCount;

    public IPerviewInterface previewListener;

    public List<String> imageUrls;

    public String blogId;

    public boolean liked;

    /**
     * Delivers message 1 so that loadCurrentAvatar runs on this handler's thread rather than
     * inside the danmaku prepared callback.
     */
    public MyHandler handler;

    public FunCommentList commentList;

    public DanmakuContext danmakuContext;

    /**
     * Index into commentList.list of the next comment to show, and the multiplier that spaces
     * start times 600 apart.
     */
    public int danmakuCount;

    /**
     * Captured by each avatar request and compared when Glide answers; a mismatch means
     * resetDanmaku ran in between and the result is discarded.
     */
    private int danmakuGeneration;

    /**
     * Has no value until the first barrage tap; only onClick writes it.
     */
    public MutableLiveData<Boolean> barrageEnabled = new MutableLiveData<>();

    public GalleryContentFloatView(Context context) {
        this(context, null);
    }

    public GalleryContentFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryContentFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        handler = new MyHandler(this);
        initView(context);

    }



    public final void initView(Context context) {
        this.context = context;
        preference = GeneralPreference.getInstance();
        // attachToRoot is true, so the inflated children belong to this LinearLayout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.basemoments_widgets_gallery_bottom, this, true);
        expandableContent = (findViewById(R.id.etvAbleContent));
        rewardIcon = (findViewById(R.id.ifReward));
        commentIcon = (findViewById(R.id.ifComment));
        likeIcon = (findViewById(R.id.ifLike));
        backIcon = (findViewById(R.id.ifBack));
        danmakuView = (findViewById(R.id.viewBarrage));
        barrageIcon = (findViewById(R.id.ifBarrage));
        countView = (findViewById(R.id.tvCount));
        progressBar = (findViewById(R.id.progressBar));
        emptyView = findViewById(R.id.emptyView);

        // The icon starts from the stored setting because barrageEnabled holds no value yet.
        updateBarrageText(preference.isBarrageOpen());

        IconFontUtils.applyIconFont(backIcon);

        rewardIcon.setOnClickListener(this);
        commentIcon.setOnClickListener(this);
        likeIcon.setOnClickListener(this);
        barrageIcon.setOnClickListener(this);

        // Without a LifecycleOwner context nothing observes barrageEnabled, so barrage taps then
        // change only the LiveData value.
        if (context instanceof LifecycleOwner) {
            barrageEnabled.observe(((LifecycleOwner) context), this::onBarrageToggled);
        }
    }

    private void onBarrageToggled(Boolean enabled) {
        // A null value carries no on or off choice, so the method does nothing.
        if (enabled == null) {
            return;
        }

        if (enabled) {
            setupDanmaku();
        } else {
            resetDanmaku();
        }

        updateBarrageText(enabled);


        // Persisting the choice makes later setCommentList calls and new instances follow it.
        preference.setBarrageOpen(enabled);
    }


    public void bindData(String content, Integer rewardCount, Integer commentCount, int likeCount,
                         boolean liked, String blogId, List<String> imageUrls) {
        this.blogId = blogId;

        // INVISIBLE rather than GONE keeps the text area's space in the layout when there is no
        // content.
        if (TextUtils.isEmpty(content)) {
            expandableContent.setVisibility(View.INVISIBLE);
        } else {
            expandableContent.setVisibility(View.VISIBLE);
            expandableContent.setText(content);
        }
        setRewardCount(rewardCount);
        setCommentCount(commentCount);
        updateLikeView(liked, likeCount, true);
        this.imageUrls = imageUrls;
    }

    public void resetDanmaku() {
        // The generation is bumped first so that avatar loads already in flight are ignored once
        // the view is cleared.
        danmakuGeneration++;
        if (danmakuView != null) {
            // Resetting the index makes the next setup start again from the first comment.
            danmakuCount = 0;
            danmakuView.clear();
            danmakuView.release();
        }
    }

    public void resumeDanmaku() {
        // Resume only applies to a prepared view that was paused; other states are left alone.
        if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.resume();
        }
    }

    public void pauseDanmaku() {
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
    }


    public void updateEmptyView() {
        // The context is cast to Activity, so this must only be called when the view was created
        // with an Activity.
        if (ViewUtils.isKeyboardShowing((Activity) context)) {
            emptyView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ifReward) {
            previewListener.onRewardClick(v);
        } else if (id == R.id.ifComment) {
            previewListener.onCommentClick(v);
        } else if (id == R.id.ifLike) {
            toggleLike();
        } else if (id == R.id.ifBarrage) {
            // Before the first tap the LiveData holds no value, so the first tap posts the
            // opposite of the stored setting.
            if (barrageEnabled.getValue() == null) {
                barrageEnabled.setValue(!preference.isBarrageOpen());
            } else {
                barrageEnabled.setValue(!barrageEnabled.getValue());
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // Dropping a queued message 1 stops loadCurrentAvatar from starting after detach, and
            // resetDanmaku then invalidates loads already running.
            handler.removeMessages(1);
        }
        resetDanmaku();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The counter is one-based: position 0 with totalCount 3 passes 1 and 3 to the format
        // string.
        setTvCount(position + 1);
    }

    @Override
    public void onPageChanged(int position, int direction) {

        Map<String, String> map = new HashMap<>();
        map.put("blog_id", blogId);
        map.put("direction", direction + "");

        // preload the neighbouring images
        int leftPos = position - 1;
        int rightPos = position + 1;
        // Only neighbours inside the list are preloaded; at position 0 only index 1 loads, and on
        // the last page only the one before it.
        if (imageUrls != null && leftPos >= 0 && leftPos < imageUrls.size()) {
            GlideApp.with(this).load(imageUrls.get(leftPos)).preload();
        }
        if (imageUrls != null && rightPos >= 0 && rightPos < imageUrls.size()) {
            GlideApp.with(this).load(imageUrls.get(rightPos)).preload();
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void updateLike(boolean liked, Integer likeCount) {
        updateLikeView(liked, likeCount, false);
    }

    public void updateLikeView(boolean liked, Integer likeCount, boolean recycle) {
        // A null count leaves only the label; otherwise ConvertUtils formats the number together
        // with the label.
        String likeString = likeCount != null ? ConvertUtils.formatCount(likeCount, "点赞") : "点赞";
        likeIcon.setContentText(likeString);
        // Liked shows the red colour and the filled icon string; not liked shows white and the
        // outline string.
        likeIcon.setIconFontColor(liked ? ResourceUtil.getColor(R.color.xxqui_FF2D55) : Color.parseColor("#ffffff"));
        likeIcon.setIconFontContent(liked ? R.string.basemoments_voice_like_red : R.string.basemoments_voice_like);
        this.liked = liked;

    }

    public void setRewardCount(Integer rewardCount) {
        String rewardString = rewardCount != null ? ConvertUtils.formatCount(rewardCount, "送礼") : "送礼";
        rewardIcon.setContentText(rewardString);
    }

    public void setCommentCount(Integer commentCount) {
        String commentString = commentCount != null ? ConvertUtils.formatCount(commentCount, "评论") : "评论";
        commentIcon.setContentText(commentString);
    }

    public void setIPerviewInterface(IPerviewInterface listener) {
        this.previewListener = listener;
    }

    public void toggleLike() {
        // If the login check fails, the like state is not flipped and the listener is not told.
        if (!LoginManager.checkLogin(null)) {
            return;
        }

        // Only the local flag is flipped here; the icon changes when updateLike or updateLikeView
        // is called.
        liked = !liked;
        if (previewListener != null) {
            previewListener.onLikeClick(likeIcon);
        }
    }

    public void setTotalCount(long total) {
        totalCount = total;
    }

    public void setTvCount(int currentCount) {
        // The counter appears only when there is more than one page; a single image hides it.
        if (totalCount > 1) {
            countView.setVisibility(VISIBLE);
            countView.setText(ResourceUtil.getFormattedString(R.string.count_number, currentCount,totalCount));
        } else {
            countView.setVisibility(GONE);
        }
    }

    public void setPlayProgress(long progress) {
        // Returning on zero avoids computing 100f / 0 below.
        if (totalCount == 0) {
            return;
        }
        progressBar.setVisibility(VISIBLE);
        // Each page is worth 100 / totalCount percent: with 4 pages and progress 3, base is 25 and
        // the bar is set to 75.
        float base = 100f / totalCount;
        int now = (int) progress;
        progressBar.setProgress((int) (base * now));

    }


    public void setCommentList(FunCommentList list) {
        this.commentList = list;
        // A new comment list starts the barrage only when the stored setting is on; otherwise it
        // is kept for a later toggle.
        if (preference.isBarrageOpen()) {
            setupDanmaku();
        }
    }

    public final void updateBarrageText(boolean enabled) {
        IconFontUtils.applyIconFontRes(barrageIcon, enabled ? R.string.basemoments_barrage_open : R.string.basemoments_barrage_close);
    }

    //=================================================弹幕=====================================
    public final void setupDanmaku() {
        // keyed by danmaku type
        HashMap<Integer, Integer> maxLineMap = new HashMap<>(16);
        // Type 1, the type created in addCommentDanmaku, is limited to two lines on screen.
        maxLineMap.put(1, 2);

        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>(16);
        // Overlap prevention is turned on for types 1 and 5.
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);
        danmakuContext = DanmakuContext.create();
        danmakuContext.setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1f)
                .setScaleTextSize(1.2f)
                .setCacheStuffer(new DanmuCacheStuffer(), new BaseCacheStuffer.Proxy() {
                    @Override
                    public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkThread) {
                    }

                    @Override
                    public void releaseResource(BaseDanmaku danmaku) {
                        // Clearing the tag drops the config map, and with it the avatar bitmap,
                        // when the library releases an item.
                        danmaku.tag = null;
                    }
                })
                .setDanmakuMargin(QMUIDisplayHelper.dpToPx(5))
                .setMaximumLines(maxLineMap)
                .preventOverlapping(overlappingEnablePair);

        if (danmakuView != null) {
            danmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void drawingFinished() {
                    // When drawing finishes, the view is cleared and released and the generation
                    // moves on, so a later setupDanmaku starts a fresh run.
                    resetDanmaku();
                }

                @Override
                public void prepared() {
                    // Starting here means items added by the avatar chain are drawn against a
                    // running timer.
                    danmakuView.start();
                    // start loading comment avatars on the main thread
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }

                @Override
                public void updateTimer(DanmakuTimer timer) {

                }
                @Override
                public void danmakuShown(BaseDanmaku danmaku) {

                }
            });
            danmakuView.enableDanmakuDrawingCache(true);
            // The parser yields an empty collection, so every visible item comes from
            // addCommentDanmaku afterwards.
            danmakuView.prepare(new BaseDanmakuParser() {
                @Override
                public IDanmakus parse() {
                    return new Danmakus();
                }
            }, danmakuContext);
        }
    }

    public final void loadCurrentAvatar() {
        // The chain stops here once danmakuCount reaches the list size, or when there is no list.
        if (commentList == null || commentList.list == null || danmakuCount >= commentList.list.size()) {
            return;
        }
        CommentInfo comment = commentList.list.get(danmakuCount);
        if (comment == null || getContext() == null || ActivityUtils.isActivityDestroyed(getContext())) {
            return;
        }
        // The generation is captured now so the callbacks can tell whether resetDanmaku ran while
        // the image was loading.
        final int generation = danmakuGeneration;
        GlideApp.with(getContext())
                .asBitmap()
                .override(LuxScreenUtil.dp2px(20.0F))
                .circleCrop()
                .load(comment.avatar)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (generation != danmakuGeneration) {
                            return;
                        }
                        // On failure a blank 20dp ALPHA_8 bitmap takes the avatar's place, so the
                        // comment still shows and the chain goes on to the next one.
                        Bitmap bitmap = Bitmap.createBitmap(QMUIDisplayHelper.dpToPx(20), QMUIDisplayHelper.dpToPx(20), Bitmap.Config.ALPHA_8);
                        addCommentDanmaku(comment, bitmap);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (generation != danmakuGeneration) {
                            return;
                        }
                        addCommentDanmaku(comment, resource);
                    }

                });

    }

    public final void addCommentDanmaku(CommentInfo comment, Bitmap avatar) {
        // danmakuContext must already have been created by setupDanmaku; type 1 matches the
        // two-line limit set there.
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);
        if (danmaku != null && danmakuView != null) {
            // The map travels in the danmaku tag, holding the avatar and the spacing values used
            // when the item is drawn.
            Map<String, Object> config = new HashMap<>(16);
            config.put("image", avatar);
            config.put("bg_color", "#1a000000");
            config.put("avatar_padding", QMUIDisplayHelper.dpToPx(3));
            config.put("drawable_padding", QMUIDisplayHelper.dpToPx(10));
            danmaku.tag = config;
            danmaku.textSize = QMUIDisplayHelper.dpToPx(14);
            danmaku.text = buildDanmakuText(comment);

            danmaku.padding = 0;
            danmaku.isLive = false;

            // Start times are staggered by list index from the current time: the third comment,
            // count 2, is set 1200 after getCurrentTime.
            danmaku.setTime(danmakuView.getCurrentTime() + danmakuCount * 600);

            danmaku.textColor = 0xffffffff;
            danmaku.textShadowColor = 0x00000000;

            danmakuView.addDanmaku(danmaku);
            danmakuCount++;
            // Loading the next avatar only after this one is added keeps the comments in list
            // order, one request at a time.
            loadCurrentAvatar();
        }

    }

    /**
     * A username of 10 or more characters keeps 9 and gets "...", so "abcdefghij" becomes
     * "abcdefghi..."; content of 14 or more keeps 13 plus "...". The full-width colon follows a
     * name only, and empty content becomes "~".
     */
    public static String buildDanmakuText(CommentInfo info) {
        StringBuilder text = new StringBuilder();
        if (TextUtils.isEmpty(info.username)) {
            text.append("");
        } else {
            if(info.username.length() >= 10){
                text.append(info.username.substring(0, 9));
                text.append("...");
            }else{
                text.append(info.username);
            }
            text.append("：");
        }
        if(TextUtils.isEmpty(info.content)){
            text.append("~");
        }else{
            if(info.content.length() >= 14){
                text.append(info.content.substring(0, 13));
                text.append("...");
            }else{
                text.append(info.content);
            }
        }
        return text.toString();
    }

    /**
     * The handler holds only a weak reference, so a queued message does not keep a detached view
     * alive; the no-argument Handler constructor binds it to the Looper of the thread that builds
     * the view.
     */
    public static class MyHandler extends Handler {

        public final WeakReference<GalleryContentFloatView> viewRef;

        public MyHandler(GalleryContentFloatView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            GalleryContentFloatView view = this.viewRef.get();
            super.handleMessage(msg);
            // A cleared reference or any message other than 1 is ignored.
            if (view != null && msg.what == 1) {
                view.loadCurrentAvatar();
            }
        }
    }

    /**
     * The host implements this to handle reward and comment taps and to react after toggleLike
     * flips the like state.
     */
    public interface IPerviewInterface {

        void onRewardClick(View view);

        void onCommentClick(View view);

        void onLikeClick(View view);
    }
}
