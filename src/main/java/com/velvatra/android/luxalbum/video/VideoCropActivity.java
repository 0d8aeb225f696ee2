/*
 * Lets the user choose a time range of a video to keep. A looping player previews the clip, and a
 * range seek bar over a strip of nine generated thumbnails sets the start and end, which are then
 * returned to the caller or passed on to VideoEditActivity. Seek bar pixel offsets map to
 * milliseconds through durationPerPx, so startPosition, endPosition, the duration label and the
 * playback indicator all share one scale. initView needs albumItem from the intent and sets up
 * nothing without it. The player is released on pause and rebuilt on resume, and a 100 ms timer
 * moves the indicator and loops playback inside the range.
 */
package com.velvatra.android.luxalbum.video;

import android.content.Intent;
import android.os.Bundle;
import android.slkmedia.mediaeditengine.VideoThumbnailTaskGL;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.VideoTextureView;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.R2;
import com.velvatra.android.luxalbum.helper.SelectionSpec;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.utils.FileUtil;
import com.velvatra.android.luxalbum.utils.PathUtils;
import com.velvatra.lux.utils.LuxScreenUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoCropActivity extends BaseAppCompatActivity {
    public static final int THUMBNAIL_WIDTH;
    public static final int THUMBNAIL_HEIGHT;
    public static final int SIDE_PADDING;
    public static final int HANDLE_SPACING;
    public static final int SEEK_BAR_WIDTH;

    /**
     * Filled one path at a time as thumbnails finish; the same list is handed to the adapter, so
     * each addition must be followed by a notify call.
     */
    public List<String> thumbnailPaths = new ArrayList<>();
    /**
     * Crop start and end in video milliseconds; an endPosition of zero from the intent means unset
     * and is replaced in initView.
     */
    public long startPosition;
    public long endPosition;
    public AlbumItem albumItem;
    /**
     * Set when onPause releases the player, so onResume knows to rebuild and re-prepare it.
     */
    public boolean needRestart;
    public int thumbnailCount;
    /**
     * SelectionSpec values are multiplied by 1000 to get milliseconds; a zero from either is
     * replaced with 600 s or 10 s in initView.
     */
    public long maxDuration = SelectionSpec.getInstance().minImageHeight * 1000;
    public long minDuration = SelectionSpec.getInstance().minImageWidth * 1000;
    // video milliseconds represented by one pixel of the seek bar
    public float durationPerPx;
    /**
     * Handle offsets and the thumbnail scroll offset in pixels; restored from and returned through
     * the intent, so a reopened crop shows the same range.
     */
    public VideoCropSeekBarBean seekBarBean = new VideoCropSeekBarBean();

    public Disposable progressDisposable;
    public VideoThumbnailTaskGL thumbnailTask;
    @BindView(R2.id.video)
    VideoTextureView videoTextureView;
    @BindView(R2.id.cancel)
    TextView cancel;
    @BindView(R2.id.time)
    TextView time;
    @BindView(R2.id.reset)
    TextView reset;
    @BindView(R2.id.commit)
    TextView commit;
    @BindView(R2.id.thumbnail)
    RecyclerView thumbnailView;
    @BindView(R2.id.range_seek_bar)
    RangeSeekBarView rangeSeekBarView;
    @BindView(R2.id.play_icon)
    ImageView playIcon;
    @BindView(R2.id.indicator)
    View indicator;

    static {
        // Example: on a 1080 px wide screen where 26 dp is 78 px, the seek bar is 1080 - 156 = 924
        // px and each of the nine thumbnails is 924 / 9 = 102 px after integer division.
        SIDE_PADDING = LuxScreenUtil.dp2px(26);
        SEEK_BAR_WIDTH = LuxScreenUtil.getScreenWidth() - (SIDE_PADDING * 2);
        THUMBNAIL_WIDTH = (SEEK_BAR_WIDTH / 9);
        THUMBNAIL_HEIGHT = LuxScreenUtil.dp2px(36);
        HANDLE_SPACING = LuxScreenUtil.dp2px(10);
    }


    @Override
    public int getLayoutId() {
        return R.layout.luxalbum_activity_video_crop;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Extras are read before super.onCreate so the fields are already set when the base class
        // continues creation; a missing crop_seekbar_offset keeps the default empty bean.
        if (null != getIntent()) {
            albumItem = getIntent().getParcelableExtra("DATA");
            startPosition = getIntent().getLongExtra("start_position_key", 0);
            endPosition = getIntent().getLongExtra("end_position_key", 0);
            if (null != getIntent().getParcelableExtra("crop_seekbar_offset")) {
                seekBarBean = getIntent().getParcelableExtra("crop_seekbar_offset");
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean needFullScreen() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();

        // Every later step reads the item's duration or uri, so without an item nothing is set up.
        if (albumItem == null) {
            return;
        }

        if (0 == maxDuration) {
            maxDuration = 600 * 1000;
        }
        if (0 == minDuration) {
            minDuration = 10 * 1000;
        }

        // The whole video, not just maxDuration, spans the bar; e.g. a 30000 ms video on a 900 px
        // bar gives about 33.3 ms per pixel.
        durationPerPx = albumItem.duration / (float) SEEK_BAR_WIDTH;

        // With no end passed in, the range starts as the whole video capped at maxDuration.
        if (0 == endPosition) {
            endPosition = Math.min(albumItem.duration, maxDuration);
        }
        thumbnailCount = 9;

        // Any saved offset means the range differs from the default, so reset starts enabled.
        if (0 != seekBarBean.positionOffsetPx ||
                0 != seekBarBean.seekBarStartOffset ||
                0 != seekBarBean.seekBarEndOffset) {
            reset.setEnabled(true);
        }

        // The listener from setupVideoPlayer, whose onPrepared starts playback at startPosition,
        // must be installed before preparePlayback calls prepareAsync.
        setupVideoPlayer();
        preparePlayback();
        startProgressTimer();
        setupRangeSeekBar();
        setupThumbnailList();
        generateThumbnails();
    }

    public final void setupThumbnailList() {
        // With both handles at the edges the label shows the full duration; otherwise it converts
        // the pixel width between handles, e.g. 900 - 90 - 0 = 810 px at 33.3 ms/px is about 27 s.
        if (seekBarBean.seekBarStartOffset == 0 && seekBarBean.seekBarEndOffset == 0) {
            time.setText(String.format("时长%ds", albumItem.duration / 1000));
        } else {
            time.setText(String.format("时长%ds", Math.round((SEEK_BAR_WIDTH - seekBarBean.seekBarStartOffset - seekBarBean.seekBarEndOffset) * durationPerPx / 1000f)));
        }

        thumbnailView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        thumbnailView.setAdapter(new thumbnailAdapter(R.layout.luxalbum_item_thumbnail, thumbnailPaths));
        thumbnailView.addItemDecoration(new ThumbnailSpace(SIDE_PADDING, thumbnailCount));
    }

    public final void setupRangeSeekBar() {
        // The minimum handle gap in pixels is minDuration converted by durationPerPx plus both
        // handle spacings, e.g. 10000 / 33.3 ≈ 300 px + 2 * HANDLE_SPACING.
        rangeSeekBarView.setMinInterval((int) (minDuration / durationPerPx) + (2 * HANDLE_SPACING));
        rangeSeekBarView.setOffsets(seekBarBean.seekBarStartOffset, seekBarBean.seekBarEndOffset);
        rangeSeekBarView.setOnScrollBorderListener(new RangeSeekBarView.OnScrollBorderListener() {
            @Override
            public void onScrollBorder(int direction) {
                // Direction 0 pauses playback; any other value restarts it from the current
                // startPosition and hides the play icon.
                if (0 == direction) {
                    videoTextureView.pause();
                } else {
                    videoTextureView.start();
                    videoTextureView.seekTo((int) startPosition);
                    playIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSeekBarChanged(float leftOffset, float rightOffset) {
                float range = SEEK_BAR_WIDTH - leftOffset - rightOffset;
                // Offsets are shifted by positionOffsetPx before scaling; e.g. left 90 px, offset
                // 0, at 33.3 ms/px gives a start of 3000 ms.
                startPosition = (long) (durationPerPx * (seekBarBean.positionOffsetPx + leftOffset));
                endPosition = (long) (durationPerPx * ((1f * SEEK_BAR_WIDTH - rightOffset + seekBarBean.positionOffsetPx)));
                seekBarBean.seekBarStartOffset = leftOffset;
                seekBarBean.seekBarEndOffset = rightOffset;

                // Reset is disabled only when both ends lie within 50 ms of the default full
                // range.
                if (Math.round(startPosition) < 50 && Math.round(endPosition) > Math.min(albumItem.duration, maxDuration) - 50) {
                    reset.setEnabled(false);
                } else {
                    reset.setEnabled(true);
                }
                time.setText(String.format("时长%ds", Math.round(range * durationPerPx / 1000f)));
            }
        });
    }

    public final void generateThumbnails() {
        // The directory is created if missing before the task is given it as its output location.
        String thumbnailDirectory = FileUtil.getThumbnailDirectory(this);
        if (!com.velvatra.util.base.FileUtil.isFileExists(thumbnailDirectory)) {
            com.velvatra.util.base.FileUtil.createDirectory(thumbnailDirectory);
        }
        thumbnailTask = new VideoThumbnailTaskGL(PathUtils.resolvePath(this, albumItem.uri), thumbnailCount, thumbnailDirectory, THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT);
        thumbnailTask.setVideoThumbnailTaskListenr(new VideoThumbnailTaskGL.VideoThumbnailTaskListener() {
            @Override
            public void onVideoThumbnail(final int index, final int count, final String path) {
                // A null view is skipped; posting to it runs the list update on the UI thread, and
                // a finishing activity ignores late results.
                View view = thumbnailView;
                if (null == view) {
                    return;
                }
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!VideoCropActivity.this.isFinishing()) {
                            thumbnailPaths.add(path);
                            thumbnailView.getAdapter().notifyItemInserted(thumbnailPaths.size() - 1);
                            // After the last thumbnail the strip is scrolled by the saved
                            // positionOffsetPx to restore the earlier scroll.
                            if (index == count - 1) {
                                thumbnailView.scrollBy((int) seekBarBean.positionOffsetPx, 0);
                            }
                        }
                    }
                });
            }
        });
        thumbnailTask.startWork();
    }

    /**
     * Binds each thumbnail path to an image view sized to THUMBNAIL_WIDTH, loaded without disk
     * caching.
     */
    public static class thumbnailAdapter extends BaseQuickAdapter {
        public thumbnailAdapter(int layoutResId, @Nullable List data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(BaseViewHolder helper, Object item) {
            loadThumbnail(helper, (String) item);
        }

        public void loadThumbnail(BaseViewHolder helper, String item) {
            YppImageView imageView = helper.getView(R.id.image);
            // Forcing the width makes nine items span roughly the seek bar width, whatever width
            // the item layout declares.
            imageView.getLayoutParams().width = THUMBNAIL_WIDTH;
            imageView.requestLayout();
            imageView.setFade(true)
                    .noAnimation()
                    .setDiskCacheStrategy(DiskCacheStrategy.NONE)
                    .setDecodeArgb(true)
                    .setFadeTime(200)
                    .loadString(item);
        }
    }

    /**
     * Also called from onResume after release, so it reinitializes the view, options and listener
     * every time.
     */
    public final void setupVideoPlayer() {
        MediaPlayer.MediaPlayerOptions mediaPlayerOptions = new MediaPlayer.MediaPlayerOptions();
        mediaPlayerOptions.isUseNewPrivateMediaPlayerCore = true;
        videoTextureView.initialize(mediaPlayerOptions);
        videoTextureView.setVideoScalingMode(1);
        videoTextureView.setListener(new VideoViewListener() {
            @Override
            public void onPrepared() {
                // Playback starts and then seeks, so a reopened crop begins at the saved
                // startPosition rather than at zero.
                if (null != videoTextureView) {
                    videoTextureView.start();
                    videoTextureView.seekTo((int) startPosition);
                }
            }

            @Override
            public void OnSeekComplete() {

            }

            @Override
            public void onCompletion() {
                // Looping is off, so the end of the video jumps back to startPosition and plays
                // again, keeping the preview inside the crop.
                videoTextureView.seekTo((int) startPosition);
                videoTextureView.start();
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {

            }

            @Override
            public void onError(int code, int extra) {
            }

            @Override
            public void onBufferingUpdate(int percent) {

            }

            @Override
            public void onInfo(int what, int arg1) {
                if ((what == 401) || (what == 402)) {
                } else if (what == 403) {
                    if (null != videoTextureView) {
                        videoTextureView.post(VideoCropActivity.this::emptyAction);
                    }
                }
            }
        });
        videoTextureView.setKeepScreenOn(true);
        videoTextureView.setLooping(false);
    }

    private void emptyAction() {
    }

    public final void startProgressTimer() {
        // An earlier timer is disposed first, so repeated calls never leave two tickers running.
        if (null != progressDisposable) {
            progressDisposable.dispose();
        }
        // Ticks are observed on the main thread because updateIndicator touches views.
        progressDisposable = Flowable.interval(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::updateIndicator);
    }

    private void updateIndicator(Long aLong) throws Exception {
        if (null != videoTextureView) {
            // Position in ms divided by durationPerPx gives pixels along the bar, minus the scroll
            // offset; e.g. 6000 ms at 33.3 ms/px is 180 px.
            indicator.setTranslationX(videoTextureView.getCurrentPosition() / durationPerPx - seekBarBean.positionOffsetPx);
            // Reaching endPosition seeks back to startPosition, which loops the preview inside the
            // range before the video itself completes.
            if (videoTextureView.getCurrentPosition() >= endPosition) {
                videoTextureView.seekTo((int) startPosition);
            }
        }
    }

    public final void preparePlayback() {
        // Only an idle player is given a source and prepared; playback itself starts in
        // onPrepared.
        if (!videoTextureView.isPlaying()) {
            videoTextureView.setDataSource(PathUtils.resolvePath(this, albumItem.uri), 3);
            videoTextureView.prepareAsync();
            playIcon.setVisibility(View.GONE);
        }
    }

    @OnClick({R2.id.video, R2.id.cancel, R2.id.reset, R2.id.commit, R2.id.confirm})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        // Tapping the video toggles pause and play and shows the play icon only while paused.
        if (viewId == R.id.video) {
            if (videoTextureView != null) {
                if (videoTextureView.isPlaying()) {
                    videoTextureView.pause();
                    playIcon.setVisibility(View.VISIBLE);
                } else {
                    videoTextureView.start();
                    playIcon.setVisibility(View.GONE);
                }
            }
        } else if (viewId == R.id.cancel) {
            finish();
        } else if (viewId == R.id.reset) {
            resetCrop();
        } else if (viewId == R.id.commit) {
            Intent intent = new Intent();
            intent.putExtra("start_position_key", startPosition);
            intent.putExtra("end_position_key", endPosition);

            // From preview, the range and offsets go straight back to the caller; otherwise the
            // edit screen opens with the album item, and its result is forwarded in
            // onActivityResult.
            if (null != getIntent()) {
                if (getIntent().getBooleanExtra("is_from_preview", false)) {
                    intent.putExtra("crop_seekbar_offset", seekBarBean);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    intent.putExtra("DATA", albumItem);
                    intent.putExtra("crop_seekbar_offset", seekBarBean);
                    intent.setClass(this, VideoEditActivity.class);
                    // Request code 8193 is the one onActivityResult matches to forward the edit
                    // screen's result.
                    startActivityForResult(intent, 8193);
                }
            }
        }
    }

    /**
     * Restores the default range: handles, scroll, start and bean offsets go to zero, the end goes
     * back to the capped duration, and playback jumps to the start.
     */
    public final void resetCrop() {
        reset.setEnabled(false);
        thumbnailView.smoothScrollToPosition(0);
        rangeSeekBarView.resetOffsets();
        startPosition = 0;
        endPosition = Math.min(albumItem.duration, maxDuration);
        seekBarBean.seekBarEndOffset = 0;
        seekBarBean.seekBarStartOffset = 0;
        seekBarBean.positionOffsetPx = 0;
        time.setText(String.format("时长%ds", albumItem.duration / 1000));
        videoTextureView.seekTo((int) startPosition);
    }

    @Override
    public void onDestroy() {
        // Disposing the timer stops updateIndicator from touching the player after destroy;
        // releasing the thumbnail task ends frame generation.
        super.onDestroy();
        if (progressDisposable != null) {
            progressDisposable.dispose();
        }

        if (null != thumbnailTask) {
            thumbnailTask.release();
            thumbnailTask = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is released rather than paused; needRestart tells onResume to rebuild it from
        // scratch.
        if (null != videoTextureView) {
            needRestart = true;
            videoTextureView.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding sets the source again, and onPrepared seeks to startPosition, so the chosen
        // range survives going to the background.
        if (null != videoTextureView && needRestart) {
            needRestart = false;
            setupVideoPlayer();
            preparePlayback();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the edit screen's request is handled: an OK result with its data, or a cancel, is
        // passed to this activity's caller, and the crop screen closes in either case.
        if (requestCode == 8193) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
            } else if (resultCode == RESULT_CANCELED) {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }

}
