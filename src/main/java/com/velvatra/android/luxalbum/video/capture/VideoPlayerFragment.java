/*
 * Previews a recorded video described by a CropParam and hands the result to the hosting activity
 * through RecordVideoInterface. initData2 reads the arguments, configures the player and sizes the
 * top toolbar and bottom bar around the video. The first onResume adds the file to the media
 * library. The saved and useRequested flags let the save and the "use video" tap happen in either
 * order: whichever of the two runs second calls deliverResult. Play, pause and prepare events keep
 * the ivPlay overlay in step with playback.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.R2;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.utils.LuxStatusBarHelper;

import java.io.File;

/**
 * <pre>
 *     LUX Player Fragment for playing local videos.
 * </pre>
 *
 */
public class VideoPlayerFragment extends BaseCropFragment implements EasyVideoCallback {

    @BindView(R2.id.easyVideoPlayer)
    LuxAlbumEasyVideoPlayer easyVideoPlayer;
    @BindView(R2.id.rlToolbar)
    RelativeLayout rlToolbar;
    @BindView(R2.id.ivPlay)
    ImageView ivPlay;

    /**
     * initScreenSize fills this one Point in place, reusing it on later calls.
     */
    public Point screenSize;
    public Camera.Size videoSize;
    public CropParam cropParam;
    /**
     * margin_hundred as a fraction of screen height; initData2 sets it only when the video size
     * parses.
     */
    public float videoRatio;
    @BindView(R2.id.viewBottom)
    View viewBottom;
    public RecordVideoInterface recordCallback;
    public String videoPath;
    /**
     * Set once the gallery scan has run; clickUseVideo checks it to deliver straight away.
     */
    public boolean saved = false;
    public boolean useRequested = false;

    public static VideoPlayerFragment newInstance(CropParam cropParam) {
        // Hot-patch hook: an installed patch may supply the result instead
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{cropParam}, null, true, 14742, 0);
        if (patchResult.isSupported) {
            return (VideoPlayerFragment) patchResult.result;
        }
        AppMethodBeat.i(9943);
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        Bundle args = new Bundle();
        // The key must match the one initArguments reads back.
        args.putSerializable("crop_param", cropParam);
        fragment.setArguments(args);
        AppMethodBeat.o(9943);
        return fragment;
    }

    @Override
    public void onStarted(LuxAlbumEasyVideoPlayer player) {
    }

    @Override
    public void onPaused(LuxAlbumEasyVideoPlayer player) {
        if (PatchDispatcher.dispatch(new Object[]{player}, this, false, 14742, 14).isSupported) {
            return;
        }
        AppMethodBeat.i(10235);
        // Shows the overlay while paused; onPrepared hides it again.
        ivPlay.setVisibility(View.VISIBLE);
        AppMethodBeat.o(10235);
    }

    @Override
    public void onPreparing(LuxAlbumEasyVideoPlayer player) {

    }

    @OnClick(R2.id.ivBack)
    public void back() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14742, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(10212);
        // With no host callback, back does nothing; otherwise it reports onRecordSaved with a null
        // path.
        if (recordCallback == null) {
            AppMethodBeat.o(10212);
            return;
        }
        recordCallback.onRecordSaved(null);
        AppMethodBeat.o(10212);
    }

    @Override
    public void onPrepared(LuxAlbumEasyVideoPlayer player) {
        if (PatchDispatcher.dispatch(new Object[]{player}, this, false, 14742, 13).isSupported) {
            return;
        }
        AppMethodBeat.i(10229);
        ivPlay.setVisibility(View.GONE);
        AppMethodBeat.o(10229);
    }

    @Override
    public void onBuffering(int percent) {
    }

    @Override
    public void onError(LuxAlbumEasyVideoPlayer player, Exception e) {

    }

    @Override
    public void onCompletion(LuxAlbumEasyVideoPlayer player) {

    }

    @Override
    public void onRetry(LuxAlbumEasyVideoPlayer player, Uri source) {

    }

    @Override
    public void onSubmit(LuxAlbumEasyVideoPlayer player, Uri source) {
    }

    @Override
    public void initData2() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14742, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(10210);
        initArguments();
        // Without a CropParam, the player and the bar heights are left unconfigured.
        if (cropParam == null) {
            AppMethodBeat.o(10210);
            return;
        }
        easyVideoPlayer.setCallback(this);
        easyVideoPlayer.setThemeColor(getResources().getColor(R.color.black_transparent_50));
        easyVideoPlayer.setPlayDrawableRes(R.drawable.luxalbum_ic_play);
        easyVideoPlayer.setSeekBarDrawables(R.drawable.luxalbum_white_circle_small, R.drawable.luxalbum_layer_seekbar);
        easyVideoPlayer.setSource(Uri.parse(cropParam.videoPath));
        int statusBarHeight = LuxStatusBarHelper.getStatusBarHeight(getActivity());
        int topHeight;
        // cropParam.size holds a Camera.Size as JSON. A null parse falls back to a fixed top
        // height of margin_hundred.
        videoSize = new Gson().fromJson(cropParam.size, Camera.Size.class);
        if (videoSize == null) {
            topHeight = getResources().getDimensionPixelSize(R.dimen.margin_hundred);
        } else {
            // Scales the video to screen width by width/height: a 1200x800 size on a 1000x2000
            // screen gives 1000 * 1.5 = 1500 px.
            int videoHeight = (int) ((float) LuxScreenUtil.getScreenWidth() * ((float) videoSize.width / (float) videoSize.height));
            int blankHeight = (LuxScreenUtil.getScreenHeight() - videoHeight - statusBarHeight) / 2;
            videoRatio = (float) getResources().getDimensionPixelSize(R.dimen.margin_hundred) / (float) LuxScreenUtil.getScreenHeight();
            // Continuing the example with a 50 px status bar: blank is (2000 - 1500 - 50) / 2 =
            // 225. If margin_hundred is 200 px, the ratio is 0.1, so topHeight is 150 + 225 = 375.
            topHeight = (int) (videoRatio * videoHeight) + blankHeight;
        }
        // The bottom bar gets what is left after a band as tall as the screen width, the top bar
        // and the status bar: 2000 - 1000 - 375 - 50 = 575.
        int bottomHeight = LuxScreenUtil.getScreenHeight() - LuxScreenUtil.getScreenWidth() - topHeight - statusBarHeight;
        rlToolbar.getLayoutParams().height = topHeight;
        viewBottom.getLayoutParams().height = bottomHeight;
        AppMethodBeat.o(10210);
    }

    @OnClick(R2.id.tvUseVideo)
    public void clickUseVideo() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14742, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(10214);
        if(easyVideoPlayer.isPlaying()) {
            easyVideoPlayer.stop();
        }
        // If the save has not run yet, saveToGallery delivers when it does.
        useRequested = true;
        if (saved) {
            deliverResult();
        }
        AppMethodBeat.o(10214);
    }

    @OnClick(R2.id.rlVideoCover)
    public void controlVideo() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14742, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(10218);
        // Toggles playback on any tap on the cover, showing the overlay only while paused.
        if (easyVideoPlayer.isPlaying()) {
            //暂停视频
            easyVideoPlayer.pause();
            ivPlay.setVisibility(View.VISIBLE);
        } else {
            //播放视频
            easyVideoPlayer.start();
            ivPlay.setVisibility(View.GONE);
        }
        AppMethodBeat.o(10218);
    }

    @Override
    public int getLayoutId() {
        return R.layout.luxalbum_fragment_video_player;
    }

    @Override
    public void onResume() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14742, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(10220);
        super.onResume();
        // The player is refreshed and the overlay shown, since nothing restarts playback here. The
        // saved check limits the gallery scan to the first resume.
        easyVideoPlayer.refresh();
        ivPlay.setVisibility(View.VISIBLE);
        if (!saved) {
            saveToGallery();
        }
        AppMethodBeat.o(10220);
    }


    public void initArguments() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14742, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(10208);
        initScreenSize();
        Bundle arguments = getArguments();
        // getArguments must be set, as newInstance does. The host activity must implement
        // RecordVideoInterface, or this cast throws ClassCastException.
        cropParam = (CropParam) arguments.getSerializable("crop_param");
        recordCallback = (RecordVideoInterface) getActivity();
        AppMethodBeat.o(10208);
    }

    @OnClick(R2.id.ivPlay)
    public void play() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14742, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(10213);
        // Start is skipped while the video is already playing.
        if (!easyVideoPlayer.isPlaying()) {
            easyVideoPlayer.start();
        }
        AppMethodBeat.o(10213);
    }

    public final void initScreenSize() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14742, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(10211);
        if (screenSize == null) {
            screenSize = new Point();
        }
        getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
        AppMethodBeat.o(10211);
    }

    /**
     * 刷新媒体库
     */
    public final void saveToGallery() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14742, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(10225);
        // Set before scanning so later resumes skip it. cropParam must already have been read by
        // initArguments.
        saved = true;
        this.videoPath = cropParam.videoPath;
        // 放入相册
        CameraUtil.scanMediaFile(Uri.fromFile(new File(videoPath)));
        if (useRequested) {
            deliverResult();
        }
        AppMethodBeat.o(10225);
    }

    public final void deliverResult() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14742, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(10216);
        // Passes the saved path and the player's duration to the host through onRecordFailed; with
        // no callback nothing is sent.
        if (recordCallback != null) {
            recordCallback.onRecordFailed(videoPath, easyVideoPlayer.getDuration());
        }
        AppMethodBeat.o(10216);
    }

    @Override
    public void onDestroyView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14742, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(10226);
        super.onDestroyView();
        AppMethodBeat.o(10226);
    }

    @Override
    public void onPause() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14742, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(10222);
        super.onPause();
        // Only a playing player is paused; an idle or stopped one is left alone.
        if (easyVideoPlayer.isPlaying()) {
            easyVideoPlayer.pause();
        }
        AppMethodBeat.o(10222);
    }

}
