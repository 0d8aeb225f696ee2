/*
 * Turns vertical drags on a view into screen-brightness and music-volume changes, acting as the
 * callbacks of a GestureDetector. onDown saves the starting volume and window brightness and
 * clears the mode flags. The first onScroll of a gesture then picks volume or brightness from the
 * finger's horizontal side. Every later onScroll passes the total drag since the down event to
 * adjustBrightness or adjustVolume, which apply the new level and report it to the
 * IGestureListener as a 0–100 value. Each callback first asks PatchDispatcher, and when the result
 * reports isSupported it returns that result and skips its own body.
 */
package com.ixrovio.live.liveroom.common.view.gesture

import android.content.Context
import android.media.AudioManager
import android.os.RemoteException
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.corecontainer.slide.widget.DisplayHelper
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * The constructor takes the context and AudioManager from rootView, and rootView's measured height
 * is the drag length that scales every change.
 */
class AudioGestureListener(private val listener: IGestureListener, private val rootView: View) : GestureDetector.SimpleOnGestureListener() {
    private val context: Context
    /**
     * onDown sets this so that only the first onScroll of a gesture chooses between volume and
     * brightness.
     */
    private var firstScroll = false
    private var adjustVolume = false
    private var adjustBrightness = false
    /**
     * -1 is the window value meaning no brightness override, and adjustBrightness treats it as
     * 0.5.
     */
    private var startBrightness = -1f
    private var startVolume = 0
    private var audioManager: AudioManager? = null


    init {
        AppMethodBeat.i(63190);
        context = rootView.context
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        AppMethodBeat.o(63190);
    }

    override fun onDown(e: MotionEvent): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(e), this, false, 4664, 0)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(63178);
        // These values are the base for every adjustment in this gesture: drag offsets are added
        // to them, not to the current level. Returning true makes the detector keep delivering the
        // rest of the gesture.
        startVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
        // With no activity the start brightness becomes 0 rather than -1.
        startBrightness = DisplayHelper.getActivity(context)?.window?.attributes?.screenBrightness ?: 0f
        firstScroll = true
        adjustBrightness = false
        adjustVolume = false
        AppMethodBeat.o(63178);
        return true
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(e1, e2, distanceX, distanceY), this, false, 4664, 1)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(63179);

        // When gestures are unavailable the scroll is still reported as consumed (true), but
        // nothing changes.
        if (!DisplayHelper.isGestureAvailable(context)) {
            AppMethodBeat.o(63179);
            return true
        }

        if (e1 == null || e2 == null) {
            AppMethodBeat.o(63179);
            return false
        }

        // e1 is the down event, so mOldX - mOldY is the total travel since the touch began. It is
        // positive when the finger moved up, because screen y grows downward.
        val mOldX = e1.y
        val mOldY = e2.y
        if (firstScroll) {
            // Right half of the screen controls the volume, left half the brightness
            if (e2.x > DisplayHelper.getScreenWidth(context) / 2) {
                adjustVolume = true
            } else {
                adjustBrightness = true
            }
            listener.onScrollStart()
            firstScroll = false
        }
        if (adjustBrightness) {
            adjustBrightness(mOldX - mOldY)
        } else {
            adjustVolume(mOldX - mOldY)
        }
        AppMethodBeat.o(63179);
        return true
    }

    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(e), this, false, 4664, 2)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(63182);
        listener.onSingleTap()
        AppMethodBeat.o(63182);
        return true
    }

    /**
     * 调整亮度
     */
    fun adjustBrightness(deltaY: Float) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(deltaY), this, false, 4664, 3).isSupported) {
            return
        }
        AppMethodBeat.i(63183);
        val activity = DisplayHelper.getActivity(context)
        if (activity == null) {
            AppMethodBeat.o(63183);
            return;
        }
        val window = activity.window
        val lp = window.attributes
        if (startBrightness == -1f) {
            startBrightness = 0.5f
        }
        // A drag of half the view's height gives percent 1.0. For example, with height 1000 and a
        // move of 250 px up from start 0.3, brightness is 0.3 + 0.5 = 0.8 and progress is 80.
        val percent = deltaY * 2 / rootView.measuredHeight
        var brightness = startBrightness + 1.0f * percent
        // The result is clamped to 0.01..1, so the floor stays above 0 and reports progress 1.
        if (brightness <= 0) {
            brightness = 0.01f
        }
        if (brightness > 1) {
            brightness = 1f
        }
        val progress = (brightness * 100).toInt()
        lp.screenBrightness = brightness
        window.attributes = lp
        listener.onBrightnessChange(progress)
        AppMethodBeat.o(63183);
    }


    /**
     * 调整音量
     */
    fun adjustVolume(deltaY: Float) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(deltaY), this, false, 4664, 4).isSupported) {
            return
        }
        AppMethodBeat.i(63187);
        try {
            val maxstreamVolume = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            val percent = deltaY * 2 / rootView.measuredHeight
            // Example: with max 15 and start 5, a drag up by a quarter of the height gives percent
            // 0.5, so 5 + 7.5 = 12.5, which is within 0..15. The stream is set to 12 and progress
            // is 12.5 / 15 * 100 = 83.
            var volumeValue = startVolume + maxstreamVolume!! * percent
            if (volumeValue > maxstreamVolume) {
                volumeValue = maxstreamVolume.toFloat()
            }
            if (volumeValue < 0) {
                volumeValue = 0f
            }
            val progress = (volumeValue / maxstreamVolume * 100).toInt()
            // Flag 0 sets the volume without asking the system to show its own volume panel.
            audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, volumeValue.toInt(), 0)
            listener.onVolumeChange(progress)
        } catch (e: RemoteException) {
            Log.d("AudioGestureListener", e.message.toString())
        }

        AppMethodBeat.o(63187);
    }
}
