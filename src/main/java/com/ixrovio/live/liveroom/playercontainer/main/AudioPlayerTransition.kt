/*
 * Shows an overlay with a circular avatar, a name and an animated loading image, then hides
 * itself. showAudioInfo fills the views, makes the overlay visible and schedules hideRunnable for
 * 10 seconds later. hideDelayed either reposts that runnable or at once clears the loading image
 * and sets GONE. hideRunnable and hide both end in hideDelayed with no delay, and detaching from
 * the window drops any pending runnable. Child views are found once through findCachedView and
 * kept in a map.
 */
package com.ixrovio.live.liveroom.playercontainer.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher

class AudioPlayerTransition @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        AppMethodBeat.i(102665)
        LayoutInflater.from(context)
            .inflate(R.layout.live_layout_audio_player_transition, this, true)
        // Swallow clicks so they do not reach views underneath
        setOnClickListener { }
        // Starts invisible, so it keeps its layout space but shows nothing until showAudioInfo;
        // hideDelayed later uses GONE instead.
        visibility = INVISIBLE
        AppMethodBeat.o(102665)
    }

    private val hideRunnable = object : Runnable {
        override fun run() {
            PatchDispatcher.dispatch(arrayOf(), this, false, 7218, 0).apply {
                if (isSupported) {
                    return
                };
            }
            AppMethodBeat.i(102658)
            hideDelayed()
            AppMethodBeat.o(102658)
        }
    }

    /**
     * Created lazily and keyed by view id; a null from findViewById is stored, but a null entry is
     * looked up again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    private fun <V : View> findCachedView(idRes: Int): V {
        PatchDispatcher.dispatch(arrayOf(idRes), this, false, 7219, 4).apply {
            if (isSupported) {
                return result as V
            };
        }
        AppMethodBeat.i(102667)
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cacheView: View? = viewCache!![idRes]
        if (cacheView == null) {
            cacheView = findViewById(idRes)
            viewCache!![idRes] = cacheView
        }
        AppMethodBeat.o(102667)
        return cacheView as V
    }

    fun hide() {
        PatchDispatcher.dispatch(arrayOf(), this, false, 7219, 0).apply {
            if (isSupported) {
                return
            };
        }
        AppMethodBeat.i(102659)
        hideDelayed()
        AppMethodBeat.o(102659)
    }

    fun showAudioInfo(avatar: String, name: String) {
        PatchDispatcher.dispatch(arrayOf(avatar, name), this, false, 7219, 1).apply {
            if (isSupported) {
                return
            };
        }
        AppMethodBeat.i(102660)
        val ivAudioLoading = findCachedView<YppImageView>(R.id.ivAudioLoading)
        // Clears the previous animation before the new avatar and name load; the same view is
        // fetched from the cache again below.
        ivAudioLoading.setImageDrawable(null)

        findCachedView<YppImageView>(R.id.ivAudioAvatar).setCircleType(1).loadString(avatar)
        findCachedView<TextView>(R.id.tvAudioName).text = name

        findCachedView<YppImageView>(R.id.ivAudioLoading).loadResourceId(R.raw.live_sequence_audio_loading)
        // Removing first means repeated calls restart the 10000 ms timer instead of stacking
        // hides; handler is null while the view is not attached, and then no hide is scheduled.
        handler?.removeCallbacks(hideRunnable)
        handler?.postDelayed(hideRunnable, 10000)
        visibility = VISIBLE
        AppMethodBeat.o(102660)
    }

    fun hideDelayed(delay: Long = 0) {
        PatchDispatcher.dispatch(arrayOf(delay), this, false, 7219, 2).apply {
            if (isSupported) {
                return
            };
        }
        AppMethodBeat.i(102662)
        handler?.removeCallbacks(hideRunnable)
        // A positive delay such as 300 reposts hideRunnable to fire in 300 ms; zero or a negative
        // value hides at once.
        if (delay > 0) {
            handler?.postDelayed(hideRunnable, delay)
        } else {
            findCachedView<YppImageView>(R.id.ivAudioLoading).setImageDrawable(null)
            visibility = View.GONE
        }
        AppMethodBeat.o(102662)
    }

    override fun onDetachedFromWindow() {
        PatchDispatcher.dispatch(arrayOf(), this, false, 7219, 3).apply {
            if (isSupported) {
                return
            };
        }
        AppMethodBeat.i(102664)
        handler?.removeCallbacks(hideRunnable)
        super.onDetachedFromWindow()
        AppMethodBeat.o(102664)
    }

}
