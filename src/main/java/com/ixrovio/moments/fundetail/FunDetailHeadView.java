/*
 * Fills in and drives the header of a post detail screen: author avatar, frame and live badge,
 * name, follow button, time, topic, description, location, then one media block (image grid, video
 * player or voice player), then the likes and rewards rows and the user labels. The owning
 * FunDetailActivity builds it with the inflated root view and calls bindFunInfo or bindInfo
 * whenever new post data arrives. Binding stores the post in the shared funInfo field, which the
 * click handlers, the voice callback and the reward/like screen launcher read later. The activity
 * is expected to call stopVideo, resetVoiceDuration and release as its own lifecycle moves.
 */
package com.ixrovio.moments.fundetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.baselive.user.model.CommonLabelBean;
import com.ixrovio.baselive.user.model.UserLabel;
import com.ixrovio.basemoments.adapter.PathImageAdapter;
import com.ixrovio.basemoments.data.response.FunInfo;
import com.ixrovio.basemoments.data.response.FunLikeInfo;
import com.ixrovio.basemoments.data.response.FunRewardInfo;
import com.ixrovio.basemoments.data.response.ImageInfo;
import com.ixrovio.basemoments.manager.AudioPlayerManager;
import com.ixrovio.basemoments.service.MomentsBrowseManager;
import com.ixrovio.basemoments.util.CharUtils;
import com.ixrovio.basemoments.util.GridSpacingItemDecoration;
import com.ixrovio.basemoments.util.MomentsUtil;
import com.ixrovio.basemoments.video.VideoPlayActivity;
import com.ixrovio.lego.iconfont.IconFontUtils;
import com.ixrovio.lego.video.XxqVideoManager;
import com.ixrovio.lux.widget.avatar.XxqAvatarDecorationView;
import com.ixrovio.moments.R;
import com.ixrovio.moments.manger.UserNameClickSpan;
import com.ixrovio.moments.utils.LinkMovementMethodOverride;
import com.ixrovio.userinfo.bean.UserInfo;
import com.ixrovio.userinfo.provider.UserManager;
import com.mivomex.common.Config;
import com.mivomex.common.util.BitmapDecoder;
import com.mivomex.common.util.DateUtil;
import com.mivomex.common.util.FloatWindowManager;
import com.mivomex.common.util.ImageSize;
import com.mivomex.common.util.ResourceUtil;
import com.mivomex.common.util.SimpleObserver;
import com.mivomex.common.util.activityresult.ActivityResultInfo;
import com.mivomex.common.util.activityresult.ActivityResultUtil;
import com.velvatra.adapter.BaseQuickAdapter;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.accountservice.AccountService;
import com.velvatra.animation.FrameAnimationDrawable;
import com.velvatra.animation.apng.APNGDrawable;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.widget.LuxAvatarView;
import com.velvatra.util.base.ScreenUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Most methods first ask PatchDispatcher with this class's id and a per-method index; when the
 * result reports isSupported the method returns at once, handing back patchResult.result where it
 * has a return value. Every method that calls AppMethodBeat.i pairs it with AppMethodBeat.o using
 * the same id on each return path, early returns included.
 */
public class FunDetailHeadView {

    /**
     * ButterKnife injects the fields below from the root view passed to the constructor; each
     * annotation value is a layout resource id, so a view must exist under that id in the inflated
     * header layout or binding fails.
     */
    @BindView(7568)
    TextView tvName;
    @BindView(6760)
    TextView ivFollow;
    @BindView(7613)
    TextView tvTime;
    @BindView(7529)
    TextView tvDesc;
    @BindView(7522)
    TextView tvCommentCount;
    @BindView(7594)
    TextView tvRewardCount;
    @BindView(6415)
    TagFlowLayout tagFlowLayout;
    @BindView(7556)
    TextView tvLikes;
    @BindView(7557)
    TextView tvLikesCount;
    @BindView(6740)
    YppImageView ivAvatar;
    @BindView(7510)
    TextView tvBrowseCount;
    @BindView(6840)
    ViewGroup layoutReward;
    @BindView(6838)
    ViewGroup layoutLikes;
    @BindView(7165)
    RecyclerView publishImg;
    @BindView(7730)
    RelativeLayout viewRoot;
    @BindView(7732)
    FrameLayout videoContainer;
    @BindView(6758)
    YppImageView ivFirstFrame;
    @BindView(6687)
    TextView ifBigPause;
    @BindView(7725)
    YppImageView viewLoading;
    @BindView(7723)
    View viewGprsTip;
    @BindView(7726)
    View viewNetError;
    @BindView(7579)
    TextView tvPlayTime;
    @BindView(7751)
    ConstraintLayout voiceView;
    @BindView(7720)
    XxqAvatarDecorationView viewDecoration;
    @BindView(6884)
    LinearLayout llUserLabel;
    @BindView(7135)
    ProgressBar pbVoiceLoading;
    @BindView(7627)
    TextView tvVoiceDuration;
    @BindView(7628)
    TextView tvVoiceTag;
    @BindView(7134)
    ProgressBar pbVoice;

    @BindView(6536)
    View emptyView;
    @BindView(7564)
    TextView tvLocation;
    @BindView(6773)
    ImageView ivLivingTag;
    @BindView(7617)
    TextView tvTopicContent;
    @BindView(6880)
    LinearLayout llTopic;
    @BindView(6699)
    TextView ifTopicTag;

    /**
     * Player for video posts, created and configured once in the constructor and reused by every
     * showVideo call; playVideoUrl stops the previous playback before starting a new url.
     */
    public XxqVideoManager videoManager;
    public FunDetailActivity activity;
    /**
     * Set through setOnHeadClickListener; follow and image clicks check it for null, so without a
     * listener those taps do nothing.
     */
    public OnHeadOnClickListener clickListener;

    /**
     * Most recently bound post. bindFunInfo, showLikes and showRewards overwrite it, and
     * onViewClick, openRewardLike, resetVoiceDuration, the voice onPreparing callback and
     * observeEditResult all read it, so none of those act on data newer than the last bind.
     */
    public FunInfo funInfo;
    public PathImageAdapter imageAdapter;
    /**
     * Created anew by each showVoice call with a non-null voice; stays null for image and video
     * posts, which is why resetVoiceDuration and release test it first.
     */
    public AudioPlayerManager audioPlayerManager;

    /**
     * Wires the header to the activity. Views are bound before initViews runs, because initViews
     * sets adapters and listeners on the injected RecyclerView and layouts.
     */
    public FunDetailHeadView(FunDetailActivity activity, View view) {
        AppMethodBeat.i(1165); //com.ixrovio.moments.fundetail.FunDetailHeadView.FunDetailHeadView
        ButterKnife.bind(this, view);
        this.activity = activity;
        // The field is still null at construction, so this block always runs here: the player is
        // set visible, muted, non-looping and with the duration shown counting down
        // (setCurrentDurationReverse), before any url is played.
        if (videoManager == null) {
            videoManager = new XxqVideoManager(this.activity);
            videoManager.setPlayerVisible(true);
            videoManager.setScaleMode(2);
            videoManager.initLoadingIndicator(false);
            videoManager.setLooping(false);
            videoManager.setCurrentDurationReverse(true);
            videoManager.mute();
        }
        initViews();
        AppMethodBeat.o(1165); //com.ixrovio.moments.fundetail.FunDetailHeadView.FunDetailHeadView (Lcom.ixrovio.moments.fundetail.FunDetailActivity;Landroid.view.View;)V
    }

    /**
     * Attaches the image adapter to the grid and hooks the image, reward-row and likes-row taps;
     * the grid's layout manager is set later in showImages, once the image count is known.
     */
    public final void initViews() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9220, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(1169); //com.ixrovio.moments.fundetail.FunDetailHeadView.initViews
        imageAdapter = new PathImageAdapter(null, LuxScreenUtil.dp2px(32.0F), ScreenUtil.dp2px(340.0F));
        publishImg.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(this::onImageItemClick);
        layoutReward.setOnClickListener(this::onRewardAreaClick);
        layoutLikes.setOnClickListener(this::onLikesAreaClick);
        AppMethodBeat.o(1169); //com.ixrovio.moments.fundetail.FunDetailHeadView.initViews ()V
    }

    /**
     * Sizes the video frame, cover, loading, network-error and mobile-data tip views to one width
     * and height. With known video dimensions, a portrait result from
     * BitmapDecoder.screenImageSize becomes a fixed 143×190 dp box and a landscape one keeps the
     * computed size; with no dimensions the box is a square as wide as the screen minus 24 dp.
     */
    public final void layoutVideoView(FrameLayout viewHolder, ImageView cover, FunInfo.VideoResponse info) {
        int width, height;
        if (PatchDispatcher.dispatch(new Object[]{viewHolder, cover, info}, this, false, 9220, 14).isSupported) {
            return;
        }
        AppMethodBeat.i(1586); //com.ixrovio.moments.fundetail.FunDetailHeadView.layoutVideoView
        if (info.hasWH()) {
            ImageSize imageSize = BitmapDecoder.screenImageSize(info.getWidth(), info.getHeight(),
                    LuxScreenUtil.dp2px(32.0F));
            if (imageSize.getWidth() < imageSize.getHeight()) {
                width = ScreenUtil.dp2px(143.0F);
                height = ScreenUtil.dp2px(190.0F);
            } else {
                width = imageSize.getWidth();
                height = imageSize.getHeight();
            }
        } else {
            // Example: on a 1080 px wide screen at density 3, 24 dp is 72 px, so width and height
            // are both 1008 px.
            width = ScreenUtil.getScreenWidth() - LuxScreenUtil.dp2px(24.0F);
            height = width;
        }
        // All five views get identical layout params and each is asked to re-layout, so the
        // overlays always cover exactly the same area as the player.
        ViewGroup.LayoutParams params = viewHolder.getLayoutParams();
        params.width = width;
        params.height = height;
        ViewGroup.LayoutParams imageParams = cover.getLayoutParams();
        imageParams.width = width;
        imageParams.height = height;
        ViewGroup.LayoutParams loadingParams = viewLoading.getLayoutParams();
        loadingParams.width = width;
        loadingParams.height = height;
        ViewGroup.LayoutParams errorViewParams = viewNetError.getLayoutParams();
        errorViewParams.width = width;
        errorViewParams.height = height;
        ViewGroup.LayoutParams gprsParams = viewGprsTip.getLayoutParams();
        gprsParams.width = width;
        gprsParams.height = height;
        viewGprsTip.requestLayout();
        viewLoading.requestLayout();
        viewNetError.requestLayout();
        viewHolder.requestLayout();
        cover.requestLayout();
        AppMethodBeat.o(1586); //com.ixrovio.moments.fundetail.FunDetailHeadView.layoutVideoView (Landroid.widget.FrameLayout;Landroid.widget.ImageView;Lcom.ixrovio.basemoments.data.response.FunInfo$VideoResponse;)V
    }

    /**
     * Only pauses the player so it can resume; release is the call that frees it.
     */
    public void stopVideo() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9220, 18).isSupported) {
            return;
        }
        AppMethodBeat.i(1598); //com.ixrovio.moments.fundetail.FunDetailHeadView.stopVideo
        if (videoManager != null) {
            videoManager.pausePlayer();
        }
        AppMethodBeat.o(1598); //com.ixrovio.moments.fundetail.FunDetailHeadView.stopVideo ()V
    }

    /**
     * Switches the media area to the image grid. A null list leaves every view as it was.
     */
    public final void showImages(List<ImageInfo> images) {
        if (PatchDispatcher.dispatch(new Object[]{images}, this, false, 9220, 19).isSupported) {
            return;
        }
        AppMethodBeat.i(1604); //com.ixrovio.moments.fundetail.FunDetailHeadView.showImages
        if (images == null) {
            AppMethodBeat.o(1604); //com.ixrovio.moments.fundetail.FunDetailHeadView.showImages (Ljava.util.List;)V
            return;
        }
        // The grid is filled only while the adapter is empty; once it holds items, later calls
        // with a new list leave data, span count and decoration untouched.
        if (imageAdapter.getItemCount() <= 0) {
            videoContainer.setVisibility(View.GONE);
            ifBigPause.setVisibility(View.GONE);
            viewLoading.setVisibility(View.GONE);
            tvPlayTime.setVisibility(View.GONE);
            publishImg.setVisibility(View.VISIBLE);
            voiceView.setVisibility(View.GONE);
            imageAdapter.setNewData(images);
            // The layout manager is rebuilt with the span from calcSpanCount, e.g. four images
            // give a 2-column grid and five give 3 columns.
            int span = calcSpanCount(images);
            GridLayoutManager manager = new GridLayoutManager(activity, span);
            publishImg.setLayoutManager(manager);
            // Spacing of 4 dp is added only for two or more images, and only when the RecyclerView
            // has no decoration yet, so repeated calls never stack a second decoration.
            if (images.size() > 1) {
                if (publishImg.getItemDecorationCount() == 0) {
                    GridSpacingItemDecoration itemDecoration =
                            new GridSpacingItemDecoration(span, LuxScreenUtil.dp2px(4.0F), false);
                    publishImg.addItemDecoration(itemDecoration);
                }
            }
        }
        AppMethodBeat.o(1604); //com.ixrovio.moments.fundetail.FunDetailHeadView.showImages (Ljava.util.List;)V
    }

    /**
     * Switches the media area to the video block, sizes it, shows the loading animation, play
     * icon, cover and duration, then starts playback. A null response changes nothing.
     */
    public final void showVideo(FunInfo.VideoResponse response) {
        if (PatchDispatcher.dispatch(new Object[]{response}, this, false, 9220, 13).isSupported) {
            return;
        }
        AppMethodBeat.i(1583); //com.ixrovio.moments.fundetail.FunDetailHeadView.showVideo
        if (response == null) {
            AppMethodBeat.o(1583); //com.ixrovio.moments.fundetail.FunDetailHeadView.showVideo (Lcom.ixrovio.basemoments.data.response.FunInfo$VideoResponse;)V
            return;
        }
        publishImg.setVisibility(View.GONE);

        ifBigPause.setVisibility(View.VISIBLE);
        viewLoading.setVisibility(View.VISIBLE);
        tvPlayTime.setVisibility(View.VISIBLE);
        voiceView.setVisibility(View.GONE);

        videoContainer.setVisibility(View.VISIBLE);
        layoutVideoView(videoContainer, ivFirstFrame, response);
        viewLoading.loadResourceId(R.raw.player_video_loading_bg);

        IconFontUtils.applyIconFontRes(ifBigPause, R.string.lego_video_play);
        ivFirstFrame.loadString(response.getCoverImg());
        // The duration is multiplied by 1000 before formatting, so a value of 75 reaches
        // DateUtil.formatMinuteSecond as 75000.
        tvPlayTime.setText(DateUtil.formatMinuteSecond(Long.valueOf(response.getDuration() * 1000L)));
        // Runs last so the views have already been sized and made visible before the player binds
        // to viewRoot.
        playVideoUrl(response.getVideo());
        AppMethodBeat.o(1583); //com.ixrovio.moments.fundetail.FunDetailHeadView.showVideo (Lcom.ixrovio.basemoments.data.response.FunInfo$VideoResponse;)V
    }

    /**
     * Switches the media area to the voice block; the other media views are hidden even when the
     * voice info is null, but the player and click handler are only set up for non-null info.
     */
    public final void showVoice(FunInfo.VoiceInfo response) {
        if (PatchDispatcher.dispatch(new Object[]{response}, this, false, 9220, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(1556); //com.ixrovio.moments.fundetail.FunDetailHeadView.showVoice
        videoContainer.setVisibility(View.GONE);
        ifBigPause.setVisibility(View.GONE);
        viewLoading.setVisibility(View.GONE);
        tvPlayTime.setVisibility(View.GONE);
        publishImg.setVisibility(View.GONE);
        voiceView.setVisibility(View.VISIBLE);
        if (response != null) {
            IconFontUtils.applyIconFontRes(tvVoiceTag, R.string.moments_voice_tag);
            // Integer division of the millisecond duration, so 15300 shows as "15s".
            tvVoiceDuration.setText(response.getDuration() / 1000L + "s");
            // Each call builds a fresh player whose callbacks update the progress bar and
            // remaining-time text of this header.
            audioPlayerManager = new AudioPlayerManager(new AudioPlayerManager.OnAudioProgressListener() {
                @Override
                public void onProgress(float progress, int time) {
                    if (PatchDispatcher.dispatch(new Object[]{new Float(progress), new Integer(time)}, this, false, 9217, 0).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(1131); //com.ixrovio.moments.fundetail.FunDetailHeadView.1.onProgress
                    // Progress is rounded to the nearest int for the bar; while progress is zero
                    // or below the spinner replaces the time text, and as soon as it is positive
                    // the time text comes back.
                    pbVoice.setProgress(Math.round(progress));
                    tvVoiceDuration.setText(time + "s");
                    if (progress > 0) {
                        pbVoiceLoading.setVisibility(View.GONE);
                        tvVoiceDuration.setVisibility(View.VISIBLE);
                    } else {
                        pbVoiceLoading.setVisibility(View.VISIBLE);
                        tvVoiceDuration.setVisibility(View.GONE);
                    }
                    AppMethodBeat.o(1131); //com.ixrovio.moments.fundetail.FunDetailHeadView.1.onProgress (FI)V
                }

                @Override
                public void onPreparing() {
                    if (PatchDispatcher.dispatch(new Object[0], this, false, 9217, 1).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(1133); //com.ixrovio.moments.fundetail.FunDetailHeadView.1.onPreparing
                    // Counts one browse and queues the post id when playback begins preparing;
                    // this reads funInfo, which bindFunInfo sets before it calls showVoice.
                    MomentsBrowseManager.INSTANCE.addBrowseCount(1);
                    MomentsBrowseManager.INSTANCE.enqueueBrowse(funInfo.getFunId());
                    AppMethodBeat.o(1133); //com.ixrovio.moments.fundetail.FunDetailHeadView.1.onPreparing ()V
                }

            });
            // Tapping the voice block plays the stored voice url with its duration through the
            // manager created above.
            voiceView.setOnClickListener(view -> onVoiceClick(response, view));
        }
        AppMethodBeat.o(1556); //com.ixrovio.moments.fundetail.FunDetailHeadView.showVoice
    }

    public void setOnHeadClickListener(OnHeadOnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Hides the count when the page-view figure is 0; otherwise formats it with
     * MomentsUtil.formatCount and inserts it into the given string resource, which bindFunInfo
     * picks as browse text for images and play text for voice and video.
     */
    public final void showBrowseCount(FunInfo response, int resId) {
        if (PatchDispatcher.dispatch(new Object[]{response, new Integer(resId)}, this, false, 9220, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(1561); //com.ixrovio.moments.fundetail.FunDetailHeadView.showBrowseCount
        if (response.getPageView() == 0) {
            tvBrowseCount.setVisibility(View.GONE);
        } else {
            tvBrowseCount.setVisibility(View.VISIBLE);
            tvBrowseCount.setText(ResourceUtil.getFormattedString(resId, MomentsUtil.INSTANCE.formatCount(Integer.valueOf(response.getPageView()))));
        }
        AppMethodBeat.o(1561); //com.ixrovio.moments.fundetail.FunDetailHeadView.showBrowseCount (Lcom.ixrovio.basemoments.data.response.FunInfo;I)V
    }

    /**
     * Returns the voice player to its full duration, taken from the last bound post; does nothing
     * when no voice player exists or the post has no voice.
     */
    public void resetVoiceDuration() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9220, 16).isSupported) {
            return;
        }
        AppMethodBeat.i(1592); //com.ixrovio.moments.fundetail.FunDetailHeadView.resetVoiceDuration
        if (audioPlayerManager != null && funInfo != null && funInfo.getVoiceResponse() != null) {
            audioPlayerManager.resetPlayer((int) funInfo.getVoiceResponse().getDuration());
        }
        AppMethodBeat.o(1592); //com.ixrovio.moments.fundetail.FunDetailHeadView.resetVoiceDuration ()V
    }

    /**
     * A positive count shows the number and hides the empty placeholder; zero or a negative value
     * hides the number and shows the placeholder. The post is then passed on to the activity
     * either way.
     */
    public void showCommentCount(FunInfo funInfo) {
        if (PatchDispatcher.dispatch(new Object[]{funInfo}, this, false, 9220, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(1563); //com.ixrovio.moments.fundetail.FunDetailHeadView.showCommentCount
        if (funInfo.getCommentCount() > 0) {
            tvCommentCount.setText(String.valueOf(funInfo.getCommentCount()));
            tvCommentCount.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            tvCommentCount.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        activity.bindFunInfo(funInfo);
        AppMethodBeat.o(1563); //com.ixrovio.moments.fundetail.FunDetailHeadView.showCommentCount (Lcom.ixrovio.basemoments.data.response.FunInfo;)V
    }

    /**
     * The follow button is visible only when isFollow is false.
     */
    public void showFollow(boolean isFollow) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(isFollow)}, this, false, 9220, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(1576); //com.ixrovio.moments.fundetail.FunDetailHeadView.showFollow
        ivFollow.setVisibility(isFollow ? View.GONE : View.VISIBLE);
        AppMethodBeat.o(1576); //com.ixrovio.moments.fundetail.FunDetailHeadView.showFollow (Z)V
    }

    /**
     * Rebuilds the likes row as a comma-separated list of clickable names. When fromLikes is set,
     * the signed-in user's entry is first removed (matched by user id) and put back at the front
     * only if updateSelf is true; with no signed-in user the method returns without touching the
     * row. Example: likes [A, B] and user C with updateSelf true give "C，A，B" and a count of 3.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void showLikes(FunInfo funInfo, boolean fromLikes, boolean updateSelf) {
        if (PatchDispatcher.dispatch(new Object[]{funInfo, new Boolean(fromLikes), new Boolean(updateSelf)}, this, false, 9220, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(1573); //com.ixrovio.moments.fundetail.FunDetailHeadView.showLikes
        if (funInfo == null) {
            AppMethodBeat.o(1573); //com.ixrovio.moments.fundetail.FunDetailHeadView.showLikes (Lcom.ixrovio.basemoments.data.response.FunInfo;ZZ)V
            return;
        }
        this.funInfo = funInfo;
        List<FunLikeInfo> likeList = funInfo.getLikeList();
        if (fromLikes) {
            UserInfo userInfo = AccountService.getInstance().getProvider(UserInfo.class);
            if (userInfo == null) {
                AppMethodBeat.o(1573); //com.ixrovio.moments.fundetail.FunDetailHeadView.showLikes (Lcom.ixrovio.basemoments.data.response.FunInfo;ZZ)V
                return;
            }
            // Drop the current user's old entry; it is put back in front when the like is still set
            if (likeList != null) {
                // Stops at the first match right after removing it; continuing the for-each after
                // a remove would make the iterator throw ConcurrentModificationException.
                for (FunLikeInfo likeInfo : likeList) {
                    if (TextUtils.equals(likeInfo.getUserId(), userInfo.getUserId())) {
                        likeList.remove(likeInfo);
                        break;
                    }
                }
            } else {
                // A missing list becomes a new empty one so the current user can still be
                // inserted.
                likeList = new ArrayList<>();
            }
            if (updateSelf) {
                likeList.add(0, new FunLikeInfo(userInfo.getUserId(), userInfo.getUsername(), userInfo.getUid()));
            }
        }

        if (likeList != null && likeList.size() > 0) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            for (int i = 0; i < likeList.size(); i++) {
                String name = likeList.get(i).getUsername();
                SpannableString spannableString = new SpannableString(name);
                // Each name carries a UserNameClickSpan with that liker's uid, covering the whole
                // name.
                spannableString.setSpan(new UserNameClickSpan(likeList.get(i).getUid()), 0, name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                stringBuilder.append(spannableString);
                if (i != likeList.size() - 1) {
                    // A full-width comma goes between names, never after the last one.
                    stringBuilder.append("，");
                }
            }
            tvLikes.setText(stringBuilder);
            // A touch listener rather than a movement method handles the span taps on this row.
            tvLikes.setOnTouchListener(new LinkMovementMethodOverride());
            // The shown count is the size of the rebuilt list, so it includes the user added
            // above.
            tvLikesCount.setText(String.valueOf(likeList.size()));
            layoutLikes.setVisibility(View.VISIBLE);
        } else {
            layoutLikes.setVisibility(View.GONE);
        }
        AppMethodBeat.o(1573); //com.ixrovio.moments.fundetail.FunDetailHeadView.showLikes (Lcom.ixrovio.basemoments.data.response.FunInfo;ZZ)V
    }

    /**
     * Rebuilds the rewards row of avatars. When fromReward is set, the signed-in user's entry
     * (matched by uid) is moved or added to the front, with no extra flag deciding it; with no
     * signed-in user the method returns before any view changes.
     */
    public void showRewards(FunInfo info, boolean fromReward) {
        if (PatchDispatcher.dispatch(new Object[]{info, new Boolean(fromReward)}, this, false, 9220, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(1568); //com.ixrovio.moments.fundetail.FunDetailHeadView.showRewards
        if (info == null) {
            AppMethodBeat.o(1568); //com.ixrovio.moments.fundetail.FunDetailHeadView.showRewards (Lcom.ixrovio.basemoments.data.response.FunInfo;Z)V
            return;
        }
        this.funInfo = info;
        List<FunRewardInfo> rewardList = info.getRewardList();
        if (fromReward) {
            UserInfo userInfo = AccountService.getInstance().getProvider(UserInfo.class);
            if (userInfo == null) {
                AppMethodBeat.o(1568); //com.ixrovio.moments.fundetail.FunDetailHeadView.showRewards (Lcom.ixrovio.basemoments.data.response.FunInfo;Z)V
                return;
            }
            // Move the current user to the front of the reward list
            if (rewardList != null) {
                // Same single-remove-then-break pattern as the likes list, here matched on uid.
                for (FunRewardInfo rewardInfo : rewardList) {
                    if (TextUtils.equals(rewardInfo.getUid(), userInfo.getUid())) {
                        rewardList.remove(rewardInfo);
                        break;
                    }
                }
            } else {
                rewardList = new ArrayList<>();
            }
            rewardList.add(0, new FunRewardInfo(userInfo.getUid(), userInfo.getAvatar()));
        }

        if (rewardList != null && rewardList.size() > 0) {
            // Only the first 7 rewarders are drawn; subList returns a view of the same list, not a
            // new list.
            if (rewardList.size() > 7) {
                rewardList = rewardList.subList(0, 7);
            }
            // Copied into an effectively final local so the tag click lambda can capture it; a tap
            // at position p opens the profile of finalRewardList.get(p).
            List<FunRewardInfo> finalRewardList = rewardList;
            tagFlowLayout.setAdapter(new TagAdapter<FunRewardInfo>(rewardList) {
                @Override
                public View getView(FlowLayout parent, int position, FunRewardInfo info) {
                    AppMethodBeat.i(1140); //com.ixrovio.moments.fundetail.FunDetailHeadView.2.getView
                    View view = createAvatarView(parent, position, info);
                    AppMethodBeat.o(1140); //com.ixrovio.moments.fundetail.FunDetailHeadView.2.getView (Lcom.zhy.view.flowlayout.FlowLayout;ILcom.ixrovio.basemoments.data.response.FunRewardInfo;)Landroid.view.View;
                    return view;
                }

                public View createAvatarView(FlowLayout parent, int position, FunRewardInfo rewardInfo) {
                    PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{parent, new Integer(position), rewardInfo}, this, false, 9218, 0);
                    if (patchResult.isSupported) {
                        return (View) patchResult.result;
                    }
                    AppMethodBeat.i(1138); //com.ixrovio.moments.fundetail.FunDetailHeadView.2.createAvatarView
                    // Inflated with attachToRoot false, so the flow layout adds the returned view
                    // itself.
                    View view = LayoutInflater.from(activity).inflate(R.layout.moments_layout_fun_detail_avatar_item, tagFlowLayout, false);
                    LuxAvatarView ivAvatar = view.findViewById(R.id.ivAvatar);
                    ivAvatar.placeholder(R.drawable.img_loading_circle)
                            .loadString(rewardInfo.getAvatar());
                    AppMethodBeat.o(1138); //com.ixrovio.moments.fundetail.FunDetailHeadView.2.createAvatarView (Lcom.zhy.view.flowlayout.FlowLayout;ILcom.ixrovio.basemoments.data.response.FunRewardInfo;)Landroid.view.View;
                    return view;
                }
            });
            tagFlowLayout.setOnTagClickListener(
                    (view, position, parent) -> onRewardTagClick(finalRewardList, view, position, parent));
            // The count text comes from getRewardCounts, not from the list, so it can exceed the 7
            // avatars drawn.
            tvRewardCount.setText(String.valueOf(info.getRewardCounts()));
            layoutReward.setVisibility(View.VISIBLE);
        } else {
            layoutReward.setVisibility(View.GONE);
        }
        // The activity receives the post even when the rewards row is hidden.
        activity.bindFunInfo(funInfo);
        AppMethodBeat.o(1568); //com.ixrovio.moments.fundetail.FunDetailHeadView.showRewards (Lcom.ixrovio.basemoments.data.response.FunInfo;Z)V
    }

    /**
     * Playback happens only when Config.getEnabled() is true; otherwise the player keeps whatever
     * it had. The player is stopped before it is bound to viewRoot and given the new url.
     */
    public final void playVideoUrl(String videoUrl) {
        if (PatchDispatcher.dispatch(new Object[]{videoUrl}, this, false, 9220, 15).isSupported) {
            return;
        }
        AppMethodBeat.i(1590); //com.ixrovio.moments.fundetail.FunDetailHeadView.playVideoUrl
        if (Config.getEnabled()) {
            videoManager.stopPlayback();
            videoManager.bindViews(viewRoot);
            videoManager.playUrl(videoUrl);
        }
        AppMethodBeat.o(1590); //com.ixrovio.moments.fundetail.FunDetailHeadView.playVideoUrl (Ljava.lang.String;)V
    }

    /**
     * Plain rebind from fresh data, with neither the reward nor the like adjustment for the
     * current user.
     */
    public void bindInfo(FunInfo info) {
        if (PatchDispatcher.dispatch(new Object[]{info}, this, false, 9220, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(1530); //com.ixrovio.moments.fundetail.FunDetailHeadView.bindInfo
        bindFunInfo(info, false, false);
        AppMethodBeat.o(1530); //com.ixrovio.moments.fundetail.FunDetailHeadView.bindInfo (Lcom.ixrovio.basemoments.data.response.FunInfo;)V
    }

    /**
     * Central binding step, run with a new post. fromReward and fromLikes tell showRewards and
     * showLikes whether the signed-in user just rewarded or liked, so their own entry is moved to
     * the front. A null post leaves everything as it was.
     */
    public void bindFunInfo(FunInfo response, boolean fromReward, boolean fromLikes) {
        if (PatchDispatcher.dispatch(new Object[]{response, new Boolean(fromReward), new Boolean(fromLikes)}, this, false, 9220, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(1539); //com.ixrovio.moments.fundetail.FunDetailHeadView.bindFunInfo
        if (response == null) {
            AppMethodBeat.o(1539); //com.ixrovio.moments.fundetail.FunDetailHeadView.bindFunInfo (Lcom.ixrovio.basemoments.data.response.FunInfo;ZZ)V
            return;
        }
        // Stored first, because the media, likes and voice steps below, and later clicks, read
        // funInfo.
        this.funInfo = response;

        ivAvatar.setCircleType(1)
                .loadString(response.getAvatar());

        // The frame view is only updated when the post carries a frame string; with an empty one
        // this block leaves it alone.
        if (!TextUtils.isEmpty(response.avatarFrame)) {
            viewDecoration.alignWithAvatar(ivAvatar, 0);
            viewDecoration.setVisibility(View.VISIBLE);
            viewDecoration.loadString(response.avatarFrame);
        }

        // A live author gets an animated badge started right away; otherwise the drawable is
        // cleared and the badge hidden.
        if (funInfo.isLiving()) {
            FrameAnimationDrawable drawable = APNGDrawable.fromResource(activity, R.raw.llux_living);
            ivLivingTag.setImageDrawable(drawable);
            ivLivingTag.setVisibility(View.VISIBLE);
            drawable.start();
        } else {
            ivLivingTag.setImageDrawable(null);
            ivLivingTag.setVisibility(View.GONE);
        }

        tvName.setText(response.getUsername());
        // The follow button is hidden when the author is already followed or when
        // UserManager.isUserId accepts the author's id.
        showFollow(funInfo.isFollow() || UserManager.isUserId(funInfo.getUserId()));

        // A create time of 0 hides the time line instead of formatting it.
        if (response.getCreateTime() != 0) {
            tvTime.setText(DateUtil.formatRelativeTime(response.getCreateTime()));
            tvTime.setVisibility(View.VISIBLE);
        } else {
            tvTime.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(response.getTopicName())) {
            llTopic.setVisibility(View.GONE);
        } else {
            llTopic.setVisibility(View.VISIBLE);
            IconFontUtils.applyIconFont(ifTopicTag);
            tvTopicContent.setText(response.getTopicName());
        }


        if (TextUtils.isEmpty(response.getDescription())) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            // Mentions from getAiteInfoDTOList are applied as spans by CharUtils.applyAtSpans, and
            // LinkMovementMethod is set so those spans react to taps.
            SpannableStringBuilder str = CharUtils.applyAtSpans(new SpannableStringBuilder(response.getDescription()), response.getAiteInfoDTOList());
            tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
            tvDesc.setText(str);
        }

        // The city name is shortened first; an empty result hides the location line.
        String locationText = MomentsUtil.INSTANCE.abbreviateCityName(response.getCityName());
        if (TextUtils.isEmpty(locationText)) {
            tvLocation.setVisibility(View.GONE);
        } else {
            tvLocation.setVisibility(View.VISIBLE);
            tvLocation.setText(locationText);
        }

        // Item types: 1 images, 2 video, 4 voice
        switch (response.getItemType()) {
            // Any item type other than 1, 2 or 4 skips this block, so no media view and no browse
            // count are touched.
            case 1:
                showImages(response.getImgsInfo());
                showBrowseCount(response, R.string.moments_browse_count_text);
                break;
            case 4:
                showBrowseCount(response, R.string.moments_play_count_text);
                showVoice(response.getVoiceResponse());
                break;
            case 2:
                showBrowseCount(response, R.string.moments_play_count_text);
                showVideo(response.getVideoResponse());
                break;
        }
        // isHasLike decides whether the signed-in user is put back at the front of the likes list
        // when fromLikes is set.
        showLikes(response, fromLikes, response.isHasLike());
        showRewards(response, fromReward);

        activity.bindFunInfo(funInfo);

        // Labels are built with the activity as context and replace whatever labels were shown
        // before.
        showUserLabels(response.getLabelList(), activity);
        AppMethodBeat.o(1539); //com.ixrovio.moments.fundetail.FunDetailHeadView.bindFunInfo (Lcom.ixrovio.basemoments.data.response.FunInfo;ZZ)V
    }

    /**
     * Handles taps on the avatar, video container, follow button and topic text; nothing happens
     * before a post has been bound.
     */
    @OnClick({6740, 7732, 6760, 7617})
    public void onViewClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 9220, 21).isSupported) {
            return;
        }
        AppMethodBeat.i(1611); //com.ixrovio.moments.fundetail.FunDetailHeadView.onViewClick
        if (funInfo == null) {
            AppMethodBeat.o(1611); //com.ixrovio.moments.fundetail.FunDetailHeadView.onViewClick (Landroid.view.View;)V
            return;
        }
        int id = view.getId();
        if (id == R.id.ivAvatar) {
            // A live author opens the live room through its scheme uri, and only when the scheme
            // is non-empty; otherwise the avatar opens the author's profile by uid.
            if (funInfo.isLiving() && funInfo.getLiveInfo() != null) {
                String schemeUri = funInfo.getLiveInfo().getScheme();
                if (!TextUtils.isEmpty(schemeUri)) {
                    ARouter.getInstance().build(Uri.parse(schemeUri))
                            .navigation();
                }
            } else {
                ARouter.getInstance()
                        .build("/userCenter/personal/detail")
                        .withString("uid", funInfo.getUid())
                        .navigation();
            }
        } else if (id == R.id.viewVideoContainer) {
            if (videoManager != null) {
                // Passes onFloatWindowClick and emptyUnitCallback to
                // FloatWindowManager.closeFloatWindowIfExist, then stops the inline player.
                FloatWindowManager.INSTANCE.closeFloatWindowIfExist(
                        "",
                        this::onFloatWindowClick,
                        FunDetailHeadView::emptyUnitCallback);
                videoManager.stopPlayback();
            }
        } else if (id == R.id.ivFollow) {
            if (clickListener != null) {
                clickListener.onFollowClick(funInfo.getUid());
            }
        } else if (id == R.id.tvTopicContent) {
            // When the post came from the topic list page the tap does nothing; otherwise the
            // topic list opens for this post's topic id.
            if (funInfo.isFromTopicListPage()) {
                AppMethodBeat.o(1611); //com.ixrovio.moments.fundetail.FunDetailHeadView.onViewClick (Landroid.view.View;)V
                return;
            }
            ARouter.getInstance().build("/moments/topicList")
                    .withLong("topicId", funInfo.getTopicId())
                    .navigation();
        }
        AppMethodBeat.o(1611); //com.ixrovio.moments.fundetail.FunDetailHeadView.onViewClick (Landroid.view.View;)V
    }

    /**
     * Frees the video player and stops and frees the voice player; after this neither can be
     * reused.
     */
    public void release() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9220, 17).isSupported) {
            return;
        }
        AppMethodBeat.i(1595); //com.ixrovio.moments.fundetail.FunDetailHeadView.release
        if (videoManager != null) {
            videoManager.release();
        }
        if (audioPlayerManager != null) {
            audioPlayerManager.stopAudio();
            audioPlayerManager.release();
        }
        AppMethodBeat.o(1595); //com.ixrovio.moments.fundetail.FunDetailHeadView.release ()V
    }

    /**
     * Column count for the image grid: null, empty or a single image give 1, exactly 2 or 4 give
     * 2, any other count gives 3 (e.g. 3 gives 3, 9 gives 3).
     */
    public final int calcSpanCount(List<ImageInfo> images) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{images}, this, false, 9220, 20);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        AppMethodBeat.i(1607); //com.ixrovio.moments.fundetail.FunDetailHeadView.calcSpanCount
        int span = 1;
        if (images != null && images.size() > 1) {
            if (images.size() == 2 || images.size() == 4) {
                span = 2;
            } else {
                span = 3;
            }
        }
        AppMethodBeat.o(1607); //com.ixrovio.moments.fundetail.FunDetailHeadView.calcSpanCount (Ljava.util.List;)I
        return span;
    }

    public final void showUserLabels(List<UserLabel> userLabelList, Context context) {
        if (PatchDispatcher.dispatch(new Object[]{userLabelList, context}, this, false, 9220, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(1544); //com.ixrovio.moments.fundetail.FunDetailHeadView.showUserLabels
        // Old labels are cleared first, so a null or empty list leaves the row empty.
        llUserLabel.removeAllViews();
        if (userLabelList != null) {
            for (UserLabel userLabel : userLabelList) {
                if (userLabel != null) {
                    // Null labels and labels whose view builder returns null are skipped.
                    View view = createLabelView(userLabel, context);
                    if (view == null) {
                        continue;
                    }
                    llUserLabel.addView(view);
                }
            }
        }
        AppMethodBeat.o(1544); //com.ixrovio.moments.fundetail.FunDetailHeadView.showUserLabels (Ljava.util.List;Landroid.content.Context;)V
    }

    /**
     * Builds one fitted image for a label from its param url: types 1, 2 and any unlisted type get
     * a dp_30 by dp_12 box, type 11 gets dp_42 by dp_18, and types 7 and 8 leave the switch to get
     * a dp_16 square. A label with no param yields null.
     */
    public final View createLabelView(UserLabel userLabel, Context context) {
        YppImageView imageView;
        String url;
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{userLabel, context}, this, false, 9220, 5);
        if (patchResult.isSupported) {
            return (View) patchResult.result;
        }
        AppMethodBeat.i(1548); //com.ixrovio.moments.fundetail.FunDetailHeadView.createLabelView
        CommonLabelBean labelBean = userLabel.getParam();
        if (labelBean == null) {
            AppMethodBeat.o(1548); //com.ixrovio.moments.fundetail.FunDetailHeadView.createLabelView (Lcom.ixrovio.baselive.user.model.UserLabel;Landroid.content.Context;)Landroid.view.View;
            return null;
        }
        url = labelBean.getUrl();
        switch (userLabel.getType()) {
            case 1:
            case 2:
                imageView = new YppImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(
                        createLabelParams(
                                ResourceUtil.getDimensionPixelSize(R.dimen.dp_30),
                                ResourceUtil.getDimensionPixelSize(R.dimen.dp_12)));
                imageView.loadString(url);
                AppMethodBeat.o(1548); //com.ixrovio.moments.fundetail.FunDetailHeadView.createLabelView (Lcom.ixrovio.baselive.user.model.UserLabel;Landroid.content.Context;)Landroid.view.View;
                return imageView;
            case 11:
                imageView = new YppImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(
                        createLabelParams(
                                ResourceUtil.getDimensionPixelSize(R.dimen.dp_42),
                                ResourceUtil.getDimensionPixelSize(R.dimen.dp_18)));
                imageView.loadString(url);
                AppMethodBeat.o(1548); //com.ixrovio.moments.fundetail.FunDetailHeadView.createLabelView (Lcom.ixrovio.baselive.user.model.UserLabel;Landroid.content.Context;)Landroid.view.View;
                return imageView;
            case 7:
            case 8:
                break;
            default:
                imageView = new YppImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(
                        createLabelParams(
                                ResourceUtil.getDimensionPixelSize(R.dimen.dp_30),
                                ResourceUtil.getDimensionPixelSize(R.dimen.dp_12)));
                imageView.loadString(url);
                AppMethodBeat.o(1548); //com.ixrovio.moments.fundetail.FunDetailHeadView.createLabelView (Lcom.ixrovio.baselive.user.model.UserLabel;Landroid.content.Context;)Landroid.view.View;
                return imageView;
        }
        imageView = new YppImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(
                createLabelParams(
                        ResourceUtil.getDimensionPixelSize(R.dimen.dp_16),
                        ResourceUtil.getDimensionPixelSize(R.dimen.dp_16)));
        imageView.loadString(url);
        AppMethodBeat.o(1548); //com.ixrovio.moments.fundetail.FunDetailHeadView.createLabelView (Lcom.ixrovio.baselive.user.model.UserLabel;Landroid.content.Context;)Landroid.view.View;
        return imageView;
    }

    /**
     * Fixed-size params with a dp_4 end margin, so labels sit in a row with a gap after each one.
     */
    public final LinearLayout.LayoutParams createLabelParams(int width, int height) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(width), new Integer(height)},
                this, false, 9220, 6);
        if (patchResult.isSupported) {
            return (LinearLayout.LayoutParams) patchResult.result;
        }
        AppMethodBeat.i(1551); //com.ixrovio.moments.fundetail.FunDetailHeadView.createLabelParams
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.setMarginEnd(ResourceUtil.getDimensionPixelSize(R.dimen.dp_4));
        AppMethodBeat.o(1551); //com.ixrovio.moments.fundetail.FunDetailHeadView.createLabelParams (II)Landroid.widget.LinearLayout$LayoutParams;
        return params;
    }


    /**
     * Returns null as the Unit result of a no-op callback for closeFloatWindowIfExist.
     */
    public static Unit emptyUnitCallback() {
        return null;
    }

    /**
     * Callback given to closeFloatWindowIfExist; it opens the full video screen and waits for its
     * result.
     */
    private Unit onFloatWindowClick() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 9220, 24);
        if (patchResult.isSupported) {
            return (Unit) patchResult.result;
        }
        AppMethodBeat.i(1624); //com.ixrovio.moments.fundetail.FunDetailHeadView.onFloatWindowClick
        observeEditResult();
        AppMethodBeat.o(1624); //com.ixrovio.moments.fundetail.FunDetailHeadView.onFloatWindowClick ()Lkotlin.Unit;
        return null;
    }

    public final void observeEditResult() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9220, 22).isSupported) {
            return;
        }
        AppMethodBeat.i(1613); //com.ixrovio.moments.fundetail.FunDetailHeadView.observeEditResult
        // Launches VideoPlayActivity for this post with request code 10001; results that
        // isEditResult rejects are filtered out before reaching the observer.
        ActivityResultUtil
                .forActivity(activity)
                .startForResult(VideoPlayActivity.createIntent(activity, funInfo, -1, true), 10001)
                .filter(activityResultInfo -> isEditResult(activityResultInfo))
                .subscribe(new SimpleObserver<ActivityResultInfo>() {
                    @Override
                    public void onNext(ActivityResultInfo activityResultInfo) {
                        AppMethodBeat.i(1150); //com.ixrovio.moments.fundetail.FunDetailHeadView.3.onNext
                        handleResult(activityResultInfo);
                        AppMethodBeat.o(1150); //com.ixrovio.moments.fundetail.FunDetailHeadView.3.onNext (Lcom.mivomex.common.util.activityresult.ActivityResultInfo;)V
                    }

                    // Reads the updated post and the action flags from the result intent; comments
                    // are refreshed on the activity when flagged, then the header is rebound with
                    // the reward and like flags so the user's own entries move to the front. A
                    // missing post extra reaches bindFunInfo as null, which returns early.
                    public void handleResult(ActivityResultInfo resultInfo) {
                        if (PatchDispatcher.dispatch(new Object[]{resultInfo}, this, false, 9219, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(1148); //com.ixrovio.moments.fundetail.FunDetailHeadView.3.handleResult
                        super.onNext(resultInfo);
                        Intent data = resultInfo.getData();
                        if (data != null) {
                            FunInfo info = (FunInfo) data.getSerializableExtra("KEY_FUNINFO");
                            boolean reward = data.getBooleanExtra("key_action_reward", false);
                            boolean likes = data.getBooleanExtra("key_action_likes", false);
                            boolean comments = data.getBooleanExtra("key_action_comments", false);
                            if (comments) {
                                activity.refreshComments();
                            }
                            bindFunInfo(info, reward, likes);
                        }
                        AppMethodBeat.o(1148); //com.ixrovio.moments.fundetail.FunDetailHeadView.3.handleResult (Lcom.mivomex.common.util.activityresult.ActivityResultInfo;)V
                    }
                });
        AppMethodBeat.o(1613); //com.ixrovio.moments.fundetail.FunDetailHeadView.observeEditResult ()V
    }

    /**
     * Accepts only results for request code 10001 that finished with RESULT_OK.
     */
    public static boolean isEditResult(ActivityResultInfo resultInfo) throws Exception {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{resultInfo}, null, true, 9220, 23);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        AppMethodBeat.i(1618); //com.ixrovio.moments.fundetail.FunDetailHeadView.isEditResult
        boolean result = resultInfo.getRequestCode() == 10001 &&
                resultInfo.getResultCode() == Activity.RESULT_OK;
        AppMethodBeat.o(1618); //com.ixrovio.moments.fundetail.FunDetailHeadView.isEditResult (Lcom.mivomex.common.util.activityresult.ActivityResultInfo;)Z
        return result;
    }

    /**
     * Opens the profile of the rewarder at the tapped position and returns false.
     */
    public static boolean onRewardTagClick(List<FunRewardInfo> infoList, View view, int position, FlowLayout parent) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{infoList, view, new Integer(position), parent}, null, true, 9220, 25);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        AppMethodBeat.i(1626); //com.ixrovio.moments.fundetail.FunDetailHeadView.onRewardTagClick
        ARouter.getInstance().build("/userCenter/personal/detail").withString("uid", infoList.get(position).getUid()).navigation();
        AppMethodBeat.o(1626); //com.ixrovio.moments.fundetail.FunDetailHeadView.onRewardTagClick (Ljava.util.List;Landroid.view.View;ILcom.zhy.view.flowlayout.FlowLayout;)Z
        return false;
    }

    /**
     * Plays the voice through the manager made in showVoice; this handler is only attached once
     * that manager exists.
     */
    private void onVoiceClick(FunInfo.VoiceInfo response, View view) {
        if (PatchDispatcher.dispatch(new Object[]{response, view}, this, false, 9220, 26).isSupported) {
            return;
        }
        AppMethodBeat.i(1630); //com.ixrovio.moments.fundetail.FunDetailHeadView.onVoiceClick
        audioPlayerManager.playAudio(response.getVoice(), (int) response.getDuration());
        AppMethodBeat.o(1630); //com.ixrovio.moments.fundetail.FunDetailHeadView.onVoiceClick (Lcom.ixrovio.basemoments.data.response.FunInfo$VoiceInfo;Landroid.view.View;)V
    }

    /**
     * Opens the reward/like list on its likes tab, index 1.
     */
    private void onLikesAreaClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 9220, 27).isSupported) {
            return;
        }
        AppMethodBeat.i(1633); //com.ixrovio.moments.fundetail.FunDetailHeadView.onLikesAreaClick
        openRewardLike(1);
        AppMethodBeat.o(1633); //com.ixrovio.moments.fundetail.FunDetailHeadView.onLikesAreaClick (Landroid.view.View;)V
    }

    /**
     * Opens the reward/like list on its rewards tab, index 0.
     */
    private void onRewardAreaClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 9220, 28).isSupported) {
            return;
        }
        AppMethodBeat.i(1636); //com.ixrovio.moments.fundetail.FunDetailHeadView.onRewardAreaClick
        openRewardLike(0);
        AppMethodBeat.o(1636); //com.ixrovio.moments.fundetail.FunDetailHeadView.onRewardAreaClick (Landroid.view.View;)V
    }

    /**
     * Routes to the reward/like screen with the tab index and the post id; does nothing before a
     * post is bound.
     */
    public final void openRewardLike(int index) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(index)}, this, false, 9220, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(1526); //com.ixrovio.moments.fundetail.FunDetailHeadView.openRewardLike
        if (funInfo == null) {
            AppMethodBeat.o(1526); //com.ixrovio.moments.fundetail.FunDetailHeadView.openRewardLike (I)V
            return;
        }
        ARouter.getInstance()
                .build("/moments/rewardlike")
                .withInt("showType", index)
                .withString("funId", funInfo.getFunId())
                .navigation();
        AppMethodBeat.o(1526); //com.ixrovio.moments.fundetail.FunDetailHeadView.openRewardLike (I)V
    }

    /**
     * Passes the tapped image view and the adapter's image views, image paths and preview paths to
     * the listener, if one is set.
     */
    private void onImageItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (PatchDispatcher.dispatch(new Object[]{adapter, view, new Integer(position)}, this, false, 9220, 29).isSupported) {
            return;
        }
        AppMethodBeat.i(1639); //com.ixrovio.moments.fundetail.FunDetailHeadView.onImageItemClick
        ImageView imageView = view.findViewById(R.id.ivPublishImg);
        if (clickListener != null) {
            clickListener.onImageClick(imageView, imageAdapter.getImageViews(), imageAdapter.getImagePaths(), imageAdapter.getPreviewPaths());
        }
        AppMethodBeat.o(1639); //com.ixrovio.moments.fundetail.FunDetailHeadView.onImageItemClick (Lcom.elralix.ui.recycleview.BaseQuickAdapter;Landroid.view.View;I)V
    }

    /**
     * Callbacks the activity supplies for actions the header cannot finish alone: following an
     * author by uid and opening an image preview.
     */
    public interface OnHeadOnClickListener {
        void onFollowClick(String uid);

        void onImageClick(ImageView view, SparseArray<ImageView> imageViews, List<String>
                imagePaths, List<String> previewPaths);
    }
}
