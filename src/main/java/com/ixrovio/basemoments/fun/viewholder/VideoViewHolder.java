/*
 * Binds a video feed item into the moments content layout. convert runs the base binding first and
 * stops if the item has no video response. Otherwise it hides the error and mobile-data tips,
 * sizes the frame and its overlays through resizeViews, loads the loading animation and the cover,
 * and shows the duration and play count. It then registers clicks on the container and the play
 * button. Each method first offers its call to PatchDispatcher, and a supported result replaces
 * the method body.
 */
package com.ixrovio.basemoments.fun.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.ixrovio.basemoments.R;
import com.ixrovio.basemoments.data.response.FunInfo;
import com.ixrovio.basemoments.util.MomentsUtil;
import com.ixrovio.lego.iconfont.IconFontUtils;
import com.mivomex.common.util.BitmapDecoder;
import com.mivomex.common.util.DateUtil;
import com.mivomex.common.util.ImageSize;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.base.ScreenUtil;

public class VideoViewHolder extends BaseMomentsViewHolder {

    /**
     * Upper bound passed to BitmapDecoder.screenImageSize when a video reports its own width and
     * height; it is set once by the constructor.
     */
    public int maxSize;

    public VideoViewHolder(int maxSize, String pageType) {
        this.pageType = pageType;
        this.maxSize = maxSize;
    }

    public static VideoViewHolder create(int maxSize, String pageType) {
        // A supported patch result is returned as the holder; otherwise a fresh holder is built.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{maxSize, pageType}, null, true, 10078, 0);
        if (result.isSupported) {
            return (VideoViewHolder) result.result;
        }
        // AppMethodBeat.i and AppMethodBeat.o bracket the method body with the same number, and
        // every return path below closes the pair.
        AppMethodBeat.i(15177);
        VideoViewHolder instance = new VideoViewHolder(maxSize, pageType);
        AppMethodBeat.o(15177);
        return instance;
    }

    @Override
    public void convert(BaseViewHolder helper, FunInfo item, int pos) {
        // A supported patch skips the whole binding, including the base class binding.
        if (PatchDispatcher.dispatch(new Object[]{helper, item, new Integer(pos)}, this, false, 10078, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(15182);
        // Base binding runs before the null check, so items without a video response still get the
        // shared parts bound.
        super.convert(helper, item, pos);
        if (item.getVideoResponse() == null) {
            AppMethodBeat.o(15182);
            return;
        }
        YppImageView ivFirstFrame = helper.getView(R.id.ivFirstFrame);
        YppImageView viewLoading = helper.getView(R.id.viewLoading);
        View viewNetError = helper.getView(R.id.viewNetError);
        View viewGprsTip = helper.getView(R.id.viewGprsTip);

        // Both overlays are reset on every bind, so a reused row does not keep a previous item's
        // error or tip showing; INVISIBLE keeps their space in the layout.
        viewNetError.setVisibility(View.INVISIBLE);
        viewGprsTip.setVisibility(View.INVISIBLE);


        FrameLayout viewVideoContainer = helper.getView(R.id.viewVideoContainer);

        resizeViews(viewVideoContainer, ivFirstFrame, viewLoading, viewNetError, viewGprsTip, item.getVideoResponse());
        viewLoading.loadResourceId(R.raw.player_video_loading_bg);
        ivFirstFrame.loadString(item.getVideoResponse().getCoverImg());
        TextView textView = helper.getView(R.id.ifBigPause);

        IconFontUtils.applyIconFontRes(textView, R.string.lego_video_play);
        TextView tvPlayTime = helper.getView(R.id.tvPlayTime);

        // Duration is treated as seconds and scaled to milliseconds with a long multiplier, e.g.
        // 75 becomes 75000L.
        tvPlayTime.setText(DateUtil.formatMinuteSecond(item.getVideoResponse().getDuration() * 1000L));

        String format = MomentsUtil.INSTANCE.formatCount(item.getPageView());
        // The compact count is inserted into the play-count string resource before it is handed to
        // the base setter.
        setBrowseCount(helper.getContext().getString(R.string.basemoments_play_count_text, format));

        // Both ids are registered, so the adapter's child-click callback can tell a tap on the
        // container from a tap on the play button by view id.
        helper.addOnClickListener(R.id.video_container);
        helper.addOnClickListener(R.id.btn_play);
        AppMethodBeat.o(15182);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.moments_video_container;
    }

    /**
     * Computes one width and height for the video frame and gives it to the container, cover,
     * loading, error and tip views, so the overlays match the frame exactly. With known
     * dimensions, a portrait result such as 720x1280 scaled under maxSize falls back to a fixed
     * 143x190 dp. A landscape or square result keeps its scaled size. Without dimensions, the
     * frame becomes a square as wide as the screen minus 24 dp. Each view must already have layout
     * params.
     */
    public final void resizeViews(FrameLayout container, ImageView imageView, YppImageView loadingView, View netError, View gprsTip, FunInfo.VideoResponse videoResponse) {
        if (PatchDispatcher.dispatch(new Object[]{container, imageView, loadingView, netError, gprsTip, videoResponse}, this, false, 10078, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(15186);
        int resetWidth;
        int resetHeight;
        if (videoResponse.hasWH()) {
            ImageSize imageSize = BitmapDecoder.screenImageSize(videoResponse.getWidth(), videoResponse.getHeight(), maxSize);
            if (imageSize.getWidth() < imageSize.getHeight()) {
                resetWidth = ScreenUtil.dp2px(143);
                resetHeight = ScreenUtil.dp2px(190);
            } else {
                resetWidth = imageSize.getWidth();
                resetHeight = imageSize.getHeight();
            }
        } else {
            resetWidth = ScreenUtil.getScreenWidth() - QMUIDisplayHelper.dpToPx(24);
            resetHeight = resetWidth;
        }

        ViewGroup.LayoutParams containerLp = container.getLayoutParams();
        containerLp.width = resetWidth;
        containerLp.height = resetHeight;
        ViewGroup.LayoutParams pictureLp = imageView.getLayoutParams();
        pictureLp.width = resetWidth;
        pictureLp.height = resetHeight;

        ViewGroup.LayoutParams viewGroupLoadingLp = loadingView.getLayoutParams();
        viewGroupLoadingLp.width = resetWidth;
        viewGroupLoadingLp.height = resetHeight;

        ViewGroup.LayoutParams viewGroupNetErrorLp = netError.getLayoutParams();
        viewGroupNetErrorLp.width = resetWidth;
        viewGroupNetErrorLp.height = resetHeight;

        ViewGroup.LayoutParams viewGroupGprsTipLp = gprsTip.getLayoutParams();
        viewGroupGprsTipLp.width = resetWidth;
        viewGroupGprsTipLp.height = resetHeight;


        // Layout params are changed in place, which does not trigger a layout pass, so each view
        // requests one explicitly.
        gprsTip.requestLayout();
        netError.requestLayout();
        loadingView.requestLayout();
        container.requestLayout();
        imageView.requestLayout();
        AppMethodBeat.o(15186);
    }
}
