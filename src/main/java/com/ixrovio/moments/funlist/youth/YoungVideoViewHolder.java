/*
 * Binds a video entry of a feed list: after the base binding, it hides the error and cellular
 * overlays, sizes the first-frame, loading and overlay views to one box, loads the cover and a
 * loading resource, shows the formatted duration and registers click ids. convertVideo does the
 * work, convert only forwards to it, and resizeVideoViews picks the box from the video's reported
 * size and maxWidth. Each patched entry first calls PatchDispatcher.dispatch. When the result
 * reports isSupported, it returns that result instead of running the body.
 */
package com.ixrovio.moments.funlist.youth;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.ixrovio.basemoments.R;
import com.ixrovio.basemoments.data.response.FunInfo;
import com.ixrovio.lego.iconfont.IconFontUtils;
import com.mivomex.common.util.BitmapDecoder;
import com.mivomex.common.util.DateUtil;
import com.mivomex.common.util.ImageSize;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.adapter.entity.MultiItemEntity;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.base.ScreenUtil;

public class YoungVideoViewHolder extends BaseYoungMomentsViewHolder {

    /**
     * Width limit passed to BitmapDecoder.screenImageSize when a video reports its own width and
     * height; videos without a size never use it.
     */
    public int maxWidth;

    public YoungVideoViewHolder(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    /**
     * Static factory. When the dispatch result is supported, its object is returned in place of a
     * new holder built from maxWidth.
     */
    public static YoungVideoViewHolder create(int maxWidth) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(maxWidth)}, null, true, 9244, 0);
        if (result.isSupported) {
            return (YoungVideoViewHolder) result.result;
        }
        AppMethodBeat.i(2182);
        YoungVideoViewHolder youngVideoViewHolder = new YoungVideoViewHolder(maxWidth);
        AppMethodBeat.o(2182);
        return youngVideoViewHolder;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.moments_video_container;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, FunInfo multiItemEntity, int i) {
        AppMethodBeat.i(2187);
        convertVideo(baseViewHolder, (FunInfo) multiItemEntity, i);
        AppMethodBeat.o(2187);
    }

    public void convertVideo(BaseViewHolder baseViewHolder, FunInfo funInfo, int i) {
        if (PatchDispatcher.dispatch(new Object[]{baseViewHolder, funInfo, new Integer(i)}, this, false, 9244, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(2184);
        // The base binding runs before the video check, so an item without a video response still
        // gets it and then returns with its video views untouched.
        super.convert(baseViewHolder, funInfo, i);
        if (funInfo.getVideoResponse() == null) {
            AppMethodBeat.o(2184);
            return;
        }
        // These lookups are cast and used without null checks, so the bound item view must contain
        // every id used here.
        YppImageView yppImageView = (YppImageView) baseViewHolder.getView(R.id.ivFirstFrame);
        YppImageView loadingView = (YppImageView) baseViewHolder.getView(R.id.viewLoading);
        View netErrorView = baseViewHolder.getView(R.id.viewNetError);
        View gprsTipView = baseViewHolder.getView(R.id.viewGprsTip);
        // The error and cellular-tip overlays are reset on every bind so an
        // earlier item's state does not carry over, and they keep their layout space.
        netErrorView.setVisibility(View.INVISIBLE);
        gprsTipView.setVisibility(View.INVISIBLE);
        FrameLayout frameLayout = (FrameLayout) baseViewHolder.getView(R.id.viewVideoContainer);
        // Sizes the container and the four child views in one step. Note that the first-frame view
        // goes in as the ImageView argument and the loading view as the YppImageView argument.
        resizeVideoViews(frameLayout, yppImageView, loadingView, netErrorView, gprsTipView, funInfo.getVideoResponse());
        loadingView.loadResourceId(R.raw.player_video_loading_bg);
        yppImageView.loadString(funInfo.getVideoResponse().getCoverImg());
        // Sets the play glyph, then the duration. getDuration is multiplied by 1000 as a long
        // before DateUtil.formatMinuteSecond, so 75 is passed as 75000 and the product cannot
        // overflow int.
        IconFontUtils.applyIconFontRes((TextView) baseViewHolder.getView(R.id.ifBigPause), R.string.lego_video_play);
        ((TextView) baseViewHolder.getView(R.id.tvPlayTime)).setText(DateUtil.formatMinuteSecond(Long.valueOf(funInfo.getVideoResponse().getDuration() * 1000L)));
        // The three ids are registered only after the null-video return, so entries without a
        // video response register none of them here.
        baseViewHolder.addOnClickListener(R.id.video_container);
        baseViewHolder.addOnClickListener(R.id.btn_play);
        baseViewHolder.addOnClickListener(R.id.viewRoot);
        AppMethodBeat.o(2184);
    }

    /**
     * Box choice, traced: when width and height are known, the size derived from them and maxWidth
     * is used as is if it is at least as wide as tall, otherwise the fixed 143 by 190 dp box is
     * used. With no size the box is square. For example, a 1080 px screen at density 3 gives 1080
     * − 72 = 1008, so every view becomes 1008 by 1008 px.
     */
    public final void resizeVideoViews(FrameLayout frameLayout, ImageView imageView, YppImageView yppImageView, View netErrorView, View gprsTipView, FunInfo.VideoResponse videoResponse) {
        int width;
        int height;
        if (PatchDispatcher.dispatch(new Object[]{frameLayout, imageView, yppImageView, netErrorView, gprsTipView, videoResponse}, this, false, 9244, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(2186);
        if (videoResponse.hasWH()) {
            ImageSize screenImageSize = BitmapDecoder.screenImageSize(videoResponse.getWidth(), videoResponse.getHeight(), this.maxWidth);
            // portrait videos get a fixed box
            if (screenImageSize.getWidth() < screenImageSize.getHeight()) {
                width = ScreenUtil.dp2px(143.0f);
                height = ScreenUtil.dp2px(190.0f);
            } else {
                width = screenImageSize.getWidth();
                height = screenImageSize.getHeight();
            }
        } else {
            // The square's side is the screen width minus QMUIDisplayHelper.dpToPx(24).
            width = ScreenUtil.getScreenWidth() - QMUIDisplayHelper.dpToPx(24);
            height = width;
        }
        // All five views get the same width and height, so the overlays line up with the first
        // frame. Each then needs requestLayout, because changing LayoutParams fields alone does
        // not start a new layout pass.
        frameLayout.getLayoutParams().width = width;
        frameLayout.getLayoutParams().height = height;
        imageView.getLayoutParams().width = width;
        imageView.getLayoutParams().height = height;
        yppImageView.getLayoutParams().width = width;
        yppImageView.getLayoutParams().height = height;
        netErrorView.getLayoutParams().width = width;
        netErrorView.getLayoutParams().height = height;
        gprsTipView.getLayoutParams().width = width;
        gprsTipView.getLayoutParams().height = height;
        gprsTipView.requestLayout();
        netErrorView.requestLayout();
        yppImageView.requestLayout();
        frameLayout.requestLayout();
        imageView.requestLayout();
        AppMethodBeat.o(2186);
    }
}
