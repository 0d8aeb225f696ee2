/*
 * Exposes a per-URL audio player to Doric scripts under the name yppAudioPlayer. Every bridge call
 * reads a url property and looks up a VideoTextureController in a concurrent map keyed by that
 * url. play and the callback registrations create the controller when it is absent. Scripts
 * register callback ids for prepared, progress, completion, seek and error events, then call play.
 * Player listener events and a one-second timer on the main looper resolve those promises. Most
 * methods first ask PatchDispatcher and run their own body only when the dispatch result is not
 * supported.
 */
package com.velvatra.doric.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.VideoTextureView;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.github.pengfeizhou.jscore.JavaValue;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.base.ListUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.utils.ThreadMode;

@DoricPlugin(
        name = "yppAudioPlayer"
)
public class DoricAudioPlayerPlugin extends DoricJavaPlugin {
    /**
     * One controller per url string, so two calls with the same url share one player and distinct
     * urls get independent players.
     */
    private final Map<String, VideoTextureController> audioPlayerMap;

    public DoricAudioPlayerPlugin(DoricContext doricContext) {
        super(doricContext);
        AppMethodBeat.i(36533);
        this.audioPlayerMap = new ConcurrentHashMap();
        AppMethodBeat.o(36533);
    }

    /**
     * Turns the string stored under key into a promise bound to that callback id. It returns null
     * when the property is missing, is not a string, or is empty, so callers skip registration.
     * When the dispatcher handles the call, its result is returned instead.
     */
    private DoricPromise obtainExposurePromise(JSObject params, String key) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{params, key}, this, false, 10392, 11);
        if (patch.isSupported) {
            return (DoricPromise)patch.result;
        } else {
            AppMethodBeat.i(36548);
            JSValue value = params.getProperty(key);
            DoricPromise promise = null;
            if (value != null && value.isString()) {
                String funcId = value.asString().value();
                if (!TextUtils.isEmpty(funcId)) {
                    promise = new DoricPromise(this.getDoricContext(), funcId);
                }
            }

            AppMethodBeat.o(36548);
            return promise;
        }
    }

    /**
     * Registers the completion callback from funcId. The controller is created here if absent, so
     * callbacks can be set before play. A later call replaces the promise registered before it,
     * and a missing funcId leaves the old one in place.
     */
    @DoricMethod(
            thread = ThreadMode.UI
    )
    public void onComplete(JSObject params, DoricPromise promise) {
        if (!PatchDispatcher.dispatch(new Object[]{params, promise}, this, false, 10392, 9).isSupported) {
            AppMethodBeat.i(36546);
            DoricPromise callbackPromise = this.obtainExposurePromise(params, "funcId");
            String url = params.getProperty("url").asString().value();
            DoricAudioPlayerPlugin.VideoTextureController controller = this.audioPlayerMap.get(url);
            if (controller == null) {
                controller = new DoricAudioPlayerPlugin.VideoTextureController(this.getDoricContext().getContext());
                this.audioPlayerMap.put(url, controller);
            }

            if (callbackPromise != null) {
                controller.onComplete(callbackPromise);
            }

            AppMethodBeat.o(36546);
        }
    }

    /**
     * Same lookup-or-create flow as onComplete, storing the funcId callback as the error listener;
     * it later receives a JSON object with what and extra.
     */
    @DoricMethod(
            thread = ThreadMode.UI
    )
    public void onError(JSObject params, DoricPromise promise) {
        if (!PatchDispatcher.dispatch(new Object[]{params, promise}, this, false, 10392, 7).isSupported) {
            AppMethodBeat.i(36544);
            DoricPromise callbackPromise = this.obtainExposurePromise(params, "funcId");
            String url = params.getProperty("url").asString().value();
            DoricAudioPlayerPlugin.VideoTextureController controller = this.audioPlayerMap.get(url);
            if (controller == null) {
                controller = new DoricAudioPlayerPlugin.VideoTextureController(this.getDoricContext().getContext());
                this.audioPlayerMap.put(url, controller);
            }

            if (callbackPromise != null) {
                controller.onError(callbackPromise);
            }

            AppMethodBeat.o(36544);
        }
    }

    /**
     * Stores the prepared callback, which is resolved with no value once asynchronous preparation
     * finishes.
     */
    @DoricMethod(
            thread = ThreadMode.UI
    )
    public void onPrepared(JSObject params, DoricPromise promise) {
        if (!PatchDispatcher.dispatch(new Object[]{params, promise}, this, false, 10392, 5).isSupported) {
            AppMethodBeat.i(36542);
            DoricPromise callbackPromise = this.obtainExposurePromise(params, "funcId");
            String url = params.getProperty("url").asString().value();
            DoricAudioPlayerPlugin.VideoTextureController controller = this.audioPlayerMap.get(url);
            if (controller == null) {
                controller = new DoricAudioPlayerPlugin.VideoTextureController(this.getDoricContext().getContext());
                this.audioPlayerMap.put(url, controller);
            }

            if (callbackPromise != null) {
                controller.onPrepares(callbackPromise);
            }

            AppMethodBeat.o(36542);
        }
    }

    /**
     * Stores the progress callback that the timer resolves about once a second with a fraction
     * between 0 and 1.
     */
    @DoricMethod(
            thread = ThreadMode.UI
    )
    public void onProgress(JSObject params, DoricPromise promise) {
        if (!PatchDispatcher.dispatch(new Object[]{params, promise}, this, false, 10392, 6).isSupported) {
            AppMethodBeat.i(36543);
            DoricPromise callbackPromise = this.obtainExposurePromise(params, "funcId");
            String url = params.getProperty("url").asString().value();
            DoricAudioPlayerPlugin.VideoTextureController controller = this.audioPlayerMap.get(url);
            if (controller == null) {
                controller = new DoricAudioPlayerPlugin.VideoTextureController(this.getDoricContext().getContext());
                this.audioPlayerMap.put(url, controller);
            }

            if (callbackPromise != null) {
                controller.onProgress(callbackPromise);
            }

            AppMethodBeat.o(36543);
        }
    }

    /**
     * Stores the seek callback, which is resolved with no value after the player reports a
     * finished seek.
     */
    @DoricMethod(
            thread = ThreadMode.UI
    )
    public void onSeekComplete(JSObject params, DoricPromise promise) {
        if (!PatchDispatcher.dispatch(new Object[]{params, promise}, this, false, 10392, 8).isSupported) {
            AppMethodBeat.i(36545);
            DoricPromise callbackPromise = this.obtainExposurePromise(params, "funcId");
            String url = params.getProperty("url").asString().value();
            DoricAudioPlayerPlugin.VideoTextureController controller = this.audioPlayerMap.get(url);
            if (controller == null) {
                controller = new DoricAudioPlayerPlugin.VideoTextureController(this.getDoricContext().getContext());
                this.audioPlayerMap.put(url, controller);
            }

            if (callbackPromise != null) {
                controller.onSeekComplete(callbackPromise);
            }

            AppMethodBeat.o(36545);
        }
    }

    /**
     * Runs the base teardown first, then stops the timer and releases the player of every
     * controller in the map.
     */
    @Override
    public void onTearDown() {
        if (!PatchDispatcher.dispatch(new Object[0], this, false, 10392, 10).isSupported) {
            AppMethodBeat.i(36547);
            super.onTearDown();
            Collection<VideoTextureController> controllers = this.audioPlayerMap.values();
            if (!ListUtils.isEmpty(controllers)) {
                Iterator<VideoTextureController> iterator = controllers.iterator();

                while(iterator.hasNext()) {
                    VideoTextureController controller = iterator.next();
                    controller.onTearDown();
                }
            }

            AppMethodBeat.o(36547);
        }
    }

    /**
     * Pauses only an existing controller for the url; an unknown url does nothing.
     */
    @DoricMethod(
            thread = ThreadMode.UI
    )
    public void pause(JSObject params, DoricPromise promise) {
        if (!PatchDispatcher.dispatch(new Object[]{params, promise}, this, false, 10392, 1).isSupported) {
            AppMethodBeat.i(36537);
            String url = params.getProperty("url").asString().value();
            DoricAudioPlayerPlugin.VideoTextureController controller = this.audioPlayerMap.get(url);
            if (controller != null) {
                controller.pause();
            }

            AppMethodBeat.o(36537);
        }
    }

    /**
     * Apart from the callback registrations, this is the only call that creates a controller. The
     * controller's play decides between resuming and preparing from the url.
     */
    @DoricMethod(
            thread = ThreadMode.UI
    )
    public void play(JSObject params, DoricPromise promise) {
        if (!PatchDispatcher.dispatch(new Object[]{params, promise}, this, false, 10392, 0).isSupported) {
            AppMethodBeat.i(36535);
            String url = params.getProperty("url").asString().value();
            DoricAudioPlayerPlugin.VideoTextureController controller = this.audioPlayerMap.get(url);
            if (controller == null) {
                controller = new DoricAudioPlayerPlugin.VideoTextureController(this.getDoricContext().getContext());
                this.audioPlayerMap.put(url, controller);
            }

            controller.play(url);
            AppMethodBeat.o(36535);
        }
    }

    /**
     * Reads rate as a float and forwards it only to an existing controller, which may still ignore
     * it depending on the player state.
     */
    @DoricMethod(
            thread = ThreadMode.UI
    )
    public void rate(JSObject params, DoricPromise promise) {
        if (!PatchDispatcher.dispatch(new Object[]{params, promise}, this, false, 10392, 2).isSupported) {
            AppMethodBeat.i(36538);
            String url = params.getProperty("url").asString().value();
            float rate = params.getProperty("rate").asNumber().toFloat();
            DoricAudioPlayerPlugin.VideoTextureController controller = this.audioPlayerMap.get(url);
            if (controller != null) {
                controller.rate(rate);
            }

            AppMethodBeat.o(36538);
        }
    }

    @DoricMethod(
            thread = ThreadMode.UI
    )
    public void seekToTime(JSObject params, DoricPromise promise) {
        // timeInterval is read as an int and passed unchanged to the controller's seekTo; unknown
        // urls are ignored.
        if (!PatchDispatcher.dispatch(new Object[]{params, promise}, this, false, 10392, 3).isSupported) {
            AppMethodBeat.i(36539);
            String url = params.getProperty("url").asString().value();
            int timeInterval = params.getProperty("timeInterval").asNumber().toInt();
            DoricAudioPlayerPlugin.VideoTextureController controller = this.audioPlayerMap.get(url);
            if (controller != null) {
                controller.seekToTime(timeInterval);
            }

            AppMethodBeat.o(36539);
        }
    }

    /**
     * Stops an existing controller; the controller stays in the map and can be played again.
     */
    @DoricMethod(
            thread = ThreadMode.UI
    )
    public void stop(JSObject params, DoricPromise promise) {
        if (!PatchDispatcher.dispatch(new Object[]{params, promise}, this, false, 10392, 4).isSupported) {
            AppMethodBeat.i(36540);
            String url = params.getProperty("url").asString().value();
            DoricAudioPlayerPlugin.VideoTextureController controller = this.audioPlayerMap.get(url);
            if (controller != null) {
                controller.stop();
            }

            AppMethodBeat.o(36540);
        }
    }

    /**
     * Wraps one VideoTextureView, holds the registered callback promises and drives the progress
     * timer. It is its own VideoViewListener, so player events arrive in the OnSeekComplete,
     * onPrepared, onCompletion and onError overrides. Buffering, info and size events are ignored.
     */
    public static class VideoTextureController implements VideoViewListener {
        private final VideoTextureView videoTextureView;
        private final Handler UIHandler;
        private final Runnable timerRunnable;
        private DoricPromise preparePromise;
        private DoricPromise errorPromise;
        private DoricPromise progressPromise;
        private DoricPromise completePromise;
        private DoricPromise seekCompletePromise;
        /**
         * True between prepareAsyncToPlay and onPrepared, stop or onError. play checks it, so a
         * second play during preparation does not reset the data source.
         */
        private boolean preparing;

        public VideoTextureController(Context context) {
            AppMethodBeat.i(36512);
            // The handler is bound to the main looper, so the timer and its reposts run on the UI
            // thread whichever thread posts them.
            this.UIHandler = new Handler(Looper.getMainLooper());
            // Reports the playback progress once a second while playing.
            this.timerRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!PatchDispatcher.dispatch(new Object[0], this, false, 10390, 0).isSupported) {
                        AppMethodBeat.i(36510);
                        int duration = VideoTextureController.this.videoTextureView.getDuration();
                        int currentPosition = VideoTextureController.this.videoTextureView.getCurrentPosition();
                        // Progress is position divided by duration; for example, 30000 of 120000
                        // gives 0.25. The duration check avoids dividing by zero before a length
                        // is known, while the loop keeps running.
                        if (duration > 0 && VideoTextureController.this.progressPromise != null) {
                            VideoTextureController.this.progressPromise.resolve(new JavaValue(currentPosition * 1.0F / duration));
                        }

                        // Reposts itself every 1000 ms. The loop ends only when pause, stop,
                        // completion, error or teardown removes the pending callback.
                        VideoTextureController.this.UIHandler.postDelayed(VideoTextureController.this.timerRunnable, 1000L);
                        AppMethodBeat.o(36510);
                    }
                }
            };
            this.videoTextureView = new VideoTextureView(context);
            this.videoTextureView.initialize(new MediaPlayer.MediaPlayerOptions());
            this.videoTextureView.setVideoScalingMode(3);
            this.videoTextureView.setListener(this);
            AppMethodBeat.o(36512);
        }

        /**
         * Resolves the seek callback with an empty value; nothing happens when none is registered.
         */
        @Override
        public void OnSeekComplete() {
            if (!PatchDispatcher.dispatch(new Object[0], this, false, 10391, 9).isSupported) {
                AppMethodBeat.i(36531);
                if (this.seekCompletePromise != null) {
                    this.seekCompletePromise.resolve(new JavaValue());
                }

                AppMethodBeat.o(36531);
            }
        }

        @Override
        public void onBufferingUpdate(int percent) {
        }

        public void onComplete(DoricPromise completePromise) {
            this.completePromise = completePromise;
        }

        /**
         * Stops the player and the timer before notifying. It then sends a final progress of 1.0,
         * so the listener ends at full progress even if the last tick reported, say, 0.98. Last,
         * it resolves the completion callback.
         */
        @Override
        public void onCompletion() {
            if (!PatchDispatcher.dispatch(new Object[0], this, false, 10391, 8).isSupported) {
                AppMethodBeat.i(36530);
                this.videoTextureView.stop(true);
                this.UIHandler.removeCallbacks(this.timerRunnable);
                if (this.progressPromise != null) {
                    this.progressPromise.resolve(new JavaValue(1.0D));
                }

                if (this.completePromise != null) {
                    this.completePromise.resolve(new JavaValue());
                }

                AppMethodBeat.o(36530);
            }
        }

        public void onError(DoricPromise errorPromise) {
            this.errorPromise = errorPromise;
        }

        @Override
        public void onInfo(int what, int extra) {
        }

        /**
         * Clears preparing so a later play is no longer blocked, then resolves the prepared
         * callback.
         */
        @Override
        public void onPrepared() {
            if (!PatchDispatcher.dispatch(new Object[0], this, false, 10391, 6).isSupported) {
                AppMethodBeat.i(36528);
                this.preparing = false;
                if (this.preparePromise != null) {
                    this.preparePromise.resolve(new JavaValue());
                }

                AppMethodBeat.o(36528);
            }
        }

        public void onPrepares(DoricPromise preparePromise) {
            this.preparePromise = preparePromise;
        }

        public void onProgress(DoricPromise progressPromise) {
            this.progressPromise = progressPromise;
        }

        public void onSeekComplete(DoricPromise seekCompletePromise) {
            this.seekCompletePromise = seekCompletePromise;
        }

        /**
         * Removes the timer first so no tick reads the view after release, then stops and releases
         * the player.
         */
        public void onTearDown() {
            if (!PatchDispatcher.dispatch(new Object[0], this, false, 10391, 5).isSupported) {
                AppMethodBeat.i(36527);
                this.UIHandler.removeCallbacks(this.timerRunnable);
                this.videoTextureView.stop(true);
                this.videoTextureView.release();
                AppMethodBeat.o(36527);
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
        }

        /**
         * Acts only while playing; pausing during preparation or after stop leaves the timer
         * untouched.
         */
        public void pause() {
            if (!PatchDispatcher.dispatch(new Object[0], this, false, 10391, 1).isSupported) {
                AppMethodBeat.i(36514);
                if (this.videoTextureView.isPlaying()) {
                    this.videoTextureView.pause();
                    this.UIHandler.removeCallbacks(this.timerRunnable);
                }

                AppMethodBeat.o(36514);
            }
        }

        public void play(String url) {
            if (!PatchDispatcher.dispatch(new Object[]{url}, this, false, 10391, 0).isSupported) {
                AppMethodBeat.i(36513);
                // Returning early while already playing or preparing keeps a second timer loop
                // from being posted.
                if (this.videoTextureView.isPlaying() || this.preparing) {
                    AppMethodBeat.o(36513);
                } else {
                    // State 6 resumes the existing source with start. Any other state loads url
                    // again and prepares asynchronously, setting preparing so repeated play calls
                    // wait for onPrepared.
                    if (this.videoTextureView.getPlayerState() == 6) {
                        this.videoTextureView.start();
                    } else {
                        this.videoTextureView.setDataSource(url, 3);
                        this.preparing = true;
                        this.videoTextureView.prepareAsyncToPlay();
                    }

                    // Posting runs the first tick right away; the runnable then reposts itself
                    // each second.
                    this.UIHandler.post(this.timerRunnable);
                    AppMethodBeat.o(36513);
                }
            }
        }

        public void rate(float rate) {
            if (!PatchDispatcher.dispatch(new Object[]{new Float(rate)}, this, false, 10391, 2).isSupported) {
                AppMethodBeat.i(36517);
                int playerState = this.videoTextureView.getPlayerState();
                // Applied only for player states 3 through 8 inclusive. For example, a state of 2
                // or 9 drops the requested rate without error.
                if (playerState >= 3 && playerState <= 8) {
                    this.videoTextureView.setPlayRate(rate);
                }

                AppMethodBeat.o(36517);
            }
        }

        public void seekToTime(int time) {
            if (!PatchDispatcher.dispatch(new Object[]{new Integer(time)}, this, false, 10391, 3).isSupported) {
                AppMethodBeat.i(36519);
                // Seeks only when the player state is at least 3; lower states ignore the request.
                if (this.videoTextureView.getPlayerState() >= 3) {
                    this.videoTextureView.seekTo(time);
                }

                AppMethodBeat.o(36519);
            }
        }

        public void stop() {
            if (!PatchDispatcher.dispatch(new Object[0], this, false, 10391, 4).isSupported) {
                AppMethodBeat.i(36522);
                // Resetting preparing means a play issued after stopping during preparation starts
                // a fresh prepare instead of returning early.
                this.preparing = false;
                this.videoTextureView.stop(true);
                this.UIHandler.removeCallbacks(this.timerRunnable);
                AppMethodBeat.o(36522);
            }
        }

        /**
         * Stops the timer and clears preparing so play can retry, then reports what and extra as a
         * JSON object. If building that object throws, the error callback is rejected with the
         * exception message instead.
         */
        @Override
        public void onError(int what, int extra) {
            if (!PatchDispatcher.dispatch(new Object[]{new Integer(what), new Integer(extra)}, this, false, 10391, 7).isSupported) {
                AppMethodBeat.i(36529);
                this.UIHandler.removeCallbacks(this.timerRunnable);
                this.preparing = false;
                if (this.errorPromise != null) {
                    try {
                        JSONObject error = new JSONObject();
                        error.put("what", what);
                        error.put("extra", extra);
                        this.errorPromise.resolve(new JavaValue(error));
                    } catch (Exception e) {
                        e.printStackTrace();
                        this.errorPromise.reject(new JavaValue(e.getMessage()));
                    }
                }

                AppMethodBeat.o(36529);
            }
        }
    }
}
