/*
 * Shows a single video, named by the videoUrl extra, in a looping VideoTextureView. onCreate fills
 * videoUrl through ARouter injection, and initView then configures the player, registers a
 * listener and starts asynchronous preparation. The listener's onPrepared starts playback once
 * preparation ends. onDestroy releases the player and lets the screen sleep again.
 */
package com.velvatra.android.luxalbum.video;

import android.os.Bundle;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.VideoTextureView;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.R2;
import com.velvatra.avenger.base.PatchDispatcher;

@Route(path = "/luxalbum/publish")
public class VideoPunlishActivity extends BaseAppCompatActivity {

    @BindView(R2.id.video)
    VideoTextureView videoTextureView;

    /**
     * Filled from the "videoUrl" intent extra by the injector called in onCreate, then handed to
     * setDataSource in initView.
     */
    @Autowired(name = "videoUrl")
    public String videoUrl;


    @Override
    public int getLayoutId() {
        return R.layout.luxalbum_activity_video_publish;
    }

    @Override
    public void initView() {
        // When PatchDispatcher reports this call as supported, the method returns without setting
        // up the player at all.
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14714, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(9154);
        MediaPlayer.MediaPlayerOptions options = new MediaPlayer.MediaPlayerOptions();
        options.isUseNewPrivateMediaPlayerCore = true;
        videoTextureView.initialize(options);
        videoTextureView.setVideoScalingMode(1);
        videoTextureView.setListener(new VideoViewListener() {

            @Override
            public void OnSeekComplete() {

            }

            @Override
            public void onBufferingUpdate(int percent) {

            }

            @Override
            public void onCompletion() {

            }

            @Override
            public void onError(int what, int extra) {


            }

            @Override
            public void onInfo(int what, int extra) {
                if (PatchDispatcher.dispatch(new Object[]{new Integer(what), new Integer(extra)}, this, false, 14713, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(9148);
                if (what == 401) {
                } else if (what == 402) {

                } else if (what == 403) {
                    // Code 403 posts the Runnable from onVideoRenderStart to the view's queue, but
                    // only while the outer activity still holds a non-null view.
                    View textureView = VideoPunlishActivity.this.videoTextureView;
                    if (textureView != null) {
                        textureView.post(VideoPunlishActivity.this.onVideoRenderStart());
                    }
                }
                AppMethodBeat.o(9148);

            }

            // Ends the sequence begun by prepareAsync in initView: once the player is prepared it
            // starts playback, skipping this when the view field is already null.
            @Override
            public void onPrepared() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 14713, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(9146);
                if (videoTextureView != null) {
                    videoTextureView.start();
                }
                AppMethodBeat.o(9146);

            }

            @Override
            public void onVideoSizeChanged(int width, int height) {

            }

        });
        // Keeps the display awake during playback until onDestroy turns it off, and looping
        // restarts the video at its end instead of stopping.
        videoTextureView.setKeepScreenOn(true);
        videoTextureView.setLooping(true);
        // Sets the source and prepares only when nothing is playing yet, so a repeated call does
        // not restart a running video.
        if (!videoTextureView.isPlaying()) {
            videoTextureView.setDataSource(videoUrl, 3);
            videoTextureView.prepareAsync();
        }
        AppMethodBeat.o(9154);

    }
    private Runnable onVideoRenderStart() {
        return new Runnable() {
            @Override
            public void run() {
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 14714, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(9151);
        // Injects before super.onCreate so that videoUrl already holds the intent extra ahead of
        // any work done during base creation.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        AppMethodBeat.o(9151);

    }


    @Override
    public void onDestroy() {
        // Turns keep-screen-on off and releases the player before the base teardown; the null
        // check covers a view that was never bound.
        if (videoTextureView != null) {
            videoTextureView.setKeepScreenOn(false);
            videoTextureView.release();
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 14714, 2).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);

    }
}
