/*
 * Plays a chosen video in a loop and lets the user pick a fixed two-second window from it, shown
 * against a strip of generated thumbnails whose count is fixed at ten. onCreate reads the album
 * item and a start position from the intent. initView then derives a milliseconds-per-pixel scale
 * from the item's duration and sets up the player, a 100 ms timer that pulls playback back to the
 * window start, the range bar and the thumbnail list. startPosition is the shared state: scrolling
 * the bar rewrites it, and the timer and the prepared callback seek to it. Pausing releases the
 * player, resuming rebuilds it, and destroying releases the transcoder, the timer and the
 * thumbnail task.
 */
package com.velvatra.android.luxalbum.video;

import android.os.Bundle;
import android.slkmedia.mediaeditengine.MediaTranscoderGL;
import android.slkmedia.mediaeditengine.VideoThumbnailTaskGL;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.VideoTextureView;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.R2;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.utils.FileUtil;
import com.velvatra.android.luxalbum.utils.PathUtils;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.utils.LuxStatusBarHelper;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class VideoCoverActivity extends BaseAppCompatActivity {
    @BindView(R2.id.video)
    VideoTextureView videoTextureView;

    @BindView(R2.id.time)
    TextView time;

    @BindView(R2.id.thumbnail_view)
    RecyclerView thumbnailView;

    @BindView(R2.id.rangeSeekBarView)
    FixedRangeSeekBarView rangeSeekBarView;

    /**
     * Shared by every instance: a scheduled pool sized at twice the processor count, e.g. 16
     * threads on an 8-core device. The instance field executor points at this same pool.
     */
    public static final Executor executor2;
    public static final int horizontalMargin;
    public static final int thumbnailAreaWidth;
    public static final int thumbnailWidth;
    public static final int scrollThreshold;

    static {
        AppMethodBeat.i(8096);
        executor2 = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors() * 2);
        horizontalMargin = LuxScreenUtil.dp2px(20.0F);
        // Screen width minus 20 dp on each side. For example, a 1080 px screen at density 3 gives
        // 1080 - 2*60 = 960 px, and thumbnailWidth is then 96 px, so ten thumbnails span the area.
        thumbnailAreaWidth = LuxScreenUtil.getScreenWidth() - horizontalMargin * 2;
        thumbnailWidth = thumbnailAreaWidth / 10;
        // Passed to the thumbnail task along with thumbnailWidth. The same 36 dp figure is the
        // distance the bar must move before onScrolled seeks.
        scrollThreshold = LuxScreenUtil.dp2px(36.0F);
        AppMethodBeat.o(8096);
    }

    public AlbumItem albumItem;

    public MediaTranscoderGL transcoder;
    /**
     * Millisecond offset of the window start. It is read from the intent, rewritten by scrolling
     * the range bar, and used as the seek target by the timer and by onPrepared.
     */
    public long startPosition;
    public Disposable progressDisposable;
    public VideoThumbnailTaskGL thumbnailTask;
    /**
     * Set by onPause so that onResume rebuilds the player only after it was actually released.
     */
    public boolean paused;
    /**
     * Video milliseconds represented by one pixel of the thumbnail area. It is set in initView
     * before any conversion between time and bar position.
     */
    public float msPerPixel;
    public int thumbnailCount;

    public Executor executor;
    /**
     * Backing list of the thumbnail adapter. It grows on the main thread as the task reports each
     * file.
     */
    public List<String> thumbnailPaths;

    public VideoCoverActivity() {
        AppMethodBeat.i(8049);
        executor = executor2;
        thumbnailPaths = new ArrayList<>();
        AppMethodBeat.o(8049);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 14684, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(8052);
        LuxStatusBarHelper.INSTANCE.translucent(this);
        // When there is no intent, albumItem stays null and initView then skips all player and
        // thumbnail setup.
        if (getIntent() != null) {
            albumItem = getIntent().getParcelableExtra("DATA");
            transcoder = new MediaTranscoderGL(EnvironmentService.getInstance().getContext());
            startPosition = getIntent().getLongExtra("start_position_key", 0);
        }
        super.onCreate(savedInstanceState);
        AppMethodBeat.o(8052);
    }

    @Override
    public int getLayoutId() {
        return R.layout.luxalbum_activity_video_cover;
    }

    @Override
    public void initView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14684, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(8054);
        super.initView();
        if (albumItem != null) {
            // For example, a 9600 ms video over a 960 px area gives 10 ms per pixel. The calls
            // below depend on this order: initRangeSeekBar divides by msPerPixel, and both
            // initThumbnailList and generateThumbnails read thumbnailCount.
            msPerPixel = albumItem.duration / (float) thumbnailAreaWidth;
            thumbnailCount = 10;
            initReserved();
            initPlayer();
            startPlayback();
            startProgressTimer();
            initRangeSeekBar();
            initThumbnailList();
            generateThumbnails();
        }
        AppMethodBeat.o(8054);
    }

    @Override
    public boolean needFullScreen() {
        return true;
    }

    public final void initReserved() {

    }

    public final void initRangeSeekBar() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14684, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(8057);
        // Converts times to bar pixels. At 10 ms per pixel, a 3000 ms start becomes a 300 px
        // offset and the fixed 2000 ms window becomes 200 px wide.
        rangeSeekBarView.setStartOffset((int) (startPosition / msPerPixel));
        rangeSeekBarView.setSelectedWidth(2000 / msPerPixel);
        rangeSeekBarView.setOnScrollBorderListener(new FixedRangeSeekBarView.OnScrollBorderListener() {
            // Position of the last seek. It starts at 0, so the first scroll seeks only once the
            // bar is more than 36 dp from the left edge.
            public float lastPosition;

            @Override
            public void onScrollStateChanged(int state) {
                if (PatchDispatcher.dispatch(new Object[]{state}, this, false, 14679, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(8017);
                // Playback runs while the bar is being dragged or is settling, and pauses once the
                // bar is idle.
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    videoTextureView.pause();
                } else {
                    videoTextureView.start();
                }
                AppMethodBeat.o(8017);
            }

            @Override
            public void onScrolled(float position) {
                if (PatchDispatcher.dispatch(new Object[]{position}, this, false, 14679, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(8014);
                // startPosition follows every scroll, but a seek happens only after the bar moves
                // more than 36 dp since the last seek. At density 3 that is 108 px, so at 10 ms
                // per pixel the player seeks about every 1080 ms of travel.
                startPosition = (long) (msPerPixel * position);
                if (Math.abs(lastPosition - position) > LuxScreenUtil.dp2px(36.0F)) {
                    videoTextureView.seekTo((int) startPosition);
                    lastPosition = position;
                }
                AppMethodBeat.o(8014);
            }
        });
        AppMethodBeat.o(8057);
    }

    public final void initThumbnailList() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14684, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(8060);
        thumbnailView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        thumbnailView.setAdapter(new thumbnailAdapter(R.layout.luxalbum_item_thumbnail, thumbnailPaths));
        thumbnailView.addItemDecoration(new ThumbnailSpace(horizontalMargin, thumbnailCount));
        AppMethodBeat.o(8060);
    }

    public final void generateThumbnails() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14684, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(8063);
        String dirPath = FileUtil.getCacheDirectory(this);
        if (!com.velvatra.util.base.FileUtil.isFileExists(dirPath))
            com.velvatra.util.base.FileUtil.createDirectory(dirPath);
        // The task receives the item's local file path, the count of ten, the cache directory
        // created above, the thumbnail width and the 36 dp value. It reports each finished file to
        // the listener below.
        thumbnailTask = new VideoThumbnailTaskGL(PathUtils.getFilePath(this, albumItem.uri), thumbnailCount, dirPath, thumbnailWidth, scrollThreshold);
        thumbnailTask.setVideoThumbnailTaskListenr(new VideoThumbnailTaskGL.VideoThumbnailTaskListener() {
            @Override
            public void onVideoThumbnail(int surplusCount, int generatedCount, String thumbnail) {
                if (PatchDispatcher.dispatch(new Object[]{surplusCount, generatedCount, thumbnail}, this, false, 14681, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(8025);
                if (thumbnailView != null) {
                    // The listener's call is handed to the view's main-thread queue, so the list
                    // and the adapter are changed only there. Each path is appended and announced
                    // at its own index, e.g. the third one at position 2.
                    thumbnailView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchDispatcher.dispatch(new Object[0], this, false, 14680, 0).isSupported) {
                                return;
                            }
                            AppMethodBeat.i(8020);
                            thumbnailPaths.add(thumbnail);
                            if (thumbnailView.getAdapter() != null) {
                                thumbnailView.getAdapter().notifyItemInserted(thumbnailPaths.size() - 1);
                            }
                            AppMethodBeat.o(8020);
                        }
                    });
                }
                AppMethodBeat.o(8025);
            }
        });
        thumbnailTask.startWork();
        AppMethodBeat.o(8063);
    }

    public final void initPlayer() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14684, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(8064);
        MediaPlayer.MediaPlayerOptions options = new MediaPlayer.MediaPlayerOptions();
        options.isUseNewPrivateMediaPlayerCore = true;
        videoTextureView.initialize(options);
        videoTextureView.setVideoScalingMode(1);
        // Only onInfo and onPrepared act; the other callbacks are empty.
        videoTextureView.setListener(new VideoViewListener() {
            @Override
            public void onBufferingUpdate(int percent) {
            }

            @Override
            public void OnSeekComplete() {

            }

            @Override
            public void onCompletion() {

            }

            @Override
            public void onError(int what, int extra) {

            }

            @Override
            public void onInfo(int what, int extra) {
                if (PatchDispatcher.dispatch(new Object[]{what, extra}, this, false, 14682, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(8034);
                // Only code 403 does anything, and it posts onInfoDelayed to the view. Codes 401,
                // 402 and any other code do nothing.
                switch (what) {
                    case 401:
                        break;

                    case 402:
                        break;

                    case 403:
                        if (videoTextureView != null) {
                            videoTextureView.post(VideoCoverActivity::onInfoDelayed);
                        }
                        break;
                }
                AppMethodBeat.o(8034);
            }

            @Override
            public void onPrepared() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 14682, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(8030);
                // Playback starts as soon as the source is ready and jumps to the window start
                // when one is set. A start of 0 needs no seek.
                if (videoTextureView != null) {
                    videoTextureView.start();
                    if (startPosition > 0) {
                        videoTextureView.seekTo((int) startPosition);
                    }
                }
                AppMethodBeat.o(8030);
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {

            }
        });
        videoTextureView.setKeepScreenOn(true);
        // Looping keeps the video running past its end, while the progress timer limits it to the
        // window.
        videoTextureView.setLooping(true);
        AppMethodBeat.o(8064);
    }

    // Posted when info 403 arrives; intentionally does nothing.
    private static void onInfoDelayed() {

    }

    public final void startPlayback() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14684, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(8066);
        // A source is set and prepared only when nothing is playing. Playback itself begins in
        // onPrepared.
        if (!videoTextureView.isPlaying()) {
            videoTextureView.setDataSource(PathUtils.getFilePath(this, albumItem.uri), 3);
            videoTextureView.prepareAsync();
        }
        AppMethodBeat.o(8066);
    }

    @Override
    public void onDestroy() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14684, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(8069);
        super.onDestroy();
        // Each resource may still be null: the transcoder when there was no intent, and the timer
        // and thumbnail task when no album item arrived.
        if (transcoder != null)
            transcoder.release();
        if (progressDisposable != null)
            progressDisposable.dispose();
        if (thumbnailTask != null)
            thumbnailTask.release();
        AppMethodBeat.o(8069);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (PatchDispatcher.dispatch(new Object[]{outState}, this, false, 14684, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(8072);
        super.onSaveInstanceState(outState);
        // The field is left set after release, so onDestroy calls release on this transcoder as
        // well.
        if (transcoder != null)
            transcoder.release();
        AppMethodBeat.o(8072);
    }

    @Override
    public void onResume() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14684, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(8077);
        super.onResume();
        // Rebuilds the player released in onPause. onPrepared then seeks to startPosition, so
        // playback resumes at the current window rather than at the start of the video.
        if (videoTextureView != null && paused) {
            paused = false;
            initPlayer();
            startPlayback();
        }
        AppMethodBeat.o(8077);
    }

    @Override
    public void onPause() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14684, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(8079);
        super.onPause();
        if (videoTextureView != null) {
            // The view's player is released rather than paused, which is why onResume must
            // initialize it and set the source again.
            paused = true;
            videoTextureView.release();
        }
        AppMethodBeat.o(8079);
    }

    public final void startProgressTimer() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14684, 13).isSupported) {
            return;
        }
        AppMethodBeat.i(8085);
        // Disposes any earlier timer so that only one interval runs at a time.
        if (progressDisposable != null) {
            progressDisposable.dispose();
        }
        // Ticks every 100 ms. Ticks are emitted on an io thread and observed on the main thread,
        // where seekToStartIfPast reads and seeks the player.
        progressDisposable = Flowable.interval(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::seekToStartIfPast);
        AppMethodBeat.o(8085);
    }

    // Keeps playback inside the selected two-second range.
    private void seekToStartIfPast(Long i) throws Exception {
        if (PatchDispatcher.dispatch(new Object[]{i}, this, false, 14684, 14).isSupported) {
            return;
        }
        AppMethodBeat.i(8088);
        // For example, with a 3000 ms start, any position of 5000 ms or later seeks back to 3000.
        // Playback therefore overshoots the window end by at most about one 100 ms tick.
        if (videoTextureView != null && videoTextureView.getCurrentPosition() >= startPosition + 2000) {
            videoTextureView.seekTo((int) startPosition);
        }
        AppMethodBeat.o(8088);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchDispatcher.dispatch(new Object[]{hasFocus}, this, false, 14684, 15).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * Binds each thumbnail path in the list to one item view.
     */
    public static class thumbnailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public thumbnailAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(BaseViewHolder helper, String item) {
            AppMethodBeat.i(8047);
            loadThumbnail(helper, item);
            AppMethodBeat.o(8047);
        }

        public void loadThumbnail(BaseViewHolder helper, String thumbnail) {
            if (PatchDispatcher.dispatch(new Object[]{helper, thumbnail}, this, false, 14683, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(8045);
            YppImageView imageView = helper.getView(R.id.image);
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            // Forces each item to the precomputed width so that ten items fill the thumbnail area.
            lp.width = thumbnailWidth;
            imageView.requestLayout();
            // Loads the file path with a 200 ms fade and no disk caching.
            imageView.setFade(true)
                    .noAnimation()
                    .setDiskCacheStrategy(DiskCacheStrategy.NONE)
                    .setDecodeArgb(true)
                    .setFadeTime(200)
                    .loadString(thumbnail);
            AppMethodBeat.o(8045);
        }
    }
}
