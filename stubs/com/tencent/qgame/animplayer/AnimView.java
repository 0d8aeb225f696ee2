// Stand-in for the VAP animation player's AnimView: plays the video file with the platform MediaPlayer on a TextureView (the alpha-channel compositing is not rebuilt).
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.util.ScaleType;

import java.io.File;

/**
 * Plays the file with MediaPlayer once the TextureView surface exists, and counts completions
 * against the loop count before calling onVideoComplete. Unlike VAP, which calls
 * onVideoConfigReady before playing and onVideoRender for each frame, this stub calls neither. Its
 * prepare() also runs on the calling thread, where VAP decodes on threads of its own.
 */
public class AnimView extends FrameLayout implements TextureView.SurfaceTextureListener {

    private final TextureView textureView;
    private MediaPlayer player;
    private IAnimListener animListener;
    private ScaleType scaleType = ScaleType.FIT_XY;
    private File pendingFile;
    private boolean mute;
    private int loop = 1;
    private int played;

    public AnimView(Context context) {
        this(context, null);
    }

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        if (player != null) {
            player.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        }
    }

    /** How many times the animation plays before onVideoComplete. */
    public void setLoop(int loop) {
        this.loop = loop;
    }

    public void setAnimListener(IAnimListener animListener) {
        this.animListener = animListener;
    }

    public boolean isRunning() {
        return player != null || pendingFile != null;
    }

    /** Plays at once when the surface is ready, otherwise as soon as it is. */
    public void startPlay(File file) {
        stopPlay();
        pendingFile = file;
        played = 0;
        if (textureView.isAvailable()) {
            play(textureView.getSurfaceTexture());
        }
    }

    public void stopPlay() {
        pendingFile = null;
        if (player != null) {
            player.release();
            player = null;
            if (animListener != null) {
                animListener.onVideoDestroy();
            }
        }
    }

    private void play(SurfaceTexture texture) {
        File file = pendingFile;
        pendingFile = null;
        if (file == null) {
            return;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        try {
            mediaPlayer.setDataSource(file.getPath());
            mediaPlayer.setSurface(new Surface(texture));
            setMute(mute);
            mediaPlayer.setOnCompletionListener(mp -> {
                if (++played < loop) {
                    mp.start();
                } else {
                    stopPlay();
                    if (animListener != null) {
                        animListener.onVideoComplete();
                    }
                }
            });
            mediaPlayer.prepare();
            applyScale(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
            mediaPlayer.start();
            if (animListener != null) {
                animListener.onVideoStart();
            }
        } catch (Exception e) {
            stopPlay();
            if (animListener != null) {
                animListener.onFailed(-1, e.getMessage());
            }
        }
    }

    /** FIT_XY stretches; CENTER_CROP fills and crops; FIT_CENTER fits whole, centred. */
    private void applyScale(int videoWidth, int videoHeight) {
        int w = getWidth();
        int h = getHeight();
        if (videoWidth <= 0 || videoHeight <= 0 || w <= 0 || h <= 0 || scaleType == ScaleType.FIT_XY) {
            return;
        }
        float ratio = (float) videoWidth / videoHeight * h / w;
        float sx = 1f;
        float sy = 1f;
        if ((ratio > 1f) == (scaleType == ScaleType.CENTER_CROP)) {
            sx = ratio;
        } else {
            sy = 1f / ratio;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(sx, sy, w / 2f, h / 2f);
        textureView.setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        play(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        stopPlay();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
