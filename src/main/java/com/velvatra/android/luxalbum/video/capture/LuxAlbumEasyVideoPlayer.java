/*
 * Builds a VideoView, a centred play button and a bottom SeekBar in code and wires them together.
 * setSource loads a Uri and clears prepared; the prepared listener sets it, sizes the seek bar and
 * tells the callback. start hides the button and starts progressUpdater, which copies the position
 * into the seek bar every 100 ms while playing, and drags on the bar seek the video once it is
 * prepared. Completion, pause and stop show the play button again, and player errors reach the
 * callback as an Exception.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.VideoView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * Plays one video (a VideoView) with a centred play button and a seek bar, and reports its
 * events to an EasyVideoCallback.
 */
public class LuxAlbumEasyVideoPlayer extends FrameLayout {
    private final VideoView videoView;
    private final ImageView playButton;
    private final SeekBar seekBar;
    private EasyVideoCallback callback;
    private Uri source;
    /**
     * True from onPrepared until the next setSource; seeking from the bar, getDuration and the
     * updater's reads depend on it.
     */
    private boolean prepared;
    /**
     * Reschedules itself only while the video plays, so the loop ends on its own after a pause or
     * completion; start posts it and refresh runs it once.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (prepared) {
                seekBar.setMax(videoView.getDuration());
                seekBar.setProgress(videoView.getCurrentPosition());
            }
            if (videoView.isPlaying()) {
                postDelayed(this, 100);
            }
        }
    };

    public LuxAlbumEasyVideoPlayer(Context context) {
        this(context, null);
    }

    public LuxAlbumEasyVideoPlayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        playButton = new ImageView(context);
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        seekBar = new SeekBar(context);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // The updater's own setProgress calls also land here; the fromUser check keeps
                // them from seeking the video back to the position just read.
                if (fromUser && prepared) {
                    videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                seekBar.setMax(videoView.getDuration());
                if (callback != null) {
                    callback.onPrepared(LuxAlbumEasyVideoPlayer.this);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playButton.setVisibility(VISIBLE);
                if (callback != null) {
                    callback.onCompletion(LuxAlbumEasyVideoPlayer.this);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (callback != null) {
                    callback.onError(LuxAlbumEasyVideoPlayer.this, new Exception("MediaPlayer error " + what + ", " + extra));
                }
                // Returning true marks the error handled, so VideoView neither shows its own error
                // dialog nor calls the completion listener.
                return true;
            }
        });
    }

    public void setCallback(EasyVideoCallback callback) {
        this.callback = callback;
    }

    public void setThemeColor(int color) {
        setBackgroundColor(color);
    }

    public void setPlayDrawableRes(@DrawableRes int res) {
        playButton.setImageResource(res);
    }

    public void setSeekBarDrawables(@DrawableRes int thumb, @DrawableRes int progress) {
        seekBar.setThumb(ContextCompat.getDrawable(getContext(), thumb));
        seekBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), progress));
    }

    public void setSource(Uri source) {
        this.source = source;
        // Until the new video is prepared, getDuration returns -1 and bar drags do not seek.
        prepared = false;
        if (callback != null) {
            // onPreparing fires before the Uri is handed to the VideoView.
            callback.onPreparing(this);
        }
        videoView.setVideoURI(source);
    }

    public Uri getSource() {
        return source;
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void start() {
        videoView.start();
        playButton.setVisibility(GONE);
        post(progressUpdater);
        if (callback != null) {
            callback.onStarted(this);
        }
    }

    public void pause() {
        videoView.pause();
        playButton.setVisibility(VISIBLE);
        if (callback != null) {
            callback.onPaused(this);
        }
    }

    /**
     * Unlike pause, stop sends no callback; it rewinds to 0 and clears the bar.
     */
    public void stop() {
        videoView.pause();
        videoView.seekTo(0);
        seekBar.setProgress(0);
        playButton.setVisibility(VISIBLE);
    }

    /**
     * Shows the current frame again, e.g. when the screen comes back.
     */
    public void refresh() {
        // The source is loaded again only if it never finished preparing.
        if (source != null && !prepared) {
            videoView.setVideoURI(source);
        }
        // Seeking to the current position makes the VideoView draw that frame again.
        videoView.seekTo(videoView.getCurrentPosition());
        progressUpdater.run();
    }

    /** Length in ms, or -1 before the video is prepared. */
    public int getDuration() {
        // For example, right after setSource this returns -1 even though a source is set.
        return prepared ? videoView.getDuration() : -1;
    }
}
