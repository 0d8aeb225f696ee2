/*
 * Previews a picked video from an AlbumItem and opens a VideoCropActivity or VideoCoverActivity
 * sub-screen before handing the result on. The activity type read in onCreate picks the mode. Type
 * 0 loops, and a 100 ms timer pulls playback back to startPosition once it passes endPosition;
 * type 1 plays once and replays from zero on tap. The sub-screen's result updates the start, end
 * and seek-bar offsets, and the next-step button then routes those values onward or returns them
 * as this activity's result. Pausing the activity releases the player, and resuming rebuilds it.
 */
package com.velvatra.android.luxalbum.video;

import android.content.Intent;
import android.os.Bundle;
import android.slkmedia.mediaeditengine.MediaTranscoderGL;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.VideoTextureView;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.helper.SelectionSpec;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.utils.PathUtils;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.utils.LuxStatusBarHelper;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class VideoEditActivity extends BaseAppCompatActivity {
    public AlbumItem albumItem;

    @BindView(3014)
    TextView crop;
    /**
     * Comes from the intent or from the last crop result and is passed back to VideoCropActivity
     * only when non-null.
     */
    public VideoCropSeekBarBean cropSeekBarOffset;
    /**
     * Set to the item's duration in initView and replaced by the crop result; a value of 0
     * disables the loop cutoff in checkLoopPlayback.
     */
    public long endPosition;

    @BindView(3400)
    FrameLayout mToolbar;
    /**
     * Set by onPause after releasing the player; onResume rebuilds only while this is true, then
     * clears it.
     */
    public boolean needReinit;

    @BindView(3255)
    ImageView playIcon;
    /**
     * Set by onCompletion; it is read only in type 1, where a tap after completion restarts from
     * 0.
     */
    public boolean playbackCompleted;
    public Disposable progressDisposable;
    public long startPosition;

    @BindView(3461)
    VideoTextureView videoTextureView;
    /**
     * Holds 0 or 1 from the activity_type_key extra, defaulting to 0; any other value gets neither
     * looping setting and no crop action.
     */
    public int activityType = 0;
    /**
     * Created only for type 0 in onCreate, so the null checks in onDestroy and onSaveInstanceState
     * cover type 1.
     */
    public MediaTranscoderGL transcoder = null;

    /**
     * These static accessors let the anonymous player listener reach the fields;
     * setPlaybackCompleted returns the value it stored.
     */
    public static int getActivityType(VideoEditActivity videoEditActivity) {
        return videoEditActivity.activityType;
    }

    public static long getStartPosition(VideoEditActivity videoEditActivity) {
        return videoEditActivity.startPosition;
    }

    public static boolean setPlaybackCompleted(VideoEditActivity videoEditActivity, boolean completed) {
        videoEditActivity.playbackCompleted = completed;
        return completed;
    }

    /**
     * Runs on the main thread for each timer tick and ignores the tick value. Example: with
     * startPosition 2000 and endPosition 8000, a current position of 8050 seeks back to 2000,
     * while an endPosition of 0 never triggers a seek. The long is cast to int, so a position past
     * Integer.MAX_VALUE would wrap.
     */
    private void checkLoopPlayback(Long l) throws Exception {
        if (PatchDispatcher.dispatch(new Object[]{l}, this, false, 14701, 16).isSupported) {
            return;
        }
        AppMethodBeat.i(8641);
        if (this.videoTextureView != null && this.endPosition != 0 && this.videoTextureView.getCurrentPosition() >= this.endPosition) {
            this.videoTextureView.seekTo((int) this.startPosition);
        }
        AppMethodBeat.o(8641);
    }

    /**
     * With no directory in SelectionSpec, the values go back to the caller through
     * finishWithResult instead. Otherwise the path named by directory receives start and end as
     * ints, the local path (empty when there is no item) and the crop uri, and this activity
     * finishes with RESULT_OK (-1).
     */
    public final void openNextStep() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14701, 15).isSupported) {
            return;
        }
        AppMethodBeat.i(8638);
        if (TextUtils.isEmpty(SelectionSpec.getInstance().directory)) {
            finishWithResult();
            AppMethodBeat.o(8638);
            return;
        }
        String ensureLocalPath = this.albumItem != null ? this.albumItem.ensureLocalPath(this) : "";
        ARouter.getInstance().build(SelectionSpec.getInstance().directory).withInt("start", (int) this.startPosition).withInt("end", (int) this.endPosition).withString("videoUrl", ensureLocalPath).withParcelable("videoFileUri", this.albumItem != null ? this.albumItem.cropUri : null).navigation();
        setResult(-1);
        // Runs only after directory has been read and used for navigation.
        SelectionSpec.newInstance();
        finish();
        AppMethodBeat.o(8638);
    }

    /**
     * Returns result code 122, so a caller testing for RESULT_OK will not match it. Width and
     * height come from VideoInfo and are added only when an item exists, as are the path and uri;
     * start and end are always sent, cast to int.
     */
    public final void finishWithResult() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14701, 14).isSupported) {
            return;
        }
        AppMethodBeat.i(8636);
        Intent intent = new Intent();
        intent.putExtra("start", (int) this.startPosition);
        intent.putExtra("end", (int) this.endPosition);
        if (this.albumItem != null) {
            intent.putExtra("videoUrl", this.albumItem.ensureLocalPath(this));
            intent.putExtra("videoFileUri", this.albumItem.cropUri);
            VideoInfo videoInfo = VideoInfo.getVideoInfo(this.albumItem);
            intent.putExtra("videoWidth", videoInfo.videoWidth);
            intent.putExtra("videoHeight", videoInfo.videoHeight);
        }
        setResult(122, intent);
        finish();
        AppMethodBeat.o(8636);
    }

    /**
     * Sizes the toolbar to cover the status bar plus a 44 dp bar. Example: a status bar of 72 px
     * and dp2px(44) of 132 px give a height of 204 px.
     */
    public final void adjustToolbarHeight() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14701, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(8609);
        ViewGroup.LayoutParams layoutParams = this.mToolbar.getLayoutParams();
        layoutParams.height = LuxStatusBarHelper.getStatusBarHeight(this) + LuxScreenUtil.dp2px(44.0f);
        this.mToolbar.setLayoutParams(layoutParams);
        AppMethodBeat.o(8609);
    }

    /**
     * Called before preparePlayer on every build, so the listener is attached before prepareAsync
     * can report onPrepared. Looping follows activityType: type 0 loops so the timer can bound the
     * range, and type 1 plays once and relies on onCompletion to show the play icon.
     */
    public final void initPlayer() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14701, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(8614);
        MediaPlayer.MediaPlayerOptions mediaPlayerOptions = new MediaPlayer.MediaPlayerOptions();
        mediaPlayerOptions.isUseNewPrivateMediaPlayerCore = true;
        this.videoTextureView.initialize(mediaPlayerOptions);
        this.videoTextureView.setVideoScalingMode(1);
        this.videoTextureView.setListener(new VideoViewListener() {
            @Override
            public void OnSeekComplete() {
            }

            @Override
            public void onBufferingUpdate(int percent) {
            }

            @Override
            public void onError(int code, int extra) {
            }

            public void restartPlayback() {
            }

            @Override
            public void onCompletion() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 14700, 2).isSupported) {
                    return;
                }
                AppMethodBeat.i(8600);
                VideoEditActivity.setPlaybackCompleted(VideoEditActivity.this, true);
                VideoEditActivity.this.playIcon.setVisibility(View.VISIBLE);
                AppMethodBeat.o(8600);
            }

            @Override
            public void onInfo(int i, int i2) {
                if (PatchDispatcher.dispatch(new Object[]{new Integer(i), new Integer(i2)}, this, false, 14700, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(8599);
                if (i != 401 && i != 402) {
                    if (i == 403 && VideoEditActivity.this.videoTextureView != null) {
                        // The restart is posted to the view instead of running here, so it happens
                        // after this callback returns.
                        VideoEditActivity.this.videoTextureView.post(() -> restartPlayback());
                    }
                }
                AppMethodBeat.o(8599);
            }

            // Type 0 seeks to startPosition before starting, so playback begins at the selected
            // range, including after a rebuild in onResume; type 1 starts without a seek.
            @Override
            public void onPrepared() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 14700, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(8594);
                if (VideoEditActivity.this.videoTextureView != null) {
                    if (VideoEditActivity.getActivityType(VideoEditActivity.this) == 0) {
                        VideoEditActivity.this.videoTextureView.seekTo((int) VideoEditActivity.getStartPosition(VideoEditActivity.this));
                    }
                    VideoEditActivity.this.videoTextureView.start();
                }
                AppMethodBeat.o(8594);
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
            }
        });
        this.videoTextureView.setKeepScreenOn(true);
        if (this.activityType == 0) {
            this.videoTextureView.setLooping(true);
        } else if (this.activityType == 1) {
            this.videoTextureView.setLooping(false);
        }
        AppMethodBeat.o(8614);
    }

    /**
     * Disposes any earlier subscription first, so repeated calls never stack timers. Ticks are
     * produced on the io scheduler and observed on the main thread, where checkLoopPlayback
     * touches the view every 100 ms until onDestroy disposes the subscription.
     */
    public final void startProgressTimer() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14701, 13).isSupported) {
            return;
        }
        AppMethodBeat.i(8634);
        if (this.progressDisposable != null) {
            this.progressDisposable.dispose();
        }
        this.progressDisposable = Flowable.interval(100L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> checkLoopPlayback(tick));
        AppMethodBeat.o(8634);
    }

    /**
     * Does nothing unless the video is playing, so the play icon appears only when a pause really
     * happened.
     */
    public final void pausePlayback() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14701, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(8618);
        if (this.videoTextureView != null && this.videoTextureView.isPlaying()) {
            this.videoTextureView.pause();
            this.playIcon.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(8618);
    }

    /**
     * Skips when already playing, so a second call does not reset the source mid-playback. It
     * needs a non-null albumItem, and both callers check that first. Playback starts later in
     * onPrepared, but the play icon is hidden at once.
     */
    public final void preparePlayer() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14701, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(8616);
        if (!this.videoTextureView.isPlaying()) {
            this.videoTextureView.setDataSource(PathUtils.resolvePath(this, this.albumItem.uri), 3);
            this.videoTextureView.prepareAsync();
            this.playIcon.setVisibility(View.GONE);
        }
        AppMethodBeat.o(8616);
    }

    public final void startPlayback() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14701, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(8620);
        if (this.videoTextureView != null && !this.videoTextureView.isPlaying()) {
            this.videoTextureView.start();
            this.playIcon.setVisibility(View.GONE);
        }
        AppMethodBeat.o(8620);
    }

    @Override
    public int getLayoutId() {
        return R.layout.luxalbum_activity_video_edit;
    }

    @Override
    public void initView() {
        // In crop mode the crop button is hidden unless enableRotate is set.
        int visibility = View.VISIBLE;
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14701, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(8612);
        super.initView();
        adjustToolbarHeight();
        // Type 1 relabels the button and swaps its top drawable, leaving it visible regardless of
        // enableRotate.
        if (this.activityType == 1) {
            this.crop.setText("选择封面");
            this.crop.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.luxalbum_video_crop_gif, 0, 0);
        } else {
            TextView textView = this.crop;
            if (!SelectionSpec.getInstance().enableRotate) {
                visibility = View.GONE;
            }
            textView.setVisibility(visibility);
        }
        // The player is built only when an item was passed. endPosition starts as the full
        // duration, so type 0 loops over the whole video until a crop result narrows it.
        if (this.albumItem != null) {
            this.endPosition = this.albumItem.duration;
            initPlayer();
            preparePlayer();
            if (this.activityType == 0) {
                startProgressTimer();
            }
        }
        AppMethodBeat.o(8612);
    }

    @Override
    public boolean needFullScreen() {
        return true;
    }

    /**
     * Handles only the 8193 request sent from onViewClicked, and only on RESULT_OK. The child's
     * intent becomes this activity's result even when it is null. Missing position extras default
     * to 0, and an endPosition of 0 turns off the loop cutoff.
     */
    @Override
    public void onActivityResult(int i, int i2, @Nullable Intent intent) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(i), new Integer(i2), intent}, this, false, 14701, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(8624);
        super.onActivityResult(i, i2, intent);
        if (i == 8193 && i2 == -1) {
            setResult(-1, intent);
            if (intent != null) {
                this.startPosition = intent.getLongExtra("start_position_key", 0L);
                this.endPosition = intent.getLongExtra("end_position_key", 0L);
                this.cropSeekBarOffset = (VideoCropSeekBarBean) intent.getParcelableExtra("crop_seekbar_offset");
                // Type 0 jumps to the new start at once, and the timer then bounds playback at the
                // new end.
                if (this.activityType == 0 && this.videoTextureView != null) {
                    this.videoTextureView.seekTo((int) this.startPosition);
                }
            }
        }
        AppMethodBeat.o(8624);
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchDispatcher.dispatch(new Object[]{bundle}, this, false, 14701, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(8606);
        // Full screen is set before super.onCreate,
        // like the extras below.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getIntent() != null) {
            this.albumItem = (AlbumItem) getIntent().getParcelableExtra("DATA");
            this.cropSeekBarOffset = (VideoCropSeekBarBean) getIntent().getParcelableExtra("crop_seekbar_offset");
            this.activityType = getIntent().getIntExtra("activity_type_key", 0);
            if (this.activityType == 0) {
                this.transcoder = new MediaTranscoderGL(EnvironmentService.getInstance().getContext());
            }
        }
        super.onCreate(bundle);
        AppMethodBeat.o(8606);
    }

    /**
     * Stops the loop timer and frees the transcoder; the player itself is released in onPause,
     * which runs earlier in the lifecycle.
     */
    @Override
    public void onDestroy() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14701, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(8630);
        super.onDestroy();
        if (this.progressDisposable != null) {
            this.progressDisposable.dispose();
        }
        if (this.transcoder != null) {
            this.transcoder.release();
        }
        AppMethodBeat.o(8630);
    }

    /**
     * Releasing the player rather than pausing it means onResume must call initPlayer and
     * preparePlayer again. Playback then restarts through onPrepared, seeking back to
     * startPosition in type 0.
     */
    @Override
    public void onPause() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14701, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(8626);
        super.onPause();
        if (this.videoTextureView != null) {
            this.videoTextureView.release();
            this.needReinit = true;
        }
        AppMethodBeat.o(8626);
    }

    @Override
    public void onResume() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14701, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(8628);
        super.onResume();
        if (this.videoTextureView != null && this.needReinit && this.albumItem != null) {
            this.needReinit = false;
            initPlayer();
            preparePlayer();
        }
        AppMethodBeat.o(8628);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        if (PatchDispatcher.dispatch(new Object[]{bundle}, this, false, 14701, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(8632);
        super.onSaveInstanceState(bundle);
        if (this.transcoder != null) {
            this.transcoder.release();
        }
        AppMethodBeat.o(8632);
    }

    /**
     * Ids without a matching branch below do nothing.
     */
    @OnClick({3461, 3014, 3442, 3108, 3400, 2992})
    public void onViewClicked(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 14701, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(8622);
        int id = view.getId();
        // Tapping the video toggles play and pause. In type 1 after completion, playbackCompleted
        // is cleared and playback restarts from 0 instead of resuming.
        if (id == R.id.video) {
            if (this.videoTextureView != null) {
                if (this.videoTextureView.isPlaying()) {
                    pausePlayback();
                } else if (this.activityType != 1 || !this.playbackCompleted) {
                    startPlayback();
                } else {
                    this.playbackCompleted = false;
                    this.videoTextureView.seekTo(0);
                    startPlayback();
                    this.playIcon.setVisibility(View.GONE);
                }
            }
        } else if (id == R.id.crop) {
            // Type 0 sends the current range and any saved offsets to VideoCropActivity, while
            // type 1 sends only the start to VideoCoverActivity. Both use request code 8193, which
            // onActivityResult checks.
            if (this.activityType == 0) {
                Intent intent = new Intent(this, VideoCropActivity.class);
                intent.putExtra("DATA", this.albumItem);
                intent.putExtra("start_position_key", this.startPosition);
                intent.putExtra("end_position_key", this.endPosition);
                intent.putExtra("is_from_preview", true);
                if (this.cropSeekBarOffset != null) {
                    intent.putExtra("crop_seekbar_offset", this.cropSeekBarOffset);
                }
                startActivityForResult(intent, 8193);
            } else if (this.activityType == 1) {
                Intent intent = new Intent(this, VideoCoverActivity.class);
                intent.putExtra("start_position_key", this.startPosition);
                intent.putExtra("DATA", this.albumItem);
                startActivityForResult(intent, 8193);
            }
        } else if (id == R.id.tv_next_step) {
            // Without an item there is nothing to pass on, so the screen just closes.
            if (this.albumItem != null) {
                openNextStep();
            } else {
                finish();
            }
        } else if (id == R.id.iv_back) {
            onBackPressed();
        }
        AppMethodBeat.o(8622);
    }

    /**
     * Focus changes go to AppMethodBeat.at after super, with no i/o pair here.
     */
    @Override
    public void onWindowFocusChanged(boolean z) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(z)}, this, false, 14701, 17).isSupported) {
            return;
        }
        super.onWindowFocusChanged(z);
        AppMethodBeat.at(this, z);
    }
}
