/*
 * A script-callable plugin registered as "ReusableAudioPlayer" that keeps one player controller
 * per string identifier, so several independent players can live in one Doric context. Script must
 * call init with an identifier before any other method with that identifier does anything; play,
 * pause, rate, seekToTime and stop look the controller up and are no-ops when it is absent. The
 * on* methods turn a script callback id into a promise stored on the controller, which the
 * player's listener callbacks later resolve. The nested controller wraps a VideoTextureView and
 * runs a one-second progress timer on the main looper; release tears down one controller and
 * forgets it, while onTearDown tears down all of them.
 */
package com.velvatra.doric.common.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.VideoTextureView;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JavaValue;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.doric.common.utils.Utilities;
import com.velvatra.util.base.ListUtils;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.utils.ThreadMode;

@DoricPlugin(name = "ReusableAudioPlayer")
public class DoricReusableAudioPlayerPlugin extends DoricJavaPlugin {


    /**
     * Keyed by the script-supplied identifier; entries are added only by init and removed only by
     * release.
     */
    private final Map<String, VideoTextureController> audioPlayerMap;

    public DoricReusableAudioPlayerPlugin(DoricContext doricContext) {
        super(doricContext);
        AppMethodBeat.i(39618);
        audioPlayerMap = new ConcurrentHashMap<>();
        AppMethodBeat.o(39618);
    }

    /**
     * Expects params to carry an "identifier" property that is a string.
     */
    private String getIdentifier(JSObject params) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{params}, this, false, 10517, 0);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        AppMethodBeat.i(39619);
        String asString = params.getProperty("identifier").asString().value();
        AppMethodBeat.o(39619);
        return asString;
    }

    /**
     * Returns null both for an empty identifier and for one that init never registered, and every
     * caller treats null as "do nothing".
     */
    private VideoTextureController getVideoController(JSObject params) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{params}, this, false, 10517, 1);
        if (dispatch.isSupported) {
            return (VideoTextureController) dispatch.result;
        }
        AppMethodBeat.i(39621);
        String identifier = getIdentifier(params);
        if (TextUtils.isEmpty(identifier)) {
            AppMethodBeat.o(39621);
            return null;
        }
        VideoTextureController videoTextureController = audioPlayerMap.get(identifier);
        AppMethodBeat.o(39621);
        return videoTextureController;
    }

    /**
     * Creating only when absent makes repeated init calls with the same identifier reuse the
     * existing player instead of replacing it. With an empty identifier the method returns before
     * the promise is resolved.
     */
    @DoricMethod(thread = ThreadMode.UI)
    public void init(JSObject params, DoricPromise promise) {
        if (!PatchDispatcher.dispatch(new Object[]{params, promise}, this, false, 10517, 2).isSupported) {
            AppMethodBeat.i(39622);
            String idendtifier = getIdentifier(params);
            if (TextUtils.isEmpty(idendtifier)) {
                AppMethodBeat.o(39622);
                return;
            }
            VideoTextureController playerController = audioPlayerMap.get(idendtifier);
            if (playerController == null) {
                playerController = new VideoTextureController(getDoricContext().getContext());
                audioPlayerMap.put(idendtifier, playerController);
            }
            promise.resolve();
            AppMethodBeat.o(39622);
        }
    }

    /**
     * An empty url or an unknown identifier skips playback, but the promise still resolves, so
     * script cannot tell the two cases apart from the result.
     */
    @DoricMethod(thread = ThreadMode.UI)
    public void play(JSObject params, DoricPromise promise) {
        if (!PatchDispatcher.dispatch(new Object[]{params, promise}, this, false, 10517, 3).isSupported) {
            AppMethodBeat.i(39624);
            String url = params.getProperty("url").asString().value();
            VideoTextureController playerController = getVideoController(params);
            if (playerController != null && !TextUtils.isEmpty(url)) {
                playerController.play(url);
            }
            promise.resolve();
            AppMethodBeat.o(39624);
        }
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void pause(JSObject params, DoricPromise promise) {
        if (!PatchDispatcher.dispatch(new Object[]{params, promise}, this, false, 10517, 4).isSupported) {
            AppMethodBeat.i(39625);
            VideoTextureController playerController = getVideoController(params);
            if (playerController != null) {
                playerController.pause();
            }
            promise.resolve();
            AppMethodBeat.o(39625);
        }
    }

    /**
     * The "rate" number is forwarded as a float; the controller applies it only in certain player
     * states and otherwise ignores it.
     */
    @DoricMethod(thread = ThreadMode.UI)
    public void rate(JSObject params, DoricPromise promise) {
        if (!PatchDispatcher.dispatch(new Object[]{params, promise}, this, false, 10517, 5).isSupported) {
            AppMethodBeat.i(39626);
            float value = params.getProperty("rate").asNumber().toFloat();
            VideoTextureController playerController = getVideoController(params);
            if (playerController != null) {
                playerController.rate(value);
            }
            promise.resolve();
            AppMethodBeat.o(39626);
        }
    }

    /**
     * "timeInterval" is converted to an int and passed straight to the view's seekTo, which is
     * skipped while the player state is below 3.
     */
    @DoricMethod(thread = ThreadMode.UI)
    public void seekToTime(JSObject params, DoricPromise promise) {
        if (!PatchDispatcher.dispatch(new Object[]{params, promise}, this, false, 10517, 6).isSupported) {
            AppMethodBeat.i(39628);
            int time = params.getProperty("timeInterval").asNumber().toInt();
            VideoTextureController playerController = getVideoController(params);
            if (playerController != null) {
                playerController.seekToTime(time);
            }
            promise.resolve();
            AppMethodBeat.o(39628);
        }
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void stop(JSObject params, DoricPromise promise) {
        if (!PatchDispatcher.dispatch(new Object[]{params, promise}, this, false, 10517, 7).isSupported) {
            AppMethodBeat.i(39629);
            VideoTextureController playerController = getVideoController(params);
            if (playerController != null) {
                playerController.stop();
            }
            promise.resolve();
            AppMethodBeat.o(39629);
        }
    }

    /**
     * "funcId" names the script function to call back; the resulting promise replaces any earlier
     * prepare callback on this controller and is resolved later by the controller's onPrepared
     * listener, not here.
     */
    @DoricMethod(thread = ThreadMode.UI)
    public void onPrepared(JSObject params, DoricPromise promise) {
        if (!PatchDispatcher.dispatch(new Object[]{params, promise}, this, false, 10517, 8).isSupported) {
            AppMethodBeat.i(39630);
            DoricPromise funcPromise = Utilities.obtainDoricPromise(getDoricContext(), params, "funcId");
            VideoTextureController playerController = getVideoController(params);
            if (playerController != null) {
                playerController.onPrepares(funcPromise);
            }
            promise.resolve();
            AppMethodBeat.o(39630);
        }
    }

    /**
     * The stored promise receives a progress fraction between 0 and 1 roughly every second while
     * the timer runs, plus a final 1.0 on completion.
     */
    @DoricMethod(thread = ThreadMode.UI)
    public void onProgress(JSObject params, DoricPromise promise) {
        if (!PatchDispatcher.dispatch(new Object[]{params, promise}, this, false, 10517, 9).isSupported) {
            AppMethodBeat.i(39631);
            DoricPromise funcPromise = Utilities.obtainDoricPromise(getDoricContext(), params, "funcId");
            VideoTextureController playerController = getVideoController(params);
            if (playerController != null) {
                playerController.onProgress(funcPromise);
            }
            promise.resolve();
            AppMethodBeat.o(39631);
        }
    }

    /**
     * The stored promise is resolved with the player's what/extra error codes when the view
     * reports an error.
     */
    @DoricMethod(thread = ThreadMode.UI)
    public void onError(JSObject params, DoricPromise promise) {
        if (!PatchDispatcher.dispatch(new Object[]{params, promise}, this, false, 10517, 10).isSupported) {
            AppMethodBeat.i(39633);
            DoricPromise funcPromise = Utilities.obtainDoricPromise(getDoricContext(), params, "funcId");
            VideoTextureController playerController = getVideoController(params);
            if (playerController != null) {
                playerController.onError(funcPromise);
            }
            promise.resolve();
            AppMethodBeat.o(39633);
        }
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void onComplete(JSObject params, DoricPromise promise) {
        if (!PatchDispatcher.dispatch(new Object[]{params, promise}, this, false, 10517, 12).isSupported) {
            AppMethodBeat.i(39636);
            DoricPromise funcPromise = Utilities.obtainDoricPromise(getDoricContext(), params, "funcId");
            VideoTextureController playerController = getVideoController(params);
            if (playerController != null) {
                playerController.onComplete(funcPromise);
            }
            promise.resolve();
            AppMethodBeat.o(39636);
        }
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void onSeekComplete(JSObject params, DoricPromise promise) {
        if (!PatchDispatcher.dispatch(new Object[]{params, promise}, this, false, 10517, 11).isSupported) {
            AppMethodBeat.i(39635);
            DoricPromise funcPromise = Utilities.obtainDoricPromise(getDoricContext(), params, "funcId");
            VideoTextureController playerController = getVideoController(params);
            if (playerController != null) {
                playerController.onSeekComplete(funcPromise);
            }
            promise.resolve();
            AppMethodBeat.o(39635);
        }
    }

    /**
     * The controller is torn down before its mapping is removed, so later calls with this
     * identifier become no-ops until init is called again.
     */
    @DoricMethod(thread = ThreadMode.UI)
    public void release(JSObject params, DoricPromise promise) {
        if (!PatchDispatcher.dispatch(new Object[]{params, promise}, this, false, 10517, 13).isSupported) {
            AppMethodBeat.i(39638);
            VideoTextureController playerController = getVideoController(params);
            String idendtifier = getIdentifier(params);
            if (playerController != null) {
                playerController.onTearDown();
                audioPlayerMap.remove(idendtifier);
            }
            promise.resolve();
            AppMethodBeat.o(39638);
        }
    }

    /**
     * Every controller in the map is torn down; the map entries themselves are left in place.
     */
    @Override
    public void onTearDown() {
        if (!PatchDispatcher.dispatch(new Object[0], this, false, 10517, 14).isSupported) {
            AppMethodBeat.i(39640);
            super.onTearDown();
            Collection<VideoTextureController> collection = audioPlayerMap.values();
            if (!ListUtils.isEmpty(collection)) {
                for (VideoTextureController playerController : collection) {
                    playerController.onTearDown();
                }
            }
            AppMethodBeat.o(39640);
        }
    }


    /**
     * Bridges one VideoTextureView to script: commands come in through the public methods, and
     * player events come back through the VideoViewListener callbacks, which resolve whichever
     * promises script has registered.
     */
    public static class VideoTextureController implements VideoViewListener {
        private final VideoTextureView videoTextureView;
        /**
         * Each callback promise stays null until script registers it, and every listener callback
         * checks for null before resolving.
         */
        private DoricPromise preparePromise;
        private DoricPromise completePromise;
        private DoricPromise errorPromise;
        private DoricPromise progressPromise;
        private DoricPromise seekCompletePromise;

        /**
         * Bound to the main looper, so the progress timer and its view queries run on the UI
         * thread.
         */
        private final Handler UIHandler = new Handler(Looper.getMainLooper());

        /**
         * Reports position/duration as a fraction, e.g. position 30000 and duration 120000 give
         * 0.25. Nothing is sent while duration is 0 or less, which avoids dividing by zero before
         * the length is known. It always reschedules itself after 1000 ms, so it keeps running
         * until removeCallbacks is called.
         */
        private final Runnable timerRunnable = new Runnable() {
            @Override
            public void run() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 10515, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(39590);
                int duration = videoTextureView.getDuration();
                int position = videoTextureView.getCurrentPosition();
                if (duration > 0 && progressPromise != null) {
                    // Multiplying by 1.0f forces float division; plain int division would report 0
                    // until the very end.
                    progressPromise.resolve(new JavaValue(position * 1.0f / duration));
                }
                UIHandler.postDelayed(timerRunnable, 1000L);
                AppMethodBeat.o(39590);
            }
        };

        /**
         * Registering this object as the listener is what routes prepare, error, seek and
         * completion events into the methods below.
         */
        public VideoTextureController(Context context) {
            AppMethodBeat.i(39592);
            videoTextureView = new VideoTextureView(context);
            MediaPlayer.MediaPlayerOptions options = new MediaPlayer.MediaPlayerOptions();
            videoTextureView.initialize(options);
            videoTextureView.setVideoScalingMode(3);
            videoTextureView.setListener(this);
            AppMethodBeat.o(39592);
        }

        /**
         * Does nothing while already playing. When the player state is 6 it resumes with start()
         * and keeps the current source; in every other state it loads url and prepares
         * asynchronously, so the url argument is ignored on resume.
         */
        public void play(String url) {
            if (PatchDispatcher.dispatch(new Object[]{url}, this, false, 10516, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(39593);
            if (videoTextureView.isPlaying()) {
                AppMethodBeat.o(39593);
                return;
            }
            if (videoTextureView.getPlayerState() == 6) {
                videoTextureView.start();
            } else {
                videoTextureView.setDataSource(url, 3);
                videoTextureView.prepareAsyncToPlay();
            }
            // Removing before posting keeps a single timer chain; without it, each extra play call
            // would start another chain and multiply the progress callbacks.
            UIHandler.removeCallbacks(timerRunnable);
            UIHandler.post(timerRunnable);
            AppMethodBeat.o(39593);
        }

        /**
         * Pausing only when playing means the timer is stopped only on a real pause; calling it in
         * another state leaves both player and timer unchanged.
         */
        public void pause() {
            if (PatchDispatcher.dispatch(new Object[0], this, false, 10516, 1).isSupported) {
                return;
            }
            AppMethodBeat.i(39595);
            if (videoTextureView.isPlaying()) {
                videoTextureView.pause();
                UIHandler.removeCallbacks(timerRunnable);
            }
            AppMethodBeat.o(39595);
        }

        /**
         * The rate is applied only when the player state is between 3 and 8 inclusive; outside
         * that range the call is silently dropped.
         */
        public void rate(float speed) {
            if (PatchDispatcher.dispatch(new Object[]{new Float(speed)}, this, false, 10516, 2).isSupported) {
                return;
            }
            AppMethodBeat.i(39596);
            int status = videoTextureView.getPlayerState();
            if (status >= 3 && status <= 8) {
                videoTextureView.setPlayRate(speed);
            }
            AppMethodBeat.o(39596);
        }

        public void seekToTime(int time) {
            if (PatchDispatcher.dispatch(new Object[]{new Integer(time)}, this, false, 10516, 3).isSupported) {
                return;
            }
            AppMethodBeat.i(39598);
            if (videoTextureView.getPlayerState() >= 3) {
                videoTextureView.seekTo(time);
            }
            AppMethodBeat.o(39598);
        }

        /**
         * The view is stopped but not released, so a later play call on this controller can load
         * the source again.
         */
        public void stop() {
            if (PatchDispatcher.dispatch(new Object[0], this, false, 10516, 4).isSupported) {
                return;
            }
            AppMethodBeat.i(39599);
            videoTextureView.stop(true);
            UIHandler.removeCallbacks(timerRunnable);
            AppMethodBeat.o(39599);
        }

        /**
         * The timer is removed first because its runnable queries the view, which is released
         * right after stopping.
         */
        public void onTearDown() {
            if (PatchDispatcher.dispatch(new Object[0], this, false, 10516, 5).isSupported) {
                return;
            }
            AppMethodBeat.i(39603);
            UIHandler.removeCallbacks(timerRunnable);
            videoTextureView.stop(true);
            videoTextureView.release();
            AppMethodBeat.o(39603);
        }

        /**
         * Each registration overwrites the previous promise, so only the most recently registered
         * callback is notified.
         */
        public void onPrepares(final DoricPromise promise) {
            this.preparePromise = promise;
        }

        public void onProgress(final DoricPromise promise) {
            this.progressPromise = promise;
        }

        public void onError(final DoricPromise promise) {
            this.errorPromise = promise;
        }

        public void onComplete(final DoricPromise promise) {
            this.completePromise = promise;
        }

        public void onSeekComplete(final DoricPromise promise) {
            this.seekCompletePromise = promise;
        }


        /**
         * Resolves with an empty value; script gets only the signal that the seek finished, with
         * no position.
         */
        @Override
        public void OnSeekComplete() {
            if (PatchDispatcher.dispatch(new Object[0], this, false, 10516, 9).isSupported) {
                return;
            }
            AppMethodBeat.i(39612);
            if (seekCompletePromise != null) {
                seekCompletePromise.resolve(new JavaValue());
            }
            AppMethodBeat.o(39612);
        }

        /**
         * Progress reporting stops on error. The error is delivered by resolving, not rejecting,
         * the promise with a JSON object holding what and extra; reject happens only if building
         * that object throws.
         */
        @Override
        public void onError(int what, int extra) {
            if (PatchDispatcher.dispatch(new Object[]{new Integer(what), new Integer(extra)}, this, false, 10516, 7).isSupported) {
                return;
            }
            AppMethodBeat.i(39606);
            UIHandler.removeCallbacks(timerRunnable);
            if (errorPromise != null) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("what", what);
                    jsonObject.put("extra", extra);
                    errorPromise.resolve(new JavaValue(jsonObject));
                } catch (Exception e) {
                    e.printStackTrace();
                    errorPromise.reject(new JavaValue(e.getMessage()));
                }
            }
            AppMethodBeat.o(39606);
        }

        /**
         * Buffering, info and video size events are received but not passed on to script.
         */
        @Override
        public void onBufferingUpdate(int i) {

        }

        /**
         * Stops the view and the timer, then sends a final progress of 1.0 because the last timer
         * tick may have reported less than the full length, and only after that resolves the
         * completion callback.
         */
        @Override
        public void onCompletion() {
            if (PatchDispatcher.dispatch(new Object[0], this, false, 10516, 8).isSupported) {
                return;
            }
            AppMethodBeat.i(39609);
            videoTextureView.stop(true);
            UIHandler.removeCallbacks(timerRunnable);
            if (progressPromise != null) {
                progressPromise.resolve(new JavaValue(1.0));
            }
            if (completePromise != null) {
                completePromise.resolve(new JavaValue());
            }
            AppMethodBeat.o(39609);
        }

        @Override
        public void onInfo(int what, int extra) {
        }

        @Override
        public void onPrepared() {
            if (PatchDispatcher.dispatch(new Object[0], this, false, 10516, 6).isSupported) {
                return;
            }
            AppMethodBeat.i(39604);
            if (preparePromise != null) {
                preparePromise.resolve(new JavaValue());
            }
            AppMethodBeat.o(39604);
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {

        }
    }

}
