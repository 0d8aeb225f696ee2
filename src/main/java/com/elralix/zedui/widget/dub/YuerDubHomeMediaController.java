/*
 * Overlays a video player with its controls: a play/pause button, a mute toggle, a seek bar with
 * time labels, thin progress bars, a loading spinner, an error panel with retry, a cover mask and
 * a button that opens a recording screen. Playback is driven through the IYuerDubHomePlayListener
 * passed to setMediaPlayer, which many methods call without a null check. Positions are
 * milliseconds inside a window set by setProgressRange, mapped onto a 0–1000 progress scale. The
 * caller moves the view between looks through showIdleState, setLoadingStatus, showPlaybackUi,
 * showError and animateSameStyle. Delayed runnables on the view's handler refresh progress once a
 * second and hide the controls and the mute button after a delay.
 */
package com.elralix.zedui.widget.dub;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.imageloader.glide.GlideApp;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.R;
import com.elralix.zedui.widget.utils.AudioPlayerHelper;
import com.elralix.zedui.widget.utils.AudioVideoMutexHelper;
import com.elralix.zedui.widget.utils.IconFontUtils;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;
import com.velvatra.util.base.ResourceUtils;
import com.velvatra.util.base.ScreenUtil;

import java.util.Formatter;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;

public class YuerDubHomeMediaController extends FrameLayout {

    /**
     * Mute flag, read from DubHomeVoiceManager at the end of initView. It is kept in step with the
     * player volume: 0 when muted, 0.5 otherwise.
     */
    private boolean muted = false;
    private boolean showControls = true;

    public View rootView;
    private ViewGroup controlContainer;
    private SeekBar seekBar;
    private ProgressBar progressBar;
    private ProgressBar bottomProgressBar;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView playPauseButton;
    private ImageView maskImageView;
    private LinearLayout errorLayout;
    private TextView retryButton;
    private ProgressBar loadingProgressBar;
    private ConstraintLayout bottomSeekLayout;
    private TextView voiceButton;
    public TextView sameStyleButton;
    private VideoViewOnListener listener;

    /**
     * Item index passed to IPlayCallback.onInterceptPlay; it stays -1 until setPosition is called.
     */
    private int position = -1;
    /**
     * Start and end of the playable window in player milliseconds; every seek and progress value
     * is measured relative to these.
     */
    private int rangeStart;
    private int rangeEnd;
    private IYuerDubHomePlayListener playListener;
    private static final int ACTION_CODE_1001 = 1001;
    private static final int ACTION_CODE_1002 = 1002;
    private static final int ACTION_CODE_1003 = 1003;
    private static final int ACTION_CODE_1004 = 1004;
    private static final int ACTION_CODE_1005 = 1005;

    private static final int PROGRESS_MAX = 1000;

    /**
     * Start X offset for the same-style button's slide: screen width minus 106dp.
     */
    private final int startTranslateX = ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(106.0F);
    /**
     * End of the slide, 12dp left of the start, so the button nudges left during animateSameStyle.
     */
    private final int endTranslateX = startTranslateX - ScreenUtil.dp2px(12.0F);
    private int lastProgress = 0;

    private static final int CONTROLLER_HIDE_DELAY_MS = 3000;
    private StringBuilder formatBuilder;
    private Formatter formatter;
    /**
     * Fires CONTROLLER_HIDE_DELAY_MS after togglePlayback or resetHideTimer. It collapses the seek
     * layout to the thin bottom bar and hides the play button only while playing, so a paused
     * video keeps its play icon.
     */
    private Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            AppMethodBeat.i(23251);
            bottomSeekLayout.setVisibility(View.GONE);
            bottomProgressBar.setVisibility(View.VISIBLE);
            if (playListener.isPlaying()) {
                playPauseButton.setVisibility(View.GONE);
            }
            AppMethodBeat.o(23251);
        }
    };
    /**
     * Hides the mute button. scheduleVoiceHide posts it 5000 ms out and cancels any earlier post
     * first, so only the latest request counts.
     */
    private Runnable hideVoiceRunnable = new Runnable() {
        @Override
        public void run() {
            AppMethodBeat.i(23253);
            voiceButton.setVisibility(View.GONE);
            AppMethodBeat.o(23253);
        }
    };
    private boolean enabled = true;
    /**
     * Self-rescheduling loop that refreshes the bars and labels while the player reports playing,
     * and stops once it does not.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            AppMethodBeat.i(23254);
            int pos = updateProgress();
            if (playListener.isPlaying()) {
                if (enabled) {
                    if (seekBar.getVisibility() == View.GONE) {
                        seekBar.setVisibility(View.VISIBLE);
                    }
                }
                // Aligns the next tick to the next whole second of relative position. At pos 2350,
                // 2350 % 1000 = 350, so the next run is 650 ms later.
                postDelayed(progressUpdater, PROGRESS_MAX - pos % PROGRESS_MAX);
            }
            AppMethodBeat.o(23254);
        }
    };
    private IPlayCallback playCallback;
    private String videoId;
    /**
     * Opens the /dub/record route with the current videoId, which is null until setVideoId runs.
     */
    private View.OnClickListener sameStyleClickListener = new View.OnClickListener() {
        @Override
        @TrackerDataInstrumented
        public void onClick(View v) {
            AppMethodBeat.i(23255);
            ARouter.getInstance().build("/dub/record")
                    .withString("videoId", videoId)
                    .navigation();
            AutoTrackerHelper.trackViewOnClick(v);
            AppMethodBeat.o(23255);
        }
    };
    /**
     * Whether the seek bar may be shown; setEnabled checks it before showing the bar again.
     */
    private boolean seekBarVisible = true;
    private boolean loading = false;
    /**
     * When true, showPlaybackUi keeps the same-style button hidden and animateSameStyle slides it
     * in. resetPlayer clears it.
     */
    private boolean sameStyleSwitch = false;
    /**
     * Set by setCurrentItem; taps on the root view and on retry are ignored unless it is true.
     */
    private boolean isCurrentItem = false;
    /**
     * Master switch for the same-style button: when false, neither showPlaybackUi nor
     * animateSameStyle changes its visibility.
     */
    private boolean showSameStyle = true;

    /**
     * Each constructor builds the child views through initView, so every view field is bound once
     * construction ends.
     */
    public YuerDubHomeMediaController(Context context) {
        super(context);
        AppMethodBeat.i(23263);
        initView();
        AppMethodBeat.o(23263);
    }

    public YuerDubHomeMediaController(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(23261);
        initView();
        AppMethodBeat.o(23261);
    }

    public YuerDubHomeMediaController(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(23262);
        initView();
        AppMethodBeat.o(23262);
    }

    /**
     * Inflates the layout as a child of this frame, binds the views and their listeners, applies
     * the idle look and reads the shared mute state last.
     */
    private void initView() {
        AppMethodBeat.i(23264);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_dub_zedui_player_controller, null);
        addView(view);

        rootView = view.findViewById(R.id.controllerRoot);

        seekBar = view.findViewById(R.id.sb_video);
        seekBar.setVisibility(seekBarVisible ? View.VISIBLE : View.GONE);
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerAdapter() {

            @Override
            public void onStopTrackingTouch(@Nullable SeekBar bar) {
                AppMethodBeat.i(23256);
                if (bar == null) {
                    AppMethodBeat.o(23256);
                    return;
                }
                // While playing, the seek is also reported to the external listener. When paused,
                // updateProgress is called directly because the progress loop is not running to
                // refresh the bars and labels.
                if (playListener.isPlaying()) {
                    // Maps the 0–1000 progress back into the window. With a range of 5000–15000
                    // and progress 250: 250 / 1000 × 10000 + 5000 = 7500 ms.
                    playListener.seekTo((int) (seekBar.getProgress() / 1000f * (rangeEnd - rangeStart) + rangeStart));
                    if (listener != null) {
                        listener.onSeek((int) (seekBar.getProgress() / 1000f * (rangeEnd - rangeStart) + rangeStart));
                    }
                } else {
                    playListener.seekTo((int) (seekBar.getProgress() / 1000f * (rangeEnd - rangeStart) + rangeStart));
                    updateProgress();
                }
                AppMethodBeat.o(23256);
            }
        });

        progressBar = view.findViewById(R.id.pb_video);
        bottomProgressBar = view.findViewById(R.id.pb_video_bottom);
        startTimeView = view.findViewById(R.id.startTimeTv);
        endTimeView = view.findViewById(R.id.endTimeTv);
        maskImageView = view.findViewById(R.id.iv_mask);

        playPauseButton = view.findViewById(R.id.btn_play_pause);
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            @TrackerDataInstrumented
            public void onClick(View view) {
                AppMethodBeat.i(23257);
                // Any separate audio playback is stopped before the video toggles.
                AudioPlayerHelper.getInstance().stopPlayback();
                // While a chat room is active, the tap only shows a toast and is tracked; playback
                // is left untouched.
                if (AudioVideoMutexHelper.getInstance().isInChatRoom()) {
                    LuxToast.show("当前在聊天室中，请关闭聊天室后继续操作");
                    AutoTrackerHelper.trackViewOnClick(view);
                    AppMethodBeat.o(23257);
                    return;
                }

                // The callback receives this item's position and the playing state from before the
                // toggle.
                if (playCallback != null) {
                    playCallback.onInterceptPlay(position, playListener.isPlaying());
                }
                togglePlayback();
                AutoTrackerHelper.trackViewOnClick(view);
                AppMethodBeat.o(23257);
            }
        });

        // The same soft 1dp downward shadow is applied to both the play/pause and the mute icons.
        float shadowRadius = 5.0f;
        float shadowOffsetX = 0.0f;
        float shadowOffsetY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getContext().getResources().getDisplayMetrics());
        int shadowColor = 0x33000000;
        playPauseButton.setShadowLayer(shadowRadius, shadowOffsetX, shadowOffsetY, shadowColor);

        // formatTime reuses this single builder and Formatter, clearing the builder before each
        // format.
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        errorLayout = view.findViewById(R.id.fl_player_loading_error);
        retryButton = view.findViewById(R.id.tv_dub_home_player_retry);
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            @TrackerDataInstrumented
            public void onClick(View v) {
                AppMethodBeat.i(23258);
                if (!isCurrentItem) {
                    AutoTrackerHelper.trackViewOnClick(v);
                    AppMethodBeat.o(23258);
                    return;
                }
                // The error panel is hidden before the retry, so an error raised by the retry can
                // show it again.
                errorLayout.setVisibility(View.GONE);
                playListener.retry();
                AutoTrackerHelper.trackViewOnClick(v);
                AppMethodBeat.o(23258);
            }
        });

        loadingProgressBar = view.findViewById(R.id.pb_dub_home_loading);

        bottomSeekLayout = view.findViewById(R.id.cl_bottom_seek_layout);

        voiceButton = view.findViewById(R.id.tv_voice);
        sameStyleButton = view.findViewById(R.id.tv_dub_same_style);
        sameStyleButton.setOnClickListener(sameStyleClickListener);

        IconFontUtils.setIconText(voiceButton.getContext(), voiceButton, R.string.yuer_iconfont_voice);
        voiceButton.setOnClickListener(new OnClickListener() {
            @Override
            @TrackerDataInstrumented
            public void onClick(View v) {
                AppMethodBeat.i(23259);
                // Flips mute and volume together, then writes the new flag to DubHomeVoiceManager,
                // where updateVoiceIcon and newly built controllers read it. The mute button hides
                // 5 s later.
                if (isMuted()) {
                    muted = false;
                    IconFontUtils.setIconText(voiceButton.getContext(), voiceButton, R.string.yuer_iconfont_voice);
                    playListener.setVolume(0.5f);
                } else {
                    muted = true;
                    IconFontUtils.setIconText(voiceButton.getContext(), voiceButton, R.string.yuer_iconfont_mute);
                    playListener.setVolume(0.0f);
                }
                DubHomeVoiceManager.getInstance().setPlaying(muted);
                scheduleVoiceHide();
                AutoTrackerHelper.trackViewOnClick(v);
                AppMethodBeat.o(23259);
            }
        });
        voiceButton.setShadowLayer(shadowRadius, shadowOffsetX, shadowOffsetY, shadowColor);

        rootView.setOnClickListener(new OnClickListener() {
            @Override
            @TrackerDataInstrumented
            public void onClick(View v) {
                AppMethodBeat.i(23260);
                if (!isCurrentItem) {
                    AutoTrackerHelper.trackViewOnClick(v);
                    AppMethodBeat.o(23260);
                    return;
                }
                // A tap while the seek layout is gone calls setSeekBarShowMode(true), which brings
                // back the play button, the mute button and the bottom bar.
                setSeekBarShowMode(bottomSeekLayout.getVisibility() == View.GONE);
                AutoTrackerHelper.trackViewOnClick(v);
                AppMethodBeat.o(23260);
            }
        });

        // Runs from the constructor, before the view is attached. getHandler() is then null, so
        // showIdleState skips cancelling the voice-hide post.
        showIdleState();

        muted = DubHomeVoiceManager.getInstance().isPlaying();
        AppMethodBeat.o(23264);
    }

    /**
     * Starting hides the spinner and begins the progress loop after 200 ms; pausing stops the
     * loop. Both paths then refresh the icon and restart the 3 s hide timer through getHandler(),
     * which needs the view to be attached.
     */
    public void togglePlayback() {
        AppMethodBeat.i(23264);
        if (!playListener.isPlaying()) {
            playListener.start();
            loadingProgressBar.setVisibility(View.GONE);
            postDelayed(progressUpdater, 200);
        } else {
            removeCallbacks(progressUpdater);
            playListener.pause();
        }
        updatePlayPauseIcon();
        getHandler().removeCallbacks(hideControlsRunnable);
        getHandler().postDelayed(hideControlsRunnable, CONTROLLER_HIDE_DELAY_MS);
        AppMethodBeat.o(23264);
    }

    /**
     * The icon reflects the player state at call time, so this must run after start or pause.
     */
    private void updatePlayPauseIcon() {
        AppMethodBeat.i(23264);
        if (playListener.isPlaying()) {
            IconFontUtils.setIconText(playPauseButton.getContext(), playPauseButton, R.string.yuer_iconfont_pause);
        } else {
            IconFontUtils.setIconText(playPauseButton.getContext(), playPauseButton, R.string.yuer_iconfont_play);
        }
        AppMethodBeat.o(23264);
    }

    public void showControlsDefault() {
        AppMethodBeat.i(23264);
        showControls(CONTROLLER_HIDE_DELAY_MS);
        AppMethodBeat.o(23264);
    }

    /**
     * Disabling swaps the seek bar for the non-interactive progress bar. Enabling swaps back only
     * if seekBarVisible, and restarts the progress loop through showControlsDefault.
     */
    @Override
    public void setEnabled(boolean enabled) {
        AppMethodBeat.i(23265);
        this.enabled = enabled;
        if (this.enabled) {
            progressBar.setVisibility(View.GONE);
            if (seekBarVisible) {
                seekBar.setVisibility(View.VISIBLE);
            }
            showControlsDefault();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            seekBar.setVisibility(View.GONE);
        }
        AppMethodBeat.o(23265);
    }

    /**
     * Applies the icon and volume for the shared mute flag in DubHomeVoiceManager, then copies
     * that flag into muted.
     */
    public void updateVoiceIcon() {
        AppMethodBeat.i(23264);
        if (!DubHomeVoiceManager.getInstance().isPlaying()) {
            IconFontUtils.setIconText(voiceButton.getContext(), voiceButton, R.string.yuer_iconfont_voice);
            playListener.setVolume(0.5f);
        } else {
            IconFontUtils.setIconText(voiceButton.getContext(), voiceButton, R.string.yuer_iconfont_mute);
            playListener.setVolume(0.0f);
        }
        muted = DubHomeVoiceManager.getInstance().isPlaying();
        AppMethodBeat.o(23264);
    }

    /**
     * Must be set before any playback, click or display method runs; only updateProgress checks it
     * for null.
     */
    public void setMediaPlayer(IYuerDubHomePlayListener playListener) {
        this.playListener = playListener;
    }

    /**
     * Posts the progress loop 200 ms out even when disabled. Only the icon refresh and the
     * showControls flag depend on enabled.
     */
    public void showControls(int timeout) {
        AppMethodBeat.i(23266);
        postDelayed(progressUpdater, 200);

        if (!enabled) {
            AppMethodBeat.o(23266);
            return;
        }

        updatePlayPauseIcon();
        showControls = true;
        AppMethodBeat.o(23266);
    }

    public void hideLoading() {
        AppMethodBeat.i(23264);
        setLoadingStatus(false);
        AppMethodBeat.o(23264);
    }

    /**
     * In both cases it hides the play button, seek layout, error panel and bottom bar, and
     * restarts the mute button's hide timer. The mask is shown while loading but left as it is
     * when loading ends.
     */
    public void setLoadingStatus(boolean loading) {
        AppMethodBeat.i(23265);
        this.loading = loading;
        loadingProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        playPauseButton.setVisibility(View.GONE);
        bottomSeekLayout.setVisibility(View.GONE);
        voiceButton.setVisibility(View.VISIBLE);
        scheduleVoiceHide();
        errorLayout.setVisibility(View.GONE);
        if (loading) {
            maskImageView.setVisibility(View.VISIBLE);
        }
        bottomProgressBar.setVisibility(View.GONE);
        AppMethodBeat.o(23265);
    }

    /**
     * Playing look: only the thin bar stays, plus the mute button for 5 s. The same-style button
     * is shown here only while sameStyleSwitch is false.
     */
    public void showPlaybackUi() {
        AppMethodBeat.i(23264);
        this.loading = false;
        loadingProgressBar.setVisibility(View.GONE);
        playPauseButton.setVisibility(View.GONE);
        voiceButton.setVisibility(View.VISIBLE);
        scheduleVoiceHide();
        bottomSeekLayout.setVisibility(View.GONE);
        bottomProgressBar.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        maskImageView.setVisibility(View.GONE);
        if (showSameStyle) {
            if (!sameStyleSwitch) {
                sameStyleButton.setVisibility(View.VISIBLE);
            } else {
                sameStyleButton.setVisibility(View.GONE);
            }
        }
        AppMethodBeat.o(23264);
    }

    /**
     * The error look keeps the cover mask behind the retry panel and hides the mute button and the
     * bars.
     */
    public void showError() {
        AppMethodBeat.i(23264);
        this.loading = false;
        errorLayout.setVisibility(View.VISIBLE);
        bottomSeekLayout.setVisibility(View.GONE);
        loadingProgressBar.setVisibility(View.GONE);
        voiceButton.setVisibility(View.GONE);
        maskImageView.setVisibility(View.VISIBLE);
        bottomProgressBar.setVisibility(View.GONE);
        AppMethodBeat.o(23264);
    }

    /**
     * Both timer helpers do nothing when the view has no handler, that is, when it is not
     * attached.
     */
    private void resetHideTimer() {
        AppMethodBeat.i(23264);
        if (getHandler() != null) {
            getHandler().removeCallbacks(hideControlsRunnable);
            getHandler().postDelayed(hideControlsRunnable, CONTROLLER_HIDE_DELAY_MS);
        }
        AppMethodBeat.o(23264);
    }

    private void scheduleVoiceHide() {
        AppMethodBeat.i(23264);
        if (getHandler() != null) {
            getHandler().removeCallbacks(hideVoiceRunnable);
            getHandler().postDelayed(hideVoiceRunnable, 5000);
        }
        AppMethodBeat.o(23264);
    }

    /**
     * Labels restart at zero and show the window length: a range of 5000–15000 gives "00:00" and
     * "00:10".
     */
    public void setProgressRange(int start, int end) {
        AppMethodBeat.i(23267);
        rangeStart = start;
        rangeEnd = end;
        if (startTimeView != null) {
            startTimeView.setText(formatTime(0));
            endTimeView.setText(formatTime(rangeEnd - rangeStart));
        }
        AppMethodBeat.o(23267);
    }

    /**
     * Returns the position relative to rangeStart, which progressUpdater uses to time its next
     * tick.
     */
    public int updateProgress() {
        AppMethodBeat.i(23268);
        if (playListener == null) {
            AppMethodBeat.o(23268);
            return 0;
        }
        int position = playListener.getCurrentPosition() - rangeStart;
        int duration = rangeEnd - rangeStart;

        if (seekBar != null) {
            if (duration > 0) {
                // Scales to 0–1000 in long arithmetic so position × 1000 cannot overflow an int:
                // 2500 ms into a 10000 ms window gives 250.
                long pos = position * 1000L / duration;
                seekBar.setProgress((int) pos);
                progressBar.setProgress((int) pos);
                bottomProgressBar.setProgress((int) pos);
            } else {
                seekBar.setProgress(0);
                progressBar.setProgress(0);
                bottomProgressBar.setProgress(0);
            }
        }
        if (startTimeView != null) {
            startTimeView.setText(formatTime(position));
            endTimeView.setText(formatTime(duration));
        }
        AppMethodBeat.o(23268);
        return position;
    }

    /**
     * Read by showPlaybackUi and animateSameStyle; resetPlayer sets it back to false.
     */
    public void setSameStyleSwitch(boolean sameStyleSwitch) {
        AppMethodBeat.i(23265);
        this.sameStyleSwitch = sameStyleSwitch;
        AppMethodBeat.o(23265);
    }

    /**
     * Partial seconds are dropped, and hours appear only when nonzero: 3725000 ms gives "1:02:05",
     * 65000 ms gives "01:05".
     */
    private String formatTime(int timeMs) {
        AppMethodBeat.i(23269);
        timeMs = timeMs / 1000;
        int seconds = timeMs % 60;
        int minutes = timeMs / 60 % 60;
        int hours = timeMs / 3600;
        // Formatter appends to the shared builder, so the builder is cleared before each call and
        // the result is copied out with toString.
        formatBuilder.setLength(0);
        String text = hours > 0
                ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
        AppMethodBeat.o(23269);
        return text;
    }

    /**
     * Show mode brings up the play button (unless loading), the mute button and the bottom bar,
     * and schedules the mute button's hide. Hide mode drops the play button only while playing and
     * cancels the pending hide through getHandler() without a null check.
     */
    public void setSeekBarShowMode(boolean showSeekBar) {
        AppMethodBeat.i(23265);
        if (showSeekBar) {
            if (!loading) {
                playPauseButton.setVisibility(View.VISIBLE);
            }
            bottomSeekLayout.setVisibility(View.GONE);
            voiceButton.setVisibility(View.VISIBLE);
            bottomProgressBar.setVisibility(View.VISIBLE);
            updatePlayPauseIcon();
            scheduleVoiceHide();
        } else {
            if (playListener.isPlaying()) {
                updatePlayPauseIcon();
                playPauseButton.setVisibility(View.GONE);
            }
            bottomSeekLayout.setVisibility(View.GONE);
            bottomProgressBar.setVisibility(View.VISIBLE);
            getHandler().removeCallbacks(hideControlsRunnable);
        }
        AppMethodBeat.o(23265);
    }

    public boolean isMuted() {
        return muted;
    }

    /**
     * Sets the mute state and volume directly, without writing to DubHomeVoiceManager as the mute
     * button's click does.
     */
    public void setmMutePlay(boolean muted) {
        AppMethodBeat.i(23265);
        this.muted = muted;
        if (!muted) {
            IconFontUtils.setIconText(voiceButton.getContext(), voiceButton, R.string.yuer_iconfont_voice);
            playListener.setVolume(0.5f);
        } else {
            IconFontUtils.setIconText(voiceButton.getContext(), voiceButton, R.string.yuer_iconfont_mute);
            playListener.setVolume(0.0f);
        }
        AppMethodBeat.o(23265);
    }

    /**
     * Receives the absolute player position of a seek made while playing.
     */
    public interface VideoViewOnListener {
        void onSeek(int toPosition);
    }

    public VideoViewOnListener getmVideoViewOnListener() {
        return listener;
    }

    /**
     * With the switch on, the button slides left over 1000 ms and the player restarts as the slide
     * begins. Otherwise the player restarts at once.
     */
    public void animateSameStyle() {
        AppMethodBeat.i(23264);
        if (showSameStyle) {
            if (sameStyleSwitch) {
                ObjectAnimator translate = ObjectAnimator.ofFloat(sameStyleButton, "translationX", startTranslateX, endTranslateX);
                translate.setDuration(1000);
                translate.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        AppMethodBeat.i(23252);
                        sameStyleButton.setVisibility(View.VISIBLE);
                        resetPlayer();
                        AppMethodBeat.o(23252);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        AppMethodBeat.i(23252);
                        AppMethodBeat.o(23252);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        AppMethodBeat.i(23252);
                        AppMethodBeat.o(23252);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        AppMethodBeat.i(23252);
                        AppMethodBeat.o(23252);
                    }
                });
                translate.start();
            } else {
                resetPlayer();
            }
        } else {
            resetPlayer();
        }
        AppMethodBeat.o(23264);
    }

    /**
     * Restarts from 0 with the playback layout. It clears sameStyleSwitch, so the next
     * animateSameStyle restarts without sliding, and notifies the callback after start.
     */
    private void resetPlayer() {
        AppMethodBeat.i(23264);
        errorLayout.setVisibility(GONE);
        loadingProgressBar.setVisibility(View.GONE);
        bottomSeekLayout.setVisibility(View.GONE);
        bottomProgressBar.setVisibility(VISIBLE);
        voiceButton.setVisibility(VISIBLE);

        sameStyleSwitch = false;
        scheduleVoiceHide();

        playListener.seekTo(0);
        playListener.start();
        if (playCallback != null) {
            playCallback.onPlay();
        }
        AppMethodBeat.o(23264);
    }

    /**
     * Idle look: shows the cover mask and a play icon, hides the bars, spinner, error panel and
     * same-style button, and keeps the mute button visible with no hide timer.
     */
    public void showIdleState() {
        AppMethodBeat.i(23264);
        errorLayout.setVisibility(View.GONE);
        loadingProgressBar.setVisibility(View.GONE);
        bottomSeekLayout.setVisibility(View.GONE);
        bottomProgressBar.setVisibility(View.GONE);
        sameStyleButton.setVisibility(View.GONE);
        voiceButton.setVisibility(View.VISIBLE);
        if (getHandler() != null) {
            getHandler().removeCallbacks(hideVoiceRunnable);
        }
        playPauseButton.setVisibility(View.VISIBLE);
        maskImageView.setVisibility(View.VISIBLE);

        IconFontUtils.setIconText(playPauseButton.getContext(), playPauseButton, R.string.yuer_iconfont_play);
        AppMethodBeat.o(23264);
    }

    public void setCurrentItem(boolean currentItem) {
        AppMethodBeat.i(23265);
        isCurrentItem = currentItem;
        AppMethodBeat.o(23265);
    }

    /**
     * The mask is filled with the parsed color first, so the color shows until Glide draws the
     * cover over it.
     */
    public void setMaskImage(String coverUrl, String defaultColor) {
        AppMethodBeat.i(23270);
        maskImageView.setVisibility(View.VISIBLE);
        maskImageView.setBackgroundColor(ResourceUtils.parseColor(defaultColor));
        GlideApp.with(getContext())
                .load(coverUrl)
                .l()
                .into(maskImageView);
        AppMethodBeat.o(23270);
    }

    public ImageView getMaskImageView() {
        return maskImageView;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Receives onInterceptPlay before each play/pause tap and onPlay after each restart in
     * resetPlayer.
     */
    public void setIPlayCallback(IPlayCallback playCallback) {
        this.playCallback = playCallback;
    }

    public void setShowSameStyle(boolean showSameStyle) {
        AppMethodBeat.i(23265);
        this.showSameStyle = showSameStyle;
        AppMethodBeat.o(23265);
    }

    /**
     * Stored only to be passed to onInterceptPlay.
     */
    public void setPosition(int position) {
        AppMethodBeat.i(23266);
        this.position = position;
        AppMethodBeat.o(23266);
    }
}
